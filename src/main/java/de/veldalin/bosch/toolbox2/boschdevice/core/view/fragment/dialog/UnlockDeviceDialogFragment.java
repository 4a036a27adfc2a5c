/*
 * Builds the input dialog for a device PIN: digits only, shown masked, at most 4 of them, with the
 * device name put into the title. The error text shows only when the field is empty, because the
 * parent checks for emptiness and not for length; fewer than 4 digits are passed on.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog;

import android.content.res.Resources;
import android.text.InputType;

import de.veldalin.bosch.toolbox2.boschdevice.R;

/** Asks for the PIN of a locked device. */
public class UnlockDeviceDialogFragment extends InputButtonsDialogFragment {

    public static UnlockDeviceDialogFragment newInstance(Resources resources, CharSequence deviceName, CharSequence... buttonNames) {
        UnlockDeviceDialogFragment fragment = new UnlockDeviceDialogFragment();
        fill(fragment, resources.getString(R.string.unlock_device_dialog_title, deviceName),
                resources.getText(R.string.unlock_device_dialog_message), buttonNames);
        fragment.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        fragment.setMaxLength(4);
        fragment.setErrorText(resources.getText(R.string.lock_input_error_pin_length));
        return fragment;
    }
}
