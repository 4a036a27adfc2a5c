package app.rapport2;

import android.widget.CompoundButton;

import app.model2.Session;
import callbacks.ReportSelectionListener;

import java.util.Arrays;
import java.util.Collections;

/**
 * Keeps the adapter's selected reports in step with one row's checkbox, then notifies the
 * selection listener.
 */
public final class ReportCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final BooleanPassFilter owner;
  public final Session report;

  public ReportCheckListener(BooleanPassFilter reportAdapter, Session report) {
    this.owner = reportAdapter;
    this.report = report;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    BooleanPassFilter adapter = owner;
    // The set is updated before the listener runs, so the listener sees the new selection.
    if (isChecked) {
      adapter.selectedReports.add(report);
    } else {
      adapter.selectedReports.remove(report);
    }
    ReportSelectionListener reportSelectionListener = adapter.selectionListener;
    // The listener is optional. It receives only this report, in an unmodifiable one-item list.
    if (reportSelectionListener != null) {
      reportSelectionListener.onReportSelected(Collections.unmodifiableList(Arrays.asList(report)), isChecked, false);
    }
  }
}
