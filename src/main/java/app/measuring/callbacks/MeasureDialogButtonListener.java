/*
 * Handles the two buttons of the measurement-unit dialog, chosen by kind. Kind 0 only closes the
 * dialog. Any other kind saves the chosen unit, applies the typed value in that unit and then
 * closes the dialog.
 */
package app.measuring.callbacks;

import android.view.View;

import androidx.preference.PreferenceManager;


import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;

public final class MeasureDialogButtonListener implements View.OnClickListener {

    public final int kind;
    public final ImageDetails details;

    public MeasureDialogButtonListener(ImageDetails details, int kind) {
        this.kind = kind;
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                details.unitDialog.dismiss();
                break;
            default:
                ImageDetails imageDetails = details;
                // apply() commits in the background, so saving never blocks the click. The same
                // selectedUnit is then passed to applyDimension along with the raw text of
                // inputField.
                PreferenceManager.getDefaultSharedPreferences(imageDetails.getApplicationContext()).edit().putString("measurement_unit", imageDetails.selectedUnit).apply();
                imageDetails.applyDimension(imageDetails.inputField.getText().toString(), imageDetails.selectedUnit);
                imageDetails.unitDialog.dismiss();
                break;
        }
    }
}
