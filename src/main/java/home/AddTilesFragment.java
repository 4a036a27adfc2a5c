/*
 * Shows a selectable list of HomeField tiles built from the fragment arguments. onCreate takes the
 * "current_tiles" list and appends each "hidden_tiles" entry whose target is not already present.
 * onCreateView binds that same list to an OptionListAdapter. TileItemClickListener kind 0 then
 * flips the per-tile flags through the adapter's obj1 and asks the list to redraw. The host
 * activity must implement AddTilesCallback.
 */
package home;

import app.rapport.OptionListAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.util.ArrayList;

public class AddTilesFragment extends Fragment {

    /**
     * Stays null when the arguments carry no "current_tiles". In that case no hidden tiles are
     * merged and no adapter is set, so the list shows nothing.
     */
    public ArrayList currentTiles;

    /**
     * Set only in onCreateView, and only when currentTiles is non-null. Click handling reads it,
     * so list clicks depend on it being set.
     */
    public OptionListAdapter tileAdapter;

    public AddTilesFragment() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddTilesCallback, or attaching fails at once.
        if (!(context instanceof AddTilesCallback)) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.toString());
            sb.append(" must implement OnFragmentInteractionListener");
            throw new RuntimeException(sb.toString());
        }
        AddTilesCallback listener = (AddTilesCallback) context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null && getArguments().containsKey("current_tiles")) {
            // The returned list itself is kept and appended to below.
            this.currentTiles = getArguments().getParcelableArrayList("current_tiles");
        }
        if (this.currentTiles != null && getArguments() != null && getArguments().containsKey("hidden_tiles")) {
            ArrayList<HomeField> parcelableArrayList = getArguments().getParcelableArrayList("hidden_tiles");

            // Add each hidden tile unless a current tile already has the same target.
            hiddenLoop:
            for (HomeField homeField : parcelableArrayList) {
                // Tiles appended earlier in this loop are part of currentTiles, so a later hidden
                // tile with the same target is skipped too. For example, current targets [a, b]
                // and hidden targets [b, c, c] add only one c. A current tile with a null target
                // never counts as a match.
                for (Object current : this.currentTiles) {
                    String target = ((HomeField) current).target;
                    if (target != null && target.equals(homeField.target)) {
                        continue hiddenLoop;
                    }
                }
                this.currentTiles.add(homeField);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_add_tiles, viewGroup, false);
        ListView listView = (ListView) inflate.findViewById(R.id.listview_tiles);
        if (this.currentTiles != null) {
            FragmentActivity activity = getActivity();
            OptionListAdapter adapter = new OptionListAdapter(R.layout.layout_add_tile_item, activity, this.currentTiles);
            adapter.obj2 = activity;
            // obj1 must be the very list the adapter displays, because the click listener indexes
            // obj1 by the clicked row position.
            adapter.obj1 = this.currentTiles;
            this.tileAdapter = adapter;
            listView.setAdapter(this.tileAdapter);
            // Kind 0 selects the branch that casts its target to AddTilesFragment.
            listView.setOnItemClickListener(new TileItemClickListener(0, this));

        }
        return inflate;
    }
}
