/*
 * Dialog button handler that passes the EditText's text to a TextInputCallback under the given
 * key, so one callback can serve several input fields.
 */
package de.veldalin.bosch.toolbox2.activity;

import android.content.DialogInterface;
import android.widget.EditText;


public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final TextInputCallback callback;
    public final String key;

    /**
     * Selects a switch branch. All four branches, default included, run the same steps, so any int
     * value behaves alike.
     */
    public final int mode;

    public InputDialogClickListener(EditText editText, TextInputCallback callback, String key, int mode) {
        this.mode = mode;
        this.input = editText;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialog, int itemIndex) {
        switch (mode) {
            case 0:
                CharSequence text = input.getText();
                // Empty input is dropped: the callback is not called at all.
                if (text.length() > 0) {
                    // The text is converted to a String before it is handed over together with the
                    // key.
                    callback.onValueEntered(key, text.toString());
                    return;
                }
                return;
            case 1:
                CharSequence text2 = input.getText();
                if (text2.length() > 0) {
                    callback.onValueEntered(key, text2.toString());
                    return;
                }
                return;
            case 2:
                CharSequence text3 = input.getText();
                if (text3.length() > 0) {
                    callback.onValueEntered(key, text3.toString());
                    return;
                }
                return;
            default:
                CharSequence text4 = input.getText();
                if (text4.length() > 0) {
                    callback.onValueEntered(key, text4.toString());
                    return;
                }
                return;
        }
    }
}
