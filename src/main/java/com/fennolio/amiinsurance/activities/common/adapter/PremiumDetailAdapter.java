/*
 * Binds each ProductPremium to a row of name and basic premium, choosing the typeface from the
 * device language on each bind. Besides the list and the context, the adapter keeps no state.
 */
package com.fennolio.amiinsurance.activities.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.ProductPremium;

import java.util.List;

public class PremiumDetailAdapter extends RecyclerView.Adapter<PremiumDetailAdapter.DataObjectHolder> {
    private List<ProductPremium> productPremiumList;
    private Context context;

    public PremiumDetailAdapter(Context context, List<ProductPremium> productPremiumList) {
        this.context = context;
        this.productPremiumList = productPremiumList;
    }

    @Override
    public int getItemCount() {
        return productPremiumList.size();
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        final ProductPremium premium = productPremiumList.get(position);
        holder.txt_description.setText(premium.getName());
        holder.txt_premium.setText(premium.getBasicPremium());


        // Language code "my" (Burmese) and "en" each get their own typeface from the shared
        // manager; any other language leaves the typefaces as the layout or an earlier bind set
        // them.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (language.equals("my")) {
            holder.txt_description.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            holder.txt_premium.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
        } else if (language.equals("en")){
            holder.txt_description.setTypeface(MyApplication.typefaceManager.getFutult());
            holder.txt_premium.setTypeface(MyApplication.typefaceManager.getFutult());
        }

        // Only a row whose name equals the health_detail_injurybenefit string resource gets its
        // premium aligned to the start and vertically centered; getName must be non-null here.
        if(premium.getName().equals(context.getString(R.string.health_detail_injurybenefit)))
            holder.txt_premium.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @NonNull
    @Override
    public PremiumDetailAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium, parent, false);
        // create ViewHolder
        DataObjectHolder viewHolder = new DataObjectHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * Holds the name and premium views, found once when the holder is created.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {

        private TextView txt_description;
        private TextView txt_premium;

        public DataObjectHolder(View itemView) {
            super(itemView);
            txt_description = itemView.findViewById(R.id.txt_description);
            txt_premium = itemView.findViewById(R.id.txt_premium);
        }
    }
}
