/*
 * Reacts to each finished export item by taking the next number from a shared counter. It posts a
 * UI-thread update that carries that number, the progress dialog and the project id list.
 */
package app.export;

import app.dispatch.DispatchRunnable;
import app.ui.datepicker.ExportFragment;

import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;

import export.ExportCompletion;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExportCompletionListener implements ExportCompletion {

    public final AtomicInteger counter;
    public final PhaseOutExportActivity activity;
    public final ExportFragment progress;
    public final ArrayList projectIds;


    public ExportCompletionListener(AtomicInteger counter, PhaseOutExportActivity activity, ExportFragment progress, ArrayList projectIds) {
        this.counter = counter;
        this.activity = activity;
        this.progress = progress;
        this.projectIds = projectIds;
    }


    @Override
    public final void accept(Object result) {
        // The result is expected to be Void, so it carries no data; any other type makes the cast
        // throw.
        Void it = (Void) result;
        // getAndIncrement returns the value before the increment. The first completion therefore
        // posts 0 and the second posts 1, and the atomic counter keeps this correct when
        // completions arrive on different threads.
        int count = this.counter.getAndIncrement();
        // The progress dialog is a view, so the update is queued on the main thread rather than
        // run on the thread that delivered the result.
        this.activity.runOnUiThread(new DispatchRunnable(count, 12, this.progress, this.projectIds));
    }
}
