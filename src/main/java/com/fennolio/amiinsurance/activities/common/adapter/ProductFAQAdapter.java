/*
 * Shows each ProductFAQ as a tile with an HTML title and an image, and opens FaqActivity for a
 * tapped tile. The image arrives as text listing signed byte values, which onBindViewHolder parses
 * into bytes, decodes to a Bitmap and hands to Glide; without image text, a default drawable is
 * shown. The tapped FAQ reaches FaqActivity through the map from CustomeUtil.getMap under "FAQ",
 * not through the intent.
 */
package com.fennolio.amiinsurance.activities.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.FaqActivity;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.faq.ProductFAQ;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProductFAQAdapter extends RecyclerView.Adapter<ProductFAQAdapter.ProductFAQViewholder> {

    private Context mContext;
    private List<ProductFAQ> productFAQList;

    public ProductFAQAdapter(@NonNull Context context, List<ProductFAQ> productFAQList) {
        this.mContext = context;
        this.productFAQList = productFAQList;
    }

    @Override
    public int getItemCount() {
        return productFAQList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductFAQViewholder holder, int position) {
        final ProductFAQ productFAQ = productFAQList.get(position);

        Typeface typeface;
        // Language code "my" (Burmese) gets its own typeface; every other language falls back to
        // the second one, so the title typeface is always set.
        String language = mContext.getResources().getConfiguration().locale.getLanguage();
        if (language.equals("my")) {
            typeface = MyApplication.typefaceManager.getZawgyiOne();
        } else {
            typeface = MyApplication.typefaceManager.getFutult();
        }

        holder.titleView.setText(Html.fromHtml(productFAQ.getTitle()));
        holder.titleView.setTypeface(typeface);

        // Null and empty image text both go to the default drawable.
        if(productFAQ.getImage() != null && !productFAQ.getImage().isEmpty()) {
            // Removing the brackets and splitting on commas turns text such as [12,-3,7] into
            // "12", "-3" and "7", which become bytes 12, -3 and 7. Every piece must parse as a
            // byte: a space after a comma, or a value outside -128 to 127, makes Byte.parseByte
            // throw NumberFormatException.
            String str = productFAQ.getImage().replace("[","").replace("]","");
            String[] byteTexts = str.split(",");
            byte[] array = new byte[byteTexts.length];
            for (int i = 0; i < array.length; i++) {
                array[i] = Byte.parseByte(byteTexts[i]);
            }
            // decodeByteArray returns null when the bytes are not in an image format it can
            // decode.
            Bitmap bmp = BitmapFactory.decodeByteArray(array, 0, array.length);

            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(holder.imageView.getContext()).load(bmp)
                    .into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageDrawable(mContext.getDrawable(R.drawable.ami));
        }

        // The FAQ is put in the shared map at tap time, replacing any earlier "FAQ" entry, just
        // before FaqActivity starts.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, FaqActivity.class);
            CustomeUtil.getMap().put("FAQ",productFAQ);
            mContext.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public ProductFAQViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_faq,parent,false);
        return new ProductFAQViewholder(view);
    }


    /**
     * Holds one tile's title and image views, looked up once when the holder is created.
     */
    class ProductFAQViewholder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;

        ProductFAQViewholder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.service_menu_text);
            imageView = itemView.findViewById(R.id.service_menu_image);
        }
    }
}
