/*
 * Labels the month-term seek bar's seven positions: 1 to 6 for single months and 7-12 for the
 * last, matching the seven-position month bar in FireTermActivity. Any labels the array already
 * held are cleared first.
 */
package com.fennolio.amiinsurance.activities.insurance.fire;

import android.util.SparseArray;

import com.xw.repo.BubbleSeekBar;

public final class MonthSectionTextArray implements BubbleSeekBar.CustomSectionTextArray {

    public static final MonthSectionTextArray INSTANCE = new MonthSectionTextArray();

    private MonthSectionTextArray() {
    }

    @Override
    public final SparseArray onCustomize(int sectionCount, SparseArray array) {
        array.clear();
        for (int i = 0; i <= 5; i++) {
            array.put(i, (i + 1) + "");
        }
        array.put(6, "7-12");
        return array;
    }
}
