/*
 * Tablet settings screen with an up button in the action bar. onCreate makes the help panel's back
 * button visible, wires it to SettingsBackClickListener, and keeps that button and the second
 * title in static fields. onDestroy clears those fields only while they still refer to this
 * instance's views, so a newer instance's references are left in place. Back simply finishes the
 * activity.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;

import handlers.SettingsBackClickListener;

public class CDTabletSettingsActivity extends BoschDefaultActivity {


    public static ImageView helpLeftButton;
    public static TextView helpTwoTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        helpLeftButton = (ImageView) findViewById(R.id.containerHelpOneLeftButton); // back button
        TextView helpOneTitle = (TextView) findViewById(R.id.containerHelpOneTitle); // help title 1

        helpTwoTitle = (TextView)  findViewById(R.id.containerHelpTwoTitle); // help title 2



        helpLeftButton.setVisibility(View.VISIBLE);
        // The listener is built with this activity.
        helpLeftButton.setOnClickListener(new SettingsBackClickListener(this));

    }

    @Override
    public void onDestroy() {
        // Release the static views only if they still belong to this instance.
        if (helpLeftButton != null && helpLeftButton == findViewById(R.id.containerHelpOneLeftButton)) {
            // Removing the listener drops the view's hold on the SettingsBackClickListener, which
            // was built with this activity.
            helpLeftButton.setOnClickListener(null);
            helpLeftButton = null;
        }
        if (helpTwoTitle != null && helpTwoTitle == findViewById(R.id.containerHelpTwoTitle)) {
            helpTwoTitle = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes directly instead of using the base back handling.
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.construction_documents_tablet_settings;
    }

    @Override
    public CharSequence getTitle(Resources resources) {
        return getString(R.string.settings_title);
    }
}
