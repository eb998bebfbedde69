package com.fennolio.amiinsurance.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.LoginActivity;
import com.fennolio.amiinsurance.activities.common.claim_process.ClaimProcessActivity;
import com.fennolio.amiinsurance.activities.common.mycard.MyCardActivity;
import com.fennolio.amiinsurance.common.MyFirebaseMessagingService;
import com.fennolio.amiinsurance.live.R;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Linear search of the server's users array for the entry whose UserCode equals the code.
     * Returns null when none matches, so any caller that dereferences the result needs a seeded
     * code.
     */
    static JsonObject user(String code) {
        for (JsonElement e : (JsonArray) server.state().get("users"))
            if (code.equals(e.getAsJsonObject().get("UserCode").getAsString())) return e.getAsJsonObject();
        return null;
    }

    /** Pref LOGINPREFERENCE as a login leaves it. */
    static void loggedIn(Context context, String code) {
        // An unseeded code makes u null and this line throws. Otherwise it writes the stored user
        // JSON, the code, the password and the name, plus LOGIN_SUCCESS true. commit writes
        // synchronously, so the prefs hold before the next activity starts.
        JsonObject u = user(code);
        context.getSharedPreferences("LOGINPREFERENCE", 0).edit().putString("USERRES", u.toString())
                .putString("LOGINUSERCODE", code).putString("LOGINPASSWORD", u.get("Password").getAsString())
                .putString("LOGINUSERNAME", u.get("Name").getAsString()).putBoolean("LOGIN_SUCCESS", true).commit();
    }

    /**
     * Depth-first walk that clicks every Button whose text equals the given text exactly. It does
     * not stop at the first match, and views that are not Buttons are skipped even when they show
     * the text.
     */
    static void press(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) v.performClick();
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) press(((ViewGroup) v).getChildAt(i), text);
    }

    /**
     * Resolves the string resource and then searches the whole window, starting from the decor
     * view.
     */
    static void press(Activity a, int text) {
        press(a.getWindow().getDecorView(), a.getString(text));
    }

    /**
     * Returns an empty string for a null dialog, so waitUntil conditions can poll before any
     * dialog exists. A dialog without that id would throw instead.
     */
    static String dialogText(Dialog d, int id) {
        return d == null ? "" : ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields and presses login without waiting; callers poll for the outcome.
     */
    private void signIn(Activity a, String code, String password) {
        type(a, R.id.edt_user_name, code);
        type(a, R.id.edt_passwrod, password);
        press(a, R.string.menu_login);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("LOGINPREFERENCE", 0);
    }

    @Test
    public void loginOpensClaimsAndSyncsDevice() {
        // The CLASSNAME extra picks where a successful login leads; here it is the claim process
        // screen.
        LoginActivity login = start(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("CLASSNAME", "CLAIM_PROCESS_ACTIVITY"));
        signIn(login, "AMI0001", "Password1");
        waitForActivity();
        follow(ClaimProcessActivity.class);
        // The regex needs the three calls in this order in the joined log: login, then policies,
        // then syncMobileUser.
        assertTrue(server.log().toString(), server.log().toString().matches(".*accounts/login.*policies.*syncMobileUser.*"));
        JsonObject device = ((JsonObject) server.state().get("devices")).getAsJsonObject("AMI0001");
        // The synced device record must list exactly these two policy numbers, in this order.
        assertEquals("[\"AMI-HL-2023-000101\",\"AMI-HL-2023-000102\"]", device.get("policyNoList").toString());
        assertTrue(prefs().getBoolean("LOGIN_SUCCESS", false));
        // No logged message may contain the typed password.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Password1")));
    }

    @Test
    public void loginRefusesShortPasswordAndBadAccounts() {
        LoginActivity login = start(LoginActivity.class);
        // A five-character password is refused on the screen itself: the error is set on the
        // text-input layout, not shown in a dialog.
        signIn(login, "AMI0001", "Pass1");
        assertEquals(login.getString(R.string.err_password_len),
                ((TextInputLayout) login.findViewById(R.id.ti_password)).getError().toString());
        // Each row holds a user code, a password and the expected dialog message. The rows cover
        // an unknown code, a wrong password, a blank code, and the inactive, locked and policy
        // cases.
        Object[][] cases = {{"NOBODY01", "Password1", R.string.err_user_not_found}, {"AMI0001", "Password9", R.string.err_login},
                {" ", "Password1", R.string.err_invalid_user}, {"AMI0003", "Password3", R.string.err_inactivate},
                {"AMI0004", "Password4", R.string.err_lock}, {"AMI0005", "Password5", R.string.user_policy}};
        for (Object[] c : cases) {
            signIn(login, (String) c[0], (String) c[1]);
            String expected = login.getString((Integer) c[2]);
            // One activity serves every row, so the wait ends when the latest dialog's message
            // turns into this row's text. LOGIN_SUCCESS must still be unset after each failure.
            waitUntil(() -> dialogText(latestDialog(), R.id.content_text).equals(expected));
            assertFalse(prefs().getBoolean("LOGIN_SUCCESS", false));
        }
        // Six rows give six login requests, which shows that the short password above sent no
        // request.
        assertEquals(6, server.log().stream().filter(l -> l.contains("accounts/login")).count());
        // A device sync reply of the wrong shape closes the wait dialog and shows the server error.
        server.failNext("syncMobileUser", 200, "{}");
        signIn(login, "AMI0001", "Password1");
        waitUntil(() -> dialogText(latestDialog(), R.id.content_text).equals(login.getString(R.string.server_error_common)));
        assertFalse(prefs().getBoolean("LOGIN_SUCCESS", false));
        // The failed sync attempt queued no activity start.
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
        signIn(login, "AMI0001", "Password1");
        waitForActivity();
        // The retry goes through to MyCardActivity, where login leads when no CLASSNAME extra is
        // given.
        assertEquals(MyCardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromBottomBar() {
        // Seeds the prefs as a login would, so Home starts in the logged-in state.
        loggedIn(app, "AMI0001");
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        HomeActivity home = start(HomeActivity.class);
        BottomNavigationView bar = home.findViewById(R.id.bottom);
        ((BottomNavigationMenuView) bar.getChildAt(0)).getChildAt(3).performClick();
        idle();
        // The first dialog asks to confirm the logout, and the second reports success.
        assertEquals(home.getString(R.string.dialog_logout), dialogText(latestDialog(), R.id.title_text));
        latestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(home.getString(R.string.success_logout), dialogText(latestDialog(), R.id.title_text));
        latestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming the success dialog starts HomeActivity again. Afterwards LOGIN_SUCCESS is
        // false, read with true as the default so a missing key fails too. The password is empty,
        // and the bar's item reads the login title.
        follow(HomeActivity.class);
        assertFalse(prefs().getBoolean("LOGIN_SUCCESS", true));
        assertEquals("", prefs().getString("LOGINPASSWORD", null));
        assertEquals(home.getString(R.string.menu_login), bar.getMenu().findItem(R.id.menu_login).getTitle().toString());
    }

    @Test
    public void newTokenSyncsDeviceOfLoggedInUser() {
        loggedIn(app, "AMI0001");
        // Calls onNewToken directly on a service built by Robolectric. The device sync it triggers
        // finishes asynchronously, so the test polls the server state for the record.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-20");
        waitUntil(() -> ((JsonObject) server.state().get("devices")).has("AMI0001"));
        JsonObject device = ((JsonObject) server.state().get("devices")).getAsJsonObject("AMI0001");
        assertEquals("token-20", device.get("deviceId").getAsString());
        // The synced record carries the new token and both policy numbers of the user.
        assertEquals(2, device.getAsJsonArray("policyNoList").size());
    }
}
