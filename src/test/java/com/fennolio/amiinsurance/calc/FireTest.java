/*
 * Walks the fire insurance flow through the CalcCase helpers and Robolectric shadows: building
 * calculator, contents (product) screen, environment menu, optional neighbour screen, term screen,
 * add-on menu, add-on list and premium detail. The private helpers chain one into the next.
 * products fills the calculator for a 30 x 40 building and checks its value. environment also
 * checks the no-product dialog and ticks the building. term skips the neighbour screen, and addOns
 * answers yes to reach the add-on list. pick drives the separate pick-list activity and hands its
 * result back by hand. The tests check premiums against rate arithmetic, the term scaling,
 * validation messages and the SQL that PremiumCalcuation.makeQuery builds.
 */
package com.fennolio.amiinsurance.calc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fennolio.amiinsurance.activities.common.AddOnActivity;
import com.fennolio.amiinsurance.activities.common.AddOnMenuActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.activities.insurance.fire.FireCalculatorActivity;
import com.fennolio.amiinsurance.activities.insurance.fire.FireComponentActivity;
import com.fennolio.amiinsurance.activities.insurance.fire.FireEnvironmentActivity;
import com.fennolio.amiinsurance.activities.insurance.fire.FireEnvironmentMenuActivity;
import com.fennolio.amiinsurance.activities.insurance.fire.FireMenuActivity;
import com.fennolio.amiinsurance.activities.insurance.fire.FireProductActivity;
import com.fennolio.amiinsurance.activities.insurance.fire.FireTermActivity;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.activities.common.productspec.ProductSpecActivity;
import com.fennolio.amiinsurance.live.R;
import com.google.android.material.textfield.TextInputLayout;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FireTest extends CalcCase {

    @Test
    public void homeCarouselToFirePremium() {
        HomeActivity home = start(HomeActivity.class);
        // The fire product is reached from the home carousel, then through the product spec's
        // calculator button and the fire menu.
        clickPage(home, 1, R.string.menu_fire_title);
        click(follow(ProductSpecActivity.class), R.id.fab_calculator);
        click(follow(FireMenuActivity.class), R.id.btn_next);
        environment("Dwelling House", "Brick", "Concrete", "Concrete", "5", "36,000,000.00");
        FireEnvironmentMenuActivity menu = follow(FireEnvironmentMenuActivity.class);
        // Answering yes and choosing the factory leads to FireEnvironmentActivity, where the
        // neighbouring building is described.
        click(menu, R.id.textview_yes);
        click(menu, R.id.iv_factory);
        click(menu, R.id.btn_next);
        FireEnvironmentActivity env = follow(FireEnvironmentActivity.class);
        // Next with nothing picked must leave an error on the roof layout; only that one is
        // asserted here.
        clickText(env, "Next");
        assertEquals("Please choose a value", layoutError(env, R.id.ti_fire_roof));
        pick(env, R.id.edit_usage_building, "Rice Mill");
        pick(env, R.id.edit_wall, "Wood");
        pick(env, R.id.edit_floor, "Concrete");
        pick(env, R.id.edit_roof, "Zinc");
        clickText(env, "Next");
        FireTermActivity term = follow(FireTermActivity.class);
        // On the yearly term the whole rate applies: 0.425 % of 36,000,000 is 153,000.
        click(term, R.id.layout_year);
        assertEquals("153,000.00", text(term, R.id.txt_basic_premium)); // (0.1 + rice mill class 3 0.75) / 2 %
        AddOnActivity addOn = addOns(term);
        check(addOn, "RIOT STRIKE AND MALICIOUS DAMAGE");
        check(addOn, "EARTHQUAKE"); // the insured building's class 1: 0.05 %, not the neighbour's 0.1 %
        clickText(addOn, "Next");
        PremiumDetailActivity detail = follow(PremiumDetailActivity.class);
        // The riot and earthquake add-ons are each 0.05 % of 36,000,000, which is 18,000, so the
        // total is 153,000 + 18,000 + 18,000 = 189,000.
        assertEquals("Total Premium : 189,000.00", text(detail, R.id.txt_total_premium));
        assertEquals(asList("Fire building Basic Premium", "153,000.00", "Riot strike and malicious damage", "18,000.00",
                "Earthquake", "18,000.00"), rows(detail.findViewById(R.id.recycler_premium)));
    }

    /**
     * Shop of wood and zinc (class 3, 0.45 %), building and furniture for 11-15 days (1/6): the
     * riot add-on and the own-value burglary add-on are each priced once and scaled by the term.
     */
    @Test
    public void shopTwoAmountsShortTermAndOwnValueAddOn() {
        FireMenuActivity menu = calculator(FireMenuActivity.class, "PRODUCT_FIRE_BUILDING");
        click(menu, R.id.iv_shop);
        click(menu, R.id.btn_next);
        // Age 15 and the 30 x 40 wood shop must give a building value of 9,600,000.00, or products
        // fails its own assertion.
        FireProductActivity product = products("Grocery Shop", "Wood", "Concrete", "Zinc", "15", "9,600,000.00");
        click(product, R.id.chk_building);
        click(product, R.id.chk_furniture);
        // Furniture is 2,400,000, so both amounts together insure 12,000,000, the base for the
        // riot add-on below.
        type(product, R.id.edt_furniture_amt, "2400000");
        clickText(product, "Next");
        click(follow(FireEnvironmentMenuActivity.class), R.id.btn_next);
        FireTermActivity term = follow(FireTermActivity.class);
        click(term, R.id.layout_day);
        ((BubbleSeekBar) term.findViewById(R.id.seekbar_term)).setProgress(2);
        assertEquals("9,000.00", text(term, R.id.txt_basic_premium)); // (43,200 + 10,800) / 6
        AddOnActivity addOn = addOns(term);
        check(addOn, "RIOT STRIKE AND MALICIOUS DAMAGE"); // 0.05 % of 12,000,000 / 6
        // check returns the add-on's row, and the burglary value is typed into that row's own
        // field.
        EditText value = check(addOn, "BURGLARY").findViewById(R.id.edt_addon_value);
        clickText(addOn, "Next");
        assertEquals("BURGLARY Please choose a value", dialogText());
        value.setText("60000000");
        clickText(addOn, "Next");
        // The message starts with text that is not asserted; only its ending, stating the
        // 50,000,000 limit, is checked.
        assertTrue(dialogText(), dialogText().endsWith("A value of 50,000,000 or less is allowed."));
        value.setText("1000000"); // 0.2 % of 1,000,000 / 6
        // The total follows the typed value without another Next: 9,000 + 1,000 + 333.33 =
        // 10,333.33.
        assertEquals("10,333.33", text(addOn, R.id.txt_total_premium));
        clickText(addOn, "Next");
        // The basic premium is split per product, each divided by six: 43,200 / 6 = 7,200 and
        // 10,800 / 6 = 1,800.
        assertEquals(asList("Fire building Basic Premium 7,200.00", "Fire furniture Basic Premium 1,800.00",
                "Riot strike and malicious damage 1,000.00", "Burglary 333.33"), premiums());
    }

    /** Day and month positions scale the basic premium; position 7 and a later Year keep it whole. */
    @Test
    public void termRates() {
        FireMenuActivity menu = calculator(FireMenuActivity.class, "PRODUCT_FIRE_BUILDING");
        click(menu, R.id.btn_next);
        FireTermActivity term = term("Dwelling House", "Brick", "Concrete", "Concrete", "5", "36,000,000.00");
        // No term has been chosen yet, so Next must show a dialog instead of leaving the screen.
        click(term, R.id.btn_next);
        assertEquals("Please select a term.", dialogText());
        click(term, R.id.layout_day);
        // The year premium here is 36,000, so the three day positions are 1/8, 1/6 and 1/4 of it.
        assertEquals("4,500.00 6,000.00 9,000.00", slide(term, 3));
        click(term, R.id.layout_month);
        // The month positions run 1/4, 3/8, 1/2, 5/8, 3/4, 3/4 and then the whole 36,000 at
        // position 7.
        assertEquals("9,000.00 13,500.00 18,000.00 22,500.00 27,000.00 27,000.00 36,000.00", slide(term, 7));
        // Still at month position 7: basic 36,000 plus riot 18,000 (0.05 % of 36,000,000).
        // withRiot leaves the term screen, yet the same term activity is driven again afterwards.
        assertEquals("36,000.00 54,000.00", withRiot(term));
        ((BubbleSeekBar) term.findViewById(R.id.seekbar_term)).setProgress(1);
        // Month position 1 scales both: 36,000 / 4 = 9,000 and riot 18,000 / 4 = 4,500, which
        // gives 13,500.
        assertEquals("9,000.00 13,500.00", withRiot(term));
        click(term, R.id.layout_year);
        assertEquals("36,000.00 54,000.00", withRiot(term));
    }

    @Test
    public void requiredFields() {
        FireMenuActivity menu = calculator(FireMenuActivity.class, "PRODUCT_FIRE_BUILDING");
        click(menu, R.id.btn_next);
        FireCalculatorActivity calc = follow(FireCalculatorActivity.class);
        // A zero length gives the "Must be greater than zero" error checked at the end of this
        // test, after the query checks.
        type(calc, R.id.edit_length, "0");
        clickText(calc, "Next");
        assertEquals("Please choose a value", layoutError(calc, R.id.ti_fire_buildingusage));
        // The expected strings must match makeQuery exactly, including the ${...} placeholders and
        // the double space after FROM in the common-table queries.
        assertEquals("SELECT RATE FROM PRODUCT_FIRE_BUILDING WHERE BUILDINGCLASS_VALUE = ${BUILDINGCLASS} AND BUILDING_OCCUPATION_VALUE = ${BUILDING_OCCUPATION}",
                PremiumCalcuation.makeQuery(calc.getDataBase(), "PRODUCT_FIRE_BUILDING"));
        assertEquals("SELECT RATE FROM  COMMON_RATE_TABLE WHERE REFERENCEID = 'ADDON_FIRE_RIOT'",
                PremiumCalcuation.makeQuery(calc.getDataBase(), "ADDON_FIRE_RIOT"));
        // The two TCNAME rows inserted for the flood add-on change makeQuery's output: the query
        // for it gains a condition on BUILDINGCLASS_VALUE.
        calc.getDataBase().execSQL("INSERT INTO TCNAME VALUES ('ADDON_FIRE_FLOOD','COMMON_RATE_TABLE','','false'),"
                + " ('ADDON_FIRE_FLOOD','COMMON_RATE_TABLE','BUILDINGCLASS','false')");
        assertEquals("SELECT RATE FROM  COMMON_RATE_TABLE WHERE REFERENCEID = 'ADDON_FIRE_FLOOD' AND BUILDINGCLASS_VALUE = ${BUILDINGCLASS}",
                PremiumCalcuation.makeQuery(calc.getDataBase(), "ADDON_FIRE_FLOOD"));
        assertEquals("Must be greater than zero", layoutError(calc, R.id.ti_fire_length));
        assertEquals("Please choose a value", layoutError(calc, R.id.ti_fire_buildingage));
    }

    /** Submitting a pick list untouched keeps the choice; the value must stay under the maximum. */
    @Test
    public void keptPickAndMaximumValue() {
        FireMenuActivity menu = calculator(FireMenuActivity.class, "PRODUCT_FIRE_BUILDING");
        click(menu, R.id.btn_next);
        FireCalculatorActivity calc = follow(FireCalculatorActivity.class);
        pick(calc, R.id.edit_usage_building, "Dwelling House");
        pick(calc, R.id.edit_wall, "Wood");
        // An empty name taps no row before Submit, so the earlier Wood choice must stay.
        pick(calc, R.id.edit_wall, "");
        assertEquals("Wood", text(calc, R.id.edit_wall));
        pick(calc, R.id.edit_floor, "Concrete");
        pick(calc, R.id.edit_roof, "Concrete");
        // 5,000 x 1,100 ft is 5,500,000 sq ft, and the value this gives, 55,000,000,000.00, is
        // above the 50,000,000,000 cap in the dialog.
        type(calc, R.id.edit_length, "5000");
        type(calc, R.id.edit_width, "1100");
        type(calc, R.id.edit_building_age, "5");
        assertEquals("55,000,000,000.00", text(calc, R.id.edt_building_amt));
        clickText(calc, "Next");
        assertEquals("The value must be between 500,000 and 50,000,000,000.", dialogText());
    }

    /** Declaration ticked over two categories stays ticked and keeps them cleared. */
    @Test
    public void declarationOverTwoCategories() {
        FireMenuActivity menu = calculator(FireMenuActivity.class, "PRODUCT_FIRE_BUILDING");
        click(menu, R.id.btn_next);
        FireProductActivity product = products("Dwelling House", "Brick", "Concrete", "Concrete", "5", "36,000,000.00");
        click(product, R.id.chk_building);
        click(product, R.id.chk_furniture);
        // Ticking the declaration after both products must untick the building and disable the
        // furniture box while the declaration stays ticked.
        click(product, R.id.chk_declaration);
        assertTrue(((CheckBox) product.findViewById(R.id.chk_declaration)).isChecked());
        assertFalse(((CheckBox) product.findViewById(R.id.chk_building)).isChecked());
        assertFalse(product.findViewById(R.id.chk_furniture).isEnabled());
    }

    private static String layoutError(Activity activity, int id) {
        // getError returns a CharSequence, so it is turned into a String before comparing; a
        // missing error compares as "null".
        return String.valueOf(((TextInputLayout) activity.findViewById(id)).getError());
    }

    /**
     * Moves the term seekbar through positions 1 to n and joins the basic premium shown at each
     * position with spaces.
     */
    private String slide(FireTermActivity term, int positions) {
        StringBuilder shown = new StringBuilder();
        for (int p = 1; p <= positions; p++) {
            ((BubbleSeekBar) term.findViewById(R.id.seekbar_term)).setProgress(p);
            shown.append(p > 1 ? " " : "").append(text(term, R.id.txt_basic_premium));
        }
        return shown.toString();
    }

    /** Basic and total premium on the add-on screen with the riot add-on. */
    private String withRiot(FireTermActivity term) {
        AddOnActivity addOn = addOns(term);
        check(addOn, "RIOT STRIKE AND MALICIOUS DAMAGE");
        return text(addOn, R.id.txt_basic_premium) + " " + text(addOn, R.id.txt_total_premium);
    }

    /** Calculator -> contents (building) -> no environment -> term screen. */
    private FireTermActivity term(String occupation, String wall, String floor, String roof, String age, String value) {
        environment(occupation, wall, floor, roof, age, value);
        // Next on the environment menu without yes goes straight to the term screen.
        click(follow(FireEnvironmentMenuActivity.class), R.id.btn_next);
        return follow(FireTermActivity.class);
    }

    private void environment(String occupation, String wall, String floor, String roof, String age, String value) {
        FireProductActivity product = products(occupation, wall, floor, roof, age, value);
        clickText(product, "Next");
        // Every caller also checks that Next with no product ticked shows this dialog, before the
        // building is ticked.
        assertEquals("Please select a product.", dialogText());
        click(product, R.id.chk_building);
        clickText(product, "Next");
    }

    /** Calculator of a 30 x 40 ft building -> contents screen. */
    private FireProductActivity products(String occupation, String wall, String floor, String roof, String age, String value) {
        // The length and width below are fixed at 30 and 40, so value must be the amount expected
        // for that area with the given materials and age.
        FireCalculatorActivity calc = follow(FireCalculatorActivity.class);
        pick(calc, R.id.edit_usage_building, occupation);
        pick(calc, R.id.edit_wall, wall);
        pick(calc, R.id.edit_floor, floor);
        pick(calc, R.id.edit_roof, roof);
        type(calc, R.id.edit_length, "30");
        type(calc, R.id.edit_width, "40");
        type(calc, R.id.edit_building_age, age);
        assertEquals(value, text(calc, R.id.edt_building_amt));
        clickText(calc, "Next");
        return follow(FireProductActivity.class);
    }

    private AddOnActivity addOns(FireTermActivity term) {
        click(term, R.id.btn_next);
        AddOnMenuActivity menu = follow(AddOnMenuActivity.class);
        // Yes on the add-on menu leads to the add-on list; the other helpers in these tests press
        // Next without yes to skip add-ons.
        click(menu, R.id.textview_yes);
        clickText(menu, "Next");
        return follow(AddOnActivity.class);
    }

    /** Opens the pick list for a field, taps the row and returns the result as the system would. */
    private void pick(Activity host, int field, String name) {
        click(host, field);
        FireComponentActivity list = follow(FireComponentActivity.class);
        View rv = list.findViewById(R.id.recycler_fire_component);
        // rows is called only for its effect on the list, before the child views are read; its
        // result is dropped.
        rows(rv);
        for (int i = 0; i < ((ViewGroup) rv).getChildCount(); i++) {
            TextView radio = ((ViewGroup) rv).getChildAt(i).findViewById(R.id.radio_fire_component);
            if (radio.getText().toString().equals(name)) radio.performClick(); // "" submits without a tap
        }
        clickText(list, "Submit");
        // Robolectric does not pass a result between activities itself, so the list's result code
        // and intent are handed to the host against the intent it started. idle then runs the
        // posted work.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
    }
}
