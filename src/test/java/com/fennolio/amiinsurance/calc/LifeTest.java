/*
 * Drives the life calculators through the CalcCase helpers. The endowment flow has two screens:
 * age and term on the first, then gross income and a percentage on the second, which fill the
 * cover field. The tests check its limits, its premium rows and how the percentage is kept when
 * the calculator is opened again. The group life screen takes a cover amount and a number of
 * persons, and its tests check both fields' errors row by row and the rows of a ten-person
 * premium.
 */
package com.fennolio.amiinsurance.calc;

import android.widget.EditText;

import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.LifeAssuranceActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.activities.insurance.life.endowment.EndowmentLifeOneActivity;
import com.fennolio.amiinsurance.activities.insurance.life.endowment.EndowmentLifeTwoActivity;
import com.fennolio.amiinsurance.activities.insurance.life.grouplife.GroupLifeActivity;
import com.fennolio.amiinsurance.activities.common.productspec.ProductSpecActivity;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LifeTest extends CalcCase {

    @Test
    public void lifeCarouselToEndowmentPremium() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.img_life);
        // Page 1 of the life assurance carousel leads to the endowment product spec.
        clickPage(follow(LifeAssuranceActivity.class), 1, R.string.menu_endowment_life_title);
        click(follow(ProductSpecActivity.class), R.id.fab_calculator);
        EndowmentLifeOneActivity one = follow(EndowmentLifeOneActivity.class);
        type(one, R.id.edt_age, "30");
        type(one, R.id.edt_year, "9");
        clickText(one, "+");
        clickText(one, "Next");
        EndowmentLifeTwoActivity two = follow(EndowmentLifeTwoActivity.class);
        type(two, R.id.edt_gross_income, "500000");
        type(two, R.id.edt_percentage, "10");
        // The cover fills itself as the percentage of the gross income: 10 % of 500,000 is 50,000.
        assertEquals("50,000.00", text(two, R.id.edt_cover_amt));
        clickText(two, "Calculate");
        assertEquals(Arrays.asList("PUBLIC LIFE", "570,000.00", "Disability Benefit", "6,000,000.00", "Death Benefit", "6,000,000.00"),
                rows(follow(PremiumDetailActivity.class).findViewById(R.id.recycler_premium)));
    }

    @Test
    public void endowmentChecks() {
        // Product key that opens the endowment calculator; endowment uses the same one.
        EndowmentLifeOneActivity one = calculator(EndowmentLifeOneActivity.class, "ISPRD0030001000000002131032013");
        type(one, R.id.edt_age, "9");
        type(one, R.id.edt_year, "4");
        clickText(one, "Next");
        // Age 9 and term 4 are each one below the limits in the messages.
        assertEquals("Age must be between 10 and 55", error(one, R.id.edt_age));
        assertEquals("Term must be at least 5 years", error(one, R.id.edt_year));
        type(one, R.id.edt_age, "50");
        type(one, R.id.edt_year, "20");
        clickText(one, "Next");
        // Each value passes on its own, but 50 + 20 = 70 is over 65, so the dialog appears; 30 +
        // 10 below passes.
        assertEquals("Age plus term must not be over 65 years.", dialogText());
        type(one, R.id.edt_age, "30");
        type(one, R.id.edt_year, "10");
        clickText(one, "Next");
        EndowmentLifeTwoActivity two = follow(EndowmentLifeTwoActivity.class);
        type(two, R.id.edt_gross_income, "500000");
        // Each pair is a percentage and the error it must give: zero and one above 100.
        for (String[] c : new String[][]{{"0", "Percentage must not be zero"}, {"101", "Percentage must not be over 100"}}) {
            type(two, R.id.edt_percentage, c[0]);
            clickText(two, "Calculate");
            assertEquals(c[1], error(two, R.id.edt_percentage));
        }
        type(two, R.id.edt_gross_income, "1000");
        type(two, R.id.edt_percentage, "10");
        ((EditText) two.findViewById(R.id.edt_percentage)).setError(null);
        clickText(two, "Calculate");
        // Only the dialog's figure 4,166.67 is checked, not the rest of its wording.
        assertTrue(dialogText(), dialogText().contains("4,166.67"));
    }

    /** The kept percentage comes back as "10.0": plus/minus, an unedited Calculate and a lone dot use it. */
    @Test
    public void endowmentKeptPercentage() {
        EndowmentLifeTwoActivity two = endowment();
        type(two, R.id.edt_gross_income, "500000");
        type(two, R.id.edt_percentage, "10");
        clickText(two, "Calculate");
        two = endowment();
        // After a Calculate the calculator opens again with the percentage shown as "10.0", not
        // the typed "10".
        assertEquals("10.0", text(two, R.id.edt_percentage));
        type(two, R.id.edt_gross_income, "500000");
        // Calculate without touching the percentage must work from the kept "10.0".
        clickText(two, "Calculate");
        two = endowment();
        assertEquals("10.0", text(two, R.id.edt_percentage));
        clickText(two, "+");
        // "+" on "10.0" gives "11", a whole number.
        assertEquals("11", text(two, R.id.edt_percentage));
        type(two, R.id.edt_percentage, ".");
        type(two, R.id.edt_gross_income, "600000");
        // A lone dot as the percentage leaves the cover empty instead of failing.
        assertEquals("", text(two, R.id.edt_cover_amt));
    }

    private EndowmentLifeTwoActivity endowment() {
        EndowmentLifeOneActivity one = calculator(EndowmentLifeOneActivity.class, "ISPRD0030001000000002131032013");
        type(one, R.id.edt_age, "30");
        type(one, R.id.edt_year, "10");
        clickText(one, "Next");
        return follow(EndowmentLifeTwoActivity.class);
    }

    @Test
    public void groupLifeForTenPersons() {
        GroupLifeActivity group = calculator(GroupLifeActivity.class, "ISPRD0030001000000002431032013");
        // Each row holds a cover value, its expected error, a person count and its expected error;
        // null means no error.
        String[][] cases = {{"", "Required", "0", "Number of persons must not be zero"},
                {"0", "Cover amount must not be zero", "4", "At least 5 persons are required"},
                {"100", "Sum insured must be between 500,000.00  and  20,000,000.00 (inclusive).", "5", null}};
        for (String[] c : cases) {
            type(group, R.id.edt_cover_amt, c[0]);
            type(group, R.id.edt_person_no, c[2]);
            ((EditText) group.findViewById(R.id.edt_person_no)).setError(null);
            clickText(group, "Calculate");
            // The messages must match exactly, including the double spaces around "and" in the sum
            // insured message.
            assertEquals(c[1], error(group, R.id.edt_cover_amt));
            assertEquals(c[3], error(group, R.id.edt_person_no));
        }
        type(group, R.id.edt_cover_amt, "1000000");
        type(group, R.id.edt_person_no, "10");
        clickText(group, "Calculate");
        // Here the benefit rows come before the GROUP LIFE row: 1,000,000 cover for 10 persons
        // gives 40,000.
        assertEquals(Arrays.asList("Disability Benefit", "1,000,000.00", "Death Benefit", "1,000,000.00", "GROUP LIFE", "40,000.00"),
                rows(follow(PremiumDetailActivity.class).findViewById(R.id.recycler_premium)));
    }
}
