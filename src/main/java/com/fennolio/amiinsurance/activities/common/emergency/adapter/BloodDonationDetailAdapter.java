/*
 * Shows a name and phone text for each entry, and can narrow the rows by a case-insensitive name
 * search. Tapping the phone icon or text opens a single-choice dialog of the numbers split out of
 * that text, and choosing one opens the dialer with it. filter rebuilds the displayed list from a
 * snapshot taken at construction.
 */
package com.fennolio.amiinsurance.activities.common.emergency.adapter;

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
import com.fennolio.amiinsurance.dto.EmgerencyDetail;
import com.fennolio.amiinsurance.live.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BloodDonationDetailAdapter extends RecyclerView.Adapter<BloodDonationDetailAdapter.DataObjectHolder> {

    /**
     * This is the caller's own list, which filter clears and refills in place.
     */
    private List<EmgerencyDetail> bloodDonationDetailList;
    /**
     * A copy taken once in the constructor, so filter never sees entries added to the caller's
     * list afterwards.
     */
    private List<EmgerencyDetail> searchbloodDonationDetailList;
    private static Context context;
    private List<String> phList;


    public BloodDonationDetailAdapter(List<EmgerencyDetail> bloodDonationDetailList, Context context) {
        this.context = context;
        this.bloodDonationDetailList = bloodDonationDetailList;
        searchbloodDonationDetailList = new ArrayList<>();
        searchbloodDonationDetailList.addAll(bloodDonationDetailList);

    }

    /**
     * An empty query restores all entries. Otherwise it keeps those whose lower-cased name
     * contains the lower-cased query; for example, "AB" becomes "ab" and keeps "Cabin". The full
     * list is redrawn afterwards.
     */
    public void filter(String str) {
        str = str.toLowerCase(Locale.getDefault());
        bloodDonationDetailList.clear();
        if (str.length() == 0) {
            bloodDonationDetailList.addAll(searchbloodDonationDetailList);
        } else {
            for (EmgerencyDetail emgerencyDetail : searchbloodDonationDetailList) {
                if (emgerencyDetail.getName().toLowerCase(Locale.getDefault()).contains(str)) {
                    bloodDonationDetailList.add(emgerencyDetail);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bloodDonationDetailList.size();
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergencyabl_detail, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BloodDonationDetailAdapter.DataObjectHolder holder, int position) {
        holder.nameText.setText(bloodDonationDetailList.get(position).getName());
        holder.phoneText.setText(bloodDonationDetailList.get(position).getPhoneNo());

        // set type typeface

        Typeface typeface = context.getResources().getConfiguration().locale.getLanguage().equals("my") ?
                MyApplication.typefaceManager.getZawgyiOne() : MyApplication.typefaceManager.getFutult();

        holder.nameText.setTypeface(typeface);
        holder.phoneText.setTypeface(typeface);

        // Whitespace is removed and the text is then split on a comma, semicolon or colon, so "09
        // 111, 09 222" lists as "09111" and "09222". The field is replaced on every bind.
        phList = Arrays.asList(holder.phoneText.getText().toString().replaceAll("\\s+","").split("[,;:]"));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,R.layout.simplelist,phList);

        // A new dialog is built for each bind, with the first number preselected.
        AlertDialog alertDialog = new AlertDialog.Builder(context,R.style.MyDialogTheme)
                .setSingleChoiceItems
                        (arrayAdapter, 0,(dialog1, which) -> {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // Here the raw text is split again without removing whitespace, and
                            // the loop picks the item whose first index equals the chosen
                            // position. In the example above, choosing the second entry dials " 09
                            // 222".
                            List<String> list = Arrays.asList(holder.phoneText.getText().toString().split("[,;:]"));
                            String phoneno = null;
                            for (String item : list){
                                if (list.indexOf(item) == which){
                                    System.out.println("position val: "+item);
                                    phoneno = item;
                                }
                            }
                            intent.setData(Uri.parse("tel:" + phoneno));
                            context.startActivity(intent);
                        })
                .create();

        // The icon and the phone text open the same dialog.
        holder.phoneIcon.setOnClickListener(v -> {
            alertDialog.show();
        });

        holder.phoneText.setOnClickListener(v -> {
            alertDialog.show();
        });

    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView nameText, phoneText;
        ImageView phoneIcon;

        public DataObjectHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.text_name);
            phoneText = itemView.findViewById(R.id.text_phone_no);
            phoneIcon = itemView.findViewById(R.id.img_phone);

        }


    }

}
