/*
 * Base for report fragments that keeps the host's title in step with the shown panel, hides the
 * soft keyboard on pause, and saves the current report when the last fragment leaves the host.
 * onAttach stores the host as activityListener only if it implements ReportDetailCallbacks, and
 * onDetach uses that reference to decide whether to save, so a host without the interface never
 * triggers a save. Subclasses supply the title through getTitleResId, which the final onResume
 * reads each time the fragment resumes.
 */
package app.rapport.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsHelpActivityTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletCameraHelpActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportOverviewActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import database.ReportStore;
import dialogs.DialogUtils;

public abstract class BaseRapportFragment extends Fragment {
    /**
     * Null until the fragment is attached to a host implementing ReportDetailCallbacks; onDetach
     * treats null as nothing to save.
     */
    public ReportDetailCallbacks activityListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReportDetailCallbacks) {
            activityListener = (ReportDetailCallbacks) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activityListener != null) {
            // A host implementing ReportDetailCallbacks must be a ReportOverviewActivity, or this
            // cast throws ClassCastException.
            ReportOverviewActivity reportOverviewActivity = (ReportOverviewActivity) activityListener;
            // Saves only when the back stack is empty, so detaching a panel while others remain
            // stacked leaves storage untouched.
            if (reportOverviewActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // if no other fragment in the ReportOverviewActivity , save the report
                int currentHash = ReportOverviewActivity.currentReport.hashCode();
                // The hash of the static current report is compared with the one the activity
                // stored earlier; an equal hash skips the write and leaves the result code
                // unchanged.
                if (reportOverviewActivity.reportHash != currentHash) {
                    reportOverviewActivity.reportHash = currentHash;
                    ReportStore store = new ReportStore(reportOverviewActivity);
                    store.updateReport(ReportOverviewActivity.currentReport);
                    reportOverviewActivity.setResult(Activity.RESULT_OK);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        View view = getView();
        if (view != null) {
            // Hides the keyboard tied to this fragment's window so it does not stay open after the
            // fragment is paused.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        int titleId = getTitleResId();
        final Activity activity = getActivity();
        // A DefaultToolbarActivity takes the subclass title only when it is nonzero; with 0 the
        // checks fall through to the help activities and then to the final branch, which sets
        // nothing.
        if (activity instanceof DefaultToolbarActivity && titleId != 0) {
            activity.setTitle(getString(titleId));
        } else if (activity instanceof ConstructionDocumentsHelpActivityTablet) {
            activity.setTitle(getString(R.string.title_construction_documents));
        } else if (activity instanceof TabletCameraHelpActivity) {
            activity.setTitle(getString(R.string.title_measuring_camera));
        } else {
            if (titleId != 0) {
                // On tablets every panel shows the same report sheet title instead of its own.
                if (BottomPanelActivity.tabletSize) {
                    getActivity().setTitle(getString(R.string.report_sheet_title));
                } else {
                    getActivity().setTitle(getString(titleId));
                }
            }
        }
    }

    public abstract int getTitleResId();

    public final void popBackStack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public final void showMessage(String title, String message) {
        DialogUtils.showDialog(getActivity(), title, message);
    }
}
