/*
 * Handles row taps for about a dozen list screens, chosen by `kind`, with `owner` cast to the
 * matching screen type. Most report lists open a report in one of two ways. On tablets (the static
 * BottomPanelActivity.tabletSize) the report is loaded into the static
 * TabletRapportMainActivity.mReport and ReportOverviewFragment is shown in the right container. On
 * phones ReportOverviewActivity starts with the id under "extra_report_id". Kinds 3, 4, 7 and 8
 * turn a tapped export-choice row into a format and begin the export flow. Kind 2 passes a
 * bottom-sheet choice on, kind 9 picks a converter unit, and kind 10 opens one client's report
 * list.
 */
package app.rapport;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive;
import de.veldalin.bosch.toolbox2.measuringcamera.view.AnimatedLinearLayout;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ClientReportActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportOverviewActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import java.io.Serializable;
import java.util.ArrayList;

import app.address.ProjectDetailsFragment;
import app.address.ReportsArchiveFragment;
import app.converter.ConverterFragment;
import app.listener.ReportListAdapter;
import app.report.ReportEntry;
import app.report.ReportUtils;
import app.report2.ReportOverviewFragment;
import app.rapport3.RapportDateFragment;
import dialogs.BottomSheetDialog;
import dialogs.ChoiceListener;
import database.ReportStore;
import app.model2.Session;

/**
 * The owner must match the type its case casts to, or the cast throws ClassCastException on the
 * first tap.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;

    public ItemClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int kind = this.kind;
        // Starts at 2 so the row mapping in kinds 3 and 7 only needs two overrides: row 0 gives 1,
        // row 1 keeps 2, and any later row gives 0.
        int exportType = 2;
        // Loop counter used only by kind 10's background reset.
        int childIndex = 0;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                {
                    CalendarFragment calendarFragment = (CalendarFragment) owner;
                    if (BottomPanelActivity.tabletSize) {
                        // A detached fragment skips the tablet path without doing anything.
                        if (calendarFragment.getActivity() != null) {
                            // mReport is assigned before showFragment, so the report is in place
                            // by the time the fragment transaction is issued.
                            TabletRapportMainActivity.mReport = new ReportStore(calendarFragment.getActivity()).getReport((Long) calendarFragment.reportAdapter.getItem(position));
                            ReportUtils.showFragment(calendarFragment.getActivity(), new ReportOverviewFragment(), calendarFragment.getString(R.string.report_sheet_title),
                                    R.id.rightContainerRapport);
                            // The export and back buttons around the right pane are
                            // shown with their icons.
                            TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
                            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_export);
                            TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_new_back);
                            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Intent intent = new Intent(calendarFragment.context, ReportOverviewActivity.class);
                        // The adapter item is a Long, sent as Serializable; request code 16 marks
                        // the result, as in kind 5.
                        intent.putExtra("extra_report_id", (Serializable) calendarFragment.reportAdapter.getItem(position));
                        calendarFragment.startActivityForResult(intent, 16);
                    }
                    return;
                }
            case 1:
                {
                    ClientReportsFragment clientReportsFragment = (ClientReportsFragment) owner;
                    if (BottomPanelActivity.tabletSize) {
                        // This adapter holds Session objects, and their id is the report id passed
                        // on.
                        TabletRapportMainActivity.mReport = new ReportStore(clientReportsFragment.getActivity()).getReport(((Session) clientReportsFragment.reportAdapter.getItem(position)).id);
                        ReportUtils.showFragment(clientReportsFragment.getActivity(), new ReportOverviewFragment(), clientReportsFragment.getString(R.string.report_sheet_title),
                                R.id.rightContainerRapport);
                        TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
                        TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_export);
                        TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_new_back);
                        TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                    } else {
                        Intent intent = new Intent(clientReportsFragment.getContext(), ReportOverviewActivity.class);
                        intent.putExtra("extra_report_id", ((Session) clientReportsFragment.reportAdapter.getItem(position)).id);
                        // Started without a result, unlike kinds 0, 5, 10 and the default.
                        clientReportsFragment.startActivity(intent);
                    }
                    return;
                }
            case 2:
                {
                    BottomSheetDialog dialog = (BottomSheetDialog) owner;
                    // A null listener just skips the callback, and the dialog is dismissed in
                    // either case.
                    ChoiceListener listener = dialog.listener;
                    if (listener != null) {
                        listener.onOptionSelected(position);
                    }
                    dialog.dismiss();
                    return;
                }
            case 3:
                {
                    ProjectDetails details = (ProjectDetails) owner;
                    // Row 0 gives 1 and row 1 keeps 2; position 2 gives 0, so nothing happens for
                    // it.
                    if (position == 0) {
                        exportType = 1;
                    } else if (position != 1) {
                        exportType = 0;
                    }
                    if (exportType != 0) {
                        // onExportClicked(null) runs first, then the export starts with a one-item
                        // list holding this project's id.
                        details.onExportClicked(null);
                        ArrayList list = new ArrayList<>(1);
                        list.add(Long.valueOf(details.projectId));
                        details.startExportWithProgress(list, exportType);
                    }
                    return;
                }
            case 4:
                {
                    ReportsArchive archive = (ReportsArchive) owner;
                    // Rows other than 0 and 1 keep the previous selectedIndex.
                    archive.findViewById(R.id.disabling_layout).setVisibility(View.VISIBLE);
                    // Row 0 gives index 1 and row 1 gives index 2.
                    if (position == 0) {
                        archive.selectedIndex = 1;
                    } else if (position == 1) {
                        archive.selectedIndex = 2;
                    }
                    archive.onExportClicked(null);
                    // The toolbar's export button starts disabled while the report list switches
                    // to check mode.
                    archive.exportToolbar.findViewById(R.id.export_toolbar_export_button).setEnabled(false);
                    AnimatedLinearLayout toolbar = archive.exportToolbar;
                    // 0 is View.VISIBLE, so the show animation runs only when the toolbar is
                    // hidden or gone.
                    if (toolbar.getVisibility() != 0) {
                        toolbar.startAnimation(toolbar.showAnimation);
                    }
                    ((ReportListAdapter) archive.reportsList.getAdapter()).setCheckMode(true);
                    return;
                }
            case 5:
                {
                    CalendarActivity calendarActivity = (CalendarActivity) owner;
                    Intent intent = new Intent(calendarActivity.activity, ReportOverviewActivity.class);
                    intent.putExtra("extra_report_id", (Serializable) calendarActivity.listAdapter.getItem(position));
                    calendarActivity.startActivityForResult(intent, 16);
                    return;
                }
            case 6:
                {
                    ClientReportActivity clientReportActivity = (ClientReportActivity) owner;
                    Intent intent = new Intent(clientReportActivity, ReportOverviewActivity.class);
                    intent.putExtra("extra_report_id", ((Session) clientReportActivity.reportsAdapter.getItem(position)).id);
                    clientReportActivity.startActivity(intent);
                    return;
                }
            case 7:
                {
                    ProjectDetailsFragment detailsFragment = (ProjectDetailsFragment) owner;
                    // Same mapping as kind 3, but here the export starts even when exportType is
                    // 0.
                    if (position == 0) {
                        exportType = 1;
                    } else if (position != 1) {
                        exportType = 0;
                    }
                    detailsFragment.onExportClicked(null);
                    ArrayList list = new ArrayList<>(1);
                    list.add(Long.valueOf(detailsFragment.projectId));
                    detailsFragment.startExportWithProgress(list, exportType);
                    return;
                }
            case 8:
                {
                    ReportsArchiveFragment archiveFragment = (ReportsArchiveFragment) owner;
                    archiveFragment.rootView.findViewById(R.id.disabling_layout).setVisibility(View.VISIBLE);
                    // Row 0 gives format 1, row 1 gives format 2, and other rows keep the previous
                    // exportFormat.
                    if (position != 0) {
                        if (position == 1) {
                            archiveFragment.exportFormat = 2;
                        }
                    } else {
                        archiveFragment.exportFormat = 1;
                    }
                    archiveFragment.onExportClicked(null);
                    archiveFragment.exportToolbar.findViewById(R.id.export_toolbar_export_button).setEnabled(false);
                    AnimatedLinearLayout toolbar = archiveFragment.exportToolbar;
                    if (toolbar.getVisibility() != 0) {
                        toolbar.startAnimation(toolbar.showAnimation);
                    }
                    ((ReportListAdapter) archiveFragment.reportsList.getAdapter()).setCheckMode(true);
                    return;
                }
            case 9:
                {
                    ConverterFragment converterFragment = (ConverterFragment) owner;
                    converterFragment.selectUnit(position);
                    // After the unit changes, accessibility focus moves to the converter type
                    // label.
                    ViewHelper.focusForAccessibility((TextView) converterFragment.requireActivity().findViewById(R.id.converterTypeLabel));
                    return;
                }
            case 10:
                {
                    app.rapport3.ClientReportsFragment clientsFragment = (app.rapport3.ClientReportsFragment) owner;
                    // Only ReportEntry rows whose index is 2 react; any other row is ignored.
                    if (clientsFragment.listAdapter.getItem(position) instanceof ReportEntry && ((ReportEntry) clientsFragment.listAdapter.getItem(position)).index == 2) {
                        if (BottomPanelActivity.tabletSize) {
                            // The loop runs to the adapter count, but getChildAt returns null past
                            // the visible children, so the null check skips rows that are off
                            // screen.
                            for (; childIndex < clientsFragment.listView.getAdapter().getCount(); childIndex++) {
                                if (clientsFragment.listView.getChildAt(childIndex) != null) {
                                    clientsFragment.listView.getChildAt(childIndex)
                                            .setBackground(clientsFragment.getActivity()
                                            .getDrawable(R.drawable.rapport_selector_default_panel));
                                }
                            }
                            // The tapped row is highlighted after all visible rows are reset to
                            // the default selector.
                            view.setBackgroundColor(clientsFragment.requireActivity().getColor(R.color.rapport_list_selected_item));
                            // The contact's deviceId serves as the client id for the new fragment,
                            // and as "client_id" on phones.
                            long clientId = ((ReportEntry) clientsFragment.listAdapter.getItem(position)).contact.deviceId;
                            ClientReportsFragment clientReportsFragment = new ClientReportsFragment();
                            clientReportsFragment.clientId = clientId;
                            ReportUtils.showFragment(clientsFragment.getActivity(), clientReportsFragment, "ClientReportFragment", R.id.rightContainerRapport);
                        } else {
                            Intent intent = new Intent(clientsFragment.getActivity(), ClientReportActivity.class);
                            intent.putExtra("client_id", ((ReportEntry) clientsFragment.listAdapter.getItem(position)).contact.deviceId);
                            clientsFragment.startActivityForResult(intent, 1);
                        }
                    }
                    return;
                }
            default:
                {
                    RapportDateFragment rapportDateFragment = (RapportDateFragment) owner;
                    // The item is unboxed to a long; a null item would throw here.
                    long reportId = (Long) rapportDateFragment.reportsAdapter.getItem(position);
                    if (BottomPanelActivity.tabletSize) {
                        TabletRapportMainActivity.mReport = new ReportStore(rapportDateFragment.getActivity()).getReport(reportId);
                        ReportUtils.showFragment(rapportDateFragment.getActivity(), new ReportOverviewFragment(), rapportDateFragment.getString(R.string.report_sheet_title),
                                R.id.rightContainerRapport);
                        TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
                        TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_export);
                        TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_new_back);
                        TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                    } else {
                        Intent intent = new Intent(rapportDateFragment.getActivity(), ReportOverviewActivity.class);
                        intent.putExtra("extra_report_id", reportId);
                        // Request code 1 here, against 16 in kinds 0 and 5.
                        rapportDateFragment.startActivityForResult(intent, 1);
                    }
                    return;
                }
        }
    }
}
