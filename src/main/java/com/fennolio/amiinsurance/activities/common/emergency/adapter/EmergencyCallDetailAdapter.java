/*
 * Lists emergency contacts in a RecyclerView, filters them by a search string, and lets the user
 * dial any one of a contact's numbers. The constructor copies the given list into a backup, and
 * filter rebuilds the shown list from that backup before refreshing the view. Each bind sets the
 * text and typeface, shows or hides the address row, and builds a dialog of the contact's numbers
 * that opens the dialer for the one picked.
 */
package com.fennolio.amiinsurance.activities.common.emergency.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.emergency.EmergecnyContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EmergencyCallDetailAdapter extends RecyclerView.Adapter<EmergencyCallDetailAdapter.DataObjectHolder> {
    /**
     * Static, so every instance uses the context of the most recently constructed adapter for
     * resources, dialogs and starting the dialer.
     */
    private static Context context;
    /**
     * Same list object the caller passed in; filter clears and refills it in place, so the caller
     * sees the filtered contents too.
     */
    private List<EmergecnyContact> emgerencycallDetailList;
    /**
     * Unfiltered copy made once in the constructor; filter reads from it and never changes it.
     */
    private List<EmergecnyContact> searchEDetailComponentList;

    private List<String> phList;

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

    public EmergencyCallDetailAdapter(List<EmergecnyContact> myDataset, Context context) {
        this.context = context;
        this.emgerencycallDetailList = myDataset;
        this.searchEDetailComponentList = new ArrayList<>();
        this.searchEDetailComponentList.addAll(myDataset);
    }

    /**
     * Lowercases the query with the default locale and keeps entries whose lowercased name or
     * address contains it, so "yan" keeps an address of "Yangon Road". An empty query brings back
     * every entry.
     */
    public void filter(String s) {
        s = s.toLowerCase(Locale.getDefault());
        emgerencycallDetailList.clear();
        if (s.length() == 0) {
            emgerencycallDetailList.addAll(searchEDetailComponentList);
        } else {
            for (EmergecnyContact e : searchEDetailComponentList) {
                if (e.getName().toLowerCase(Locale.getDefault()).contains(s) || e.getAddress().toLowerCase(Locale.getDefault()).contains(s)) {
                    emgerencycallDetailList.add(e);
                }
            }
        }
        // Refreshes every row, since any number of rows may have been added or removed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return emgerencycallDetailList.size();
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        Typeface appFont = null;
        // Picks one typeface when the configured locale's language is "my" and the other for any
        // other language.
        appFont = context.getResources().getConfiguration().locale.getLanguage().equals("my") ? MyApplication.typefaceManager.getZawgyiOne() : MyApplication.typefaceManager.getFutult();
        holder.nameText.setText(Html.fromHtml(emgerencycallDetailList.get(position).getName()));
        holder.nameText.setTypeface(appFont);
        holder.phoneText.setText(emgerencycallDetailList.get(position).getPhoneNo());
        holder.phoneText.setTypeface(appFont);
        // The address row appears only when the address is non-empty and is not the literal text
        // "null".
        if (!emgerencycallDetailList.get(position).getAddress().isEmpty() && !emgerencycallDetailList.get(position).getAddress().equalsIgnoreCase("") && !emgerencycallDetailList.get(position).getAddress().equalsIgnoreCase("null")) {
            holder.addressIcon.setVisibility(View.VISIBLE);
            holder.addressText.setVisibility(View.VISIBLE);
            holder.addressText.setText(Html.fromHtml(emgerencycallDetailList.get(position).getAddress()));
            holder.addressText.setTypeface(appFont);
        } else {
            holder.addressIcon.setVisibility(View.GONE);
            holder.addressText.setVisibility(View.GONE);
        }

        // A contact may hold several numbers separated by , ; or :
        String phoneNumbers = holder.phoneText.getText().toString().replaceAll("\\s+","");
        // Whitespace is stripped before splitting, so "01 234, 555;777" gives the three dialog
        // rows "01234", "555" and "777".
        phList = Arrays.asList(phoneNumbers.split("[,;:]"));

        ArrayAdapter<?> adapter = new ArrayAdapter<>(context, R.layout.simplelist, phList);
        // Builds a new dialog for this row on each bind, with the first number preselected.
        // Tapping a row calls this listener with the tapped index.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyDialogTheme).setSingleChoiceItems(adapter, 0, (dialog1, which) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String phoneNo = null;
            List<String> phoneList = Arrays.asList(holder.phoneText.getText().toString().split("[,;:]"));

            // Keeps the number whose indexOf position in the re-split text equals the tapped
            // index. ACTION_DIAL then opens the dialer with that number filled in, without placing
            // the call.
            for (String phone : phoneList) {
                if (phoneList.indexOf(phone) == which) {
                    System.out.println("position val: " + phone);
                    phoneNo = phone;
                }
            }

            intent.setData(Uri.parse("tel:" + phoneNo));
            context.startActivity(intent);

        }).create();
        // The icon and the number text both open the same dialog built for this row.
        holder.phoneIcon.setOnClickListener(v -> dialog.show());
        holder.phoneText.setOnClickListener(v -> dialog.show());
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hospital_detail, parent, false);

        return new DataObjectHolder(view);
    }
}
