package de.veldalin.bosch.toolbox2.activity;

import java.util.ArrayList;

/**
 * Pairs an activity with its field list. The raw ArrayList means element types are not checked.
 */
public final class CountryFieldsHolder {
    public final BoschNavigationActivity activity;
    public final ArrayList fields;

    public CountryFieldsHolder(BoschNavigationActivity activity, ArrayList fields) {
        this.activity = activity;
        this.fields = fields;
    }
}
