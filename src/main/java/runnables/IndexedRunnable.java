/*
 * Runs one deferred progress-bar update, with kind choosing which of four screen types owns the
 * bar. The target is always an ExportSubscriber, and its own target field is cast to the chosen
 * screen. The index becomes the progress value.
 */
package runnables;

import app.address.ReportExportHolder;
import app.address.ReportsArchiveFragment;
import app.projectui.ExportSubscriber;

import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive;

/**
 * Runnable that performs one of several deferred actions taking an int; kind selects the action.
 */
public final class IndexedRunnable implements Runnable {
    /**
     * Only kinds 2 to 5 do anything; any other value makes run a no-op.
     */
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * Arguments come in the order index, kind, target, which is not the order of the fields.
     * Callers must not swap the two ints.
     */
    public IndexedRunnable(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        // There is no default branch, so an unknown kind silently updates nothing.
        switch (kind) {
            case 2:
                ExportSubscriber rapportExport = (ExportSubscriber) target;
                ((ReportDetails) rapportExport.target).progressBar.setProgress((index + 1) * 10 + 2);
                break;
            case 3:
                ExportSubscriber constructExport = (ExportSubscriber) target;
                ((ReportsArchive) constructExport.target).progressBar.setProgress((index + 1) * 10 + 2);
                break;
            case 4:
                ExportSubscriber reportExportSub = (ExportSubscriber) target;
                ((ReportExportHolder) reportExportSub.target).progressBar.setProgress((index + 1) * 10 + 2);
                break;
            case 5:
                ExportSubscriber reportsArchiveExport = (ExportSubscriber) target;
                ((ReportsArchiveFragment) reportsArchiveExport.target).progressBar.setProgress((index + 1) * 10 + 2);
                break;
        }
    }
}
