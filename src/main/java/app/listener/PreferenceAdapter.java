/*
 * Lists EntryRecord items as switch rows with an optional delete button. Each record's table field
 * is stamped with the section name whenever it enters the adapter through the constructor, add or
 * insert. Every getView call registers a ListHeightAdjuster on the returned row. After layout,
 * that adjuster grows the parent ListView to row height plus divider, times the item count, and
 * then removes itself.
 */
package app.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.rating.MultiActionClickListener;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;

import records.EntryRecord;

import ui.checkedchange.CheckedChangeHandler;

/**
 * Adapter objects that can be used to populate preference entries displayed in the UI.
 */
public final class PreferenceAdapter extends ArrayAdapter {

    public final String sectionName;
    public final ArrayList items;

    public PreferenceAdapter(final Context context, final ArrayList items, final String sectionName) {
        super(context, R.layout.layout_preference, items);
        this.items = items;
        this.sectionName = sectionName;
        // Records passed in at construction are stamped too, so every item in items carries this
        // section.
        for (final Object item : items) ((EntryRecord) item).table = this.sectionName;
    }

    public static final int DEFAULT_VALUE = 0;

    public void insertAt(final EntryRecord item, final int position) {
        item.table = sectionName;
        super.insert(item, position);
    }

    /**
     * Routes the framework's insert through insertAt so inserted records are stamped as well.
     */
    @Override
    public void insert(final Object object, final int index) {
        insertAt((EntryRecord) object, index);
    }

    @Override
    public void add(final Object object) {
        final EntryRecord item = (EntryRecord) object;
        item.table = sectionName;
        super.add(item);
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        View thatView = view;
        final EntryRecord item = (EntryRecord) items.get(position);
        // Rows with a label are always inflated fresh, ignoring the recycled view, and get a
        // CheckedChangeHandler and a MultiActionClickListener bound to this item.
        if (item.label != null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            thatView = inflater.inflate(R.layout.layout_preference, parent, false);
            final CompoundButton textWidget = thatView.findViewById(R.id.switch_widget);
            final CheckedChangeHandler handler = new CheckedChangeHandler(6, item);
            // The listener is attached before setChecked, so it also receives any change that
            // setChecked makes.
            textWidget.setOnCheckedChangeListener(handler);
            final ImageView deleteWidget = thatView.findViewById(R.id.delete_bt);
            final MultiActionClickListener clickHandler = new MultiActionClickListener(12, this, item);
            deleteWidget.setOnClickListener(clickHandler);
            textWidget.setText(item.label);
            textWidget.setChecked(item.enabled);
            // Yields 0 (View.VISIBLE) for removable items and 8 (View.GONE) otherwise.
            final int visibility = 8 * (item.removable ? 0 : 1);
            deleteWidget.setVisibility(visibility);
        }
        // Unlabelled rows reuse the recycled view, or get a blank inflated row when there is none.
        if (thatView == null) {
            thatView = LayoutInflater.from(getContext()).inflate(R.layout.layout_preference, parent, false);
        }
        final View finalView = thatView;
        // parent must be a ListView, since the adjuster casts it to read the divider height.
        finalView.getViewTreeObserver().addOnGlobalLayoutListener(new ListHeightAdjuster(this, parent, finalView));
        return finalView;
    }
}
