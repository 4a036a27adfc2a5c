/*
 * Base for settings panels that navigates between them on phones and tablets. On a phone every
 * panel goes into the rapport container through showPanel; on a tablet the show methods first set
 * TabletSettingsActivity's static header buttons and then place the panel in the right settings
 * container through showSettingsPanel. The context set on attach is cast to FragmentActivity for
 * tablet navigation and cleared on detach, so these calls must happen while the fragment is
 * attached.
 */
package app.rapport.detail;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;

import app.rapport3.ExportSettingsFragment;
import app.rapport3.MaterialListFragment;
import app.rapport3.OperationListFragment;
import app.rapport3.CompanyDataFragment;

public abstract class SettingsPanelFragment extends BaseRapportFragment {
    /**
     * Set in onAttach and nulled in onDetach; every tablet placement reads it.
     */
    public Context context;

    public final void showPanel(SettingsPanelFragment panel) {
        // Resolved from the panel itself, so the title always matches the shown fragment.
        int title = panel.getTitleResId();
        if (!BottomPanelActivity.tabletSize) {
            ReportUtils.showFragment(getActivity(), panel, getString(title), R.id.rapport_container);
        } else {
            // On a tablet, ExportSettingsFragment goes into the settings container with container
            // one's title and all header buttons shown; any other panel goes into the right report
            // container with container two's title.
            if (!(panel instanceof ExportSettingsFragment)) {
                ReportUtils
                        .showFragment((FragmentActivity) context, panel, getString(title), R.id.rightContainerRapport);
                TabletRapportMainActivity.mContainerTwoTitle.setText(getString(title));
            } else { // If tablet export panel needs to be shown in the settings container
                ReportUtils
                        .showFragment((FragmentActivity) context, panel, getString(title), R.id.rightSettingsContainerRapport);
                TabletRapportMainActivity.mContainerOneTitle.setText(getString(title));
                TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
                TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                TabletSettingsActivity.twoLeftButton.setVisibility(View.VISIBLE);
                TabletSettingsActivity.twoRightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showSettingsPanel(SettingsPanelFragment panel, int titleResId) {
        // Always targets the settings container, whatever the device, and uses context rather than
        // getActivity.
        ReportUtils.showFragment((FragmentActivity) context, panel, getString(titleResId), R.id.rightSettingsContainerRapport);
    }

    public final void showExportTemplate() {
        if (BottomPanelActivity.tabletSize) {
            // On tablets this goes straight to showSettingsPanel, so showPanel's export branch,
            // which would make the buttons visible, does not run; the buttons stay hidden and the
            // title is set here.
            TabletSettingsActivity.twoLeftButton.setVisibility(View.INVISIBLE);
            TabletSettingsActivity.twoRightButton.setVisibility(View.INVISIBLE);
            TabletSettingsActivity.twoTitle.setText(getResources().getString(R.string.export_template_menu));

            ExportSettingsFragment exS = new ExportSettingsFragment();
            showSettingsPanel(exS, exS.getTitleResId());
        } else {
            showPanel(new ExportSettingsFragment());
        }
    }

    public final void showSettingsMain() {
        if (BottomPanelActivity.tabletSize) {
            // Company data is the only one of these settings panels that shows both header buttons
            // on a tablet.
            TabletSettingsActivity.twoLeftButton.setVisibility(View.VISIBLE);
            TabletSettingsActivity.twoRightButton.setVisibility(View.VISIBLE);

            //show the company data panel in the settings container
            CompanyDataFragment settingsPanelFragment = new CompanyDataFragment();
            showSettingsPanel(settingsPanelFragment, settingsPanelFragment.getTitleResId());
        } else {
            showPanel(new CompanyDataFragment());
        }
    }

    public final void showSettingsC() {
        if (BottomPanelActivity.tabletSize) {
            TabletSettingsActivity.twoLeftButton.setVisibility(View.INVISIBLE);
            TabletSettingsActivity.twoRightButton.setVisibility(View.INVISIBLE);

            //go to settings c) panel, we need to add that fragment to the right added settings container
            MaterialListFragment materialListFragment = new MaterialListFragment();
            showSettingsPanel(materialListFragment, materialListFragment.getTitleResId());
        } else {
            showPanel(new MaterialListFragment());
        }
    }

    public final void showSettingsD() {
        if (BottomPanelActivity.tabletSize) {
            TabletSettingsActivity.twoLeftButton.setVisibility(View.INVISIBLE);
            TabletSettingsActivity.twoRightButton.setVisibility(View.INVISIBLE);

            //go to settings d) panel, we need to add that fragment to the right added settings container
            OperationListFragment operationListFragment = new OperationListFragment();
            showSettingsPanel(operationListFragment, operationListFragment.getTitleResId());
        } else {
            showPanel(new OperationListFragment());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
