/*
 * Shows oxygen-rent entries with a name and a phone number, filters them by name, and lets the
 * user pick one of an entry's numbers to dial. The constructor copies the given list into a
 * backup, and filter rebuilds the displayed list from it before refreshing the view. Each bind
 * sets the text and typeface and builds a per-row single-choice dialog of numbers that opens the
 * dialer.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.dto.EmgerencyDetail;
import com.fennolio.amiinsurance.live.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OxygenRentDetailAdapter extends RecyclerView.Adapter<OxygenRentDetailAdapter.DataObjectHolder> {

    /**
     * Static, so every instance uses the context of the latest adapter created.
     */
    private static Context context;
    /**
     * Same object the caller passed in; filter empties and refills it in place.
     */
    private List<EmgerencyDetail> oxygenRentDetailList;
    /**
     * Unfiltered copy made once in the constructor; filter reads from it but never changes it.
     */
    private List<EmgerencyDetail> searchOxygenRentDetailList;

    private List<String> phList;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        ImageView phoneIcon;
        TextView nameText, phoneText;


        public DataObjectHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.text_name);
            phoneText = v.findViewById(R.id.text_phone_no);
            phoneIcon = v.findViewById(R.id.img_phone);
        }
    }

    public OxygenRentDetailAdapter(List<EmgerencyDetail> myDataset, Context context) {
        this.context = context;
        this.oxygenRentDetailList = myDataset;
        this.searchOxygenRentDetailList = new ArrayList<>();
        this.searchOxygenRentDetailList.addAll(myDataset);
    }

    /**
     * Lowercases the query with the default locale and keeps entries whose lowercased name
     * contains it, so "oxy" matches "Oxygen Plus". An empty query brings back every entry.
     */
    public void filter(String s) {
        s = s.toLowerCase(Locale.getDefault());
        oxygenRentDetailList.clear();
        if (s.length() == 0) {
            oxygenRentDetailList.addAll(searchOxygenRentDetailList);
        } else {
            for (EmgerencyDetail e : searchOxygenRentDetailList) {
                if (e.getName().toLowerCase(Locale.getDefault()).contains(s)) {
                    oxygenRentDetailList.add(e);
                }
            }
        }
        // Refreshes all rows, since both the size and the contents of the list may change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return oxygenRentDetailList.size();
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        holder.nameText.setText(oxygenRentDetailList.get(position).getName());
        holder.phoneText.setText(oxygenRentDetailList.get(position).getPhoneNo());
        Typeface appFont = null;
        // The language "my" selects one typeface, and any other language selects the other.
        appFont = context.getResources().getConfiguration().locale.getLanguage().equals("my") ? MyApplication.typefaceManager.getZawgyiOne() : MyApplication.typefaceManager.getFutult();
        holder.nameText.setTypeface(appFont);
        holder.phoneText.setTypeface(appFont);

        // An entry may hold several numbers separated by , ; or :
        String phoneNumbers = holder.phoneText.getText().toString().replaceAll("\\s+","");
        // Whitespace is removed first, so "09 123;09 456" yields the dialog rows "09123" and
        // "09456".
        phList = Arrays.asList(phoneNumbers.split("[,;:]"));
        ArrayAdapter<?> adapter = new ArrayAdapter<>(context, R.layout.simplelist, phList);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyDialogTheme)
                .setSingleChoiceItems(adapter, 0, (dialog1, which) -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    String phoneNo = null;
                    List<String> phoneList = Arrays.asList(holder.phoneText.getText().toString().split("[,;:]"));

                    // Keeps the number whose indexOf position in the re-split text equals the
                    // tapped index. ACTION_DIAL then opens the dialer with it filled in, without
                    // placing the call.
                    for (String phone : phoneList) {
                        if (phoneList.indexOf(phone) == which) {
                            System.out.println("position val: " + phone);
                            phoneNo = phone;
                        }
                    }

                    intent.setData(Uri.parse("tel:" + phoneNo));
                    context.startActivity(intent);

                }).create();

        // The icon and the number text show the same dialog built for this row.
        holder.phoneIcon.setOnClickListener(v -> dialog.show());
        holder.phoneText.setOnClickListener(v -> dialog.show());
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_emergencyabl_detail, parent, false);

        return new DataObjectHolder(view);
    }
}
