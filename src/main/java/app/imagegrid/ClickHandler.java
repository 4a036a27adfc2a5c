/*
 * Dispatches clicks by type. Types 0 and 2 ask the image grid's picker callback to rename the item
 * at the stored position, types 1 and 3 ask it to delete, and any other type treats the adapter as
 * a category list with single selection. The adapter is cast without a check, so it must match its
 * type; a mismatched pairing throws ClassCastException.
 */
package app.imagegrid;

import android.view.View;
import android.widget.BaseAdapter;

import app.listener.CategoryAdapter;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;

public final class ClickHandler implements View.OnClickListener {
    public final BaseAdapter adapter;
    public final int position;
    public final int type;

    public ClickHandler(BaseAdapter adapter, int position, int type) {
        this.adapter = adapter;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                ImageGridAdapter a = (ImageGridAdapter) adapter;
                // With no picker callback set, the click does nothing.
                if (a.pickerCallback != null) {
                    a.pickerCallback.onRenameRequested(position);
                }
                break;
            }
            case 1: {
                ImageGridAdapter a = (ImageGridAdapter) adapter;
                if (a.pickerCallback != null) {
                    a.pickerCallback.onDeleteRequested(position);
                }
                break;
            }
            case 2: {
                ImageGridAdapter a = (ImageGridAdapter) adapter;
                if (a.pickerCallback != null) {
                    a.pickerCallback.onRenameRequested(position);
                }
                break;
            }
            case 3: {
                ImageGridAdapter a = (ImageGridAdapter) adapter;
                if (a.pickerCallback != null) {
                    a.pickerCallback.onDeleteRequested(position);
                }
                break;

            }
            default: { // CategoryAdapter: single selection
                CategoryAdapter c = (CategoryAdapter) adapter;
                ArrayList<Integer> selectedIds = c.selectedIds;
                ArrayList<View> checkedViews = c.checkedViews;

                // Hides every check mark shown so far, so that only the clicked row keeps one.
                for (View view : checkedViews) {
                    view.setVisibility(View.INVISIBLE);
                }
                checkedViews.clear();

                // The clicked view must contain check_image, or the next lines throw.
                View check = v.findViewById(R.id.check_image);
                checkedViews.add(check);
                check.setVisibility(View.VISIBLE);

                // Replaces the selection with the clicked position: selectedIds [2] becomes [5]
                // after a click on position 5.
                selectedIds.clear();
                selectedIds.add(position);
                break;
            }
        }
    }
}
