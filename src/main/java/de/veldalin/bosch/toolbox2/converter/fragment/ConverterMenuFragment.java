package de.veldalin.bosch.toolbox2.converter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.converter.model.ConverterSelectAdapter;

/**
 * Renders the list of quantities available within the activity's DataHolder.
 */
public class ConverterMenuFragment extends ListFragment {

    private ConverterDataHolderRender mDataRender;
    private ConverterMenuCallback mConverterMenuCallback;
    private ConverterSelectAdapter mAdapter;

    /**
     * Will attach ConverterMenuCallback and ConverterDataHolderRender implemented within Activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is checked at attach time, so a wrong host fails immediately instead of at the
        // first click.
        if (activity instanceof ConverterMenuCallback) {
            mConverterMenuCallback = (ConverterMenuCallback) activity;
        } else {
            throw new ClassCastException("Activity should implements ConverterMenuCallback");
        }

        if (activity instanceof ConverterDataHolderRender) {
            mDataRender = (ConverterDataHolderRender) activity;
        } else {
            throw new ClassCastException("Activity should implements ConverterDataHolderRender");
        }
    }

    /**
     * Inflate View's UI
     *
     * @return View
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.converter_select, container, false);
    }

    /**
     * Create new ConverterSelectAdapter and set it as list adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mDataRender is always set in onAttach, which runs before onViewCreated, so it is not
        // null here.
        mAdapter = new ConverterSelectAdapter(getActivity(), mDataRender.getDataHolder().getQuantities());
        setListAdapter(mAdapter);
    }

    /**
     * Handle click on list item. If fragment is attached, fire callback mConverterMenuCallback.
     */
    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);
        // Clicks arriving after the fragment has been detached are ignored, so the callback is
        // never fired without an attached host.
        if (isAdded()) {
            String quantity = (String) list.getItemAtPosition(position);
            // The raw quantity and its translated name are read at the same position. The raw
            // value is passed to setItemSelected and both go to the callback.
            String translatedQuantity = ((ConverterSelectAdapter) getListAdapter())
                    .getTranslatedItemAtPosition(position);
            /* Set item of list as selected */
            mAdapter.setItemSelected(quantity);
            /* Notify the activity of the selection. */
            mConverterMenuCallback.onItemSelected(quantity, translatedQuantity);
        }
    }

}
