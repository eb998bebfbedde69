/*
 * Application subclass that wraps the base context with a locale before anything else runs. Then,
 * in onCreate, it overrides a font, builds shared typeface and connectivity helpers, and publishes
 * itself and them through static fields.
 */
package com.fennolio.amiinsurance.common.checkconnection;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.fennolio.amiinsurance.util.LocaleManager;
import com.fennolio.amiinsurance.util.TypefaceManager;
import com.fennolio.amiinsurance.util.TypefaceUtil;

public class MyApplication extends MultiDexApplication {

    private static MyApplication mInstance;
    private static ConnectivityHelper connectivityHelper;

    public static LocaleManager localeManager;
    public static TypefaceManager typefaceManager;


    public static ConnectivityHelper getConnectivityHelper() {
        return connectivityHelper;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so localeManager already exists when
        // onConfigurationChanged calls it.
        localeManager = new LocaleManager(base);
        super.attachBaseContext(localeManager.setLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        localeManager.setLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        MyApplication.mInstance = this;
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/futult.ttf");
        typefaceManager = new TypefaceManager(getAssets());
        // Until this line runs, getConnectivityHelper returns null.
        connectivityHelper = new ConnectivityHelper(this);
    }
}
