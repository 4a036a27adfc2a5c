package app.measuring.callbacks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;

/**
 * Shows the soft keyboard when the view gains focus and hides it when the focus is lost
 */
public final class KeyboardFocusListener implements View.OnFocusChangeListener {

    public final ImageDetails details;

    public KeyboardFocusListener(ImageDetails details) {
        this.details = details;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            // The service lookup can return null, hence the check. Any exception is only logged,
            // so a focus change never crashes the screen.
            InputMethodManager inputManager =
                    (InputMethodManager) details.getSystemService(
                            Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                if (hasFocus) {
                    // The keyboard is always requested for renameEdit, not for the view whose focus
                    // changed.
                    inputManager.showSoftInput(details.renameEdit,
                            0);
                } else {
                    inputManager.hideSoftInputFromWindow(details.renameEdit.getWindowToken(),
                            0);
                }
            }
        } catch (Exception e) {
            Timber.e("Error hiding/showing keyboard %s", e.getMessage());
        }
    }
}
