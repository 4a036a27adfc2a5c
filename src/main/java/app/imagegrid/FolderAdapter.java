/*
 * Builds and renders a grid of folders below a root path. listFolders reads the subdirectories of
 * a path and sorts them by name or by modification time, using a sort mode read from the tablet or
 * the phone camera class. It may also prepend a new-folder label. getItemViewType picks one of
 * three layouts from the hasNewFolderItem and isNewFolderAllowed flags. getView inflates or reuses
 * the matching layout, shows the path with rootPath stripped, and passes the images found in that
 * folder to a preview view. selectedPosition dims every other item.
 */
package app.imagegrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.logging.AppLogger;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetailsFolderPicker;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.view.FolderPreviewView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Adapter for folder list items with different views for folders, new folder
 * option and folder preview.
 */
public final class FolderAdapter extends BaseAdapter implements Serializable
{

    /**
     * Serves as the activity whose resources listFolders reads.
     */
    public ImageDetailsFolderPicker picker;
    /**
     * Folder path strings, possibly with the new-folder label at index 0.
     */
    public ArrayList folders;
    public LayoutInflater inflater;
    public String rootPath;
    public boolean inEditMode;
    /**
     * -1 means nothing is selected, so no item is dimmed.
     */
    public int selectedPosition;
    public boolean isNewFolderAllowed;

    /**
     * Together with isNewFolderAllowed, it controls the leading new-folder entry and which layouts
     * getView uses.
     */
    public boolean hasNewFolderItem;
    /**
     * Overwritten on every listFolders call.
     */
    public int sortMode;

    /**
     * Lists the direct subfolders of the given path, creating the path if it
     * is missing, sorted by the current sort mode.
     *
     * @param path root directory
     * @return list of subfolder paths
     */
    public ArrayList listFolders( String path )
    {
        AppCompatActivity context = picker;
        ArrayList folderPathArray = new ArrayList();

        // The directory is created if it is missing. If mkdirs fails, the exists check below is
        // false and an empty list is returned.
        File mFile = new File( path );
        if( !mFile.exists() )
        {
            mFile.mkdirs();
        }
        if( mFile.exists() )
        {
            // listFiles returns null on an I/O error, hence the guard.
            File[] files = mFile.listFiles();

            if( files != null )
            {
                for( File file : files )
                {
                    if( file.isDirectory() )
                    {
                        folderPathArray.add( file.getPath() );
                    }

                }
            }

            // R.bool.isTablet picks which screen's static sort setting applies.
            sortMode = context.getResources().getBoolean( R.bool.isTablet ) ? TabletMeasuringCamera.sortPosition
                    : MeasuringCamera.sortMode;

            // Sort modes 0 and 1 sort by name, all others by modification date
            if( sortMode != 0 && sortMode != 1 )
            {
                // Swaps whenever a later entry is older than the one at slot i, leaving the list
                // in ascending lastModified order, oldest first. For example, times [30,10,20]
                // become [10,30,20] at i=0 and then [10,20,30] at i=1.
                for( int i = 0; i < folderPathArray.size(); ++i )
                {
                    int min = i;
                    for( int j = i + 1; j < folderPathArray.size(); ++j )
                    {

                        // File.lastModified returns 0 for a missing file, so such entries sort
                        // first.
                        if( new File( (String) folderPathArray.get( min ) ).lastModified()
                                > new File( (String) folderPathArray.get( j ) ).lastModified() )
                        {

                            String temp = (String) folderPathArray.get( min );
                            folderPathArray.set( min, folderPathArray.get( j ) );
                            folderPathArray.set( j, temp );
                        }
                    }
                }
            }
            else
            {
                // The same swap scheme, using a case-insensitive comparison of full paths. Because
                // all entries share the parent path, the order follows folder names: "b" and "A"
                // end as "A", "b".
                for( int i = 0; i < folderPathArray.size(); ++i )
                {
                    int min = i;
                    for( int j = i + 1; j < folderPathArray.size(); ++j )
                    {
                        if( ( (String) folderPathArray.get( min ) ).compareToIgnoreCase( (String) folderPathArray.get( j ) ) > 0 )
                        {
                            String temp = (String) folderPathArray.get( min );
                            folderPathArray.set( min, folderPathArray.get( j ) );
                            folderPathArray.set( j, temp );
                        }
                    }
                }
            }

            // Inserted after sorting, so the label always stays at index 0.
            if( hasNewFolderItem && isNewFolderAllowed )
            {
                folderPathArray.add( 0, context.getResources().getString( R.string.new_folder ) );
            }

        }
        else
        {
            return new ArrayList();
        }

        return folderPathArray;
    }

    @Override
    public int getCount()
    {
        // A null list shows as an empty grid.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem( int position )
    {
        return folders.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    @Override
    public int getItemViewType( int position )
    {
        // Type 1 is the new-folder tile at position 0, type 0 is a regular folder when
        // hasNewFolderItem is set, and type 2 is the preview layout when it is not. -1 is returned
        // only when hasNewFolderItem is set and position is not below folders.size().
        if( position == 0 && hasNewFolderItem && isNewFolderAllowed )
        {
            return 1;
        }
        if( position < folders.size() && hasNewFolderItem )
        {
            return 0;
        }
        if( !hasNewFolderItem )
        {
            return 2;
        }

        return -1;
    }

    @Override
    public int getViewTypeCount()
    {
        // Matches the three types 0, 1 and 2 that getItemViewType returns, so Android hands back a
        // convertView of the same type.
        return 3;
    }

    @Override
    public View getView( final int position, View convertView, final ViewGroup parent )
    {
        GridItemHolder holder;

        final LayoutInflater inflater = this.inflater;
        // The folder's images are listed on every call, before the view type is known.
        ArrayList listOfImages = AppLogger.listImagesIn( (String) folders.get( position ) );
        String[] imagePaths = new String[listOfImages.size()];

        int viewType = getItemViewType( position );
        GridItemHolder fp = null;

        if( convertView == null )
        {
            holder = new GridItemHolder();

            switch( viewType )
            {
                case 0:
                    convertView = inflater.inflate( R.layout.folder_gridview_item,
                        parent, false );
                    break;
                case 1:
                    convertView = inflater.inflate( R.layout.new_folder_gridview_item,
                        parent, false );
                    break;

                case 2:
                    fp = new GridItemHolder();
                    convertView = inflater.inflate( R.layout.folder_preview_layout, parent,
                        false );
                    break;
            }
            // No case inflates for type -1, so convertView stays null here and the null check
            // below returns it.
            if( convertView != null )
            {
                convertView.setTag( holder );
            }
        }
        else
        {
            // Reuse takes the holder from the tag; fp is set too, so the preview branch also runs
            // for recycled views.
            holder = (GridItemHolder) convertView.getTag();
            fp = holder;
        }

        if( convertView == null )
        {
            return convertView;
        }

        switch( viewType )
        {

            case 0:

                ImageView imageView = (ImageView) convertView.findViewById( R.id.folder_gridview_item_image );

                ( (FolderPreviewView) convertView.findViewById( R.id.folder_gridview_item_folder_preview_view ) )
                        .setImagePaths( (String[]) listOfImages.toArray( imagePaths ) );

                // Holder fields are rebound on every call, not only when the view is first
                // inflated.
                holder.nameView = ( (TextView) convertView.findViewById( R.id.folder_gridview_item_name ) );
                holder.dimmerLayout = ( (LinearLayout) convertView.findViewById( R.id.folder_gridview_item_bg_dimmer ) );
                holder.checkBox = (CheckBox) convertView.findViewById( R.id.folder_gridview_item_checkbox );

                // Strips rootPath to get a relative name: "/root/Trips" with rootPath "/root/"
                // shows "Trips".
                holder.nameView.setText( folders
                        .get( position )
                        .toString()
                        .replace( rootPath, "" ) );

                // With selectedPosition 2, every position except 2 is dimmed; with -1, none is.
                if( position != selectedPosition && selectedPosition != -1 )
                {
                    holder.dimmerLayout.setVisibility( View.VISIBLE );
                }
                else
                {
                    holder.dimmerLayout.setVisibility( View.GONE );
                }

                holder.checkBox.setVisibility( View.GONE );

                // Edit mode hides the delete and rename buttons and the checkbox in the folder
                // layout.
                if( inEditMode )
                {
                    convertView.findViewById( R.id.photo_grid_item_inedit_delete_button ).setVisibility( View.INVISIBLE );
                    convertView.findViewById( R.id.photo_grid_item_inedit_rename_button ).setVisibility( View.INVISIBLE );
                    convertView.findViewById( R.id.folder_gridview_item_checkbox ).setVisibility( View.INVISIBLE );
                }

                break;

            case 1:

                LinearLayout dimmerLayout = ((LinearLayout) convertView.findViewById( R.id.new_folder_gridview_item_bg_dimmer ));
                imageView = (ImageView) convertView.findViewById( R.id.folder_gridview_item_image );
                TextView nameView = ((TextView) convertView.findViewById( R.id.folder_gridview_item_name ));
                // The label text is set, but the name view stays hidden.
                nameView.setVisibility( View.GONE );
                nameView.setText( de.veldalin.bosch.toolbox2.R.string.new_folder );

                dimmerLayout.setVisibility( View.GONE );

                break;

            case 2:

                // fp is non-null both for a freshly inflated preview view and for a reused one.
                if( fp != null )
                {
                    ( (TextView) convertView.findViewById( R.id.folder_preview_item_name ) ).setText( folders
                            .get( position )
                            .toString()
                            .replace( rootPath, "" ) );
                    ( (FolderPreviewView) convertView.findViewById( R.id.folder_preview_view ) )
                            .setImagePaths( (String[]) listOfImages.toArray( imagePaths ) );
                }

        }

        return convertView;
    }

}
