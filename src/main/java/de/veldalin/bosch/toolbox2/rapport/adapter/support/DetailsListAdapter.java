package de.veldalin.bosch.toolbox2.rapport.adapter.support;

import android.content.Context;
import android.widget.BaseAdapter;

import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.util.Locale;

/**
 * Basic adapter for report details list
 */
public abstract class DetailsListAdapter extends BaseAdapter {

    /**
     * Locale is read once from the preference at construction, so later preference changes do not
     * reach an existing adapter.
     */
    protected final Locale mLocale;

    protected DetailsListAdapter(Context context) {
        // Context must not be null; this is only checked when assertions are enabled.
        assert context != null;

        mLocale = LocaleDelegate.getPreferenceLocale(context);
    }

    /**
     * Checks whether element on with "position" position is data-element or header for data-elements group
     *
     * @param position position of element in list
     * @return "true" if element on with "position" position is data-element. Otherwise "false"
     */
    public abstract boolean isDataIndex(int position);

}
