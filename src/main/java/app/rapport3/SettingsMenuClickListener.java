/*
 * Dispatches clicks on the four export-settings entries by view id. In tablet mode each branch
 * first puts the matching title into the settings activity's second pane. It returns early when
 * the right container already holds a fragment of the target type, so repeated taps do not stack
 * copies. Otherwise tablets show the screen with showSettingsPanel after setting the header
 * buttons, and phones push it with showPanel. The company-data entry goes through
 * owner.showSettingsMain in both layouts.
 */
package app.rapport3;

import android.view.View;

import app.rapport.detail.SettingsPanelFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;

public final class SettingsMenuClickListener implements View.OnClickListener {
    /**
     * A snapshot taken when the listener is built. The later checks read
     * BottomPanelActivity.tabletSize at click time, and the two agree as long as the flag does not
     * change in between.
     */
    public final boolean tabletMode;
    public final ExportSettingsFragment owner;

    public SettingsMenuClickListener(ExportSettingsFragment owner) {
        this.owner = owner;
        this.tabletMode = BottomPanelActivity.tabletSize;
    }

    @Override
    public void onClick(View view) {
        // An id with no branch below leaves the click without effect.
        int viewId = view.getId();
        if (viewId == R.id.rapport_tv_open_company_data) {
            if (this.tabletMode) {
                TabletSettingsActivity.twoTitle.setText(owner.getResources().getString(R.string.company_data_title));
                // The cast requires the right container to hold a SettingsPanelFragment or
                // nothing; a null result skips the early return.
                SettingsPanelFragment panelFragment = (SettingsPanelFragment) owner.getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                if (panelFragment != null && (panelFragment instanceof CompanyDataFragment)) {
                    return;
                }
            }
            // Unlike the other entries, company data is opened by the owner itself rather than by
            // a new fragment built here.
            this.owner.showSettingsMain();
        } else if (viewId == R.id.rapport_tv_open_company_logo) {
            if (this.tabletMode) {
                TabletSettingsActivity.twoTitle.setText(owner.getResources().getString(R.string.company_logo_title));
                SettingsPanelFragment panelFragment = (SettingsPanelFragment) owner.getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                if (panelFragment != null && (panelFragment instanceof CompanyLogoFragment)) {
                    return;
                }
            }
            if (BottomPanelActivity.tabletSize) {
                TabletSettingsActivity.twoLeftButton.setVisibility(View.VISIBLE);
                TabletSettingsActivity.twoRightButton.setVisibility(View.VISIBLE);
                CompanyLogoFragment companyLogoFragment = new CompanyLogoFragment();
                owner.showSettingsPanel(companyLogoFragment, companyLogoFragment.getTitleResId());
                return;
            }
            owner.showPanel(new CompanyLogoFragment());
        } else if (viewId == R.id.rapport_tv_open_preview_layout) {
            if (this.tabletMode) {
                TabletSettingsActivity.twoTitle.setText(owner.getResources().getString(R.string.preview_layout_title));
                SettingsPanelFragment panelFragment = (SettingsPanelFragment) owner.getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                if (panelFragment != null && (panelFragment instanceof PreviewFragment)) {
                    return;
                }
            }
            if (BottomPanelActivity.tabletSize) {
                TabletSettingsActivity.twoLeftButton.setVisibility(View.VISIBLE);
                // The preview screen hides the right button; INVISIBLE keeps its space in the
                // header, unlike GONE.
                TabletSettingsActivity.twoRightButton.setVisibility(View.INVISIBLE);
                PreviewFragment previewFragment = new PreviewFragment();
                owner.showSettingsPanel(previewFragment, previewFragment.getTitleResId());
                return;
            }
            owner.showPanel(new PreviewFragment());
        } else if (viewId == R.id.rapport_tv_open_email_standard_layout) {
            if (this.tabletMode) {
                TabletSettingsActivity.twoTitle.setText(owner.getResources().getString(R.string.email_standard_layout));
                SettingsPanelFragment panelFragment = (SettingsPanelFragment) owner.getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                if (panelFragment != null && (panelFragment instanceof EmailStandardFragment)) {
                    return;
                }
            }
            if (BottomPanelActivity.tabletSize) {
                TabletSettingsActivity.twoLeftButton.setVisibility(View.VISIBLE);
                TabletSettingsActivity.twoRightButton.setVisibility(View.VISIBLE);
                EmailStandardFragment emailStandardFragment = new EmailStandardFragment();
                owner.showSettingsPanel(emailStandardFragment, emailStandardFragment.getTitleResId());
                return;
            }
            owner.showPanel(new EmailStandardFragment());
        }
    }
}
