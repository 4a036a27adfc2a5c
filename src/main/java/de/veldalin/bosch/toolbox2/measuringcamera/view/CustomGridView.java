package de.veldalin.bosch.toolbox2.measuringcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that keeps the position last chosen outside the grid in view.
 */
public class CustomGridView extends GridView {
    private int currentClickedIndex = -1;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentClickedIndex(int index) {
        this.currentClickedIndex = index;
        if (index >= 0) {
            smoothScrollToPosition(index);
        }
    }
}
