/*
 * Lists the materials of the report returned by getReport and lets the user add, edit or delete
 * them. buildAdapter wires the floating button and wraps getReport().getMaterials() in a
 * MaterialListAdapter. A tap on position 0 opens the add screen; other rows use the adapter's row
 * id as the index. A long tap on a data row asks for confirmation, removes the material from the
 * report's list and notifies the same adapter. newInstance stores SHOW_FLOATING, and onViewCreated
 * reads it to decide whether the button is hidden.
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
import de.veldalin.bosch.toolbox2.rapport.adapter.MaterialListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.model.Material;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.AddReportDetailsBaseFragment;

public class TabletDetailsMaterialsFragment extends AddReportDetailsBaseFragment {
    @Override
    protected ListAdapter buildAdapter() {
        // This listener is set each time the adapter is built. It chooses the tablet overview
        // screen or requestAddMaterial by the static tabletSize flag.
        mFloatingAddReportDetails.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (BottomPanelActivity.tabletSize) {
                    requestAddMaterialOverviewTablet();
                }else{
                    requestAddMaterial();
                }
            }
        } );

        // The adapter is built from the report's own material list, which the delete callback
        // edits directly.
        return new MaterialListAdapter( getActivity(),
                getReport().getMaterials() );
    }


    @Override
    public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
        // Position 0 always opens the add screen without an index.
        if ( i == 0) {
            requestAddMaterialOverviewTablet();
        }else if(l >= 0){
            requestAddMaterialOverviewTablet((int)l);
        }
    }



    /**
     * Creates a new instance of {@link AddReportDetailsBaseFragment}.
     *
     * @param show boolean indicating whether floating button should be created and shown.
     * @return A new sub-class instance of {@link AddReportDetailsBaseFragment}.
     */
    public static AddReportDetailsBaseFragment newInstance( boolean show ) {
        AddReportDetailsBaseFragment fragment = new TabletDetailsMaterialsFragment();
        Bundle args = new Bundle();
        args.putBoolean( SHOW_FLOATING, show );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public boolean onItemLongClick( AdapterView<?> adapterView, View view, int i, long l ) {
        // Final so the dialog callback can notify this same adapter after the removal.
        final MaterialListAdapter adapter = ( MaterialListAdapter ) getListAdapter();
        if ( adapter.isDataIndex(i) ) {
            final Material material = ( Material ) adapter.getItem( i );
            NotificationDialogFragment.createRemoveDialog( getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialogInterface, int i ) {
                    // Delete material
                    getReport().getMaterials().remove( material );
                    // The view is refreshed in place rather than rebuilt, unlike the approach
                    // list.
                    adapter.notifyDataSetChanged();
                }
            } );
        }
        // The long tap is consumed even when the row is not data and no dialog appears.
        return true;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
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
            // A missing key reads as false and hides the button; when there are no arguments, the
            // button stays as the base class left it.
            boolean showFloating = arguments.getBoolean( SHOW_FLOATING, false );
            if ( !showFloating ) {
                mFloatingAddReportDetails.setVisibility( View.GONE );
            }
        }

    }
}
