/*
 * Shows reports whose list items are report ids (Long), reading each row's first enabled category
 * name and first start-end time pair from the database every time a row is drawn. Two constructors
 * fill the fields for tablet and phone hosts; only the tablet one sets tabletHost, navigator and
 * the parent project id and title. Check mode keeps checked list positions in selectedIds.
 * needsLayout makes the next getView register a one-shot OnLayoutOnceListener after the items
 * change.
 */
package app.listener;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.address.ReportsArchiveFragment;
import app.data.DatabaseHelper;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import locale.LocaleUtils;

/**
 * Adapter objects that can be used to populate report entries displayed in the UI.
 */
public final class ReportListAdapter extends ArrayAdapter {

    /**
     * For phones the archive activity; for tablets the source fragment.
     */
    public final Object source;
    /**
     * For tablets the owner fragment; for phones the activity passed as context.
     */
    public final Object archive;
    /**
     * Holds list positions as Integer, not report ids.
     */
    public final ArrayList selectedIds;
    public boolean deleteVisible = false;
    public boolean checkMode = false;
    /**
     * Set whenever items are replaced or the adapter starts non-empty; cleared by the first
     * getView that sees it.
     */
    public boolean needsLayout = false;
    public ReportsArchiveFragment navigator;
    public ConstructionDocumentsTablet tabletHost;
    /**
     * These defaults of -1 and an empty title stay in place on phones.
     */
    public long parentProjectId = -1;
    public String parentTitle = "";
    /**
     * Setups a report list adapter with defaults for TABLET usage.
     */
    public ReportListAdapter(final ConstructionDocumentsTablet context, final ReportsArchiveFragment owner,
                             final ReportsArchiveFragment source, final Object[] items,
                             final ReportsArchiveFragment navigator, String title, long id) {
        // The array is copied into an ArrayList because Arrays.asList is fixed-size, and clear and
        // add in replaceItems need a resizable list.
        super(context, R.layout.layout_report_item, new ArrayList(Arrays.asList(items)));
        this.source = source;
        selectedIds = new ArrayList();
        if (items.length != 0) {
            needsLayout = true;
        }
        this.archive = owner;
        this.tabletHost = context;
        this.navigator = navigator;
        this.parentTitle = title;
        this.parentProjectId = id;
    }

    /**
     * Setups a report list adapter with defaults for PHONE usage.
     */
    public ReportListAdapter(final ReportsArchive context, final ReportsArchive owner, final Object[] items) {
        super(context, R.layout.layout_report_item, new ArrayList(Arrays.asList(items)));
        this.source = owner;
        selectedIds = new ArrayList();
        if (items.length != 0) {
            needsLayout = true;
        }
        this.archive = context;
    }

    public ArrayList getSelectedItems() {
        final ArrayList selectedItems = new ArrayList();
        for (final Object item : selectedIds) {
            // Positions at or beyond getCount are skipped, e.g. position 5 after the list shrinks
            // to 3 items.
            int index = (Integer) item;
            if (index < getCount()) {
                selectedItems.add(getItem(index));
            }
        }
        return selectedItems;
    }

    public void setCheckMode(final boolean mode) {
        this.checkMode = mode;
        // Entering check mode drops earlier checks.
        if (mode) selectedIds.clear();
        notifyDataSetChanged();
    }

    public void replaceItems(final Object[] items) {
        // A null array leaves the list empty; needsLayout is set either way.
        clear();
        if (items != null) {
            for (final Object item : items) {
                add(item);
            }
        }
        needsLayout = true;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        View v = view;
        if (v == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.layout_report_item, parent, false);
        }

        final DatabaseHelper datasource;
        // A readable database is opened for each row drawn and closed further down after the
        // cursor.
        datasource = new DatabaseHelper(getContext());
        final SQLiteDatabase database = datasource.getReadableDatabase();

        final Object[] objects =
                DatabaseHelper.getEnabledReportCategoryIds(database, (Long) getItem(position)).toArray(new Integer[0]);

        final ArrayList categoriesI =
                DatabaseHelper.getReportCategoryNames(database, getContext(), (Integer[]) objects);

        String categories;

        // Only the first category name is shown; an empty result shows the "no category selected"
        // string.
        if (categoriesI.isEmpty()) {
            categories = getContext().getString(R.string.no_category_selected);
        } else {
            categories = (String) categoriesI.get(0);
        }

        final TextView categoryTextView;
        categoryTextView = v.findViewById(R.id.category);
        categoryTextView.setText(categories);

        final Cursor dateValuesCursor = DatabaseHelper.queryReportOptionValues(database, (Long) getItem(position));
        if (dateValuesCursor.moveToFirst()) {
            // Advances past rows with neither column 2 nor column 3 set, stopping on the first row
            // with either value, or running past the end when no row has one.
            while (dateValuesCursor.isNull(2) && dateValuesCursor.isNull(3) && dateValuesCursor.moveToNext()) {
                // Skip rows that have neither a start nor an end time
            }

            final TextView timeTextView = v.findViewById(R.id.time);

            if (!dateValuesCursor.isAfterLast()) {
                final Locale chosenLocale;
                if (LocaleUtils.getSavedLocale(getContext()) != null) {
                    chosenLocale = LocaleUtils.getSavedLocale(getContext());
                } else {
                    chosenLocale = Locale.getDefault();
                }
                final boolean is24HoursFormat = android.text.format.DateFormat.is24HourFormat(getContext());
                final DateFormat format;
                if (is24HoursFormat) {
                    format = new SimpleDateFormat("HH:mm", chosenLocale);
                } else{
                    format = new SimpleDateFormat("h:mm a", chosenLocale);
                }
                // Times are formatted in GMT, so a stored 32400000 ms shows as "09:00" or "9:00
                // am" whatever the device zone.
                final TimeZone utc = TimeZone.getTimeZone("GMT");
                format.setTimeZone(utc);

                // A null or negative side prints as empty text, e.g. a row with only an end shows
                // " - 17:30".
                final String starting =
                        !dateValuesCursor.isNull(2) &&
                                dateValuesCursor.getLong(2) >= 0 ?
                                format.format(new Date(dateValuesCursor.getLong(2)))
                                .toLowerCase() : "";
                final String ending =
                        !dateValuesCursor.isNull(3) &&
                                dateValuesCursor.getLong(3) >= 0 ?
                                format.format(new Date(dateValuesCursor.getLong(3)))
                                .toLowerCase() : "";
                timeTextView.setText(starting + " - " + ending);
                timeTextView.setVisibility(View.VISIBLE);
            } else {
                timeTextView.setVisibility(View.INVISIBLE);
            }

        } else {
            v.findViewById(R.id.time).setVisibility(View.INVISIBLE);
        }

        // The cursor is closed before its database, once all values have been read.
        dateValuesCursor.close();
        database.close();
        final View deleteButton = v.findViewById(R.id.delete_bt);
        // The row position is stored as the delete button's tag and refreshed on every bind.
        deleteButton.setTag(position);
        if (deleteVisible) {
            deleteButton.setVisibility(View.VISIBLE);
        } else deleteButton.setVisibility(View.GONE);

        final CheckBox checkBox;
        checkBox = v.findViewById(R.id.item_inexport_checkbox);
        if (checkMode) {
            checkBox.setVisibility(View.VISIBLE);
            // contains boxes the position to Integer, matching the values stored by the click
            // listener.
            boolean isChecked = selectedIds.contains(position);
            checkBox.setChecked(isChecked);
        } else checkBox.setVisibility(View.INVISIBLE);

        // Only the first row drawn after a change gets the listener.
        if (needsLayout) {
            needsLayout = false;
            v.getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutOnceListener(v, 1, this));
        }
        return v;
    }
}
