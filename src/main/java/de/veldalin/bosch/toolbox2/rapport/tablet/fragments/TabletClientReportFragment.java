/*
 * Shows the reports of one client in a list and lets the user open or delete them. newInstance
 * stores the client id in a field and in the arguments. onViewCreated recovers the id if needed,
 * loads the reports through createAdapter, builds a title from the first report's client and
 * attaches the tap and long-tap listeners. A tap either pushes a ReportOverviewFragment into the
 * right-hand container and sets the activity's static buttons on tablets, or starts
 * ReportOverviewActivity with the report id on other devices. A long tap asks for confirmation,
 * deletes the report from the database and reloads the list.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportOverviewActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.adapter.ReportAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.report.ReportOverviewFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;

import java.util.List;

public class TabletClientReportFragment extends Fragment {

    /**
     * Starts as the class's simple name and is replaced by the client's name only when the client
     * has at least one report.
     */
    private String activityTitle = TabletClientReportFragment.class.getSimpleName();
    private static final String TAG = "ClientReportFragment";
    private static final String ARG_CLIENT_ID = "client_id";

    /**
     * Boxed so that null can mean "not known yet"; onViewCreated relies on that null to decide
     * whether to read the arguments.
     */
    private Long clientId;
    /**
     * Replaced by a new adapter each time createAdapter runs; both listeners look up the tapped
     * report in it by list position.
     */
    ReportAdapter<Report> reportAdapter;
    private List<Report> clientReportList;
    private ListView reportListView;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.rapport_client_reports_layout, container, false );
        FloatingActionButton mFloatingAddReportDetails;
        mFloatingAddReportDetails = ( FloatingActionButton ) view.findViewById( R.id.fabAddReportItems );
        // The add button from the shared layout is always hidden in this report list.
        mFloatingAddReportDetails.setVisibility(View.GONE);
        // Resource id 0 removes the drawable from the activity's shared right-hand button until a
        // report is opened.
        TabletRapportMainActivity.mContainerTwoRight.setImageResource(0);
        return view;
    }

    /**
     * The client id is kept in a field and in the arguments bundle, so it is restored when the
     * fragment is recreated; createAdapter reads it to load the reports.
     */
    public static TabletClientReportFragment newInstance( long existingClientId ) {
        TabletClientReportFragment fragment = new TabletClientReportFragment();
        fragment.clientId = existingClientId;
        Bundle args = new Bundle();
        args.putLong( ARG_CLIENT_ID, existingClientId );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // The field is set only by newInstance and is lost when the system recreates the fragment,
        // while the arguments bundle survives, so the id is read back from there.
        if( null == clientId && null != getArguments() && getArguments().containsKey( ARG_CLIENT_ID ) ) {
            clientId = getArguments().getLong( ARG_CLIENT_ID );
        }

        // Get report data from data base
        DataManager dm = new DataManager( getContext() );

        // Build list of reports
        reportListView = ( ListView ) view.findViewById( R.id.client_report_listView );
        // Must run after reportListView is assigned, because createAdapter sets the new adapter on
        // that view.
        createAdapter( dm );

        // Build title from the client's name
        if( null != clientReportList && clientReportList.size() > 0 ) {
            // The title is the surname, a space and the first name of the first report's client;
            // with no reports the default title stays.
            activityTitle = clientReportList.get(0).getClient().getName() + " " + clientReportList.get(0).getClient().getPreName();
        }



        reportListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
                public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
                    // The static tabletSize flag chooses between the two-pane tablet layout and a
                    // separate activity.
                    if (BottomPanelActivity.tabletSize) {
                        DataManager dm = new DataManager( getActivity() );
                        // The report is read again from the database by id and stored in the
                        // activity's static mReport before the overview fragment is pushed.
                        TabletRapportMainActivity.mReport = dm.getReportById(reportAdapter.getItem( i ).getId());
                        Fragments.addToStack( getActivity(), new ReportOverviewFragment(), getString( R.string.report_sheet_title ), R.id.rightContainerRapport );
                        TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
                        // Once a report is open, the right-hand button shows the share icon and
                        // the left-hand button shows the back icon.
                        TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_export_send_share_blue_28);
                        TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_ic_back_blue_28);
                        TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                    } else {
                        // On devices other than tablets, only the report id is passed, under the
                        // extra "extra_report_id".
                        Intent intent = new Intent( getContext(), ReportOverviewActivity.class );
                        intent.putExtra( "extra_report_id", reportAdapter.getItem( i ).getId() );
                        startActivity( intent );
                    }
                }
        } );


        reportListView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick( AdapterView<?> adapterView, View view, int i, long l ) {
                // The report is captured when the long tap happens, so the dialog deletes that
                // report even though the adapter is rebuilt later.
                final Report report = reportAdapter.getItem( i );
                NotificationDialogFragment.createRemoveDialog( getActivity(), R.string.delete_report_dialog_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialogInterface, int i ) {
                        DataManager dm = new DataManager( getContext() );
                        dm.removeReport( report.getId() );
                        // The list is queried again and a fresh adapter is set, so the deleted
                        // report disappears from the view.
                        createAdapter( dm );
                    }
                } );
                // Returning true consumes the long tap, so the normal item tap does not also open
                // the report.
                return true;
            }
        } );
    }

    /**
     * Loads the client's reports, copies them into an array for ReportAdapter and replaces the
     * list's adapter. Each call rebuilds everything from the database.
     */
    protected void createAdapter( DataManager dm ) {
        clientReportList = dm.getClientReportList( clientId );
        reportAdapter = new ReportAdapter<>( getContext(), clientReportList.toArray( new Report[clientReportList.size()] ) );
        reportListView.setAdapter( reportAdapter );
    }
}
