/*
 * Looks up a string resource in a locale given by a language code such as "my", leaving the
 * calling activity's own display language unchanged. On API 17 and later it reads from a
 * configuration context built for that locale. On older versions it builds temporary Resources for
 * the locale and then restores the shared asset manager. The older path also sets the process-wide
 * default Locale and does not reset it.
 */
package com.fennolio.amiinsurance.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import java.util.Locale;

public class ResourceUtil {

    @NonNull
    public static String getStringByLocal(Activity context, int id, String locale) {
        // API 17 (JELLY_BEAN_MR1) is where Configuration.setLocale and createConfigurationContext
        // became available.
        if (Build.VERSION.SDK_INT >= 17) {
            return getStringByLocalPlus17(context, id, locale);
        } else {
            return getStringByLocalBefore17(context, id, locale);
        }
    }

    private static String getStringByLocalBefore17(Context context, int id, String locale) {
        Resources resources = context.getResources();
        AssetManager asset = resources.getAssets();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Copies the configuration so the live one held by the app's Resources is not changed.
        Configuration config = new Configuration(resources.getConfiguration());
        Locale requestedLocale = new Locale(locale);
        // Changes the JVM default locale for the whole process, which later Locale-dependent
        // formatting will use.
        Locale.setDefault(requestedLocale);
        config.locale = requestedLocale;
        Resources curRes = new Resources(asset, dm, config);
        String s = curRes.getString(id);
        // Building resources with the original configuration resets the shared asset manager
        new Resources(asset, dm, resources.getConfiguration());
        return s;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @NonNull
    private static String getStringByLocalPlus17(Activity context, int id, String locale) {
        // Works on a copy; createConfigurationContext returns a new context, so the activity keeps
        // its own locale and no restore step is needed.
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(new Locale(locale));
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources().getString(id);
    }

}
