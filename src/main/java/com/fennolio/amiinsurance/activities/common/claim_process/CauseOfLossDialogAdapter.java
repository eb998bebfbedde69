/*
 * Lists cause-of-loss choices as checkboxes in a dialog and writes each tick back into the
 * matching item of the list it was given. Because that list is the caller's own object, the caller
 * reads the selections from the same items once the dialog closes. Labels use the Zawgyi typeface
 * only when the language is "my".
 */
package com.fennolio.amiinsurance.activities.common.claim_process;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;

import java.util.List;

public class CauseOfLossDialogAdapter extends RecyclerView.Adapter<CauseOfLossDialogAdapter.ViewHolder> {

    private List<ClaimProposalActivity.CauseOfLoss> causeOfLossList;
    private Context context;
    private String localLanguage;

    CauseOfLossDialogAdapter(List<ClaimProposalActivity.CauseOfLoss> causeOfLossList, Context context, String localLanguage) {
        this.causeOfLossList = causeOfLossList;
        this.context = context;
        this.localLanguage = localLanguage;
    }


    @Override
    public int getItemCount() {
        return causeOfLossList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.causeCheckBox.setText(causeOfLossList.get(position).getCauseOfLossItem());
        // No else branch is needed while the language stays fixed for the adapter's life, because
        // every holder then gets the same typeface.
        if (localLanguage.equals("my")) {
            holder.causeCheckBox.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
        }
        // A reused view still holds the listener of the item it showed before; it is dropped so
        // that setChecked does not write into that item.
        holder.causeCheckBox.setOnCheckedChangeListener(null);
        holder.causeCheckBox.setChecked(causeOfLossList.get(position).isChecked());
        // The lambda captures this bind's position, so each tick writes the checked state straight
        // into the item at that index of the shared list.
        holder.causeCheckBox.setOnCheckedChangeListener((checkboxView, isChecked) -> causeOfLossList.get(position).setChecked(isChecked));

    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cause_of_loss, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox causeCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            causeCheckBox = itemView.findViewById(R.id.chck_cause_of_loss);
        }
    }
}
