/*
 * Tests the shared navigation of the common screens: drawer items, the bottom bar, the drawer
 * header and the unread counters. Small helpers open a drawer item and return the next started
 * intent, read the counter view attached to a menu item, and read the badge text from the
 * toolbar's navigation icon by reflection. One test runs offline with no stored login and checks
 * which screens each entry opens, including the login prompt in front of the card screen. The
 * other stores a login in preferences, waits for notices to be synced, and checks the header, the
 * counters and the logout slot on later screens.
 */
package com.fennolio.amiinsurance.shell;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.AboutUsActivity;
import com.fennolio.amiinsurance.activities.common.ChangePasswordActivity;
import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.contactus.ContactUsActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.LoginActivity;
import com.fennolio.amiinsurance.activities.common.NotificationMenuActivity;
import com.fennolio.amiinsurance.activities.common.SettingActivity;
import com.fennolio.amiinsurance.activities.common.UserManualActivity;
import com.fennolio.amiinsurance.live.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.lang.reflect.Field;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTest {

    /**
     * Opens the given drawer item and returns the intent that it started, so the caller can check
     * the target screen and its extras.
     */
    private Intent select(CommonActivity activity, int id) {
        drawer(activity, id);
        return started();
    }

    /**
     * Compares by class name, because the intent names its target screen by component rather than
     * by instance.
     */
    private void assertOpens(Intent intent, Class<?> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * Each counted drawer entry carries a TextView as its action view, which holds the unread
     * count.
     */
    private TextView counter(CommonActivity activity, int id) {
        return (TextView) ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id).getActionView();
    }

    /**
     * Reads the private "text" field of the navigation icon drawable by reflection, since the icon
     * exposes no getter for its badge; an empty string means no badge is drawn.
     */
    private String badge(CommonActivity activity) throws Exception {
        Object icon = ((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon();
        Field text = icon.getClass().getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(icon);
    }

    @Test
    public void drawerAndBottomBarOpenTheirScreens() throws Exception {
        // Offline and with no stored login, the header hides change password and the bottom bar
        // offers Login.
        offline();
        HomeActivity home = start(HomeActivity.class);
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(View.GONE, header.findViewById(R.id.tv_change_password).getVisibility());
        assertTrue(texts(home.findViewById(R.id.bottom)).contains("Login"));
        // No stored notice: no badge, no counter.
        assertEquals("", badge(home));
        assertEquals(View.GONE, counter(home, R.id.nav_inbox).getVisibility());

        assertOpens(select(home, R.id.nav_setting), SettingActivity.class);
        assertOpens(select(home, R.id.nav_user_manual), UserManualActivity.class);
        Intent inbox = select(home, R.id.nav_inbox);
        assertOpens(inbox, NotificationMenuActivity.class);
        // The inbox entry opens the notification list with NOTIFICATION_TYPE set to
        // "Notification".
        assertEquals("Notification", inbox.getStringExtra("NOTIFICATION_TYPE"));
        // My card needs a login: the dialog offers it and names the destination.
        select(home, R.id.nav_mycard);
        assertEquals(home.getString(R.string.login_first), ((TextView) latestDialog().findViewById(R.id.title_text)).getText().toString());
        latestDialog().findViewById(R.id.confirm_button).performClick();
        Intent login = started();
        assertOpens(login, LoginActivity.class);
        // The login screen gets the card screen's key in CLASSNAME so that it can go on there
        // after a successful login.
        assertEquals("MY_CARD_ACTIVITY", login.getStringExtra("CLASSNAME"));

        click(home, R.id.menu_contact_us);
        assertOpens(started(), ContactUsActivity.class);
        click(home, R.id.menu_login);
        assertOpens(started(), LoginActivity.class);
        click(home, R.id.menu_about_us);
        AboutUsActivity about = follow(AboutUsActivity.class);
        assertEquals("About Us", text(about, R.id.textview_toolbar_title));
        assertTrue(texts(about.getWindow().getDecorView()).toString().contains("We offer general insurance"));
        // The About Us screen marks its own bottom bar button as selected.
        assertTrue(about.findViewById(R.id.menu_about_us).isSelected());
        about.onBackPressed();
        // Back from About Us starts HomeActivity again instead of only closing the screen.
        assertOpens(started(), HomeActivity.class);
    }

    @Test
    public void loggedInHeaderAndUnreadBadges() throws Exception {
        // These preferences stand for a completed login: the stored user reply, the code and
        // password, the display name and a success flag.
        app.getSharedPreferences("LOGINPREFERENCE", 0).edit()
                .putString("USERRES", "{\"UserCode\":\"AMI0001\",\"Name\":\"Aung Kyaw Moe\",\"IsFirstTimeLogin\":false}")
                .putString("LOGINUSERCODE", "AMI0001").putString("LOGINPASSWORD", "Password1")
                .putString("LOGINUSERNAME", "Aung Kyaw Moe").putBoolean("LOGIN_SUCCESS", true).commit();
        HomeActivity home = start(HomeActivity.class);
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Aung Kyaw Moe", ((TextView) header.findViewById(R.id.nav_textView)).getText().toString());
        assertTrue(texts(home.findViewById(R.id.bottom)).contains("Logout"));
        // The renewal inbox entry is shown only to a logged in user.
        assertTrue(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_renewal_inbox).isVisible());
        // The three notices the stand-in serves are stored unread.
        waitUntil(() -> "3".equals(counter(home, R.id.nav_inbox).getText().toString()));
        // Once unread notices are stored, the toolbar badge text becomes a dot.
        assertEquals(".", badge(home));
        waitUntil(() -> server.log().toString().contains("getRenewalNotificationListByUserCode"));

        header.findViewById(R.id.tv_change_password).performClick();
        assertOpens(started(), ChangePasswordActivity.class);
        // The next screen counts the stored renewal notices of the user.
        AboutUsActivity about = start(AboutUsActivity.class);
        // A newly started screen reads the stored renewal notices of the user to fill its own
        // counter, here two of them.
        assertEquals("2", counter(about, R.id.nav_renewal_inbox).getText().toString());
        assertEquals(View.VISIBLE, counter(about, R.id.nav_renewal_inbox).getVisibility());
        // On mobile data the header still names the user, and the bottom slot logs out.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Fires onAvailable on the app's own network callback, found by its class name, so the app
        // reacts as if a network had just connected.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks())
            if (callback.getClass().getName().endsWith("ConnectivityHelper$1")) callback.onAvailable(cm.getActiveNetwork());
        AboutUsActivity onData = start(AboutUsActivity.class);
        assertEquals(View.VISIBLE, ((NavigationView) onData.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.nav_textView).getVisibility());
        assertTrue(texts(onData.findViewById(R.id.bottom)).contains("Logout"));
    }
}
