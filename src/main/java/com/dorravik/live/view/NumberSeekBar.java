/*
 * Draws the progress as a whole percentage, centred over the thumb, after the normal seek bar
 * drawing. Each setter changes one drawing input and invalidates, so the next onDraw uses it.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that writes its position (in percent) above the thumb while the text is visible or
 * playback is paused; the DPAD keys move it as any seek bar.
 */
public class NumberSeekBar extends SeekBar {
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean textVisible = true;
    public boolean paused = false;

    public NumberSeekBar(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
        invalidate();
    }

    public void setPause(boolean pause) {
        paused = pause;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text shows if either flag is set. The getMax() check also keeps the percentage from
        // dividing by zero.
        if ((textVisible || paused) && getMax() > 0) {
            // The thumb's centre is shifted right by the left padding. Without a thumb, the text
            // sits at the left padding.
            float x = getPaddingLeft() + (getThumb() != null ? getThumb().getBounds().centerX() : 0);
            // This is integer math, so it truncates: progress 37 of max 200 gives 3700 / 200 =
            // 18%. The baseline is one text size below the top, so the text sits above the bar's
            // middle.
            canvas.drawText(getProgress() * 100 / getMax() + "%", x, textPaint.getTextSize(), textPaint);
        }
    }
}
