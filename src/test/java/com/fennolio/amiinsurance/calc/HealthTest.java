/*
 * Drives the health plan calculator: the individual or group choice, then a plan from the plan
 * menu, then age and payment type on the plan screen, ending on the premium detail. plan and next
 * chain those steps, and premium types an age, picks a payment and returns the detail's rows. The
 * second test reuses one plan menu for two plans to show that the upper age limit differs between
 * them.
 */
package com.fennolio.amiinsurance.calc;

import android.view.View;
import android.widget.EditText;

import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.activities.insurance.health.HealthPlanActivity;
import com.fennolio.amiinsurance.activities.insurance.health.HealthPlanMenuActivity;
import com.fennolio.amiinsurance.activities.insurance.health.HealthPlanOneActivity;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class HealthTest extends CalcCase {

    @Test
    public void individualClassicLumpSum() {
        // The individual silver plan hides the monthly payment choice.
        HealthPlanOneActivity one = plan(false, R.id.radio_sliver_plan);
        assertEquals(View.GONE, one.findViewById(R.id.radio_monthly).getVisibility());
        // Only the first four detail rows are compared: plan and payment name, amount, then the
        // hospital cash row and its amount.
        assertEquals(Arrays.asList("MEDICARE CLASSIC (LUMPSUM)", "50,000.00", "Hospital Cash", "50,000.00"),
                premium(one, "30", R.id.radio_lumpsum).subList(0, 4));
    }

    @Test
    public void corporatePremiumPlusMonthlyAndAgeLimits() {
        HealthPlanActivity health = calculator(HealthPlanActivity.class, "PRODUCT_HEALTH_AMI");
        click(health, R.id.textview_group);
        click(health, R.id.btn_next);
        HealthPlanMenuActivity menu = follow(HealthPlanMenuActivity.class);
        HealthPlanOneActivity one = next(menu, R.id.radio_goldplus_plan);
        // Calculate with nothing entered must flag the age as Required and show the payment-type
        // dialog.
        click(one, R.id.btn_calculate);
        assertEquals("Required", String.valueOf(((EditText) one.findViewById(R.id.edt_age)).getError()));
        assertEquals("Please select a payment type.", dialogText());
        type(one, R.id.edt_age, "61");
        click(one, R.id.radio_monthly);
        click(one, R.id.btn_calculate);
        // For the gold plus plan 61 is one above the upper limit of 60.
        assertEquals("Age must be between 6 and 60", String.valueOf(((EditText) one.findViewById(R.id.edt_age)).getError()));
        // An age of 50 with monthly payment on gold plus gives 17,010.00; only the name and amount
        // rows are compared.
        assertEquals(Arrays.asList("MEDICARE PREMIUM PLUS (MONTHLY)", "17,010.00"), premium(one, "50", R.id.radio_monthly).subList(0, 2));
        // The same menu activity is clicked again to choose gold, whose age limit is 75, so 76
        // fails.
        one = next(menu, R.id.radio_gold_plan);
        type(one, R.id.edt_age, "76");
        click(one, R.id.radio_quarter);
        click(one, R.id.btn_calculate);
        assertEquals("Age must be between 6 and 75", String.valueOf(((EditText) one.findViewById(R.id.edt_age)).getError()));
    }

    private HealthPlanOneActivity plan(boolean corporate, int plan) {
        HealthPlanActivity health = calculator(HealthPlanActivity.class, "PRODUCT_HEALTH_AMI");
        // textview_group is the corporate choice and textview_individual the individual one.
        click(health, corporate ? R.id.textview_group : R.id.textview_individual);
        click(health, R.id.btn_next);
        return next(follow(HealthPlanMenuActivity.class), plan);
    }

    private HealthPlanOneActivity next(HealthPlanMenuActivity menu, int plan) {
        click(menu, plan);
        click(menu, R.id.btn_next);
        return follow(HealthPlanOneActivity.class);
    }

    private java.util.List<String> premium(HealthPlanOneActivity one, String age, int payment) {
        type(one, R.id.edt_age, age);
        click(one, payment);
        click(one, R.id.btn_calculate);
        return rows(follow(PremiumDetailActivity.class).findViewById(R.id.recycler_premium));
    }
}
