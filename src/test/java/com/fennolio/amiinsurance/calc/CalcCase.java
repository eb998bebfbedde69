package com.fennolio.amiinsurance.calc;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.AddOnActivity;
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

/** Steps of the calculator tests: spec screen, buttons, add-ons, seek bar, date picker, dialogs and result rows. */
abstract class CalcCase extends AppTest {

    /** Opens the spec screen with what the carousel page sets, then its calculator. */
    <T extends Activity> T calculator(Class<T> type, String... products) {
        CustomeUtil.getMap().put("PRODUCTLIST", new ArrayList<>(Arrays.asList(products)));
        ProductSpecActivity spec = start(ProductSpecActivity.class,
                new Intent(app, ProductSpecActivity.class).putExtra("CLASSNAME", products[0]));
        click(spec, R.id.fab_calculator);
        return follow(type);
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
        RecyclerView rv = layout(detail.findViewById(R.id.recycler_premium));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(String.join(" ", texts(rv.getChildAt(i))));
        return out;
    }

    /** Ticks the add-on with this name and returns its row. */
    protected View check(AddOnActivity addOn, String name) {
        ListView list = addOn.findViewById(R.id.lv_addon);
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.chk_addon);
            if (box.getText().toString().equals(name)) {
                box.setChecked(true);
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no add-on " + name);
    }

    /** The texts a list shows once laid out. */
    protected static List<String> rows(View list) {
        return texts(layout(list));
    }

}
