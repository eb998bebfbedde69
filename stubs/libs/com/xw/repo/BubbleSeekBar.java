// Small stand-in for the outside library BubbleSeekBar (com.xw.repo), written for this project because no registry serves it.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar from min to max with sectionCount sections. Reads bsb_min, bsb_max, bsb_progress and
 * bsb_section_count from its layout when they are given.
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    public static class BubbleConfigBuilder {
        private final BubbleSeekBar seekBar;
        private float min, max, progress;
        private int sectionCount;

        BubbleConfigBuilder(BubbleSeekBar seekBar) {
            this.seekBar = seekBar;
            min = seekBar.min;
            max = seekBar.max;
            progress = seekBar.progress;
            sectionCount = seekBar.sectionCount;
        }

        public BubbleConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public BubbleConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public BubbleConfigBuilder sectionCount(int sectionCount) {
            this.sectionCount = sectionCount;
            return this;
        }

        public BubbleConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public void build() {
            seekBar.min = min;
            seekBar.max = max;
            seekBar.sectionCount = sectionCount;
            seekBar.setProgress(progress);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0f;
    private float max = 100f;
    private float progress;
    private int sectionCount = 10;
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            try {
                // Values are parsed as literal text, so a bsb_ attribute given as a resource
                // reference (which reads back as "@" and a number) fails to parse and keeps its
                // default, whereas the library resolves references through its styled attributes;
                // the library's other bsb_ attributes are not read here at all.
                float value = Float.parseFloat(attrs.getAttributeValue(i));
                if ("bsb_min".equals(name)) {
                    min = value;
                } else if ("bsb_max".equals(name)) {
                    max = value;
                } else if ("bsb_progress".equals(name)) {
                    progress = value;
                } else if ("bsb_section_count".equals(name)) {
                    sectionCount = (int) value;
                }
            } catch (NumberFormatException ignored) {
                // not a number attribute
            }
        }
        progress = clamp(progress);
    }

    public BubbleConfigBuilder getConfigBuilder() {
        return new BubbleConfigBuilder(this);
    }

    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        sectionTexts = customSectionTextArray.onCustomize(sectionCount, new SparseArray<>());
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progressFloat(), false);
            listener.getProgressOnFinally(this, getProgress(), progressFloat(), false);
        }
    }

    /**
     * The real library moves its floating bubble here; this stand-in draws the value inside the
     * view, so there is nothing to move.
     */
    public void correctOffsetWhenContainerOnScrolling() {
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float progressFloat() {
        return Math.round(progress * 10) / 10f;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float xOf(float value) {
        float left = dp(16);
        return max > min ? left + (getWidth() - 2 * left) * (value - min) / (max - min) : left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(64), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(dp(4));
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(xOf(min), y, xOf(progress), y, paint);
        paint.setTextSize(dp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; sectionCount > 0 && i <= sectionCount; i++) {
            float x = xOf(min + (max - min) * i / sectionCount);
            canvas.drawCircle(x, y, dp(3), paint);
            String text = sectionTexts.get(i);
            if (text != null) {
                canvas.drawText(text, x, y + dp(22), paint);
            }
        }
        canvas.drawCircle(xOf(progress), y, dp(9), paint);
        canvas.drawText(String.valueOf(getProgress()), xOf(progress), y - dp(16), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
            progress = clamp(min + (event.getX() - left) / (getWidth() - 2 * left) * (max - min));
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, getProgress(), progressFloat(), true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            if (listener != null) {
                listener.getProgressOnActionUp(this, getProgress(), progressFloat());
                listener.getProgressOnFinally(this, getProgress(), progressFloat(), true);
            }
        }
        return true;
    }
}
