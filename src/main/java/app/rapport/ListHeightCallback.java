/*
 * Gives a list view a reported total height, so that the list takes exactly that many pixels at
 * full width inside a LinearLayout.
 */
package app.rapport;

import android.widget.LinearLayout;
import android.widget.ListView;

import app.controller.HeightListener;


public final class ListHeightCallback implements HeightListener
{
    public final int mode;
    public final ListView listView;


    public ListHeightCallback (final ListView listView, final int mode) {
        super();
        this.mode = mode;
        this.listView = listView;
    }


    @Override
    public void onTotalHeight (final int itemH) {
        switch (this.mode) {
        case 0: {
            // Full width, and the height is itemH pixels. A null list view is left alone.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemH);
            ListView listView = this.listView;
            if (listView != null) {
                listView.setLayoutParams(layoutParams);
            }
            return;
        }
        // Any mode other than 0 applies the same full-width, fixed-height layout, and it also
        // skips a null list view.
        default: {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemH);
            ListView listView = this.listView;
            if (listView != null) {
                listView.setLayoutParams(layoutParams);
            }
        }
    }
        }
}
