/*
 * Opens the break-time editor of the operations totals row. A click while the editor is hidden
 * fills the hour and minute fields from the session's break time, expands the section, removes the
 * row's compound drawables and shows the layout.
 */
package app.rapport2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import collapsible.InfoSection;
import time.TimeSpan;

public final class BreakTimeToggleListener implements View.OnClickListener {

  public final View layout;
  public final TextView iconView;
  public final EditText hoursInput;
  public final EditText minutesInput;
  public final InfoSection expander;
  public final RapportOperationAdapter model;

  public BreakTimeToggleListener(RapportOperationAdapter model, View layout, EditText hoursInput, EditText minutesInput, InfoSection expander, TextView iconView) {
    this.model = model;
    this.layout = layout;
    this.hoursInput = hoursInput;
    this.minutesInput = minutesInput;
    this.expander = expander;
    this.iconView = iconView;
  }

  @Override
  public void onClick(View v) {
    // Clicks while the editor is already shown are ignored, so values the user typed are not
    // overwritten.
    if (layout.getVisibility() != View.GONE) {
      return;
    }
    TimeSpan time = model.reportModel.unit;
    int hours = time.hours;
    int minutes = time.minutes;
    // A 0:00 break leaves both fields blank; otherwise they are zero-padded, e.g. 1 h 5 min gives
    // 01 and 05.
    hoursInput.setText(hours == 0 && minutes == 0 ? "" : String.format("%02d", hours));
    minutesInput.setText(hours == 0 && minutes == 0 ? "" : String.format("%02d", minutes));

    expander.expand();
    iconView.setCompoundDrawables(null, null, null, null);
    layout.setVisibility(View.VISIBLE);
  }
}
