package com.obtaro.weidai.widgets.AdTextView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obtaro.weidai.widgets.AdTextView.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice ticker: shows one AdEntity at a time (front label in the front colour, then its
 * text in the back colour); every interval the line rolls up, speed pixels a frame, and the next
 * entity comes in from below, round and round. A tap reports the shown entity's url.
 */
public class ADTextView extends View {

    private int mSpeed = 3;
    private int mInterval = 2000;
    private List<AdEntity> mTexts = new ArrayList<>();
    /**
     * Entity shown at rest; while rolling, the next one is drawn below it.
     */
    private int mIndex = 0;
    /**
     * How far the current roll has moved up, 0 at rest.
     */
    private int mY = 0;
    private Paint mPaintFront;
    private Paint mPaintBack;
    private OnItemClickListener onItemClickListener;

    /**
     * Moves the roll one frame up; at the end of a roll the next entity is at rest and the next
     * roll waits for the interval.
     */
    private Runnable mRollTask = new Runnable() {
        @Override
        public void run() {
            mY += mSpeed;
            if (mY >= getHeight()) {
                mIndex = (mIndex + 1) % mTexts.size();
                mY = 0;
                postDelayed(this, mInterval);
            } else {
                postDelayed(this, 16);
            }
            invalidate();
        }
    };

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        mPaintFront = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintFront.setTextSize(textSize);
        mPaintFront.setColor(Color.RED);
        mPaintBack = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBack.setTextSize(textSize);
        mPaintBack.setColor(Color.BLACK);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && mTexts.size() > 0) {
                    onItemClickListener.onClick(mTexts.get(mIndex).getUrl());
                }
            }
        });
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    public void setFrontColor(int color) {
        mPaintFront.setColor(color);
        invalidate();
    }

    public void setBackColor(int color) {
        mPaintBack.setColor(color);
        invalidate();
    }

    public void setTexts(List<AdEntity> texts) {
        mTexts = texts;
        mIndex = 0;
        mY = 0;
        scheduleRoll();
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void scheduleRoll() {
        removeCallbacks(mRollTask);
        if (mTexts.size() > 1) {
            postDelayed(mRollTask, mInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaintBack.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTexts.size() == 0) {
            return;
        }
        Paint.FontMetrics fm = mPaintBack.getFontMetrics();
        float baseline = (getHeight() + getPaddingTop() - getPaddingBottom() - fm.ascent - fm.descent) / 2;
        drawEntity(canvas, mTexts.get(mIndex), baseline - mY);
        if (mY > 0) {
            drawEntity(canvas, mTexts.get((mIndex + 1) % mTexts.size()), baseline - mY + getHeight());
        }
    }

    private void drawEntity(Canvas canvas, AdEntity entity, float y) {
        float x = getPaddingLeft();
        canvas.drawText(entity.getFront(), x, y, mPaintFront);
        x += mPaintFront.measureText(entity.getFront());
        canvas.drawText(entity.getBack(), x, y, mPaintBack);
    }

    public interface OnItemClickListener {
        void onClick(String mUrl);
    }
}
