/*
 * Draws a filled rectangle or oval over the drawable's bounds, with the text in white centred on
 * it. The Builder only stores the intrinsic width and height, and its build methods pick the
 * shape. Each draw recomputes the text size from the current bounds, so the same instance fits any
 * size it is given. Alpha and colour filter go to both paints, so shape and text fade or tint
 * together.
 */
package com.pritelor.birthdayreminder.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Letter avatar: a rectangle or circle filled with a colour, with the text centred on it in white.
 */
public class TextDrawable extends Drawable {

    private final String text;
    private final boolean round;
    private final int width;
    private final int height;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the Builder calls this. The colour fills the shape, and the text is always white and
     * centred on the x passed to drawText.
     */
    private TextDrawable(String text, int color, boolean round, int width, int height) {
        this.text = text;
        this.round = round;
        this.width = width;
        this.height = height;
        shapePaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (round) {
            // The oval is inscribed in the bounds, so it is a circle only when the bounds are
            // square.
            canvas.drawOval(new RectF(bounds), shapePaint);
        } else {
            canvas.drawRect(bounds, shapePaint);
        }
        // Half the shorter side: bounds of 100 by 60 give a 30 px text size.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Ascent is negative and descent positive, so their mean is the glyph centre's offset from
        // the baseline. With ascent -28 and descent 8 that is -10, so the baseline is 10 px below
        // the centre and the glyphs sit vertically centred.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent in every case, since the oval leaves the corners unpainted and
        // alpha may be lowered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Fluent builder; beginConfig() and endConfig() only mark the size settings for readability.
     */
    public static final class Builder {

        /**
         * -1 stays the intrinsic size when width() or height() is never called, and Drawable
         * treats -1 as having no intrinsic size, so the bounds come from the view.
         */
        private int width = -1;
        private int height = -1;

        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Same as buildRect().
         */
        public TextDrawable build(String text, int color) {
            return buildRect(text, color);
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(text, color, false, width, height);
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color, true, width, height);
        }
    }
}
