package app.imagegrid;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for folder grid items.
 */
public final class GridItemHolder {
    /**
     * FolderAdapter.getView fills these fields and stores the holder as the row view's tag.
     */
    public TextView nameView;
    public CheckBox checkBox;
    public LinearLayout dimmerLayout;
}
