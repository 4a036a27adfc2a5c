/*
 * Holds the views of one drawer row, looked up by id once when the holder is made. A click
 * anywhere on the row goes to the adapter's click listener, together with the row's current
 * adapter position.
 */
package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.HomeFieldAdapter;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

/**
 * One row of the navigation drawer. A click goes to the adapter's click listener.
 */
public final class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final HomeFieldAdapter adapter;
    public final View cell;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    public final View footer;
    /**
     * The only field that is not final; it is not set in the constructor.
     */
    public HomeField field;

    public ItemHolder(HomeFieldAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.cell = itemView.findViewById(R.id.menu_item_cell);
        this.title = itemView.findViewById(R.id.menu_item_title);
        this.subtitle = itemView.findViewById(R.id.menu_item_subtitle);
        this.icon = itemView.findViewById(R.id.menu_item_icon);
        this.footer = itemView.findViewById(R.id.menu_item_footer);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click is ignored. getAdapterPosition can be NO_POSITION (-1)
        // while a row is being removed, and that value is passed on as it is.
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(getAdapterPosition());
        }
    }
}
