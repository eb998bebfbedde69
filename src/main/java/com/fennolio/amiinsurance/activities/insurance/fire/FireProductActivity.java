/*
 * Collects which fire-cover categories are wanted and the insured amount for each, writes them
 * into the Fire object from the intent, and hands that object with the title to
 * FireEnvironmentMenuActivity. Each checkbox change shows or hides its amount field through
 * onCheckedChanged. Checking declaration unchecks, dims and disables the four other categories, so
 * declaration excludes them. Each amount field reformats itself with AddCommaTextWatcher while the
 * user types. onClicknext zeroes all amounts, validates each checked field against its product's
 * minimum from CommonDAO, and moves on only if the shared valFlag survives every check.
 */
package com.fennolio.amiinsurance.activities.insurance.fire;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.fire.Fire;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.google.android.material.textfield.TextInputLayout;

public class FireProductActivity extends CommonActivity implements CompoundButton.OnCheckedChangeListener {

    private CommonDAO commonDAO;
    private String title;
    private Fire fire;
    /**
     * Set to true at the start of onClicknext and only ever set to false by getValue, so one
     * failing field blocks the move to the next screen.
     */
    private boolean valFlag;
    private CheckBox chk_building, chk_furniture, chk_machinery, chk_stock, chk_declaration;
    private TextInputLayout ti_fire_buildingage_amt, ti_fire_furniture, ti_fire_machinery, ti_fire_stock, ti_fire_declaration;
    private AppCompatEditText edt_building_amt, edt_furniture_amt, edt_machinery, edt_stock, edt_declaration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_fire_product);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.menu_fire_title));
        // The key INSURNACECATEGORY must match the sender's key exactly; a missing extra leaves
        // fire null, and initializeId then throws on setProductId.
        fire = (Fire) getIntent().getSerializableExtra("INSURNACECATEGORY");
        title = getIntent().getStringExtra("TITLE");
        initializeId();
    }

    @SuppressLint("WrongViewCast")
    private void initializeId() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.append(title);
        chk_building = findViewById(R.id.chk_building);
        chk_furniture = findViewById(R.id.chk_furniture);
        chk_machinery = findViewById(R.id.chk_machinery);
        chk_stock = findViewById(R.id.chk_stock);
        chk_declaration = findViewById(R.id.chk_declaration);

        ti_fire_buildingage_amt = findViewById(R.id.ti_fire_buildingage_amt);
        ti_fire_furniture = findViewById(R.id.ti_fire_furniture);
        ti_fire_machinery = findViewById(R.id.ti_fire_machinery);
        ti_fire_stock = findViewById(R.id.ti_fire_stock);
        ti_fire_declaration = findViewById(R.id.ti_fire_declaration);
        edt_building_amt = findViewById(R.id.edt_building_amt);
        edt_furniture_amt = findViewById(R.id.edt_furniture_amt);
        edt_machinery = findViewById(R.id.edt_machinery);
        edt_stock = findViewById(R.id.edt_stock);
        edt_declaration = findViewById(R.id.edt_declaration);

        // Each field gets its own watcher instance, because the watcher writes back into the field
        // it holds rather than into the Editable it is handed.
        edt_building_amt.addTextChangedListener(new AddCommaTextWatcher(edt_building_amt));
        edt_furniture_amt.addTextChangedListener(new AddCommaTextWatcher(edt_furniture_amt));
        edt_machinery.addTextChangedListener(new AddCommaTextWatcher(edt_machinery));
        edt_stock.addTextChangedListener(new AddCommaTextWatcher(edt_stock));
        edt_declaration.addTextChangedListener(new AddCommaTextWatcher(edt_declaration));

        chk_building.setOnCheckedChangeListener(this);
        chk_furniture.setOnCheckedChangeListener(this);
        chk_machinery.setOnCheckedChangeListener(this);
        chk_stock.setOnCheckedChangeListener(this);
        chk_declaration.setOnCheckedChangeListener(this);

        commonDAO = new CommonDAO(getDataBase());

        /** Building is the default product */
        fire.setProductId("PRODUCT_FIRE_BUILDING");
    }


    /**
     * Reformats the field's digits through CustomeUtil.getPattern3 after every edit and keeps the
     * caret at the end.
     */
    private class AddCommaTextWatcher implements TextWatcher {

        AppCompatEditText editText;

        AddCommaTextWatcher(AppCompatEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watcher is detached while it rewrites the text, since setText would otherwise
            // call afterTextChanged again and recurse; it is reattached after the try even when
            // parsing fails.
            editText.removeTextChangedListener(this);
            try {
                long value;
                String beforeString = editable.toString();
                // Separators from the previous formatting are stripped first: typing 5 after 1,234
                // gives 1,2345, which becomes 12345 before parsing.
                if (beforeString.contains(",")) {
                    beforeString = beforeString.replaceAll(",", "");
                }
                // Empty text, a lone dot, letters or a number beyond the long range throw
                // NumberFormatException, which is caught so the text stays as typed.
                value = Long.parseLong(beforeString);
                editText.setText(CustomeUtil.getPattern3(value)); /** Use comman Util */
                // setText moves the caret, so it is put back at the end to let typing continue.
                editText.setSelection(editText.getText().length());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            editText.addTextChangedListener(this);
        }
    }


    /**
     * Showing a field drops any error left over from an earlier failed Next; hiding a field keeps
     * its text, which onClicknext ignores while the box is unchecked.
     */
    private void showHideEdittext(TextInputLayout view, boolean flag) {
        if (flag) {
            if (view.getError() != null) {
                view.setError(null);
                view.setErrorEnabled(false);
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Only the building case writes to fire here; when building is rechecked, the field is
        // refilled from the nonzero amount fire kept from an earlier Next.
        switch (compoundButton.getId()) {
            case R.id.chk_building:
                showHideEdittext(ti_fire_buildingage_amt, b);
                fire.setBuilding(b);
                if (b && fire.getBuildingAmount() != 0) {
                    edt_building_amt.setText(CustomeUtil.getPattern3(fire.getBuildingAmount()));
                }
                enableDisableDeclarationCheckBox();
                break;
            case R.id.chk_furniture:
                showHideEdittext(ti_fire_furniture, b);
                enableDisableDeclarationCheckBox();
                break;
            case R.id.chk_machinery:
                showHideEdittext(ti_fire_machinery, b);
                enableDisableDeclarationCheckBox();
                break;
            case R.id.chk_stock:
                showHideEdittext(ti_fire_stock, b);
                enableDisableDeclarationCheckBox();
                break;
            // Declaration takes the focus and, when checked, unchecks the four categories; each
            // unchecking fires this method again for that box and hides its field.
            case R.id.chk_declaration:
                showHideEdittext(ti_fire_declaration, b);
                edt_declaration.requestFocus();
                enableDisableOtherCheckBox(b);
                break;
        }
    }

    /**
     * Dims declaration to 0.4 alpha while it is unchecked and any category is checked, and
     * restores full alpha otherwise; it stays enabled, so tapping it still clears the categories.
     * Example: with building checked and declaration unchecked the alpha is 0.4, and unchecking
     * building with nothing else checked gives 1.0.
     */
    private void enableDisableDeclarationCheckBox() {
        // A category unchecked while declaration is checked is one that declaration clears, so
        // declaration stays checked.
        if (!chk_declaration.isChecked() && (chk_building.isChecked() || chk_furniture.isChecked() || chk_machinery.isChecked() || chk_stock.isChecked())) {
            chk_declaration.setChecked(false);
            chk_declaration.setAlpha(0.4f);
        } else {
            chk_declaration.setAlpha(1.0f);
        }
    }

    /**
     * When b is true, the four categories are unchecked, dimmed to 0.4 and disabled; when b is
     * false, they get full alpha and are enabled again, but none is rechecked, so their fields
     * stay hidden.
     */
    private void enableDisableOtherCheckBox(boolean b) {
        float alphaValue = 1.0f;
        if (b) {
            alphaValue = 0.4f;
            chk_building.setChecked(false);
            chk_furniture.setChecked(false);
            chk_machinery.setChecked(false);
            chk_stock.setChecked(false);
        }
        chk_building.setAlpha(alphaValue);
        chk_furniture.setAlpha(alphaValue);
        chk_machinery.setAlpha(alphaValue);
        chk_stock.setAlpha(alphaValue);

        chk_building.setEnabled(!b);
        chk_furniture.setEnabled(!b);
        chk_machinery.setEnabled(!b);
        chk_stock.setEnabled(!b);

    }


    /**
     * Returns the amount typed in editText, or 0 after showing an error on layout and clearing
     * valFlag. The checks run in order: empty text or a lone dot, exactly 0, then below
     * product.getMinValue(), so text such as 00 skips the zero message and reaches the minimum
     * check.
     */
    private double getValue(final AppCompatEditText editText, TextInputLayout layout, Product product) {
        double insuredAmount;
        // Clearing the old error first means a field that now passes shows no stale message.
        layout.setError(null);
        String msg;
        if (editText.getText().toString().equals(".") || editText.getText().length() == 0 || editText.getText().toString().isEmpty()) {
            layout.setErrorEnabled(true);
            msg = (getString(R.string.err_value_required));
            layout.setError(setTypeface(msg));
            valFlag = false;
            insuredAmount = 0;
        } else if (editText.getText().toString().equals("0")) {
            layout.setErrorEnabled(true);
            msg = (getString(R.string.err_zero));
            layout.setError(setTypeface(msg));
            valFlag = false;
            insuredAmount = 0;
        } else if (CustomeUtil.removeCommaString(editText.getText().toString()) < product.getMinValue()) {
            layout.setErrorEnabled(true);
            msg = getString(R.string.marketValue_less_than) + CustomeUtil.getPattern(product.getMinValue()) + getString(R.string.less_than) + getString(R.string.full_stop);
            layout.setError(setTypeface(msg));
            valFlag = false;
            insuredAmount = 0;
        } else {
            insuredAmount = CustomeUtil.removeCommaString(editText.getText().toString());
        }
        return insuredAmount;
    }

    /**
     * Zeroes all five amounts, so a category unchecked since an earlier Next carries no old amount
     * to the next screen.
     */
    private void clearAllValue() {
        fire.setBuildingAmount(0);
        fire.setFunitureAmount(0);
        fire.setMachineryAmount(0);
        fire.setStockAmount(0);
        fire.setDeclarationStockAmount(0);
    }


    /**
     * Warns and stops when no box is checked; otherwise every checked field is validated even
     * after one fails, so all errors show at once.
     */
    public void onClicknext(View view) {
        valFlag = true;
        if (!(chk_building.isChecked() || chk_furniture.isChecked() || chk_machinery.isChecked() || chk_stock.isChecked() || chk_declaration.isChecked())) {
            showDialog(SweetAlertDialog.NORMAL_TYPE, getString(R.string.warning), getString(R.string.select_product), "Ok", Dialog::dismiss, "");
            return;
        }

        clearAllValue();
        if (chk_declaration.isChecked()) {
            Product adeclarationstock = commonDAO.findProductById("PRODUCT_FIRE_DECLA_STOCKOFGOODS");
            // Only 75 percent of the declared value is stored: 100d makes the division double, so
            // 75 / 100d is 0.75 and an entered 1000000 is stored as 750000, whereas integer 75 /
            // 100 would be 0.
            fire.setDeclarationStockAmount((getValue(edt_declaration, ti_fire_declaration, adeclarationstock) * (75 / 100d)));
        } else {

            // Each checked category is looked up by its fixed product id and validated on its own,
            // so several categories can be set together.
            if (chk_building.isChecked()) {
                Product building = commonDAO.findProductById("PRODUCT_FIRE_BUILDING");
                fire.setBuildingAmount(getValue(edt_building_amt, ti_fire_buildingage_amt, building));
            }
            if (chk_furniture.isChecked()) {
                Product funiture = commonDAO.findProductById("PRODUCT_FIRE_FURNITURE");
                fire.setFunitureAmount(getValue(edt_furniture_amt, ti_fire_furniture, funiture));
            }
            if (chk_machinery.isChecked()) {
                Product machinery = commonDAO.findProductById("PRODUCT_FIRE_MACHINERY");
                fire.setMachineryAmount(getValue(edt_machinery, ti_fire_machinery, machinery));
            }
            if (chk_stock.isChecked()) {
                Product stock = commonDAO.findProductById("PRODUCT_FIRE_STOCKOFGOODS");
                fire.setStockAmount(getValue(edt_stock, ti_fire_stock, stock));
            }

        }
        Log.d("FireProduct", "onClicknext: " + fire.getBuildingAmount());
        // On any failure the error messages stay on screen and this activity stays open.
        if (valFlag) {
            Intent intent = new Intent(FireProductActivity.this, FireEnvironmentMenuActivity.class);
            intent.putExtra("INSURNACECATEGORY", fire);
            intent.putExtra("TITLE", title);
            startActivity(intent);
        }
    }
}
