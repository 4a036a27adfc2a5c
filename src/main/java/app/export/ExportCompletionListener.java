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


    public ExportCompletionListener(AtomicInteger atomicInteger, PhaseOutExportActivity activity, ExportFragment exportFragment, ArrayList arrayList) {
        this.counter = atomicInteger;
        this.activity = activity;
        this.progress = exportFragment;
        this.projectIds = arrayList;
    }


    @Override
    public final void accept(Object obj) {
        Void it = (Void) obj;
        int i = PhaseOutExportActivity.NO_FILTER;
        // getAndIncrement gives each completion a distinct index, 0, 1, 2..., even when
        // completions come from concurrent threads.
        int count = this.counter.getAndIncrement();
        // Views can only be updated on the UI thread, so the update is posted there.
        this.activity.runOnUiThread(new DispatchRunnable(count, 12, this.progress, this.projectIds));
    }
}
