package com.fennolio.amiinsurance.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.live.R;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Host helpers of the contact, emergency and hospital tests: drawer, pull to refresh, rows, search, dial. */
abstract class ContactCase extends AppTest {

    /** Opens the drawer item from Home and follows it. */
    <T extends Activity> T fromDrawer(int navId, Class<T> type) {
        HomeActivity home = start(HomeActivity.class);
        drawer(home, navId);
        return follow(type);
    }

    /** Lays out the list and returns the texts each bound row shows. */
    static List<List<String>> rows(View root, int listId) {
        RecyclerView rv = layout(root.findViewById(listId));
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(texts(rv.getChildAt(i)));
        return out;
    }

    /** The first text of each row. */
    static List<String> column(View root, int listId) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows(root, listId)) out.add(row.get(0));
        return out;
    }

    static View row(View root, int listId, int i) {
        return ((RecyclerView) root.findViewById(listId)).getChildAt(i);
    }

    /** Clicks the list row that shows the text. */
    void clickRow(View root, int listId, String text) {
        List<List<String>> rows = rows(root, listId);
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).contains(text)) {
                row(root, listId, i).performClick();
                idle();
                return;
            }
        throw new AssertionError("no row " + text);
    }

    /** The view of the activity's fragment of that type. */
    static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type);
    }

    /** Types into the toolbar's search view. */
    void search(Activity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        idle();
    }

    /** Taps the row's phone number, picks the first number in the chooser, returns the dial intent. */
    Intent dial(View row, int phoneId) {
        row.findViewById(phoneId).performClick();
        idle();
        return pick();
    }

    /** Picks the first number in the open chooser (the dialer needs no phone permission), returns the dial intent. */
    Intent pick() {
        ListView list = ((AlertDialog) latestDialog()).getListView();
        list.performItemClick(null, 0, 0);
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Pulls to refresh on the screen's tab, leaves the screen before the reply (an error) arrives, and waits for it. */
    void leaveBeforeReply(Class<? extends FragmentActivity> type, int tab, Class<? extends Fragment> fragment, int swipe, String call) throws Exception {
        start(type); // names the screen in the task list
        ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type).setup();
        ((TabLayout) screen.get().findViewById(R.id.tablayout)).getTabAt(tab).select();
        idle();
        View root = tab(screen.get(), fragment);
        server.failNext(call, 500, "");
        new Handler(Looper.getMainLooper()).post(() -> screen.pause().stop().destroy());
        pullToRefresh(root, swipe);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
