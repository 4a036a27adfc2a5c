/*
 * Base for report panels that show a list with a floating add button: the view comes from a fixed
 * layout, then the subclass's adapter is attached and this fragment receives item clicks and long
 * clicks.
 */
package app.rapport.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

public abstract class ListDetailFragment extends ReportPanelFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public ListView listView;
    public FloatingActionButton addButton;
    public ListAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final, so every subclass uses this layout; onViewCreated depends on it holding
        // android.R.id.list.
        return inflater.inflate(R.layout.rapport_fragment_list_add_detail_floating, container, false);
    }

    public abstract ListAdapter createAdapter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(android.R.id.list);
        if (listView == null) {
            throw new RuntimeException("Cannot find view with id 'android.R.id.list");
        }
        // findViewById returns null if the layout lacks this id, so addButton may be null.
        addButton = view.findViewById(R.id.fabAddOverviewItems);
        setupList();
    }

    /**
     * Builds a fresh adapter on each call, so calling it again replaces the list contents.
     */
    public final void setupList() {
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public int getTitleResId() {
        if (BottomPanelActivity.tabletSize) {
            return R.string.report_sheet_tile_label;
        } else {
            return R.string.create_report_title;
        }
    }
}
