/*
 * Tests of the emergency screens: ambulance, oxygen and blood-donation lists grouped by province,
 * and the emergency numbers screen. byProvince runs one shared path for the three province lists:
 * open the menu from the drawer, refresh, check the server call and provinces, open one province,
 * check its single row, dial it and search. emergencyNumbers covers the police number chooser and
 * the Yangon contact list, including a reply with sparse fields.
 */
package com.fennolio.amiinsurance.contact;

import android.app.Activity;
import android.view.View;

import com.fennolio.amiinsurance.activities.common.emergency.BloodDonationDetailActivity;
import com.fennolio.amiinsurance.activities.common.emergency.BloodDonationMenuActivity;
import com.fennolio.amiinsurance.activities.common.emergency.EmergencyAblDetailActivity;
import com.fennolio.amiinsurance.activities.common.emergency.EmergencyAmbulanceMenuActivity;
import com.fennolio.amiinsurance.activities.common.emergency.EmergencyCallActivity;
import com.fennolio.amiinsurance.activities.common.emergency.EmergencyCallDetailActivity;
import com.fennolio.amiinsurance.activities.common.emergency.EmergencyMenuActivity;
import com.fennolio.amiinsurance.activities.common.emergency.OxygenRentDetailActivity;
import com.fennolio.amiinsurance.activities.common.emergency.OxygenRentMenuActivity;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EmergencyTest extends ContactCase {

    /** Menu item -> provinces after a refresh -> one province's rows, dial, a search that misses and one that hits. */
    void byProvince(int item, Class<? extends Activity> menu, int swipe, String call, List<String> provinces, String province,
                    Class<? extends Activity> detail, int list, List<String> row, String miss, String hit) throws Exception {
        // Opens the emergency menu from Home's drawer and clicks the item view that leads to this
        // list's menu activity.
        click(fromDrawer(R.id.nav_emergency, EmergencyMenuActivity.class), item);
        // The list sits in the activity layout, so the decor view serves as root for the
        // ContactCase helpers.
        View root = follow(menu).getWindow().getDecorView();
        assertEquals(0, rows(root, R.id.recycler_view_emergency).size());
        pullToRefresh(root, swipe);
        assertTrue(server.log().contains("POST /amip/ws/" + call + " "));
        // The province column must equal the given list exactly, order included.
        assertEquals(provinces, column(root, R.id.recycler_view_emergency));
        clickRow(root, R.id.recycler_view_emergency, province);
        Activity a = follow(detail);
        View d = a.getWindow().getDecorView();
        // The province's detail list holds exactly this one row; its second text is the phone
        // number dialled below.
        assertEquals(asList(row), rows(d, list));
        assertEquals("tel:" + row.get(1), dial(row(d, list, 0), R.id.text_phone_no).getDataString());
        // A miss leaves no rows, and the next query must again yield one row, so each search
        // filters the full list, not the last result.
        search(a, miss);
        assertEquals(0, rows(d, list).size());
        search(a, hit);
        assertEquals(1, rows(d, list).size());
    }

    @Test
    public void ambulances() throws Exception {
        // Search ignores case: yangon misses the Mandalay ambulance and FUNERAL hits it.
        byProvince(R.id.layout_ambulance, EmergencyAmbulanceMenuActivity.class, R.id.swipelayout_emergency_ambulance, "getAmbulanceList",
                asList("Yangon", "Mandalay", "Shan"), "Mandalay", EmergencyAblDetailActivity.class, R.id.recycler_emergency_detail,
                asList("Mandalay Free Funeral and Ambulance", "09-555202"), "yangon", "FUNERAL");
    }

    @Test
    public void oxygen() throws Exception {
        byProvince(R.id.layout_oxygen, OxygenRentMenuActivity.class, R.id.swipelayout_emergency_oxygen, "getOxygenrentingList",
                asList("Yangon", "Mandalay"), "Yangon", OxygenRentDetailActivity.class, R.id.recycler_oxygen_detail,
                asList("Kamayut Oxygen Supply", "09-555301"), "golden", "kamayut");
    }

    @Test
    public void bloodDonation() throws Exception {
        byProvince(R.id.layout_blood, BloodDonationMenuActivity.class, R.id.swipelayout_emergency_blooddonation, "getBloodDonationList",
                asList("Yangon", "Mandalay", "Shan"), "Shan", BloodDonationDetailActivity.class, R.id.recycler_blooddonation_detail,
                asList("Taunggyi Blood Donor Group", "081-555403"), "bank", "donor");
    }

    @Test
    public void emergencyNumbers() throws Exception {
        click(fromDrawer(R.id.nav_emergency, EmergencyMenuActivity.class), R.id.layout_help);
        EmergencyCallActivity calls = follow(EmergencyCallActivity.class);
        click(calls, R.id.layout_police);
        // The police item opens the number chooser directly, and its first entry dials 199.
        assertEquals("tel:199", pick().getDataString());

        click(calls, R.id.layout_emergencyyangon);
        EmergencyCallDetailActivity detail = follow(EmergencyCallDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        int list = R.id.recycler_emergency_calldetail;
        assertEquals(0, rows(root, list).size());
        pullToRefresh(root, R.id.swipelayout_emergency_calldetail);
        assertTrue(server.log().contains("POST /amip/ws/getEmgerencyContactList "));
        // The Yangon contact row shows name, phone and address.
        assertEquals(asList(asList("Fire Brigade", "191", "Bo Aung Kyaw Street, Yangon")), rows(root, list));
        assertEquals("tel:191", dial(row(root, list, 0), R.id.text_phone_no).getDataString());
        // A search after the refresh filters the refreshed rows.
        search(detail, "fire");
        assertEquals(1, rows(root, list).size());
        search(detail, "police");
        assertEquals(0, rows(root, list).size());
        // A contact that comes without a description or address is still stored.
        server.failNext("getEmgerencyContactList", 200, "[{\"id\":\"EC1\",\"name\":\"Fire%20Brigade\",\"phoneNo\":\"191\",\"language\":\"ENGLISH\",\"provinceStatus\":\"YANGON\",\"version\":1}]");
        // Clears the search first so the refreshed list is not filtered.
        search(detail, "");
        pullToRefresh(root, R.id.swipelayout_emergency_calldetail);
        assertEquals(asList(asList("Fire Brigade", "191")), rows(root, list));
    }
}
