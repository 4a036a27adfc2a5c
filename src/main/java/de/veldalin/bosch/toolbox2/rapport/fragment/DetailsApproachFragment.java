/*
 * Lists the current report's approaches through an ApproachListAdapter built in buildAdapter,
 * which also wires the floating add button. Clicking row 0 requests a new approach, and clicking a
 * data row opens that approach for editing by its item id. Long-pressing a data row asks for
 * confirmation, then removes the approach from the report and rebuilds the list. The SHOW_FLOATING
 * argument controls both the floating button's visibility and the title, and when the report is
 * only being edited an apply action closes the fragment.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.adapter.ApproachListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.model.Approach;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.AddReportDetailsBaseFragment;

/**
 * First part of the Create Report Wizard Approach/Details screen.
 */
public class DetailsApproachFragment extends AddReportDetailsBaseFragment {

    /**
     * Static and public, so it is shared across instances; it is assigned in onItemClick and keeps
     * the last adapter assigned by any instance.
     */
    public static  ApproachListAdapter adapter;

    @Override
    protected ListAdapter buildAdapter() {
        // Every call of buildAdapter also attaches a listener to the floating button that requests
        // a new approach.
        mFloatingAddReportDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddApproach();
            }
        });
        return new ApproachListAdapter(getActivity(), getReport().getApproaches());
    }

    @Override
    public int getTitleResId() {
        boolean showFlotingButton = false;

        Bundle args = getArguments();

        if (args != null) {
            showFlotingButton = args.getBoolean(SHOW_FLOATING, false);
        }

        // Without the floating button, for example a page created by newInstance(false) in the
        // report pager, the title is create_report_title. With the button it is approach_tab on
        // phones, and on tablets the base class title.
        return !showFlotingButton ? R.string.create_report_title : !ToolboxApplication.getInstance().isTablet() ? R.string.approach_tab : super.getTitleResId();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Position 0 is treated as the add row. Other positions count only if isDataIndex accepts
        // them, and the adapter's item id is then used as the approach index to edit.
        if (i == 0) {
            requestAddApproach();
        } else {
            adapter = (ApproachListAdapter) getListAdapter();
            if (adapter.isDataIndex(i)) {
                final int index = (int) adapter.getItemId(i);
                requestAddApproach(index);
            }
        }
    }

    public static AddReportDetailsBaseFragment newInstance(boolean withFloatingButton) {
        DetailsApproachFragment fragment = new DetailsApproachFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_FLOATING, withFloatingButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        final ApproachListAdapter adapter = (ApproachListAdapter) getListAdapter();
        if (adapter.isDataIndex(i)) {
            final Approach approach = (Approach) adapter.getItem(i);

            NotificationDialogFragment.createRemoveDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the approach from the report's own list, then rebuilds the list view
                    // so the change is shown.
                    getReport().getApproaches().remove(approach);
                    buildListView();
                }
            });
        }

        // Always true, so every long press counts as handled, including one on a row that is not
        // data.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isOnlyEditReport()) {
            //show apply action only when the report is only being edited
            inflater.inflate(R.menu.rapport_apply, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.rapport_action_apply: {
                // Apply only closes the fragment, since removals have already been applied
                // directly to the report's lists.
                closeFragment();
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        boolean showFlotingButton = false;
        // The button is hidden only when arguments exist and say false; with no arguments it keeps
        // its visibility from the layout.
        if (args != null) {
            showFlotingButton = args.getBoolean(SHOW_FLOATING, false);
            if (!showFlotingButton) {
                mFloatingAddReportDetails.setVisibility(View.GONE);
            }

        }
    }
}
