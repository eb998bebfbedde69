/*
 * Drives the motor calculator: a menu for private, commercial or fleet, a vehicle-type screen,
 * then engine power and market value. After that the add-on menu leads either to the premium
 * detail or to the add-on list. privateCar, addOns and total chain these steps. The tests cover
 * add-on pricing, input validation and the rate query. The fleet test builds ten vehicles,
 * replaying the first car's add-on screen for most of them. It then checks the fleet total and
 * what happens after a row is deleted.
 */
package com.fennolio.amiinsurance.calc;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.AddOnActivity;
import com.fennolio.amiinsurance.activities.common.AddOnMenuActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.activities.insurance.motor.MotorCommercialActivity;
import com.fennolio.amiinsurance.activities.insurance.motor.MotorDataInputActivity;
import com.fennolio.amiinsurance.activities.insurance.motor.MotorFleetActivity;
import com.fennolio.amiinsurance.activities.insurance.motor.MotorFleetListActivity;
import com.fennolio.amiinsurance.activities.insurance.motor.MotorFleetPremiumDetailActivity;
import com.fennolio.amiinsurance.activities.insurance.motor.MotorMenuActivity;
import com.fennolio.amiinsurance.activities.insurance.motor.MotorPrivateActivity;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.customView.Slidr;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MotorTest extends CalcCase {

    @Test
    public void privateCarWithEveryKindOfAddOn() {
        MotorDataInputActivity input = privateCar(calculator(MotorMenuActivity.class, "PRODUCT_MOTOR_PRIVATECAR"));
        // 1,300 cc at 20,000,000 gives a basic premium of 400,000, 2 % of the value.
        AddOnActivity addOn = addOns(input, "1300", "20000000");
        assertEquals("400,000.00", text(addOn, R.id.txt_basic_premium));
        // These three are only ticked; windscreen also needs its own value, typed into its row.
        for (String name : new String[]{"ACT OF GOD", "THIRD PARTY LIABILITY", "STRIKE RIOT AND CIVIL COMMOTION"}) check(addOn, name);
        ((EditText) check(addOn, "WINDSCREEN").findViewById(R.id.edt_addon_value)).setText("1000000");
        // 400,000 + 20,000 + 15,000 + 10,000 + 40,000 = 485,000, which the add-on screen shows
        // before Next.
        assertEquals("485,000.00", text(addOn, R.id.txt_total_premium));
        clickText(addOn, "Next");
        PremiumDetailActivity detail = follow(PremiumDetailActivity.class);
        assertEquals("Total Premium : 485,000.00", text(detail, R.id.txt_total_premium));
        // containsAll checks the name and amount rows without fixing their order or excluding
        // other rows.
        assertTrue(rows(detail.findViewById(R.id.recycler_premium)).containsAll(java.util.Arrays.asList(
                "Basic Premium", "400,000.00", "Act of god", "20,000.00", "Third party liability", "15,000.00",
                "Windscreen", "10,000.00", "Strike riot and civil commotion", "40,000.00")));
    }

    @Test
    public void inputChecksSliderAndCoinsurance() {
        MotorDataInputActivity input = privateCar(calculator(MotorMenuActivity.class, "PRODUCT_MOTOR_PRIVATECAR"));
        EditText power = input.findViewById(R.id.edt_engine_power), value = input.findViewById(R.id.edt_market_value);
        ((Slidr) input.findViewById(R.id.slidr)).setCurrentValue(13);
        assertEquals("1300", power.getText().toString());
        // Each row holds power, value and the expected error. The error is read from the power
        // field when the value is "1" and from the value field otherwise.
        String[][] cases = {{"", "1", "Required"}, {"0", "1", "Engine power must be at least 1"},
                {"60000", "1", "Engine power must not be over 50,000"}, {"1300", "", "Required"}, {"1300", "0", "Market value must be at least 1"}};
        for (String[] c : cases) {
            power.setText(c[0]);
            value.setText(c[1]);
            clickText(input, "Next");
            assertEquals(c[2], String.valueOf((c[1].equals("1") ? power : value).getError()));
        }
        // 1,300 cc at 400,000,000 with no add-ons gives 7,700,000 in total.
        assertEquals("7,700,000.00", total(input, "1300", "400,000,000"));
        // The expected SQL, with its placeholders and spacing, must match makeQuery's output
        // exactly.
        assertEquals("SELECT RATE FROM PRODUCT_MOTOR_PRIVATECAR WHERE ${SUM_INSURED} BETWEEN SUM_INSURED_FROM AND SUM_INSURED_TO "
                        + " AND ${CUBIC_CAPACITY} BETWEEN CUBIC_CAPACITY_FROM AND CUBIC_CAPACITY_TO ",
                PremiumCalcuation.makeQuery(input.getDataBase(), "PRODUCT_MOTOR_PRIVATECAR"));
    }

    @Test
    public void commercialTruckAndMobilePlant() {
        MotorMenuActivity menu = calculator(MotorMenuActivity.class, "PRODUCT_MOTOR_PRIVATECAR");
        click(menu, R.id.layout_commercial);
        click(menu, R.id.btn_next);
        MotorCommercialActivity commercial = follow(MotorCommercialActivity.class);
        click(commercial, R.id.layout_commercial_truck);
        click(commercial, R.id.btn_next);
        // A 3,000 cc truck at 20,000,000 gives 660,000.
        assertEquals("660,000.00", total(follow(MotorDataInputActivity.class), "3000", "20000000"));
        // The commercial screen is driven again after the truck run to choose the mobile plant.
        click(commercial, R.id.layout_mobile_plant);
        click(commercial, R.id.btn_next);
        MotorDataInputActivity plant = follow(MotorDataInputActivity.class);
        // The mobile plant hides engine power, so an empty power is typed below.
        assertEquals(View.GONE, plant.findViewById(R.id.edt_engine_power).getVisibility());
        assertEquals("600,000.00", total(plant, "", "20000000"));
    }

    @Test
    public void fleetOfTenWithTotal() {
        MotorMenuActivity menu = calculator(MotorMenuActivity.class, "PRODUCT_MOTOR_PRIVATECAR");
        click(menu, R.id.layout_fleet);
        click(menu, R.id.btn_next);
        click(follow(MotorFleetActivity.class), R.id.btn_add);
        // The first vehicle is a private car with the act of god add-on.
        AddOnActivity addOn = addOns(privateCar(follow(MotorMenuActivity.class)), "1300", "20000000");
        check(addOn, "ACT OF GOD");
        clickText(addOn, "Next");
        click(follow(MotorFleetListActivity.class), R.id.btn_add);
        MotorMenuActivity fleetMenu = follow(MotorMenuActivity.class);
        // A menu opened from the fleet list hides the fleet option.
        assertEquals(View.GONE, fleetMenu.findViewById(R.id.playout_fleet).getVisibility());
        MotorDataInputActivity input = privateCar(fleetMenu);
        type(input, R.id.edt_engine_power, "1300");
        type(input, R.id.edt_market_value, "20000000");
        clickText(input, "Next");
        // Next without yes gives the second car no add-ons.
        clickText(follow(AddOnMenuActivity.class), "Next");
        // i runs from 3 to 9, which is seven more vehicles, so the list then holds nine.
        for (int i = 3; i <= 9; i++) clickText(addOn, "Next"); // the first car again, each time with its add-on
        MotorFleetListActivity list = follow(MotorFleetListActivity.class);
        click(list, R.id.btn_done);
        // Done with nine vehicles is refused; one more Next below makes ten.
        assertEquals("A fleet needs at least 10 vehicles.", dialogText());
        clickText(addOn, "Next");
        list = follow(MotorFleetListActivity.class);
        RecyclerView vehicles = list.findViewById(R.id.recyclerview_fleet);
        assertEquals(10, vehicles.getAdapter().getItemCount());
        assertTrue(rows(vehicles).contains("Additional Cover - Act of god"));
        // The rows are rebound after notifyDataSetChanged before Done is pressed.
        vehicles.getAdapter().notifyDataSetChanged();
        rows(vehicles);
        click(list, R.id.btn_done);
        MotorFleetPremiumDetailActivity detail = follow(MotorFleetPremiumDetailActivity.class);
        // Nine cars with act of god at 420,000 (400,000 + 20,000) plus the second car at 400,000:
        // 3,780,000 + 400,000 = 4,180,000.
        assertEquals("Total Premium : 4,180,000.00", text(detail, R.id.txt_total_fleet_premium));
        assertTrue(rows(detail.findViewById(R.id.recycler_fleet)).contains("Private Car Premium : 420,000.00"));
        // The first row is deleted and the confirm dialog's Yes is clicked.
        vehicles.getChildAt(0).findViewById(R.id.delete_fleet_icon).performClick();
        clickText(latestDialog().findViewById(R.id.confirm_button), "Yes");
        // The second car, which has no add-on, moves up into the first row.
        assertEquals("1.", rows(vehicles).get(0));
        // The next row's number sits at index 3, so the moved-up row without an add-on contributes
        // three texts.
        assertEquals("2.", rows(vehicles).get(3));
    }

    private MotorDataInputActivity privateCar(MotorMenuActivity menu) {
        click(menu, R.id.btn_next);
        MotorPrivateActivity vehicle = follow(MotorPrivateActivity.class);
        click(vehicle, R.id.layout_car);
        click(vehicle, R.id.btn_next);
        return follow(MotorDataInputActivity.class);
    }

    private AddOnActivity addOns(MotorDataInputActivity input, String power, String value) {
        type(input, R.id.edt_engine_power, power);
        type(input, R.id.edt_market_value, value);
        clickText(input, "Next");
        AddOnMenuActivity menu = follow(AddOnMenuActivity.class);
        click(menu, R.id.textview_yes);
        clickText(menu, "Next");
        return follow(AddOnActivity.class);
    }

    /** No add-ons: the premium detail's total. */
    private String total(MotorDataInputActivity input, String power, String value) {
        type(input, R.id.edt_engine_power, power);
        type(input, R.id.edt_market_value, value);
        clickText(input, "Next");
        clickText(follow(AddOnMenuActivity.class), "Next");
        // The label prefix is removed so callers compare the bare figure.
        return text(follow(PremiumDetailActivity.class), R.id.txt_total_premium).replace("Total Premium : ", "");
    }
}
