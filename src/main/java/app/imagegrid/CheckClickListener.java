/*
 * Handles a click on a grid item by toggling its checkbox and copying the new state into the
 * adapter's selection. Type 0 tracks the photo path of the item in selectedPaths, and any other
 * type tracks the item's position in checkedPositions. After either update, a count is reported to
 * the adapter's listener.
 */
package app.imagegrid;

import android.view.View;
import android.widget.CheckBox;

import app.measure.camera.ItemViewHolder2;
import app.sketch.Photo;

import java.util.ArrayList;
import java.util.Iterator;

public final class CheckClickListener implements View.OnClickListener {
    public final ImageGridAdapter owner;
    public final ItemViewHolder2 holder;
    public final int position;
    public final int type;

    public CheckClickListener(ImageGridAdapter owner, ItemViewHolder2 holder, int position, int type) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                ImageGridAdapter a = owner;
                ArrayList images = a.images;

                CheckBox cb = holder.checkBox;
                // The box is toggled here by hand, so the isChecked call below reads the new
                // state.
                cb.setChecked(!cb.isChecked());

                final int pos = position;

                if (holder.checkBox.isChecked()) {
                    a.selectedPaths.add(((Photo) images.get(pos)).path);
                } else {
                    // Removes every entry equal to the item's path, so duplicates of the same path
                    // are all cleared.
                    Iterator<String> iter = a.selectedPaths.iterator();
                    while (iter.hasNext()) {
                        String path = iter.next();
                        if (path.equals(((Photo) images.get(pos)).path)) {
                            iter.remove();
                        }
                    }
                }
                // Reports the size of the path list; the other branch reports getImageCount
                // instead.
                a.listener.onSelectionCountChanged(a.selectedPaths.size());
                break;
            }
            default: {
                ImageGridAdapter a = owner;

                CheckBox cb = holder.checkBox;
                cb.setChecked(!cb.isChecked());

                final int pos = position;
                if (holder.checkBox.isChecked()) {
                    a.checkedPositions.add(pos);
                } else {
                    // Removes every occurrence of the position, not only the first.
                    Iterator<Integer> iter = a.checkedPositions.iterator();
                    while (iter.hasNext()) {
                        Integer checkedPos = iter.next();
                        if (checkedPos.equals(pos)) {
                            iter.remove();
                        }
                    }
                }
                a.listener.onSelectionCountChanged(a.getImageCount());
            }
        }
    }
}
