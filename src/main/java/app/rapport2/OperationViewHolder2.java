/*
 * Caches the views of one recorded operation row, stored as the row's tag.
 */
package app.rapport2;

import android.view.View;
import android.widget.TextView;

public final class OperationViewHolder2 {
  public TextView title;
  public TextView time;
  public View divider;
  public TextView expandButton;
  public TextView description;
}
