/*
 * Handles clicks for two screens, fixed by the constructor used: the tablet tutorial activity, and
 * a settings list whose rows open detail panels. In settings mode the id of the clicked view
 * chooses the panel: signature, material presets, operation presets or export template. With the
 * flag set, the row is highlighted, and for the first three panels the static title of
 * TabletSettingsActivity is changed and a panel already shown in the right container is left in
 * place. Without the flag the panel is shown directly.
 */
package app.screens;

import app.rapport.SignatureFragment;
import app.rapport.detail.SettingsPanelFragment;
import app.rapport3.MaterialEditFragment;
import app.rapport3.MaterialListFragment;
import app.rapport3.OperationEditFragment;
import app.rapport3.OperationListFragment;
import app.rapport3.SettingsFragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.general.tutorial.GeneralTutorialTabletActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;

public final class TabletActionClickListener implements View.OnClickListener {
    /**
     * GeneralTutorialTabletActivity in mode 0, SettingsFragment in mode 1.
     */
    public final Object owner;
    public final int mode;
    /**
     * fromHome in mode 0, highlightRow in mode 1.
     */
    public final boolean flag;

    public TabletActionClickListener(final GeneralTutorialTabletActivity generalTutorialTabletActivity, final boolean fromHome) {
        this.mode = 0;
        this.owner = generalTutorialTabletActivity;
        this.flag = fromHome;
    }

    public TabletActionClickListener(final SettingsFragment settingsFragment, final boolean highlightRow, final View view) {
        this.mode = 1;
        this.owner = settingsFragment;
        this.flag = highlightRow;
    }

    @Override
    public void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final GeneralTutorialTabletActivity generalTutorialTabletActivity = (GeneralTutorialTabletActivity) this.owner;
                final int currentPage = generalTutorialTabletActivity.currentPage;
                // On page index 2, a true flag finishes with RESULT_OK and an empty intent. A
                // false flag finishes without setting a result. Otherwise the pager moves one page
                // on.
                if (currentPage == 2 && this.flag) {
                    generalTutorialTabletActivity.setResult(Activity.RESULT_OK, new Intent());
                    generalTutorialTabletActivity.finish();
                    return;
                }
                if (currentPage == 2 && !this.flag) {
                    generalTutorialTabletActivity.finish();
                    return;
                }
                generalTutorialTabletActivity.pager.setCurrentItem(currentPage + 1);
                return;
            }
            default: {
                final SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                // Clearing the old highlight and recording the clicked id happens for any clicked
                // view, even one that matches no branch below.
                if (this.flag) {
                    settingsFragment.clearHighlight();
                    settingsFragment.highlightedId = view.getId();
                }
                final int id = view.getId();
                // The title is set before the duplicate check, so it changes even when the panel
                // is already showing.
                if (id == R.id.rapport_tv_open_signature_settings) {
                    if (this.flag) {
                        TabletSettingsActivity.twoTitle.setText(settingsFragment.getResources().getString(R.string.set_signature_title));
                        // Whatever is in the right container must be a SettingsPanelFragment or
                        // null, otherwise this cast throws.
                        final SettingsPanelFragment detailFragment = (SettingsPanelFragment) settingsFragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                        // A signature panel already shown ends the click, so it is not replaced or
                        // re-highlighted.
                        if (detailFragment != null && detailFragment instanceof SignatureFragment) {
                            return;
                        }
                        settingsFragment.highlightPanel(R.id.rapport_tv_open_signature_settings);
                    }
                    // The static tabletSize, not the flag, chooses between the app.rapport
                    // SignatureFragment with its title and side buttons and the app.rapport3 one
                    // shown through showPanel.
                    if (BottomPanelActivity.tabletSize) {
                        TabletSettingsActivity.twoLeftButton.setVisibility(View.VISIBLE);
                        TabletSettingsActivity.twoRightButton.setVisibility(View.VISIBLE);
                        final SignatureFragment signatureFragment = new SignatureFragment();
                        settingsFragment.showSettingsPanel(signatureFragment, signatureFragment.getTitleResId());
                    } else {
                        settingsFragment.showPanel(new app.rapport3.SignatureFragment());
                    }
                } else {
                    if (id == R.id.rapport_tv_open_material_settings) {
                        if (this.flag) {
                            TabletSettingsActivity.twoTitle.setText(settingsFragment.getResources().getString(R.string.material_and_equipment_presets_title));
                            final SettingsPanelFragment detailFragment = (SettingsPanelFragment) settingsFragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                            // Either the list or the edit fragment counts as the material panel
                            // already being open.
                            if (detailFragment != null && (detailFragment instanceof MaterialListFragment || detailFragment instanceof MaterialEditFragment)) {
                                return;
                            }
                            settingsFragment.highlightPanel(R.id.rapport_tv_open_material_settings);
                        }
                        settingsFragment.showSettingsC();
                        return;
                    }
                    if (id == R.id.rapport_tv_open_operations_settings) {
                        if (this.flag) {
                            TabletSettingsActivity.twoTitle.setText(settingsFragment.getResources().getString(R.string.operations_presets_title));
                            final SettingsPanelFragment detailFragment = (SettingsPanelFragment) settingsFragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                            // Either the list or the edit fragment counts as the operations panel
                            // already being open.
                            if (detailFragment != null && (detailFragment instanceof OperationListFragment || detailFragment instanceof OperationEditFragment)) {
                                return;
                            }
                            settingsFragment.highlightPanel(R.id.rapport_tv_open_operations_settings);
                        }
                        settingsFragment.showSettingsD();
                        return;
                    }
                    if (id == R.id.rapport_tv_open_export_template_settings) {
                        if (this.flag) {
                            settingsFragment.highlightPanel(R.id.rapport_tv_open_export_template_settings);
                        }
                        // Export template has no duplicate check and no title change, so each
                        // click shows it again.
                        settingsFragment.showExportTemplate();
                    }
                }
                return;
            }
        }
    }
}
