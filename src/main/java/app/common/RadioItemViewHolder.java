/*
 * Holds the title text and radio button of one list row for a FolderAdapter. A click anywhere on
 * the row goes to an ActionCallback created with 8 and this holder.
 */
package app.common;

import app.actions.ActionCallback;
import app.screens.FolderAdapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.R;

public final class RadioItemViewHolder extends RecyclerView.ViewHolder
{
    public final FolderAdapter adapter;
    public final TextView title;
    public final RadioButton radioButton;

    public RadioItemViewHolder(FolderAdapter adapter, View view)
    {
        super(view);

        View.OnClickListener onClickListener;

        this.adapter = adapter;
        this.title = ((TextView) view.findViewById(R.id.text));
        this.radioButton = ((RadioButton) view.findViewById(R.id.radio));
        // The listener is set on the whole item view, not on the radio button itself.
        onClickListener = new ActionCallback(8, this);

        this.itemView.setOnClickListener(onClickListener);
    }
}
