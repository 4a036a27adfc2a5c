/*
 * Handles a button on the category picker according to the action fixed at construction. Action 0
 * sends the picked categories to the picker's target fragment and then updates the title. Action 1
 * only updates the title, and any other value opens the new-field dialog.
 */
package app.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;

public final class PickerButtonListener implements View.OnClickListener {
	public final int action;
	public final CategoryListFragment picker;

	public PickerButtonListener(CategoryListFragment picker, int action) {
		this.action = action;
		this.picker = picker;
	}

	@Override
	public final void onClick(final View v) {
		switch (action) {
		case 0: {
			// Hands the chosen categories back to the target fragment
			final Intent data = new Intent();
			data.putIntegerArrayListExtra("categories", picker.categories);
			BaseFragment2 targetFragment = picker.targetFragment;
			// Without a target fragment the result is dropped, but the title is still applied.
			if (targetFragment != null)
				targetFragment.handleActivityResult(103, Activity.RESULT_OK, data);
			picker.applyTitle();
			return;
		}
		case 1:
			picker.applyTitle();
			return;
		default:
			SettingsSherlockFragmentActivity.createNewFieldDialog(picker.host,
					picker.table, picker.listener).show();
			return;
		}
	}
}
