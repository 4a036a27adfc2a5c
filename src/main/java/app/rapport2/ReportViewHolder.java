/*
 * Caches the title, time, amount and checkbox views of one report row.
 */
package app.rapport2;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class ReportViewHolder {
  public TextView amount;
  public AppCompatCheckBox checkBox;
  public TextView title;
  public TextView time;
}
