package com.fennolio.amiinsurance;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for every test: the server stand-in, Firebase's init provider, Wi-Fi, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server = StubServer.start(0);

    static {
        System.setProperty("tat.api", "http://127.0.0.1:" + server.port() + "/amip/ws/");
        System.setProperty("ami.api", "http://127.0.0.1:" + server.port() + "/");
        // Outside hosts (the store page, Google's APIs) go to a closed local port and fail at once;
        // loopback is never proxied.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        // Retrofit hands its replies to the main looper only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected Application app;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        server.reset();
        CustomeUtil.getMap().clear();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fennolio.amiinsurance.live.firebaseinitprovider");
        wifi();
    }

    /** Tells ConnectivityHelper's Wi-Fi callback (its second one) that a Wi-Fi network is there. */
    protected void wifi() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks())
            if (callback.getClass().getName().endsWith("ConnectivityHelper$2"))
                callback.onAvailable(cm.getActiveNetwork());
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // The system's task list names the activity on top, which CommonActivity reads.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = new ComponentName(app.getPackageName(), type.getName());
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the app started last, as the system would, and drops older starts. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> type) {
        Intent intent = null;
        for (Intent next; (next = started()) != null; ) // newest first; permission prompts name no class
            if (intent == null && next.getComponent() != null) intent = next;
        assertTrue("no activity was started", intent != null && intent.getComponent() != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server replies and tasks arrive on it). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void waitForActivity() {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text that a view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Picks the drawer item as the user's tap would. */
    protected void drawer(CommonActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        idle();
    }

    /** Swipes the carousel to the page at the index and clicks it (it shows the title). */
    protected void clickPage(Activity activity, int index, int titleId) {
        HorizontalInfiniteCycleViewPager pager = activity.findViewById(R.id.viewpager_horizontal);
        pager.setCurrentItem(pager.getCurrentItem() - pager.getRealItem() + index, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++)
            if (texts(pager.getChildAt(i)).contains(activity.getString(titleId))) {
                pager.getChildAt(i).performClick();
                idle();
                return;
            }
        fail("no page " + activity.getString(titleId));
    }

    /** Clicks the visible view in the activity whose text or content description is the given one. */
    protected void clickText(Activity activity, CharSequence text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view under the root that shows the text, a clickable one first. */
    protected void clickText(View root, CharSequence text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View hit = null;
        for (View view : views)
            if (text.toString().equals(String.valueOf(view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription()))
                    && (hit == null || view.isClickable() && !hit.isClickable()))
                hit = view;
        assertTrue("no view " + text, hit != null);
        hit.performClick();
        idle();
    }

    /** Pulls to refresh as the user's swipe would, and waits until the spinner stops. */
    protected void pullToRefresh(View root, int id) throws Exception {
        SwipeRefreshLayout swipe = root.findViewById(id);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
    }

    /** Measures and lays out the view on a phone-sized screen, so that lists bind their rows. */
    protected static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** Lays out the list and returns the text of the given view in each bound row. */
    protected List<String> rows(Activity activity, int listId, int textId) {
        RecyclerView rv = layout(activity.findViewById(listId));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        return out;
    }

    /** The activity intent the app started last, or null (the host keeps them newest first). */
    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Tells ConnectivityHelper's Wi-Fi callback that the network is gone. */
    protected void offline() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks())
            if (callback.getClass().getName().endsWith("ConnectivityHelper$2"))
                callback.onLost(cm.getActiveNetwork());
    }
}
