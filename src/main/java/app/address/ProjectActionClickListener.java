/*
 * Handles a click for a ReportExportHolder owner and picks its behaviour from the action code
 * fixed at construction. Code 0 builds a two-entry bottom sheet whose result goes to a
 * PercentHolder tied to the owner. Every other code works through the owner's host activity: it
 * may push a reports archive fragment, reapplies the title, then removes viewer fragments from the
 * host's support fragment manager.
 */
package app.address;

import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;

import app.projectui.PercentHolder;
import dialogs.BottomSheetDialog;
import app.adapters.FragmentTransactions;
import ui.viewers.AudioViewerFragment;
import ui.viewers.ImageGalleryFragment;
import ui.viewers.MeasureViewerFragment;
import ui.viewers.VideoViewerFragment;

/**
 * Action 0 opens a bottom sheet with edit and export. Any other action optionally opens the
 * archive, reapplies the title, then handles the candidate fragments.
 */
public final class ProjectActionClickListener implements View.OnClickListener {
    public final int action;
    public final ReportExportHolder owner;

    public ProjectActionClickListener(ReportExportHolder owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // PercentHolder receives code 19 and the owner, and gets the bottom sheet's
                // result; the order of the actions array fixes which entry is edit and which is
                // export.
                PercentHolder callback = new PercentHolder(19, owner);
                owner.getActivity();
                int[] actions = {R.string.edit, R.string.export_button};
                BottomSheetDialog dialog = BottomSheetDialog.newInstance(actions, callback);
                dialog.show(owner.getFragmentManager(), "bottom_sheet_fragment");
                break;
            default:
                if (owner.openArchive) {
                    ReportsArchiveFragment archive = new ReportsArchiveFragment();
                    Bundle bundle = new Bundle();
                    // The archive gets the owner's title and project id under the same "title" and
                    // "id" keys that ProjectDetailsFragment reads from its own arguments.
                    bundle.putString("title", owner.projectTitle);
                    bundle.putLong("id", owner.projectId);
                    archive.setArguments(bundle);
                    archive.title = "REPORTS_ARCHIVE_FRAGMENT";
                    owner.host.pushFragment(archive);
                }

                // applyTitle runs whether or not the archive was pushed.
                owner.applyTitle();

                FragmentManager fragmentManager = owner.host.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Every image, measure, video or audio candidate fragment found is passed to a single
                // transaction.
                for (int i = 0; i < owner.host.getSupportFragmentManager().getFragments().size(); i++) {
                    Fragment candidate = owner.host.getSupportFragmentManager().getFragments().get(i);
                    if (candidate instanceof ImageGalleryFragment
                            || candidate instanceof MeasureViewerFragment
                            || candidate instanceof VideoViewerFragment
                            || candidate instanceof AudioViewerFragment) {
                        transaction.remove(candidate);
                    }
                }
                transaction.commit();
                // executePendingTransactions runs the commit at once, so the viewers are gone
                // before onClick returns; commit alone would only schedule the change. If no
                // fragment matched, an empty transaction is committed.
                owner.host.getSupportFragmentManager().executePendingTransactions();
                break;
        }
    }
}
