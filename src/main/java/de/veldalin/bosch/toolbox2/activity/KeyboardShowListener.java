/*
 * Dialog show handler that toggles the soft keyboard through the InputMethodManager as soon as the
 * dialog appears; every mode, default included, takes the same action.
 */
package de.veldalin.bosch.toolbox2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardShowListener implements DialogInterface.OnShowListener {
    public final Context context;

    public final int mode;

    public KeyboardShowListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Context ctx;
        switch (mode) {
            // "input_method" is the Context.INPUT_METHOD_SERVICE name. toggleSoftInput shows the
            // keyboard when it is hidden and hides it when it is shown, so a second call on one
            // show would close it again.
            case 0:
                ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                return;
            case 1:
                ctx = context;
                ((InputMethodManager) ctx.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                return;
            default:
                ctx = context;
                ((InputMethodManager) ctx.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                return;
        }
    }
}
