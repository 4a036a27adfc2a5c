/*
 * Help page for creating a report: it records that the help was shown and wires its single button
 * to an ActionClickListener built with code 13.
 */
package de.veldalin.bosch.toolbox2.rapport.activity.help;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

public class CreateReportHelpActivity extends DefaultActivity {

	/**
	 * Assigned 0 in the static initializer below.
	 */
	public static final int DEFAULT_FLAG;

	static {
		DEFAULT_FLAG = 0;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.rapport_activity_help_create_new;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Lock to portrait, except on Android 8.0/8.1 (API 26/27)
	    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O &&
                Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

		super.onCreate(savedInstanceState);

		// Written on every creation, so the flag stays true once the page has been displayed.
		PreferenceConnector.writeBoolean(this, "KEY_SHOW_HELP_CREATE_REPORT", true);

		Button button = findViewById(R.id.button);
		if (button != null) {
			button.setOnClickListener(new ActionClickListener(13, this));
		}
	}
}
