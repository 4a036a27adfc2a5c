/*
 * Receives the result of a report save and moves the UI to the saved-report screen. A zero id is
 * ignored. Otherwise the embedded flag chooses between two paths. One shows ReportSavedFragment in
 * the tablet's right container and hides two header views. The other launches ReportSavedActivity
 * with the id and finishes the host activity with RESULT_OK. Errors are only logged, and
 * completion does nothing.
 */
package app.report2;

import app.rapport.ReportSavedFragment;
import app.report.ReportUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportSavedActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import rx.Subscriber;

public final class SaveReportSubscriber extends Subscriber {

    public final RapportMainFragment fragment;
    /**
     * Comes from saveReport's fromRapport argument; true selects the in-place fragment path.
     */
    public final boolean embedded;

    public SaveReportSubscriber(RapportMainFragment rapportMainFragment, boolean embedded) {
        this.fragment = rapportMainFragment;
        this.embedded = embedded;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Timber.e("Error saving report %s", e.getMessage());
    }

    @Override
    public void onNext(Object o) {
        Long reportId = (Long) o;
        // Only a nonzero id counts as a successful save; 0 leaves the current screen unchanged.
        if (reportId != 0) {
            if (embedded) {
                TabletRapportMainActivity.mContainerTwoTitle.setText(fragment.getString(R.string.report_saved_title));
                TabletRapportMainActivity.mContainerOneRight.setVisibility(View.INVISIBLE);
                TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.INVISIBLE);

                // The id is recorded here because only the phone path passes it on through an
                // Intent extra.
                fragment.lastSavedReportId = reportId;
                ReportSavedFragment rapport2ReportSavedFragment = new ReportSavedFragment();

                ReportUtils.showFragment((FragmentActivity) fragment.context, rapport2ReportSavedFragment, fragment.getString(R.string.report_saved_title), R.id.rightContainerRapport);
            } else {
                Intent i = new Intent(fragment.getActivity(), ReportSavedActivity.class);
                i.putExtra("extra_report_id", reportId);
                fragment.startActivity(i);

                ((Activity) fragment.context).setResult(Activity.RESULT_OK);
                ((Activity) fragment.context).finish();
            }
        }

    }
}
