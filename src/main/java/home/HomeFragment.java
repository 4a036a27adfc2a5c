/*
 * Builds the home screen as three rows, each two width units wide, and fills them with the cell
 * views of the HomeField list in fields. Tiles are placed in list order, and a tileSize of 2 takes
 * a whole row. onAttach must run before onCreateView, because it reads the screen density and
 * builds the shared row and cell layout params. fields is written to the saved state and read back
 * when it is still null. The host activity serves as both the Context and the TileHandler given to
 * TileDragController.
 */
package home;

import de.veldalin.bosch.toolbox2.home.util.TileHandler;
import home.tiles.TileDragController;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * One params object is shared by every cell: equal weights with 3dp side margins.
     */
    public LinearLayout.LayoutParams cellParams;

    /**
     * Holds HomeField items. It must be non-null when state is saved or the view is built.
     */
    public List fields;

    public FragmentActivity host;

    public float density;

    public LinearLayout.LayoutParams rowParams;

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Copied into an ArrayList because putParcelableArrayList needs that type, while the field
        // is only declared as List.
        bundle.putParcelableArrayList("fields", new ArrayList(this.fields));
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.host = (FragmentActivity) context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.host.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.density = displayMetrics.density;
        // A weight of 1 splits the height equally among the three rows.
        this.rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.rowParams.weight = 1.0f;
        // Converts 6dp to pixels with rounding. At density 2.0 this gives (int)(12 + 0.5) = 12 px,
        // and at density 1.5 it gives (int)(9 + 0.5) = 9 px.
        this.rowParams.bottomMargin = (int) ((this.density * 6.0f) + 0.5);
        this.cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.cellParams.weight = 1.0f;
        // Two neighbouring cells give 3dp + 3dp, so the gap between them matches the 6dp gap below
        // each row.
        this.cellParams.rightMargin = (int) ((this.density * 3.0f) + 0.5);
        this.cellParams.leftMargin = (int) ((this.density * 3.0f) + 0.5);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.home_fragment, null);
        // Restoring only happens when fields is not set yet. Cell views are not parcelled, so they
        // are inflated again. The host must be a TileHandler.
        if (this.fields == null && bundle.containsKey("fields")) {
            this.fields = bundle.getParcelableArrayList("fields");
            for (Object field : this.fields) {
                ((HomeField) field).inflateCell(this.host, (TileHandler) this.host);
            }
        }
        // A single cursor into fields across all rows. It advances only when a cell is actually
        // placed.
        int index = 0;
        // Three rows with room for two cell units each; wide tiles take both units.
        for (int row = 0; row < 3; row++) {
            LinearLayout rowLayout = (LinearLayout) layoutInflater.inflate(R.layout.home_field_row, null);
            rowLayout.setOnDragListener(TileDragController.getActivityInstance(this.host, (TileHandler) this.host));
            rootView.addView(rowLayout, this.rowParams);
            // Drops any children the row layout was inflated with, so only the cells added below
            // remain.
            rowLayout.removeAllViews();
            int usedWidth = 0;
            for (int column = 0; column < 2; column++) {
                View view;
                int span;
                try {
                    HomeField homeField = (HomeField) this.fields.get(index);
                    view = homeField.cellView;
                    view.setOnLongClickListener(TileDragController.getActivityInstance(this.host, (TileHandler) this.host));
                    span = homeField.tileSize;
                } catch (IndexOutOfBoundsException unused) {
                    view = new LinearLayout(getActivity());
                    span = 1;
                }
                // Example for sizes [2, 1, 1]. Row 0 takes the size-2 tile and breaks. Row 1 takes
                // both size-1 tiles. If a row already holds 1 unit and the next tile has size 2,
                // the width would be 3: that tile is skipped without advancing index, so it starts
                // the next row instead.
                int width = span + usedWidth;
                if (width <= 2) {
                    rowLayout.addView(view, this.cellParams);
                    index++;
                    if (width >= 2) {
                        break;
                    }
                    usedWidth = width;
                }
            }
        }
        return rootView;
    }
}
