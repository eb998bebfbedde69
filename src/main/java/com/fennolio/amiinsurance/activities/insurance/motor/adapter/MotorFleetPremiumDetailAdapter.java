/*
 * Shows one premium card per fleet vehicle: a heading with the vehicle's total premium, a nested
 * list of its premium lines, and the sum insured as the total loss return amount. For each row,
 * onBindViewHolder first calls premiumDetailsSetup, which rebuilds the productPremiumList field
 * and returns the summed premium. It then hands that fresh list to a new PremiumDetailAdapter for
 * the nested RecyclerView. Because every bind overwrites the field, it must be filled for the
 * current vehicle just before the nested adapter is created. Text and typefaces depend on the
 * device locale's language code.
 */
package com.fennolio.amiinsurance.activities.insurance.motor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.adapter.PremiumDetailAdapter;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.ProductPremium;
import com.fennolio.amiinsurance.model.motor.FleetVehicle;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MotorFleetPremiumDetailAdapter extends RecyclerView.Adapter<MotorFleetPremiumDetailAdapter.ViewHolder>{

    private Context context;
    private List<FleetVehicle> fleet_data_list;
    /**
     * Holds the lines for the row being bound. Each premiumDetailsSetup call replaces it with a
     * new list rather than clearing it, so every nested adapter keeps its own list.
     */
    private List<ProductPremium> productPremiumList;

    public MotorFleetPremiumDetailAdapter(List<FleetVehicle> fleet_list, Context context) {
        this.fleet_data_list=fleet_list;
        this.context =context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fleet_premium,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return fleet_data_list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Only "my" and "en" are handled. For any other language code, this bind sets neither the
        // heading text nor the typefaces.
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        FleetVehicle fleetData = fleet_data_list.get(position);
        double productPremium = premiumDetailsSetup(fleetData);
        holder.rollNumber.setText((position+1)+".");

        if(lang.equals("my")) {
            // The Myanmar branch uses the localized premium string and also sets the Zawgyi
            // typeface on the heading. The English branch leaves the heading's typeface unchanged.
            holder.fleetPremium.setText(fleetData.getVehicleType() + context.getString(R.string.premium) + " : " + CustomeUtil.getPattern2(productPremium));
            holder.fleetPremium.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            holder.coveredRisk.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            holder.premium.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            holder.coverage.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            holder.individualBenefit.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            holder.totalLossReturn.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
        }else if(lang.equals("en")){
            holder.fleetPremium.setText(fleetData.getVehicleType()+" Premium : "+ CustomeUtil.getPattern2(productPremium));
            holder.coveredRisk.setTypeface(MyApplication.typefaceManager.getFutult());
            holder.premium.setTypeface(MyApplication.typefaceManager.getFutult());
            holder.coverage.setTypeface(MyApplication.typefaceManager.getFutult());
            holder.individualBenefit.setTypeface(MyApplication.typefaceManager.getFutult());
            holder.totalLossReturn.setTypeface(MyApplication.typefaceManager.getFutult());
        }
        // The total loss return amount is the vehicle's sum insured, formatted with getPattern2.
        holder.amtTotalLossReturn.setText(CustomeUtil.getPattern2(fleetData.getSumInsured()));

        // A new nested adapter and layout manager are built on every bind, using the list
        // premiumDetailsSetup has just produced for this vehicle.
        PremiumDetailAdapter premiumDetailAdapter = new PremiumDetailAdapter(context,productPremiumList);
        holder.recyclerFleetCover.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerFleetCover.setAdapter(premiumDetailAdapter);
    }

    /**
     * Adds one line for each basic premium map entry and one for each add-on, formats each amount
     * with getPattern2, and returns the unformatted sum. For example, basic entries of 100 and 50
     * plus one add-on of 20 give three lines and a total of 170. A null add-on list adds nothing.
     */
    private double premiumDetailsSetup(FleetVehicle fleetData){
        productPremiumList=new ArrayList<>();
        double premium=0;
        for(Map.Entry<String,Double> data : fleetData.getProductBasicPremiumMap().entrySet())
        {
            productPremiumList.add(new ProductPremium(data.getKey(),CustomeUtil.getPattern2(data.getValue())));
            premium+=data.getValue();
        }

        if(fleetData.getInsuranceAddOnList()!=null)
            for(InsuranceAddOn insuranceAddOn : fleetData.getInsuranceAddOnList())
            {
                premium+=insuranceAddOn.getProposedPremium();
                productPremiumList.add(new ProductPremium(CustomeUtil.formatString(insuranceAddOn.getInsuranceAddOnName()),CustomeUtil.getPattern2(insuranceAddOn.getProposedPremium())));
            }
        return premium;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The label views get locale typefaces on bind, while the amount view and the nested list
         * get their content on each bind.
         */
        TextView fleetPremium, coveredRisk, premium, coverage, individualBenefit, totalLossReturn, amtTotalLossReturn, rollNumber;
        RecyclerView recyclerFleetCover;

        public ViewHolder(View itemView) {
            super(itemView);
            fleetPremium = itemView.findViewById(R.id.txt_fleet_premium);
            recyclerFleetCover = itemView.findViewById(R.id.recycler_fleet_cover);
            coveredRisk = itemView.findViewById(R.id.txt_covered_risk);
            premium = itemView.findViewById(R.id.txt_premium);
            individualBenefit = itemView.findViewById(R.id.txt_individual_benefit);
            coverage = itemView.findViewById(R.id.txt_coverage);
            amtTotalLossReturn = itemView.findViewById(R.id.txt_amt_total_loss_return);
            totalLossReturn = itemView.findViewById(R.id.txt_total_loss_return);
            rollNumber = itemView.findViewById(R.id.tv_roll_number);
        }
    }
}
