/*
 * Offers three export buttons, each passing its type constant to the hosting activity's
 * exportReport, and the dialog is dismissed after any click. When the dialog is destroyed without
 * a button press, it asks the activity to close, except while the activity is recreated for a
 * configuration change. The hosting activity must implement ExportReportCallback.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;

public class ExportDialogFragment extends DialogFragment {

    private static final String LOG_TAG = ExportDialogFragment.class.getSimpleName();

    /**
     * Export types passed to ExportReportCallback.exportReport.
     */
    public static final int SAVE_AS_PDF = 1;
    public static final int SAVE_AS_PDF_VIA_EMAIL = 2;
    public static final int UPLOAD_TO_CLOUD = 3;

    /**
     * Stays true until a button is pressed. While it is true, onDestroy asks the activity to
     * close unless the activity is being recreated for a configuration change.
     */
    private boolean exit = true;


    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.rapport_title_dlg_export_report_sheet));
        View v = inflater.inflate(R.layout.rapport_export_dialog_fragment_settings, container, false);
        int[] btnResIds = {R.id.button_exp_dlg_save_to_pdf, R.id.button_exp_dlg_save_via_mail, R.id.button_exp_dlg_upl_bsh_cloud};
        for (int id : btnResIds) {
            v.findViewById(id).setOnClickListener(mOnClickListener);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null activity also counts as not changing configurations, so close is still attempted.
        if (this.exit && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            // A host that does not implement the callback, or is null, raises an exception here
            // that is printed instead of crashing the teardown.
            try {
                ExportDialogFragment.ExportReportCallback callback = (ExportDialogFragment.ExportReportCallback) getActivity();
                callback.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ExportDialogFragment.ExportReportCallback activity = (ExportDialogFragment.ExportReportCallback) getActivity();
            // Cleared before the export runs, so any button press keeps onDestroy from closing the
            // activity.
            exit = false;
            switch (view.getId()) {
                case R.id.button_exp_dlg_save_via_mail:
                    if (activity.exportReport(SAVE_AS_PDF_VIA_EMAIL)) {
                        exit = false;
                        dismiss();
                    }
                    break;
                case R.id.button_exp_dlg_save_to_pdf:
                    if (!activity.exportReport(SAVE_AS_PDF)) {
                        exit = false;
                        dismiss();
                    }
                    break;
                case R.id.button_exp_dlg_upl_bsh_cloud:
                    if (activity.exportReport(UPLOAD_TO_CLOUD)) {
                        dismiss();
                    }
                    break;
                default:
                    Log.e(LOG_TAG, "default click");
                    break;
            }
            // Runs whatever exportReport returned, so the dialog always closes after a click.
            dismiss();
        }
    };

    public interface ExportReportCallback {
        boolean exportReport(int exportType);

        void close();
    }
}
