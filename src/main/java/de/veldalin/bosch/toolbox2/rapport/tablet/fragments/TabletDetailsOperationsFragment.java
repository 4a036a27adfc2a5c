/*
 * Lists the operations of the report returned by getReport and lets the user add, edit or delete
 * them and set the break time. buildAdapter wires the floating button and passes the adapter a
 * listener that opens a time picker. The picker's result comes back through onActivityResult under
 * REQUEST_CODE_TIME_PICKER. There the chosen hour and minute become the report's break
 * TimeInterval and the list is refreshed, while other results go to the superclass. Taps, long
 * taps, the apply menu and the SHOW_FLOATING argument work as in the other report-detail lists.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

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

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.adapter.OperationsListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.model.Operation;
import de.veldalin.bosch.toolbox2.rapport.database.model.support.TimeInterval;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.TimePickerFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.AddReportDetailsBaseFragment;

/**
 * Lists all operations of a report.
 */
public class TabletDetailsOperationsFragment extends AddReportDetailsBaseFragment {
    /**
     * Request code for the break time picker dialog.
     */
    private static final int REQUEST_CODE_TIME_PICKER = 1;

    @Override
    protected ListAdapter buildAdapter() {
        // Attached each time the adapter is built. Tablets open the overview add screen and other
        // devices use requestAddOperation.
        mFloatingAddReportDetails.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (BottomPanelActivity.tabletSize) {
                    requestAddOperationOverviewTablet();
                }else{
                    requestAddOperation();
                }
            }
        } );

        // The adapter calls this listener when the user selects the break time, and it opens the
        // time picker.
        OperationsListAdapter.OnBreakTimeSelectListener listener = new OperationsListAdapter.OnBreakTimeSelectListener() {
            @Override
            public void onBreakTimeSelected() {
                requestEditBreakTime();
            }
        };

        // This adapter receives the whole report and the listener, not only the operation list.
        return new OperationsListAdapter( getActivity(), getReport(), listener );
    }

    private void requestEditBreakTime() {
        // The request code is the one onActivityResult checks, so the chosen time lands in the
        // break-time case.
        TimePickerFragment fragment = TimePickerFragment.newInstance( this, REQUEST_CODE_TIME_PICKER, 0, 0, true );
        fragment.show( getFragmentManager(), "time_picker_dlg" );
    }

    @Override
    public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
        // Start fragments to add an operation
        if ( i == 0) {
            requestAddOperationOverviewTablet();
        }else if(l >= 0){
            // The row id, not the position, is narrowed to int and used as the operation index.
            requestAddOperationOverviewTablet((int)l);
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Stays true only when the break-time result was used; otherwise the result is passed to
        // the superclass.
        boolean applied = true;
        switch ( requestCode ) {
            case REQUEST_CODE_TIME_PICKER:
                // When the result is not OK or has no data, there is no break, so control falls
                // through to default; applied becomes false and super receives the result.
                if ( resultCode == Activity.RESULT_OK && data != null ) {
                    // Edit break
                    int hour = data.getIntExtra( "extra_hour", 0 );
                    int minute = data.getIntExtra( "extra_minute", 0 );

                    getReport().setBreakTimeInterval( new TimeInterval( hour, minute ) );
                    ( ( OperationsListAdapter ) getListAdapter() ).notifyDataSetChanged();
                    break;
                }
            default:
                applied = false;
                break;
        }

        if ( !applied ) {
            // Request codes other than the time picker's, and cancelled picks, are left to the
            // base fragment.
            super.onActivityResult( requestCode, resultCode, data );
        }
    }

    /**
     * Creates a new instance of {@link TabletDetailsOperationsFragment}.
     *
     * @param show boolean indicating whether floating button should be created and shown.
     * @return A new sub-class instance of {@link TabletDetailsOperationsFragment}.
     */
    public static AddReportDetailsBaseFragment newInstance( boolean show ) {
        AddReportDetailsBaseFragment fragment = new TabletDetailsOperationsFragment();
        Bundle args = new Bundle();
        args.putBoolean( SHOW_FLOATING, show );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public boolean onItemLongClick( AdapterView<?> adapterView, View view, int i, long l ) {
        // Final so the dialog callback can notify this same adapter after the operation is
        // removed.
        final OperationsListAdapter adapter = ( OperationsListAdapter ) getListAdapter();
        if ( adapter.isDataIndex(i) ) {
            final Operation operation = ( Operation ) adapter.getItem( i );
            NotificationDialogFragment.createRemoveDialog( getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialogInterface, int i ) {
                    // Delete operation
                    getReport().getOperations().remove( operation );
                    // The operation is removed from the report's list and the view is redrawn
                    // without building a new adapter.
                    adapter.notifyDataSetChanged();
                }
            } );
        }
        // Consumed on every row, even when isDataIndex is false and no dialog is shown.
        return true;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        // Shows the apply action only when isOnlyEditReport is true.
        if ( isOnlyEditReport() ) {
            // Only add apply button, when user can edit report
            inflater.inflate( R.menu.rapport_apply, menu );
        }
        super.onCreateOptionsMenu( menu, inflater );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean result;
        switch ( item.getItemId() ) {
            case R.id.rapport_action_apply:
                // Simply go back to parent and apply data
                closeFragment();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected( item );
                break;
        }
        return result;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        Bundle arguments = getArguments();
        if ( null != arguments ) {
            // A missing key reads as false and hides the button; with no arguments at all the
            // button is left visible.
            boolean showFloating = arguments.getBoolean( SHOW_FLOATING, false );
            if ( !showFloating ) {
                mFloatingAddReportDetails.setVisibility( View.GONE );
            }
        }

    }
}
