/*
 * Covers the short-term endowment calculator, reached from Home through the life carousel and the
 * product spec screen. Page one checks the age and sum insured, and page two offers terms that
 * depend on the age entered. Page two needs both a term and a payment term. A passing run ends on
 * the premium list, and a failing one must start no activity, which the tests confirm by finding
 * no next started activity. Page one stays behind the later screens, so after Back from the result
 * the same page can be edited and Next pressed again.
 */
package com.fennolio.amiinsurance.calc;


import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.LifeAssuranceActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.activities.common.productspec.ProductSpecActivity;
import com.fennolio.amiinsurance.activities.insurance.shortTerm.ShortTermOneActivity;
import com.fennolio.amiinsurance.activities.insurance.shortTerm.ShortTermTwoActivity;
import com.fennolio.amiinsurance.activities.insurance.sportman.SportManAcivity;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShortTermTest extends CalcCase {

    @Test
    public void lifeCarouselQuotesMonthlyPremium() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.img_life);
        LifeAssuranceActivity life = follow(LifeAssuranceActivity.class);
        // Page 0 of the life carousel is picked by its title string, which leads to the product
        // spec screen, and that screen's calculator button opens page one.
        clickPage(life, 0, R.string.menu_shorterm_title);
        ProductSpecActivity spec = follow(ProductSpecActivity.class);
        click(spec, R.id.fab_calculator);
        ShortTermOneActivity one = follow(ShortTermOneActivity.class);
        type(one, R.id.edt_shorterm_age, "30");
        type(one, R.id.edt_shorterm_sum_insured, "1000000");
        // The sum field formats itself as it is typed, inserting thousands separators into
        // 1000000.
        assertEquals("1,000,000", text(one, R.id.edt_shorterm_sum_insured));
        clickText(one, "Next");
        ShortTermTwoActivity two = follow(ShortTermTwoActivity.class);
        click(two, R.id.radio_shorterm_two_five_years);
        click(two, R.id.radio_shorterm_two_payment_monthly);
        click(two, R.id.btn_shorterm_two_next);
        // Rate 195 per 1000 a year: 195,000 a year, 16,250 a month.
        assertEquals(Arrays.asList("SHORT TERM ENDOWMENT LIFE 16,250.00", "Disability Benefit 1,000,000.00",
                "Death Benefit 1,000,000.00"), premiums());
        // The next calculator starts fresh though the short term is still kept under the shared key.
        assertEquals("1,000,000.00", text(calculator(SportManAcivity.class, "ISPRD0030001000000002331032013"), R.id.edt_cover_amt));
    }

    @Test
    public void checksAgeSumInsuredTermAndPayment() {
        ShortTermOneActivity one = calculator(ShortTermOneActivity.class, "PRODUCT_SHORT_TERM");
        clickText(one, "Next");
        assertEquals("Required", error(one, R.id.edt_shorterm_age));
        assertEquals("Required", error(one, R.id.edt_shorterm_sum_insured));
        // 61 is one above 60 and 400,000 is below 500,000, so a single press puts range errors on
        // both fields.
        type(one, R.id.edt_shorterm_age, "61");
        type(one, R.id.edt_shorterm_sum_insured, "400000");
        clickText(one, "Next");
        assertEquals("Age must be between 10 and 60", error(one, R.id.edt_shorterm_age));
        assertEquals("Sum insured of 500,000 or more is required.", error(one, R.id.edt_shorterm_sum_insured));
        // The age is still 61 here, and only the sum error is checked again, now against the
        // 50,000,000 ceiling.
        type(one, R.id.edt_shorterm_sum_insured, "60000000");
        clickText(one, "Next");
        assertEquals("Sum insured of 50,000,000 or less is allowed.", error(one, R.id.edt_shorterm_sum_insured));
        // A null here means none of the three failed presses started page two.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Age 59 leaves six years to 65: only the 5-year term is offered.
        type(one, R.id.edt_shorterm_age, "59");
        type(one, R.id.edt_shorterm_sum_insured, "1000000");
        clickText(one, "Next");
        ShortTermTwoActivity two = follow(ShortTermTwoActivity.class);
        assertEquals(Arrays.asList(true, false, false), Arrays.asList(shown(two, R.id.radio_shorterm_two_five_years),
                shown(two, R.id.radio_shorterm_two_seven_years), shown(two, R.id.radio_shorterm_two_ten_years)));
        click(two, R.id.btn_shorterm_two_next);
        // The term is checked before the payment term, so the payment prompt appears only after a
        // term is chosen.
        assertEquals("Please select a term.", dialogText());
        click(two, R.id.radio_shorterm_two_five_years);
        click(two, R.id.btn_shorterm_two_next);
        assertEquals("Please select a payment term.", dialogText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void asksTermAgainAfterBackFromResult() {
        ShortTermOneActivity one = calculator(ShortTermOneActivity.class, "PRODUCT_SHORT_TERM");
        type(one, R.id.edt_shorterm_age, "30");
        type(one, R.id.edt_shorterm_sum_insured, "1000000");
        clickText(one, "Next");
        ShortTermTwoActivity two = follow(ShortTermTwoActivity.class);
        click(two, R.id.radio_shorterm_two_ten_years);
        click(two, R.id.radio_shorterm_two_payment_monthly);
        click(two, R.id.btn_shorterm_two_next);
        // After Back the test keeps using the same page one, whose sum insured is still filled,
        // and changes only the age.
        follow(PremiumDetailActivity.class).onBackPressed();
        // Age 58 hides the 10-year term, and no term is checked on the new page two.
        type(one, R.id.edt_shorterm_age, "58");
        clickText(one, "Next");
        two = follow(ShortTermTwoActivity.class);
        click(two, R.id.radio_shorterm_two_payment_monthly);
        click(two, R.id.btn_shorterm_two_next);
        assertEquals("Please select a term.", dialogText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * This is true only for VISIBLE, so a term hidden as GONE or INVISIBLE counts as not offered.
     */
    private boolean shown(ShortTermTwoActivity two, int id) {
        return two.findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }
}
