package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.view.View;

/**
 * A {@link View.OnClickListener} which forwards clicks to an {@link ExpandableLinearLayout}.
 */
public final class ExpandableLinearLayoutClickListener implements View.OnClickListener {
	// 0 selects the primary handler, any other value the secondary one.
	public final int action;
	public final ExpandableLinearLayout layout;

	/**
	 * layout is stored as given and passed to the static handlers on every click.
	 */
	public ExpandableLinearLayoutClickListener(ExpandableLinearLayout layout, int action) {
		this.action = action;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Negative values, like any other non-zero action, go to the secondary handler.
		switch (action) {
			case 0:
				ExpandableLinearLayout.onPrimaryClick(layout, v);
				break;
			default:
				ExpandableLinearLayout.onSecondaryClick(layout, v);
				break;
		}
	}
}
