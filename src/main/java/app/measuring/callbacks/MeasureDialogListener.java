package app.measuring.callbacks;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.preference.PreferenceManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;

public final class MeasureDialogListener implements View.OnClickListener {

    public final int kind;
    public final AppCompatDialog dialog;
    public final ImageDetails details;

    public MeasureDialogListener(ImageDetails details, AppCompatDialog dialog, int kind) {
        this.kind = kind;
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // kind 0 is the warning dialog's "don't show again" button: it clears the stop-warning flag
        // and drops unconfirmed additions. Any other kind also applies pending edits, then closes
        // the screen.
        switch (kind) {
            case 0:
                PreferenceConnector.writeBoolean(details.getApplicationContext(), "MEASUREMENT_WARNING", false);
                PreferenceManager.getDefaultSharedPreferences(details.getApplicationContext()).edit()
                        .putBoolean(details.getString(R.string.key_stop_measure_warning), false).apply();
                details.discardAdded();
                dialog.dismiss();
                break;
            default:
                if (!details.addedObjects.isEmpty()) {
                    details.discardAdded();
                }

                // Edits are applied only when both lists hold something, as in onBackPressed.
                if (!details.originalObjects.isEmpty() && !details.editedObjects.isEmpty()) {
                    details.applyEdits();
                }

                details.measureView.invalidate();
                // Unsaved drawn objects are stored before finish() closes the activity.
                details.measureView.saveUnsavedObjects();

                dialog.dismiss();

                details.finish();
                break;
        }
    }
}
