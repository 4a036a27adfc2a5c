/*
 * Lists the six help topics and records the chosen one in static fields that the description
 * fragment and the tablet help activity read. The adapter draws each row from the string resource
 * ids and highlights the row at selectedPositionList. A click stores the index in helpPosition and
 * the title resource id in titlePosition. It then updates the activity's second-pane title, moves
 * the highlight and redraws the rows. A new description fragment is requested only when the topic
 * has changed.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletHelpActivity;

public class TabletHelpMainFragment extends SettingsBaseFragment {

    /**
     * Static, so the value outlives this fragment and is shared with
     * TabletHelpDescriptionFragment, which reads it when it builds its page. It holds a list index
     * from 0 to 5.
     */
    public static int helpPosition = 0;
    /**
     * Holds the string resource id of the chosen topic's title, not a list index.
     */
    public static int titlePosition = 0;
    private Context context;
    /**
     * The row drawn with the highlight color. It is kept per instance and starts at the topic shown.
     */
    private int selectedPositionList = helpPosition;


    @Override
    public int getTitleResId() {
        return R.string.help_section;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_tablet_layout_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();

        final ListView listView = (ListView) view.findViewById(R.id.helpListView);

        final String values[] = {getString(R.string.rapport_help_item1),
                getString(R.string.rapport_help_item2),
                getString(R.string.rapport_help_item3),
                getString(R.string.rapport_help_item4),
                getString(R.string.rapport_help_item5),
                getString(R.string.rapport_help_item6)
        };

        final Integer valuesInt[] = {
                R.string.rapport_help_item1,
                R.string.rapport_help_item2,
                R.string.rapport_help_item3,
                R.string.rapport_help_item4,
                R.string.rapport_help_item5,
                R.string.rapport_help_item6};

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.rapport_list_item_help, R.id.help_item, values) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are recycled, and a new one is inflated only when none is given. Its
                    // text and background are always set below, so nothing from an earlier row
                    // carries over.
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.rapport_list_item_help, parent, false);
                }

                TextView title = (TextView) convertView.findViewById(R.id.help_item);
                title.setText(getString(valuesInt[position]));

                if (position == selectedPositionList) {
                    convertView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.rapport_list_selected_item));
                } else {
                    // Resetting the background is needed because a recycled view may still carry
                    // the highlight of the row it showed before.
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }
                return convertView;
            }

        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                boolean requestFragment = true;

                // Compared before helpPosition is overwritten, so tapping the topic already shown
                // updates the title and highlight but does not request the description again.
                if (helpPosition == position) {
                    requestFragment = false;
                }

                // helpPosition must be set before requestHelpDescriptionFragment runs, because the
                // new description fragment reads it to pick its page.
                helpPosition = position;
                titlePosition = valuesInt[position];
                TabletHelpActivity.mHelpContainerTwoTitle.setText(getString(titlePosition));

                TabletHelpMainFragment.this.selectedPositionList = position;
                // Redraws the rows so that getView moves the highlight to the tapped row.
                adapter.notifyDataSetChanged();
                if (requestFragment) {
                    TabletHelpMainFragment.this.requestHelpDescriptionFragment();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }
}
