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
        // kind 0 is the warning dialog's confirm button: it clears the stop-warning flag and
        // saves. Any other kind saves pending measurements and pins, then closes the screen.
        switch (kind) {
            case 0:
                PreferenceConnector.writeBoolean(details.getApplicationContext(), "MEASUREMENT_WARNING", false);
                PreferenceManager.getDefaultSharedPreferences(details.getApplicationContext()).edit()
                        .putBoolean(details.getString(R.string.key_stop_measure_warning), false).apply();
                details.saveMeasurements();
                dialog.dismiss();
                break;
            default:
                if (!details.newMeasurements.isEmpty()) {
                    details.saveMeasurements();
                }

                // Pins are saved only when both texts and points are present.
                if (!details.pinTexts.isEmpty() && !details.pinPoints.isEmpty()) {
                    details.savePins();
                }

                details.measureImageView.invalidate();
                // Unsaved drawn objects are stored before finish() closes the activity.
                details.measureImageView.saveUnsavedObjects();

                dialog.dismiss();

                details.finish();
                break;
        }
    }
}
