/*
 * Shows report help in two panes, a help list on the left and the first help item's description on
 * the right, each with its own title. The left pane's button closes the screen through
 * HelpCloseListener. The views are kept in public static fields, which outlive this instance.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import app.rapport.HelpDescriptionFragment;
import app.rapport.RapportHelpFragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;

public class TabletHelpActivity extends BoschDefaultActivity {

    public static ImageView helpLeftButton;
    public static TextView helpOneTitle;
    public static TextView helpTwoTitle;


    @Override
    public final int getLayoutId() {
        return R.layout.rapport_activity_help_tablet;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        helpLeftButton = (ImageView) findViewById(R.id.containerHelpOneLeftButton);
        helpOneTitle = (TextView) findViewById(R.id.containerHelpOneTitle);
        helpTwoTitle = (TextView) findViewById(R.id.containerHelpTwoTitle);

        helpLeftButton.setVisibility(View.VISIBLE);
        helpLeftButton.setOnClickListener(new HelpCloseListener(this));


        Fragment fragment = new RapportHelpFragment();
        String title = getString(R.string.help_section);
        ReportUtils.showFragment(this, fragment, title, R.id.leftHelpContainerRapport);
        helpOneTitle.setText(getString(R.string.help_section));


        Fragment descriptionFragment = new HelpDescriptionFragment();
        String descriptionTitle = getString(R.string.rapport_help_item1);
        ReportUtils.showFragment(this, descriptionFragment, descriptionTitle, R.id.rightHelpContainerRapport);
        helpTwoTitle.setText(getString(R.string.rapport_help_item1));

    }

    /**
     * Back always closes the whole screen rather than stepping through fragments.
     */
    @Override
    public final void onBackPressed() {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Clears the static views only while they still belong to this instance: if a newer
        // instance has already stored its own button, findViewById here returns a different view,
        // the comparison fails and the newer views are kept.
        if (helpLeftButton != null && helpLeftButton == findViewById(R.id.containerHelpOneLeftButton)) {
            helpLeftButton = null;
            helpOneTitle = null;
            helpTwoTitle = null;
        }
        super.onDestroy();
    }


    /**
     * Always the report-sheet title; the Resources argument is not used.
     */
    @Override
    public final CharSequence getTitle(Resources resources) {
        return getString(R.string.report_sheet_title);
    }



}
