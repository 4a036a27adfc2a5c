/*
 * Lists the approaches of the report returned by getReport and lets the user add, edit or delete
 * them. buildAdapter wires the floating button and wraps getReport().getApproaches() in an
 * ApproachListAdapter. A tap on position 0 opens the add screen; a tap on a data row opens the
 * edit screen with the row's item id. A long tap asks for confirmation, then removes the approach
 * from the report's own list and rebuilds the view with buildListView. newInstance stores
 * SHOW_FLOATING, and onViewCreated reads it to hide the button.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.adapter.ApproachListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.model.Approach;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.AddReportDetailsBaseFragment;

public class TabletDetailsApproachFragment extends AddReportDetailsBaseFragment {
    /**
     * Public and static, so it is shared by all instances and is null until onItemClick runs for a
     * position other than 0; the long-tap handler uses its own local variable and never updates
     * it.
     */
    public static ApproachListAdapter adapter;

    @Override
    protected ListAdapter buildAdapter() {
        // The click listener is attached again each time the base class builds the adapter.
        // Tablets open the overview-style add screen and other devices use requestAddApproach.
        mFloatingAddReportDetails.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (BottomPanelActivity.tabletSize) {
                    requestAddApproachOverviewTablet();
                }else{
                    requestAddApproach();
                }
            }
        } );

        // The adapter is built on the report's own approach list, so removals from that list show
        // up once the view is rebuilt.
        return new ApproachListAdapter( getActivity(),
                getReport().getApproaches() );
    }

    @Override
    public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
        // Position 0 always opens the add screen with no index, even if it is not the add row.
        if( i == 0 ) {
            requestAddApproachOverviewTablet();
        } else {
            adapter = ( ApproachListAdapter ) getListAdapter();
            if( adapter.isDataIndex( i ) ) {

                // The adapter's item id, not the list position, is passed on as the index and
                // narrowed to int.
                int index = (int) adapter.getItemId( i );

                requestAddApproachOverviewTablet( index );
            }
        }

    }

    /**
     * Creates a new instance of {@link AddReportDetailsBaseFragment}.
     *
     * @param show boolean indicating whether floating button should be created and shown.
     * @return A new sub-class instance of {@link AddReportDetailsBaseFragment}.
     */
    public static AddReportDetailsBaseFragment newInstance( boolean show ) {
        AddReportDetailsBaseFragment fragment = new TabletDetailsApproachFragment();
        Bundle args = new Bundle();
        args.putBoolean( SHOW_FLOATING, show );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public boolean onItemLongClick( AdapterView<?> adapterView, View view, int i, long l ) {
        // This local variable shadows the static field and leaves it unchanged.
        ApproachListAdapter adapter = ( ApproachListAdapter ) getListAdapter();
        if( adapter.isDataIndex( i ) ) {
            final Approach approach = ( Approach ) adapter.getItem( i );
            NotificationDialogFragment.createRemoveDialog( getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialogInterface, int i ) {
                    // Delete approach
                    getReport().getApproaches().remove( approach );
                    // The whole list view is rebuilt from the report instead of notifying the
                    // existing adapter.
                    buildListView();
                }
            } );
        }
        // The long tap is consumed on every row, including rows that are not data and where
        // nothing happens.
        return true;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        if( isOnlyEditReport() ) {
            // Only add apply button, when user can edit report
            inflater.inflate( R.menu.rapport_apply, menu );
        }
        super.onCreateOptionsMenu( menu, inflater );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean result;
        switch( item.getItemId() ) {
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
        if( null != arguments ) {
            // A missing key reads as false and hides the button; a null arguments bundle leaves
            // the button visible.
            boolean showFloating = arguments.getBoolean( SHOW_FLOATING, false );
            if( !showFloating ) {
                mFloatingAddReportDetails.setVisibility( View.GONE );
            }
        }
    }
}
