/*
 * Base for report-editing panels that navigates between them and keeps the tablet layout's shared
 * header in step. Each show method builds the target fragment and, on a tablet, places it in the
 * right report container through ReportUtils, then sets the static title, visibility and icons of
 * TabletRapportMainActivity's header views; on a phone it goes through showPanel, which uses the
 * rapport container. Attaching supplies the context and report provider these methods depend on,
 * and detaching clears the context, so navigation must run while the fragment is attached.
 */
package app.rapport.detail;

import app.report2.RapportMainFragment;
import app.report2.ReportOverviewFragment;
import app.report.ReportUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import app.rapport3.AddApproachFragment;
import app.rapport3.ApproachSummaryFragment;
import app.rapport3.AddNotesFragment;
import app.rapport3.AddOperationFragment;
import app.rapport3.ReportDetailsFragment;
import app.rapport3.AddWorkerFragment;
import app.rapport3.EditClientFragment;

import app.rapport.MaterialConsumptionFragment2;
import app.rapport.OperationFragment;

public abstract class ReportPanelFragment extends BaseRapportFragment {
    /**
     * Read from the isTablet resource on attach; showPanel and showClientData branch on it, while
     * the other show methods branch on the static BottomPanelActivity.tabletSize.
     */
    public boolean isTablet = false;
    /**
     * Stays false unless the arguments carry the flag; showOverview refreshes tablet report data
     * only when it is true.
     */
    public boolean hasExistingReport;
    public ReportProvider reportProvider;
    /**
     * Set on attach and cleared on detach; the tablet branches cast it to FragmentActivity, so
     * they need the fragment attached.
     */
    public Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only phones get an options menu from these panels.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("extra_existing_report_id")) {
            // The value under this key is read as a boolean, with false as the default.
            hasExistingReport = arguments.getBoolean("extra_existing_report_id", false);
        }
    }

    public void showPanel(ReportPanelFragment panel, int titleResId) {
        if (!isTablet) {
            // Phone layout: the panel goes into the single rapport container.
            ReportUtils.showFragment(getActivity(), panel, getString(titleResId), R.id.rapport_container);
        } else {
            // Tablet layout: the panel goes into the right container, and container two's header
            // is given the same title text.
            ReportUtils.showFragmentWithTitle(getActivity(), panel, getString(titleResId), R.id.rightContainerRapport);
            TabletRapportMainActivity.mContainerTwoTitle.setText(getResources().getString(titleResId));
        }
    }

    public final void showInvolvedWorkers() {
        AddWorkerFragment addWorkerFragment = new AddWorkerFragment();
        // Request code 1 makes this fragment the target, so the worker panel can deliver a result
        // back to it.
        addWorkerFragment.setTargetFragment(this, 1);
        if (BottomPanelActivity.tabletSize) {
            ReportUtils.showFragment((FragmentActivity) context, addWorkerFragment, getString(addWorkerFragment.getTitleResId()), R.id.rightContainerRapport);
            // These header views are static fields of TabletRapportMainActivity, so this fragment
            // changes them directly rather than through its host.
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.ivolved_workers_title);
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
        } else {
            showPanel(addWorkerFragment, addWorkerFragment.getTitleResId());
        }
    }

    public final void showAddOperation() {
        AddOperationFragment addOperationFragment = new AddOperationFragment();
        if (BottomPanelActivity.tabletSize) {
            ReportUtils.showFragment((FragmentActivity) context, addOperationFragment, getString(addOperationFragment.getTitleResId()), R.id.rightContainerRapport);
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_operation_title);
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
        } else {
            showPanel(addOperationFragment, addOperationFragment.getTitleResId());
        }
    }

    public final void showAddOperationAlt() {
        // Same flow as showAddOperation but with OperationFragment from the app.rapport package.
        OperationFragment addOperationFragment = new OperationFragment();
        if (BottomPanelActivity.tabletSize) {
            ReportUtils.showFragment((FragmentActivity) context, addOperationFragment, getString(addOperationFragment.getTitleResId()), R.id.rightContainerRapport);
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_operation_title);
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
        } else {
            showPanel(addOperationFragment, addOperationFragment.getTitleResId());
        }
    }

    public final void showAddApproach() {
        AddApproachFragment addApproachFragment = new AddApproachFragment();
        if (BottomPanelActivity.tabletSize) {
            ReportUtils.showFragment((FragmentActivity) context, addApproachFragment, getString(addApproachFragment.getTitleResId()), R.id.rightContainerRapport);
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_approach_title);
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
        } else {
            showPanel(addApproachFragment, addApproachFragment.getTitleResId());
        }
    }

    public final void showAddApproachAlt() {
        // Fully qualified because a class with the same simple name is imported from app.rapport3.
        app.rapport.AddApproachFragment addApproachFragment = new app.rapport.AddApproachFragment();
        if (BottomPanelActivity.tabletSize) {
            ReportUtils.showFragment((FragmentActivity) context, addApproachFragment, getString(addApproachFragment.getTitleResId()), R.id.rightContainerRapport);
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_approach_title);
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
        } else {
            showPanel(addApproachFragment, addApproachFragment.getTitleResId());
        }
    }

    public final void showAddMaterialConsumption() {
        // Shows ApproachSummaryFragment; the tablet header gets the material consumption title.
        ApproachSummaryFragment addMaterialConsumptionFragment = new ApproachSummaryFragment();
        if (BottomPanelActivity.tabletSize) {
            ReportUtils.showFragment((FragmentActivity) context, addMaterialConsumptionFragment, getString(addMaterialConsumptionFragment.getTitleResId()), R.id.rightContainerRapport);
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_material_consumption_title);
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
        } else {
            showPanel(addMaterialConsumptionFragment, addMaterialConsumptionFragment.getTitleResId());
        }
    }

    public final void showAddMaterial() {
        // Variant of showAddMaterialConsumption that shows MaterialConsumptionFragment2 with the
        // same tablet header.
        MaterialConsumptionFragment2 addMaterialConsumptionFragment = new MaterialConsumptionFragment2();
        if (BottomPanelActivity.tabletSize) {
            ReportUtils.showFragment((FragmentActivity) context, addMaterialConsumptionFragment, getString(addMaterialConsumptionFragment.getTitleResId()), R.id.rightContainerRapport);
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_material_consumption_title);
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
        } else {
            showPanel(addMaterialConsumptionFragment, addMaterialConsumptionFragment.getTitleResId());
        }
    }

    public final void showAddNotesAndFiles() {
        AddNotesFragment addNotesFragment = new AddNotesFragment();
        if (BottomPanelActivity.tabletSize) {
            // On tablets a second instance is shown; the first one only supplies the title
            // resource.
            AddNotesFragment shownNotesFragment = new AddNotesFragment();
            ReportUtils.showFragment((FragmentActivity) context, shownNotesFragment, getString(addNotesFragment.getTitleResId()), R.id.rightContainerRapport);
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_notes_and_files_title);
            //hiding the left item of the first container
            TabletRapportMainActivity.mContainerOneLeft.setVisibility(View.INVISIBLE);
            //showing the right item of the second container
            TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
            //the right item of the second container shows the forward button
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
            //the left item of the second container shows the cancel button
            TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_new_abort);
        } else {
            showPanel(addNotesFragment, addNotesFragment.getTitleResId());
        }
    }

    public final void showCreateReport() {
        // Unlike the other show methods, the phone branch comes first, and the tablet branch also
        // reveals the initial left layout.
        ReportDetailsFragment createReportFragment = new ReportDetailsFragment();
        if (!BottomPanelActivity.tabletSize) {
            showPanel(createReportFragment, createReportFragment.getTitleResId());
        } else {
            //making the initial left layout to be visible
            TabletRapportMainActivity.mInitialLeftLayout.setVisibility(View.VISIBLE);
            ReportUtils.showFragment((FragmentActivity) context, createReportFragment, getString(createReportFragment.getTitleResId()), R.id.rightContainerRapport);
            TabletRapportMainActivity.mContainerTwoTitle.setText(getResources().getString(R.string.create_report_title));
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
        }
    }

    public final void showOverview() {
        // Declared as ReportOverviewFragment, but the instance is a RapportMainFragment.
        ReportOverviewFragment overviewFragment = new RapportMainFragment();
        if (BottomPanelActivity.tabletSize) {
            ReportUtils.showFragment((FragmentActivity) context, overviewFragment, getString(overviewFragment.getTitleResId()), R.id.rightContainerRapport);
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
            // Container one's buttons are hidden while the overview is shown.
            TabletRapportMainActivity.mContainerOneLeft.setVisibility(View.INVISIBLE);
            TabletRapportMainActivity.mContainerOneRight.setVisibility(View.INVISIBLE);
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.overview_title);

            // Refreshes the activity's report data only for an existing report whose id is
            // positive; a new report, a null report or an id of 0 skips it. The cast requires the
            // host to be a TabletRapportMainActivity.
            if (hasExistingReport && reportProvider.getReport() != null && reportProvider.getReport().id > 0) {
                ((TabletRapportMainActivity) context).updateReportData();

            }
        } else {
            showPanel(overviewFragment, overviewFragment.getTitleResId());
        }
    }

    /**
     * containerID is used only on tablets; phones always go through showPanel and the rapport
     * container.
     */
    public final void showClientData(int containerID) {
        if (!isTablet) {
            // Phone and tablet use different EditClientFragment classes: app.rapport3 here,
            // app.rapport in the tablet branch.
            EditClientFragment editClientFragment = new EditClientFragment();
            showPanel(editClientFragment, editClientFragment.getTitleResId());
        } else {
            TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_new_abort);
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.enter_client_data_title);
            app.rapport.EditClientFragment editClientFragment = new app.rapport.EditClientFragment();
            int title = editClientFragment.getTitleResId();
            // Unlike the other tablet branches, the header is set before the fragment is shown,
            // and the title text goes through showFragmentWithTitle.
            ReportUtils.showFragmentWithTitle((FragmentActivity) context, editClientFragment, getString(title), containerID);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        isTablet = activity.getResources().getBoolean(R.bool.isTablet);
        this.context = activity;
        if (!(activity instanceof ReportProvider)) {
            throw new IllegalStateException();
        }
        this.reportProvider = (ReportProvider) activity;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        this.context = context;
        if (context instanceof ReportProvider) {
            reportProvider = (ReportProvider) context;
        }
    }

    @Override
    public final void onDetach() {
        // Overrides BaseRapportFragment.onDetach but calls super first, so the report save check
        // still runs before the context is cleared; being final, it cannot be skipped by
        // subclasses.
        super.onDetach();
        this.context = null;
    }
}
