package app.projectui;

import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive;

import java.util.ArrayList;

import app.listener.ReportListAdapter;
import dialogs.BottomSheetDialog;
import app.sheet.items.SheetItem;

/**
 * {@link View.OnClickListener} used both for the reports-archive
 * toolbar buttons ({@code export_toolbar_abort_button} /
 * {@code export_toolbar_export_button}) and for opening the
 * {@link BottomSheetDialog} menu. Driven by an integer {@link #kind}:
 * <ul>
 *   <li>0 = toolbar buttons</li>
 *   <li>otherwise = menu (new report / export)</li>
 * </ul>
 */
public final class ReportsArchiveClickListener implements View.OnClickListener {

    public final int kind;
    public final ReportsArchive archive;

    public ReportsArchiveClickListener(ReportsArchive archive, int kind) {
        super();
        this.kind = kind;
        this.archive = archive;
    }

    @Override
    public void onClick(View widget) {
        switch (kind) {
            case 0: {
                // Abort only hides the toolbar and leaves check mode. Export does the same and
                // then exports the selection with selectedIndex.
                if (widget.getId() == R.id.export_toolbar_abort_button) {
                    archive.exportToolbar.hide();
                    ((ReportListAdapter) archive.reportsList.getAdapter()).setCheckMode(false);
                } else if (widget.getId() == R.id.export_toolbar_export_button) {
                    archive.exportToolbar.hide();
                    ((ReportListAdapter) archive.reportsList.getAdapter()).setCheckMode(false);
                    // The selected items are read after check mode has been switched off.
                    archive.exportReports(((ReportListAdapter) archive.reportsList.getAdapter()).getSelectedItems(), archive.selectedIndex);
                }
                // Runs for any clicked view, even one that is neither toolbar button.
                archive.findViewById(R.id.disabling_layout).setVisibility(View.GONE);
                break;
            }
            default: {
                // Bottom sheet with "New Report" and "Export"; export is only
                // enabled when the list has entries.
                PercentHolder handler = new PercentHolder(3, archive);
                ArrayList list = new ArrayList();
                list.add(new SheetItem(R.string.new_report, true));
                // Export is enabled only when an adapter is set and has at least one entry; a null
                // adapter leaves it disabled.
                list.add(new SheetItem(R.string.export_button, archive.reportsList.getAdapter() != null && archive.reportsList.getAdapter().getCount() > 0));
                // The label ids must be in the same order as the SheetItem list set on the next
                // line.
                BottomSheetDialog dialog = BottomSheetDialog.newInstance(new int[]{R.string.new_report, R.string.export_button}, handler);
                dialog.items = list;
                dialog.show(archive.getSupportFragmentManager(), "bottom_sheet_fragment");
                break;
            }
        }
    }
}
