package app.rapport2;

import android.view.View;
import android.widget.TextView;

/**
 * Cached views of one material row.
 */
public final class MaterialViewHolder {
  public TextView materialText;
  public TextView amountText;
  public View divider;
}
