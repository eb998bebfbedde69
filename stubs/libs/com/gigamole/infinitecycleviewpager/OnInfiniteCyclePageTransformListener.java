// Small stand-in for the outside library InfiniteCycleViewPager (com.gigamole), written for this project because no registry serves it.
package com.gigamole.infinitecycleviewpager;

import android.view.View;

public interface OnInfiniteCyclePageTransformListener {
    void onPreTransform(View page, float position);

    void onPostTransform(View page, float position);
}
