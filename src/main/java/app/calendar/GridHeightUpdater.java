/*
 * Receives a measured row height through HeightCallback and resizes the wrapped GridView. The new
 * size is the full parent width and a height of six rows. The mode only decides whether a null
 * grid is tolerated.
 */
package app.calendar;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;


import app.listener.HeightCallback;

public final class GridHeightUpdater
        implements HeightCallback {
    public final int mode;
    public final GridView grid;

    public GridHeightUpdater(GridView gridView, int mode) {
        this.mode = mode;
        this.grid = gridView;
    }

    /**
     * Sets the grid height to six rows at full width. For example, rowHeight
     * 40 gives 240.
     */
    @Override
    public final void onHeightMeasured(int rowHeight) {
        int currentMode = this.mode;
        View view = this.grid;
        // Mode 0 skips the update when the grid is null. Any other mode calls setLayoutParams
        // without that check, so it needs a non-null grid.
        switch (currentMode) {
            case 0: {
                // The height is a plain product with no padding or spacing added, so any gaps
                // between rows must already be inside rowHeight.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight * 6);
                if (view != null) {
                    view.setLayoutParams(layoutParams);
                }
                return;
            }
            default:
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight * 6);
        view.setLayoutParams(layoutParams);
    }
}
