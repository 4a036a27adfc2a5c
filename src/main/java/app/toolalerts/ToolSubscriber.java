/*
 * Handles the result of a project export stream. On an error or a path, it first hides the host's
 * progress bar and the bar's parent, then dismisses the progress sheet. On a path, it stores the
 * zip path in the host's pending field. Then, unless the activity is finishing, it shows an
 * ExportFragment whose ExportFileHandler gets that path and request code 1, or 11 for the fragment
 * host. Completion needs no handling, since onNext does the work.
 */
package app.toolalerts;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.address.ProjectDetailsFragment;
import app.export.ExportFileHandler;
import app.ui.datepicker.ExportFragment;

import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;

import rx.Subscriber;
import timber.log.Timber;

/**
 * Receives the zip of a project export. The host keeps its path for the save result, and the
 * user is offered to save or share it. Kind selects the host: 4 ConstructionDocuments, 5
 * ProjectDetails, 6 ConstructionDocumentsTablet, 7 ProjectDetailsFragment, 8 PhaseOutExportActivity.
 */
public final class ToolSubscriber extends Subscriber {
    public final int kind;
    public final Object target;
    public final ExportFragment progress;

    public ToolSubscriber(int kind, Object target, ExportFragment progress) {
        this.kind = kind;
        this.target = target;
        this.progress = progress;
    }

    public final ProgressBar getProgressBar() {
        // Kind 8 never gets here, because hideProgress skips it; any kind other than 4, 5 and 6 is
        // cast to ProjectDetailsFragment.
        switch (kind) {
            case 4:
                return ((ConstructionDocuments) target).progressBar;
            case 5:
                return ((ProjectDetails) target).progressBar;
            case 6:
                return ((ConstructionDocumentsTablet) target).progressBar;
            default:
                return ((ProjectDetailsFragment) target).progressBar;
        }
    }

    public final void hideProgress() {
        // The phase-out export shows its progress in the sheet alone.
        if (kind != 8) {
            ProgressBar progressBar = getProgressBar();
            // The bar's parent is hidden too, so the container around the bar disappears with it.
            progressBar.setVisibility(View.GONE);
            ((View) progressBar.getParent()).setVisibility(View.GONE);
        }
        // dismissAllowingStateLoss lets the sheet close even after the host has saved its state,
        // where a plain dismiss would throw.
        progress.dismissAllowingStateLoss();
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        hideProgress();
        Timber.e(e, "Error exporting projects");
    }

    @Override
    public final void onNext(Object path) {
        String zipPath = (String) path;
        hideProgress();
        FragmentActivity activity;
        // The save result comes back with this request code and copies the kept path
        int requestCode = 1;
        switch (kind) {
            case 4:
                ((ConstructionDocuments) target).pendingFilePath = zipPath;
                activity = (ConstructionDocuments) target;
                break;
            case 5:
                ((ProjectDetails) target).pendingFilePath = zipPath;
                activity = (ProjectDetails) target;
                break;
            case 6:
                ((ConstructionDocumentsTablet) target).pendingFileKey = zipPath;
                activity = (ConstructionDocumentsTablet) target;
                break;
            case 8:
                ((PhaseOutExportActivity) target).tealiumPayload = zipPath;
                activity = (PhaseOutExportActivity) target;
                break;
            default:
                ProjectDetailsFragment fragment = (ProjectDetailsFragment) target;
                fragment.pendingActivityResultData = zipPath;
                // requireActivity throws if the fragment is no longer attached to an activity.
                activity = fragment.requireActivity();
                requestCode = 11;
        }
        // The path is stored before this check, so a finishing host still keeps it, but no choice
        // dialog is shown.
        if (activity.isFinishing()) {
            return;
        }
        ExportFragment choice = new ExportFragment();
        choice.onExport = new ExportFileHandler(activity, zipPath, requestCode, null);
        choice.show(activity.getSupportFragmentManager(), "export_fragment");
    }
}
