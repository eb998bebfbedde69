/*
 * Shows a list of fleet vehicles as numbered rows with vehicle type, engine power, market value
 * and any add-on covers, each row with a delete icon. The adapter keeps the caller's list itself.
 * A confirmed delete removes the vehicle from that same list and then refreshes every row.
 * Confirmation goes through CommonActivity's showDialog, so the context passed in must be a
 * CommonActivity.
 */
package com.fennolio.amiinsurance.activities.insurance.motor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.motor.FleetVehicle;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.List;

public class MotorFleetAdapter extends RecyclerView.Adapter<MotorFleetAdapter.ViewHolder>
{
    private Context context;
    /**
     * This is the caller's own list reference, so removals made here are visible to the caller.
     */
    List<FleetVehicle> fleetVehicleList;

    public MotorFleetAdapter(List<FleetVehicle> fleetVehicleList, Context context) {
        this.context=context;
        this.fleetVehicleList=fleetVehicleList;
    }

    @NonNull
    @Override
    public MotorFleetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fleet_list,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MotorFleetAdapter.ViewHolder holder, int position) {

        FleetVehicle fleetVehicle = fleetVehicleList.get(position);

        // Numbering is one-based, so position 0 shows "1.".
        holder.rollNumber.setText((position+1)+".");
        // A positive power is cut to whole cc, so 1499.8 shows as 1499 cc. Zero or negative power
        // is shown as over 4000 cc.
        if(fleetVehicle.getEnginePower()>0)
            holder.carInfo.setText(fleetVehicle.getVehicleType() + " - Engine Power : " + (int) fleetVehicle.getEnginePower() + " cc");
        else
            holder.carInfo.setText(fleetVehicle.getVehicleType() + " - Engine Power : Over 4000 cc");

        holder.marketValue.setText("Market Value : "+ CustomeUtil.getPattern2(fleetVehicle.getSumInsured()) +" mmk");

        // The add-on line is visible only when the add-on premium total is nonzero; a reused
        // holder hides it again.
        if(fleetVehicle.getAddOnTotalPremium()!=0.0)
        {
            holder.additionalCover.setVisibility(View.VISIBLE);
            holder.additionalCover.setText(getAddOnsName(fleetVehicle.getInsuranceAddOnList()));
        }
        else
            holder.additionalCover.setVisibility(View.GONE);

        // The listener captures this row's FleetVehicle, so a delete removes that object and not
        // whatever sits at the position later.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((CommonActivity) context).showDialog(SweetAlertDialog.NORMAL_TYPE, context.getString(R.string.confirm),
                        context.getString(R.string.confirm_message),
                        "Yes", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                fleetVehicleList.remove(fleetVehicle);
                                // Rebinding every row also renumbers the rows that remain. The
                                // removal above goes through List.remove(Object), which matches by
                                // equals.
                                MotorFleetAdapter.this.notifyDataSetChanged();
                                sweetAlertDialog.dismiss();
                            }

                        }, "No");

            }
        });

    }

    @Override
    public int getItemCount() {
        return fleetVehicleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so a holder is recycled
        // only for the row at the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so they change when an earlier row is deleted.
        return position;
    }

    /**
     * Appends each formatted add-on name after the prefix, with a comma after every name but the
     * last. If formatString returns x and y, the result is "Additional Cover - x, y". An empty
     * list gives just the prefix.
     */
    private String getAddOnsName(List<InsuranceAddOn> addOns){
        String coverText = "Additional Cover -";
        for(int i=0; i<addOns.size(); i++){
            if(i!=addOns.size()-1)
                coverText=coverText+" "+ CustomeUtil.formatString(addOns.get(i).getInsuranceAddOnName())+",";
            else
                coverText=coverText+" "+ CustomeUtil.formatString(addOns.get(i).getInsuranceAddOnName());
        }
        return coverText;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView rollNumber, carInfo, marketValue , additionalCover;
        ImageView deleteIcon;
        public ViewHolder(View itemView) {
            super(itemView);

            rollNumber = itemView.findViewById(R.id.tv_roll_number);
            carInfo = itemView.findViewById(R.id.tv_car_info);
            marketValue = itemView.findViewById(R.id.tv_market_value);
            additionalCover = itemView.findViewById(R.id.tv_additional_cover);
            deleteIcon = itemView.findViewById(R.id.delete_fleet_icon);

        }
    }
}
