package com.fennolio.amiinsurance.activities.common.hospital.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.hospital.HospitailDetailActivity;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Province;

import java.util.List;

/**
 * Lists province names. Tapping one opens HospitailDetailActivity for that province with the
 * partner flag (1 partner, 0 other) and finishes the hosting activity.
 */
public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.DataObjectHolder> {

    private List<Province> provinceList;
    private Context context;
    private int isPartner;

    public HospitalAdapter(List<Province> provinceList, Context context, int isPartner) {
        this.provinceList = provinceList;
        this.context = context;
        this.isPartner = isPartner;
    }

    @Override
    public int getItemCount() {
        return provinceList.size();
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        holder.contactText.setText(provinceList.get(position).getName());

        // For a Burmese ("my") locale the Zawgyi typeface is used; every other language gets
        // getFutult's typeface.
        Typeface t = context.getResources().getConfiguration().locale.getLanguage().equals("my") ?
                MyApplication.typefaceManager.getZawgyiOne() : MyApplication.typefaceManager.getFutult();

        holder.contactText.setTypeface(t);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView contactText;

        public DataObjectHolder(View itemView) {
            super(itemView);
            contactText = itemView.findViewById(R.id.contact_txt);
            itemView.setOnClickListener(this);
        }

        /**
         * The context has to be an Activity for the transition and finish calls.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context.getApplicationContext(), HospitailDetailActivity.class);
            intent.putExtra("PROVINCE", provinceList.get(getAdapterPosition()));
            intent.putExtra("ISPARTNER", isPartner);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            ((Activity) context).finish();
        }
    }
}
