package com.fennolio.amiinsurance.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language saved under MYPREF/LOCALE ("en" when none is saved) to a context.
 */
public class LocaleManager {

    private static final String MY_PREF = "MYPREF";
    private static final String LOCALE = "LOCALE";
    private final SharedPreferences prefs;

    public LocaleManager(Context context) {
        prefs = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
    }

    public Context setLocale(Context context) {
        return updateResources(context, prefs.getString(LOCALE, "en"));
    }

    public Context setNewLocale(Context context, String language) {
        // commit, not apply: the caller restarts the screen right away and it reads the value back.
        prefs.edit().putString(LOCALE, language).commit();
        return updateResources(context, language);
    }

    /**
     * Sets the process default locale too, and updates the given context's resources in place as
     * well as returning a context wrapped with the new configuration.
     */
    private Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
