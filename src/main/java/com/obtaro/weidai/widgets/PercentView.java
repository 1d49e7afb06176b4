/*
 * Draws a ring in the largest square centred in the content area: a full grey circle, then an
 * orange arc over it whose sweep comes from the value that setAngel stores before redrawing.
 */
package com.obtaro.weidai.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring dial: a grey circle with an arc over it, from the top clockwise, covering the percentage
 * given to setAngel (12 covers 12% of the ring).
 */
public class PercentView extends View {

    /**
     * A percentage of the ring, not degrees.
     */
    private int angel;
    private Paint bgPaint;
    private Paint arcPaint;
    private RectF oval = new RectF();

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#EEEEEE"));
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF6633"));
    }

    public void setAngel(int angel) {
        this.angel = angel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = bgPaint.getStrokeWidth() / 2;
        // The square's side is the smaller content dimension, and the spare length of the larger
        // one is split evenly on both sides.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Insetting by half the stroke keeps the ring inside the square: with 100x60 content and a
        // 6 px stroke, size is 60, left is 20 and the oval runs from 23,3 to 77,57.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // -90 degrees is 12 o'clock, and a value of 25 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, angel * 360f / 100, false, arcPaint);
    }
}
