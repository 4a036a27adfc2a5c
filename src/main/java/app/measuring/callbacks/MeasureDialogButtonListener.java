package app.measuring.callbacks;

import android.view.View;

import androidx.preference.PreferenceManager;

import app.adapters.TimePickerDialog2;

import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;

public final class MeasureDialogButtonListener implements View.OnClickListener {

    public final int kind;
    public final TimePickerDialog2 holder;

    public MeasureDialogButtonListener(TimePickerDialog2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // kind 0 only closes the unit dialog. Any other kind stores selectedUnit under
        // "measurement_unit", applies it to the current input, then closes the dialog.
        switch (kind) {
            case 0:
                // holder.owner must be an ImageDetails; the cast throws otherwise.
                ImageDetails details = (ImageDetails) holder.owner;
                details.unitDialog.dismiss();
                break;
            default:
                ImageDetails imageDetails = (ImageDetails) holder.owner;
                PreferenceManager.getDefaultSharedPreferences(imageDetails.getApplicationContext()).edit().putString("measurement_unit", imageDetails.selectedUnit).apply();
                imageDetails.applyDimension(imageDetails.inputField.getText().toString(), imageDetails.selectedUnit);
                imageDetails.unitDialog.dismiss();
                break;
        }
    }
}
