/*
 * Drives the farmer calculator through the CalcCase helpers. The first test checks the cover
 * field's default, then shows that a slider drag sets the field and a later typed value replaces
 * it, and reads the premium rows. The second test steps age and cover through blank, below-limit
 * and above-limit values and checks each field's error message.
 */
package com.fennolio.amiinsurance.calc;

import com.fennolio.amiinsurance.activities.insurance.farmer.FarmerActivity;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FarmerTest extends CalcCase {

    /**
     * Product key that calculator uses to open the farmer screen; both tests share it.
     */
    private static final String FARMER = "ISPRD003001000000575205042017";

    @Test
    public void typedCoverQuotesPremium() {
        FarmerActivity farmer = calculator(FarmerActivity.class, FARMER);
        assertEquals("100,000", text(farmer, R.id.edt_cover_amt));
        type(farmer, R.id.edt_age, "40");
        // The drag sets the cover field to 2,500,000, so the typed 1,000,000 below must override a
        // value the slider already set.
        drag(farmer, R.id.seekbar_cover_amt, 1, 50, 25);
        assertEquals("2,500,000", text(farmer, R.id.edt_cover_amt));
        type(farmer, R.id.edt_cover_amt, "1000000");
        assertEquals("1,000,000", text(farmer, R.id.edt_cover_amt));
        clickText(farmer, "Calculate");
        // 5 per 1000 of 1,000,000.
        assertEquals(Arrays.asList("FARMER 5,000.00", "Disability Benefit 1,000,000.00",
                "Death Benefit 1,000,000.00"), premiums());
    }

    @Test
    public void checksAgeAndCover() {
        FarmerActivity farmer = calculator(FarmerActivity.class, FARMER);
        // The age field has never been typed on this fresh screen, so blanking the cover leaves
        // both fields empty and both should show Required.
        type(farmer, R.id.edt_cover_amt, "");
        clickText(farmer, "Calculate");
        assertEquals("Required", error(farmer, R.id.edt_age));
        assertEquals("Required", error(farmer, R.id.edt_cover_amt));
        // 15 and 0 sit just below the limits; 61 and 6,000,000 on the next round sit just above
        // them.
        type(farmer, R.id.edt_age, "15");
        type(farmer, R.id.edt_cover_amt, "0");
        clickText(farmer, "Calculate");
        assertEquals("Age must be between 16 and 60", error(farmer, R.id.edt_age));
        assertEquals("Cover amount must not be zero", error(farmer, R.id.edt_cover_amt));
        type(farmer, R.id.edt_age, "61");
        type(farmer, R.id.edt_cover_amt, "6000000");
        clickText(farmer, "Calculate");
        assertEquals("Age must be between 16 and 60", error(farmer, R.id.edt_age));
        assertEquals("Cover must be between 100,000 and 5,000,000", error(farmer, R.id.edt_cover_amt));
        // After three rejected Calculate clicks no activity has been started, so validation stops
        // the move to the result screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
