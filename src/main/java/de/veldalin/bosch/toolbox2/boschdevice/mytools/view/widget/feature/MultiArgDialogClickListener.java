/*
 * Lets a dialog button callback carry two extra arguments to a static handler on one of three
 * feature holder types. The constructor stores them as untyped Objects, and onClick casts holder,
 * first and second by kind before passing them on with the dialog and button index. Kinds 0, 1 and
 * any other value not handled by 2 expect a SharedPreferences plus a String key. Kind 2 expects a
 * List of Integer thresholds plus a NumberPicker.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

import java.util.List;

public final class MultiArgDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final FeatureViewHolder holder;
    /**
     * Either a SharedPreferences or a threshold List, depending on kind. Its type is only checked
     * when onClick casts it.
     */
    public final Object first;
    public final Object second;

    public MultiArgDialogClickListener(FeatureViewHolder holder, Object a, Object b, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.first = a;
        this.second = b;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ElectronicPrecisionControlFeatureViewHolder h = (ElectronicPrecisionControlFeatureViewHolder) holder;
                SharedPreferences p = (SharedPreferences) first;
                String key = (String) second;
                ElectronicPrecisionControlFeatureViewHolder.confirmDontShowAgain(h, p, key, dialog, which);
                break;
            case 1:
                FavoriteModeFeatureViewHolder h1 = (FavoriteModeFeatureViewHolder) holder;
                SharedPreferences p1 = (SharedPreferences) first;
                String key1 = (String) second;
                FavoriteModeFeatureViewHolder.confirmEditModeWithPreference(h1, p1, key1, dialog, which);
                break;
            case 2:
                JawsCheckReminderFeatureViewHolder h2 = (JawsCheckReminderFeatureViewHolder) holder;
                // This cast is unchecked because generics are erased. A list of the wrong element
                // type passes here and only fails where an element is read as Integer.
                List<Integer> ths = (List<Integer>) first;
                NumberPicker np = (NumberPicker) second;
                JawsCheckReminderFeatureViewHolder.onThresholdPicked(h2, ths, np, dialog, which);
                break;
            default:
                JawsCheckReminderFeatureViewHolder h0 = (JawsCheckReminderFeatureViewHolder) holder;
                SharedPreferences p0 = (SharedPreferences) first;
                String key0 = (String) second;
                JawsCheckReminderFeatureViewHolder.onDontShowAgainClicked(h0, p0, key0, dialog, which);
                break;
        }
    }
}
