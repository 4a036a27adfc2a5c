/*
 * Backs a GridView of photos and album folders by merging the RecordedImage entries of
 * mRecordedImages and the subdirectory paths in paths into one list of AdapterItem rows. Each row
 * remembers its index in its source list, and the placeholder entry at source index 0 is drawn
 * with the new-image layout. Sorting either reorders the two source lists before the merge or
 * reorders the merged rows after it. Adding, deleting, moving and renaming all rebuild the rows
 * through loadAllItems. Select mode tracks chosen images by path for renaming, deleting and
 * moving, while export mode tracks row positions and turns them into file URIs, including copied
 * audio notes and text notes written next to each image.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.Measure;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.PinAudio;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.PinText;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.RecordedImage;
import de.veldalin.bosch.toolbox2.measuringcamera.listener.DeleteFolderListener;
import de.veldalin.bosch.toolbox2.measuringcamera.listener.EditItemListener;
import de.veldalin.bosch.toolbox2.measuringcamera.listener.ExportDataUpdate;
import de.veldalin.bosch.toolbox2.measuringcamera.util.DirectoryHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.view.FolderPreviewView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class MeasuringCameraPhotosGridAdapter extends BaseAdapter implements Serializable {

    /**
     * View type codes. getItemViewType returns TYPE_NEW_IMAGE for position 0 whatever that row
     * holds, and getViewTypeCount reports all three codes.
     */
    private static final int TYPE_IMAGE = 0, TYPE_NEW_IMAGE = 1, TYPE_FOLDER = 2;
    /**
     * The *_TYPE modes sort mRecordedImages and paths separately before rows are built, so every
     * image row comes before every folder row. The plain modes sort the merged mItems after
     * building, so images and folders interleave.
     */
    private static final int SORT_ALPHABETIC_TYPE = 0, SORT_ALPHABETIC = 1, SORT_CHRONOLOGIC_TYPE = 2, SORT_CHRONOLOGIC = 3;
    /**
     * This is only the initial value; every constructor overwrites it from a menu static.
     */
    private int sortType = SORT_ALPHABETIC_TYPE;
    private LayoutInflater mInflater;
    /**
     * Base directory ending in a separator when the path constructor sets it. Folder tiles show
     * their path with this prefix removed.
     */
    private String mPath;
    /**
     * Source list of images, with the placeholder at index 0. For image rows,
     * AdapterItem.parentIndex indexes this list.
     */
    private ArrayList<RecordedImage> mRecordedImages;
    /**
     * Absolute paths of the immediate subdirectories of the base directory. It is null for
     * adapters built without a path, and then no folder rows are ever created.
     */
    private List<String> paths;
    private ExportDataUpdate exportDataUpdate;
    private Context mContext;
    private GridView gridView;
    private boolean isGrid = false;
    private boolean dimmed = false;
    private boolean isInExportMode = false, isInSelectMode = false;
    /**
     * Adapter position of the item that the other tiles are dimmed against; -1 means no dimming.
     */
    private int selectedItem = -1;
    /**
     * Export selection stored as positions in mItems, not as source indexes, so each entry refers
     * to whatever row sits at that position after a reload or re-sort.
     */
    private ArrayList<Integer> exportPhotosPositions = new ArrayList<Integer>();
    /**
     * Despite the name, this holds image file paths chosen in select mode; moveImage, deleteImage
     * and the select-mode checkboxes match images by these paths.
     */
    private ArrayList<String> selectedImagePositions = new ArrayList<String>();
    private EditItemListener itemListener;
    /**
     * Merged display rows, cleared and refilled by every loadAllItems call.
     */
    private ArrayList<AdapterItem> mItems = new ArrayList<AdapterItem>();

    /**
     * Stores the mode and then dispatches on it. A value outside 0..3 is stored but sorts nothing.
     */
    private void sortListItems(int type) {
        sortType = type;
        switch (sortType) {
            case SORT_ALPHABETIC_TYPE:
                sortAlphaBeticType();
                break;
            case SORT_ALPHABETIC:
                sortAlphaBetic();
                break;
            case SORT_CHRONOLOGIC_TYPE:
                sortChronologicType();
                break;
            case SORT_CHRONOLOGIC:
                sortChronologic();
                break;
        }
    }

    /**
     * Rebuilds mItems from the source lists, so the order of steps matters. *_TYPE sorts run
     * before rows exist, which lets each parentIndex follow the sorted source order; plain sorts
     * run after all rows exist. Any exception is printed and swallowed, which can leave mItems
     * partly filled.
     */
    private void loadAllItems() {
        mItems.clear();
        try {
            // Sorting the sources first means the indexes captured in the loops below already
            // reflect the *_TYPE order.
            if (sortType == SORT_ALPHABETIC_TYPE || sortType == SORT_CHRONOLOGIC_TYPE) {
                sortListItems(sortType);
            }
            for (int i = 0; i < mRecordedImages.size(); i++) {
                AdapterItem item = new AdapterItem(mRecordedImages.get(i), i);
                mItems.add(item);
            }

            // In a FolderBrowser with an alphabetic mode, only image rows are built and folder
            // rows are not added.
            if (mContext instanceof FolderBrowser && (sortType == SORT_ALPHABETIC_TYPE || sortType == SORT_ALPHABETIC)) {
                // SORT_ALPHABETIC (1) is replaced by SORT_CHRONOLOGIC (3) in the field itself, so
                // later reloads of this adapter stay chronological.
                if (sortType == SORT_ALPHABETIC)
                    sortType = SORT_CHRONOLOGIC;
                sortListItems(sortType);
                notifyDataSetChanged();
            } else {
                // Without folder paths there are only image rows: plain modes sort them, listeners
                // are notified, and the method returns early.
                if (paths == null) {
                    if (sortType == SORT_ALPHABETIC || sortType == SORT_CHRONOLOGIC) {
                        sortListItems(sortType);
                    }
                    notifyDataSetChanged();
                    return;
                }

                if (paths != null) {
                    int size = paths.size();
                    for (int i = 0; i < size; i++) {
                        // A folder row's parentIndex is its index in paths, which is what
                        // getFolderView, renameFolder and deleteFolder look up.
                        AdapterItem item = new AdapterItem(paths.get(i), i);
                        mItems.add(item);
                    }
                }
                // Plain modes sort only now, after image and folder rows are both present, so the
                // two kinds mix by name or timestamp.
                if (sortType == SORT_ALPHABETIC || sortType == SORT_CHRONOLOGIC) {
                    sortListItems(sortType);
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshot of adapter state. It holds references to the adapter's live lists and listener
     * rather than copies, so later changes to those lists by either adapter show up in both. The
     * restoring constructor does not read sortType or mItems back from it.
     */
    public static class SavedState {
        boolean isInExportMode, isInSelectMode;
        private boolean isGrid, dimmed;
        int selectedItem;
        ArrayList<RecordedImage> mRecordedImages;
        private String mPath;
        private List<String> paths;
        private Context mContext;
        private int sortType;
        EditItemListener itemListener;
        ArrayList<Integer> exportPhotosPositions;
        ArrayList<String> selectedImagePositions;
        private ArrayList<AdapterItem> mItems;

        public SavedState(MeasuringCameraPhotosGridAdapter adapter) {
            isInExportMode = adapter.isInExportMode;
            selectedItem = adapter.selectedItem;
            mRecordedImages = adapter.mRecordedImages;
            exportPhotosPositions = adapter.exportPhotosPositions;
            selectedImagePositions = adapter.selectedImagePositions;
            isInSelectMode = adapter.isInSelectMode;
            isGrid = adapter.isGrid;
            dimmed = adapter.dimmed;
            mPath = adapter.mPath;
            paths = adapter.paths;
            mContext = adapter.mContext;
            sortType = adapter.sortType;
            itemListener = adapter.itemListener;
            mItems = adapter.mItems;
        }
    }

    /**
     * Pass the result to the SavedState constructor of this class to rebuild an adapter with the
     * same selections and lists.
     */
    public SavedState saveState() {
        return new SavedState(this);
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Changing the mode rebuilds and re-sorts all rows at once.
     */
    public void setSortType(int type) {
        this.sortType = type;
        loadAllItems();
    }

    /**
     * Restores from a snapshot. The sort mode is reread from the menu static of FolderBrowser, or
     * of the tablet or phone camera screen as chosen by R.bool.isTablet, and mItems is rebuilt.
     * Stored export positions therefore match the same items only if the rebuild yields the same
     * order.
     */
    public MeasuringCameraPhotosGridAdapter(Context context, ExportDataUpdate exportDataUpdate, SavedState savedState, final GridView gridview) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.exportDataUpdate = exportDataUpdate;
        isInExportMode = savedState.isInExportMode;
        isInSelectMode = savedState.isInSelectMode;
        selectedItem = savedState.selectedItem;
        mRecordedImages = savedState.mRecordedImages;
        exportPhotosPositions = savedState.exportPhotosPositions;
        selectedImagePositions = savedState.selectedImagePositions;
        mContext = context;
        isGrid = savedState.isGrid;
        dimmed = savedState.dimmed;
        mPath = savedState.mPath;
        paths = savedState.paths;
        // The sort mode follows whichever screen hosts the adapter, so its grid matches the sort
        // menu shown there.
        if (mContext instanceof FolderBrowser) {
            sortType = FolderBrowser.sortTypeMenu;
        } else {
            sortType = context.getResources().getBoolean(R.bool.isTablet) ? TabletMeasuringCamera.sortTypeMenu : MeasuringCamera.sortTypeMenu;
        }
        itemListener = savedState.itemListener;
        gridView = gridview;
        loadAllItems();
    }

    /**
     * Image-only adapter starting with just the placeholder and with no folder paths. The context
     * must implement ExportDataUpdate and EditItemListener, or the casts throw ClassCastException.
     */
    public MeasuringCameraPhotosGridAdapter(Context context, final GridView gridview) {
        mRecordedImages = new ArrayList<RecordedImage>();
        mRecordedImages.add(new RecordedImage(null, "new image icon"));
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.exportDataUpdate = (ExportDataUpdate) context;
        mPath = null;
        paths = null;
        mContext = context;
        if (mContext instanceof FolderBrowser) {
            sortType = FolderBrowser.sortTypeMenu;
        } else {
            sortType = context.getResources().getBoolean(R.bool.isTablet) ? TabletMeasuringCamera.sortTypeMenu : MeasuringCamera.sortTypeMenu;
        }
        itemListener = (EditItemListener) context;
        gridView = gridview;
        loadAllItems();
    }

    /**
     * Folder-aware adapter rooted at path. Its subdirectories are listed, and the directory is
     * created first if it is missing. isGrid records the gridType flag.
     */
    public MeasuringCameraPhotosGridAdapter(Context context, EditItemListener rootListener, final String path, boolean gridType, GridView gridview) {
        mRecordedImages = new ArrayList<RecordedImage>();
        mRecordedImages.add(new RecordedImage(null, "new image icon"));
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        exportDataUpdate = (ExportDataUpdate)context;
        mContext = context;
        // Example: path "/sd/Photos" gives mPath "/sd/Photos/", and a folder "/sd/Photos/Trip" is
        // then shown as "Trip".
        mPath = path + File.separator;
        isGrid = gridType;
        // getPaths gets the path without the trailing separator. setFolderPaths later rescans
        // using mPath, which has the separator.
        paths = getPaths(path);
        exportDataUpdate = context instanceof ExportDataUpdate ? (ExportDataUpdate) context : null;
        itemListener = context instanceof EditItemListener ? (EditItemListener) context : null;
        gridView = gridview;

        if (mContext instanceof FolderBrowser) {
            sortType = FolderBrowser.sortTypeMenu;
        } else {
            sortType = context.getResources().getBoolean(R.bool.isTablet) ? TabletMeasuringCamera.sortTypeMenu : MeasuringCamera.sortTypeMenu;
        }
        loadAllItems();
    }

    /**
     * Returns 0 when the adapter has no folder paths.
     */
    public int getFoldersCount() {
        return paths == null ? 0 : paths.size();
    }

    /**
     * This count includes the placeholder entry.
     */
    public int getImagesCount() {
        return mRecordedImages.size();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }


    /**
     * Rescans the base directory and rebuilds, picking up folders that were created or removed on
     * disk. It replaces the paths list object, so a SavedState taken earlier keeps the old list.
     */
    public void setFolderPaths() {
        paths = getPaths(mPath);
        loadAllItems();
    }

    /**
     * Positions outside mItems report true, so getTotalFilesForExport counts such a position as a
     * single file.
     */
    public boolean itemIsImage(int position) {
        if (position < 0 || position >= mItems.size())
            return true;
        return mItems.get(position).getType() == TYPE_IMAGE;
    }

    @Override
    public AdapterItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Forcing position 0 to TYPE_NEW_IMAGE relies on the placeholder staying first. That is why
     * every sort starts at index 1 for images and for mItems.
     */
    @Override
    public int getItemViewType(int position) {
        // 0 -> TYPE_IMAGE
        // 1 -> TYPE_NEW_IMAGE
        // 2 -> TYPE_FOLDER
        return (position == 0 ? 1 : mItems.get(position).getType());
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }


    /**
     * Example: at a display density of 2.0, dpToPx(4) returns 8. Fractional pixels are truncated
     * by the int cast.
     */
    private int dpToPx(int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
        return (int) px;
    }

    /**
     * Views found for one image or new-image tile. getImageView builds a new holder on each call
     * and never stores it as a tag.
     */
    static class TypeImageViewHolder {
        ImageView imageView;
        LinearLayout dimmer;
        CheckBox box;
        ImageButton delete;
        ImageButton rename;
        View clickableZone;
    }

    /**
     * Ignores convertView and inflates a fresh layout on every call. getView sends every image row
     * here, including the placeholder, which getItemViewType turns into the new-image layout.
     * Folder types return null.
     */
    public View getImageView(final int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TYPE_IMAGE:
                convertView = mInflater.inflate(R.layout.photo_grid_item, parent, false);
                break;
            case TYPE_NEW_IMAGE:
                convertView = mInflater.inflate(R.layout.new_image_gridview_item, parent, false);
                break;
            default:
                return null;
        }

        // Source index into mRecordedImages for this row, used below to find the bitmap and the
        // path.
        final int new_position = mItems.get(position).getParentIndex();

        switch (itemType) {
            case TYPE_IMAGE: {
                final TypeImageViewHolder imageHolder = new TypeImageViewHolder();
                imageHolder.imageView = (ImageView) convertView.findViewById(R.id.photo_grid_item_image);
                imageHolder.clickableZone = convertView.findViewById(R.id.clickableZone);
                // The bitmap is set only when the image has one; otherwise the layout keeps its
                // default image.
                if (imageHolder.imageView != null && mRecordedImages != null &&
                        mRecordedImages.get(new_position).getBitmap() != null)
                    imageHolder.imageView.setImageBitmap(mRecordedImages.get(new_position).getBitmap());

                imageHolder.dimmer = (LinearLayout) convertView.findViewById(R.id.photo_grid_item_bg_dimmer);
                imageHolder.box = (CheckBox) convertView.findViewById(R.id.photo_grid_item_checkbox);
                imageHolder.delete = (ImageButton) convertView.findViewById(R.id.photo_grid_item_inedit_delete_button);
                imageHolder.rename = (ImageButton) convertView.findViewById(R.id.photo_grid_item_inedit_rename_button);

                // Select mode: the checkbox moves to the bottom-left with 4dp margins, the tap
                // zone and the rename and delete buttons are shown, and the box is checked when
                // this image's path is already selected.
                if (isInSelectMode) {
                    imageHolder.box.setButtonDrawable(R.drawable.checkbox_selector);
                    imageHolder.box.setVisibility(View.VISIBLE);
                    imageHolder.box.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHolder.box.getLayoutParams();
                    // Passing 0 clears any top alignment, so the bottom rule added next decides
                    // where the box sits.
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.photo_grid_item);
                    params.setMargins(dpToPx(4), 0, 0, dpToPx(4));
                    imageHolder.box.setLayoutParams(params);
                    imageHolder.box.setGravity(Gravity.BOTTOM);


                    imageHolder.clickableZone.setVisibility(View.VISIBLE);

                    imageHolder.delete.setVisibility(View.VISIBLE);
                    imageHolder.rename.setVisibility(View.VISIBLE);

                    if (selectedImagePositions.contains(mRecordedImages.get(new_position).getPath())) {
                        imageHolder.box.setChecked(true);
                    }

                    // Rename and delete report the adapter position, not the source index.
                    // deleteImage and getItemImagePath map it back through parentIndex.
                    imageHolder.rename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null)
                                itemListener.onRenameImage(position);
                            else
                                Log.e("TAG", "lister is null??");
                        }
                    });

                    imageHolder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null)
                                itemListener.onDeleteImage(position);
                            else
                                Log.e("TAG", "lister is null??");
                        }
                    });

                    // A tap on the overlay zone toggles the box by hand. Checking adds this
                    // image's path; unchecking removes every equal entry, so duplicates go too.
                    // The listener then receives the number of selected paths.
                    imageHolder.clickableZone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageHolder.box.setChecked(!imageHolder.box.isChecked());
                            if (imageHolder.box.isChecked()) {
                                selectedImagePositions.add(mRecordedImages.get(new_position).getPath());
                            } else {
                                // Iterator loop to avoid java concurrent modification exception when removing in loop
                                for (Iterator<String> itr = selectedImagePositions.iterator(); itr.hasNext(); ) {
                                    String element = itr.next();
                                    if (element.equals(mRecordedImages.get(new_position).getPath())) {
                                        itr.remove();
                                    }
                                }
                            }
                            exportDataUpdate.updateExportItemsCount(selectedImagePositions.size());
                        }
                    });
                } else if (isInExportMode) {
                    imageHolder.box.setButtonDrawable(R.drawable.checkbox_selector_tr);
                    imageHolder.box.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHolder.box.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.setMargins(dpToPx(4), dpToPx(4), 0, 0);
                    imageHolder.box.setLayoutParams(params);
                    imageHolder.box.setGravity(Gravity.TOP | Gravity.LEFT);

                    imageHolder.clickableZone.setVisibility(View.VISIBLE);
                    imageHolder.clickableZone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageHolder.box.setChecked(!imageHolder.box.isChecked());
                            if (imageHolder.box.isChecked()) {
                                // The reported count comes from getTotalFilesForExport, which
                                // expands folder rows into their image counts.
                                exportPhotosPositions.add(position);
                            } else {
                                // Iterator loop to avoid java concurrent modification exception when removing in loop
                                for (Iterator<Integer> itr = exportPhotosPositions.iterator(); itr.hasNext(); ) {
                                    Integer element = itr.next();
                                    if (element.equals(position)) {
                                        itr.remove();
                                    }
                                }
                            }
                            exportDataUpdate.updateExportItemsCount(getTotalFilesForExport());
                        }
                    });
                } else {
                    imageHolder.box.setButtonDrawable(R.drawable.checkbox_selector_tr);
                    imageHolder.box.setVisibility(View.GONE);
                    imageHolder.clickableZone.setOnClickListener(null);
                    imageHolder.clickableZone.setVisibility(View.GONE);
                }
                // Outside select mode, the edit buttons are hidden and the dimming and checkbox
                // state come from selectedItem and exportPhotosPositions. Example: with
                // selectedItem 3, position 3 stays bright and other tiles are dimmed; with -1 none
                // are dimmed.
                if (!isInSelectMode) {
                    imageHolder.delete.setVisibility(View.GONE);
                    imageHolder.rename.setVisibility(View.GONE);
                    if (position != selectedItem && selectedItem != -1) {
                        imageHolder.dimmer.setVisibility(View.VISIBLE);
                    } else {
                        imageHolder.dimmer.setVisibility(View.GONE);
                    }

                    if (exportPhotosPositions.size() > 0 && exportPhotosPositions.contains(position)) {
                        imageHolder.box.setChecked(true);
                    } else {
                        imageHolder.box.setChecked(false);
                    }
                }
                break;
            }
            // The new-image tile is dimmed whenever any item is selected for dimming.
            case TYPE_NEW_IMAGE: {
                TypeImageViewHolder imageHolder = new TypeImageViewHolder();
                imageHolder.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_new_image);

                imageHolder.dimmer = (LinearLayout) convertView.findViewById(R.id.new_image_gridview_item_bg_dimmer);
                imageHolder.dimmer.setVisibility(selectedItem == -1 ? View.GONE : View.VISIBLE);
                break;
            }
            default:
                break;
        }

        return convertView;
    }

    /**
     * Counts the files an export will produce: 1 for an image row, and for a folder row the number
     * of image paths ImageHelper finds in that folder. Example: positions {2, 5}, where 2 is an
     * image and 5 a folder of 4 images, give 5.
     */
    public int getTotalFilesForExport() {
        int size = 0;
        for (int i = 0; i < exportPhotosPositions.size(); i++) {
            if (itemIsImage(exportPhotosPositions.get(i))) {
                ++size;
            } else {
                List<String> imagePaths = ImageHelper.getImagePathsFromDirectory(mItems.get(exportPhotosPositions.get(i)).getFolderPath());
                if (imagePaths != null) {
                    size += imagePaths.size();
                }
            }
        }
        return size;
    }

    /**
     * Holder for folder tiles, kept as the view tag so recycled folder views can be rebound.
     */
    static class ViewHolder {
        ImageView image;
        LinearLayout dimmer;
        TextView text;
        FolderPreviewView folderPreview;
        CheckBox box;
        ImageButton delete;
        ImageButton rename;
    }

    static class FolderPreviewHolder {
        FolderPreviewView folderPreview;
        TextView folderName;
    }

    /**
     * Binds a folder tile: its name, a preview built from the folder's image paths, dimming, and
     * the export checkbox. Recycled views are reused, but their child views are looked up again on
     * each bind.
     */
    public View getFolderView(final int position, View convertView, ViewGroup parent) {
        final int new_position = mItems.get(position).getParentIndex();

        // The cast needs ImageHelper to return an ArrayList. strArray is sized so that toArray
        // fills it directly.
        ArrayList<String> imagePaths = (ArrayList<String>) ImageHelper.getImagePathsFromDirectory(paths.get(new_position));
        String[] strArray = new String[imagePaths.size()];

        int itemType = getItemViewType(position);

        ViewHolder holder;

        // Recycling depends on getItemViewType, so the convertView received for a folder row
        // should be a folder layout carrying a ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (itemType) {
                case TYPE_FOLDER:
                    convertView = mInflater.inflate(R.layout.folder_gridview_item, parent, false);
                    break;
                default:
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        switch (itemType) {
            case TYPE_FOLDER:
                holder.image = (ImageView) convertView.findViewById(R.id.folder_gridview_item_image);

                holder.folderPreview = (FolderPreviewView) convertView.findViewById(R.id.folder_gridview_item_folder_preview_view);

                holder.folderPreview.setImagePaths((String[]) imagePaths.toArray(strArray));
                holder.text = (TextView) convertView.findViewById(R.id.folder_gridview_item_name);

                holder.dimmer = (LinearLayout) convertView.findViewById(R.id.folder_gridview_item_bg_dimmer);
                holder.box = (CheckBox) convertView.findViewById(R.id.folder_gridview_item_checkbox);
                holder.delete = (ImageButton) convertView.findViewById(R.id.photo_grid_item_inedit_delete_button);
                holder.rename = (ImageButton) convertView.findViewById(R.id.photo_grid_item_inedit_rename_button);

                // Both buttons are reset to hidden on each bind because a recycled view keeps the
                // visibility from its last use.
                holder.rename.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);

                if (isInSelectMode) {
                    holder.rename.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.VISIBLE);

                    holder.rename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null)
                                itemListener.onRenameImage(position);
                            else
                                Log.e("TAG", "lister is null??");
                        }
                    });

                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null)
                                itemListener.onDeleteImage(position);
                            else
                                Log.e("TAG", "lister is null??");
                        }
                    });
                }

                // Shows the folder path relative to the base directory, for example
                // "/sd/Photos/Trip" with mPath "/sd/Photos/" shows "Trip".
                holder.text.setText(paths.get(new_position).replace(mPath, ""));

                if (position != selectedItem && selectedItem != -1) {
                    holder.dimmer.setVisibility(View.VISIBLE);
                } else {
                    holder.dimmer.setVisibility(View.GONE);
                }

                // The old listener is removed before setChecked, so binding a recycled view does
                // not fire a listener that belongs to another position.
                if (isInExportMode) {
                    holder.box.setVisibility(View.VISIBLE);
                    holder.box.setOnCheckedChangeListener(null);
                    holder.box.setChecked(exportPhotosPositions.contains(position));
                    holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The contains checks keep the list free of duplicates.
                            // remove(Integer.valueOf(position)) removes by value, not by index.
                            if (isChecked) {
                                if (!exportPhotosPositions.contains(position)) {
                                    exportPhotosPositions.add(position);
                                }
                            } else if (!isChecked) {
                                if (exportPhotosPositions.contains(position)) {
                                    exportPhotosPositions.remove(Integer.valueOf(position));
                                }
                            }
                            exportDataUpdate.updateExportItemsCount(getTotalFilesForExport());
                        }
                    });
                } else {
                    holder.box.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Image rows, including the placeholder, go to getImageView and all other rows go to
     * getFolderView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return (mItems.get(position).getType() == TYPE_IMAGE) ? getImageView(position, convertView, parent) : getFolderView(position, convertView,
                parent);
    }

    /**
     * Appends to the source list and rebuilds. Under a sorted mode the new image takes its sorted
     * place rather than staying last.
     */
    public void addItem(RecordedImage bitmap) {
        mRecordedImages.add(bitmap);
        loadAllItems(); // Reload events
    }

    /**
     * Deletes the file through ImageHelper, drops its path from the select-mode selection and
     * removes it from the source list. The rebuild is needed because removal shifts every later
     * source index, which would leave parentIndex values pointing at the wrong image.
     */
    public void deleteImage(int position) {
        final int my_position = mItems.get(position).getParentIndex();
        ImageHelper.deleteImage(mRecordedImages.get(my_position).getPath());
        if (selectedImagePositions.contains(mRecordedImages.get(my_position).getPath())) {
            selectedImagePositions.remove(mRecordedImages.get(my_position).getPath());
        }
        mRecordedImages.remove(my_position);
        loadAllItems();
    }

    /**
     * Maps the adapter position to its source image through parentIndex.
     */
    public String getItemImagePath(int position) {
        RecordedImage img = mRecordedImages.get(mItems.get(position).getParentIndex());
        return img.getPath();
    }

    public RecordedImage getItemImage(int position) {
        if (!itemIsImage(position))
            return null;
        return mItems.get(position).getImage();
    }

    /**
     * fromDirectory is an adapter position. When the rename on disk succeeds, the old path is
     * removed by value and the new one is added through addFolder, which rebuilds. On failure
     * nothing changes and false is returned.
     */
    public boolean renameFolder(int fromDirectory, String newFolderPath) {
        File from = new File(paths.get(mItems.get(fromDirectory).getParentIndex()));
        File to = new File(newFolderPath);

        boolean success = false;
        if (from.renameTo(to)) {
            paths.remove(paths.get(mItems.get(fromDirectory).getParentIndex()));
            addFolder(newFolderPath);
            success = true;
        }

        return success;
    }

    /**
     * Needs a non-null paths list, which only the path constructor, or a snapshot taken from such
     * an adapter, provides.
     */
    public void addFolder(String folderPath) {
        paths.add(folderPath);
        loadAllItems(); // Reload all items
    }

    /**
     * Linear search for the first image whose path matches exactly; returns null if none does.
     */
    private RecordedImage getImageByPath(String path) {
        RecordedImage ret = null;
        for (int i = 0; i < mRecordedImages.size(); i++) {
            if (mRecordedImages.get(i).getPath().compareTo(path) == 0) {
                ret = mRecordedImages.get(i);
                break;
            }
        }
        return ret;
    }

    /**
     * Works in two passes. The first moves each selected image's files to directory. The second
     * removes those images from the source list, and it can still find them by path because the
     * first pass leaves the list unchanged. The selection is then cleared and rows are rebuilt.
     */
    public void moveImage(Context context, String directory) {
        for (int i = 0; i < selectedImagePositions.size(); i++) {
            try {
                RecordedImage img = getImageByPath(selectedImagePositions.get(i));
                if (img != null) {
                    Log.e("MOVE", "Src= " + img.getPath() + " , Dst = " + directory);
                    ImageHelper.moveImage(context, img, directory);
                }
            } catch (IndexOutOfBoundsException iob) {
            }
        }

        for (int i = 0; i < selectedImagePositions.size(); i++) {
            RecordedImage img = getImageByPath(selectedImagePositions.get(i));
            if (img != null)
                mRecordedImages.remove(img);
        }
        selectedImagePositions.clear();
        loadAllItems(); // Reload all items !
    }

    /**
     * Entering select mode adds the path of the row at position, or nothing for a folder row.
     * Leaving it clears every selected path. This only notifies and does not rebuild rows.
     */
    public void setItemInSelectMode(int position, boolean value) {
        isInSelectMode = value;
        if (value) {
            RecordedImage img = mItems.get(position).getImage();
            if (img != null)
                selectedImagePositions.add(mItems.get(position).getImage().getPath());
        } else
            selectedImagePositions.clear();
        notifyDataSetChanged();
    }

    public boolean isItemInSelectMode() {
        return isInSelectMode;
    }

    public void setItemInExportMode(boolean value) {
        isInExportMode = value;
        notifyDataSetChanged();
    }

    /**
     * Every tile except the one at position is drawn dimmed on the next redraw.
     */
    public void dimmUnselectedItems(int position) {
        selectedItem = position;
        dimmed = true;
        notifyDataSetChanged();
    }

    /**
     * Resets dimming without notifying, so the caller must trigger a redraw before the tiles show
     * undimmed.
     */
    public void reverseDimming() {
        selectedItem = -1;
        dimmed = false;
    }

    public boolean isInExportMode() {
        return isInExportMode;
    }

    /**
     * Returns the live list, so changes made by the caller change the adapter's export selection.
     */
    public ArrayList<Integer> getExportPhotosPositions() {
        return exportPhotosPositions;
    }

    public void clearExportPhotoPositions() {
        exportPhotosPositions.clear();
    }

    /**
     * Collects URIs for the measured files of all recorded images whose measured file exists. Each
     * path is derived by replacing SUFFIX_JPG with SUFFIX_MEASURED in the image path.
     */
    public ArrayList<Uri> getImageUrisForGalleryExport(Context context, ArrayList<Integer> photoPositions) {
        ArrayList<Uri> imageUrisForExport = new ArrayList<Uri>();
        for (int i = 0; i < mRecordedImages.size(); i++) {
            RecordedImage ri = mRecordedImages.get(i);
            File f = new File(ri.getPath().replace(ImageHelper.SUFFIX_JPG, ImageHelper.SUFFIX_MEASURED));
            if (f.exists())
                imageUrisForExport.add(Uri.fromFile(f));
        }
        return imageUrisForExport;
    }

    /**
     * For each export position that is an image row, adds the measured file's URI and then reads
     * the image's JSON sidecar into a Measure to export its notes. Folder rows are skipped here;
     * getImageUrisFromFoldersExport covers them.
     */
    public ArrayList<Uri> getImageUrisForExport(Context context, ArrayList<Integer> photoPositions) {
        ArrayList<Uri> imageUrisForExport = new ArrayList<Uri>();
        for (int i : photoPositions) {
            if (itemIsImage(i)) {
                RecordedImage ri = mRecordedImages.get(mItems.get(i).getParentIndex());
                File f = new File(ri.getPath().replace(ImageHelper.SUFFIX_JPG, ImageHelper.SUFFIX_MEASURED));
                if (f.exists())
                    imageUrisForExport.add(Uri.fromFile(f));

                // Audio notes
                try {
                    // A missing sidecar raises FileNotFoundException, which is caught. The image's
                    // notes are then skipped, but its measured URI has already been added.
                    File fJson = new File(ri.getPath().replace(ImageHelper.SUFFIX_JPG, ImageHelper.SUFFIX_JSON));
                    FileInputStream fis = new FileInputStream(fJson);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n = 0;
                    try {
                        // The first pass writes zero bytes because n starts at 0. After that, each
                        // read chunk is appended until read returns -1.
                        while (true) {
                            if (n == -1) break;
                            baos.write(buffer, 0, n);
                            n = fis.read(buffer);
                        }
                    } finally {
                        fis.close();
                    }
                    baos.close();

                    // ByteArrayOutputStream.toString decodes the sidecar bytes with the platform
                    // default charset.
                    Measure m = Measure.load(baos.toString());
                    // Notes are numbered per image starting at 1, and %02d gives "01", "02" and so
                    // on.
                    int j = 1;
                    if (m != null) {
                        for (PinAudio pa : m.getAudioPins()) {
                            String[] proj = {MediaStore.Audio.Media.DATA};

                            // Resolves the pin's content URI to a file path through the MediaStore
                            // DATA column.
                            Cursor cursor = context.getContentResolver().query(Uri.parse(pa.getUri()), proj, null, null, null);
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst()) {
                                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                        File src = new File(path);
                                        // The copy goes next to the source audio file and is named
                                        // like "01-audio_note_" plus the image's clean name and
                                        // the source extension. j only increases when a copy is
                                        // made, so the numbers have no gaps.
                                        File dest = new File(src.getParent() + File.separator + String.format("%02d-audio_note_%s", j, ri.getCleanName()) + path.substring(path.lastIndexOf('.')));
                                        FileUtils.copyFile(src, dest);
                                        Uri u = Uri.fromFile(dest);
                                        imageUrisForExport.add(u);
                                        ++j;
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                        }
                    }

                    // Text notes
                    j = 1;
                    if (m != null) {
                        for (PinText pt : m.getTextPins()) {
                            // The image's folder, up to and including the last '/'.
                            String folder = ri.getPath().substring(0, ri.getPath().lastIndexOf('/') + 1);
                            File textPinFile = new File(folder + String.format("%02d-text_note_%s", j, ri.getCleanName()) + ".txt");

                            FileWriter fw = new FileWriter(textPinFile);
                            if(!TextUtils.isEmpty(pt.getText()))
                                fw.write(pt.getText().replace(System.getProperty("line.separator", "\n"), "\r\n"));
                            fw.close();

                            Uri u = Uri.fromFile(textPinFile);
                            imageUrisForExport.add(u);
                            ++j;
                        }
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageUrisForExport;
    }

    /**
     * Indexes paths directly, not through mItems, so the argument is a source index, not an
     * adapter position.
     */
    public String getFolderPathParent(int position) {
        return paths == null ? null : paths.get(position);
    }

    /**
     * Returns null for image rows, including the placeholder.
     */
    public String getFolderPath(int position) {
        if ((mItems.get(position).getType() != TYPE_FOLDER))
            return null;
        return mItems.get(position).getFolderPath();
    }

    public ArrayList<String> getSelectedImagePositions() {
        return selectedImagePositions;
    }

    public void clearSelectedItemPositions() {
        selectedImagePositions.clear();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * One displayed row, holding either an image or a folder path. parentIndex points into
     * mRecordedImages or paths, and the timestamp is captured when the row is built for use by
     * sortChronologic.
     */
    class AdapterItem {
        private RecordedImage image;
        private String folderPath;
        int type, parentIndex;
        long timestamp;

        public AdapterItem(RecordedImage img, int pIndex) {
            image = img;
            folderPath = null;
            type = TYPE_IMAGE;
            parentIndex = pIndex;
            // Image rows take their timestamp from the image path, whereas sortChronologicType
            // compares the measured paths, so the two chronological modes can order images by
            // different files.
            timestamp = getFileCreationDate(img.getPath());
        }

        public AdapterItem(String mPath, int pIndex) {
            image = null;
            folderPath = mPath;
            type = TYPE_FOLDER;
            parentIndex = pIndex;
            timestamp = getFileCreationDate(mPath);
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getFolderPath() {
            return folderPath;
        }

        public RecordedImage getImage() {
            return image;
        }

        public int getType() {
            return type;
        }

        public int getParentIndex() {
            return parentIndex;
        }
    }

    /**
     * Returns a folder row's folder path, or an image row's measured path.
     */
    public String getMeasuredPath(int position) {
        return (mItems.get(position).getType() == TYPE_FOLDER) ? mItems.get(position).getFolderPath() : mItems.get(position).getImage()
                .getMeasuredPath();
    }

    /**
     * Exact string match against the listed folder paths; paths must be non-null.
     */
    public boolean checkExistingFolders(String folderPath) {
        for (String s : paths) {
            if (s.equals(folderPath))
                return true;
        }
        return false;
    }

    /**
     * Deletes the folder on disk through DirectoryHelper, passing the listener along, then removes
     * the path by value and rebuilds rows as soon as that call returns.
     */
    public void deleteFolder(DeleteFolderListener listener, int position) {
        final int my_position = mItems.get(position).getParentIndex();
        DirectoryHelper.deleteDirectory(listener, paths.get(my_position));
        paths.remove(paths.get(my_position));
        loadAllItems();
    }

    /**
     * Creates the directory if it is missing and returns the paths of its immediate
     * subdirectories, in the order listFiles gives them. Returns null only if the directory still
     * does not exist afterwards.
     */
    private List<String> getPaths(String path) {

        List<String> paths = new ArrayList<String>();

        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        if(f.exists()) {
            File[] files =f.listFiles();
            if (files != null) {
                for (File inFile : files) {
                    if (inFile.isDirectory()) {
                        paths.add(inFile.getPath());
                    }
                }
            }
        } else {
            paths = null;
        }

        return paths;
    }

    /**
     * For each export position that is a folder row, exports every file in that folder ending with
     * SUFFIX_MEASURED, plus audio and text notes named from RecordedImage.getCleanName of the file
     * name. Read and write errors are swallowed, and the file's URI is already added by then.
     */
    public ArrayList<Uri> getImageUrisFromFoldersExport(final Context context, ArrayList<Integer> exportFoldersPositions) {
        ArrayList<Uri> imageUrisForExport = new ArrayList<Uri>();
        for (Integer i : exportFoldersPositions) {
            if (!itemIsImage(i)) {
                // Is folder
                String path = paths.get(mItems.get(i).getParentIndex());
                File f = new File(path);
                if (f.exists()) {
                    File[] files = f.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(ImageHelper.SUFFIX_MEASURED);
                        }
                    });

                    for (File image : files) {
                        imageUrisForExport.add(Uri.fromFile(image));
                        try {
                            // The sidecar path is found by swapping the measured suffix for the
                            // JSON suffix.
                            File fJson = new File(image.getPath().replace(ImageHelper.SUFFIX_MEASURED, ImageHelper.SUFFIX_JSON));
                            FileInputStream fis = new FileInputStream(fJson);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int n = 0;
                            try {
                                while (true) {
                                    if (n == -1) break;
                                    baos.write(buffer, 0, n);
                                    n = fis.read(buffer);
                                }
                            } finally {
                                fis.close();
                            }
                            baos.close();

                            Measure m = Measure.load(baos.toString());
                            int j = 1;
                            for (PinAudio pa : m.getAudioPins()) {
                                String[] proj = {MediaStore.Audio.Media.DATA};
                                Cursor cursor = context.getContentResolver().query(Uri.parse(pa.getUri()), proj, null, null, null);
                                if (cursor != null) {
                                    try {
                                        if (cursor.moveToFirst()) {
                                            String audioPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                            File src = new File(audioPath);
                                            File dest = new File(src.getParent() + File.separator + String.format("%02d-audio_note_%s", j, RecordedImage.getCleanName(image.getName())) + audioPath.substring(audioPath.lastIndexOf('.')));
                                            FileUtils.copyFile(src, dest);
                                            Uri u = Uri.fromFile(dest);
                                            imageUrisForExport.add(u);
                                            ++j;
                                        }
                                    } finally {
                                        cursor.close();
                                    }
                                }
                            }

                            // Text notes
                            j = 1;
                            for (PinText pt : m.getTextPins()) {
                                String folder = image.getPath().substring(0, image.getPath().lastIndexOf('/') + 1);
                                File textPinFile = new File(folder + String.format("%02d-text_note_%s", j, RecordedImage.getCleanName(image.getName())) + ".txt");

                                FileWriter fw = new FileWriter(textPinFile);
                                if(!TextUtils.isEmpty(pt.getText()))
                                    fw.write(pt.getText().replace(System.getProperty("line.separator", "\n"), "\r\n"));
                                fw.close();

                                Uri u = Uri.fromFile(textPinFile);
                                imageUrisForExport.add(u);
                                ++j;
                            }

                        } catch (FileNotFoundException e) {
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return imageUrisForExport;
    }

    /**
     * new File never yields null, so this returns the file's last-modified time, which
     * File.lastModified gives as 0 for a missing file.
     */
    long getFileCreationDate(String filePath) {
        File file = new File(filePath);
        return (file == null) ? System.currentTimeMillis() : file.lastModified();
    }

    /**
     * The row's captured timestamp as a decimal string.
     */
    public String getTimestamp(int pos) {
        return String.valueOf(mItems.get(pos).getTimestamp());
    }

    /**
     * Returns the text after the last '/', for example "/sd/Photos/Trip" gives "Trip". A path with
     * no '/' is returned whole.
     */
    private static String getFolderName(String folder) {
        String ret = folder.substring(folder.lastIndexOf("/") + 1, folder.length());
        Log.e("GetFolderName", "Val = " + ret);
        return ret;
    }

    /**
     * Exchange sort by ascending modification time of each image's measured file, then of each
     * folder. Images start at index 1 to keep the placeholder first, and folders start at 0. Equal
     * times are not swapped.
     */
    private void sortChronologicType() {
        int i, j;
        for (i = 1; i < mRecordedImages.size(); i++) { // order images of current album
            for (j = i + 1; j < mRecordedImages.size(); j++) {
                RecordedImage lhs = mRecordedImages.get(i);
                RecordedImage rhs = mRecordedImages.get(j);
                long s1 = getFileCreationDate(lhs.getMeasuredPath());
                long s2 = getFileCreationDate(rhs.getMeasuredPath());
                if (s1 > s2) {
                    RecordedImage temp = mRecordedImages.get(i);
                    mRecordedImages.set(i, mRecordedImages.get(j));
                    mRecordedImages.set(j, temp);
                }
            }
        }
        if (paths != null) { // order albums
            for (i = 0; i < paths.size(); i++) {
                for (j = i + 1; j < paths.size(); j++) {
                    long s1 = getFileCreationDate(paths.get(i));
                    long s2 = getFileCreationDate(paths.get(j));
                    if (s1 > s2) {
                        String temp = paths.get(i);
                        paths.set(i, paths.get(j));
                        paths.set(j, temp);
                    }
                }
            }
        }
    }

    /**
     * Sorts the merged rows from index 1 by captured timestamp. parentIndex values stay unchanged,
     * so source lookups still find the right image or folder.
     */
    private void sortChronologic() {
        for (int i = 1; i < mItems.size(); i++) {
            for (int j = i + 1; j < mItems.size(); j++) {
                AdapterItem lhs = mItems.get(i);
                AdapterItem rhs = mItems.get(j);
                long s1 = lhs.getTimestamp();
                long s2 = rhs.getTimestamp();
                if (s1 > s2) {
                    AdapterItem temp = mItems.get(i);
                    mItems.set(i, mItems.get(j));
                    mItems.set(j, temp);
                }
            }
        }
    }

    /**
     * Case-insensitive exchange sort of images by getName(1), starting at index 1, then of folders
     * by their last path segment. Example: "beta" and "Alpha" swap because "beta" compares
     * greater.
     */
    private void sortAlphaBeticType() {
        for (int i = 1; i < mRecordedImages.size(); i++) {
            for (int j = i + 1; j < mRecordedImages.size(); j++) {
                RecordedImage lhs = mRecordedImages.get(i);
                RecordedImage rhs = mRecordedImages.get(j);
                String s1 = lhs.getName(1);
                String s2 = rhs.getName(1);
                if (s1.compareToIgnoreCase(s2) > 0) {
                    RecordedImage temp = mRecordedImages.get(i);
                    mRecordedImages.set(i, mRecordedImages.get(j));
                    mRecordedImages.set(j, temp);
                }
            }
        }
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                for (int j = i + 1; j < paths.size(); j++) {
                    String s1 = getFolderName(paths.get(i));
                    String s2 = getFolderName(paths.get(j));
                    Log.e("SORT", "Comparing " + s1 + " with " + s2 + " .Compare value = " + s1.compareToIgnoreCase(s2));
                    if (s1.compareToIgnoreCase(s2) > 0) {
                        String temp = paths.get(i);
                        paths.set(i, paths.get(j));
                        paths.set(j, temp);
                    }
                }
            }
            for (int i = 0; i < paths.size(); i++) {
                Log.e("PATHS", "Val = " + paths.get(i));
            }
        } else
            Log.e("PATHS", "somethng is null");
    }

    /**
     * Case-insensitive sort of the merged rows from index 1, comparing folders by their last path
     * segment and images by getName(1), so folders and images interleave by name.
     */
    private void sortAlphaBetic() {
        for (int i = 1; i < mItems.size(); i++) {
            for (int j = i + 1; j < mItems.size(); j++) {
                AdapterItem lhs = mItems.get(i);
                AdapterItem rhs = mItems.get(j);
                String s1;
                if (lhs.getType() == TYPE_FOLDER)
                    s1 = getFolderName(lhs.getFolderPath());
                else
                    s1 = lhs.getImage().getName(1);
                String s2;
                if (rhs.getType() == TYPE_FOLDER)
                    s2 = getFolderName(rhs.getFolderPath());
                else
                    s2 = rhs.getImage().getName(1);
                if (s1.compareToIgnoreCase(s2) > 0) {
                    AdapterItem temp = mItems.get(i);
                    mItems.set(i, mItems.get(j));
                    mItems.set(j, temp);
                }
            }
        }
    }
}
