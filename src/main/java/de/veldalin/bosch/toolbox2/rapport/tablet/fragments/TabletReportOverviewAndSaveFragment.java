/*
 * Adds an apply action to the report overview that saves the current report in the background
 * through SaveIntoDatabaseTask. When the listener reports a non-zero id, it opens
 * ReportSavedActivity with that id, marks the host activity's result as OK and finishes the
 * activity. Pausing the fragment cancels any pending task and drops the reference to it.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportSavedActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.report.ReportOverviewFragment;
import de.veldalin.bosch.toolbox2.rapport.util.SaveIntoDatabaseTask;

public class TabletReportOverviewAndSaveFragment extends ReportOverviewFragment {

    /**
     * Holds the current save task, or null when there is none. It is used to ignore repeated apply
     * taps and is cleared in onPause.
     */
    private SaveIntoDatabaseTask mSaveIntoDatabaseTask;

    public static TabletReportOverviewAndSaveFragment newInstance() {
        return new TabletReportOverviewAndSaveFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_apply, menu);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mSaveIntoDatabaseTask != null) {
            // cancel(false) asks the task to stop without interrupting its thread, and clearing
            // the field lets the next apply start a fresh task.
            mSaveIntoDatabaseTask.cancel(false);
            mSaveIntoDatabaseTask = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        switch (item.getItemId()) {
            case R.id.rapport_action_apply: {

                // While a save is still pending or running, further taps are consumed and ignored.
                // A finished AsyncTask cannot run again, so each save creates a new instance.
                if (mSaveIntoDatabaseTask != null
                        && mSaveIntoDatabaseTask.getStatus() != AsyncTask.Status.FINISHED) {
                    result = true;
                    break;
                }

                mSaveIntoDatabaseTask = new SaveIntoDatabaseTask(getReport(), getActivity(),
                        new SaveIntoDatabaseTask.OnSaveIntoDatabaseListener() {
                            @Override
                            public void onSaved(long reportId) {
                                // An id of 0 is taken to mean no report was saved, so the screen
                                // stays open.
                                if (reportId != 0) {
                                    Intent reportSavedIntent = new Intent(getActivity(), ReportSavedActivity.class);
                                    reportSavedIntent.putExtra("extra_report_id", reportId);
                                    startActivity(reportSavedIntent);
                                    // The result is set before finish so that whoever started the
                                    // host activity receives RESULT_OK.
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            }
                        });
                mSaveIntoDatabaseTask.execute();

                result = true;
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
