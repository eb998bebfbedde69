/*
 * Shows information-center branches in a RecyclerView using ContactUsAdapter's row holder and
 * layout. The constructor keeps the caller's list and snapshots it, filter rebuilds the shown list
 * from the snapshot, and onBindViewHolder fills each row. Binding also wires a map link and a
 * single-choice dialog of that branch's phone numbers that opens the dialer. Both lists are
 * static, so they are shared by every instance of this adapter.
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

/**
 * Reuses ContactUsAdapter's package-level holder, so rows here need the same view IDs it looks up.
 */
public class InformationCenterAdapter extends RecyclerView.Adapter<ContactUsAdapter.MyViewHolder> {

    /**
     * Overwritten on every bind, so after binding it holds the last bound row's numbers.
     */
    private List<String> phList = new ArrayList<String>();
    private Context context;
    /**
     * Static and shared by all instances; it is the caller's own list, which filter clears and
     * refills.
     */
    private static List<Branch> contactUsList;
    /**
     * Copy of the full list taken at construction; filter restores entries from it.
     */
    private static List<Branch> searchcontactUsList;

    public InformationCenterAdapter(List<Branch> contactUsList, Context context) {
        InformationCenterAdapter.contactUsList = contactUsList;
        this.context = context;
        searchcontactUsList = new ArrayList<>();
        searchcontactUsList.addAll(contactUsList);
    }

    //search
    public void filter(String searchText) {
        // Matching lowercases both sides with the default locale and checks for a substring in
        // name or street address; an empty query restores everything.
        String st = searchText.toLowerCase(Locale.getDefault());
        contactUsList.clear();

        if (st.length() == 0) {
            contactUsList.addAll(searchcontactUsList);
        } else {
            for (Branch model : searchcontactUsList) {
                if(model.getName().toLowerCase(Locale.getDefault()).contains(st) || model.getAddress().toLowerCase(Locale.getDefault()).contains(st)) {
                    contactUsList.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Size of the filtered list currently shown.
        return contactUsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ContactUsAdapter.MyViewHolder holder, int position) {
        Typeface face;
        // The "my" (Burmese) language code selects the Zawgyi One face; anything else gets the
        // other face.
        if(context.getResources().getConfiguration().locale.getLanguage().equals("my")) {
            face = MyApplication.typefaceManager.getZawgyiOne();
        }
        else {
            face = MyApplication.typefaceManager.getFutult();
        }

        //get township, district, province and country names of the branch
        String townshipName = contactUsList.get(position).getTownship().getName();
        // Every level from township up to country must be non-null or binding throws.
        String districtName = contactUsList.get(position).getTownship().getDistrict().getName();
        String provinceName = contactUsList.get(position).getTownship().getDistrict().getProvince().getName();
        String countryName = contactUsList.get(position).getTownship().getDistrict().getProvince().getCountry().getName();

        //full branch address
        String address = contactUsList.get(position).getAddress() + ", " + townshipName +
                ", " + districtName + ", " + provinceName + ", " + countryName;

        //not null address & phone & email
        if(contactUsList.get(position).getAddress().isEmpty() || contactUsList.get(position).getAddress().equalsIgnoreCase("")) {
            // Only an empty address hides the row here; unlike the phone and email checks, the
            // string "null" still counts as an address.
            holder.addressIcon.setVisibility(View.GONE);
            holder.addressText.setVisibility(View.GONE);
        }
        else {
            holder.addressIcon.setVisibility(View.VISIBLE);
            holder.addressText.setVisibility(View.VISIBLE);
            // This Html-parsed street address is replaced below by the full composed address; the
            // typeface set here stays.
            holder.addressText.setText(Html.fromHtml(String.valueOf(contactUsList.get(position).getAddress())));
            holder.addressText.setTypeface(face);
        }
        if(contactUsList.get(position).getPhone().isEmpty() || contactUsList.get(position).getPhone().equalsIgnoreCase("") || contactUsList.get(position).getPhone().equalsIgnoreCase("null")) {
            holder.phoneCallIcon.setVisibility(View.GONE);
            holder.phoneText.setVisibility(View.GONE);
        }
        else {
            holder.phoneCallIcon.setVisibility(View.VISIBLE);
            holder.phoneText.setVisibility(View.VISIBLE);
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

        holder.nameText.setText(contactUsList.get(position).getName());
        // These run after the visibility branches, so shown rows end with the raw strings instead
        // of the Html-parsed ones, while hidden views stay hidden.
        holder.addressText.setText(address);
        holder.emailText.setText(contactUsList.get(position).getEmail());
        holder.phoneText.setText(contactUsList.get(position).getPhone());

        holder.nameText.setTypeface(face);


        String locURL = contactUsList.get(position).getUrl();
        // Dial choices come straight from the branch's phone value, whitespace removed and cut at
        // commas, semicolons or colons: "09 111;09 222" gives ["09111", "09222"].
        phList = Arrays.asList(contactUsList.get(position).getPhone().replaceAll("\\s+","").split("[,;:]"));
        // keep this item's numbers; the field is overwritten by later bindings
        List<String> phones = phList;
        holder.locationIcon.setOnClickListener(v -> {
            // Opens the URL only when it is not the literal "null" and URLUtil accepts it;
            // otherwise the tap is ignored.
            if(!locURL.equals("null") && URLUtil.isValidUrl(locURL)) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(locURL));
                context.startActivity(i);
            }
        });

        //single choice (radio click) dialog
        AlertDialog.Builder chooser = new AlertDialog.Builder(context);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.simplelist, phones);
        // Tapping a choice dials that entry; because phones is already whitespace-free, the tel:
        // URI gets the compacted number.
        chooser.setSingleChoiceItems(arrayAdapter, 0, (dialogInterface, i) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String phValue = null;
            for(String phone: phones) {
                // Picks the entry whose first index matches the clicked position i.
                if (phones.indexOf(phone) == i) {
                    System.out.println("position val: " + phone);
                    phValue = phone;
                }
            }
            // ACTION_DIAL fills in the dialer without placing the call.
            intent.setData(Uri.parse("tel:" + phValue));
            context.startActivity(intent);
        });
        holder.phoneCallIcon.setOnClickListener(view -> {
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
    public ContactUsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as ContactUsAdapter, inflated unattached so RecyclerView can add it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contactus_allbranch, parent, false);
        return new ContactUsAdapter.MyViewHolder(itemView);
    }
}
