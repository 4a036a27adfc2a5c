/*
 * Handles item clicks for three lists, chosen by kind: 0 is a ReportListFragment's week/day list,
 * 1 is its flat report list, and any other value is a unit list of an ImageDetails screen. Report
 * clicks lead to a calendar or a report overview. On tablets (BottomPanelActivity.tabletSize), the
 * target fragment is shown in the right container through ReportUtils.showFragment. On phones, an
 * activity is started for result so that ReportListFragment.onActivityResult can refresh the data.
 * The unit branch stores the clicked unit string in the target.
 */
package app.rapport3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportOverviewActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import app.adapters.TimePickerDialog2;
import app.measuring.callbacks.UnitListAdapter;
import app.model2.Session;
import app.rapport.CalendarFragment;
import app.report.DateEntry;
import app.report.ReportUtils;
import app.report2.ReportOverviewFragment;
import database.ReportStore;

public final class ReportItemClickListener implements AdapterView.OnItemClickListener {

    public final Object target;
    public final int kind;
    public final BaseAdapter adapter;

    public ReportItemClickListener(Object target, BaseAdapter adapter, int kind) {
        this.kind = kind;
        this.target = target;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                ReportListFragment owner = (ReportListFragment) target;

                // Row 0 is the add row: it opens the calendar with no date preset.
                if (position == 0) {
                    // on click (add) show basic calendar fragment.
                    if (BottomPanelActivity.tabletSize) {
                        CalendarFragment calendarFragment = new CalendarFragment();
                        ReportUtils.showFragment(owner.getActivity(), calendarFragment, owner.getString(R.string.rapport_help_item1), R.id.rightContainerRapport);
                    } else {
                        // start calendar activity
                        Intent intent = new Intent(owner.getActivity(), CalendarActivity.class);
                        // Request code 2 lets ReportListFragment.onActivityResult call updateData
                        // when the calendar returns RESULT_OK.
                        owner.startActivityForResult(intent, 2);
                    }
                } else {
                    DateEntry date = (DateEntry) adapter.getItem(position);
                    // Only entries of kind 2 react; clicks on entries of other kinds do nothing.
                    if (date.kind == 2) {
                        if (BottomPanelActivity.tabletSize) {
                            // The tablet calendar fragment gets its date through the static
                            // selectedTime, which is set before the fragment is shown; the phone
                            // activity gets the date as the "date" extra instead.
                            CalendarFragment.selectedTime = date.date.getTime();
                            CalendarFragment calendarFragment = new CalendarFragment();
                            ReportUtils.showFragment(owner.getActivity(), calendarFragment, owner.getString(R.string.rapport_help_item1), R.id.rightContainerRapport);
                        } else {
                            // start calendar activity
                            Intent intent = new Intent(owner.getActivity(), CalendarActivity.class);
                            intent.putExtra("date", date.date.getTime());
                            owner.startActivityForResult(intent, 2);
                        }
                    }
                }
                break;
            }
            case 1: {
                ReportListFragment owner = (ReportListFragment) target;
                long id_ = ((Session) adapter.getItem(position)).id;
                if (BottomPanelActivity.tabletSize){
                    ReportStore reportStore = new ReportStore(owner.getActivity());
                    // The report is loaded into the static TabletRapportMainActivity.mReport
                    // before the overview fragment is shown; then the right and left toolbar
                    // images are switched to export and back.
                    TabletRapportMainActivity.mReport = reportStore.getReport(id_);
                    ReportUtils.showFragment(owner.getActivity(), new ReportOverviewFragment(), owner.getString(R.string.report_sheet_title), R.id.rightContainerRapport);
                    TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
                    TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_export);
                    TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_new_back);
                    TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                }else {
                    // show detailed report
                    Intent intent = new Intent(owner.getActivity(), ReportOverviewActivity.class);
                    intent.putExtra("extra_report_id", id_);
                    // Request code 1 likewise leads to updateData on RESULT_OK.
                    owner.startActivityForResult(intent, 1);
                }

                break;
            }
            default: {
                ImageDetails details = (ImageDetails) target;
                UnitListAdapter adapter_ = (UnitListAdapter) adapter;

                // make items dirty so they will get redrawn
                adapter_.notifyDataSetChanged();

                // The adapter item at position is the unit string itself.
                String unit = (String) adapter_.getItem(position);
                details.selectedUnit = unit;
                break;
            }
        }
    }

}
