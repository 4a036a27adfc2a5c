package app.address;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dialogs.BottomSheetDialog;
import export.ExportDialogHelper;
import app.coroutines.ResultHandler;
import app.listener.ReportListAdapter;
import app.projectui.PercentHolder;
import app.sheet.items.SheetItem;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;

/**
 * One listener class serves several archive buttons. The kind given at construction selects the
 * branch.
 */
public final class ReportsArchiveClickListener implements View.OnClickListener {

    public final int kind;
    public final ReportsArchiveFragment owner;

    public ReportsArchiveClickListener(ReportsArchiveFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ReportsArchiveFragment fragment0 = owner;
                // When selection mode is active, this leaves it and restores the FAB and calendar.
                // Otherwise it just leaves the screen.
                if (fragment0.selectionMode) {
                    ((ReportListAdapter) fragment0.reportsList.getAdapter()).setCheckMode(false);
                    fragment0.selectionMode = false;
                    FloatingActionButton fab = fragment0.archiveFab;
                    if (fab != null) {
                        fab.setVisibility(View.VISIBLE);
                    }
                    fragment0.calendarGrid.setEnabled(true);
                    fragment0.calendarGrid.setBackgroundColor(fragment0.host.getColor(R.color.camera_white));
                    fragment0.updateToolbar();
                } else {
                    fragment0.applyTitle();
                }
                return;
            case 1: {
                final ReportsArchiveFragment fragment1 = owner;

                PercentHolder holder = new PercentHolder(21, fragment1);
                ArrayList list = new ArrayList<>();
                list.add(new SheetItem(R.string.new_report, true));
                // Export is offered enabled only when the list has an adapter holding at least one
                // report. New report is always enabled.
                boolean hasReports = fragment1.reportsList.getAdapter() != null && fragment1.reportsList.getAdapter().getCount() > 0;
                list.add(new SheetItem(R.string.export_button, hasReports));

                fragment1.getActivity();
                int[] ids = new int[]{R.string.new_report, R.string.export_button};
                BottomSheetDialog sheetDialog = BottomSheetDialog.newInstance(ids, holder);
                // The ids only create the sheet. This list replaces its items so that the enabled
                // flags apply.
                sheetDialog.items = list;

                sheetDialog.show(fragment1.getParentFragmentManager(), "bottom_sheet_fragment");
                return;
            }
            case 2:
                ReportsArchiveFragment fragment2 = owner;
                fragment2.calendarGrid.setEnabled(true);
                fragment2.calendarGrid.setBackgroundColor(fragment2.host.getColor(R.color.camera_white));
                // The format dialog is shown only when at least one report is checked and the activity
                // is not finishing. The count is read before check mode is switched off below.
                if (((ReportListAdapter) fragment2.reportsList
                        .getAdapter()).getSelectedItems().size()
                        > 0 && !fragment2.host.isFinishing()) {
                    ExportDialogHelper.showExportDialog(
                            fragment2.host.getSupportFragmentManager(),
                            new ResultHandler(18, fragment2));
                }
                ((ReportListAdapter) fragment2.reportsList
                        .getAdapter()).setCheckMode(false);
                // Selection mode ends whether or not the dialog was shown.
                fragment2.selectionMode = false;
                if (fragment2.archiveFab != null) {
                    fragment2.archiveFab.setVisibility(View.VISIBLE);
                }
                fragment2.calendarGrid.setEnabled(true);
                fragment2.calendarGrid.setBackgroundColor(fragment2.host.getColor(R.color.camera_white));
                fragment2.updateToolbar();
                return;
            case 3:
                ReportsArchiveFragment fragment3 = owner;
                fragment3.editMode = false;
                ReportListAdapter reportListAdapter = (ReportListAdapter) fragment3.reportsList.getAdapter();
                // Leaving edit mode hides the per-row delete controls, and the redraw applies that
                // to visible rows.
                reportListAdapter.deleteVisible = false;
                reportListAdapter.notifyDataSetChanged();
                FloatingActionButton fab = fragment3.archiveFab;
                if (fab != null) {
                    fab.setVisibility(View.VISIBLE);
                }
                fragment3.updateToolbar();
                return;
            case 4:
                owner.applyTitle();
                return;
            case 5:
                owner.applyTitle();
                return;
            default:
                ReportsArchiveFragment fragment = this.owner;
                // The default kind is shared by both export-toolbar buttons, so the view id
                // decides the action. Only the export button starts an export.
                if (v.getId() == R.id.export_toolbar_abort_button) {
                    fragment.exportToolbar.hide();
                    ((ReportListAdapter) fragment.reportsList.getAdapter()).setCheckMode(false);
                } else if (v.getId() == R.id.export_toolbar_export_button) {
                    fragment.exportToolbar.hide();
                    ((ReportListAdapter) fragment.reportsList.getAdapter()).setCheckMode(false);
                    fragment.exportReports(((ReportListAdapter) fragment.reportsList.getAdapter()).getSelectedItems(), fragment.exportFormat);
                }
                // The disabling overlay is removed for every click on this branch.
                fragment.rootView.findViewById(R.id.disabling_layout).setVisibility(View.GONE);
        }
    }
}
