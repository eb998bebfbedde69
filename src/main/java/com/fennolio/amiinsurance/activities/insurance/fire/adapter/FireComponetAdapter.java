/*
 * Shows a list of FireComponent entries as single-choice radio buttons and reports the tapped
 * entry to a RecyclerClickListener. The selection lives in lastSelectedPosition. The constructor
 * seeds it, and onBindViewHolder may turn a preselected id into a position once. Each row's click
 * handler then overwrites it and redraws every row, so only one row stays checked.
 */
package com.fennolio.amiinsurance.activities.insurance.fire.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.fire.FireComponent;

import java.util.List;

public class FireComponetAdapter extends RecyclerView.Adapter<FireComponetAdapter.MyViewHolder> {

    public interface RecyclerClickListener {
        void selectedComponent(FireComponent component);
    }

    private List<FireComponent> fireComponentList;
    private RecyclerClickListener listener;
    private int lastSelectedPosition;
    private String localLanguage;
    private String selectedIndex;

    public FireComponetAdapter(RecyclerClickListener listener, List<FireComponent> list, String localLanguage, String selectedIndex) {
        this.fireComponentList = list;
        this.listener = listener;
        this.localLanguage = localLanguage;
        this.selectedIndex = selectedIndex;
        // With no preselected id, the first row starts checked. Otherwise -1 leaves every row
        // unchecked until a bound row's id equals selectedIndex.
        lastSelectedPosition = TextUtils.isEmpty(selectedIndex) ? 0 : -1;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fire_component,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int postion) {
        holder.radioButton.setText(fireComponentList.get(postion).getName());
        if (localLanguage.equals("my")) {
            holder.radioButton.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
        }

        // The match is taken only once, because clearing selectedIndex stops later rebinds from
        // pulling the check back after the user picks another row. For selectedIndex "7" on the
        // row at position 3, lastSelectedPosition becomes 3 and only that row shows as checked.
        if (!TextUtils.isEmpty(selectedIndex) && selectedIndex.equals(fireComponentList.get(postion).getId())) {
            lastSelectedPosition = postion;
            selectedIndex = "";
        }
        holder.radioButton.setChecked(lastSelectedPosition == postion);

    }

    @Override
    public int getItemCount() {
        return fireComponentList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatRadioButton radioButton;

        MyViewHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.radio_fire_component);

            radioButton.setOnClickListener(view -> {
                lastSelectedPosition = getAdapterPosition();
                listener.selectedComponent(fireComponentList.get(lastSelectedPosition));

                // A full rebind is what unchecks the previously checked row, since each bind sets
                // the checked state from lastSelectedPosition.
                notifyDataSetChanged();
            });
        }
    }
}
