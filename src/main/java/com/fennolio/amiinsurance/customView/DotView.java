/*
 * Shows a row of dot images as a page indicator. create() fills the layout with a given number of
 * inactive dots. update() marks the dot at one index as active and resets the others to inactive.
 */
package com.fennolio.amiinsurance.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fennolio.amiinsurance.live.R;

public class DotView extends LinearLayout {
    private ImageView[] dots;
    Context context;
    public DotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DotView(Context context) {
        super(context);
        this.context = context;
    }

    public void create(int dotLength) {
        dots = new ImageView[dotLength];
        for (int i = 0; i < dotLength; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.non_active_dot));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each dot gets 8 pixels on its left and right.
            params.setMargins(8, 0, 8, 0);
            addView(dots[i], params);
        }
    }

    /**
     * create() must run first, since dots is null until then; position must lie in 0 to
     * dotLength-1, or the final array access throws ArrayIndexOutOfBoundsException.
     */
    public void update(int position) {
        for (int i = 0; i < dots.length; i++) {
            if (position != i)
                dots[i].setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.non_active_dot));
        }
        dots[position].setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.active_dot));

    }
}
