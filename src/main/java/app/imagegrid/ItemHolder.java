/*
 * Caches the view references of one grid item (name label, dimming overlay, checkbox, rename and
 * delete buttons) so they can be reused.
 */
package app.imagegrid;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemHolder {
    public TextView nameView;
    public LinearLayout dimmerLayout;
    public CheckBox checkBox;
    public ImageButton renameButton;
    public ImageButton deleteButton;
}
