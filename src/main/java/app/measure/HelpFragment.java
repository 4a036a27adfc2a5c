/*
 * A settings panel page that lists help topics. onViewCreated builds four titles and a parallel
 * array of the same string resource ids. It binds them to the help ListView through
 * OptionListAdapter and sends taps to HelpItemClickListener, which gets the same id array and
 * adapter. The static selectedSection and sectionIndex are shared by every instance and are not
 * read in this class.
 */
package app.measure;

import app.rapport.OptionListAdapter;
import app.rapport.HelpItemClickListener;
import app.rapport.detail.SettingsPanelFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;

public class HelpFragment extends SettingsPanelFragment {
    public Context context;
    /**
     * Static, so the value outlives any single fragment instance and is seen by all of them.
     */
    public static int selectedSection = 0;
    public static int sectionIndex = 0;
    public int scrollPosition = 0;

    public HelpFragment() {
        super();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.measurement_camera_tablet_layout_help, container, false);
    }

    @Override
    public final int getTitleResId() {
        return R.string.help_section;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ListView mListView;
        super.onViewCreated(view, savedInstanceState);
        // The context is cached once the view exists, and the adapter below receives it.
        this.context = this.getContext();
        mListView = view.findViewById(R.id.helpListView);
        final String[] titles = {this.getString(R.string.getting_started), this.getString(R.string.creating_and_editing_folders), this.getString(R.string.editing_measurement_photos), this.getString(R.string.export)};
        // Holds the same resource ids as titles, in the same order, so list index i matches
        // titles[i]. Add to both arrays at the same position when adding a topic.
        Integer[] mLayoutResIds = {Integer.valueOf(R.string.getting_started), Integer.valueOf(R.string.creating_and_editing_folders), Integer.valueOf(R.string.editing_measurement_photos), Integer.valueOf(R.string.export)};
        OptionListAdapter adapter = new OptionListAdapter(this, this.context, R.layout.rapport_list_item_help, R.id.help_item, titles, mLayoutResIds, 2);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new HelpItemClickListener(this, mLayoutResIds, adapter, 1));
    }
}
