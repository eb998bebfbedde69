/*
 * Renders claim rows for both claim screens: the intimated date reordered to day-month-year, the
 * cause of loss translated to Myanmar when the device language is "my", the reinvestment amount
 * formatted, and the status code mapped to a label and colour. Tapping a row opens
 * ClaimProposalActivity in EDIT mode for a pending first row and in SHOW mode otherwise, passing
 * the claim as a Serializable extra. Both callers sort the list newest first, so the first row is
 * the newest claim.
 */
package com.fennolio.amiinsurance.activities.common.claim_process;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.common.Constant;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.userinfo.Claim;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.io.Serializable;
import java.util.List;

public class ClaimProcessAdaper extends RecyclerView.Adapter<ClaimProcessAdaper.ClaimViewHolder> {
    private List<Claim> claimList;
    private Context context;
    private boolean isMyanamarLanguage;

    ClaimProcessAdaper(Context context, List<Claim> claimList) {
        this.context = context;
        this.claimList = claimList;
        Configuration configuration = context.getResources().getConfiguration();
        // The device's primary locale is read once, here, so a language change applies only to
        // adapters created afterwards.
        isMyanamarLanguage = configuration.locale.getLanguage().equals("my");
    }

    /**
     * Codes 1 to 4 map to pending, in progress, finished and rejected. Any other value, including
     * 0, falls to the cancelled-by-customer label and colour.
     */
    private void changeClaimStatus(TextView textView, int status) {
        switch (status) {
            case 1:
                textView.setText(R.string.pending);
                textView.setTextColor(ContextCompat.getColor(context, R.color.status_color_pending));
                break;
            case 2:
                textView.setText(R.string.in_progress);
                textView.setTextColor(ContextCompat.getColor(context, R.color.status_color_inprogress));
                break;
            case 3:
                textView.setText(R.string.finish);
                textView.setTextColor(ContextCompat.getColor(context, R.color.status_color_finished));
                break;
            case 4:
                textView.setText(R.string.reject);
                textView.setTextColor(ContextCompat.getColor(context, R.color.status_color_rejected));
                break;
            default:
                textView.setText(R.string.cancel_by_customer);
                textView.setTextColor(ContextCompat.getColor(context, R.color.status_color_cancel));
                break;
        }
    }

    // Replaces every known English cause-of-loss phrase with its Myanmar counterpart
    private String translateMyanmar(String ucEngText) {
        // The English and Myanmar arrays are parallel by index, so the Myanmar array must be at
        // least as long as the English one. Replacements run in array order, so each later entry
        // is matched against text already changed by earlier ones.
        String[] engForPlus = Constant.cause_of_loss_ary_eng_for_plus;
        for (int i = 0; i < engForPlus.length; i++) {
            String engText = engForPlus[i];
            // The contains check only skips entries that do not occur; when one does occur,
            // replace swaps every occurrence of it.
            if (ucEngText.contains(engText)) {
                ucEngText = ucEngText.replace(Constant.cause_of_loss_ary_eng_for_plus[i], Constant.cause_of_loss_ary_mm_for_plus[i]);
            }
        }
        return ucEngText;
    }

    public class ClaimViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView initimatedDateText;
        TextView causeOfLossText;
        TextView reinvestmentText;
        TextView claimStatusText;

        private ClaimViewHolder(View itemView) {
            super(itemView);
            initimatedDateText = itemView.findViewById(R.id.txt_initimated_date);
            causeOfLossText = itemView.findViewById(R.id.txt_cause_of_loss);
            reinvestmentText = itemView.findViewById(R.id.txt_reinvestment);
            claimStatusText = itemView.findViewById(R.id.txt_claim_status);

            ImageView iv_show_claim_detail = itemView.findViewById(R.id.iv_show_claim_detail);

            itemView.setOnClickListener(this);
        }

        @Override
        @RequiresApi(api = android.os.Build.VERSION_CODES.ECLAIR)
        public void onClick(View view) {
            // The value read here and the getAdapterPosition calls below refer to the same row as
            // long as the list does not change between them.
            int position = getAdapterPosition();
            Intent intent = new Intent(context, ClaimProposalActivity.class);
            String proposal_state;

            // Only the latest claim may be edited, and only while it is still pending
            if (claimList.get(position).getClaim_status() == 1 && getAdapterPosition() == 0) {
                proposal_state = "EDIT";
            } else {
                proposal_state = "SHOW";
            }

            intent.putExtra("PROPOSAL_STATE", proposal_state);
            // The claim is cast to Serializable, so Claim must implement it or this line throws
            // ClassCastException.
            intent.putExtra("claim", (Serializable) claimList.get(getAdapterPosition()));
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    @Override
    public int getItemCount() {
        return claimList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ClaimViewHolder holder, int position) {
        Claim claim = claimList.get(position);
        if (isMyanamarLanguage) {
            holder.causeOfLossText.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            holder.causeOfLossText.setText(translateMyanmar(claim.getCauseOfLoss()));
        } else {
            holder.causeOfLossText.setText(claim.getCauseOfLoss());
        }
        // Shown as dd-MM-yyyy
        holder.initimatedDateText.setText((claim.getInitimatedDate().substring(8, 10) + "-" + claim.getInitimatedDate().substring(5, 7) + "-" + claim.getInitimatedDate().substring(0, 4)));
        // An amount of exactly zero is shown as the literal "0.0"; any other value goes through
        // CustomeUtil.getPattern2.
        holder.reinvestmentText.setText(claim.getReinvestment() == 0.0 ? "0.0" : CustomeUtil.getPattern2(claim.getReinvestment()));
        changeClaimStatus(holder.claimStatusText, claim.getClaim_status());

    }

    @NonNull
    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed only for layout parameters; false leaves attaching the view to the
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_claim, viewGroup, false);
        return new ClaimViewHolder(view);
    }


}
