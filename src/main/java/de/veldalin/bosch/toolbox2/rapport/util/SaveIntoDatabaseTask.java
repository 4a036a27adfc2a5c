/*
 * Saves one report through DataManager.addNewReport on a background thread while a modal progress
 * dialog is shown. The data manager and dialog are created in onPreExecute on the UI thread, the
 * insert runs in doInBackground, and onPostExecute closes the dialog and hands the returned id to
 * the optional listener. Cancelling the dialog cancels the task, which then ends in onCancelled
 * instead.
 */
package de.veldalin.bosch.toolbox2.rapport.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;

public class SaveIntoDatabaseTask extends AsyncTask<Void, Void, Long> {

    private final Report mReport;
    private final Context mContext;
    private ProgressDialog mProgressDialog;

    private DataManager mDataManager;

    public interface OnSaveIntoDatabaseListener {
        void onSaved(long id);
    }

    private final OnSaveIntoDatabaseListener mOnSaveIntoDatabaseListener;

    public SaveIntoDatabaseTask(Report report, Context context) {
        this(report, context, null);
    }

    public SaveIntoDatabaseTask(Report report, Context context, OnSaveIntoDatabaseListener onSaveIntoDatabaseListener) {
        mReport = report;
        mContext = context;
        mOnSaveIntoDatabaseListener = onSaveIntoDatabaseListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here rather than in the constructor, so it exists just before doInBackground
        // uses it.
        mDataManager = new DataManager(mContext);
        showProgressDialog();
    }

    @Override
    protected Long doInBackground(Void... voids) {
        return mDataManager.addNewReport(mReport);
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(null);
        dismissProgressDialog();
        if (mOnSaveIntoDatabaseListener != null) {
            mOnSaveIntoDatabaseListener.onSaved(result);
        }
    }

    /**
     * After cancel(false) the insert still finishes, but its id is dropped and the listener is
     * never called.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissProgressDialog();
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        // Only a touch outside is blocked; the back key can still cancel the dialog and so the
        // task.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
        // Set after show, because the dialog builds its default progress content on first show and
        // would otherwise replace this layout.
        mProgressDialog.setContentView(R.layout.progressdialog_layout);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // false lets a running insert finish rather than interrupting its thread.
                cancel(false);
            }
        });
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
