/*
 * Exercises the travel menu and its plans. Local and foreign trips are priced by dates and units,
 * and the two highway plans, special and under 100 miles, are reached through a second menu. plan
 * opens the menu with four product codes and picks a plan, and highway builds on it to pick a
 * highway plan, so each test begins on the plan's own screen. Missing or reversed dates raise
 * errors beside the fields, a trip that is too long raises a dialog, and in either case no
 * activity may start.
 */
package com.fennolio.amiinsurance.calc;

import android.app.Activity;
import android.view.View;

import com.fennolio.amiinsurance.activities.insurance.travel.ForeignTravelActivity;
import com.fennolio.amiinsurance.activities.insurance.travel.HighWayTravelMenu;
import com.fennolio.amiinsurance.activities.insurance.travel.LocalTravelActivity;
import com.fennolio.amiinsurance.activities.insurance.travel.SpecialTravelActivity;
import com.fennolio.amiinsurance.activities.insurance.travel.TravelMenuActivity;
import com.fennolio.amiinsurance.activities.insurance.travel.UnderHundredMileActivity;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TravelTest extends CalcCase {

    /** Opens the travel menu as the Home carousel's travel page does, and picks a plan. */
    private <T extends Activity> T plan(int radioId, Class<T> type) {
        TravelMenuActivity menu = calculator(TravelMenuActivity.class, "ISPRD003001000000001119102017",
                "ISPRD003001000000001219102017", "ISPRD003001000000032103082014", "ISPRD003001000000001319102017");
        click(menu, R.id.btn_next);
        // Next with no plan chosen must not leave the menu, and this check runs on every call to
        // plan.
        assertNull(shadowOf(app).getNextStartedActivity());
        click(menu, radioId);
        click(menu, R.id.btn_next);
        return follow(type);
    }

    private <T extends Activity> T highway(int radioId, Class<T> type) {
        HighWayTravelMenu menu = plan(R.id.radio_high_travel, HighWayTravelMenu.class);
        click(menu, radioId);
        click(menu, R.id.btn_next);
        return follow(type);
    }

    @Test
    public void localFiveDaysThreeUnits() {
        LocalTravelActivity local = plan(R.id.radio_local_travel, LocalTravelActivity.class);
        pickDate(local, R.id.edt_departure_date, 1);
        pickDate(local, R.id.edt_arrival_date, 5);
        // Each > adds a unit, so two clicks make three: 3 × 500,000 = 1,500,000 of cover and a
        // premium of 3 × 300 = 900.
        clickText(local, ">");
        clickText(local, ">");
        assertEquals("1,500,000.00", text(local, R.id.edt_cover_amt));
        click(local, R.id.btn_calculate);
        // 5 days: rate 300 a unit.
        assertEquals(Arrays.asList("LOCAL TRAVEL 900.00", "Disability Benefit 1,500,000.00",
                "Death Benefit 1,500,000.00"), premiums());
    }

    @Test
    public void localChecksDatesAndLongestTrip() {
        LocalTravelActivity local = plan(R.id.radio_local_travel, LocalTravelActivity.class);
        click(local, R.id.btn_calculate);
        assertEquals(View.VISIBLE, local.findViewById(R.id.txt_error_departure).getVisibility());
        assertEquals(View.VISIBLE, local.findViewById(R.id.txt_error_arrival).getVisibility());
        pickDate(local, R.id.edt_departure_date, 5);
        // Setting the departure clears its error, while an arrival before the departure replaces
        // the missing-arrival message with the date-order message.
        pickDate(local, R.id.edt_arrival_date, 2);
        click(local, R.id.btn_calculate);
        assertEquals(View.GONE, local.findViewById(R.id.txt_error_departure).getVisibility());
        assertEquals("The arrival date must be after the departure date.", text(local, R.id.txt_error_arrival));
        // Counting both ends, as the 1st to the 5th counts five days, the 5th to the 35th is 31
        // days, one past the 30-day limit.
        pickDate(local, R.id.edt_arrival_date, 35);
        click(local, R.id.btn_calculate);
        assertEquals("The travel period must be between 30 day(s) (inclusive).", dialogText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void foreignTenDaysTwoUnits() {
        ForeignTravelActivity foreign = plan(R.id.radio_foreign_travel, ForeignTravelActivity.class);
        pickDate(foreign, R.id.edt_departure_date, 1);
        pickDate(foreign, R.id.edt_arrival_date, 10);
        // One > makes two units and 1,000,000 of cover, and 10 days cost 2,500 a unit, 5,000 in
        // all.
        clickText(foreign, ">");
        assertEquals("1,000,000.00", text(foreign, R.id.edt_cover_amt));
        click(foreign, R.id.btn_calculate);
        assertEquals(Arrays.asList("FOREIGN TRAVEL 5,000.00", "Disability Benefit 1,000,000.00",
                "Death Benefit 1,000,000.00"), premiums());
    }

    @Test
    public void foreignChecksDateOrderAndLongestTrip() {
        ForeignTravelActivity foreign = plan(R.id.radio_foreign_travel, ForeignTravelActivity.class);
        pickDate(foreign, R.id.edt_departure_date, 5);
        pickDate(foreign, R.id.edt_arrival_date, 2);
        click(foreign, R.id.btn_calculate);
        assertEquals("The arrival date must be after the departure date.", text(foreign, R.id.txt_error_arrival));
        // The 5th to the 200th is 196 days, well past the 180-day top.
        pickDate(foreign, R.id.edt_arrival_date, 200);
        click(foreign, R.id.btn_calculate);
        assertEquals("The travel period must be between 1 day(s) and 180 day(s) (inclusive).", dialogText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void specialHighwayTwoUnits() {
        SpecialTravelActivity special = highway(R.id.radio_special_travel, SpecialTravelActivity.class);
        assertEquals("3,000,000.00", text(special, R.id.edt_cover_amt));
        // The cover starts at 3,000,000 and doubles to 6,000,000 for two units, and the premium of
        // 2,000 for two units is 1,000 a unit.
        click(special, R.id.radio_two_unit);
        assertEquals("6,000,000.00", text(special, R.id.edt_cover_amt));
        click(special, R.id.btn_calculate);
        assertEquals(Arrays.asList("SPECIAL TRAVEL 2,000.00", "Disability Benefit 6,000,000.00",
                "Death Benefit 6,000,000.00"), premiums());
    }

    @Test
    public void underHundredMilesFixedCover() {
        UnderHundredMileActivity under = highway(R.id.radio_under_travel, UnderHundredMileActivity.class);
        // Nothing is changed before Calculate, so the cover used is the 1,000,000 the screen
        // shows.
        assertEquals("1,000,000.00", text(under, R.id.edt_cover_amt));
        click(under, R.id.btn_calculate);
        // 0.5 per 1000 of 1,000,000.
        assertEquals(Arrays.asList("UNDER 100 MILES TRAVEL 500.00", "Disability Benefit 1,000,000.00",
                "Death Benefit 1,000,000.00"), premiums());
    }
}
