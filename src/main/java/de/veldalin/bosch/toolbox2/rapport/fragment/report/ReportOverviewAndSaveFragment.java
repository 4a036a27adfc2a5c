/*
 * Saves the report held by the host activity to the database through SaveIntoDatabaseTask, then
 * shows the saved state. On phones the apply item in the options menu starts the save; once the
 * task reports a non-zero id, it opens ReportSavedActivity and finishes the host with RESULT_OK.
 * On tablets saveReportTablet runs the same task, then updates the static header views of
 * TabletRapportMainActivity and pushes TabletSavedReportFragment into the right container. Both
 * paths use one task field, which onPause cancels and clears.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.report;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.fragment.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportSavedActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletSavedReportFragment;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.util.SaveIntoDatabaseTask;

/**
 * Fragment for saving all data to application Database
 */
public class ReportOverviewAndSaveFragment extends ReportOverviewFragment {

	/**
	 * Stays 0L until a tablet save returns a non-zero id. Being static, it keeps the latest id
	 * across fragment instances, and it is written before TabletSavedReportFragment is added.
	 */
	public static long extraReportIdTablet = 0L;

	/**
	 * Null until a save starts and again after onPause. The apply handler checks its status to
	 * decide whether a new save may start.
	 */
	private SaveIntoDatabaseTask mSaveIntoDatabaseTask;

	public static ReportOverviewAndSaveFragment newInstance() {
		return new ReportOverviewAndSaveFragment();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Only the rapport_apply items are inflated; super is not called.
		menuInflater.inflate(R.menu.rapport_apply, menu);
	}

	@Override
	public void onPause() {
		super.onPause();
		// cancel(false) does not interrupt a save already running. Clearing the field means the
		// next apply tap is not blocked by the status check below.
		if (mSaveIntoDatabaseTask != null) {
			mSaveIntoDatabaseTask.cancel(false);
			mSaveIntoDatabaseTask = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.rapport_action_apply:
				// Blocks repeated taps. If the first tap's task is still PENDING or RUNNING, a
				// second tap is consumed and no second save is started. Once the status is
				// FINISHED, a new task replaces it.
				if (mSaveIntoDatabaseTask != null
						&& mSaveIntoDatabaseTask.getStatus() != AsyncTask.Status.FINISHED) {
					return true;
				}
				mSaveIntoDatabaseTask = new SaveIntoDatabaseTask(getReport(),
						getActivity(), new SaveIntoDatabaseTask.OnSaveIntoDatabaseListener() {
					@Override public void onSaved(long reportId) {
						// A reportId of 0 leaves the overview on screen with no navigation.
						if (reportId != 0L) {
							Intent softIntent = new Intent(getActivity(), ReportSavedActivity.class);
							softIntent.putExtra("extra_report_id", reportId);
							startActivity(softIntent);
							// The result is set before finish() so the calling activity receives
							// RESULT_OK.
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					}
				});
				mSaveIntoDatabaseTask.execute();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Tablet method - put fragment Report Saved
	 */
	public void saveReportTablet() {
		// This path has no running-task check, so each call creates and executes a new task and
		// overwrites the field.
		mSaveIntoDatabaseTask = new SaveIntoDatabaseTask(getReport(),
				getActivity(), new SaveIntoDatabaseTask.OnSaveIntoDatabaseListener() {
			@Override public void onSaved(long reportId) {
				if (reportId != 0L) {
					// The header is switched to the saved title and both side buttons are hidden
					// before the saved-report fragment replaces the right pane.
					TabletRapportMainActivity.mContainerTwoTitle.
							setText(getString(R.string.report_saved_title));
					TabletRapportMainActivity.mContainerOneRight.setVisibility(View.INVISIBLE);
					TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.INVISIBLE);

					extraReportIdTablet = reportId;

					Fragment fragment = TabletSavedReportFragment.newInstance();
					Fragments.addToStack(getActivity(), fragment,
							getString(R.string.report_saved_title), R.id.rightContainerRapport);
				}
			}
		});
		mSaveIntoDatabaseTask.execute();
	}
}
