/*
 * Shows the five help section names in a list and records which one the user picks. A click stores
 * the row index in the static helpPosition, which CDHelpDescriptionFragment reads to build its
 * page. It also stores the matching string resource id in titlePosition and writes that title into
 * a static text view of the help activity. It then moves the row highlight and asks for the
 * description fragment when the index changed.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsHelpActivityTablet;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;

public class CDHelpMainFragment extends SettingsBaseFragment {

    /**
     * Copied from the static helpPosition when the instance is created, so a new instance
     * highlights the section chosen last.
     */
    private int selectedPositionList = helpPosition;
    private Context context;
    /**
     * Static so it outlives this fragment and can be read by the description fragment; its index
     * order matches the cases of generateHtml there.
     */
    public static int helpPosition = 0;
    /**
     * Holds a string resource id, not an index, taken from valuesInt on click.
     */
    public static  int titlePosition = 0;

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
        return inflater.inflate(R.layout.construction_documents_tablet_layout_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        ListView listView = (ListView) view.findViewById(R.id.helpListView);
        final String[] values = new String[]{
                getString(R.string.getting_started),
                getString(R.string.creating_new_projects_and_reports),
                getString(R.string.editing_reports),
                getString(R.string.exporting_projects_and_reports),
                getString(R.string.menu_settings)};
        // Resource ids in the same order as values; getView reads each row's text from here by
        // position, and the click handler stores the id for the title.
        final Integer[] valuesInt = {
                R.string.getting_started,
                R.string.creating_new_projects_and_reports,
                R.string.editing_reports,
                R.string.exporting_projects_and_reports,
                R.string.menu_settings};
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.rapport_list_item_help, R.id.help_item, values) {

            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                // Rows are recycled, so the background is set in both branches: a reused row that
                // was highlighted must be made transparent again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.rapport_list_item_help, parent, false);
                }
                TextView title = (TextView) convertView.findViewById(R.id.help_item);
                title.setText(getString(valuesInt[position]));
                // Highlighting follows selectedPositionList, an instance field that starts at the
                // static helpPosition.
                if (position == selectedPositionList) {
                    int colorResId = R.color.rapport_list_selected_item;
                    convertView.setBackgroundColor(ContextCompat.getColor(getActivity(), colorResId));
                } else {
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Tapping the section already stored in helpPosition still updates the title and
                // highlight but does not request the description fragment again.
                boolean shouldGo = true;
                if(helpPosition == position) {
                    shouldGo = false;
                }
                // helpPosition is written before the request below, because the description
                // fragment reads it when its view is created.
                helpPosition = position;
                titlePosition = valuesInt[position];
                ConstructionDocumentsHelpActivityTablet.mHelpContainerTwoTitle.setText(getString(titlePosition));
                selectedPositionList = position;
                // Redraws the rows so getView moves the highlight to the new selectedPositionList.
                adapter.notifyDataSetChanged();
                if(shouldGo) {
                    requestCDHelpDescriptionFragment();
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
