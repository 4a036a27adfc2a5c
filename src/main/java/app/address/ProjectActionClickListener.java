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
 * archive, reapplies the title, then handles the viewer fragments.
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
                ReportExportHolder self = this.owner;
                PercentHolder callback = new PercentHolder(19, self);
                self.getActivity();
                int[] actions = {R.string.edit, R.string.export_button};
                BottomSheetDialog dialog = BottomSheetDialog.newInstance(actions, callback);
                dialog.show(self.getFragmentManager(), "bottom_sheet_fragment");
                break;
            default:
                ReportExportHolder fragment = this.owner;
                // The archive opens only when openArchive is set.
                if (fragment.openArchive) {
                    ReportsArchiveFragment archive = new ReportsArchiveFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", fragment.projectTitle);
                    bundle.putLong("id", fragment.projectId);
                    archive.setArguments(bundle);
                    archive.title = "REPORTS_ARCHIVE_FRAGMENT";
                    fragment.host.pushFragment(archive);
                }

                fragment.applyTitle();

                FragmentManager next = fragment.host.getSupportFragmentManager();
                FragmentTransaction byTag = next.beginTransaction();
                // Every image, measure, video or audio viewer fragment found is passed to a single
                // transaction.
                for (int i = 0; i < fragment.host.getSupportFragmentManager().getFragments().size(); i++) {
                    Fragment fragment2 = fragment.host.getSupportFragmentManager().getFragments().get(i);
                    if (fragment2 instanceof ImageGalleryFragment
                            || fragment2 instanceof MeasureViewerFragment
                            || fragment2 instanceof VideoViewerFragment
                            || fragment2 instanceof AudioViewerFragment) {
                        byTag.remove(fragment2);
                    }
                }
                byTag.commit();
                fragment.host.getSupportFragmentManager().executePendingTransactions();
                break;
        }
    }
}
