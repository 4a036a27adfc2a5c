/*
 * Caches the title and divider of one preset row.
 */
package app.rapport2;

import android.view.View;
import android.widget.TextView;

public final class PresetViewHolder {
  public View divider;
  public TextView title;
}
