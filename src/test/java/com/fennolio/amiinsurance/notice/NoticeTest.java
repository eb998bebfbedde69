/*
 * Tests of notices and renewal notices: inbox sync and badge counts, swipe to delete with undo,
 * read marking, date-based sync, the HTML detail page, renewing and reminding later, error dialogs
 * when calls fail, Myanmar locale text, and Firebase pushes turned into stored rows and tray
 * notifications. Tests seed and check the test server's records through server.state() and check
 * the calls made through server.log(). Private helpers open the inbox once its sync has run, save
 * a login in shared preferences, build push messages, and read badges, dialog text and row titles.
 */
package com.fennolio.amiinsurance.notice;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.NotificationDetailActivity;
import com.fennolio.amiinsurance.activities.common.NotificationMenuActivity;
import com.fennolio.amiinsurance.activities.common.SplashActivity;
import com.fennolio.amiinsurance.common.MyFirebaseMessagingService;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.RenewalNotification;
import com.fennolio.amiinsurance.model.common.User;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends AppTest {
    /**
     * Titles of the three plain notices, in the order the inbox lists them after a full sync.
     */
    private static final String N1 = "Welcome to the mobile service", N2 = "Thingyan holiday office hours", N3 = "New health plan";
    /**
     * Titles of the two renewal notices for user AMI0001.
     */
    private static final String RN1 = "Policy renewal: AMI-HL-2023-000101", RN2 = "Policy renewal: AMI-HL-2023-000102";

    @Test
    public void inboxSyncsTapMarksReadSwipeDeletesWithUndo() throws Exception {
        NotificationMenuActivity inbox = inbox();
        RecyclerView rv = inbox.findViewById(R.id.lv_noti);
        assertEquals(asList(N1, N2, N3), titles(rv));
        // The badge counts unread notices, all three at first.
        assertEquals("3", badge(inbox, R.id.nav_inbox));
        // ItemTouchHelper keeps its callback in a private field, read by reflection so a swipe can
        // be simulated without touch events.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        RecyclerView.ViewHolder swiped = rv.findViewHolderForAdapterPosition(0);
        ((ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(1))).onSwiped(swiped, ItemTouchHelper.LEFT);
        idle();
        swiped.itemView.performClick(); // a tap on the row on its way out opens nothing
        assertTrue(started() == null);
        assertEquals(asList(N2, N3), titles(rv));
        // Deleting an unread notice lowers the badge from 3 to 2.
        assertEquals("2", badge(inbox, R.id.nav_inbox));
        // The UNDO action puts the row back at its old place.
        clickText(inbox, "UNDO");
        assertEquals(asList(N1, N2, N3), titles(rv));
        // Tapping the third row reads N3, so it must look read when bound into another holder.
        rv.getChildAt(2).performClick();
        assertReadWhenRebound(rv, 0, 2);
        // A fresh Home still counts 2 unread: N3's read state persisted and N1's undone delete was
        // not lost.
        assertEquals("2", badge(start(HomeActivity.class), R.id.nav_inbox));
    }

    @Test
    public void syncByDateFetchesOnlyNewNotices() {
        // The last sync was two days ago (2 × 86,400,000 ms), so the inbox asks for notices by
        // date, and only N3 is newer.
        app.getSharedPreferences("LASTSYNCDATE", 0).edit().putLong("LASTDAY", System.currentTimeMillis() - 2 * 86400000L).commit();
        RecyclerView rv = inbox().findViewById(R.id.lv_noti);
        assertTrue(server.log().toString().contains("getNotificationByDate"));
        assertEquals(asList(N3), titles(rv));
    }

    @Test
    public void detailShowsTitleAndHtmlBody() {
        RecyclerView rv = inbox().findViewById(R.id.lv_noti);
        // Called for its layout, so the rows exist before one is clicked.
        titles(rv);
        rv.getChildAt(2).performClick();
        NotificationDetailActivity detail = follow(NotificationDetailActivity.class);
        assertEquals(N3, text(detail, R.id.txt_title));
        WebView web = detail.findViewById(R.id.web_noti_detail);
        // The body is loaded as HTML, so its bold markup is kept.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<b>critical illness treatment</b>"));
        // A plain notice shows no renewal buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.renewal_button_layout).getVisibility());
    }

    @Test
    public void renewalInboxRenewOneThenRemindLaterOnTheOther() {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        // setNotificationCount is called on each poll so the badge picks up the renewal list once
        // it has arrived.
        waitUntil(() -> {
            home.setNotificationCount();
            return "2".equals(badge(home, R.id.nav_renewal_inbox));
        });
        // The renewal list is fetched with the saved user's code.
        assertTrue(server.log().toString().contains("getRenewalNotificationListByUserCode \"AMI0001\""));
        drawer(home, R.id.nav_renewal_inbox);
        RecyclerView rv = follow(NotificationMenuActivity.class).findViewById(R.id.lv_noti);
        assertEquals(asList(RN2, RN1), titles(rv));
        rv.getChildAt(0).performClick();
        NotificationDetailActivity renew = follow(NotificationDetailActivity.class);
        // Renews RN2; the wait ends on the success dialog.
        click(renew, R.id.btn_renewal);
        waitUntil(() -> content(latestDialog()).equals(renew.getString(R.string.success_renewal)));
        // Only policy AMI-HL-2023-000102 is renewed, and the same policy is the first record
        // accepted.
        assertEquals("[\"AMI-HL-2023-000102\"]", server.state().get("renewed").toString());
        assertEquals("AMI-HL-2023-000102", ((JsonArray) server.state().get("accepted")).get(0).getAsJsonObject().get("POLICY_NO").getAsString());
        // Reopening the renewal inbox still lists both notices in the same order.
        drawer(home, R.id.nav_renewal_inbox);
        RecyclerView again = follow(NotificationMenuActivity.class).findViewById(R.id.lv_noti);
        assertEquals(asList(RN2, RN1), titles(again));
        again.getChildAt(1).performClick();
        NotificationDetailActivity detail = follow(NotificationDetailActivity.class);
        assertEquals(RN1, text(detail, R.id.txt_title));
        // RN1, not yet renewed, shows the renewal buttons.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.renewal_button_layout).getVisibility());
        click(detail, R.id.btn_remind_later);
        // Remind later is recorded once on the server, then confirmed by a dialog, after which the
        // buttons are hidden.
        waitUntil(() -> ((JsonArray) server.state().get("remindLater")).size() == 1);
        waitUntil(() -> content(latestDialog()).equals(detail.getString(R.string.alert_remind_later_content)));
        assertEquals(View.GONE, detail.findViewById(R.id.renewal_button_layout).getVisibility());
    }

    @Test
    public void renewRejectedByAmiClosesWaitDialogAndShowsError() {
        // Changes the first renewal's policy number to one the server rejects, so renewing it
        // fails.
        JsonObject rn = ((JsonArray) server.state().get("renewals")).get(0).getAsJsonObject();
        rn.getAsJsonObject("renewalPolicyDTO").addProperty("POLICY_NO", "AMI-HL-2023-999999");
        Intent intent = new Intent(app, NotificationDetailActivity.class)
                .putExtra("NOTIFICATION", new Gson().fromJson(rn, RenewalNotification.class))
                .putExtra("ACTIVITY_NAME", NotificationMenuActivity.class.getName());
        start(HomeActivity.class);
        NotificationDetailActivity detail = start(NotificationDetailActivity.class, intent);
        click(detail, R.id.btn_renewal);
        waitUntil(() -> content(latestDialog()).equals(detail.getString(R.string.server_error)));
        // Every other dialog, the wait dialog included, must be closed; a failure message lists
        // the texts of any dialog left open.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(texts(shown.getWindow().getDecorView()).toString(), shown != latestDialog() && shown.isShowing());
        assertEquals(0, ((JsonArray) server.state().get("renewed")).size());
    }

    @Test
    public void renewOrRemindFailuresShowTheError() {
        start(HomeActivity.class);
        RenewalNotification rn = new Gson().fromJson(((JsonArray) server.state().get("renewals")).get(0), RenewalNotification.class);
        NotificationDetailActivity detail = start(NotificationDetailActivity.class, new Intent(app, NotificationDetailActivity.class)
                .putExtra("NOTIFICATION", rn).putExtra("ACTIVITY_NAME", NotificationMenuActivity.class.getName()));
        // Renew is tried twice, failing first at renewal/Accept and then at renewPolicy, and
        // remind later once, so each call's failure is shown.
        String[] calls = {"renewal/Accept", "renewPolicy", "remindLaterNotification"};
        int[] buttons = {R.id.btn_renewal, R.id.btn_renewal, R.id.btn_remind_later};
        for (int i = 0; i < calls.length; i++) {
            server.failNext(calls[i], 500, "");
            // Keeps the dialog shown before the click so each wait needs a new error dialog, not
            // the one left by the previous round.
            Dialog before = latestDialog();
            click(detail, buttons[i]);
            waitUntil(() -> latestDialog() != before && content(latestDialog()).equals(detail.getString(R.string.server_error)));
        }
        // No failed round changes the server's records.
        assertEquals(0, ((JsonArray) server.state().get("renewed")).size());
        assertEquals(0, ((JsonArray) server.state().get("remindLater")).size());
    }

    @Test
    public void myanmarRenewalNoticesShowDecodedText() {
        // LOCALE my selects the Myanmar texts.
        app.getSharedPreferences("MYPREF", 0).edit().putString("LOCALE", "my").commit();
        loggedIn();
        // Splash started with a renewal notiType and id, as from a tray tap, goes through Home to
        // that notice's detail.
        start(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("notiType", "RenewalNotification").putExtra("notiId", "RN1"));
        waitForActivity();
        HomeActivity home = follow(HomeActivity.class);
        NotificationDetailActivity detail = follow(NotificationDetailActivity.class);
        // The title and body are in Myanmar and keep the policy number.
        assertEquals("မူဝါဒ သက်တမ်းတိုးရန် AMI-HL-2023-000101", text(detail, R.id.txt_title));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_noti_detail)).getLastLoadDataWithBaseURL().data
                .contains("<p>သင့်မူဝါဒ <b>AMI-HL-2023-000101</b> သက်တမ်း ကုန်ဆုံးတော့မည်။</p>"));
        // Waits for the renewal list fetch before opening the renewal inbox.
        waitUntil(() -> server.log().toString().contains("getRenewalNotificationListByUserCode"));
        drawer(home, R.id.nav_renewal_inbox);
        RecyclerView rv = follow(NotificationMenuActivity.class).findViewById(R.id.lv_noti);
        assertEquals(asList("မူဝါဒ သက်တမ်းတိုးရန် AMI-HL-2023-000102", "မူဝါဒ သက်တမ်းတိုးရန် AMI-HL-2023-000101"), titles(rv));
        // No toast was raised along the way.
        assertEquals(0, ShadowToast.shownToastCount());
        // Row 1 (RN1) was opened above, so binding it into row 0's holder must show it read.
        assertReadWhenRebound(rv, 0, 1);
    }

    /** Binds the row at position to the holder of an unread row, as the list does when it recycles the view. */
    @SuppressWarnings("unchecked")
    private void assertReadWhenRebound(RecyclerView rv, int unread, int position) {
        // Read state is checked by the icon's tag, which holds the drawable id set on it, and by
        // the foreground's grey colour.
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(unread);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).onBindViewHolder(row, position);
        assertEquals(R.drawable.noti_read, row.itemView.findViewById(R.id.img_noti).getTag());
        assertEquals(app.getColor(R.color.gray_noti), ((ColorDrawable) row.itemView.findViewById(R.id.view_foreground).getBackground()).getColor());
    }

    @Test
    public void pushStoresNotifiesAndTrayTapOpensDetail() {
        // LASTDAY set to now keeps the inbox from fetching other notices, so it holds only what
        // the push stores.
        app.getSharedPreferences("LASTSYNCDATE", 0).edit().putLong("LASTDAY", System.currentTimeMillis()).commit();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push("Notification", "N2"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Waits until exactly one notification is posted.
        waitUntil(() -> shadowOf(nm).size() == 1);
        android.app.Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // The tray title comes from the push's gcm.n.title field.
        assertEquals("Holiday hours", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        // The tray tap's saved intent, started as is, opens the detail of N2.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(N2, text(start(NotificationDetailActivity.class, tap), R.id.txt_title));
        Intent inbox = new Intent(app, NotificationMenuActivity.class).putExtra("NOTIFICATION_TYPE", "Notification");
        NotificationMenuActivity menu = start(NotificationMenuActivity.class, inbox);
        assertEquals(asList(N2), titles(menu.findViewById(R.id.lv_noti)));
        // Once the inbox is open, no unread badge is visible.
        assertEquals("", badge(menu, R.id.nav_inbox));
        // A Splash start with notiType and notiId routes to that notice's detail.
        start(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("notiType", "Notification").putExtra("notiId", "N3"));
        waitForActivity();
        assertEquals(N3, text(follow(NotificationDetailActivity.class), R.id.txt_title));
    }

    @Test
    public void renewalPushOpensHomeFromTray() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push("RenewalNotification", "RN1"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        waitUntil(() -> shadowOf(nm).size() == 1);
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // A renewal push's tray tap targets Home, not the detail.
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        start(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("notiType", "RenewalNotification").putExtra("notiId", "RN1"));
        waitForActivity();
        HomeActivity home = follow(HomeActivity.class);
        // With no saved login, Home asks the user to log in first.
        assertEquals(home.getString(R.string.login_first), content(latestDialog()));
    }

    @Test
    public void twoPushesAtOnceAreBothStored() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The first record stored closes the service's database helper; the second opens it again.
        service.onMessageReceived(push("Notification", "N2"));
        service.onMessageReceived(push("Notification", "N3"));
        // One broadcast on arrival and one once stored, for each push.
        waitUntil(() -> shadowOf(app).getBroadcastIntents().size() == 4);
    }

    private NotificationMenuActivity inbox() {
        HomeActivity home = start(HomeActivity.class);
        // Waits until LASTDAY has been written within the last 60,000 ms, so a sync has run before
        // the inbox opens.
        waitUntil(() -> app.getSharedPreferences("LASTSYNCDATE", 0).getLong("LASTDAY", -1) > System.currentTimeMillis() - 60000);
        drawer(home, R.id.nav_inbox);
        return follow(NotificationMenuActivity.class);
    }

    /** Stores the login as LoginActivity.saveLoginUserPref does (the user JSON is the stand-in's login reply). */
    private void loggedIn() {
        // Picks user AMI0001 from the test server's users.
        User user = null;
        for (JsonElement row : (JsonArray) server.state().get("users"))
            if (row.getAsJsonObject().get("UserCode").getAsString().equals("AMI0001")) user = new Gson().fromJson(row, User.class);
        app.getSharedPreferences("LOGINPREFERENCE", 0).edit().putString("USERRES", new Gson().toJson(user))
                .putString("LOGINUSERCODE", user.getUserCode()).putString("LOGINPASSWORD", user.getPassword())
                .putBoolean("LOGINFIRSTTIME", user.isFirstTimeLogin()).putString("LOGINUSERNAME", user.getName())
                .putBoolean("LOGIN_SUCCESS", true).commit();
    }

    private static RemoteMessage push(String type, String id) {
        // Builds a data message carrying notiType and notiId, plus the notification title and body
        // read into the tray.
        return new RemoteMessage.Builder("server@fcm").addData("notiType", type).addData("notiId", id)
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Holiday hours").addData("gcm.n.body", "Tap to read").build();
    }

    private static String badge(CommonActivity activity, int item) {
        TextView counter = (TextView) ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(item).getActionView();
        // A hidden counter reads as an empty badge, so no unread shows as "".
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
    }

    private static String content(Dialog dialog) {
        // Reads the dialog's content_text view.
        return ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
    }

    private static List<String> titles(RecyclerView rv) {
        // Lays out first so the child views exist.
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.txt_noti)).getText().toString());
        return out;
    }
}
