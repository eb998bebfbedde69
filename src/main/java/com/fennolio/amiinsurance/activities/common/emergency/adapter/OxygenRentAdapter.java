/*
 * Lists provinces by name, and when one is tapped, opens the oxygen-rent detail screen for it and
 * closes the current screen. The context and the list are kept in static fields so that the static
 * holder's click handler can reach them.
 */
package com.fennolio.amiinsurance.activities.common.emergency.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.emergency.OxygenRentDetailActivity;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Province;

import java.io.Serializable;
import java.util.List;

public class OxygenRentAdapter extends RecyclerView.Adapter<OxygenRentAdapter.DataObjectHolder> {

    /**
     * Static and shared by all holders; each new adapter replaces both values for every row
     * already created.
     */
    private static Context context;
    private static List<Province> provinceList;

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemText;
        public DataObjectHolder(View v) {
            super(v);
            itemText = v.findViewById(R.id.contact_txt);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the row's current position to pass that Province as the "PROVINCE" extra. It
            // then starts the detail screen with a fade transition and finishes the host, so the
            // context must be an Activity for the casts below.
            Intent intent = new Intent(context.getApplicationContext(), OxygenRentDetailActivity.class);
            intent.putExtra("PROVINCE", (Serializable) provinceList.get(getAdapterPosition()));
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            ((Activity) context).finish();
        }
    }

    public OxygenRentAdapter(List<Province> myDataset, Context context) {
        // Writes both arguments into the static fields that the holders read.
        this.context = context;
        this.provinceList = myDataset;
    }

    @Override
    public int getItemCount() {
        return provinceList.size();
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        holder.itemText.setText(provinceList.get(position).getName());
        // Picks one typeface when the locale's language is "my" and the other otherwise.
        Typeface appFont = context.getResources().getConfiguration().locale.getLanguage().equals("my") ? MyApplication.typefaceManager.getZawgyiOne() : MyApplication.typefaceManager.getFutult();
        holder.itemText.setTypeface(appFont);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hospital, parent, false);

        return new DataObjectHolder(view);
    }
}
