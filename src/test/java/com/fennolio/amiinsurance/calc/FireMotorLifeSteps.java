package com.fennolio.amiinsurance.calc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.AddOnActivity;
import com.fennolio.amiinsurance.activities.common.productspec.ProductSpecActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the fire, motor, health, life and accident calculator tests. */
abstract class FireMotorLifeSteps extends AppTest {

    /** The calculator's first screen, reached from the product spec as the carousel leaves it. */
    protected <T extends Activity> T calculator(String product, Class<T> first) {
        CustomeUtil.getMap().put("PRODUCTLIST", Collections.singletonList(product));
        CustomeUtil.getMap().put("INSURANCE_TYPE", "GENERAL_INSURANCE");
        Activity spec = start(ProductSpecActivity.class, new Intent(app, ProductSpecActivity.class).putExtra("CLASSNAME", product));
        click(spec, R.id.fab_calculator);
        return follow(first);
    }

    /** Taps the carousel page that is offset pages past the first product, and opens its product spec. */
    protected ProductSpecActivity carousel(Activity carousel, int offset, String title) {
        drain();
        ViewPager pager = carousel.findViewById(R.id.viewpager_horizontal);
        rows(pager);
        pager.setCurrentItem(pager.getCurrentItem() + offset, false);
        rows(pager);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (texts(pager.getChildAt(i)).contains(title)) pager.getChildAt(i).performClick();
        return follow(ProductSpecActivity.class);
    }

    /** Drops the starts recorded so far (the home screen's permission request). */
    protected void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) ;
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

    /** Clicks the button with this label (the buttons bound by android:onClick have no id). */
    protected void press(Activity activity, String label) {
        View button = find(activity.getWindow().getDecorView(), label);
        assertTrue("no button " + label, button != null);
        button.performClick();
        idle();
    }

    private static View find(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    /** The texts a list shows once laid out. */
    protected static List<String> rows(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    protected String dialogText() {
        return ((TextView) latestDialog().findViewById(R.id.content_text)).getText().toString();
    }
}
