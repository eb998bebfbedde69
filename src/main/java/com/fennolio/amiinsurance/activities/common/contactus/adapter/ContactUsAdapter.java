/*
 * Shows every branch as a list row in a RecyclerView: name, full address, email and phone, plus a
 * map link and a number chooser. The constructor keeps the caller's list for display and copies it
 * into a snapshot. filter rebuilds the displayed list from that snapshot. onCreateViewHolder
 * inflates a row and MyViewHolder caches its views. onBindViewHolder fills them in, hides empty
 * fields, and wires the location, phone icon and phone text so they open a map URL or a
 * single-choice dialog that hands the picked number to the dialer.
 */
package com.fennolio.amiinsurance.activities.common.contactus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Branch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ContactUsAdapter extends RecyclerView.Adapter<ContactUsAdapter.MyViewHolder> {

    /**
     * Static, so every instance shares it, and constructing another adapter replaces it for all of
     * them. It is the very list passed in, not a copy, so filter clears and refills the caller's
     * own list.
     */
    private static List<Branch> contactUsList;
    /**
     * Copy of all branches taken at construction; filter reads from it so that entries dropped
     * from the shown list can come back.
     */
    private static List<Branch> searchcontactUsList;
    private Context context;

    public ContactUsAdapter(List<Branch> contactUsList, Context context) {
        ContactUsAdapter.contactUsList = contactUsList;
        this.context = context;
        searchcontactUsList = new ArrayList<>();
        searchcontactUsList.addAll(contactUsList);
    }

    //search
    public void filter(String searchText) {
        // Lowercased with the default locale, like the fields it is compared against, so matching
        // ignores case; e.g. "yan" matches a branch named "Yangon Branch".
        String st = searchText.toLowerCase(Locale.getDefault());
        contactUsList.clear();

        // An empty query restores every branch from the snapshot.
        if (st.length() == 0) {
            contactUsList.addAll(searchcontactUsList);
        } else {
            for (Branch model : searchcontactUsList) {
                // Keeps a branch when the query is a substring of its name or of its street
                // address; township and higher levels are not searched.
                if(model.getName().toLowerCase(Locale.getDefault()).contains(st) || model.getAddress().toLowerCase(Locale.getDefault()).contains(st)) {
                    contactUsList.add(model);
                }
            }
        }
        // Refreshes the whole list rather than single items.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the current filtered list, not the snapshot.
        return contactUsList.size();
    }

    /**
     * Looks up each row's views once per inflated row; InformationCenterAdapter binds its rows
     * with this same holder.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, addressText, emailText, phoneText;
        ImageView locationIcon, phoneCallIcon, addressIcon, emailIcon;

        MyViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text_name);
            addressText = view.findViewById(R.id.text_address);
            emailText = view.findViewById(R.id.text_email);
            phoneText = view.findViewById(R.id.text_phone_no);
            locationIcon = view.findViewById(R.id.image_location);
            phoneCallIcon = view.findViewById(R.id.imageview_phcall);
            addressIcon = view.findViewById(R.id.imageview_address);
            emailIcon = view.findViewById(R.id.imageView_email);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        Typeface face;
        // Language code "my" (Burmese) gets the Zawgyi One face from the shared typeface manager;
        // any other language gets the other face.
        if(context.getResources().getConfiguration().locale.getLanguage().equals("my")) {
            face = MyApplication.typefaceManager.getZawgyiOne();
        }
        else {
            face = MyApplication.typefaceManager.getFutult();
        }

        //get township, district, province and country names of the branch
        String townshipName = contactUsList.get(position).getTownship().getName();
        // Walks township, district, province, country; every level must be non-null or binding
        // throws.
        String districtName = contactUsList.get(position).getTownship().getDistrict().getName();
        String provinceName = contactUsList.get(position).getTownship().getDistrict().getProvince().getName();
        String countryName = contactUsList.get(position).getTownship().getDistrict().getProvince().getCountry().getName();

        //full branch address
        String address = contactUsList.get(position).getAddress() + ", " + townshipName +
                ", " + districtName + ", " + provinceName + ", " + countryName;

        // Plain values are set first; the branches below may replace phone and email with
        // Html-parsed text.
        holder.nameText.setText(contactUsList.get(position).getName());
        holder.addressText.setText(address);
        holder.emailText.setText(contactUsList.get(position).getEmail());
        holder.phoneText.setText(contactUsList.get(position).getPhone());

        holder.nameText.setTypeface(face);
        holder.addressText.setTypeface(face);


        //not null address & phone & email
        if(contactUsList.get(position).getAddress().isEmpty() || contactUsList.get(position).getAddress().equalsIgnoreCase("") || contactUsList.get(position).getAddress().equalsIgnoreCase("null")) {
            // An address that is empty or the literal string "null" hides icon and text; the else
            // branch shows them again because recycled holders may come from rows that hid them.
            holder.addressIcon.setVisibility(View.GONE);
            holder.addressText.setVisibility(View.GONE);
        }
        else {
            holder.addressIcon.setVisibility(View.VISIBLE);
            holder.addressText.setVisibility(View.VISIBLE);
        }
        if(contactUsList.get(position).getPhone().isEmpty() || contactUsList.get(position).getPhone().equalsIgnoreCase("") || contactUsList.get(position).getPhone().equalsIgnoreCase("null")) {
            holder.phoneCallIcon.setVisibility(View.GONE);
            holder.phoneText.setVisibility(View.GONE);
        }
        else {
            holder.phoneCallIcon.setVisibility(View.VISIBLE);
            holder.phoneText.setVisibility(View.VISIBLE);
            // Html.fromHtml lets markup in the phone value render; the typeface is applied only on
            // this path.
            holder.phoneText.setText(Html.fromHtml(String.valueOf(contactUsList.get(position).getPhone())));
            holder.phoneText.setTypeface(face);
        }
        if(contactUsList.get(position).getEmail().isEmpty() || contactUsList.get(position).getEmail().equalsIgnoreCase("") || contactUsList.get(position).getEmail().equalsIgnoreCase("null")) {
            holder.emailIcon.setVisibility(View.GONE);
            holder.emailText.setVisibility(View.GONE);
        }
        else {
            holder.emailIcon.setVisibility(View.VISIBLE);
            holder.emailText.setVisibility(View.VISIBLE);
            holder.emailText.setText(Html.fromHtml(String.valueOf(contactUsList.get(position).getEmail())));
            holder.emailText.setTypeface(face);
        }
        //end not null address & phone & email

        String locURL = contactUsList.get(position).getUrl();
        // Builds the dial choices from the shown phone text: whitespace removed, then cut at
        // commas, semicolons or colons, e.g. "09 111, 09 222" gives ["09111", "09222"].
        List<String> phList = Arrays.asList(holder.phoneText.getText().toString().replaceAll("\\s+","").split("[,;:]"));
        holder.locationIcon.setOnClickListener(v -> {
            // Opens the branch URL in whatever app handles it, only when it is not the literal
            // "null" and URLUtil accepts it; otherwise the tap does nothing.
            if(!locURL.equals("null") && URLUtil.isValidUrl(locURL)) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(locURL));
                context.startActivity(i);
            }
        });

        //single choice (radio click) dialog
        AlertDialog.Builder chooser = new AlertDialog.Builder(context);
        // The dialog lists phList through the simplelist row layout, with the first number
        // pre-checked.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.simplelist, phList);
        chooser.setSingleChoiceItems(arrayAdapter, 0, (dialogInterface, i) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Splits the phone text again at click time without removing whitespace, so the chosen
            // number keeps any spaces it had.
            List<String> phoneList = Arrays.asList(holder.phoneText.getText().toString().split("[,;:]"));
            System.out.println("phone list[]" + phoneList);
            String phValue = null;
            for(String phone: phoneList) {
                // Takes the entry whose first index equals the clicked position i.
                if (phoneList.indexOf(phone) == i) {
                    System.out.println("position val: " + phone);
                    phValue = phone;
                }
            }
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            intent.setData(Uri.parse("tel:" + phValue));
            context.startActivity(intent);
        });
        holder.phoneCallIcon.setOnClickListener(view -> {
            // A fresh dialog is built from the same builder on each tap, so the icon and the
            // number text open identical choosers.
            AlertDialog dialog = chooser.create();
            dialog.show();
        });
        holder.phoneText.setOnClickListener(view -> {
            AlertDialog dialog = chooser.create();
            dialog.show();
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to parent; RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contactus_allbranch, parent, false);
        return new MyViewHolder(itemView);
    }
}
