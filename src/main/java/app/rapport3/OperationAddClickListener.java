/*
 * Opens an empty OperationEditFragment for a new preset operation when the floating button of
 * OperationListFragment is pressed, using the owner's panel methods.
 */
package app.rapport3;

import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;

public final class OperationAddClickListener
	implements
		View.OnClickListener
{
	public final OperationListFragment owner;

	public OperationAddClickListener(OperationListFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		// On tablets the static TabletSettingsActivity buttons and title are set first and the
		// editor opens through showSettingsPanel; on phones it opens through showPanel.
		if(BottomPanelActivity.tabletSize)
		{
			TabletSettingsActivity.twoLeftButton.setVisibility(View.VISIBLE);
			TabletSettingsActivity.twoRightButton.setVisibility(View.VISIBLE);

			OperationEditFragment editFragment = new OperationEditFragment();
			TabletSettingsActivity.twoTitle.setText(
				owner.getResources().getString(R.string.new_entry_title));

			owner.showSettingsPanel(editFragment, editFragment.getTitleResId());
		}
		else
		{
			owner.showPanel(new OperationEditFragment());
		}
	}
}
