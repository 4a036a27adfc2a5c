/*
 * Tablet help screen that places HelpListFragment in the left container and
 * HelpDescriptionFragment in the right one through ReportUtils.showFragment, and gives each panel
 * a title. The back button and both titles are kept in static fields. onDestroy clears each field
 * only while it still refers to this instance's view, leaving a newer instance's references in
 * place. Back finishes the activity.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet;

import app.report.ReportUtils;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;

import handlers.HelpBackClickListener;

import app.address.HelpDescriptionFragment;
import app.address.HelpListFragment;

public class ConstructionDocumentsHelpActivityTablet extends BoschDefaultActivity
{
    public static ImageView helpLeftButton;
    public static TextView helpOneTitle;
    public static TextView helpTwoTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        helpLeftButton = (ImageView) findViewById(R.id.containerHelpOneLeftButton); // back button
        helpOneTitle = (TextView) findViewById(R.id.containerHelpOneTitle); // help title 1

        helpTwoTitle = (TextView)  findViewById(R.id.containerHelpTwoTitle); // help title 2



        helpLeftButton.setVisibility(View.VISIBLE);
        // The listener is built with this activity.
        helpLeftButton.setOnClickListener(new HelpBackClickListener(this));

        // The same help_section string is passed to showFragment and shown as the left panel's
        // title.
        ReportUtils.showFragment(this, new HelpListFragment(), getString(R.string.help_section), R.id.leftHelpContainerRapport);
        helpOneTitle.setText(getString(R.string.help_section));

        // The right panel follows the same pattern with the getting_started string.
        ReportUtils.showFragment(this, new HelpDescriptionFragment(), getString(R.string.getting_started), R.id.rightHelpContainerRapport);
        helpTwoTitle.setText(getString(R.string.getting_started));

    }

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public void onDestroy() {
        // The check compares references, so a field already replaced by another instance is kept.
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

    @Override
    public int getLayoutId() {
        // Both panels' containers and title views must exist in this layout, because onCreate uses
        // them without null checks.
        return R.layout.rapport_activity_help_tablet;
    }

    @Override
    public CharSequence getTitle(Resources resources) {
        return getString(R.string.title_construction_documents);
    }
}
