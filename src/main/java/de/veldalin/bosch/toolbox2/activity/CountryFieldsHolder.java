/*
 * Turns a row index into a navigation selection. It looks up the HomeField at that position and
 * passes its sortOrder to the activity's onNavigationItemSelected.
 */
package de.veldalin.bosch.toolbox2.activity;

import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.util.ArrayList;

public final class CountryFieldsHolder {
    public final BoschNavigationActivity activity;
    public final ArrayList fields;

    public CountryFieldsHolder(BoschNavigationActivity activity, ArrayList fields) {
        this.activity = activity;
        this.fields = fields;
    }

    /**
     * Opens the drawer entry at the given row, identified by its sortOrder.
     */
    public void onItemClick(int position) {
        // Indexes outside the list are ignored. Each element must be a HomeField, or the cast
        // throws.
        if (position >= 0 && position < fields.size()) {
            activity.onNavigationItemSelected(((HomeField) fields.get(position)).sortOrder);
        }
    }
}
