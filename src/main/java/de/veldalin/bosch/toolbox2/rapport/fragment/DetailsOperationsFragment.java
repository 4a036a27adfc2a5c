/*
 * Shows the current report's operations in a list and lets the user add, open, remove operations
 * and set a break time. Taps on the first row or on the floating button start adding an operation,
 * and taps on other rows pass the row id on. A long tap removes an operation through a remove
 * dialog. Break time is picked in a time-picker dialog whose result comes back to
 * onActivityResult, is stored on the report, and then the list is redrawn. The SHOW_FLOATING
 * argument set by newInstance decides both the title and whether the floating add button is shown.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.List;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.adapter.OperationsListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.model.Operation;
import de.veldalin.bosch.toolbox2.rapport.database.model.support.TimeInterval;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.TimePickerFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.AddReportDetailsBaseFragment;

/**
 * Fragment to enter the operations
 */
public class DetailsOperationsFragment extends AddReportDetailsBaseFragment {

    /**
     * Request code that links the time-picker result in onActivityResult to the break-time edit;
     * it must differ from codes that are forwarded to super.
     */
    private static final int REQUEST_CODE_TIME_PICKER = 1;

    /**
     * Besides building the adapter, this wires the floating button to add an operation, and passes
     * a break-time callback that opens the time picker.
     */
    @Override
    protected ListAdapter buildAdapter() {
        mFloatingAddReportDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddOperation();
            }
        });
        return new OperationsListAdapter(getActivity(), getReport(), new OperationsListAdapter.OnBreakTimeSelectListener() {
            @Override
            public void onBreakTimeSelected() {
                requestEditBreakTime();
            }
        });
    }

    @Override
    public int getTitleResId() {
        Bundle b = getArguments();
        boolean floatingAddRepDetails = false;
        if (b != null) {
            floatingAddRepDetails = b.getBoolean(SHOW_FLOATING, false);
        }
        // Without the flag the title is always the create-report title; with it, phones get
        // opeartions_tab and tablets the base title. Example: SHOW_FLOATING true on a phone yields
        // opeartions_tab, and missing arguments count as false.
        return (!floatingAddRepDetails) ? R.string.create_report_title : (!ToolboxApplication.getInstance().isTablet()) ? R.string.opeartions_tab : super.getTitleResId();
    }

    private void requestEditBreakTime() {
        // The picker gets this fragment and REQUEST_CODE_TIME_PICKER, so the chosen time returns
        // to onActivityResult under that code.
        TimePickerFragment df = TimePickerFragment.newInstance(this, REQUEST_CODE_TIME_PICKER, 0, 0, true);
        df.show(getFragmentManager(), "time_picker_dlg");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 0 always starts a new operation; other rows pass their adapter id, and rows with a
        // negative id are ignored.
        if (position == 0) {
            requestAddOperation();
        }
        else {
            if (id >= 0) {
                requestAddOperation((int) id);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result with data updates the break time, and missing extras default to 0, so
        // such a result sets 0 hours 0 minutes; every other result goes to the base class.
        if (requestCode == REQUEST_CODE_TIME_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            int hour = data.getIntExtra("extra_hour", 0);
            int minute = data.getIntExtra("extra_minute", 0);

            getReport().setBreakTimeInterval(new TimeInterval(hour, minute));
            OperationsListAdapter adapter = (OperationsListAdapter) getListAdapter();
            // The adapter reads the report directly, so it must be told to redraw after the break
            // time changes.
            adapter.notifyDataSetChanged();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The flag goes into the arguments, which Android keeps across fragment re-creation, and is
     * read again by getTitleResId and onViewCreated.
     */
    public static AddReportDetailsBaseFragment newInstance(boolean floatingAddRepDetails) {
        DetailsOperationsFragment fragment = new DetailsOperationsFragment();
        Bundle b = new Bundle();
        b.putBoolean(SHOW_FLOATING, floatingAddRepDetails);
        fragment.setArguments(b);
        return fragment;

    }

    /**
     * When user long taps on an item that corresponds to an operation, the operation is removed after confirmation
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        final OperationsListAdapter adapter = (OperationsListAdapter) getListAdapter();
        // Only rows that map to an operation can be removed; other rows do nothing but the long
        // tap is still consumed.
        if (adapter.isDataIndex(position)) {
            Operation operation = (Operation) adapter.getItem(position);
            // Final reference for the dialog listener; List.remove(Object) then removes the first
            // element equal to it.
            final Operation operationClone = operation;
            NotificationDialogFragment.createRemoveDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Remove entry from internal list
                    List<Operation> operations = getReport().getOperations();
                    operations.remove(operationClone);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // Returning true marks every long tap as handled, so no item click follows it.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The apply item is added only when isOnlyEditReport returns true.
        if (isOnlyEditReport()) {
            inflater.inflate(R.menu.rapport_apply, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case R.id.rapport_action_apply:
                // Apply only closes the fragment; break-time changes and removals were already
                // written to the report.
                closeFragment();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            boolean floatingAddRepDetails = b.getBoolean(SHOW_FLOATING, false);
            // Without the flag the floating button is hidden; with no arguments at all it keeps
            // the visibility the base class gave it.
            if (!floatingAddRepDetails) {
                mFloatingAddReportDetails.setVisibility(View.GONE);
            }
        }
    }
}
