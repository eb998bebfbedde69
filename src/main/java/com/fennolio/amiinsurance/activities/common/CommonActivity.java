/*
 * Activity that sets up a toolbar with a navigation drawer, a four-item bottom navigation bar,
 * locale-dependent fonts, common dialogs and a local store of server notifications. onCreate reads
 * the locale and login preferences, binds the shared views and opens the database. While online,
 * it then pulls notifications into the SQLite Notification table, and renewal notices for a
 * logged-in user. Login state is read first from the in-memory map in CustomeUtil and otherwise
 * from the LOGINPREFERENCE preferences, and the drawer header, bottom bar and drawer items are
 * redrawn from it. Unread counts are recomputed from the database after each sync and on every
 * "NEW NOTIFICATION ARRIVE" broadcast or messaging-service callback.
 */
package com.fennolio.amiinsurance.activities.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.claim_process.ClaimProcessActivity;
import com.fennolio.amiinsurance.activities.common.contactus.ContactUsActivity;
import com.fennolio.amiinsurance.activities.common.emergency.EmergencyMenuActivity;
import com.fennolio.amiinsurance.activities.common.hospital.HospitalActivity;
import com.fennolio.amiinsurance.activities.common.mycard.MyCardActivity;
import com.fennolio.amiinsurance.common.BadgeDrawerArrowDrawable;
import com.fennolio.amiinsurance.common.CustomTypefaceSpan;
import com.fennolio.amiinsurance.common.Database.CommonDatabase;
import com.fennolio.amiinsurance.common.MyFirebaseMessagingService;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.ApiService;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.Notification;
import com.fennolio.amiinsurance.model.common.RenewalNotification;
import com.fennolio.amiinsurance.model.common.User;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Period;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the drawer's item listener and the messaging service's NotiListener, whose
 * setNotificationCount callback lets that service refresh the badge counts from the database.
 */
public class CommonActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, MyFirebaseMessagingService.NotiListener {

    /**
     * Opened lazily by getDataBase, which findByID calls during onCreate; every query method in
     * this class reads the field directly, so none of them may run before findByID.
     */
    public SQLiteDatabase database;
    private ActionBarDrawerToggle toggle;
    private TextView txt_menu_title;
    private NavigationView navigationView;
    /**
     * Static and set from the MYPREF "LOCALE" preference in onCreate, defaulting to "en". It is
     * shared by every instance and by the static setTypeFaceToDialog, which reads it without a
     * null check, so some activity's onCreate must have run first. Only "my" and "en" are tested
     * anywhere in this class.
     */
    public static String localLanguage;
    /**
     * Cached login state from the shared map or preferences; setNotificationCount and the logout
     * dialog overwrite it, and both navigation listeners branch on it.
     */
    private boolean isLogin;
    private TextView tv_change_password, tv_welcome, nav_textView;
    private BottomNavigationView bottomNavigationView;
    /**
     * Only set by changenavigationheader from the in-memory user; when it is still false at the
     * end of onCreate, the header user name becomes a link to the profile screen.
     */
    private boolean firstTimeLogin;
    /**
     * Replaced by a new drawable on every showNotificationCount call and installed as the drawer
     * toggle's arrow icon.
     */
    private BadgeDrawerArrowDrawable badgeDrawable;
    /**
     * Backed by the LOGINPREFERENCE file, which this class reads for LOGIN_SUCCESS, LOGINPASSWORD,
     * LOGINUSERNAME, LOGINFIRSTTIME and the user JSON under USERRES.
     */
    protected SharedPreferences loginPreferences;
    /**
     * Taken from the shared map's USER entry, or parsed from USERRES in onCreate when logged in
     * and online; the drawer's claim-process and my-card items test it for null.
     */
    private User user;

    /**
     * Applies the Zawgyi font to the title, content and both buttons of an already shown dialog
     * when the locale is "my", and clears the content gravity with NO_GRAVITY; other locales leave
     * the dialog untouched. A null dialog is ignored, but localLanguage must already be set.
     */
    public static void setTypeFaceToDialog(SweetAlertDialog sweetAlertDialog) {
        if (sweetAlertDialog == null) return;
        if (localLanguage.equals("my")) {
            TextView txtTitle = sweetAlertDialog.findViewById(R.id.title_text);
            txtTitle.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            TextView txtContent = sweetAlertDialog.findViewById(R.id.content_text);
            txtContent.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

            Button btnConfirm = sweetAlertDialog.findViewById(R.id.confirm_button);
            btnConfirm.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

            Button btnCancel = sweetAlertDialog.findViewById(R.id.cancel_button);
            btnCancel.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

            txtContent.setGravity(Gravity.NO_GRAVITY);
        }
    }

    /**
     * Wraps the base context with the chosen locale before the activity uses it, so resource
     * strings, including those that changenav and changeBottomMenuFont reload, resolve in that
     * language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyApplication.localeManager.setLocale(newBase));
    }

    /**
     * Rebuilds the user stored as JSON under USERRES; returns null when nothing was saved, since
     * the empty-string default fails the isEmpty test.
     */
    @Nullable
    protected User getSavedUser() {
        String userJson = loginPreferences.getString("USERRES", "");
        if (!userJson.isEmpty()) {
            Gson gson = new Gson();
            return gson.fromJson(userJson, User.class);
        }
        return null;
    }

    /**
     * Marks one bottom bar item checked or unchecked and gives its icon and label the same colour
     * list; disableShiftMode uses this to highlight the current screen's item.
     */
    @SuppressLint("RestrictedApi")
    public void bottomMenuItemColor(BottomNavigationItemView itemView, boolean checked, ColorStateList colorStateList) {
        itemView.setChecked(checked);
        itemView.setIconTintList(colorStateList);
        itemView.setTextColor(colorStateList);
    }

    /**
     * Shows a modal progress dialog and returns it so the caller can dismiss it;
     * setCancelable(false) blocks back-button dismissal. Fonts are applied after show() because
     * setTypeFaceToDialog looks the dialog's views up by id, and they exist only once the dialog
     * has been created.
     */
    protected SweetAlertDialog showWaitDialog() {
        SweetAlertDialog loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setTitleText("Please Wait....");
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        setTypeFaceToDialog(loadingDialog);
        return loadingDialog;
    }

    /**
     * Walks the tree depth first and returns every TextView leaf plus every TextInputLayout. A
     * TextInputLayout is added and then searched as well, so the EditText inside it is returned
     * too. TextView subclasses such as buttons count as TextViews, and a group with no children
     * returns an empty list.
     */
    public List<View> collectTextViews(ViewGroup v) {
        List<View> viewList = new ArrayList<>();
        if (v.getChildCount() > 0) {
            for (int i = 0; i < v.getChildCount(); i++) {
                View child = v.getChildAt(i);
                if (child instanceof ViewGroup) {
                    if (child instanceof TextInputLayout) {
                        viewList.add(child);
                    }
                    viewList.addAll(collectTextViews((ViewGroup) child));
                } else if (child instanceof TextView) {
                    viewList.add(child);
                }
            }
        }
        return viewList;
    }

    /**
     * Estimates an inclusive day count from a Joda-Time Period split into years, months, weeks and
     * days, counting a year as 365 days and a month as 30, and adding one so that both ends count.
     * From the 1st of one month to the 3rd of the next, the period is 1 month and 2 days, giving
     * 30 + 3 = 33. Hours and smaller units of the period are dropped.
     */
    public int calculateDay(Date startDate, Date endDate) {
        DateTime dt1 = new DateTime(startDate);
        DateTime dt2 = new DateTime(endDate);
        Period period = new Period(dt1, dt2);
        int month = period.getMonths();
        int week = period.getWeeks();
        int year = period.getYears();
        int day = period.getDays();
        int totalDay = 0;
        // Identical dates return 1 directly; the formula would give the same, because every part
        // of a zero-length period is 0 and only the added day remains.
        if (startDate.equals(endDate))
            totalDay = 1;
        else
            totalDay = year * 365 + month * 30 + week * 7 + (day + 1);
        return totalDay;
    }

    /**
     * Returns the screen diagonal in inches. Density times 160 gives dots per inch, each side in
     * pixels is divided by that, and Pythagoras combines the two. For 1080 x 1920 pixels at
     * density 3.0 (480 dpi), the sides are 2.25 and 4.0 inches, so the diagonal is sqrt(5.0625 +
     * 16) ≈ 4.59.
     */
    public double calculateScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        double screenDensity = dm.density * 160;
        double x = Math.pow(dm.widthPixels / screenDensity, 2);
        double y = Math.pow(dm.heightPixels / screenDensity, 2);
        return Math.sqrt(x + y);
    }

    /**
     * Sets the layout width of every direct child to 40 dp below 6.8 inches and to 60 dp
     * otherwise. Each child's layout params must be MarginLayoutParams, or the cast throws.
     */
    public void calculatescreensize(ViewGroup v) {
        double screenInches = calculateScreenSize();
        Log.i("inches: {}", screenInches + "");
        for (int i = 0; i < v.getChildCount(); i++) {
            View view = v.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int width = screenInches < 6.8 ? (int) convertDpToPixel(40, this) : (int) convertDpToPixel(60, this);
            lp.width = width;
        }
    }

    /**
     * Refreshes the bottom bar: label sizes follow the screen size, fonts follow the locale,
     * titles are reloaded from resources, and the fourth item switches between login and logout.
     * Items are addressed by the fixed positions 0 to 3, so the menu must have at least four
     * entries.
     */
    @SuppressLint("RestrictedApi")
    public void changeBottomMenuFont() {
        // The in-memory map takes precedence over the preferences whenever it has a LOGIN_SUCCESS
        // entry, so a logout recorded there takes effect even before the preferences are read.
        if (CustomeUtil.getMap().get("LOGIN_SUCCESS") != null) {
            isLogin = (Boolean) CustomeUtil.getMap().get("LOGIN_SUCCESS");
            user = (User) CustomeUtil.getMap().get("USER");
        } else
            isLogin = loginPreferences.getBoolean("LOGIN_SUCCESS", false);
        double screenInches = calculateScreenSize();
        float smallSize = 12f;
        float largeSize = 12f;
        // Label sizes in sp for the unselected and selected item. Under 5 inches they are 7 and
        // 10; from 5 to under 6.3 inches they are 10 and the default 12; at 6.3 inches or more
        // they are 12 and 17. A 4.59-inch screen therefore gets 7 and 10.
        if (screenInches < 5) {
            smallSize = 7;
            largeSize = 10;
        } else if (screenInches < 6.3) {
            smallSize = 10;
        } else {
            smallSize = 12;
            largeSize = 17;
        }
        // Child 0 of the BottomNavigationView is taken as its menu view, which holds one item view
        // per menu entry; each item view has small and large label views, found through the
        // library's ids.
        BottomNavigationMenuView mainView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < mainView.getChildCount(); i++) {
            TextView smallTextView = mainView.getChildAt(i).findViewById(R.id.navigation_bar_item_small_label_view);
            TextView largeTextView = mainView.getChildAt(i).findViewById(R.id.navigation_bar_item_large_label_view);
            smallTextView.getLayoutParams();

            smallTextView.setTextSize(smallSize);
            largeTextView.setTextSize(largeSize);
            if (localLanguage.equals("my")) {
                smallTextView.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
                largeTextView.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            } else {
                smallTextView.setTypeface(MyApplication.typefaceManager.getFutult());
                largeTextView.setTypeface(MyApplication.typefaceManager.getFutult());
            }

            ((BottomNavigationItemView) mainView.getChildAt(0)).setTitle(getString(R.string.menu_home));
            ((BottomNavigationItemView) mainView.getChildAt(1)).setTitle(getString(R.string.nav_aboutus));
            ((BottomNavigationItemView) mainView.getChildAt(2)).setTitle(getString(R.string.menu_contactus));

            // The item shows login only when the cached state is logged out and no password is
            // saved; a saved password alone keeps it on logout.
            if (isLogin == false && loginPreferences.getString("LOGINPASSWORD", "").equals("")) {
                ((BottomNavigationItemView) mainView.getChildAt(3)).setTitle(getString(R.string.menu_login));
                ((BottomNavigationItemView) mainView.getChildAt(3)).setIcon(getDrawable(R.drawable.ic_login));
            } else {
                ((BottomNavigationItemView) mainView.getChildAt(3)).setTitle(getString(R.string.logout));
                ((BottomNavigationItemView) mainView.getChildAt(3)).setIcon(getDrawable(R.drawable.ic_logout));
            }

            // Reads the class name of the top activity in the app's first task. While connected
            // and on the login screen, the fourth item is forced back to login whatever the saved
            // state says.
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getAppTasks().get(0).getTaskInfo().topActivity;
            String currentActivity = cn.getShortClassName();
            if ((MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) && currentActivity.equals(LoginActivity.class.getCanonicalName())) {
                ((BottomNavigationItemView) mainView.getChildAt(3)).setTitle(getString(R.string.menu_login));
                ((BottomNavigationItemView) mainView.getChildAt(3)).setIcon(getDrawable(R.drawable.ic_login));
            }
        }
    }

    /**
     * For any locale other than "en", resets each collected text to its plain string and applies
     * the Zawgyi font. TextInputLayouts get the same treatment for their hint, and any error they
     * show is replaced with the generic required-field message. A null parent falls back to the
     * rootviewid view.
     */
    public void changeLanguageForAllComponent(ViewGroup parentView) {
        if (parentView == null) {
            parentView = findViewById(R.id.rootviewid);
        }
        if (!localLanguage.equals("en")) {
            List<View> viewlist = collectTextViews(parentView);
            System.out.println("Viewlist  size   " + viewlist.size());
            for (View object : viewlist) {
                System.out.println("Viewlist  size   " + object);
                if (object instanceof TextView) {
                    TextView tv = (TextView) object;
                    // Setting the text back as a String removes any spans it carried, leaving only
                    // the typeface set on the next line.
                    tv.setText(tv.getText().toString());
                    tv.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
                } else if (object instanceof TextInputLayout) {
                    TextInputLayout tv = (TextInputLayout) object;
                    tv.setHint(tv.getHint().toString());
                    tv.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
                    if (tv.getError() != null) {
                        tv.setError(getString(R.string.err_required));
                    }
                }
            }
        }
    }

    /**
     * Sets the toolbar title from an HTML string, with tags stripped by
     * Html.fromHtml(...).toString(), and reloads the change-password label. Both get Zawgyi for
     * "my" and the futult font otherwise.
     */
    public void changeMenuTitle(String menuTitle) {
        txt_menu_title.setText(Html.fromHtml(menuTitle).toString());
        if (localLanguage.equals("my")) {
            txt_menu_title.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            tv_change_password.setText(getResources().getText(R.string.nav_change_password));
            tv_change_password.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
        } else {
            txt_menu_title.setTypeface(MyApplication.typefaceManager.getFutult());
            tv_change_password.setText(getResources().getText(R.string.nav_change_password));
            tv_change_password.setTypeface(MyApplication.typefaceManager.getFutult());
        }
    }

    /**
     * Reloads every drawer item title from resources so the titles follow the current locale; each
     * listed id must exist in the drawer menu, because a null findItem result would throw.
     */
    public void changenav() {
        navigationView.getMenu().findItem(R.id.nav_timeline).setTitle(getResources().getString(R.string.nav_timeline));
        navigationView.getMenu().findItem(R.id.nav_doc).setTitle(getResources().getString(R.string.nav_doc));
        navigationView.getMenu().findItem(R.id.nav_healthguide).setTitle(getResources().getString(R.string.nav_health_guide));
        navigationView.getMenu().findItem(R.id.nav_emergency).setTitle(getResources().getString(R.string.nav_emergency));
        navigationView.getMenu().findItem(R.id.nav_voip).setTitle(getResources().getString(R.string.nav_voip));
        navigationView.getMenu().findItem(R.id.nav_mycard).setTitle(getResources().getString(R.string.nav_mycard));
        navigationView.getMenu().findItem(R.id.nav_faq).setTitle(getResources().getString(R.string.nav_faq));
        navigationView.getMenu().findItem(R.id.nav_hospital).setTitle(getResources().getString(R.string.nav_hospital));
        navigationView.getMenu().findItem(R.id.nav_inbox).setTitle(getResources().getString(R.string.nav_inbox));
        navigationView.getMenu().findItem(R.id.nav_renewal_inbox).setTitle(getResources().getString(R.string.nav_renewal_inbox));
        navigationView.getMenu().findItem(R.id.nav_setting).setTitle(getResources().getString(R.string.action_settings));
        navigationView.getMenu().findItem(R.id.nav_user_manual).setTitle(getResources().getString(R.string.nav_user_manual));
        navigationView.getMenu().findItem(R.id.nav_claimprocess).setTitle(getResources().getString(R.string.claim_process_title));

        // Fonts are applied in a one-shot layout callback that removes itself first, so it runs
        // only once, after the next layout pass. Only top-level items are visited, and each gets a
        // title carrying a typeface span.
        navigationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                navigationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Menu m = navigationView.getMenu();
                for (int i = 0; i < m.size(); i++) {
                    MenuItem mi = m.getItem(i);
                    applyFontToMenuItem(mi);
                }
            }
        });
    }

    /**
     * Updates the drawer header and the renewal-inbox visibility from the login state. Logged out
     * with no saved password hides the user name and the change-password link; otherwise the saved
     * LOGINUSERNAME is shown. Like changeBottomMenuFont, it forces the logged-out look while
     * connected and on the login screen.
     */
    public void changenavigationheader() {
        if (CustomeUtil.getMap().get("LOGIN_SUCCESS") != null) {
            isLogin = (Boolean) CustomeUtil.getMap().get("LOGIN_SUCCESS");
            user = (User) CustomeUtil.getMap().get("USER");
            // firstTimeLogin changes only when the map holds a user; otherwise it keeps its
            // previous value, which is false for a newly created activity.
            if (user != null)
                firstTimeLogin = user.isFirstTimeLogin();
        } else
            isLogin = loginPreferences.getBoolean("LOGIN_SUCCESS", false);
        navigationView.getMenu().findItem(R.id.nav_renewal_inbox).setVisible(isLogin);
        if (isLogin == false &&
                loginPreferences.getString("LOGINPASSWORD", "").equalsIgnoreCase("")) {
            tv_welcome.setVisibility(View.VISIBLE);
            nav_textView.setVisibility(View.GONE);
            tv_change_password.setVisibility(View.GONE);
        } else {
            nav_textView.setText(loginPreferences.getString("LOGINUSERNAME", ""));
            nav_textView.setVisibility(View.VISIBLE);
            tv_welcome.setVisibility(View.VISIBLE);
            tv_change_password.setVisibility(View.VISIBLE);
        }
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getAppTasks().get(0).getTaskInfo().topActivity;
        String currentActivity = cn.getShortClassName();

        if ((MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) && currentActivity.equals(LoginActivity.class.getCanonicalName())) {
            tv_welcome.setVisibility(View.VISIBLE);
            nav_textView.setVisibility(View.GONE);
            tv_change_password.setVisibility(View.GONE);
            navigationView.getMenu().findItem(R.id.nav_renewal_inbox).setVisible(false);
        }
    }

    /**
     * Scales dp by dots per inch over the 160-dpi baseline: 40 dp at 480 dpi is 40 × 3 = 120 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Parses with the given pattern in the default locale; text that cannot be parsed throws
     * ParseException to the caller.
     */
    public Date StringToDate(String sDate, String format) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.parse(sDate);
    }

    /**
     * Re-emits a parsed date as dd-MM-yyyy with English digits. Input in yyyy-MM-dd form comes out
     * with the same day, month and year in reverse order, and a parse failure propagates.
     */
    public String dateFormateChange(String date, String oldFormate) throws ParseException {
        Date dt = StringToDate(date, oldFormate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        return simpleDateFormat.format(dt);
    }
    /**
     * yyyy-MM-dd is the form that SQLite's date() function reads, so notification dates are stored
     * and compared in queries using this pattern.
     */
    public String dateFormateForNoti(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Styles the bottom bar: the first three items get the item_bg background, labels are shown on
     * every item, each view's checked state is resynced with its menu item, and then the item for
     * the current screen is highlighted.
     */
    @SuppressLint("RestrictedApi")
    public void disableShiftMode() {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        menuView.getChildAt(0).setBackground(getDrawable(R.drawable.item_bg));
        menuView.getChildAt(1).setBackground(getDrawable(R.drawable.item_bg));
        menuView.getChildAt(2).setBackground(getDrawable(R.drawable.item_bg));


        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
            itemView.setChecked(itemView.getItemData().isChecked());
        }
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getAppTasks().get(0).getTaskInfo().topActivity;
        String currentActivity = cn.getShortClassName();
        System.out.println("Current activity " + currentActivity);
        // The contact, login and about screens each uncheck home and check their own item with a
        // white tint; any other screen checks only home.
        if (currentActivity.equals(ContactUsActivity.class.getName())) {
            bottomMenuItemColor((BottomNavigationItemView) menuView.getChildAt(0), false, getResources().getColorStateList(R.color.color_state_list));
            bottomMenuItemColor((BottomNavigationItemView) menuView.getChildAt(2), true, getResources().getColorStateList(R.color.white));
        } else if (currentActivity.equals(LoginActivity.class.getName())) {
            bottomMenuItemColor((BottomNavigationItemView) menuView.getChildAt(0), false, getResources().getColorStateList(R.color.color_state_list));
            bottomMenuItemColor((BottomNavigationItemView) menuView.getChildAt(3), true, getResources().getColorStateList(R.color.white));
        } else if (currentActivity.equals(AboutUsActivity.class.getName())) {
            bottomMenuItemColor((BottomNavigationItemView) menuView.getChildAt(0), false, getResources().getColorStateList(R.color.color_state_list));
            bottomMenuItemColor((BottomNavigationItemView) menuView.getChildAt(1), true, getResources().getColorStateList(R.color.white));
        } else {
            ((BottomNavigationItemView) menuView.getChildAt(0)).setChecked(true);
            ((BottomNavigationItemView) menuView.getChildAt(1)).setChecked(false);
            ((BottomNavigationItemView) menuView.getChildAt(2)).setChecked(false);
            ((BottomNavigationItemView) menuView.getChildAt(3)).setChecked(false);
        }


    }

    /**
     * Deletes the rows found by findExpireNoti one at a time, each in its own transaction; an
     * empty list does nothing.
     */
    private void deleteExpireNoti() {
        List<String> listId = findExpireNoti();
        for (String id : listId) {
            database.beginTransaction();
            String stNotCmd = "DELETE FROM Notification " +
                    "WHERE ID = ?";
            database.execSQL(stNotCmd, new Object[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();
            System.out.println("delete success");
        }

    }

    /**
     * Loads the futult typeface, or Zawgyi for "my", from assets on every call, and wraps the
     * whole item title in a span of it.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/futult.ttf");
        if (localLanguage.equals("my"))
            myTypeface = Typeface.createFromAsset(getAssets(), "fonts/zawgyi.ttf");

        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", myTypeface), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Binds the shared views, so it must run after a layout with these ids has been set; otherwise
     * the lookups return null and the header access throws. It then reformats texts for the locale
     * and opens the database, which setNotificationCount relies on later.
     */
    public void findByID() {
        txt_menu_title = findViewById(R.id.textview_toolbar_title);
        navigationView = findViewById(R.id.nav_view);
        View nav_header_view = navigationView.getHeaderView(0);
        nav_textView = nav_header_view.findViewById(R.id.nav_textView);
        tv_welcome = nav_header_view.findViewById(R.id.tv_welcome);
        tv_change_password = nav_header_view.findViewById(R.id.tv_change_password);
        bottomNavigationView = findViewById(R.id.bottom);

        changeLanguageForAllComponent((ViewGroup) findViewById(R.id.rootviewid));
        getDataBase();
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getAppTasks().get(0).getTaskInfo().topActivity;
        String currentActivity = cn.getShortClassName();
        // While connected and on the login screen, the header is reset to the logged-out look and
        // the bottom bar is refreshed.
        if ((MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) && currentActivity.equals(LoginActivity.class.getCanonicalName())) {
            tv_welcome.setVisibility(View.VISIBLE);
            nav_textView.setVisibility(View.GONE);
            tv_change_password.setVisibility(View.GONE);
            changeBottomMenuFont();

        }
    }

    /**
     * Returns the ids of notifications whose end date is more than 7 days before today, compared
     * with SQLite date(). If today is day D, the cutoff is D − 7, so a row ending on D − 8 is
     * returned and one ending on D − 7 is kept. An empty table gives an empty list, because the
     * cursor is then already past its last row.
     */
    public List<String> findExpireNoti() {
        List<String> list = new ArrayList<>();
        Date date = new Date();
        Date dt = minusDate(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String SearchDay = simpleDateFormat.format(dt);
        String s = "SELECT ID FROM Notification WHERE Date(EndDate) < Date('" + SearchDay + "')";
        Cursor c = database.rawQuery(s, null);
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            list.add(c.getString(c.getColumnIndex("ID")));
            c.moveToNext();
        }
        c.close();
        return list;
    }

    /**
     * Opens the database through CommonDatabase on first use and returns the cached handle on
     * later calls.
     */
    public SQLiteDatabase getDataBase() {
        if (database == null) {
            CommonDatabase db = new CommonDatabase(this);
            database = db.getDataBase();
        }
        return database;
    }

    /**
     * Moves the date back 7 days through Calendar, which carries the change across month and year
     * boundaries.
     */
    public Date minusDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, -7);
        return cal.getTime();
    }

    /**
     * Order matters here. The locale and login preferences load before findByID because it reads
     * localLanguage and opens the database. The drawer toggle must exist before
     * setNotificationCount draws the badge on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences mPref = getSharedPreferences("MYPREF", MODE_PRIVATE);
        localLanguage = mPref.getString("LOCALE", "en");
        loginPreferences = getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);

        findByID();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden; the text set through changeMenuTitle is shown
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list lets the drawer icons keep their own colours.
        navigationView.setItemIconTintList(null);
        if (CustomeUtil.getMap().get("LOGIN_SUCCESS") != null) {
            isLogin = (Boolean) CustomeUtil.getMap().get("LOGIN_SUCCESS");
            user = (User) CustomeUtil.getMap().get("USER");
        } else
            isLogin = loginPreferences.getBoolean("LOGIN_SUCCESS", false);

        changenavigationheader();
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getAppTasks().get(0).getTaskInfo().topActivity;
        String currentActivity = cn.getShortClassName();
        // Sync runs only when online, outside the login screen, and while the shared map has no
        // DIALOG_FLAG. Setting the flag first stops later activities from repeating the sync until
        // the map is fully cleared.
        if ((MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) && (CustomeUtil.getMap().get("DIALOG_FLAG")) == null && !currentActivity.equals(LoginActivity.class.getName())) {
            CustomeUtil.getMap().put("DIALOG_FLAG", true);
            SharedPreferences sharedPreferences = getSharedPreferences("LASTSYNCDATE", MODE_PRIVATE);
            long lastDay = sharedPreferences.getLong("LASTDAY", -1l);
            // A stored LASTDAY above zero means an earlier sync succeeded, so only changes since
            // then are fetched; the -1 default means no successful sync yet, so the full list is
            // loaded.
            if (lastDay > 0) {
                syncDataByDate(lastDay);
            } else {
                syncData();
            }

            // Renewal notices are per user, so they are fetched only when logged in, for the user
            // parsed from the saved JSON.
            if(isLogin){
                String userJson = loginPreferences.getString("USERRES", "null");
                user = new GsonBuilder().create().fromJson(userJson, User.class);
                syncRenewalNoti(user);
            }
        }
        // Counts are drawn now from local data; the asynchronous syncs redraw them when their
        // responses arrive.
        setNotificationCount();
        disableShiftMode();
        changeBottomMenuFont();

        // Each tab checks its item, prunes the shared map while keeping the session keys,
        // refreshes the bar and starts its screen in a new, cleared task. The login tab instead
        // opens the login screen or asks the user to confirm logout.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                Intent intent;
                int id = menuItem.getItemId();
                switch (id) {
                    case R.id.menu_home:
                        menuItem.setCheckable(true);
                        menuItem.setChecked(true);
                        removeAllMap(false);
                        changeBottomMenuFont();
                        disableShiftMode();
                        intent = new Intent(CommonActivity.this, HomeActivity.class);
                        break;
                    case R.id.menu_about_us:
                        menuItem.setCheckable(true);
                        menuItem.setChecked(true);
                        removeAllMap(false);
                        changeBottomMenuFont();
                        disableShiftMode();
                        intent = new Intent(CommonActivity.this, AboutUsActivity.class);
                        break;
                    case R.id.menu_contact_us:
                        menuItem.setCheckable(true);
                        menuItem.setChecked(true);
                        removeAllMap(false);
                        changeBottomMenuFont();
                        disableShiftMode();
                        intent = new Intent(CommonActivity.this, ContactUsActivity.class);
                        break;
                    case R.id.menu_login:
                        menuItem.setCheckable(true);
                        removeAllMap(false); // Remove the map before login
                        disableShiftMode();
                        // When logged out, the case breaks to start LoginActivity below. When the
                        // cached flag says logged in, the logout dialog appears only if the
                        // preferences also say so, and no screen is started from this case.
                        if (!isLogin) {
                            changeBottomMenuFont();
                            intent = new Intent(CommonActivity.this, LoginActivity.class);
                            break;
                        } else {

                            boolean logind = loginPreferences.getBoolean("LOGIN_SUCCESS", false);
                            if (logind) {
                                changeBottomMenuFont();
                                menuItem.setTitle(getString(R.string.logout));
                                menuItem.setIcon(R.drawable.ic_logout);
                                SweetAlertDialog mDialog = new SweetAlertDialog(CommonActivity.this, SweetAlertDialog.NORMAL_TYPE);
                                mDialog.setTitleText(getResources().getString(R.string.dialog_logout));
                                mDialog.setConfirmText(getResources().getString(R.string.yes));
                                mDialog.setCancelable(false);

                                mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Confirming logout clears the renewal table, blanks the
                                        // saved password and login flag, and redraws the header
                                        // and bar. It also drops POLICYINFO and USER from the map
                                        // while recording LOGIN_SUCCESS as false, so the map-first
                                        // checks elsewhere see the logout.
                                        CommonDatabase db = new CommonDatabase(CommonActivity.this);
                                        db.openDatabase();
                                        db.clearRenewalTable();
                                        db.close();
                                        menuItem.setTitle(getString(R.string.menu_login));
                                        menuItem.setIcon(R.drawable.ic_login);
                                        isLogin = false;
                                        SharedPreferences loginSP = getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = loginSP.edit();
                                        editor.putString("LOGINPASSWORD", "");
                                        editor.putBoolean("LOGIN_SUCCESS", false);
                                        editor.apply();
                                        editor.commit();
                                        changenavigationheader();
                                        changeBottomMenuFont();

                                        CustomeUtil.getMap().put("LOGIN_SUCCESS", false);
                                        CustomeUtil.getMap().remove("POLICYINFO");
                                        CustomeUtil.getMap().remove("USER");
                                        sweetAlertDialog.dismiss();
                                        SweetAlertDialog mDialog = new SweetAlertDialog(CommonActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                                        mDialog.setTitleText(getResources().getString(R.string.success_logout));
                                        mDialog.setCancelable(false);
                                        mDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                                        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // After the success dialog, home is started and this
                                                // activity is finished.
                                                Intent intent = new Intent(CommonActivity.this, HomeActivity.class);
                                                startActivity(intent);
                                                finish();
                                                overridePendingTransition(R.anim.left_to_right,
                                                        R.anim.right_to_left);
                                                sweetAlertDialog.dismiss();
                                            }
                                        });
                                        mDialog.show();
                                        TextView txtTitle = mDialog.findViewById(R.id.title_text);
                                        txtTitle.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
                                        Button btn_ok = mDialog.findViewById(R.id.confirm_button);
                                        btn_ok.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
                                    }
                                });
                                mDialog.setCancelText(getResources().getString(R.string.no));

                                mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Cancelling restores the logout label and icon that were
                                        // set just before the dialog opened.
                                        menuItem.setIcon(R.drawable.ic_logout);
                                        menuItem.setTitle(getString(R.string.logout));
                                        sweetAlertDialog.dismiss();
                                    }
                                });

                                mDialog.setCanceledOnTouchOutside(false);
                                mDialog.show();

                                TextView txtTitle = mDialog.findViewById(R.id.title_text);
                                txtTitle.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

                                Button btn_ok = mDialog.findViewById(R.id.confirm_button);
                                btn_ok.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
                            }
                        }
                        return true;
                    default:
                        return true;
                }

                // NEW_TASK together with CLEAR_TASK empties the task before the target starts, so
                // Back does not return to earlier screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.left_to_right,
                        R.anim.right_to_left);
                return true;
            }
        });
        // The change-password link and, for users not on their first login, the header user name
        // open their screens and finish this activity; the profile path hands the user over
        // through the shared map.
        tv_change_password.setOnClickListener(v -> {
            removeAllMap(false);
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.left_to_right,
                    R.anim.right_to_left);
            finish();
        });

        if (!firstTimeLogin) {
            nav_textView.setOnClickListener(v -> {
                CustomeUtil.getMap().put("USER", user);
                Intent intent = new Intent(this, UserProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.left_to_right,
                        R.anim.right_to_left);
                finish();
            });
        }

        changenav();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("Destroy");
    }

    /**
     * Starts the screen for a drawer item and then closes the drawer; items without a case only
     * close it. Claim process and my card are gated: a user flagged LOGINFIRSTTIME must change the
     * password first, a logged-out user is offered the login screen, and only a logged-in user
     * goes straight through.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent intent;
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_claimprocess:
                boolean loginFirstTime = loginPreferences.getBoolean("LOGINFIRSTTIME", false);
                if (user != null && loginFirstTime) {
                    SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
                    sDialog.setTitleText(getResources().getString(R.string.warning));
                    sDialog.setCancelable(false);
                    sDialog.setContentText(getResources().getString(R.string.change_pass_first));
                    sDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                    sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                            ComponentName cn = am.getAppTasks().get(0).getTaskInfo().topActivity;
                            String currentActivity = cn.getShortClassName();
                            // The change-password screen is started only if it is not already on
                            // top, so a second copy is not stacked.
                            if (!currentActivity.equals(ChangePasswordActivity.class.getName())) {
                                Intent intent = new Intent(CommonActivity.this, ChangePasswordActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                overridePendingTransition(R.anim.left_to_right,
                                        R.anim.right_to_left);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    sDialog.show();
                    setTypeFaceToDialog(sDialog);
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                    return true;
                } else {
                    // Once the gate is passed, the intent is built here and started after the
                    // switch.
                    if (isLogin) {
                        intent = new Intent(this, ClaimProcessActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } else {
                        SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
                        sDialog.setTitleText(getResources().getString(R.string.login_first));
                        sDialog.setConfirmText(getResources().getString(R.string.yes));
                        sDialog.setCancelable(false);
                        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(CommonActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // CLASSNAME carries a marker of the requested feature to the login
                                // screen; the my-card path sends MY_CARD_ACTIVITY instead.
                                intent.putExtra("CLASSNAME", "CLAIM_PROCESS_ACTIVITY");
                                overridePendingTransition(R.anim.left_to_right,
                                        R.anim.right_to_left);
                                startActivity(intent);
                            }
                        });
                        sDialog.setCancelText(getResources().getString(R.string.no));
                        sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sDialog.show();
                        setTypeFaceToDialog(sDialog);
                        DrawerLayout drawer = findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }
                }
                break;
            case R.id.nav_emergency:
                intent = new Intent(this, EmergencyMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            // Both inboxes open the same screen, told apart by the NOTIFICATION_TYPE extra:
            // Notification or RenewalNotification.
            case R.id.nav_inbox:
                removeAllMap(false);
                intent = new Intent(this, NotificationMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("NOTIFICATION_TYPE", "Notification");
                break;
            case R.id.nav_renewal_inbox:
                removeAllMap(false);
                intent = new Intent(this, NotificationMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("NOTIFICATION_TYPE", "RenewalNotification");
                break;
            case R.id.nav_faq:
                removeAllMap(false);
                intent = new Intent(this, ProductFAQActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case R.id.nav_setting:
                removeAllMap(false);
                intent = new Intent(this, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case R.id.nav_user_manual:
                removeAllMap(false);
                intent = new Intent(this, UserManualActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case R.id.nav_hospital:
                removeAllMap(false);
                intent = new Intent(this, HospitalActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case R.id.nav_mycard:
                removeAllMap(false);
                // Same gate as claim process, except that the shared map is pruned before the
                // check.
                boolean loginFirstTimeMyCard = loginPreferences.getBoolean("LOGINFIRSTTIME", false);
                if (user != null && loginFirstTimeMyCard) {
                    SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
                    sDialog.setTitleText(getResources().getString(R.string.warning));
                    sDialog.setCancelable(false);
                    sDialog.setContentText(getResources().getString(R.string.change_pass_first));
                    sDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                    sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                            ComponentName cn = am.getAppTasks().get(0).getTaskInfo().topActivity;
                            String currentActivity = cn.getShortClassName();
                            if (!currentActivity.equals(ChangePasswordActivity.class.getName())) {
                                Intent intent = new Intent(CommonActivity.this, ChangePasswordActivity.class);
                                overridePendingTransition(R.anim.left_to_right,
                                        R.anim.right_to_left);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    sDialog.show();
                    setTypeFaceToDialog(sDialog);
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                    return true;
                } else {
                    if (isLogin) {
                        intent = new Intent(this, MyCardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } else {
                        SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
                        sDialog.setTitleText(getResources().getString(R.string.login_first));
                        sDialog.setConfirmText(getResources().getString(R.string.yes));
                        sDialog.setCancelable(false);
                        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(CommonActivity.this, LoginActivity.class);
                                intent.putExtra("CLASSNAME", "MY_CARD_ACTIVITY");
                                overridePendingTransition(R.anim.left_to_right,
                                        R.anim.right_to_left);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });
                        sDialog.setCancelText(getResources().getString(R.string.no));
                        sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sDialog.show();
                        setTypeFaceToDialog(sDialog);
                        DrawerLayout drawer = findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }
                }
                break;
            default:
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;
        }
        // Reached only by the cases that break out of the switch with an intent set.
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("OnRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered while the activity is in front, so a "NEW NOTIFICATION ARRIVE" broadcast
        // refreshes the badge; onStop unregisters it, so resume and stop must stay paired.
        IntentFilter intentFilter = new IntentFilter("NEW NOTIFICATION ARRIVE");
        registerReceiver(notificationReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(notificationReceiver);
    }


    /**
     * Prunes the shared map in place through its iterator, which avoids
     * ConcurrentModificationException. With clearAll false it keeps LOGIN_SUCCESS, USER,
     * DIALOG_FLAG, Read_Mm_Uni and POLICYINFO and removes the rest. With true it removes
     * everything, including DIALOG_FLAG, which lets the startup sync run again. A null map is
     * ignored.
     */
    public void removeAllMap(boolean clearAll) {
        Map<String, Object> map = CustomeUtil.map;

        if (map != null) {
            Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                if (!clearAll) {
                    if (!entry.getKey().equals("LOGIN_SUCCESS") && !entry.getKey().equals("USER") && !entry.getKey().equals("DIALOG_FLAG") && !entry.getKey().equals("Read_Mm_Uni") && !entry.getKey().equals("POLICYINFO"))
                        iter.remove();
                } else
                    iter.remove();
            }
        }
    }

    /**
     * Ignores the intent's contents and just recounts from the database.
     */
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setNotificationCount();
        }
    };

    /**
     * Counts unread, undeleted notifications whose start date is on or before today. When the
     * preferences say logged in, it also counts unread, active renewal notices. Both counts go to
     * showNotificationCount as ints. A missing renewal table throws into the catch and leaves that
     * count at 0.
     */
    @Override
    public void setNotificationCount() {
        double renewalCount = 0, noficationCount = 0;
        String strCount = "select COUNT(ID) as NOTICOUNT from Notification where isread = '0' and isdelete = '0' AND DATE(STARTDATE)<= Date('" + dateFormateForNoti(new Date()) + "')";
        Cursor cursor = database.rawQuery(strCount, null);
        cursor.moveToFirst();
        // The aggregate query returns a single row, so the loop reads it once.
        while (cursor.isAfterLast() == false) {
            noficationCount = cursor.getDouble(cursor.getColumnIndex("NOTICOUNT"));
            cursor.moveToNext();
        }
        cursor.close();
        try {
            // Login state is reread from the preferences here rather than from the shared map, and
            // the isLogin field is overwritten.
            loginPreferences = getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);
            isLogin = loginPreferences.getBoolean("LOGIN_SUCCESS", false);
            if (isLogin) {
                final String sqlRenewal = "select COUNT(ID) as RENEWAL_COUNT from RENEWAL_NOTIFICATION where ISREAD = '0' and ISACTIVE = 'true'  ";
                Log.d("MyFirebaseMessaging ", "SQL  ==>" + sqlRenewal);
                Cursor c = database.rawQuery(sqlRenewal, null);
                c.moveToFirst();
                renewalCount = c.getDouble(c.getColumnIndex("RENEWAL_COUNT"));
                c.close();
            }
        } catch (Exception ex) {
            Log.d("MyFirebaseMessaging", " RenewalCount: NO SUCH TABLE");
        }

        showNotificationCount((int) noficationCount, (int) renewalCount);
    }

    /**
     * Walks the tab layout's first child, the strip that holds one view per tab, and sets the
     * typeface on every direct TextView child of each tab; deeper views are not reached.
     */
    public void setTypeFace(Typeface typeface, TabLayout tabLayout) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }

    /**
     * Always uses the futult font, whatever the locale.
     */
    public void setTypeFaceToTablayout(TabLayout tabLayout) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/futult.ttf");
        setTypeFace(typeface, tabLayout);
    }

    /**
     * Returns the string wrapped in a futult span, or a Zawgyi span for "my";
     * SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end take the same font.
     */
    public SpannableStringBuilder setTypeface(String data) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/futult.ttf");
        if (localLanguage.equals("my"))
            typeface = Typeface.createFromAsset(getAssets(), "fonts/zawgyi.ttf");
        SpannableStringBuilder mNewTitle = new SpannableStringBuilder(data);
        mNewTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return mNewTitle;
    }

    /**
     * Builds and shows a dialog of the given SweetAlertDialog type. An empty title is left unset,
     * a null listener makes confirm just dismiss, and a non-empty cancel_text adds a cancel
     * button. title and cancel_text must not be null, since isEmpty is called on them. For "my",
     * fonts are set after show(), and on screens under 6 inches the content shrinks to 13 sp.
     */
    public void showDialog(int Dialog_type, String title, String content, String ok_text, SweetAlertDialog.OnSweetClickListener clickListener, String cancel_text) {
        double screenInches = calculateScreenSize();
        SweetAlertDialog mDialog = new SweetAlertDialog(this, Dialog_type);
        if (!title.isEmpty())
            mDialog.setTitleText(title);
        mDialog.setContentText(content);
        mDialog.setConfirmText(ok_text);
        if (clickListener == null)
            mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
        else
            mDialog.setConfirmClickListener(clickListener);

        if (!cancel_text.isEmpty()) {
            mDialog.setCancelText(cancel_text);
            mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // cancel() also fires any cancel listener on the dialog, unlike the plain
                    // dismiss() used for confirm.
                    sweetAlertDialog.cancel();
                }
            });
        }
        mDialog.show();
        TextView txtContent = mDialog.findViewById(R.id.content_text);
        if (localLanguage.equals("my")) {
            if (!title.isEmpty()) {
                TextView txtTitle = mDialog.findViewById(R.id.title_text);
                txtTitle.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            }
            txtContent.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            if (screenInches < 6.0)
                txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);

            Button btn_ok = mDialog.findViewById(R.id.confirm_button);
            btn_ok.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

            if (!cancel_text.isEmpty()) {
                Button btn_cancel = mDialog.findViewById(R.id.cancel_button);
                btn_cancel.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            }
            txtContent.setGravity(Gravity.NO_GRAVITY);
        }
    }

    /**
     * Shows an indeterminate dialog without a confirm button that neither outside taps nor keys
     * can close; the caller must keep the returned dialog in order to dismiss it.
     */
    public SweetAlertDialog showDownloadDialog() {
        SweetAlertDialog loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setContentText("Downloading....");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.hideConfirmButton();
        loadingDialog.show();
        // Consume every key so the dialog cannot be dismissed with back
        loadingDialog.setOnKeyListener((arg0, keyCode, event) -> {
            return true;
        });

        return loadingDialog;
    }

    /**
     * Shows a warning with the err_hospitalization_start title over the given message, closed by
     * its OK button.
     */
    public void showErrorDialog(String errMsg) {
        SweetAlertDialog mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText(getResources().getString(R.string.err_hospitalization_start));
        mDialog.setContentText(errMsg);
        mDialog.setConfirmText(getResources().getString(R.string.btn_ok));
        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        mDialog.show();
        setTypeFaceToDialog(mDialog);
    }

    /**
     * Draws the counts on the drawer items' action views, which must be TextViews, and on the
     * toggle icon. When both counts are zero or less, the badge is transparent and empty and both
     * counters are hidden; otherwise a red dot marks the icon. Each positive count is written to
     * its counter and shown: counts 3 and 0 show "3" on the inbox.
     */
    public void showNotificationCount(int noti_count, int renewal_count) {
        Menu menu = navigationView.getMenu();
        TextView notiCounter = (TextView) menu.findItem(R.id.nav_inbox).getActionView();
        TextView renewalNotiCounter = (TextView) menu.findItem(R.id.nav_renewal_inbox).getActionView();

        badgeDrawable = new BadgeDrawerArrowDrawable(getSupportActionBar().getThemedContext());
        if (noti_count <= 0 && renewal_count <= 0) {
            badgeDrawable.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            badgeDrawable.setText("");
            toggle.setDrawerArrowDrawable(badgeDrawable);
            renewalNotiCounter.setVisibility(View.GONE);
            notiCounter.setVisibility(View.GONE);
        } else {
            toggle.setDrawerArrowDrawable(badgeDrawable);
            badgeDrawable.setText(".");
            badgeDrawable.setTextColor(Color.RED);
        }
        if (noti_count > 0) {
            notiCounter.setText(String.valueOf(noti_count));
            notiCounter.setVisibility(View.VISIBLE);
        }
        if (renewal_count > 0) {
            renewalNotiCounter.setText(String.valueOf(renewal_count));
            renewalNotiCounter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a success dialog without a confirm button and returns it for the caller to dismiss.
     */
    public SweetAlertDialog showSuccessDialog() {
        SweetAlertDialog loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        loadingDialog.setContentText("Done...");
        loadingDialog.hideConfirmButton();
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Full sync: subscribes this device to the notification topic, fetches the whole list and
     * upserts each entry. It then stores the current time as LASTDAY, so later starts use
     * syncDataByDate, and redraws the counts. A failed response or call leaves LASTDAY unset, so
     * the next qualifying onCreate tries a full sync again.
     */
    public void syncData() {
        Log.d("MyFirebaseMessaging", "$$$$$$$$$$$$$$$$$$  First Time App Open  $$$$$$$$$$$$$$$$$$ ");
        ApiService apiService = RetrofitClient.getNotiService();
        FirebaseMessaging.getInstance().subscribeToTopic("com_tat_ami_noti");
        Log.d("MyFirebaseMessaging", "Top Subscribe : ");
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the database
        // writes and view updates below happen there.
        apiService.getNotificationList().enqueue(new Callback<List<Notification>>() {
            @Override
            public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                Log.d("MyFirebaseMessaging", "Response Code " +response.code());
                if (response.isSuccessful()) {
                    List<Notification> notiList = response.body();
                    for (Notification noti : notiList) {
                        Log.d("MyFirebaseMessaging", "Response Code " +noti.toString());
                        insertData(noti);
                    }
                    long lastDate = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences sharedPreferences = getSharedPreferences("LASTSYNCDATE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("LASTDAY", lastDate);
                    editor.apply();
                    editor.commit();
                    setNotificationCount();
                } else {
                    System.out.println("Something wrong common 0");
                }
            }

            @Override
            public void onFailure(Call<List<Notification>> call, Throwable t) {
                Log.d("MyFirebaseMessaging", "Failure: ");
                if (t instanceof IOException) {
                    Log.d("MyFirebaseMessaging", "Error Time out" + t.getCause());
                } else if (t instanceof IllegalStateException) {
                    Log.d("MyFirebaseMessaging", "Error Conversation" + t.getCause());
                } else {
                    Log.d("MyFirebaseMessaging", "Error Other" + t.getCause());
                }
            }

        });
    }

    /**
     * Upserts one notification by version. With no local row, it is inserted with read and delete
     * flags "0". A row with a different version is overwritten and its flags are reset to "0", so
     * it shows as unread again. An equal version changes nothing: local 2 and server 3 updates,
     * local 2 and server 2 skips. Double quotes in the body become single quotes first.
     */
    private void insertData(Notification noti) {
        boolean isUpdate = false;
        String sql = "SELECT VERSION FROM Notification WHERE ID = ?";
        String stNotCmd = "";
        Object[] bindArgs = new Object[0];
        Cursor cusor = database.rawQuery(sql, new String[]{String.valueOf(noti.getId())});
        int count = cusor.getCount();
        if (count > 0) {
            cusor.moveToFirst();
            int localVersion = cusor.getInt(cusor.getColumnIndex("VERSION"));
            String body = noti.getBody().replace("\"", "'");
            if (noti.getVersion() != localVersion) {
                isUpdate = true;
                stNotCmd = "UPDATE Notification "
                        + "SET TITLE = ?"
                        + ",BODY = ?"
                        + ",ISPUSH = ?"
                        + ",STARTDATE = ?"
                        + ",ENDDATE = ?"
                        + ",ISREAD = \"0\",ISDELETE =\"0\""
                        + ",VERSION = ?"
                        + " WHERE ID = ?";
                bindArgs = new Object[]{String.valueOf(noti.getTitle()), body, String.valueOf(noti.isPush()),
                        dateFormateForNoti(noti.getStartDate()), dateFormateForNoti(noti.getEndDate()),
                        noti.getVersion(), String.valueOf(noti.getId())};
                System.out.println("update success");
            }
        } else {
            isUpdate = true;
            String body = noti.getBody().replace("\"", "'");
            stNotCmd = "INSERT INTO Notification(ID,TITLE,BODY,ISPUSH,STARTDATE,ENDDATE,ISREAD,ISDELETE,VERSION) "
                    + "VALUES (?, ?, ?, ?, ?, ?, \"0\", \"0\", ?)";
            bindArgs = new Object[]{String.valueOf(noti.getId()), String.valueOf(noti.getTitle()), body,
                    String.valueOf(noti.isPush()), dateFormateForNoti(noti.getStartDate()),
                    dateFormateForNoti(noti.getEndDate()), String.valueOf(noti.getVersion())};
            System.out.println("insert success");
        }

        // isUpdate stays false only when the versions match, and then the empty stNotCmd is never
        // executed.
        if (isUpdate) {
            database.beginTransaction();
            database.execSQL(stNotCmd, bindArgs);
            database.setTransactionSuccessful();
            database.endTransaction();
        }

    }

    /**
     * Incremental sync: sends the last sync time in milliseconds, upserts what comes back, deletes
     * notifications that ended more than 7 days ago, then stores the new sync time and redraws the
     * counts. Only this path prunes expired rows.
     */
    public void syncDataByDate(long date) {
        Log.d("MyFirebaseMessaging", "*************  syncDataByDate ************ " + date);
        ApiService apiService = RetrofitClient.getNotiService();
        apiService.getNotificationByDate(date).enqueue(new Callback<List<Notification>>() {
            @Override
            public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                System.out.println("Response code notification by date is " + response.code());
                if (response.isSuccessful()) {
                    List<Notification> notiList = response.body();
                    System.out.println("noti count " + notiList.size());
                    for (Notification noti : notiList) {
                        System.out.println("notification  " + noti.toString());
                        insertData(noti);
                        Log.d("MyFirebaseMessaging", noti.toString());
                    }
                    ///Delete Expire Noti
                    deleteExpireNoti();

                    long lastDate = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences sharedPreferences = getSharedPreferences("LASTSYNCDATE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("LASTDAY", lastDate);
                    editor.apply();
                    editor.commit();
                    setNotificationCount();

                } else {
                    System.out.println("Something wrong common 2");
                }
            }

            @Override
            public void onFailure(Call<List<Notification>> call, Throwable t) {
                System.out.println("Something wrong common 3" + t.toString());
            }
        });
    }

    /**
     * Fetches renewal notices for the user's code and stores them through a separate
     * CommonDatabase connection, opened and closed around the inserts; failures are only logged.
     * The user must not be null, since its code is read before the call is made.
     */
    private void syncRenewalNoti(User user) {
        ApiService apiService = RetrofitClient.getRenewelNotiService();
        Log.d("MyFirebaseMessaging", "*************  syncRenewal ************ ");
        Gson gson = new GsonBuilder().create();
        apiService.getRenewalNotiByUserCode(user.getUserCode()).enqueue(new Callback<List<RenewalNotification>>() {
            @Override
            public void onResponse(Call<List<RenewalNotification>> call, Response<List<RenewalNotification>> response) {
                Log.d("TTest", "onResponse: " + response.code());
                if (response.isSuccessful()) {
                    List<RenewalNotification> renewalNotiList = response.body();
                    CommonDatabase db = new CommonDatabase(CommonActivity.this);
                    db.openDatabase();
                    for (RenewalNotification noti : renewalNotiList) {
                        Log.d("MyFirebaseMessage", "onResponse: " + noti.toString());
                        db.insertRenewalNoti(noti);
                    }
                    db.close();
                } else {
                    Log.d("TTest", "onResponse: " + response.body());

                }


            }

            @Override
            public void onFailure(Call<List<RenewalNotification>> call, Throwable t) {
                Log.d("TTest", "Failure: ");
                if (t instanceof IOException) {
                    Log.d("TTest", "Error Time out" + t.getCause());
                } else if (t instanceof IllegalStateException) {
                    Log.d("TTest", "Error Conversation" + t.getCause());
                } else {
                    Log.d("TTest", "Error Other" + t.getCause());
                }
            }
        });

    }
}
