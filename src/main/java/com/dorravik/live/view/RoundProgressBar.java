/*
 * Draws a dark grey full ring, then a white arc over it that grows clockwise from twelve o'clock.
 * The setters are synchronized and call postInvalidate, so they may run off the UI thread.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by progress out of max.
 */
public class RoundProgressBar extends View {
    public int max = 100;
    public int progress = 0;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped to 0..max using the max current at this call. A later setMax does
        // not re-clamp it: max 100 and setProgress(150) store 100.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the smaller side, and the oval is inset by half the stroke so
        // the ring is not clipped. A 200x100 view gives stroke 10 and an oval from (5,5) to
        // (195,95), an ellipse.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        // Skipping the arc when max is 0 avoids dividing by zero. A sweep of 360 * 25 / 100 is 90
        // degrees, a quarter ring.
        if (max > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
