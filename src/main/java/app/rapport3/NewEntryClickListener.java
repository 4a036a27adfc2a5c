/*
 * Opens an empty MaterialEditFragment from the material list. On tablets it first shows both
 * header buttons and sets the new-entry title in the settings activity's second pane, then shows
 * the editor as a settings panel. On phones the editor is pushed with showPanel.
 */
package app.rapport3;

import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;

public final class NewEntryClickListener implements View.OnClickListener {
    public final MaterialListFragment owner;

    public NewEntryClickListener(MaterialListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (BottomPanelActivity.tabletSize) {
            TabletSettingsActivity.twoLeftButton.setVisibility(View.VISIBLE);
            TabletSettingsActivity.twoRightButton.setVisibility(View.VISIBLE);
            TabletSettingsActivity.twoTitle.setText(owner.getResources().getString(R.string.new_entry_title));
            MaterialEditFragment editFragment = new MaterialEditFragment();
            owner.showSettingsPanel(editFragment, editFragment.getTitleResId());
            return;
        }

        owner.showPanel(new MaterialEditFragment());
    }
}
