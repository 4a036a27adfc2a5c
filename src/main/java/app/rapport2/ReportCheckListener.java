/*
 * Keeps the owning adapter's selectedItems in step with a row's checkbox: the report is added on
 * check and removed on uncheck. If a selection listener is set, it receives each change as a
 * one-element unmodifiable list, together with the checked state and false.
 */
package app.rapport2;

import android.widget.CompoundButton;

import app.model2.Session;
import app.selection.ReportSelectionListener;

import java.util.Arrays;
import java.util.Collections;

public final class ReportCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final ReportListAdapter2 owner;
  public final Session report;

  public ReportCheckListener(ReportListAdapter2 reportAdapter, Session report) {
    this.owner = reportAdapter;
    this.report = report;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    ReportListAdapter2 adapter = owner;
    if (isChecked) {
      adapter.selectedItems.add(report);
    } else {
      adapter.selectedItems.remove(report);
    }
    ReportSelectionListener reportSelectionListener = adapter.selectionListener;
    if (reportSelectionListener != null) {
      reportSelectionListener.onReportSelected(Collections.unmodifiableList(Arrays.asList(report)), isChecked, false);
    }
  }
}
