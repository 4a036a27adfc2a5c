/*
 * Draws a seek bar's tick marks with its own drawable, one mark per step from 0 to getMax(), after
 * the superclass has drawn, and leaves out the mark under the current progress. The drawable comes
 * from the tickMarkFixed styled attribute at construction, and every call to setEnabled replaces
 * it with one of two fixed drawables.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public class CustomSeekBar extends AppCompatSeekBar {

    /**
     * Null means drawTickMarks draws nothing.
     */
    private Drawable mTickMark;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs, defStyleAttr);
    }

    /**
     * The TypedArray is recycled in finally so it is released even if reading the drawable fails.
     */
    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSeekBar,
                defStyleAttr, 0);
        try {
            mTickMark = ta.getDrawable(R.styleable.CustomSeekBar_tickMarkFixed);
        } finally {
            ta.recycle();
        }
    }

    @Override
    public void drawTickMarks(Canvas canvas) {
        if (mTickMark == null) {
            return;
        }
        int count = getMax();

        if (count <= 0) {
            return;
        }

        int w = mTickMark.getIntrinsicWidth();
        int h = mTickMark.getIntrinsicHeight();
        int thumbW = getThumb().getIntrinsicWidth();

        // A negative intrinsic size, as for a drawable with no intrinsic size, falls back to a
        // half-size of 1, giving a 2-pixel box centred on the origin.
        int halfW = w >= 0 ? w / 2 : 1;
        int halfH = h >= 0 ? h / 2 : 1;
        mTickMark.setBounds(-halfW, -halfH, halfW, halfH);

        int sw = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: width 300, padding 10 on each side, thumb offset 12, thumb width 24, max 4: sw
        // = 280, step = (280 + 24 - 24) / 4 = 70, and the first mark sits at x = 10 - 12 + 12 =
        // 10, so marks fall at 10, 80, 150, 220 and 290.
        final float incrementX = (sw + getThumbOffset() * 2 - (thumbW / 2) * 2) / (float) count;

        // The translations below move the canvas origin to each mark in turn; restoreToCount
        // undoes them so later drawing is not shifted.
        final int saveCount = canvas.save();

        // Tick marks at the current progress position are hidden behind the thumb, so they are skipped.
        canvas.translate(getPaddingLeft() - getThumbOffset() + (thumbW / 2), getHeight() / 2f);
        // Runs count + 1 times so that both ends of the range get a mark.
        for (int i = 0; i <= count; i++) {
            if (i != getProgress()) {
                mTickMark.draw(canvas);
            }
            canvas.translate(incrementX, 0f);
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * Tick marks are drawn after the superclass, so they paint over what it drew.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTickMarks(canvas);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Every call replaces the drawable read from the styled attribute, so the attribute's
        // drawable is lost after the first call.
        mTickMark = ContextCompat.getDrawable(getContext(), enabled ?
                R.drawable.seek_bar_tick : R.drawable.seek_bar_tick_grey);
        super.setEnabled(enabled);
    }
}
