/*
 * One click-listener class serves the reports archive screen, with kind selecting the action. 0
 * leaves selection mode or restores the title, 1 opens the new-report and export bottom sheet, 2
 * confirms an export selection, 3 leaves edit mode, and 4 and 5 restore the title. Any other value
 * handles the export toolbar buttons by view id. Each branch reads and writes the owner fragment's
 * fields directly and calls updateToolbar after changing a mode flag, because the toolbar icons
 * are derived from those flags.
 */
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
                // Undoes onExportClicked: check mode goes off, the fab becomes visible, and the
                // calendar is enabled and repainted with the camera_white colour. The flag is
                // cleared before updateToolbar, which reads it.
                if (owner.selectionMode) {
                    ((ReportListAdapter) owner.reportsList.getAdapter()).setCheckMode(false);
                    owner.selectionMode = false;
                    FloatingActionButton fab = owner.archiveFab;
                    if (fab != null) {
                        fab.setVisibility(View.VISIBLE);
                    }
                    owner.calendarGrid.setEnabled(true);
                    owner.calendarGrid.setBackgroundColor(owner.host.getColor(R.color.camera_white));
                    owner.updateToolbar();
                } else {
                    // Outside selection mode the same button only restores the title.
                    owner.applyTitle();
                }
                return;
            case 1: {
                PercentHolder holder = new PercentHolder(21, owner);
                ArrayList list = new ArrayList<>();
                list.add(new SheetItem(R.string.new_report, true));
                // The export entry is enabled only when the list has an adapter with at least one
                // row; the new-report entry is always enabled.
                boolean hasReports = owner.reportsList.getAdapter() != null && owner.reportsList.getAdapter().getCount() > 0;
                list.add(new SheetItem(R.string.export_button, hasReports));

                owner.getActivity();
                // The ids are given in the same order as the sheet items in list.
                int[] ids = new int[]{R.string.new_report, R.string.export_button};
                BottomSheetDialog sheetDialog = BottomSheetDialog.newInstance(ids, holder);
                // The item list, with its enabled flags, is set on the dialog after it is created.
                sheetDialog.items = list;

                sheetDialog.show(owner.getParentFragmentManager(), "bottom_sheet_fragment");
                return;
            }
            case 2:
                owner.calendarGrid.setEnabled(true);
                owner.calendarGrid.setBackgroundColor(owner.host.getColor(R.color.camera_white));
                // The format dialog is shown only when at least one report is checked and the activity
                // is not finishing. The count is read before check mode is switched off below.
                if (((ReportListAdapter) owner.reportsList
                        .getAdapter()).getSelectedItems().size()
                        > 0 && !owner.host.isFinishing()) {
                    ExportDialogHelper.showExportDialog(
                            owner.host.getSupportFragmentManager(),
                            new ResultHandler(18, owner));
                }
                ((ReportListAdapter) owner.reportsList
                        .getAdapter()).setCheckMode(false);
                // From here on the code repeats case 0's exit from selection mode. The dialog
                // check above has already read the selection count.
                owner.selectionMode = false;
                if (owner.archiveFab != null) {
                    owner.archiveFab.setVisibility(View.VISIBLE);
                }
                owner.calendarGrid.setEnabled(true);
                owner.calendarGrid.setBackgroundColor(owner.host.getColor(R.color.camera_white));
                owner.updateToolbar();
                return;
            case 3:
                // Leaving edit mode hides the delete controls in every row through
                // notifyDataSetChanged, brings back the fab and recomputes the toolbar from the
                // cleared flag.
                owner.editMode = false;
                ReportListAdapter reportListAdapter = (ReportListAdapter) owner.reportsList.getAdapter();
                reportListAdapter.deleteVisible = false;
                reportListAdapter.notifyDataSetChanged();
                FloatingActionButton fab = owner.archiveFab;
                if (fab != null) {
                    fab.setVisibility(View.VISIBLE);
                }
                owner.updateToolbar();
                return;
            case 4:
                owner.applyTitle();
                return;
            case 5:
                owner.applyTitle();
                return;
            default:
                // Both export-toolbar buttons hide the toolbar and leave check mode; only the
                // export button starts exportReports.
                if (v.getId() == R.id.export_toolbar_abort_button) {
                    owner.exportToolbar.hide();
                    ((ReportListAdapter) owner.reportsList.getAdapter()).setCheckMode(false);
                } else if (v.getId() == R.id.export_toolbar_export_button) {
                    owner.exportToolbar.hide();
                    ((ReportListAdapter) owner.reportsList.getAdapter()).setCheckMode(false);
                    // The selected items are read after setCheckMode(false), so this depends on
                    // the adapter keeping its selection through that call. The format is the
                    // fragment's stored exportFormat.
                    owner.exportReports(((ReportListAdapter) owner.reportsList.getAdapter()).getSelectedItems(), owner.exportFormat);
                }
                // Runs for any view reaching the default branch, not only the two buttons, so the
                // disabling layer is always hidden.
                owner.rootView.findViewById(R.id.disabling_layout).setVisibility(View.GONE);
        }
    }
}
