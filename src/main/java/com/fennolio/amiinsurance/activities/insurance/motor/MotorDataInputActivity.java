/*
 * Collects a motor vehicle's engine power and market value, prices the basic premium and hands the
 * vehicle to the add-on screen. onCreate reads the vehicle type and title from the intent, then
 * wires a 1–50 slider and the engine power field so that each updates the other; mobile plant
 * hides both. The market value field reformats itself on every edit. On Next, validate gates the
 * flow, a product is picked by vehicle type, findPremiumRate sets the coinsurance state that
 * onClickNext then reads, and navigateAddOnActivity starts AddOnMenuActivity or shows a warning
 * when the premium is zero.
 */
package com.fennolio.amiinsurance.activities.insurance.motor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.AddOnMenuActivity;
import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.customView.Slidr;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.enums.MotorVehicleType;
import com.fennolio.amiinsurance.model.motor.MotorVehicle;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.HashMap;
import java.util.Map;

public class MotorDataInputActivity extends CommonActivity {

    /**
     * Part of the sum insured above 300,000,000; only meaningful while isCoinsurance is true, and
     * both are rewritten by each findPremiumRate call.
     */
    private double excessSumInsured;
    private boolean isCoinsurance;
    private String titleName;
    private MotorVehicleType motorVehicleType;
    private CommonDAO commonDAO;
    private MotorVehicle motorVehicle;
    private Product product;
    private EditText edtEnginePower, edtMarketValue;
    private Slidr slidr;
    /**
     * Placeholder-to-value map passed to PremiumCalcuation.findPremiumRate; keys persist between
     * Next clicks and are overwritten, not cleared.
     */
    private Map<String, String> kfMap;

    private TextView txtEnginPower;



    /**
     * Must run after super.onCreate, because CommonDAO is built on the inherited database.
     */
    private void dataInitialize() {
        commonDAO = new CommonDAO(database);
        motorVehicle = new MotorVehicle();
        kfMap = new HashMap<>();
    }

    /**
     * Turns a slider position into an engine power of whole hundreds, e.g. 12.7 gives (int)12 ×
     * 100 = 1200.
     */
    private Slidr.Listener slidrListener = new Slidr.Listener() {
        @Override
        public void valueChanged(Slidr slidr, float value) {
            // Positions just below the maximum are snapped to 50 so the top of the track yields
            // 5000 rather than 4900.
            if (value > 49.5) {
                value = 50;
            }

            String strAmount = String.valueOf(((int) value) * 100);
            // The watcher is detached while the text is written, otherwise it would push the value
            // back into the slider and loop.
            edtEnginePower.removeTextChangedListener(edtEnginePowerWatcher);
            edtEnginePower.setText(strAmount);
            edtEnginePower.setSelection(edtEnginePower.getText().length());
            edtEnginePower.addTextChangedListener(edtEnginePowerWatcher);
        }
    };


    /**
     * Mirrors typed engine power onto the slider: empty, "." or below 100 puts it at 1, 100–5000
     * divides by 100 (1500 gives 15), above 5000 pins it at 50.
     */
    private TextWatcher edtEnginePowerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The slider listener is removed here and restored in afterTextChanged so that moving
            // the slider does not rewrite the text being typed.
            slidr.setListener(null);

            if (s.toString().isEmpty() || s.toString().equals("") || s.toString().equals("."))
                slidr.setCurrentValue(1);
            else {
                double amount = Double.parseDouble(s.toString());
                if (amount < 100) {
                    slidr.setCurrentValue(1);
                } else if (amount >= 100 && amount <= 5000) {
                    amount /= 100;
                    slidr.setCurrentValue((float) amount);
                } else if (amount > 5000) {
                    amount = 50;
                    slidr.setCurrentValue((float) amount);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            slidr.setListener(slidrListener);
        }
    };

    /**
     * Reformats the market value on each edit: commas are stripped, the number is parsed and
     * rewritten with CustomeUtil.getPattern3, and the cursor goes to the end.
     */
    private TextWatcher edtMarketValueWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Detached before setText so the reformatting does not re-enter this watcher;
            // re-attached after the try block on every path.
            edtMarketValue.removeTextChangedListener(this);
            try {
                String givenString = editable.toString();
                if (givenString.contains(",")) {
                    givenString = givenString.replaceAll(",", "");
                }
                double marketValue = Double.parseDouble(givenString);
                String formattedString = CustomeUtil.getPattern3(marketValue);
                edtMarketValue.setText(formattedString);
                edtMarketValue.setSelection(edtMarketValue.getText().length());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            edtMarketValue.addTextChangedListener(this);
        }
    };

    private void initializeID() {
        slidr = findViewById(R.id.slidr);
        edtEnginePower = findViewById(R.id.edt_engine_power);
        edtMarketValue = findViewById(R.id.edt_market_value);
        TextView txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText(setTypeface(titleName));
        txtEnginPower = findViewById(R.id.tv_title_engin_power);
    }

    /**
     * Range 1–50 matches the ×100 mapping used by the slider listener and the text watcher; the
     * three steps only colour the track at 13, 25 and 37.
     */
    private void slidrInitialize() {
        slidr.setMin(1f);
        slidr.setMax(50f);
        slidr.addStep(new Slidr.Step("", 13f, Color.GREEN, Color.parseColor("#FEFD33")));
        slidr.addStep(new Slidr.Step("", 25f, Color.parseColor("#FEFD33"), Color.parseColor("#F8BA0F")));
        slidr.addStep(new Slidr.Step("", 37f, Color.parseColor("#F8BA0F"), Color.parseColor("#FD6430")));
        slidr.setCurrentValue(1f);
    }

    /**
     * Runs only when validate passes. Engine power is stored before findPremiumRate so that the
     * cubic capacity placeholder uses the current value.
     */
    public void onClickNext(View v) {
        if (validate()) {
            // Each of the five vehicle types maps to its own product id.
            switch (motorVehicleType) {
                case PRIVATE_CAR:
                    product = commonDAO.findProductById("PRODUCT_MOTOR_PRIVATECAR");
                    break;
                case PRIVATE_TRUCK:
                    product = commonDAO.findProductById("PRODUCT_MOTOR_PRIVATETRUCK");
                    break;
                case COMMERCIAL_CAR:
                    product = commonDAO.findProductById("PRODUCT_MOTOR_COMMERCIALCAR");
                    break;
                case COMMERCIAL_TRUCK:
                    product = commonDAO.findProductById("PRODUCT_MOTOR_COMMERCIALTRUCK");
                    break;
                case MOBILE_PLANT:
                    product = commonDAO.findProductById("PRODUCT_MOTOR_MOBILEPLANT");
                    break;
            }

            String query = PremiumCalcuation.makeQuery(database, product.getId());

            if (!motorVehicleType.equals(MotorVehicleType.MOBILE_PLANT))
                motorVehicle.setEnginePower(getEnginePowerAmt());

            motorVehicle.setSumInsured(getMarketValueAmt());
            motorVehicle.setProductId(product.getId());

            // Also sets isCoinsurance and excessSumInsured, so it has to be called before the
            // check below.
            double rate = findPremiumRate(query);
            double premium = PremiumCalcuation.calculateBasicPremium(rate, product, motorVehicle.getSumInsured(), 0, 0, 0);
            if (isCoinsurance) {
                premium = premium + getCoinsurancePremium();
            }
            navigateAddOnActivity(premium);
        }
    }

    /**
     * Extra premium on the excess over 300,000,000: 0.5% for private car, private truck and mobile
     * plant, 1% otherwise. A sum insured of 350,000,000 gives an excess of 50,000,000 and thus
     * 250,000 for a private car or 500,000 for a commercial type.
     */
    private double getCoinsurancePremium() {
        double rate;

        if (motorVehicleType.equals(MotorVehicleType.PRIVATE_CAR) ||
                motorVehicleType.equals(MotorVehicleType.PRIVATE_TRUCK) ||
                motorVehicleType.equals(MotorVehicleType.MOBILE_PLANT))
            rate = 0.005;
        else
            rate = 0.01;

        return excessSumInsured * rate;
    }

    /**
     * A zero premium stops the flow with a warning dialog instead of navigating.
     */
    public void navigateAddOnActivity(double premium) {
        if (premium != 0) {
            // Cleared first so repeated Next clicks leave exactly one "Basic Premium" entry.
            motorVehicle.getProductBasicPremiumMap().clear();
            motorVehicle.getProductBasicPremiumMap().put("Basic Premium", premium);
            Intent intent = new Intent(this, AddOnMenuActivity.class);
            intent.putExtra("INSURNACECATEGORY", motorVehicle);
            intent.putExtra("TITLE",titleName);
            intent.putExtra("INSURANCE_TYPE", getString(R.string.motor_insurance));
            intent.putExtra("MOTOR_VEHICLE_TYPE", motorVehicleType.toString());
            // The fleet flag is forwarded from the intent that opened this screen.
            intent.putExtra("ISFLEET", getIntent().getBooleanExtra("ISFLEET", false));
            startActivity(intent);
            System.out.println("Amount  " + premium);
        } else {
            showDialog(SweetAlertDialog.WARNING_TYPE, getString(R.string.warning), getString(R.string.error_premium), getString(R.string.btn_ok), null, "");
        }
    }


    /**
     * Caps the sum insured sent to the rate query at 300,000,000; any excess is recorded for
     * getCoinsurancePremium. Mobile plant sends no cubic capacity.
     */
    public double findPremiumRate(String query) {
        double insuredValue = motorVehicle.getSumInsured();
        if (insuredValue > 300000000) {
            isCoinsurance = true;
            excessSumInsured = insuredValue - 300000000;
            kfMap.put("${SUM_INSURED}", String.valueOf(CustomeUtil.getPattern1(300000000)));
        } else {
            isCoinsurance = false;
            kfMap.put("${SUM_INSURED}", String.valueOf(CustomeUtil.getPattern1(insuredValue)));
        }
        if (!motorVehicleType.equals(MotorVehicleType.MOBILE_PLANT))
            kfMap.put("${CUBIC_CAPACITY}", String.valueOf(motorVehicle.getEnginePower()));

        return PremiumCalcuation.findPremiumRate(database, query, kfMap);
    }

    /**
     * Engine power is checked first and short-circuits, so only one field shows an error at a
     * time; mobile plant checks market value only.
     */
    private boolean validate() {
        if (!motorVehicleType.equals(MotorVehicleType.MOBILE_PLANT)) {
            if (edtEnginePowerValidate())
                return edtMarketValueValidate();
            else
                return false;
        } else
            return edtMarketValueValidate();
    }

    /**
     * Accepts 1–50000 inclusive; focus moves to this field before checking so any error is
     * visible.
     */
    private boolean edtEnginePowerValidate() {
        edtEnginePower.requestFocus();
        if (edtEnginePower.getText().toString().equals(".") || edtEnginePower.getText().length() == 0) {
            edtEnginePower.setError(setTypeface(getResources().getString(R.string.err_required)));
            edtEnginePower.setBackgroundResource(R.drawable.error_edittext_bg);
            return false;
        }
        if (getEnginePowerAmt() < 1) {
            edtEnginePower.setError(setTypeface(getResources().getString(R.string.err_engine_power_less)));
            edtEnginePower.setBackgroundResource(R.drawable.error_edittext_bg);
            return false;
        } else if (getEnginePowerAmt() > 50000) {
            edtEnginePower.setError(setTypeface(getResources().getString(R.string.err_engine_power_greater)));
            edtEnginePower.setBackgroundResource(R.drawable.error_edittext_bg);
            return false;
        } else {
            edtEnginePower.setError(null);
            edtEnginePower.setBackgroundResource(R.drawable.edittext_bg);
            return true;
        }
    }

    /**
     * Accepts 1–100,000,000,000 inclusive.
     */
    private boolean edtMarketValueValidate() {
        edtMarketValue.requestFocus();
        if (edtMarketValue.getText().toString().equals(".") || edtMarketValue.getText().length() == 0) {
            edtMarketValue.setError(setTypeface(getResources().getString(R.string.err_required)));
            edtMarketValue.setBackgroundResource(R.drawable.error_edittext_bg);
            return false;
        }
        if (getMarketValueAmt() < 1) {
            edtMarketValue.setError(setTypeface(getResources().getString(R.string.err_market_value_less)));
            edtMarketValue.setBackgroundResource(R.drawable.error_edittext_bg);
            return false;
        } else if (getMarketValueAmt() > 100000000000L) {
            edtMarketValue.setError(setTypeface(getResources().getString(R.string.err_market_value_greater)));
            edtMarketValue.setBackgroundResource(R.drawable.error_edittext_bg);
            return false;
        } else {
            edtMarketValue.setError(null);
            edtMarketValue.setBackgroundResource(R.drawable.edittext_bg);
            return true;
        }
    }

    private double getEnginePowerAmt() {
        return Double.parseDouble(edtEnginePower.getText().toString());
    }

    private double getMarketValueAmt() {
        // Comma removal is needed because the market value watcher inserts grouping separators.
        return CustomeUtil.removeCommaString(edtMarketValue.getText().toString());
    }

    /**
     * The MOTOR_VEHICLE_TYPE extra must name a MotorVehicleType constant, since valueOf throws for
     * anything else.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_motor_data_input);
        super.onCreate(savedInstanceState);
        titleName = getIntent().getStringExtra("TITLE");
        changeMenuTitle(getString(R.string.motor_insurance));
        motorVehicleType = MotorVehicleType.valueOf(getIntent().getStringExtra("MOTOR_VEHICLE_TYPE"));
        dataInitialize();
        initializeID();

        // Mobile plant hides every engine power widget and never attaches the slider listener or
        // the engine power watcher.
        if(motorVehicleType.equals(MotorVehicleType.MOBILE_PLANT)){
            txtEnginPower.setVisibility(View.GONE);
            slidr.setVisibility(View.GONE);
            edtEnginePower.setVisibility(View.GONE);
        } else {
            slidrInitialize();
            slidr.setListener(slidrListener);
            edtEnginePower.addTextChangedListener(edtEnginePowerWatcher);
        }
        edtMarketValue.addTextChangedListener(edtMarketValueWatcher);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
