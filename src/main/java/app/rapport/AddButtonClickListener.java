/*
 * Click handler for a material consumption list's add button that picks which add screen the
 * owning fragment opens, depending on whether the activity runs in tablet layout.
 */
package app.rapport;

import android.view.View;

import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

public final class AddButtonClickListener implements View.OnClickListener {

    public final MaterialConsumptionFragment owner;

    public AddButtonClickListener(MaterialConsumptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (BottomPanelActivity.tabletSize) {
            owner.showAddMaterialConsumption();
        } else {
            owner.showAddMaterial();
        }
    }

}
