package com.fennolio.amiinsurance.shell;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennolio.amiinsurance.AppTest;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Host helpers of the shell tests: carousel pages, pull to refresh, list rows, Wi-Fi loss. */
abstract class ShellCase extends AppTest {
    static {
        // Retrofit hands replies to the main looper only on Android ("Dalvik"), as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Swipes the carousel to the page at the index and clicks it (it shows the title). */
    void clickPage(Activity activity, int index, int titleId) {
        HorizontalInfiniteCycleViewPager pager = activity.findViewById(com.fennolio.amiinsurance.live.R.id.viewpager_horizontal);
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

    /** Clicks the visible view whose text or content description is the given one. */
    void clickText(Activity activity, CharSequence text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : views)
            if (text.toString().equals(String.valueOf(view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription()))) {
                view.performClick();
                idle();
                return;
            }
        fail("no view " + text);
    }

    /** Pulls to refresh as the user's swipe would, and waits until the spinner stops. */
    void pullToRefresh(Activity activity, int id) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(id);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
    }

    /** Lays out the list and returns the text of the given view in each bound row. */
    List<String> rows(Activity activity, int listId, int textId) {
        RecyclerView rv = activity.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        return out;
    }

    /** The activity intent the app started last, or null (the host keeps them newest first). */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity that the app started last, as the system would, and drops older starts. */
    <T extends Activity> T open(Class<T> type) {
        Intent intent = started();
        assertTrue("no activity was started", intent != null && intent.getComponent() != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        while (started() != null) ;
        return start(type, intent);
    }

    /** Tells ConnectivityHelper's Wi-Fi callback that the network is gone. */
    void offline() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks())
            if (callback.getClass().getName().endsWith("ConnectivityHelper$2"))
                callback.onLost(cm.getActiveNetwork());
    }
}
