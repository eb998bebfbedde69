/*
 * Shows each insurance add-on as a row with a check box, an optional value field and a premium
 * label, and keeps a running total premium in an outside TextView as add-ons are checked,
 * unchecked or have values typed. Checking adds the add-on to selectedAddonList and its premium to
 * totalPremium, and unchecking subtracts the add-on's stored proposed premium. Typing a value
 * reprices the add-on by taking off the old value's premium and adding the new one. Each such
 * change hands selectedAddonList to the insurance category. Premiums come from
 * calculateAddOnPremium, which looks up a rate in the local SQLite database and prices the add-on
 * against the motor or fire category data.
 */
package com.fennolio.amiinsurance.activities.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.fennolio.amiinsurance.common.Database.CommonDatabase;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.dto.InsuranceCategory;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.fire.Fire;
import com.fennolio.amiinsurance.model.motor.MotorVehicle;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row state lives on the InsuranceAddOn objects and in adapter fields rather than in the views, so
 * a rebound row is restored from selectedAddonList; the superclass is given no items and the
 * overrides below serve insuranceAddOnList instead.
 */
public class AddOnAdapter extends ArrayAdapter<InsuranceAddOn> {

    private List<InsuranceAddOn> insuranceAddOnList;
    private Context mContext;
    /**
     * Add-ons currently checked, in the order they were checked; this same list object is handed
     * to the category after each change.
     */
    private List<InsuranceAddOn> selectedAddonList = new ArrayList<>();
    private InsuranceCategory insuranceCategory;
    private MotorVehicle motorVehicle;
    private Fire fire;
    /**
     * Premium of the main cover when the adapter was built; it stays fixed and is passed to every
     * add-on pricing call, while totalPremium moves.
     */
    private double productPremium;
    private double totalPremium;
    /**
     * Last value parsed from any row's value field or restored from a selected add-on; all rows
     * share this one field.
     */
    private double inputValue = 0;
    /**
     * Premium cached per add-on id on the first check, so checking the add-on again reuses it
     * instead of querying the database.
     */
    private Map<String, Double> addOnPremiumMap = new HashMap<>();
    private TextView txtTotalPremium;
    private boolean mIsrebind;
    private SQLiteDatabase database;
    private String localLanguage;
    /**
     * Multiplier applied to add-on premiums when the category is fire.
     */
    private double fireTermRate;


    public AddOnAdapter(@NonNull Context context, @LayoutRes int resource, List<InsuranceAddOn> insuranceAddOnList,
                        InsuranceCategory insuranceCategory, TextView txtTotalPremium,
                        double totalPremium, double fireTermRate, String localLanguage) {
        super(context, resource);
        mContext = context;
        this.insuranceAddOnList = insuranceAddOnList;
        this.localLanguage = localLanguage;
        this.insuranceCategory = insuranceCategory;
        this.txtTotalPremium = txtTotalPremium;
        this.totalPremium = totalPremium;
        // Both start at the passed premium: productPremium is the pricing base, and totalPremium
        // is the running sum shown in txtTotalPremium.
        this.productPremium = totalPremium;
        this.fireTermRate = fireTermRate;

        // At most one of motorVehicle and fire is set, and key-factor pricing reads that one; for
        // any other category both stay null.
        if (insuranceCategory instanceof MotorVehicle) {
            motorVehicle = (MotorVehicle) insuranceCategory;
        } else if (insuranceCategory instanceof Fire) {
            fire = (Fire) insuranceCategory;
        }

        // The database handle is opened once here and reused by every pricing call.
        CommonDatabase commonDatabase = new CommonDatabase(context);
        database = commonDatabase.getDataBase();
    }

    @Override
    public int getCount() {
           // ArrayAdapter was given no items, so this count and getItem below are what expose
           // insuranceAddOnList to the list view.
           return insuranceAddOnList.size();

    }

    @Override
    public InsuranceAddOn getItem(int position) {
        return insuranceAddOnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled view handed back for a position was
        // built for that same position, and the check box label set at inflation still matches it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The list view needs at least one view type, so an empty list reports 1 instead of 0.
        return insuranceAddOnList.size() > 0 ? getCount() : 1;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        final ViewHolder viewHolder;
        final InsuranceAddOn addOn = insuranceAddOnList.get(position);

        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_addon, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = convertView.findViewById(R.id.chk_addon);
            viewHolder.valueEdit = convertView.findViewById(R.id.edt_addon_value);
            viewHolder.premiumView = convertView.findViewById(R.id.txt_addon_premium);
            // The label is set only at inflation, and reused views keep it; this depends on the
            // per-position view types above.
            viewHolder.checkBox.setText(insuranceAddOnList.get(position).getInsuranceAddOnName());

            // A language code of "my" gives the value field the Zawgyi typeface; any other code
            // uses the getFutult typeface.
            if (localLanguage.equalsIgnoreCase("my")) {
                viewHolder.valueEdit.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            } else {
                viewHolder.valueEdit.setTypeface(MyApplication.typefaceManager.getFutult());
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // remove listener when reusing views
            viewHolder.checkBox.setOnCheckedChangeListener(null);
        }

        // The check state is restored before this bind's listener is attached, and the old
        // listener was cleared above, so setChecked here never changes the totals.
        if (selectedAddonList.contains(addOn)) {
            viewHolder.checkBox.setChecked(true);
            // Matching is by add-on id; the selected copy's premium, values and first-time flag
            // are copied onto the list item so the listener and watcher below continue from them.
            for (InsuranceAddOn selectedAddon : selectedAddonList) {
                if (addOn.getInsuraneAddOnId().equals(selectedAddon.getInsuraneAddOnId())) {
                    if (addOn.getPremiumRateType().equals(PremiumRateType.BASED_ON_OWN_SUMINSURED)
                            || addOn.getPremiumRateType().equals(PremiumRateType.PER_UNIT)) {
                        viewHolder.valueEdit.setText(String.valueOf(selectedAddon.getInputValue()));
                        viewHolder.valueEdit.setVisibility(View.VISIBLE);
                    }
                    addOn.setProposedPremium(selectedAddon.getProposedPremium());
                    addOn.setPreValue(selectedAddon.getPreValue());
                    addOn.setPostVlaue(selectedAddon.getPostVlaue());
                    addOn.setFirstTime(selectedAddon.isFirstTime());
                    inputValue = selectedAddon.getPreValue();

                    viewHolder.premiumView.setText(CustomeUtil.getPattern2(selectedAddon.getProposedPremium()));
                    // The total is added to only while mIsrebind is set.
                    if(mIsrebind) {
                        totalPremium += selectedAddon.getProposedPremium();
                    }
                    txtTotalPremium.setText(CustomeUtil.getPattern2(totalPremium));
                }
            }
        } else {
            viewHolder.checkBox.setChecked(false);
        }


        // Binding the last position ends the rebind pass, so later binds of restored rows leave
        // the total unchanged.
        if ((insuranceAddOnList.size() - 1) == position) {
            mIsrebind = false;
        }

        viewHolder.checkBox.setTag(position);
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            insuranceAddOnList.set(insuranceAddOnList.indexOf(addOn), addOn);

            double addOnPremium;
            // The listener also fires when the new state already matches the selection; the final
            // else then returns without touching the total.
            if (isChecked && !(selectedAddonList.contains(addOn))) {
                selectedAddonList.add(addOn);

                // Within the listener, only own-sum-insured add-ons open the value field; per-unit
                // add-ons show it only when restored as selected during binding.
                if (addOn.getPremiumRateType().equals(PremiumRateType.BASED_ON_OWN_SUMINSURED)) {
                    String addOnName = CustomeUtil.formatString(addOn.getInsuranceAddOnName());
                    finalViewHolder.valueEdit.setHint(String.format(mContext.getResources().getString(R.string.enter) + " "
                            + addOnName + " " + mContext.getResources().getString(R.string.value)));
                    finalViewHolder.valueEdit.setVisibility(View.VISIBLE);
                    finalViewHolder.valueEdit.requestFocus();
                }

                // The first check computes and caches the premium; later checks reuse the cached
                // amount, even if a value has been typed since.
                if (addOnPremiumMap.containsKey(addOn.getInsuraneAddOnId())) {
                    addOnPremium = addOnPremiumMap.get(addOn.getInsuraneAddOnId());
                } else {
                    addOnPremium = calculateAddOnPremium(addOn);
                    addOnPremiumMap.put(addOn.getInsuraneAddOnId(), addOnPremium);
                }

                totalPremium += addOnPremium;
                addOn.setProposedPremium(addOnPremium);
                insuranceCategory.setInsuranceAddOnList(selectedAddonList);
                finalViewHolder.premiumView.setText(CustomeUtil.getPattern2(addOnPremium));

            } else if (!isChecked && selectedAddonList.contains(addOn)) {
                selectedAddonList.remove(addOn);

                if (addOn.getPremiumRateType().equals(PremiumRateType.BASED_ON_OWN_SUMINSURED)
                        || addOn.getPremiumRateType().equals(PremiumRateType.PER_UNIT)) {
                    finalViewHolder.valueEdit.setText("");
                    finalViewHolder.valueEdit.setVisibility(View.GONE);

                    InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(finalViewHolder.valueEdit.getWindowToken(), 0);
                }

                insuranceCategory.setInsuranceAddOnList(selectedAddonList);
                finalViewHolder.premiumView.setText("");
                // Subtracting the stored proposed premium and then zeroing it keeps the total
                // right whether that premium came from the cache or from typing; for example, a
                // total of 150 with a 30 add-on drops to 120.
                totalPremium -= addOn.getProposedPremium();
                addOn.setProposedPremium(0.0);

            } else {
                return;
            }

            txtTotalPremium.setText(CustomeUtil.getPattern2(totalPremium));
        });

        if (viewHolder.textWatcher != null) {
            // remove TextWatcher when reusing views
            viewHolder.valueEdit.removeTextChangedListener(viewHolder.textWatcher);
        }

        // A new watcher is built on each bind to capture this row's add-on; the previous one was
        // removed above, so a reused field never reprices two add-ons.
        viewHolder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is detached while the field is rewritten below and attached again at
                // the end, because setText would otherwise call afterTextChanged again.
                finalViewHolder.valueEdit.removeTextChangedListener(this);
                String formattedNumString = "";
                String numString = editable.toString();

                // A lone "." or an empty field counts as 0. Other text has its commas removed, so
                // "1,500.5" parses to 1500.5, and text that Double.parseDouble cannot read throws
                // NumberFormatException.
                if (numString.equals(".") || numString.isEmpty()) {
                    inputValue = 0;
                } else {
                    if (numString.contains(",")) {
                        numString = numString.replaceAll(",", "");
                    }

                    inputValue = Double.parseDouble(numString);
                    formattedNumString = CustomeUtil.getPattern(inputValue);
                }
                double addOnPremium = 0.0;

                // While isFirstTime is false, no value has been priced yet: the pre, post and
                // input values all take the new value, the branch below adds its premium once, and
                // then the flag is set. After that, only the post value moves here.
                if (!addOn.isFirstTime()) {
                    addOn.setPreValue(inputValue);
                    addOn.setPostVlaue(inputValue);
                    addOn.setInputValue(inputValue);
                } else {
                    addOn.setPostVlaue(inputValue);
                }

                // Later edits reprice twice: the premium at the previous value is subtracted, then
                // the premium at the new value is added; for example, if the old value priced at
                // 10 and the new one at 25, the total rises by 15.
                if (addOn.getPreValue() == addOn.getPostVlaue() && !addOn.isFirstTime()) {
                    addOnPremium = calculateAddOnPremium(addOn);
                    totalPremium = totalPremium + addOnPremium;
                    addOn.setFirstTime(true);
                } else {
                    // Recompute the premium for the previous value
                    addOn.setInputValue(addOn.getPreValue());
                    //Minus Previous Premium

                    addOnPremium = calculateAddOnPremium(addOn);
                    totalPremium = totalPremium - addOnPremium;
                    //Latest Value Set for Premium
                    addOn.setPreValue(addOn.getPostVlaue());
                    addOn.setInputValue(addOn.getPostVlaue());
                    addOnPremium = calculateAddOnPremium(addOn);
                    totalPremium = totalPremium + addOnPremium;
                }
                // The selected entry is written back, and its input value is set to the latest
                // parsed value.
                if (selectedAddonList.contains(addOn)) {
                    selectedAddonList.set(selectedAddonList.indexOf(addOn), addOn);
                    addOn.setInputValue(inputValue);
                }

                // The field is refilled with the formatted number, or left blank when the input
                // counted as 0, and the cursor is moved to its end.
                finalViewHolder.valueEdit.setText(formattedNumString);
                finalViewHolder.valueEdit.setSelection(finalViewHolder.valueEdit.getText().length());

                finalViewHolder.premiumView.setText(CustomeUtil.getPattern2(addOnPremium));
                addOn.setProposedPremium(addOnPremium);
                insuranceCategory.setInsuranceAddOnList(selectedAddonList);
                txtTotalPremium.setText(CustomeUtil.getPattern2(totalPremium));

                finalViewHolder.valueEdit.addTextChangedListener(this);
            }
        };
        viewHolder.valueEdit.addTextChangedListener(viewHolder.textWatcher);
        return convertView;
    }

    /**
     * Builds the rate query for the add-on id and fills key-factor placeholders from the category.
     * Then picks the base amount by rate type and looks up the rate. Fire categories are priced
     * per insured amount, other categories once, and the result is finally scaled by fireTermRate
     * for fire.
     */
    private double calculateAddOnPremium(InsuranceAddOn addOn) {

        double premiumRate;
        double addOnPremium;
        String query = PremiumCalcuation.makeQuery(database, addOn.getInsuraneAddOnId());
        Map<String, String> keyFactor = new HashMap<>();

        // TCNAME rows name which category value fills the query placeholders: CUBIC_CAPACITY takes
        // the motor engine power and BUILDINGCLASS the fire building class id, so the category
        // must be of the matching type. Other column names add nothing.
        if (addOn.isBaseOnKeyFactor()) {
            String sql = "SELECT COL_NAME,flag FROM TCNAME WHERE REFERENCE_ID = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(addOn.getInsuraneAddOnId())});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String colName = cursor.getString(cursor.getColumnIndex("COL_NAME"));
                String colValue;
                if (colName.equalsIgnoreCase("CUBIC_CAPACITY")) {
                    colValue = String.valueOf(motorVehicle.getEnginePower());
                    keyFactor.put("${CUBIC_CAPACITY}", colValue);
                } else if (colName.equalsIgnoreCase("BUILDINGCLASS")) {
                    colValue = fire.getBuildingClassId();
                    keyFactor.put("${BUILDINGCLASS}", colValue);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        // Base amount the add-on premium is calculated on
        double sumInsured;
        // This amount is passed as both sum-insured arguments below. It is the category's sum
        // insured, the typed value for own-sum-insured and per-unit add-ons, or, for premium-based
        // add-ons, the value of the last entry the product basic premium map yields; any other
        // type uses 0.
        switch (addOn.getPremiumRateType()) {
            case BASED_ON_MAINCOVER_SUMINSURED:
                sumInsured = insuranceCategory.getSumInsured();
                break;
            case BASED_ON_OWN_SUMINSURED:
            case PER_UNIT:
                sumInsured = addOn.getInputValue();
                break;
            case BASED_ON_PREMIUM:
                sumInsured = 0.0;
                for (Map.Entry<String, Double> entry : insuranceCategory.getProductBasicPremiumMap().entrySet()) {
                    sumInsured = entry.getValue();
                }
                break;
            default:
                sumInsured = 0.0;
                break;
        }

        premiumRate = PremiumCalcuation.findPremiumRate(database, query, keyFactor);

        // Fire add-ons not priced on their own sum insured are priced against the declaration
        // stock amount alone when it is nonzero. Otherwise the premium is summed over each nonzero
        // building, furniture, machinery and stock amount; for example, building 1000 and stock
        // 500 give two calls whose results are added.
        if (insuranceCategory instanceof Fire && !addOn.getPremiumRateType().equals(PremiumRateType.BASED_ON_OWN_SUMINSURED)) {

            addOnPremium = 0.0;
            if (fire.getDeclarationStockAmount() != 0) {
                addOnPremium += PremiumCalcuation.calculateBasicPremium(premiumRate, addOn,
                        fire.getDeclarationStockAmount(), sumInsured,
                        sumInsured, productPremium);
            } else {
                if (fire.getBuildingAmount() != 0) {
                    addOnPremium += PremiumCalcuation.calculateBasicPremium(premiumRate, addOn,
                            fire.getBuildingAmount(), sumInsured,
                            sumInsured, productPremium);
                }

                if (fire.getFunitureAmount() != 0) {
                    addOnPremium += PremiumCalcuation.calculateBasicPremium(premiumRate, addOn,
                            fire.getFunitureAmount(), sumInsured,
                            sumInsured, productPremium);
                }

                if (fire.getMachineryAmount() != 0) {
                    addOnPremium += PremiumCalcuation.calculateBasicPremium(premiumRate, addOn,
                            fire.getMachineryAmount(), sumInsured,
                            sumInsured, productPremium);
                }

                if (fire.getStockAmount() != 0) {
                    addOnPremium += PremiumCalcuation.calculateBasicPremium(premiumRate, addOn,
                            fire.getStockAmount(), sumInsured,
                            sumInsured, productPremium);
                }
            }

        } else {
            // Non-fire categories use the main cover sum insured; an own-sum-insured add-on is
            // priced once on its typed value.
            addOnPremium = PremiumCalcuation.calculateBasicPremium(premiumRate, addOn,
                    insuranceCategory.getSumInsured(), sumInsured,
                    sumInsured, productPremium);
        }

        // A zero fireTermRate means no term scaling, e.g. 200 with a term rate of 0.5 gives 100.
        if (fire != null && fireTermRate != 0) {
            // The fire field is set only for fire categories, so only they are scaled.
            addOnPremium = addOnPremium * fireTermRate;
        }
        return addOnPremium;
    }

    /**
     * Views of one row plus the watcher on its value field, kept so the next bind can remove that
     * watcher.
     */
    private class ViewHolder {
        CheckBox checkBox;
        EditText valueEdit;
        TextView premiumView;
        TextWatcher textWatcher;
    }
}
