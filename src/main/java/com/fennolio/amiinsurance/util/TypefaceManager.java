/*
 * Loads the app's three font files from the assets "fonts/" folder and keeps them in a small
 * cache, so each Typeface is built once and reused. All public getters go through one private
 * lookup keyed by file name.
 */
package com.fennolio.amiinsurance.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;

public class TypefaceManager {

    private static final String FUTULT = "futult.ttf";
    private static final String PYIDAUNGSU = "pyidaungsu.ttf";
    private static final String ZAWGYI_ONE = "zawgyi.ttf";
    private final LruCache<String, Typeface> mCache;
    private final AssetManager mAssetManager;

    public TypefaceManager(AssetManager manager) {
        mAssetManager = manager;
        // LruCache counts entries by default, and 3 matches the three font files, so a loaded font
        // is never evicted.
        mCache = new LruCache<>(3);
    }

    /**
     * A cache miss builds the Typeface from assets and stores it, so later calls for the same file
     * return the same instance.
     */
    private Typeface getTypeface(String fileName) {
        Typeface typeface = mCache.get(fileName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(mAssetManager, "fonts/" + fileName);
            mCache.put(fileName, typeface);
        }
        return typeface;
    }

    public Typeface getFutult() {
        return getTypeface(FUTULT);
    }

    public Typeface getPyidaungsu() {
        return getTypeface(PYIDAUNGSU);
    }

    public Typeface getZawgyiOne() {
        return getTypeface(ZAWGYI_ONE);
    }
}
