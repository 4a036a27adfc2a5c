/*
 * Lists the reports of one client, chosen by clientId, and attaches click and long-click handlers
 * in mode 1. The list view is looked up before loadReports runs, because loadReports sets the
 * adapter on it. loadReports is also called from outside to reload the list from an open
 * ReportStore after a report is deleted.
 */
package app.rapport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.data.CleanupListener;
import database.ReportStore;
import app.model2.Session;
import app.measuring.callbacks.ReportListAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import java.util.ArrayList;

public class ClientReportsFragment extends Fragment implements CleanupListener {

    public ReportListAdapter reportAdapter;
    /**
     * Raw list whose elements are cast to Session wherever they are read.
     */
    public ArrayList reports;
    public ListView listView;
    /**
     * Must be set before the view is created, since onViewCreated loads reports for it straight
     * away.
     */
    public Long clientId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rapport_client_reports_layout, container, false);
        FloatingActionButton fabAddReportItems = (FloatingActionButton) view.findViewById(R.id.fabAddReportItems);
        // The add button in this layout is always hidden on this screen.
        fabAddReportItems.setVisibility(View.GONE);
        TabletRapportMainActivity.mContainerTwoRight.setImageResource(0);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ReportStore reportStore = new ReportStore(getContext());
        listView = (ListView) view.findViewById(R.id.client_report_listView);
        loadReports(reportStore);

        if (reports != null && reports.size() > 0) {
            String clientName = ((Session)reports.get(0)).device.name;
            String clientAddress = ((Session)reports.get(0)).device.macAddress;
        }

        listView.setOnItemClickListener(new ItemClickListener(1,this));

        listView.setOnItemLongClickListener(new ItemLongClickListener(1,this));
    }

    @Override
    public void onCleanupCompleted(boolean success) {
    }

    public void loadReports(ReportStore reportStore) {
        // Replaces both the list and the adapter on every call, so the view always shows a fresh
        // query result.
        reports = reportStore.getReportsByClient(clientId);
        reportAdapter = new ReportListAdapter(getContext(), (Session[]) reports.toArray(new Session[reports.size()]));
        listView.setAdapter(reportAdapter);
    }
}
