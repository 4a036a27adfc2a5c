/*
 * Shows tool alerts as one-button dialogs while this help screen is in the foreground, and marks
 * an alert read once its dialog is confirmed. onResume subscribes to the ToolsAPI alert stream
 * through a mapping step and a subscriber that both receive this activity. onPause cancels that
 * subscription and empties the alerts list, so the two calls must stay paired. showAlertDialog
 * remembers the alert it shows, and onDialogButtonClick checks the dialog's stored id against that
 * alert before sending the read update.
 */
package de.veldalin.bosch.toolbox2.mytools;

import ui.callbacks.MultiCallback;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;

import app.toolalerts.ToolHelpAlertSubscriber;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolAlertBodyProvider;

import java.util.ArrayList;

import rx.Subscription;

public class ToolHelpActivity extends BoschDefaultActivity implements ButtonsDialogFragment.Callback {

	/**
	 * Created in onCreate and cleared on every pause through enableAlerts(false).
	 */
	public ArrayList alerts;

	public Subscription alertsSubscription;
	/**
	 * Last alert shown; a dialog click marks an alert read only when the dialog's stored id equals
	 * this alert's id.
	 */
	public ToolAlert alert;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		alerts = new ArrayList<>();
	}

	@Override
	public final int getSelfNavDrawerItem () {
		return 28;
	}

	@Override
	public final void onBackPressed() {
		finish();
	}

	@Override
	public final CharSequence getTitle(final Resources resources) {
		return resources.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tools_app_name);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.tool_activity_help_tools;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(de.veldalin.bosch.toolbox2.boschdevice.R.menu.tool_help, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public static final int helpType = 0;

	/**
	 * A true call must come before any false call, because the false branch cancels the
	 * subscription that the true branch stores.
	 */
	public final void enableAlerts(boolean enable) {
		if (enable) {
			alertsSubscription = ToolsAPI.requestToolAlerts(null)
					.map(new MultiCallback(17, this))
					.subscribe(new ToolHelpAlertSubscriber(this, 0));
		} else {
			alertsSubscription.unsubscribe();
			alerts.clear();
		}
	}

	public final void showAlertDialog(final ToolDevice toolDevice, final ToolAlert alert) {

		// Power boost charge alerts are skipped for a known tool of any type other than
		// GAL_18V_160_C; with no tool device they are still shown.
		if (ToolAlertType.BATTERY_GBA_CHARGED_WITH_POWER_BOOST.equals(alert.type) && toolDevice != null && !ToolType.GAL_18V_160_C.equals(toolDevice.toolType)) {
			return;
		}


		this.alert = alert;

		final ButtonsDialogFragment dialogFragment = ButtonsDialogFragment.newInstance(
				getString(ToolAlertBodyProvider.getTitleResource(alert.type)),
				ToolAlertBodyProvider.getAlertDescription(this, locale, alert, alert.batteryInfo),
				getText(android.R.string.ok));
		// Not cancelable, so it closes only through its OK button.
		dialogFragment.setCancelable(false);
		dialogFragment.setWhat(alert.id);
		dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getName());
	}

	@Override
	public final boolean onDialogButtonClick(final ButtonsDialogFragment dialog, final int button) {
		switch (button) {
			case 0:

				String id = (String)dialog.getWhat();
				if (alert != null && id.equals(alert.id)) {
					// Saves a copy of the alert with read status true; the result goes to the same
					// subscriber class as the stream, built with 1 instead of 0.
					ToolsAPI.updateToolAlert(ToolAlert.builder().setFrom(alert).setReadStatus(true).build())
							.subscribe(new ToolHelpAlertSubscriber(this, 1));
				}

				break;
		}

		return true;
	}

	@Override
	public final void onPause() {
		super.onPause();
		enableAlerts(false);
	}

	@Override
	public final void onResume() {
		super.onResume();
		enableAlerts(true);
	}

}
