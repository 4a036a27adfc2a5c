/*
 * Shows the report-sheet help topics as a plain one-line list. onCreate looks up the text of each
 * string resource in HELP_ITEMS and hands the titles to an ArrayAdapter on the layout's list view.
 * Taps go to a TileItemClickListener built with 4 and this activity.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseActivity;
import home.TileItemClickListener;

/**
 * Phone help: the list of report sheet help topics; a tap opens the topic in
 * HelpDescriptionActivity.
 */
public class HelpActivity extends RapportBaseActivity {

    /**
     * HelpDescriptionActivity indexes this array with the tapped position, so the order here must
     * match the order of the list rows.
     */
    public static final int[] HELP_ITEMS = {R.string.rapport_help_item1, R.string.rapport_help_item2,
            R.string.rapport_help_item3, R.string.rapport_help_item4, R.string.rapport_help_item5,
            R.string.rapport_help_item6};

    public Context context;

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_activity_help;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle(R.string.help_section);

        ArrayList<String> titles = new ArrayList<>();
        for (int item : HELP_ITEMS) {
            titles.add(getString(item));
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new TileItemClickListener(4, this));
    }
}
