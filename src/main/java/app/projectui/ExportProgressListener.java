/*
 * Completion callback called once per finished project export; it increments a counter and pushes
 * the new count to two progress displays. The counter is an AtomicInteger passed in, so several
 * listeners can share it and each completion gets its own count. The host is cast per kind to
 * reach its activity and progress bar.
 */
package app.projectui;

import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.address.ProjectDetailsFragment;
import app.ui.datepicker.ExportFragment;

import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;

import export.ExportCompletion;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the exported projects and shows the count on the host's progress bar (ten units per
 * project after a head start of two) and in the progress sheet. Kind selects the host: 0
 * ConstructionDocuments, 1 ProjectDetails, 2 ConstructionDocumentsTablet, 3 ProjectDetailsFragment.
 */
public final class ExportProgressListener implements ExportCompletion {
    public final Object target;
    public final AtomicInteger counter;
    public final ExportFragment progress;
    public final int total;
    public final int kind;

    public ExportProgressListener(Object target, AtomicInteger counter, ExportFragment progress, int total, int kind) {
        this.target = target;
        this.counter = counter;
        this.progress = progress;
        this.total = total;
        this.kind = kind;
    }

    @Override
    public final void accept(Object t) {
        // Read once and captured by the lambda, so each posted update shows the count this call
        // produced even if other completions increment the counter before it runs; after three
        // completions done is 3.
        final int done = counter.incrementAndGet();
        final FragmentActivity activity;
        final ProgressBar progressBar;
        switch (kind) {
            case 0:
                activity = (ConstructionDocuments) target;
                progressBar = ((ConstructionDocuments) target).progressBar;
                break;
            case 1:
                activity = (ProjectDetails) target;
                progressBar = ((ProjectDetails) target).progressBar;
                break;
            case 2:
                activity = (ConstructionDocumentsTablet) target;
                progressBar = ((ConstructionDocumentsTablet) target).progressBar;
                break;
            default:
                // The fragment host reaches its activity through requireActivity, which throws if
                // the fragment is no longer attached.
                activity = ((ProjectDetailsFragment) target).requireActivity();
                progressBar = ((ProjectDetailsFragment) target).progressBar;
        }
        // Views are only touched on the UI thread
        activity.runOnUiThread(() -> {
            // Worked example: done 1 gives 12, done 3 gives 32; total plays no part in this value.
            progressBar.setProgress(done * 10 + 2);
            progress.setProgress(done, total);
        });
    }
}
