/*
 * Tests the sportsman calculator. Page one takes the age and the unit count, with the cover
 * following at 1,000,000 a unit. The foreign page adds a switch for time abroad, with periods of a
 * week or a month. toForeign presses Next and takes the foreign page, so the age must be valid
 * before it is called. Premiums are checked on the detail list, and Back from the foreign page
 * must bring page one back with its entries.
 */
package com.fennolio.amiinsurance.calc;

import android.widget.CompoundButton;

import com.fennolio.amiinsurance.activities.insurance.shortTerm.ShortTermOneActivity;
import com.fennolio.amiinsurance.activities.insurance.sportman.SportManAcivity;
import com.fennolio.amiinsurance.activities.insurance.sportman.SportManForeignActivity;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SportmanTest extends CalcCase {

    /**
     * Use this only when page one passes its checks, since pressing Next there is what starts the
     * foreign page.
     */
    private SportManForeignActivity toForeign(SportManAcivity sport) {
        clickText(sport, "Next");
        return follow(SportManForeignActivity.class);
    }

    @Test
    public void oneUnitWithWeekAbroad() {
        SportManAcivity sport = calculator(SportManAcivity.class, "ISPRD0030001000000002331032013");
        assertEquals("1,000,000.00", text(sport, R.id.edt_cover_amt));
        type(sport, R.id.edt_age, "30");
        SportManForeignActivity foreign = toForeign(sport);
        click(foreign, R.id.textview_yes);
        // A month picked before switching off gives way to the week the switch defaults to.
        click(foreign, R.id.radio_one_month);
        click(foreign, R.id.textview_no);
        click(foreign, R.id.textview_yes);
        assertTrue(((CompoundButton) foreign.findViewById(R.id.radio_one_week)).isChecked());
        // 5 per 1000 of 1,000,000 is 5,000, and one unit for the week adds 2,000, giving 7,000.
        click(foreign, R.id.btn_calculate);
        // 5 per 1000 of 1,000,000, plus 2,000 a unit for 7 days.
        assertEquals(Arrays.asList("SPORTMAN 7,000.00", "Disability Benefit 1,000,000.00",
                "Death Benefit 1,000,000.00"), premiums());
        // The next calculator starts fresh though the sportsman is still kept under the shared key.
        assertEquals("", text(calculator(ShortTermOneActivity.class, "PRODUCT_SHORT_TERM"), R.id.edt_shorterm_sum_insured));
    }

    @Test
    public void chosenMonthAbroadIsKeptAfterBack() {
        SportManAcivity sport = calculator(SportManAcivity.class, "ISPRD0030001000000002331032013");
        type(sport, R.id.edt_age, "30");
        drag(sport, R.id.seekbar_unit, 1, 10, 3);
        assertEquals("3,000,000.00", text(sport, R.id.edt_cover_amt));
        SportManForeignActivity foreign = toForeign(sport);
        click(foreign, R.id.textview_yes);
        click(foreign, R.id.radio_one_month);
        foreign.onBackPressed();
        sport = follow(SportManAcivity.class);
        assertEquals("30", text(sport, R.id.edt_age));
        assertEquals("3,000,000.00", text(sport, R.id.edt_cover_amt));
        foreign = toForeign(sport);
        // The switch and the month both survive the trip back, so nothing is picked again before
        // Calculate.
        assertTrue(((CompoundButton) foreign.findViewById(R.id.switch_foreign)).isChecked());
        assertTrue(((CompoundButton) foreign.findViewById(R.id.radio_one_month)).isChecked());
        // 5 per 1000 of 3,000,000 is 15,000, and 3 units × 5,000 for the month add another 15,000,
        // giving 30,000.
        click(foreign, R.id.btn_calculate);
        // 15,000 basic, plus 5,000 a unit for 30 days.
        assertEquals("SPORTMAN 30,000.00", premiums().get(0));
    }

    @Test
    public void checksAge() {
        SportManAcivity sport = calculator(SportManAcivity.class, "ISPRD0030001000000002331032013");
        clickText(sport, "Next");
        assertEquals("Required", error(sport, R.id.edt_age));
        // 9 and 61 sit one below and one above the 10 to 60 range, and neither press may start the
        // foreign page.
        type(sport, R.id.edt_age, "9");
        clickText(sport, "Next");
        assertEquals("Age must be between 10 and 60", error(sport, R.id.edt_age));
        type(sport, R.id.edt_age, "61");
        clickText(sport, "Next");
        assertEquals("Age must be between 10 and 60", error(sport, R.id.edt_age));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
