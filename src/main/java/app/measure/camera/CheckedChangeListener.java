/*
 * Keeps the fragment's reportsToSave list in step with one list row's checkbox. Checking adds the
 * report at the stored position, and unchecking removes that same report object.
 */
package app.measure.camera;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	public final SettingsListAdapter adapter;
	public final int position;

	public CheckedChangeListener(SettingsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ReportsFragment fragment = (ReportsFragment) this.adapter.data;
		int p = position;
		if (isChecked) {
			fragment.reportsToSave.add(fragment.reports.get(p));

			return;
		}
		fragment.reportsToSave.remove(fragment.reports.get(p));
	}
}
