package com.fennolio.amiinsurance.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

    private static final String TAG = "TypefaceUtil";

    /**
     * Replaces the static Typeface field named defaultFontName (for example "SERIF") with the font
     * read from assets. A failure is only logged and the system font stays.
     */
    public static void overrideFont(Context context, String defaultFontName, String fontAssetPath) {
        try {
            Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            field.set(null, customTypeface);
        } catch (Exception e) {
            Log.e(TAG, "Can not set custom font " + fontAssetPath + " instead of " + defaultFontName, e);
        }
    }
}
