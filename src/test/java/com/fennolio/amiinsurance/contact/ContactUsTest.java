/*
 * Tests of the contact screen's three tabs: all branches, information-centre kiosks and nearby
 * agencies. Lists start empty and fill on pull to refresh from the test server's getBranchList
 * call. Rows, map and dial intents, and toolbar search are checked through ContactCase's helpers.
 * Rows edited straight in the database are reloaded by a fresh activity and rebound, to catch
 * values hidden on a reused view. The nearby tab is tested without Play services by feeding
 * GetNearbyPlacesData a local HTTP server and a GoogleMap over a recording proxy.
 */
package com.fennolio.amiinsurance.contact;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.contactus.ContactUsActivity;
import com.fennolio.amiinsurance.activities.common.contactus.GetNearbyPlacesData;
import com.fennolio.amiinsurance.activities.common.contactus.fragment.AllBranchFragment;
import com.fennolio.amiinsurance.activities.common.contactus.fragment.InformationCenterFragment;
import com.fennolio.amiinsurance.activities.common.contactus.fragment.NearByBranchFragment;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Branch;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsTest extends ContactCase {
    /**
     * The branch and kiosk tabs share this RecyclerView id, so one constant serves both.
     */
    static final int LIST = R.id.recycler_view_allbranch;

    ContactUsActivity open() {
        // Reached through the bottom navigation's contact item, not the drawer.
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bottom)).setSelectedItemId(R.id.menu_contact_us);
        idle();
        return follow(ContactUsActivity.class);
    }

    View kiosks(ContactUsActivity a) {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(2).select();
        idle();
        return tab(a, InformationCenterFragment.class);
    }

    /** The texts row 0's view shows once bound to row 1, as when the list reuses a row scrolled away. */
    static List<String> reused(View tab) {
        // Called for its layout, so holders for positions 0 and 1 exist.
        rows(tab, LIST);
        RecyclerView rv = tab.findViewById(LIST);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(0);
        // Binding position 1 into position 0's holder does what recycling does, so any view hidden
        // for row 0 must show again when row 1 has a value for it.
        rv.getAdapter().bindViewHolder(holder, 1);
        return texts(holder.itemView);
    }

    @Test
    public void branches() throws Exception {
        ContactUsActivity a = open();
        View tab = tab(a, AllBranchFragment.class);
        // Nothing is listed before the first refresh.
        assertEquals(0, rows(tab, LIST).size());
        pullToRefresh(tab, R.id.swipelayout_allbranch);
        assertTrue(server.log().contains("POST /amip/ws/getBranchList "));
        assertEquals(asList("Head Office", "Mandalay Regional Office", "Taunggyi Branch", "Lanmadaw Branch"), column(tab, LIST));
        // A branch row shows name, a comma-joined address, phone and e-mail, in that order.
        assertEquals(asList("Head Office", "No. 1, Pyay Road, Kamayut Township, Yangon, Kamayut, Yangon West, Yangon, Myanmar",
                "01-555001", "ho@example.com"), rows(tab, LIST).get(0));
        row(tab, LIST, 0).findViewById(R.id.image_location).performClick();
        // The location icon opens a maps link built from the branch's coordinates.
        assertEquals("https://maps.google.com/?q=16.8235,96.131", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("tel:01-555001", dial(row(tab, LIST, 0), R.id.text_phone_no).getDataString());
        // Search ignores case: MANDALAY keeps only the Mandalay row, and the empty query below
        // restores all four.
        search(a, "MANDALAY");
        assertEquals(asList("Mandalay Regional Office"), column(tab, LIST));
        search(a, "");
        assertEquals(4, rows(tab, LIST).size());

        // Phone and e-mail hidden for one row show again when its view is reused for the next.
        a.getDataBase().execSQL("UPDATE BRANCH SET PHONE = '', EMAIL = '' WHERE ID = 'BR1'");
        // A fresh activity reads the edited rows from the database; four texts after rebinding
        // means phone and e-mail came back.
        assertEquals(4, reused(tab(start(ContactUsActivity.class), AllBranchFragment.class)).size());
    }

    @Test
    public void kiosks() throws Exception {
        ContactUsActivity a = open();
        View tab = kiosks(a);
        pullToRefresh(tab, R.id.swipelayout_allbranch);
        assertEquals(asList("Junction City Service Kiosk"), column(tab, LIST));
        assertEquals("tel:01-555010", dial(row(tab, LIST, 0), R.id.text_phone_no).getDataString());
        // The kiosk tab lists only kiosks, so the Head Office branch must not match here.
        search(a, "head");
        assertEquals(0, rows(tab, LIST).size());
        // The kiosk's name contains no level 2, so this hit shows the search also matches the
        // row's other texts.
        search(a, "level 2");
        assertEquals(1, rows(tab, LIST).size());

        // Gives the kiosk tab a second row whose blank fields hide views, so rebinding shows
        // whether those views come back.
        a.getDataBase().execSQL("UPDATE BRANCH SET CONTACTTYPE = 'CUSTOMERSERVICE_KIOSK', ADDRESS = '', PHONE = '', EMAIL = '' WHERE ID = 'BR4'");
        assertEquals(4, reused(kiosks(start(ContactUsActivity.class))).size());

        // A kiosk that the server sends without an address shows no address.
        List<Branch> reply = RetrofitClient.getApiService().getBranchList().execute().body();
        reply.forEach(b -> b.setAddress(null));
        server.failNext("getBranchList", 200, new Gson().toJson(reply));
        pullToRefresh(tab, R.id.swipelayout_allbranch);
        // Only name, phone and e-mail remain among the row's texts, so no address text is shown.
        assertEquals(asList("Junction City Service Kiosk", "01-555010", "ks1@example.com"), rows(tab, LIST).get(0));
    }

    @Test
    public void refreshAnsweredAfterLeaving() throws Exception {
        // Tabs 0 and 2 in turn; each run must finish without failure even though the error reply
        // reaches a screen already destroyed.
        leaveBeforeReply(ContactUsActivity.class, 0, AllBranchFragment.class, R.id.swipelayout_allbranch, "getBranchList");
        leaveBeforeReply(ContactUsActivity.class, 2, InformationCenterFragment.class, R.id.swipelayout_allbranch, "getBranchList");
    }

    @Test
    public void nearbyAgencies() throws Exception {
        ContactUsActivity a = open();
        // Without Play services the nearby tab shows the check_playservice message, yet it still
        // asks for location permission.
        assertEquals(a.getString(R.string.check_playservice), text(tab(a, NearByBranchFragment.class), R.id.textview_playservice));
        assertEquals(NearByBranchFragment.MY_PERMISSIONS_REQUEST_LOCATION, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Request code 99 is passed as given; a denial must raise the permission denied toast.
        a.onRequestPermissionsResult(99, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(fine);
        a.onRequestPermissionsResult(99, fine, new int[]{PackageManager.PERMISSION_GRANTED});

        // A Places reply served on loopback becomes one marker per place, the camera on the first.
        HttpServer places = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        places.createContext("/", x -> {
            byte[] body = ("{\"results\":[{\"geometry\":{\"location\":{\"lat\":16.8,\"lng\":96.15}},\"name\":\"A\",\"vicinity\":\"Pyay Rd\"},"
                    + "{\"geometry\":{\"location\":{\"lat\":16.9,\"lng\":96.2}},\"name\":\"B\",\"vicinity\":\"Insein\"}]}").getBytes("UTF-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        places.start();
        List<String> calls = new ArrayList<>();
        try {
            // GetNearbyPlacesData gets the map, the places URL and the place type; its result is
            // awaited as three recorded map calls, not assumed when execute returns.
            new GetNearbyPlacesData().execute(map(calls), "http://127.0.0.1:" + places.getAddress().getPort() + "/json", "insurance_agency");
            waitUntil(() -> calls.size() == 3);
        } finally {
            // Stops the server even if the wait fails, freeing the port.
            places.stop(0);
        }
        // The camera moves right after the first marker and not after the second: marker A, camera
        // at A, then marker B.
        assertEquals(asList("A : Pyay Rd lat/lng: (16.8,96.15)", "camera lat/lng: (16.8,96.15)", "B : Insein lat/lng: (16.9,96.2)"), calls);
    }

    /** A GoogleMap over a recording delegate: a real one needs Play services. */
    static GoogleMap map(List<String> calls) {
        // Camera updates are built through a proxy factory whose every method wraps its first
        // argument, so moveCamera later receives a wrapper around the LatLng, which the map proxy
        // unwraps and records.
        ClassLoader loader = GoogleMap.class.getClassLoader();
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(loader,
                new Class<?>[]{ICameraUpdateFactoryDelegate.class}, (p, m, args) -> ObjectWrapper.wrap(args[0])));
        // Records addMarker as title and position and moveCamera as the unwrapped target, and
        // returns null for every call.
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(loader, new Class<?>[]{IGoogleMapDelegate.class}, (p, m, args) -> {
            if (m.getName().equals("addMarker"))
                calls.add(((MarkerOptions) args[0]).getTitle() + " " + ((MarkerOptions) args[0]).getPosition());
            if (m.getName().equals("moveCamera"))
                calls.add("camera " + ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            return null;
        }));
    }
}
