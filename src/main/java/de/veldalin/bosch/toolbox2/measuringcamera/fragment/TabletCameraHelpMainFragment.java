/*
 * Lists four camera help topics and highlights the chosen one. A tap records the topic's index and
 * string id in this class's static fields and writes the title into TabletCameraHelpActivity's
 * static title view. It then refreshes the rows and requests the camera help description fragment
 * only when the index changed.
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

public class TabletCameraHelpMainFragment extends SettingsBaseFragment {
    /**
     * Read from the static helpPosition when the instance is constructed, so a new instance
     * highlights the topic last picked.
     */
    private int selectedPositionList = helpPosition;
    private Context context;
    /**
     * Static, so the selection survives fragment recreation. It starts at 0, the first topic.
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
        // Row count comes from values, but getView takes each title from valuesInt by position.
        // The two arrays must stay parallel; position 3 shows R.string.export.
        final String[] values = new String[]{getString(R.string.getting_started), getString(R.string.creating_and_editing_folders),
                getString(R.string.editing_measurement_photos),
                getString(R.string.export)};

        final Integer []valuesInt = new Integer[]{ R.string.getting_started, R.string.creating_and_editing_folders,
                R.string.editing_measurement_photos,
                R.string.export};


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.rapport_list_item_help, R.id.help_item, values) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A reused row may still carry the highlight, so the background is reset to
                // transparent for every unselected position.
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

                // A tap on the already stored topic skips navigation. With helpPosition starting
                // at 0, tapping the first topic first only updates the title and the highlight.
                boolean navigateFlag = true;

                if(helpPosition == position){
                    navigateFlag = false;
                }

                helpPosition = position;
                titlePosition = valuesInt[position];
                // Requires TabletCameraHelpActivity to have assigned its static title view before
                // the list is tapped.
                TabletCameraHelpActivity.mHelpContainerTwoTitle.setText(getString(titlePosition));
                selectedPositionList = position;
                adapter.notifyDataSetChanged();

                if(navigateFlag) {
                    requestCameraHelpDescriptionFragment();
                }

            }
        });

    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The rapport_help menu is inflated before the base class adds its own handling.
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
