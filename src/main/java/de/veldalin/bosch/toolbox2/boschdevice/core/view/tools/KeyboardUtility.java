/*
 * Hides or toggles the soft keyboard through the system input method service. To hide it, the
 * focused view's window token is used, with the window's decor view as the fallback. A null
 * activity or view does nothing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtility {

    private KeyboardUtility() {
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view belongs to the same window, so its token still
        // hides the keyboard.
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED flips the current state, so the keyboard shows if hidden and hides if shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
