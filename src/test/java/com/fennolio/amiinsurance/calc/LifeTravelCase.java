package com.fennolio.amiinsurance.calc;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.activities.common.productspec.ProductSpecActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.fail;

/** Host helpers of the life and travel calculator tests: carousel page, spec screen, seek bar, date picker, result rows. */
abstract class LifeTravelCase extends AppTest {

    /** Clicks the carousel page that shows the title. */
    void page(Activity activity, int titleId) {
        ViewGroup pager = activity.findViewById(R.id.viewpager_horizontal);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (texts(pager.getChildAt(i)).contains(activity.getString(titleId))) {
                pager.getChildAt(i).performClick();
                idle();
                return;
            }
        fail("no page " + activity.getString(titleId));
    }

    /** Opens the spec screen with what the carousel page sets, then its calculator. */
    <T extends Activity> T calculator(Class<T> type, String... products) {
        CustomeUtil.getMap().put("PRODUCTLIST", new ArrayList<>(Arrays.asList(products)));
        ProductSpecActivity spec = start(ProductSpecActivity.class,
                new Intent(app, ProductSpecActivity.class).putExtra("CLASSNAME", products[0]));
        click(spec, R.id.fab_calculator);
        return follow(type);
    }

    /** Clicks the visible view with this text. */
    void press(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        if (views.isEmpty()) fail("no view " + text);
        views.get(0).performClick();
        idle();
    }

    /** Drags the seek bar (min..max) to the value, as a finger would. */
    void drag(Activity activity, int id, float min, float max, float value) {
        BubbleSeekBar bar = activity.findViewById(id);
        bar.layout(0, 0, 1000, 100);
        float left = 16 * bar.getResources().getDisplayMetrics().density;
        float x = left + (1000 - 2 * left) * (value - min) / (max - min);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
        idle();
    }

    /** Taps the date field and picks today plus the given days in its calendar. */
    void pickDate(FragmentActivity activity, int id, int daysFromToday) {
        click(activity, id);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        ((DatePickerDialog) fragment.getDialog()).date(day.getTimeInMillis());
        fragment.getDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle();
    }

    String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The latest dialog's message, runs of tabs, spaces and line breaks as one space. */
    String dialogText() {
        return ((TextView) latestDialog().findViewById(R.id.content_text)).getText().toString().replaceAll("\\s+", " ");
    }

    /** Follows to the result screen and returns its rows as "name amount". */
    List<String> premiums() {
        PremiumDetailActivity detail = follow(PremiumDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.recycler_premium);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(String.join(" ", texts(rv.getChildAt(i))));
        return out;
    }
}
