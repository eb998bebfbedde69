/*
 * Checks that choosing Myanmar or English on the settings screen stores the locale code in the
 * MYPREF preferences, switches the toolbar and menu strings and their typeface, keeps the matching
 * radio button checked, and changes the product spec rows shown after it. A second test checks
 * that the user manual buttons launch ACTION_VIEW intents for the English and Myanmar manual URL
 * constants, and that offline they launch nothing and show a no-connection dialog instead. Both
 * tests run through AppTest helpers that start activities, click views and return the next
 * activity or started intent.
 */
package com.fennolio.amiinsurance.shell;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.SettingActivity;
import com.fennolio.amiinsurance.activities.common.UserManualActivity;
import com.fennolio.amiinsurance.activities.common.productspec.ProductSpecActivity;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SettingTest extends AppTest {

    /**
     * Myanmar is chosen first and English last, so the product spec check in between reads the
     * rows under the Myanmar locale stored at that moment.
     */
    @Test
    public void languageSwitchesStringsFontAndRows() {
        SettingActivity setting = start(SettingActivity.class);
        // English must be checked before any click, so the Myanmar click below is a real change of
        // locale.
        assertTrue(((RadioButton) setting.findViewById(R.id.radio_englishlanguage)).isChecked());
        click(setting, R.id.radio_myanmarlanguage);
        // The choice is kept under LOCALE in the MYPREF preferences (mode 0 is MODE_PRIVATE); the
        // "" default makes a missing key fail this check instead of giving null.
        assertEquals("my", app.getSharedPreferences("MYPREF", 0).getString("LOCALE", ""));
        // Later checks read the SettingActivity that follow returns, not the instance that was
        // clicked.
        setting = follow(SettingActivity.class);
        assertEquals("ဆက်တင်များ", text(setting, R.id.textview_toolbar_title));
        assertEquals("ဘာသာစကား ရွေးချယ်ပါ", text(setting, R.id.setting_menu_txt));
        // assertSame compares identity, so the menu text must use the very typeface object held by
        // MyApplication.typefaceManager, not merely an equal one.
        assertSame(MyApplication.typefaceManager.getZawgyiOne(), ((TextView) setting.findViewById(R.id.setting_menu_txt)).getTypeface());
        assertTrue(((RadioButton) setting.findViewById(R.id.radio_myanmarlanguage)).isChecked());

        // Product specs show the Myanmar rows.
        HomeActivity home = start(HomeActivity.class);
        clickPage(home, 0, R.string.menu_motor_title);
        ProductSpecActivity spec = follow(ProductSpecActivity.class);
        // List equality checks count and order, so exactly these two Myanmar titles must appear,
        // read from the title view of each row.
        assertEquals(Arrays.asList("မော်တော်ယာဉ်အာမခံ", "ကာကွယ်မှု"), rows(spec, R.id.recycler_view_product, R.id.title));

        // The click goes to the settings activity taken at the Myanmar step, which the test still
        // holds after Home and the product spec screen were started.
        click(setting, R.id.radio_englishlanguage);
        assertEquals("en", app.getSharedPreferences("MYPREF", 0).getString("LOCALE", ""));
        setting = follow(SettingActivity.class);
        assertEquals("Settings", text(setting, R.id.textview_toolbar_title));
        // Under English the menu text must use the getFutult typeface instance, again compared by
        // identity.
        assertSame(MyApplication.typefaceManager.getFutult(), ((TextView) setting.findViewById(R.id.setting_menu_txt)).getTypeface());
    }

    @Test
    public void userManualButtonsViewThePdfs() {
        UserManualActivity manual = start(UserManualActivity.class);
        clickText(manual, "English");
        // The English button must have launched an intent, and it has to be a view action whose
        // data is exactly the English manual URL constant.
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(UserManualActivity.USER_MANUAL_URL, intent.getDataString());
        clickText(manual, "Myanmar");
        assertEquals(UserManualActivity.USER_MANUAL_URL_MM, started().getDataString());
        // Offline the button only tells so.
        offline();
        // Offline, the same English button must launch nothing, so started() gives null, and a
        // dialog titled "No internet connection" must be shown instead.
        clickText(manual, "English");
        assertNull(started());
        assertEquals("No internet connection", ((TextView) latestDialog().findViewById(R.id.title_text)).getText().toString());
    }
}
