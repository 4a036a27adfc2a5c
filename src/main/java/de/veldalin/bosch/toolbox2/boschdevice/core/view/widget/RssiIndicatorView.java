/*
 * View that turns a signal strength in dBm into zero to four bars and draws them as rising
 * columns, lit only while the view is enabled. setRssiLevel maps the value, sets an accessibility
 * description and redraws.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.veldalin.bosch.toolbox2.boschdevice.R;

/** Signal strength as four rising bars; grey while the device is not active. */
public class RssiIndicatorView extends View {

    private static final int BAR_COUNT = 4;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mBars;

    public RssiIndicatorView(Context context) {
        this(context, null);
    }

    public RssiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /** rssi in dBm: -60 and above is full signal, below -90 none. */
    public void setRssiLevel(int rssi) {
        // Zero counts as no reading. The bands are -60 and up for 4 bars, -70 to -61 for 3, -80 to
        // -71 for 2 and -90 to -81 for 1; for example, -75 gives 2.
        if (rssi == 0 || rssi < -90) {
            mBars = 0;
        } else if (rssi >= -60) {
            mBars = 4;
        } else if (rssi >= -70) {
            mBars = 3;
        } else if (rssi >= -80) {
            mBars = 2;
        } else {
            mBars = 1;
        }
        // Read out as, for example, 2/4.
        setContentDescription(mBars + "/" + BAR_COUNT);
        invalidate();
    }

    public int getBars() {
        return mBars;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (24 * mDensity), widthMeasureSpec),
                resolveSize((int) (24 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Four bars and four gaps share the width: at 48 pixels each bar is 6 wide and starts at x
        // 0, 12, 24 and 36. Bar i starts at (3 - i)/4 of the height, so bar 0 is a quarter high
        // and bar 3 is full height.
        float barWidth = getWidth() / (BAR_COUNT * 2f);
        for (int i = 0; i < BAR_COUNT; i++) {
            boolean on = isEnabled() && i < mBars;
            mPaint.setColor(getContext().getColor(on ? R.color.colorPrimary : R.color.colorCordedPlugOut));
            float top = getHeight() * (BAR_COUNT - 1 - i) / (float) BAR_COUNT;
            canvas.drawRect(i * 2 * barWidth, top, i * 2 * barWidth + barWidth, getHeight(), mPaint);
        }
    }
}
