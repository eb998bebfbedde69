/*
 * Tests of the hospital screen: partner and other hospital tabs listed by province after a
 * refresh, an error reply that arrives after the screen is gone, and the nearby tab without Play
 * services. byProvince walks one tab from the drawer to a province's single hospital, dials it,
 * and checks a search that misses and one that hits. otherHospitals runs it twice, the second time
 * against a reply stripped of addresses.
 */
package com.fennolio.amiinsurance.contact;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fennolio.amiinsurance.activities.common.hospital.HospitailDetailActivity;
import com.fennolio.amiinsurance.activities.common.hospital.HospitalActivity;
import com.fennolio.amiinsurance.activities.common.hospital.fragment.FragmentNearBy;
import com.fennolio.amiinsurance.activities.common.hospital.fragment.FragmentOther;
import com.fennolio.amiinsurance.activities.common.hospital.fragment.FragmentPartner;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HospitalTest extends ContactCase {

    /** Hospital tab -> provinces after a refresh -> one province's hospitals, dial, a search that misses and one that hits. */
    void byProvince(int tab, Class<? extends Fragment> type, int swipe, int list, List<String> provinces, String province,
                    List<String> row, String miss, String hit) throws Exception {
        HospitalActivity a = fromDrawer(R.id.nav_hospital, HospitalActivity.class);
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(tab).select();
        idle();
        View root = tab(a, type);
        pullToRefresh(root, swipe);
        // Both list tabs load from the same getHospitalList call.
        assertTrue(server.log().contains("POST /amip/ws/getHospitalList "));
        assertEquals(provinces, column(root, list));
        clickRow(root, list, province);
        HospitailDetailActivity detail = follow(HospitailDetailActivity.class);
        View d = detail.getWindow().getDecorView();
        int rows = R.id.recycler_hospital_detail;
        // The local int named rows does not affect method lookup, so rows(d, rows) calls the
        // helper on that list id.
        assertEquals(asList(row), rows(d, rows));
        assertEquals("tel:" + row.get(1), dial(row(d, rows, 0), R.id.text_phone_no).getDataString());
        search(detail, miss);
        assertEquals(0, rows(d, rows).size());
        search(detail, hit);
        assertEquals(1, rows(d, rows).size());
    }

    @Test
    public void partnerHospitals() throws Exception {
        byProvince(0, FragmentPartner.class, R.id.swipelayout_hospital, R.id.recycler_view_hospital, asList("Yangon", "Mandalay"), "Yangon",
                asList("Asia Royal Hospital", "01-555101", "No. 14, Baho Street, Sanchaung, Yangon, Kamayut, Yangon West, Yangon, Myanmar"),
                "general", "kamayut");
    }

    @Test
    public void otherHospitals() throws Exception {
        // Search ignores case: TAUNGGYI hits and royal misses the Taunggyi hospital.
        byProvince(1, FragmentOther.class, R.id.swipelayout_hospital_other, R.id.recycler_view_hospital_other, asList("Yangon", "Shan"), "Shan",
                asList("Taunggyi General Hospital", "081-555104", "Hospital Road, Taunggyi, Taunggyi, Taunggyi, Shan, Myanmar"),
                "royal", "TAUNGGYI");
        // A hospital that the server sends without an address shows no "null" for it.
        JsonArray reply = new Gson().toJsonTree(RetrofitClient.getApiService().getHospitalList().execute().body()).getAsJsonArray();
        reply.forEach(h -> h.getAsJsonObject().remove("address"));
        server.failNext("getHospitalList", 200, reply.toString());
        // Without the street part, the joined address starts with a comma and contains no null
        // text.
        byProvince(1, FragmentOther.class, R.id.swipelayout_hospital_other, R.id.recycler_view_hospital_other, asList("Yangon", "Shan"), "Shan",
                asList("Taunggyi General Hospital", "081-555104", ", Taunggyi, Taunggyi, Shan, Myanmar"), "royal", "TAUNGGYI");
    }

    @Test
    public void refreshAnsweredAfterLeaving() throws Exception {
        // Tab indices 0 and 1; each run must finish without failure though the error reply comes
        // after the screen is destroyed.
        leaveBeforeReply(HospitalActivity.class, 0, FragmentPartner.class, R.id.swipelayout_hospital, "getHospitalList");
        leaveBeforeReply(HospitalActivity.class, 1, FragmentOther.class, R.id.swipelayout_hospital_other, "getHospitalList");
    }

    @Test
    public void nearbyHospitals() {
        HospitalActivity a = fromDrawer(R.id.nav_hospital, HospitalActivity.class);
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(2).select();
        idle();
        // With no Play services the nearby tab shows the check_playservice message.
        assertEquals(a.getString(R.string.check_playservice), text(tab(a, FragmentNearBy.class), R.id.textview_playservice));
    }
}
