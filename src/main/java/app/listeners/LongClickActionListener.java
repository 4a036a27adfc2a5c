/*
 * Handles long presses for four activities, and the id decides which activity type the stored
 * reference is cast to. Ids 0 and 1 turn on tile edit mode on a home screen if it is off. Id 2 and
 * every other id copy the shown value to the clipboard and show a toast with it, but only when
 * countDigits on the current input returns more than zero. Every branch returns true, so each long
 * press is consumed even when nothing happens.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetailsUnitPicker;

public final class LongClickActionListener implements View.OnLongClickListener {
    public final int id;
    public final AppCompatActivity activity;

    public LongClickActionListener(AppCompatActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.id) {
            case 0: {
                // The cast throws ClassCastException unless the activity passed in matches the
                // id's expected type.
                Home home = (Home) this.activity;
                // setTilesEditMode runs only when edit mode is off, so repeated long presses do
                // not call it again.
                if (!home.editMode) {
                    home.setTilesEditMode(true);
                    return true;
                }
                return true;
            }
            case 1: {
                HomeTablet homeTablet = (HomeTablet) this.activity;
                if (homeTablet.editMode) {
                    return true;
                }
                homeTablet.setTilesEditMode(true);
                return true;
            }
            case 2:
                ImageDetails imageDetails = (ImageDetails) this.activity;
                // The digit check reads inputBuilder, but the copied text comes from inputField.
                if (ImageDetails.countDigits(imageDetails.inputBuilder.toString(), false, '.') > 0) {
                    CharSequence text = imageDetails.inputField.getText();
                    ClipboardManager clipboardManager = (ClipboardManager) imageDetails.getSystemService("clipboard");
                    ClipData clip = ClipData.newPlainText("simple text", text);
                    // If the clipboard service is null the copy is skipped, yet the toast below
                    // still shows.
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clip);
                    }
                    String message = imageDetails.getResources().getString(R.string.converter_clipboard, text);
                    // Cancelling the stored toast before storing the new one keeps at most one
                    // copy toast on screen from repeated presses.
                    Toast previousToast = imageDetails.toast;
                    if (previousToast != null) {
                        previousToast.cancel();
                    }
                    imageDetails.toast = Toast.makeText(imageDetails, message, Toast.LENGTH_LONG);
                    imageDetails.toast.show();
                    return true;
                }
                return true;
            // Any id other than 0, 1 or 2, negatives included, treats the activity as
            // ImageDetailsUnitPicker and repeats case 2 with currentInput and dimensionView.
            default:
                ImageDetailsUnitPicker imageDetailsUnitPicker = (ImageDetailsUnitPicker) this.activity;
                if (ImageDetailsUnitPicker.countDigits(imageDetailsUnitPicker.currentInput.toString(), false, '.') > 0) {
                    CharSequence text = imageDetailsUnitPicker.dimensionView.getText();
                    ClipboardManager clipboardManager = (ClipboardManager) imageDetailsUnitPicker.getSystemService("clipboard");
                    ClipData clip = ClipData.newPlainText("simple text", text);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clip);
                    }
                    String message = imageDetailsUnitPicker.getResources().getString(R.string.converter_clipboard, text);
                    Toast previousToast = imageDetailsUnitPicker.toast;
                    if (previousToast != null) {
                        previousToast.cancel();
                    }
                    imageDetailsUnitPicker.toast = Toast.makeText(imageDetailsUnitPicker, message, Toast.LENGTH_LONG);
                    imageDetailsUnitPicker.toast.show();
                    return true;
                }
                return true;
        }
    }
}
