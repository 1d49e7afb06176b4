/*
 * Draws a horizontal progress bar along the bottom of the view with its percentage above the end
 * of the fill. setMax and setProgress store their value and invalidate. onMeasure reserves height
 * for one text line plus two bar heights, and onDraw derives every position from padding and
 * barHeight.
 */
package com.obtaro.weidai.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress bar with its percentage written above the end of the filled part.
 */
public class IndicateProgressView extends View {

    private int max = 100;
    private int progress;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private float barHeight;

    public IndicateProgressView(Context context) {
        this(context, null);
    }

    public IndicateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A 3 dp stroke, which also serves as the gap between text and bar and as the unit of the
        // measured height.
        barHeight = 3 * density;
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStrokeWidth(barHeight);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeWidth(barHeight);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF6633"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.parseColor("#FF6633"));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // One text line plus twice the bar: once for the bar itself and once for the gap above it.
        int height = (int) Math.ceil(fm.descent - fm.ascent + barHeight * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the round caps stay inside the padding.
        float left = getPaddingLeft() + barHeight / 2;
        float right = getWidth() - getPaddingRight() - barHeight / 2;
        float barY = getHeight() - getPaddingBottom() - barHeight / 2;
        // For example, width 200, no padding and a 3 px bar give left 1.5 and right 198.5;
        // progress 50 of 100 then gives x 100.
        float x = left + (right - left) * progress / max;
        canvas.drawLine(left, barY, right, barY, trackPaint);
        if (progress > 0) {
            canvas.drawLine(left, barY, x, barY, progressPaint);
        }
        // Integer division truncates, so progress 1 of 3 shows 33%.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        // centred over the end of the bar, kept inside the view
        float textX = Math.max(getPaddingLeft(), Math.min(x - textWidth / 2, getWidth() - getPaddingRight() - textWidth));
        // The baseline sits one descent above a point one bar height over the bar's top, so the
        // text clears the bar by that gap.
        canvas.drawText(text, textX, barY - barHeight * 1.5f - textPaint.getFontMetrics().descent, textPaint);
    }
}
