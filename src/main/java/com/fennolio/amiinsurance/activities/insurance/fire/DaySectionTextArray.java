/*
 * Labels the day-term seek bar's three positions 1-10, 11-15 and 16-30 through one shared
 * INSTANCE, and clears any labels the array already held before writing them.
 */
package com.fennolio.amiinsurance.activities.insurance.fire;

import android.util.SparseArray;

import com.xw.repo.BubbleSeekBar;

public final class DaySectionTextArray implements BubbleSeekBar.CustomSectionTextArray {

    public static final DaySectionTextArray INSTANCE = new DaySectionTextArray();

    private DaySectionTextArray() {
    }

    @Override
    public final SparseArray onCustomize(int sectionCount, SparseArray array) {
        array.clear();
        array.put(0, "1-10");
        array.put(1, "11-15");
        array.put(2, "16-30");
        return array;
    }
}
