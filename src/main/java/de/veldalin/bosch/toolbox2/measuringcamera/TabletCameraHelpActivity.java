/*
 * Shows two help panes side by side, with a help fragment in the left container and a
 * getting-started description in the right, each under its own title. The left button and both
 * titles are held in static fields. onDestroy clears each field only while it still refers to this
 * instance's view, so a newer instance's references are not wiped when an older one is destroyed.
 * The left container's button gets a HelpCloseListener bound to this activity.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import app.report.ReportUtils;

import app.measuring.callbacks.HelpCloseListener;

import app.measure.HelpDescriptionFragment;
import app.measure.HelpFragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;

public class TabletCameraHelpActivity extends BoschDefaultActivity {

    /** button of the left help container */
    public static ImageView helpLeftButton;
    /** titles of the two help containers */
    public static TextView helpOneTitle, helpTwoTitle;

    @Override
    public final void onBackPressed() {
        // Back finishes directly instead of using the parent class's back handling.
        finish();
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return getString(R.string.title_measuring_camera);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_activity_help_tablet;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);

        helpLeftButton = (ImageView) findViewById(R.id.containerHelpOneLeftButton);
        helpOneTitle = (TextView) findViewById(R.id.containerHelpOneTitle);
        helpTwoTitle = (TextView) findViewById(R.id.containerHelpTwoTitle);

        // The left button is made visible explicitly before its listener is attached.
        helpLeftButton.setVisibility(View.VISIBLE);
        helpLeftButton.setOnClickListener(new HelpCloseListener(this));

        ReportUtils.showFragment(this, new HelpFragment(), getString(R.string.help_section), R.id.leftHelpContainerRapport);
        helpOneTitle.setText(getString(R.string.help_section));

        ReportUtils.showFragment(this, new HelpDescriptionFragment(), getString(R.string.getting_started), R.id.rightHelpContainerRapport);
        helpTwoTitle.setText(getString(R.string.getting_started));

    }

    @Override
    public void onDestroy() {
        // Only drop the references that still point to this screen's views.
        if (helpLeftButton == findViewById(R.id.containerHelpOneLeftButton)) {
            helpLeftButton = null;
        }
        if (helpOneTitle == findViewById(R.id.containerHelpOneTitle)) {
            helpOneTitle = null;
        }
        if (helpTwoTitle == findViewById(R.id.containerHelpTwoTitle)) {
            helpTwoTitle = null;
        }
        super.onDestroy();
    }
}
