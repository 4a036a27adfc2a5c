/*
 * Confirmation handler for a delete dialog that removes one entry from the shown report and
 * refreshes the list adapter. The variant picks both the casts applied to the stored fragment and
 * adapter and the report list the item leaves; a fragment or adapter of another type makes the
 * cast throw ClassCastException. The dialog's button argument is ignored, so every click that
 * reaches this listener deletes.
 */
package app.rapport;

import android.content.DialogInterface;

import app.section.BaseSectionAdapter;
import app.model2.Record;
import app.model2.Sample;
import app.rapport.detail.ListDetailFragment;
import app.rapport2.MaterialListAdapter;
import app.rapport2.RapportOperationAdapter;
import app.rapport3.MaterialListFragment2;

public final class DeleteEntryClickListener implements DialogInterface.OnClickListener {

    public final ListDetailFragment fragment;
    public final Object item;
    public final BaseSectionAdapter adapter;
    // selects the fragment and report list the entry is removed from
    public final int variant;

    public DeleteEntryClickListener(ListDetailFragment fragment, Object item, BaseSectionAdapter adapter, int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Variant 0 and any unknown value both remove a Sample from records and differ only in the
        // fragment type expected. Variant 1 removes a Record from attachments.
        switch (variant) {
            case 0: {
                final MaterialConsumptionFragment fragment_ = (MaterialConsumptionFragment) fragment;

                final MaterialListAdapter adapter_ = (MaterialListAdapter) adapter;

                // The adapter is refreshed after the removal so the list redraws without the
                // entry.
                fragment_.reportProvider.getReport().records.remove((Sample) item);
                adapter_.notifyDataSetChanged();
                break;
            }
            case 1: {
                final OperationListFragment fragment_ = (OperationListFragment) fragment;

                final RapportOperationAdapter adapter_ = (RapportOperationAdapter) adapter;

                fragment_.reportProvider.getReport().attachments.remove((Record) item);
                adapter_.notifyDataSetChanged();
                break;
            }
            // Any value other than 0 or 1, such as 2, lands here and expects a
            // MaterialListFragment2 holding a MaterialListAdapter.
            default: {
                final MaterialListFragment2 fragment_ = (MaterialListFragment2) fragment;

                final MaterialListAdapter adapter_ = (MaterialListAdapter) adapter;

                fragment_.reportProvider.getReport().records.remove((Sample) item);
                adapter_.notifyDataSetChanged();
                break;
            }
        }
    }

}
