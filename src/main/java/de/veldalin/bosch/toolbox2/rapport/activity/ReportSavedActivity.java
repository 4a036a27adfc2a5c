/*
 * Confirmation screen shown after a report is saved, with an export button and an archive action
 * that simply closes it. On the first visit, if no company name is stored yet, it offers a dialog
 * recommending an export format. The report id comes from the launching intent and is kept in
 * reportId, and the export click listener is handed this activity itself.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.rapport.DeleteEntryDialogListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseActivity;

import app.calendar.ReportSavedExportClickListener;

import dialogs.DialogUtils;

public class ReportSavedActivity extends RapportBaseActivity {
	
	public ReportSavedActivity instance;
	public long reportId;
	
	@Override
	public final int getLayoutId() {
		return R.layout.rapport_activity_report_saved;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupToolbar();
		setTitle(getResources().getString(R.string.report_saved_title));
		setHomeAsUpEnabled(false);// no back button please
		SharedPreferences sp =
				getSharedPreferences("TOOLBOX_PREFERENCES", MODE_PRIVATE);

		// On the first visit of this screen
		// show the instructions
		if (!sp.getBoolean("KEY_SHOW_HELP_REPORT_SAVED", false)) {
			// The flag is written before the company-name check, regardless of whether the dialog
			// below is then shown.
			PreferenceConnector.writeBoolean(this, "KEY_SHOW_HELP_REPORT_SAVED",
					true);

			// if the user didn't set the company data yet
			if (TextUtils.isEmpty(getSharedPreferences("TOOLBOX_PREFERENCES",
					MODE_PRIVATE).getString("KEY_COMPANY_NAME", ""))){

				int titleId = R.string.export;
				int msgId = R.string.export_format_recommended_description;
				int okId = R.string.button_ok;
				int cancelId = R.string.cancel;

				// The positive button goes to a DeleteEntryDialogListener built with code 1 and
				// this activity, while cancel only dismisses the dialog.
				DeleteEntryDialogListener positiveListener = new DeleteEntryDialogListener(1, this);
				DialogInterface.OnClickListener cancelListener = (dialog, which) -> dialog.dismiss();
				DialogUtils confirmationDialog = new DialogUtils();
				confirmationDialog.positiveListener = positiveListener;
				confirmationDialog.cancelListener = cancelListener;
				confirmationDialog.positiveTextId = okId;
				confirmationDialog.negativeTextId = cancelId;
				confirmationDialog.titleId = titleId;
				Bundle arguments = new Bundle();
				arguments.putString("message", getString(msgId));
				arguments.putBoolean("is_cancel", true);
				// Message text and the is_cancel flag travel as fragment arguments, whereas
				// listeners and text ids are set directly as fields on the dialog instance.
				confirmationDialog.setArguments(arguments);
				confirmationDialog.show(getSupportFragmentManager(), "tutorial" );

			}
		}

		instance = this;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// finish() does not end onCreate, so the code below still runs when the id is missing.
		if (extras == null || !extras.containsKey("extra_report_id")) {
            finish();
		}
		
		// Falls back to 0 when the extra is absent, the same case in which finish() was called
		// above.
		reportId = extras != null && extras.containsKey("extra_report_id") ?
				extras.getLong("extra_report_id") : 0;
		
		// A layout without this button leaves export unwired instead of failing.
		Button exportButton = (Button) findViewById(R.id.buttonSendPDF);
		if (exportButton != null) {
			exportButton.setOnClickListener(new ReportSavedExportClickListener(this));
		}
		
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rapport_archive, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
    public final boolean onOptionsItemSelected(MenuItem item) {
		// Archive only closes this screen; nothing about the saved report is changed here.
		if (item.getItemId() == R.id.rapport_action_archive) {
			finish();
			return true;
		}
	    return super.onOptionsItemSelected(item);
    }

}
