/*
 * Walks the personal accident calculator through its two pages and on to the premium detail list.
 * Page one takes the age and cover period, and page two takes the cover amount, currency and job
 * add-on. Every test opens page one with the same product code, and stepTwo fills that page and
 * returns page two. Errors show either on a field or in a dialog, and each assertion reads the one
 * the app uses for that case.
 */
package com.fennolio.amiinsurance.calc;

import android.view.MotionEvent;
import android.widget.EditText;

import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.activities.insurance.pa.PersonalAccidentOneActivity;
import com.fennolio.amiinsurance.activities.insurance.pa.PersonalActidentTwoActivity;
import com.fennolio.amiinsurance.live.R;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class PersonalAccidentTest extends CalcCase {

    @Test
    public void kyatYearWithJobAddOn() {
        PersonalActidentTwoActivity two = stepTwo("30", R.id.radio_year);
        BubbleSeekBar bar = two.findViewById(R.id.seekbar_cover_amt_mmk);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        bar.setProgress(50);
        assertEquals("5,000,000", text(two, R.id.edt_cover_amt));
        click(two, R.id.textview_yes);
        // 37,500 on 5,000,000 of cover is 7.5 per 1000, for a year in kyat with the add-on chosen.
        clickText(two, "Calculate");
        assertEquals(Arrays.asList("PERSONAL ACCIDENT (KYT)", "37,500.00", "Disability Benefit", "5,000,000.00", "Death Benefit", "5,000,000.00"),
                rows(follow(PremiumDetailActivity.class).findViewById(R.id.recycler_premium)));
    }

    @Test
    public void dollarsForThreeMonthsAndCoverLimits() {
        PersonalActidentTwoActivity two = stepTwo("30", R.id.radio_three);
        // 400,000 falls below the kyat floor, and after the switch to USD, 500 falls below the
        // dollar floor, so the limits named in each error follow the chosen currency.
        type(two, R.id.edt_cover_amt, "400000");
        clickText(two, "Calculate");
        assertEquals("Cover must be between 500,000 and 20,000,000 MMK", error(two));
        click(two, R.id.textview_usd);
        type(two, R.id.edt_cover_amt, "500");
        clickText(two, "Calculate");
        assertEquals("Cover must be between 1,000 and 200,000 USD", error(two));
        type(two, R.id.edt_cover_amt, "10000");
        click(two, R.id.textview_yes);
        // 18.75 on 10,000 is 1.875 per 1000, a quarter of the 7.5 per 1000 that the yearly kyat
        // case gives.
        clickText(two, "Calculate");
        assertEquals(Arrays.asList("PERSONAL ACCIDENT (USD)", "18.75"),
                rows(follow(PremiumDetailActivity.class).findViewById(R.id.recycler_premium)).subList(0, 2));
    }

    @Test
    public void ageAndPeriodChecks() {
        PersonalAccidentOneActivity one = calculator(PersonalAccidentOneActivity.class, "ISPRD003001000000000111102017");
        clickText(one, "Next");
        assertEquals("Required", String.valueOf(((EditText) one.findViewById(R.id.edt_age)).getError()));
        assertEquals("Please select a cover period.", dialogText());
        // 66 is one past the top of the 16 to 65 range, and a period is picked as well so that
        // only the age check can fail.
        type(one, R.id.edt_age, "66");
        click(one, R.id.radio_six);
        clickText(one, "Next");
        assertEquals("Age must be between 16 and 65", String.valueOf(((EditText) one.findViewById(R.id.edt_age)).getError()));
    }

    /**
     * Fills the age, clicks the given period radio and presses Next, so the caller gets page two
     * of the same flow.
     */
    private PersonalActidentTwoActivity stepTwo(String age, int period) {
        PersonalAccidentOneActivity one = calculator(PersonalAccidentOneActivity.class, "ISPRD003001000000000111102017");
        type(one, R.id.edt_age, age);
        click(one, period);
        clickText(one, "Next");
        return follow(PersonalActidentTwoActivity.class);
    }

    /**
     * String.valueOf takes its Object overload here, so a field with no error gives the text
     * "null" rather than a null reference.
     */
    private static String error(PersonalActidentTwoActivity two) {
        return String.valueOf(((EditText) two.findViewById(R.id.edt_cover_amt)).getError());
    }
}
