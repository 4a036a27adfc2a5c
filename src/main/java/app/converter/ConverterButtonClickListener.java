/*
 * Accessibility action that opens one of the converter's two unit spinners by simulating a click
 * on it: type 0 targets unitSpinner1 and any other type targets unitSpinner2.
 */
package app.converter;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class ConverterButtonClickListener implements AccessibilityViewCommand {

    public final int type;
    public final ConverterFragment fragment;

    public ConverterButtonClickListener(ConverterFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        switch (type) {
            case 0:
                this.fragment.unitSpinner1.performClick();
                break;
            default:
                this.fragment.unitSpinner2.performClick();
                break;
        }
        // Reports the action as handled for both spinners.
        return true;
    }
}
