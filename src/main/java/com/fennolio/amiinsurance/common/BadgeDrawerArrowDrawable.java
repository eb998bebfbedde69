/*
 * Draws the standard drawer-toggle icon and, while the text is not empty, paints a filled circle
 * near its top-right corner with the text centred on it. Each setter stores its value or changes a
 * paint colour, then calls invalidateSelf so the next draw uses the change. The text starts empty,
 * so no badge shows until setText is given a non-empty string.
 */
package com.fennolio.amiinsurance.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The drawer icon with a small round badge at its top right. The badge shows only while its text
 * is not empty.
 */
public class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {

    /**
     * Badge size as a fraction of the icon. The radius is 0.3 of the bounds width, and the centre
     * sits 0.15 of the width in from the right and 0.15 of the height down from the top. For 48×48
     * bounds the centre is (40.8, 7.2) and the radius is 14.4.
     */
    private static final float SIZE_FACTOR = .3f;
    private static final float HALF_SIZE_FACTOR = SIZE_FACTOR / 2;

    private final Paint backgroundPaint;
    private final Paint textPaint;
    private String text = "";

    public BadgeDrawerArrowDrawable(Context context) {
        super(context);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.RED);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is fixed here from the intrinsic height and does not follow later changes
        // to the bounds.
        textPaint.setTextSize(SIZE_FACTOR * getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // The arrow is drawn first so the badge lands on top of it.
        super.draw(canvas);
        // setText accepts null, so a null text also hides the badge.
        if (text == null || text.isEmpty()) {
            return;
        }
        Rect bounds = getBounds();
        float x = (1 - HALF_SIZE_FACTOR) * bounds.width();
        float y = HALF_SIZE_FACTOR * bounds.height();
        canvas.drawCircle(x, y, SIZE_FACTOR * bounds.width(), backgroundPaint);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // drawText places the baseline at y. Adding half the measured text height lowers the
        // glyphs so they look vertically centred on the circle.
        canvas.drawText(text, x, y + textBounds.height() / 2f, textPaint);
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidateSelf();
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidateSelf();
    }
}
