/*
 * Lists help topics and highlights the chosen one. A tap stores the topic's index and string id in
 * static fields and writes the title into TabletCameraHelpActivity's static title view. It then
 * redraws the list and, only when the index changed, asks the base class to show the description
 * fragment.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.fragment;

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
import de.veldalin.bosch.toolbox2.measuringcamera.TabletCameraHelpActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;

public class RapportHelpMainFragment extends SettingsBaseFragment {
    /**
     * Copied from the static helpPosition when the instance is constructed, so a recreated
     * fragment highlights the last topic picked.
     */
    private int selectedPositionList = helpPosition;
    private Context context;
    /**
     * Static, so the choice outlives the fragment instance. It starts at 0, the first topic.
     */
    public static int helpPosition = 0;
    public static int titlePosition = 0;

    @Override
    public int getTitleResId() {
        return R.string.help_section;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.measurement_camera_tablet_layout_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = getContext();
        ListView listView = (ListView) view.findViewById(R.id.helpListView);
        // The adapter counts rows from values, while getView writes each title from valuesInt by
        // position. The two arrays must therefore stay in the same order; position 2 shows
        // R.string.editing_reports.
        final String[] values = new String[]{getString(R.string.getting_started), getString(R.string.creating_new_projects_and_reports),
                getString(R.string.editing_reports),
                getString(R.string.exporting_projects_and_reports), getString(R.string.menu_settings)};

        final Integer []valuesInt = new Integer[]{ R.string.getting_started, R.string.creating_new_projects_and_reports,
                R.string.editing_reports,
                R.string.exporting_projects_and_reports, R.string.menu_settings};


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.rapport_list_item_help, R.id.help_item, values) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows keep their old background, so the highlighted and the transparent
                // case are both set every time.
                if (convertView == null) {
                    LayoutInflater vi = LayoutInflater.from(getContext());
                    convertView = vi.inflate(R.layout.rapport_list_item_help, parent, false);
                }
                TextView title = (TextView) convertView.findViewById(R.id.help_item);
                title.setText(getString(valuesInt[position]));

                if (position == selectedPositionList) {

                    convertView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.rapport_list_selected_item));
                } else {
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }

                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Tapping the topic already stored does not navigate again. Since helpPosition
                // starts at 0, a first tap on the first topic only updates the title and the
                // highlight.
                boolean navigateFlag = true;

                if(helpPosition == position){
                    navigateFlag = false;
                }

                helpPosition = position;
                titlePosition = valuesInt[position];
                // TabletCameraHelpActivity must have set its static title view before any tap
                // arrives here.
                TabletCameraHelpActivity.mHelpContainerTwoTitle.setText(getString(titlePosition));
                selectedPositionList = position;
                adapter.notifyDataSetChanged();

                if(navigateFlag) {
                    requestCDHelpDescriptionFragment();
                }

            }
        });

    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the rapport_help menu entries before the base class handles the menu.
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
