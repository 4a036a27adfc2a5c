/*
 * Implements list clicks for several screens in one class. The kind given at construction picks
 * the behaviour, and target is cast to the type that behaviour needs. Kind 0 toggles tile flags in
 * AddTilesFragment. Kind 1 toggles a selection in ProjectExportFragment's adapter. Kind 2 toggles
 * the row's check box. Every other kind opens a help description screen from a HelpActivity.
 */
package home;

import app.measure.camera.ProjectExportFragment;
import app.measure.camera.ReportsFragment;
import app.model2.Session;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.rapport.activity.HelpActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.HelpDescriptionActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.util.ArrayList;

public final class TileItemClickListener implements AdapterView.OnItemClickListener {
    // Selects which of the shared click behaviours this instance performs.
    public final int kind;
    /**
     * Must match the type the chosen kind casts to. A mismatch fails with ClassCastException only
     * when an item is clicked.
     */
    public final Object target;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                // The position indexes the adapter's obj1 list, which AddTilesFragment set to its
                // currentTiles.
                AddTilesFragment fragment = (AddTilesFragment) this.target;
                // A pending tile is cleared on a tap (both flags set false) rather than
                // toggled. Any other tile flips selected.
                if (((HomeField) ((ArrayList) fragment.tileAdapter.obj1).get(position)).pending) {
                    ((HomeField) ((ArrayList) fragment.tileAdapter.obj1).get(position)).pending = false;
                    ((HomeField) ((ArrayList) fragment.tileAdapter.obj1).get(position)).selected = false;
                } else {
                    ((HomeField) ((ArrayList) fragment.tileAdapter.obj1).get(position)).selected =
                            !((HomeField) ((ArrayList) fragment.tileAdapter.obj1).get(position)).selected;
                }
                // Makes the list redraw its rows so the changed flags become visible.
                fragment.tileAdapter.notifyDataSetChanged();
                return;
            }
            case 1:
                ((ProjectExportFragment) this.target).adapter.toggleSelection(position);
                return;
            case 2:
                // The row's check box keeps ReportsFragment.reportsToSave in step.
                ((CheckBox) view.findViewById(R.id.check)).toggle();
                return;
            // Any kind other than 0 to 2 treats target as a HelpActivity.
            default: {
                HelpActivity activity = (HelpActivity) this.target;
                // The intent is built from the activity's context field, and the extra tells the
                // description screen which row was tapped.
                Intent intent = new Intent(activity.context, HelpDescriptionActivity.class);
                intent.putExtra("help_item_position", position);
                activity.startActivity(intent);
                return;
            }
        }
    }

    /**
     * AddTilesFragment constructs this with kind 0 and itself as target.
     */
    public TileItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
