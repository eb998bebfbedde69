/*
 * Checks the snake bite calculator, where the unit count sets both the cover and the premium.
 */
package com.fennolio.amiinsurance.calc;

import com.fennolio.amiinsurance.activities.insurance.snakebite.SnakeBiteActivity;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SnakeBiteTest extends CalcCase {

    @Test
    public void threeUnitsQuotePremium() {
        SnakeBiteActivity snake = calculator(SnakeBiteActivity.class, "ISPRD0030001000000002231032013");
        assertEquals("500,000.00", text(snake, R.id.edt_snakebikesi));
        // drag is given 1, 10 and 3, and the cover then reads 3 × 500,000 = 1,500,000, so the
        // premium is 3 × 500 = 1,500.
        drag(snake, R.id.seekbar_snakebike_unit, 1, 10, 3);
        assertEquals("1,500,000.00", text(snake, R.id.edt_snakebikesi));
        click(snake, R.id.btn_calculate);
        // Rate 500 a unit.
        assertEquals(Arrays.asList("SNAKE BITE 1,500.00", "Disability Benefit 1,500,000.00",
                "Death Benefit 1,500,000.00"), premiums());
    }
}
