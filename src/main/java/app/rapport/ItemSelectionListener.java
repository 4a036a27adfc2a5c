/*
 * Handles a click in a suggestion list: finds the clicked label in keys, takes the MaterialEntry
 * at the same index in values, and writes its title and unit into two fields of the owner. Kind 0
 * targets MaterialConsumptionFragment2, and every other kind targets ApproachSummaryFragment.
 */
package app.rapport;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import app.rapport.detail.ReportPanelFragment;
import app.rapport3.ApproachSummaryFragment;
import model.MaterialEntry;

/**
 * Looks up the picked entry by its label and fills the owner's two fields with it.
 */
public final class ItemSelectionListener implements AdapterView.OnItemClickListener {

    /**
     * 0 selects MaterialConsumptionFragment2; any other value selects ApproachSummaryFragment, so
     * the owner must be of the matching class.
     */
    public final int kind;
    public final ReportPanelFragment owner;
    public final ArrayAdapter adapter;
    /**
     * Parallel to values: the MaterialEntry for a label is at the same index as that label in keys.
     */
    public final ArrayList keys;
    public final ArrayList values;

    public ItemSelectionListener(ReportPanelFragment owner, ArrayAdapter adapter, ArrayList keys, ArrayList values, int kind) {

        this.kind = kind;
        this.owner = owner;
        this.adapter = adapter;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        switch (kind) {
            case 0: {
                MaterialConsumptionFragment2 fragment = (MaterialConsumptionFragment2) owner;
                // The label is read through the adapter by position rather than taken from keys,
                // so the lookup still works when the adapter shows a filtered or reordered subset.
                String item = (String) adapter.getItem(position);
                // indexOf returns the first match, so duplicate labels always resolve to the first
                // entry; a label missing from keys gives -1, and values.get then throws
                // IndexOutOfBoundsException.
                int index = keys.indexOf(item);
                MaterialEntry suggestion = (MaterialEntry) values.get(index);
                fragment.materialField.setText(suggestion.title);
                fragment.unitField.setText(suggestion.unit);
                return;
            }
            default: {
                ApproachSummaryFragment fragment = (ApproachSummaryFragment) owner;
                // Uses the same lookup as kind 0 but writes to materialInput and unitInput.
                String item = (String) adapter.getItem(position);
                int index = keys.indexOf(item);
                MaterialEntry suggestion = (MaterialEntry) values.get(index);
                fragment.materialInput.setText(suggestion.title);
                fragment.unitInput.setText(suggestion.unit);
                return;
            }
        }
    }
}
