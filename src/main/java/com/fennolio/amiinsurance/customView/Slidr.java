/*
 * Custom slider view. It draws a grey track and a coloured fill from min to the current value, cut
 * at each step mark. It also draws a thumb circle, the value as a whole number above the thumb and
 * step names below the track. A touch down or move maps the finger's x back to a value through the
 * same 16dp inset that xOf uses. That value goes to setCurrentValue, which clamps it, redraws and
 * notifies the listener. min, max and steps are read at draw time, so their setters only
 * invalidate.
 */
package com.fennolio.amiinsurance.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal slider between min and max. The filled part of the bar takes the colours of the
 * steps it passes, and the current value is written above the thumb.
 */
public class Slidr extends View {

    /**
     * Called from setCurrentValue with the clamped value, including on every touch down and move,
     * even when the value did not change.
     */
    public interface Listener {
        void valueChanged(Slidr slidr, float currentValue);
    }

    /**
     * A mark at value: the bar is coloured colorBefore up to it and colorAfter after it.
     */
    public static class Step {
        /**
         * Drawn under the track at this step's value.
         */
        private final String name;
        private final float value;
        private final int colorBefore;
        private final int colorAfter;

        public Step(String name, float value, int colorBefore, int colorAfter) {
            this.name = name;
            this.value = value;
            this.colorBefore = colorBefore;
            this.colorAfter = colorAfter;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept in insertion order. colorAt and onDraw walk the list in that order, so steps are
     * expected to be added in ascending value order.
     */
    private final List<Step> steps = new ArrayList<>();
    private float min = 0f;
    private float max = 100f;
    private float currentValue;
    private Listener listener;

    public Slidr(Context context) {
        super(context);
    }

    public Slidr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Slidr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMin(float min) {
        this.min = min;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void addStep(Step step) {
        steps.add(step);
        invalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The value is kept between min and max, and the listener (if any) gets the kept value.
     */
    public void setCurrentValue(float value) {
        // Clamps the value into the range: with min 0 and max 100, 130 becomes 100 and -5 becomes
        // 0.
        currentValue = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.valueChanged(this, currentValue);
        }
    }

    /**
     * Converts dp to pixels: with density 2, dp(16) is 32px.
     */
    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec. Height is 64dp unless the spec fixes or limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(64), heightMeasureSpec));
    }

    /**
     * Maps a value linearly onto the track, which is inset 16dp on each side. With 400px width and
     * density 1, the track spans 16 to 384, so 25 in 0..100 maps to 16 + 368 × 0.25 = 108. When
     * max is not above min, it returns left instead of dividing by zero.
     */
    private float xOf(float value) {
        float left = dp(16);
        float width = getWidth() - 2 * left;
        return max > min ? left + width * (value - min) / (max - min) : left;
    }

    private int colorAt(float value) {
        // Before any step is reached the colour is the first step's colorBefore; with no steps it
        // is green.
        int color = steps.isEmpty() ? Color.GREEN : steps.get(0).colorBefore;
        for (Step step : steps) {
            // The comparison is >=, so a value exactly on a step already takes that step's
            // colorAfter. Among several reached steps, the last one in the list wins.
            if (value >= step.value) {
                color = step.colorAfter;
            }
        }
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(dp(6));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.LTGRAY);
        // The full grey track is drawn first so the coloured fill covers it.
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        // One piece of filled bar per step colour, up to the current value.
        float from = min;
        for (Step step : steps) {
            // Only steps strictly between the last cut and the current value split the fill. Each
            // piece uses the colour in force at its start. With steps at 30 and 70 and value 50,
            // 0–30 gets the first colorBefore and 30–50 gets step 30's colorAfter.
            if (step.value > from && step.value < currentValue) {
                paint.setColor(colorAt(from));
                canvas.drawLine(xOf(from), y, xOf(step.value), y, paint);
                from = step.value;
            }
        }
        paint.setColor(colorAt(from));
        canvas.drawLine(xOf(from), y, xOf(currentValue), y, paint);
        float x = xOf(currentValue);
        // The thumb keeps the colour of the last fill piece.
        canvas.drawCircle(x, y, dp(10), paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(14));
        paint.setTextAlign(Paint.Align.CENTER);
        // The cast truncates, so 49.9 is shown as 49.
        canvas.drawText(String.valueOf((int) currentValue), x, y - dp(16), paint);
        for (Step step : steps) {
            canvas.drawText(step.name, xOf(step.value), y + dp(24), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or too narrow view leaves the event unconsumed. At 32dp or less the track
        // width would be zero or negative.
        if (!isEnabled() || getWidth() <= dp(32)) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a surrounding ScrollView from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float left = dp(16);
            // Inverse of xOf; positions past either end are clamped by setCurrentValue. With 400px
            // width and density 1, x = 200 gives (200 − 16) / 368 × 100 = 50.
            setCurrentValue(min + (event.getX() - left) / (getWidth() - 2 * left) * (max - min));
        } else if (action == MotionEvent.ACTION_UP) {
            // Lets click listeners and accessibility see the finished gesture.
            performClick();
        }
        // Every event is consumed once the view is enabled and wide enough, so the whole gesture
        // stays with this view.
        return true;
    }
}
