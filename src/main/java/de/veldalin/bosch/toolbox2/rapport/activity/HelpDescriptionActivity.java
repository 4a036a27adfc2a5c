package de.veldalin.bosch.toolbox2.rapport.activity;

import android.os.Bundle;

import app.rapport.HelpDescriptionFragment;
import app.rapport.RapportHelpFragment;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseFragmentActivity;

/**
 * Phone help: one topic, chosen by "help_item_position", shown by HelpDescriptionFragment.
 */
public class HelpDescriptionActivity extends RapportBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getIntent().getIntExtra("help_item_position", 0);
        // HelpDescriptionFragment reads the topic from the help list's static selection.
        RapportHelpFragment.initialSelection = position;
        RapportHelpFragment.lastSelection = HelpActivity.HELP_ITEMS[position];
        setTitle(RapportHelpFragment.lastSelection);
        ReportUtils.showRapport(this, new HelpDescriptionFragment());
    }
}
