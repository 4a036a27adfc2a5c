/*
 * Draws a battery as 5 cells. The charged count comes from a percentage, rounded up, or is given
 * directly and clamped to 0..5. Charged cells are red when at most one is charged and use the
 * plugged-in color otherwise, while the others use the unplugged color. An unknown status or being
 * out of range also draws every cell uncharged.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.veldalin.bosch.toolbox2.boschdevice.R;

/**
 * Battery charge as a row of cells. A level of 0 to 100 is a percentage; a floodlight's Buffalo
 * module reports charge in cells instead. Disabled or grey, no cell shows charge.
 */
public class BatteryIndicatorView extends View {

    private static final int CELL_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mCells;
    private boolean mAllGrey;
    private boolean mUnknown;
    private boolean mNotInRange;

    public BatteryIndicatorView(Context context) {
        this(context, null);
    }

    public BatteryIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setBatteryLevel(int percent) {
        setBatteryLevel(percent, (String) null);
    }

    public void setBatteryLevel(int percent, String toolCategory) {
        // Clamped to 0..100 and then rounded up: 41% gives 41 * 5 / 100.0 = 2.05, which is 3
        // cells, and 1% already gives 1 cell.
        setCells((int) Math.ceil(Math.max(0, Math.min(100, percent)) * CELL_COUNT / 100.0));
    }

    public void setBatteryLevel(int level, boolean inCells) {
        if (inCells) {
            setCells(Math.max(0, Math.min(CELL_COUNT, level)));
        } else {
            setBatteryLevel(level, (String) null);
        }
    }

    private void setCells(int cells) {
        mCells = cells;
        // Read out as, for example, "3/5".
        setContentDescription(cells + "/" + CELL_COUNT);
        invalidate();
    }

    public int getCells() {
        return mCells;
    }

    public void showAllCellsGrey(boolean allGrey) {
        mAllGrey = allGrey;
        invalidate();
    }

    public void setUnknownBatteryStatus(boolean unknown) {
        mUnknown = unknown;
        invalidate();
    }

    public void setNotInRange(boolean notInRange) {
        mNotInRange = notInRange;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 32 x 14 dp; resolveSize lets an exact or at-most spec from the parent override
        // it.
        setMeasuredDimension(resolveSize((int) (32 * mDensity), widthMeasureSpec),
                resolveSize((int) (14 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) CELL_COUNT;
        boolean live = isEnabled() && !mAllGrey && !mUnknown && !mNotInRange;
        for (int i = 0; i < CELL_COUNT; i++) {
            boolean charged = live && i < mCells;
            // A single charged cell is drawn red.
            int color = charged ? (mCells <= 1 ? R.color.colorPrimaryRed : R.color.colorCordedPlugIn) : R.color.colorCordedPlugOut;
            mPaint.setColor(getContext().getColor(color));
            // Each cell is inset 1 dp on both sides, leaving a 2 dp gap. At width 100 px and
            // density 2, cell 0 spans 2 to 18 px.
            canvas.drawRect(i * cellWidth + mDensity, 0, (i + 1) * cellWidth - mDensity, getHeight(), mPaint);
        }
    }
}
