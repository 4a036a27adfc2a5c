/*
 * Holds the views of a RecyclerView folder row and handles taps on the row layout. A tap stores
 * the row's folder index as the adapter's selection, notifies the adapter's host, which must
 * implement OnFolderSelectedListener, and redraws the list.
 */
package app.imagegrid;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.screens.FolderAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.view.FolderPreviewView;

public final class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public final FolderPreviewView previewView;
    public final TextView nameView;
    public final ImageView icon;
    public final RelativeLayout itemLayout;
    /**
     * Must be set when the row is bound, before a tap; onClick looks it up in the adapter's items.
     */
    public String selectedFolder;
    public final FolderAdapter adapter;

    public FolderViewHolder(FolderAdapter adapter, View itemView)
    {
        super(itemView);

        this.adapter = adapter;

        icon = itemView.findViewById( de.veldalin.bosch.toolbox2.R.id.image_folder_icon );
        nameView = itemView.findViewById( de.veldalin.bosch.toolbox2.R.id.image_folder_name );
        itemLayout = itemView.findViewById( de.veldalin.bosch.toolbox2.R.id.folder_item_layout );
        previewView = itemView.findViewById( R.id.folder_preview_view );

        itemLayout.setOnClickListener(this);

    }

    @Override
    public void onClick( View v )
    {
        // indexOf matches by equals and gives -1 when the folder is not among the items.
        adapter.selectedIndex = ((ArrayList) adapter.items).indexOf( selectedFolder );
        ((OnFolderSelectedListener) adapter.host).onFolderSelected(selectedFolder);
        // A full refresh, so that the previously selected row is redrawn as well.
        adapter.notifyDataSetChanged();
    }

}
