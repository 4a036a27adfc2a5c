/*
 * Keeps the adapter's checkedPositions in step with one checkbox's state for a fixed position,
 * then reports getImageCount to the adapter's listener.
 */
package app.imagegrid;

import android.widget.CompoundButton;

public final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ImageGridAdapter owner;
    public final int position;

    public SelectionChangeListener(ImageGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ImageGridAdapter a = owner;
        int pos = position;

        if (isChecked) {
            // The contains check keeps a position from being added twice when the box is set
            // checked repeatedly.
            if (!a.checkedPositions.contains(pos)) {
                a.checkedPositions.add(pos);
            }
        } else if (!isChecked && a.checkedPositions.contains(pos)) {
            // Integer.valueOf selects remove(Object) rather than remove(int), so pos 3 removes the
            // value 3, not the element at index 3.
            a.checkedPositions.remove(Integer.valueOf(pos));
        }
        a.listener.onSelectionCountChanged(a.getImageCount());
    }
}
