package com.fennolio.amiinsurance.activities.common.hospital.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.dto.HospitailDetail;
import com.fennolio.amiinsurance.live.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists hospitals of one province and lets the user pick one of a hospital's phone numbers to dial.
 */
public class HospitalDetailAdapter extends RecyclerView.Adapter<HospitalDetailAdapter.DataObjectHolder> {

    private Context context;
    private List<HospitailDetail> hospitailDetailList;
    private List<HospitailDetail> searchHospitailDetailList;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        ImageView phoneIcon, addressIcon;
        TextView nameText, phoneText, addressText;

        public DataObjectHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.text_name);
            phoneText = v.findViewById(R.id.text_phone_no);
            addressText = v.findViewById(R.id.text_address);
            phoneIcon = v.findViewById(R.id.img_phone);
            addressIcon = v.findViewById(R.id.img_address);
        }
    }

    /**
     * The given list is what the adapter shows, and filter() clears and refills it in place from
     * the copy taken here.
     */
    public HospitalDetailAdapter(List<HospitailDetail> myDataset, Context context) {
        this.context = context;
        this.hospitailDetailList = myDataset;
        this.searchHospitailDetailList = new ArrayList<>(myDataset);
    }

    /**
     * Matches the query as a case-insensitive substring of the name or the address. An empty query
     * brings back every hospital.
     */
    public void filter(String s) {
        s = s.toLowerCase(Locale.getDefault());
        hospitailDetailList.clear();
        if (s.length() == 0) {
            hospitailDetailList.addAll(searchHospitailDetailList);
        } else {
            for (HospitailDetail h : searchHospitailDetailList) {
                if (h.getName().toLowerCase(Locale.getDefault()).contains(s) || h.getAddress().toLowerCase(Locale.getDefault()).contains(s)) {
                    hospitailDetailList.add(h);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hospitailDetailList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, int position) {
        HospitailDetail hospitailDetail = hospitailDetailList.get(position);
        // The Burmese locale ("my") gets the Zawgyi font, and every other locale gets the default
        // app font.
        Typeface appFont = context.getResources().getConfiguration().locale.getLanguage().equals("my") ? MyApplication.typefaceManager.getZawgyiOne() : MyApplication.typefaceManager.getFutult();
        holder.nameText.setText(hospitailDetail.getName());
        holder.nameText.setTypeface(appFont);
        holder.addressText.setText(hospitailDetail.getAddress());
        holder.addressText.setTypeface(appFont);

        // A phone that is empty or the text "null" hides the phone row; rows are reused, so both
        // cases set the visibility.
        String phone = String.valueOf(hospitailDetail.getPhone());
        if (phone.isEmpty() || phone.equalsIgnoreCase("null")) {
            holder.phoneIcon.setVisibility(View.GONE);
            holder.phoneText.setVisibility(View.GONE);
            return;
        }
        holder.phoneIcon.setVisibility(View.VISIBLE);
        holder.phoneText.setVisibility(View.VISIBLE);
        holder.phoneText.setText(phone);
        holder.phoneText.setTypeface(appFont);

        // Whitespace is removed before splitting on , ; or :, so "123 4, 567" gives "1234", "567".
        List<String> phList = Arrays.asList(phone.replaceAll("\\s+", "").split("[,;:]"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.simplelist, phList);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyDialogTheme).setSingleChoiceItems(adapter, 0, (dialog1, which) -> {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phList.get(which))));
        }).create();
        // Tapping either the phone icon or the number text opens the chooser.
        holder.phoneIcon.setOnClickListener(v -> dialog.show());
        holder.phoneText.setOnClickListener(v -> dialog.show());
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hospital_detail, parent, false);
        return new DataObjectHolder(view);
    }
}
