/*
 * Binds each PolicyInfo to a row showing policy number, period and plan, and opens
 * MyCardDetailActivity with that policy when the row is tapped. The from and to texts are
 * formatted by dateFormateChange on PolicyListActivity, so they are filled only when the adapter's
 * context is that activity.
 */
package com.fennolio.amiinsurance.activities.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.PolicyListActivity;
import com.fennolio.amiinsurance.activities.common.mycard.MyCardDetailActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.userinfo.PolicyInfo;

import java.text.ParseException;
import java.util.List;

public class PolicyListAdapter extends RecyclerView.Adapter<PolicyListAdapter.ViewHolder>
{
    private List<PolicyInfo> policyInfoList;
    private Context context;

    public PolicyListAdapter(Context context, List<PolicyInfo> policyInfoList)
    {
        this.policyInfoList = policyInfoList;
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        return policyInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        PolicyInfo policyInfo = policyInfoList.get(position);
        holder.policyNumberText.setText(policyInfo.getPolicyNo());


        // With any other context the from and to views are not set here, so they keep whatever
        // text the layout or an earlier bind gave them.
        if(context instanceof PolicyListActivity)
        {
            // Each date string is passed with the pattern yyyy-MM-dd'T'HH:mm:ss for
            // dateFormateChange to read. A ParseException on the from date leaves both texts
            // unchanged; one on the to date leaves only the to text unchanged.
            try
            {
                holder.fromText.setText("From : "+((PolicyListActivity)context).dateFormateChange(policyInfo.getPeriodFrom(), "yyyy-MM-dd'T'HH:mm:ss"));
                holder.toText.setText("To : "+((PolicyListActivity)context).dateFormateChange(policyInfo.getPeriodTo(), "yyyy-MM-dd'T'HH:mm:ss"));
            }
            catch(ParseException e)
            {
                e.printStackTrace();
            }
        }

        // getPlan must be non-null. "N/A" hides the plan with INVISIBLE, which keeps its space in
        // the layout, and the text is still set; any other plan is shown.
        holder.planText.setVisibility(policyInfo.getPlan().equalsIgnoreCase("N/A") ? View.INVISIBLE : View.VISIBLE);
        holder.planText.setText(policyInfo.getPlan());



        // The listener captures position as it was at bind time and reads that index from the list
        // when tapped, sending the PolicyInfo as the POLICYINFO extra.
        holder.itemView.setOnClickListener(v -> {
           Intent i = new Intent(context, MyCardDetailActivity.class);
           i.putExtra("POLICYINFO", policyInfoList.get(position));
            context.startActivity(i);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_policy_list,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the four text views once per holder, so binds do not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView policyNumberText;
        TextView fromText;
        TextView toText;
        TextView planText;

        public ViewHolder(View itemView)
        {
            super(itemView);

            policyNumberText = itemView.findViewById(R.id.txt_policy_number);
            fromText = itemView.findViewById(R.id.txt_from);
            toText = itemView.findViewById(R.id.txt_to);
            planText = itemView.findViewById(R.id.txt_plan);
        }
    }
}
