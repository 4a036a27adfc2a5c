/*
 * Supplies the shared single-frame layout to subclasses; getLayoutId is final, so they cannot
 * replace it.
 */
package de.veldalin.bosch.toolbox2.rapport.activity.support;

import de.veldalin.bosch.toolbox2.R;

public abstract class RapportBaseFragmentActivity extends RapportBaseActivity {

	@Override
	public final int getLayoutId() {
		return R.layout.rapport_frame;
	}

}
