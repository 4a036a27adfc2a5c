package app.home;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the add-tiles list.
 */
public final class AddTileItemHolder {
    public TextView nameView;
    public ImageView iconView;
    public CompoundButton checkButton;
}
