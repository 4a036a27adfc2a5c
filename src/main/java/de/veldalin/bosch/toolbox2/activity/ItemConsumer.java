/*
 * Sets an accessibility node's state description to the localized "selected" string for a selected
 * item, or clears it with null otherwise. For type 0 the string comes from the HomeFieldAdapter's
 * activity; for any other type it comes from the LanguageAdapter's fragment.
 */
package de.veldalin.bosch.toolbox2.activity;

import de.veldalin.bosch.toolbox2.R;

import androidx.core.util.Consumer;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import settings.LanguageAdapter;

public final class ItemConsumer implements Consumer<AccessibilityNodeInfoCompat> {

    public final int type;
    public final Object target;
    public final boolean selected;

    public ItemConsumer(int type, Object target, boolean selected) {
        this.type = type;
        this.target = target;
        this.selected = selected;
    }

    @Override
    public final void accept(AccessibilityNodeInfoCompat t) {
        String label;

        switch (type) {
            case 0:
                // The target must match the type, or the cast throws ClassCastException.
                HomeFieldAdapter adapter = (HomeFieldAdapter) target;

                AccessibilityNodeInfoCompat info = t;
                if (selected) {
                    label = adapter.activity.getString(R.string.accessibility_selected);
                } else {
                    label = null;
                }
                // Null clears any earlier state description on this node.
                info.setStateDescription(label);
                break;
            default:
                LanguageAdapter adapter_ = (LanguageAdapter) target;

                AccessibilityNodeInfoCompat mInfo = t;
                if (selected) {
                    label = adapter_.fragment.getString(R.string.accessibility_selected);
                } else {
                    label = null;
                }
                mInfo.setStateDescription(label);
        }
    }
}
