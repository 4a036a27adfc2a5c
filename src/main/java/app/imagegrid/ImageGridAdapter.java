/*
 * Backs a grid showing a root folder's images and direct subfolders, with an "add new image" tile
 * kept first. refreshItems merges the photos in images and the subfolder paths in folderPaths into
 * items, each entry holding a kind code in height (0 image, 2 folder) and an index into its source
 * list in width. getView, the path getters and the delete and rename calls all resolve entries
 * through that index. sortItems reorders either the source lists before the merge (modes 0 and 2)
 * or items after it (modes 1 and 3). Any call that removes or renames entries must end with
 * refreshItems so the width indexes match the lists again.
 */
package app.imagegrid;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.measure.camera.ItemViewHolder2;
import app.logging.AppLogger;
import actions.ActionListener;
import actions.ItemListener;
import selection.SelectionCountListener;
import app.sketch.Photo;
import tasks.FolderDeleteTask;
import util.Strings;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.view.FolderPreviewView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Kapselt ein Gridview mit samt Click-Behavior fuer Ordnerstrukturen
 */
public final class ImageGridAdapter extends BaseAdapter implements Serializable {

    public Context context;
    public LayoutInflater inflater;
    public SelectionCountListener listener; //Listener der bei Selektionsveraenderungen benachrichtigt wird.
    public ActionListener pickerCallback;
    /**
     * The first constructor appends File.separator, so the path always ends with one; getView
     * strips this prefix from folder paths to get the shown name.
     */
    public String rootPath; //Derzeitiger Stammordner
    /**
     * Holds full paths of the direct child directories only, as returned by listSubfolders; an
     * item's width indexes this list when its height is 2.
     */
    public ArrayList folderPaths; //Enthaelt alle Unterordner der gewaehlten Ordnerstruktur.
    /**
     * In the first constructor index 0 is a placeholder Photo, and sortItems starts its image
     * loops at 1 so it stays first.
     */
    public ArrayList images; //Enthaelt alle Fotos der gewaehlten Ordnerstruktur.
    /**
     * Rebuilt from scratch by refreshItems; height 0 marks an image and 2 a folder, width is the
     * index into images or folderPaths.
     */
    public ArrayList items; //Enthaelt alle Bild- und Ordnerpfade sortiert.
    /**
     * Chosen from the static sort setting of the hosting activity type, and overwritten by every
     * sortItems call, which may also turn 1 into 3 inside a FolderBrowser.
     */
    public int viewMode; // Sortiermodus 0 - 3, siehe sortItems

    public boolean resetPending; // Ungeloeste Reset-Operation auf Sicht
    public boolean selectionMode; // Gibt an ob der Selektionsmodus benutzt wird.
    public boolean editMode; // Gibt an ob der Editiermodus benutzt wird.
    public int focusedPosition; // Position des fokussierten Items oder -1 wenn keins fokussiert ist
    /**
     * Holds indexes into items, not into images or folderPaths; refreshItems does not adjust them
     * when it rebuilds or reorders items.
     */
    public ArrayList checkedPositions; // Selektierte Items im Auswahlmodus. Wird entsprechend der Selektionsveraenderung geupdatet.
    public ArrayList selectedPaths; // Pfade selektierter Bilder im Editmodus. Wird entsprechend der Selektionsveraenderung geupdatet.

    /**
     * Adds the positions of the given items to the checked set, optionally clearing it first, then
     * reports the new image total and redraws the grid. The contains check keeps a position from
     * being stored twice, so selecting the same item twice leaves the count unchanged.
     */
    public final void selectItems(final List<Item> itemList, boolean resetSelection) {
        if (resetSelection) {
            clearCheckedPositions();
        }
        for (Item selectedItem : itemList) {
            // indexOf matches with equals on the Item objects, so the given items must be entries
            // from this adapter's items list.
            int position = items.indexOf(selectedItem);
            if (!checkedPositions.contains(position)) {
                checkedPositions.add(position);
            }
        }
        listener.onSelectionCountChanged(getImageCount());
        notifyDataSetChanged();
    }

    /**
     * Counts images behind the checked positions: a checked image adds 1, a checked folder adds
     * the size of the image list AppLogger.listImagesIn returns for that folder. For example two
     * checked images and one checked folder holding five images give 7.
     */
    public final int getImageCount() {
        int count = 0;
        for (int i = 0; i < checkedPositions.size(); i++) {
            // isImage also returns true for positions outside items, so such a stored position
            // counts as one image.
            if (isImage((Integer) checkedPositions.get(i))) {
                count++;
            } else {
                count += AppLogger.listImagesIn(((Item) items.get((Integer) checkedPositions.get(i))).path).size();
            }
        }
        return count;
    }

    /**
     * Builds the adapter for a root folder: scans its subfolders, takes the sort mode from the
     * hosting activity and fills items right away, so the grid is usable as soon as construction
     * returns.
     */
    public ImageGridAdapter(Context context, String rootPath) {
        viewMode = 0;
        resetPending = false;
        selectionMode = false;
        editMode = false;
        focusedPosition = -1;
        checkedPositions = new ArrayList();
        selectedPaths = new ArrayList();
        items = new ArrayList();
        images = new ArrayList();
        // Platzhalter fuer das Item "Neues Bild hinzufuegen" an Position 0
        images.add(new Photo("new image icon", null));
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Einzige Vorraussetzung: SelectionCountListener wird implementiert.
        listener = (SelectionCountListener) context;
        this.context = context;
        this.rootPath = Strings.folderBuilder(rootPath)
                .append(File.separator)
                .toString();
        // Alle Unterordner
        folderPaths = listSubfolders(rootPath);
        // pickerCallback stays null when context does not implement ActionListener.
        pickerCallback = context instanceof ActionListener ? (ActionListener)context : null;
        // A FolderBrowser uses its own static sort order; otherwise the boolean isTablet resource
        // picks between the tablet and phone camera screens' static sort fields.
        if (context instanceof FolderBrowser) {
            viewMode = FolderBrowser.sortOrder;
        } else {
            boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
            viewMode = isTablet ? TabletMeasuringCamera.sortPosition : MeasuringCamera.sortMode;
        }
        refreshItems();
    }

    /**
     * Leaves every field at its Java default, so the lists are null and the adapter must not be
     * used until they are assigned.
     */
    public ImageGridAdapter() {
    }

    /**
     * @return Anzahl aller Items
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * getItem
     *
     * @param position Index des zu holenden Items
     * @return Object das an diesem Index liegt
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * getitemId
     *
     * @param position Index des Items
     * @return Id des Items
     */
    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so ids change whenever refreshItems or sortItems moves an
        // entry.
        return position;
    }

    /**
     * setEditMode
     * Setzt den Editiermodus des Adapters. Leert die editierten Pfade wenn der Modus deaktiviert
     * wird, oder speichert einen Pfad wenn er aktiviert wird.
     */
    public final void setEditMode(int position, boolean editMode) {
        // Enabling edit mode with a position remembers that image's path in selectedPaths; folders
        // have a null folderInfo and are not stored. Disabling clears every remembered path
        // regardless of position.
        final List items = this.items;
        this.editMode = editMode;
        if (editMode) {
            // speichert den Pfad des Bildes, falls er noch nicht enthalten ist.
            if (((Item) items.get(position)).folderInfo != null) {
                if(!selectedPaths.contains(((Item) items.get(position)).folderInfo.path)){
                    selectedPaths.add(((Item) items.get(position)).folderInfo.path);
                }
            }
        } else { // resette bei deaktiviertem editMode
            // alle gespeicherten Pfade werden geloescht.
            selectedPaths.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * setSelectionMode
     * Setzt den Selektionsmodus des Adapters.
     */
    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * getItemViewType
     * @param position Int des Items
     * @return Int des Viewtyps
     */
    @Override
    public final int getItemViewType(int position) {
        // Position 0 is always type 1, the "add new image" tile; other positions return the item's
        // height, which refreshItems sets to 0 for images and 2 for folders.
        final List items = this.items;
        if (position == 0){
            return 1;
        }
        else {
            return ((Item) items.get(position)).height;
        }
    }

    /**
     * getViewTypeCount
     * @return Anzahl an verschiedenen ViewTypen im GridView
     */
    @Override
    public final int getViewTypeCount() {
        // The grid requires every value from getItemViewType to lie in 0 to 2, which the codes 0,
        // 1 and 2 satisfy.
        return 3; // 0 = Bild, 1 = "Neues Bild hinzufuegen", 2 = Folder
    }

    /**
     * listSubfolders
     * Hier werden uebergebene Ordner auf Unterordner durchsucht. Fehlt der Ordner, wird er angelegt.
     * @param root Ordner der auf Unterordner durchsucht werden soll.
     * @return Liste von Unterordnern des uebergebenen Ordners.
     */
    public static ArrayList listSubfolders(String root) {

        // Looks only one level deep: nested directories and plain files are not listed.
        ArrayList subFolders = new ArrayList();
        File rootDir = new File(root);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // Checked again because mkdirs can fail; in that case the result is an empty list.
        if (rootDir.exists()) {
            File[] files = rootDir.listFiles();
            // listFiles returns null when the directory cannot be read, which also yields an empty
            // list.
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        subFolders.add(file.getPath());
                    }
                }
            }
        }
        return subFolders;
    }

    /**
     * getView
     * Setzt ein View fuer das GridView passend zu View Mode und Selektionsmodus.
     * @param position Position des Items im GridView
     * @param view Wiederverwendbares View oder null
     * @return Gibt ein View zurueck
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {

        // Has two branches: images and the add tile (height 0) get a freshly inflated view every
        // call, while folders reuse the passed view and its tagged holder. Each branch then
        // applies edit mode, selection mode and focus dimming.
        final List items = this.items;
        final LayoutInflater inflater = this.inflater;

        if (((Item) items.get(position)).height == 0) { // Bild oder "Neues Bild hinzufuegen"
            final List images = this.images;
            int type = getItemViewType(position);
            View itemView;
            // Type 0 is a photo tile, type 1 the add tile; any other type in this branch returns
            // null.
            if (type != 0) {
                if (type != 1) {
                    return null;
                }
                itemView = inflater.inflate(R.layout.new_image_gridview_item, viewGroup, false);
            } else {
                itemView = inflater.inflate(R.layout.photo_grid_item, viewGroup, false);
            }
            // For images width indexes the images list, so the bitmap and path come from images,
            // not from the item itself.
            int imageIndex = ((Item) items.get(position)).width;
            if (type == 1) { // Neues Bild hinzufuegen
                ImageView newImageView = (ImageView) itemView.findViewById(R.id.gridview_item_new_image);
                ((LinearLayout) itemView.findViewById(R.id.new_image_gridview_item_bg_dimmer))
                        .setVisibility(focusedPosition == -1 ? View.GONE : View.VISIBLE);
                return itemView;
            }

            ItemViewHolder2 holder = new ItemViewHolder2();
            holder.imageView = (ImageView) itemView.findViewById(R.id.photo_grid_item_image);
            holder.clickZone = itemView.findViewById(R.id.clickableZone);
            if ((ImageView) holder.imageView != null && images != null
                    && ((Photo) images.get(imageIndex)).bitmap != null) {
                ((ImageView) holder.imageView).setImageBitmap(((Photo) images.get(imageIndex)).bitmap);
            }
            holder.dimmerLayout = (LinearLayout) itemView.findViewById(R.id.photo_grid_item_bg_dimmer);
            holder.checkBox = (CheckBox) itemView.findViewById(R.id.photo_grid_item_checkbox);
            holder.deleteButton = (ImageButton) itemView.findViewById(R.id.photo_grid_item_inedit_delete_button);
            holder.renameButton = (ImageButton) itemView.findViewById(R.id.photo_grid_item_inedit_rename_button);

            // Edit mode puts the checkbox at the bottom left and shows rename and delete; the
            // check state follows selectedPaths, which is keyed by image path rather than grid
            // position.
            if (editMode) {
                holder.checkBox.setButtonDrawable(R.drawable.checkbox_selector);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);

                final RelativeLayout.LayoutParams checkLayout = (RelativeLayout.LayoutParams) holder.checkBox.getLayoutParams();
                checkLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                checkLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.photo_grid_item);
                // Margins are 4 dp converted by getSpacingPx, for example 8 px at density 2.
                checkLayout.setMargins(getSpacingPx(), 0, 0, getSpacingPx());
                holder.checkBox.setLayoutParams(checkLayout);
                holder.checkBox.setGravity(Gravity.BOTTOM);
                holder.clickZone.setVisibility(View.VISIBLE);
                ((ImageButton) holder.deleteButton).setVisibility(View.VISIBLE);
                ((ImageButton) holder.renameButton).setVisibility(View.VISIBLE);

                if (selectedPaths.contains(((Photo) images.get(imageIndex)).path)) {
                    holder.checkBox.setChecked(true);
                }
                //Inedit-Buttons setzen: 0 = Bild umbenennen, 1 = Bild loeschen
                ((ImageButton) holder.renameButton).setOnClickListener(new ClickHandler(this, position, 0));
                ((ImageButton) holder.deleteButton).setOnClickListener(new ClickHandler(this, position, 1));
                // Edit mode passes the image index and code 0, while selection mode below passes
                // the grid position and code 1.
                holder.clickZone.setOnClickListener(new CheckClickListener(this, holder, imageIndex, 0));
            } else if (selectionMode) {
                holder.checkBox.setButtonDrawable(R.drawable.checkbox_selector_with_unselected_state);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkedPositions.contains(position));

                final RelativeLayout.LayoutParams checkLayout = (RelativeLayout.LayoutParams) holder.checkBox.getLayoutParams();
                // The bottom rule is removed with 0 before the top rule is added, since both
                // cannot apply at once.
                checkLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                checkLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                checkLayout.setMargins(getSpacingPx(), getSpacingPx(), 0, 0);
                holder.checkBox.setLayoutParams(checkLayout);
                holder.checkBox.setGravity(Gravity.TOP | Gravity.LEFT);
                holder.clickZone.setVisibility(View.VISIBLE);
                holder.clickZone.setOnClickListener(new CheckClickListener(this, holder, position, 1));
            } else {
                holder.checkBox.setButtonDrawable(R.drawable.checkbox_selector_tr);
                holder.checkBox.setVisibility(View.GONE);
                holder.clickZone.setOnClickListener(null);
                holder.clickZone.setVisibility(View.GONE);
            }

            if (!editMode) {
                ((ImageButton) holder.deleteButton).setVisibility(View.GONE);
                ((ImageButton) holder.renameButton).setVisibility(View.GONE);
                int focused = focusedPosition;
                // Dims every tile except the focused one while a focus is set. With
                // focusedPosition 3, position 5 is dimmed and 3 is not; with -1 nothing is dimmed.
                if (position != focused && focused != -1) {
                    ((LinearLayout) holder.dimmerLayout).setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout) holder.dimmerLayout).setVisibility(View.GONE);
                }
                if (!checkedPositions.isEmpty() && checkedPositions.contains(position)) {
                    holder.checkBox.setChecked(true);
                    return itemView;
                }
                holder.checkBox.setChecked(false);
            }
            return itemView;
        }

        // Ordner
        int folderIndex = ((Item) items.get(position)).width;
        // The folder's image paths feed the preview view; dummy only gives toArray a correctly
        // sized String array to fill.
        ArrayList filePaths = AppLogger.listImagesIn((String) folderPaths.get(folderIndex));
        String[] dummy = new String[filePaths.size()];
        int type = getItemViewType(position);
        ItemViewHolder2 holder;

        // A recycled view brings its holder via the tag, so the holder's fields are re-looked up
        // below for each bind.
        if (view == null) {
            holder = new ItemViewHolder2();
            if (type == 2) {
                view = inflater.inflate(R.layout.folder_gridview_item, viewGroup, false);
            }
            if (view != null) {
                view.setTag(holder);
            }
        } else {
            holder = (ItemViewHolder2) view.getTag();
        }

        if (view != null && type == 2) {
            ImageView folderImageView = (ImageView) view.findViewById(R.id.folder_gridview_item_image);
            ((FolderPreviewView) view.findViewById(R.id.folder_gridview_item_folder_preview_view))
                    .setImagePaths((String[]) filePaths.toArray(dummy));
            holder.nameView = (TextView) view.findViewById(R.id.folder_gridview_item_name);
            holder.dimmerLayout = (LinearLayout) view.findViewById(R.id.folder_gridview_item_bg_dimmer);
            holder.checkBox = (CheckBox) view.findViewById(R.id.folder_gridview_item_checkbox);
            //Standard Buttons im EditMode
            holder.deleteButton = (ImageButton) view.findViewById(R.id.photo_grid_item_inedit_delete_button);

            holder.renameButton = (ImageButton) view.findViewById(R.id.photo_grid_item_inedit_rename_button);
            holder.renameButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            if(editMode){
                //Renamebutton
                holder.renameButton.setVisibility(View.VISIBLE);
                //Deletebutton
                holder.deleteButton.setVisibility(View.VISIBLE);
                //Inedit-Buttons setzen: 2 = Ordner umbenennen, 3 = Ordner loeschen
                holder.renameButton.setOnClickListener(new ClickHandler(this, position, 2));
                holder.deleteButton.setOnClickListener(new ClickHandler(this, position, 3));
            }
            // Shows the path relative to the root: with rootPath "/a/b/" the folder "/a/b/Trip"
            // shows "Trip".
            holder.nameView.setText(((String) folderPaths.get(folderIndex)).replace(rootPath, ""));
            int focused = focusedPosition;
            if (position != focused && focused != -1) {
                holder.dimmerLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dimmerLayout.setVisibility(View.GONE);
            }
            if (selectionMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked so restoring the state on a
                // recycled view does not fire the listener bound to its previous position.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(checkedPositions.contains(position));
                holder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this, position));
                return view;
            }
            holder.checkBox.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Converts 4 dp to pixels with the current display density and truncates, so density 1.5 gives
     * 6 px.
     */
    public final int getSpacingPx(){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
    }

    /**
     * deleteImage
     * Loescht das an der uebergebenen Position befindliche Bild und passt die Liste an.
     * @param position Position des zu loeschenden Bildes
     */
    public final void deleteImage(int position, boolean includingHashData) {
        // Resolves the photo through width, so position must be an image item. Deletes the image
        // with its related files, then the json and toolbox siblings, and finally drops it from
        // the lists.
        int index = ((Item) items.get(position)).width;
        String path = ((Photo) images.get(index)).path;
        File filesDir = context.getExternalFilesDir(null);
        File imgFile = new  File(path);
        if(imgFile.exists()){
            AppLogger.deleteImageFiles(filesDir, path, includingHashData);
            imgFile.delete();
        }

        // also delete json file if exists:
        String replaced = path.replace(".jpg", ".json");
        if (includingHashData) {
            replaced = replaced.replace(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOCUMENTS);
        }
        File jsonFile = new File(replaced);
        if (jsonFile.exists()) {
            jsonFile.delete();
        }

        // delete toolbox file if exists:
        File toolboxFile = new File(path.replace(".jpg", "_toolbox.jpg"));
        if(toolboxFile.exists()) {
            toolboxFile.delete();
        }

        selectedPaths.remove(path);
        // Removing from images shifts the indexes of later photos, so refreshItems must follow to
        // rebuild the width values in items.
        images.remove(index);
        refreshItems();
    }

    /**
     * deleteFolder
     * Loescht den an der uebergebenen Position befindlichen Ordner mit all seinen Inhalten und passt die Liste an.
     * @param position Position des zu loeschenden Ordners
     */
    public final void deleteFolder(ItemListener folderDeleteCallback, int position, boolean deleteImagesAndHashData) {
        //Index der loeschen Liste passend zu folderPaths entnehmen.
        int index = ((Item) items.get(position)).width;
        // Zu loeschender Ordner.
        String mFolderPath = (String) folderPaths.get(index);
        //Ordner samt Inhalt loeschen.
        File filesDir = context.getExternalFilesDir(null);
        // The folder's contents are handed to FolderDeleteTask, which reports to the given
        // callback.
        new FolderDeleteTask(folderDeleteCallback, mFolderPath, deleteImagesAndHashData, filesDir).start();
        // The path leaves folderPaths right after the task is started, so the grid stops listing
        // the folder at once.
        folderPaths.remove(mFolderPath);
        refreshItems();
    }

    /**
     * renameFolder
     * Benennt den Ordner an der uebergebenen Position um.
     * @param newName Neuer Pfad des Ordners
     * @param position Position des umzubenennenden Ordners
     */
    public final boolean renameFolder(String newName, int position, boolean includingHashData) {
        // Index der Liste passend zu folderPaths entnehmen.
        int index = ((Item) items.get(position)).width;
        // Umzubenennender Ordner.
        String mFolderPath = (String) folderPaths.get(index);
        File mRootPath = new File(mFolderPath);
        File mNewName = new File(newName);
        //Ordner samt Inhalt umbenennen.
        if (mRootPath.renameTo(mNewName)) {
            folderPaths.remove(folderPaths.get(((Item)items.get(position)).width));
            folderPaths.add(newName);
            refreshItems();
            if (includingHashData) {
                // The hash data folder mirrors the image folder with Pictures replaced by
                // Documents in both old and new paths; this second rename does not affect the
                // returned value.
                String hashPath = mFolderPath.replace(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOCUMENTS);
                String hashNewPath = newName.replace(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOCUMENTS);
                new File(hashPath).renameTo(new File(hashNewPath));
            }
            return true;
        }
        return false;
    }

    /**
     * Clears focus, so the next getView calls undim every tile, and drops any pending reset.
     */
    public final void resetFocus() {
        focusedPosition = -1;
        resetPending = false;
    }

    /**
     * getImagePath
     * @param position Position an welcher sich der Pfad des Bildes befindet auf welches man nun zugreifen will
     * @return Pfad des Bildes
     */
    public final String getImagePath(int position) {
        // Only valid for image positions; for a folder width indexes folderPaths, not images.
        return ((Photo) images.get(((Item) items.get(position)).width)).path;
    }

    public final String getItemPath(int position){
        // Folders return their directory path; images return the toolboxPath of their Photo.
        if(((Item) items.get(position)).height == 2) {
            return ((Item)items.get(position)).path;
        }
        else{
            return ((Item)items.get(position)).folderInfo.toolboxPath;
        }

    }

    public final String getFolderPath(int position){
        if(((Item) items.get(position)).height != 2) {
            return null;
        }
        else {
            return ((Item) items.get(position)).path;
        }
    }

    public final Photo getImageAt(int position){
        if(isImage(position)) {
            return ((Item) items.get(position)).folderInfo;
        }
        return null;
    }

    public final boolean isImage(int position){
        // Positions outside items count as images, so callers iterating stored positions treat
        // stale ones as single images.
        if(position < 0 || position >= items.size()) {
            return true;
        }
        else{
            return ((Item)items.get(position)).height == 0;
        }
    }

    public final void reloadFolders() {
        // Rescans the root and rebuilds items; subfolders added or removed on disk since
        // construction appear or disappear here.
        this.folderPaths = listSubfolders(this.rootPath);
        this.refreshItems();
    }

    /**
     * refreshItems
     * Aktualisiert das Gridview
     */
    public final void refreshItems() {
        // Rebuilds items: images first, then folders, each entry keeping its source index in
        // width. Modes 0 and 2 sort the source lists before building; modes 1 and 3 sort the
        // merged list after. In a FolderBrowser with mode 0 or 1 it stops after the images, so no
        // folders are listed there.
        final List images = this.images;
        final List items = this.items;
        items.clear();

        try {
            if (viewMode == 0 || viewMode == 2) {
                sortItems(viewMode);
            }
            for (int i = 0; i < images.size(); i++) {
                Item item = new Item();
                item.folderInfo = (Photo) images.get(i);
                item.path = null;
                item.height = 0;
                item.width = i;
                // dateModified is captured once here and later used by mode 3 sorting; a missing
                // file gets the current time.
                item.dateModified = getModifiedTime(((Photo) images.get(i)).path);
                items.add(item);
            }
            if (context instanceof FolderBrowser && (viewMode == 0 || viewMode == 1)) {
                // Im FolderBrowser wird Modus 1 durch Modus 3 ersetzt
                if (viewMode == 1) {
                    // The stored mode also changes, because sortItems writes its argument back
                    // into viewMode.
                    viewMode = 3;
                }
                sortItems(viewMode);
                notifyDataSetChanged();
                return;
            }
            if (this.folderPaths == null) {
                if (viewMode == 1 || viewMode == 3) {
                    sortItems(viewMode);
                }
                notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < folderPaths.size(); i++) {
                Item item = new Item();
                item.folderInfo = null;
                item.path = (String) folderPaths.get(i);
                item.height = 2;
                item.width = i;
                item.dateModified = getModifiedTime((String) folderPaths.get(i));
                items.add(item);
            }
            if (viewMode == 1 || viewMode == 3) {
                sortItems(viewMode);
            }

            notifyDataSetChanged();
            Timber.d("Prepared image");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing path reports the current time, so in the ascending date sorts such entries land
     * after every existing file.
     */
    public static long getModifiedTime(final String path) {
        final File file = new File(path);
        if(!file.exists()) return System.currentTimeMillis();
        return file.lastModified();
    }

    /**
     * Turns grid positions into image file paths; folder positions are skipped, and each position
     * must be a valid index into items.
     */
    public final ArrayList getSelectedImagePaths(ArrayList selectedPositions) {
        ArrayList out = new ArrayList();
        for (Integer i : (ArrayList<Integer>)selectedPositions) {
            if (isImage(i)) {
                out.add(((Photo) images.get(((Item) items.get(i)).width)).path);
            }
        }
        return out;
    }

    /**
     * getFilesInSelectedFolders
     * @return Alle Dateipfade in den selektierten Ordnern
     */
    public final ArrayList getFilesInSelectedFolders(ArrayList selectedItems) {
        ArrayList out = new ArrayList();
        for (Integer i : (ArrayList<Integer>)selectedItems) {
            if (!isImage(i)) {
                // get all files in folder
                String folder = (String) folderPaths.get(((Item)items.get(i)).width);
                File dir = new File(folder);
                if(dir.exists()){
                    File[] files = dir.listFiles(new JpgFilter(0));
                    for (File file: files) {
                        out.add(file.getPath());
                    }
                }
            }
        }
        return out;
    }

    public final void clearCheckedPositions() {
        checkedPositions.clear();
    }

    /**
     * Moves every image in selectedPaths to destination, then removes the same images from images,
     * clears the edit selection and rebuilds the grid. Paths that match no photo are skipped in
     * both loops.
     */
    public final void moveSelectedTo(Context context, String destination) {
        for (int i = 0; i < selectedPaths.size(); i++) {
            try {
                Photo img = findImage((String) selectedPaths.get(i));
                if (img != null) {
                    AppLogger.moveImage(context, img, destination);
                }
            } catch (IndexOutOfBoundsException e) {
                Timber.e("Error moving image to folder %s: %s", destination, e.getMessage());
            }
        }
        for (int i = 0; i < selectedPaths.size(); i++) {
            Photo img = findImage((String) selectedPaths.get(i));
            if (img != null) {
                images.remove(img);
            }
        }
        selectedPaths.clear();
        refreshItems();
    }

    /**
     * Linear search for the first photo whose path equals imagePath exactly; returns null when
     * none matches.
     */
    public final Photo findImage(String imagePath) {
        for (int i = 0; i < images.size(); i++) {
            if (((Photo) images.get(i)).path.compareTo(imagePath) == 0) {
                return (Photo) images.get(i);
            }
        }
        return null;
    }

    /**
     * Restores an adapter from a saved snapshot, taking the listener explicitly instead of casting
     * the context. The snapshot's lists are assigned by reference, so adapter and snapshot share
     * them. The sort mode is not restored from the snapshot but read again from the activity's
     * static setting, and items is rebuilt by refreshItems.
     */
    public ImageGridAdapter(AppCompatActivity context, SelectionCountListener listener, StateSnapshot snapshot) {
        viewMode = 0;
        resetPending = false;
        selectionMode = false;
        editMode = false;
        focusedPosition = -1;
        checkedPositions = new ArrayList();
        selectedPaths = new ArrayList();
        items = new ArrayList();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        selectionMode = snapshot.selectionMode;
        editMode = snapshot.editMode;
        focusedPosition = snapshot.focusedPosition;
        images = snapshot.images;
        checkedPositions = snapshot.checkedPositions;
        selectedPaths = snapshot.selectedPaths;
        this.context = context;
        resetPending = snapshot.resetPending;
        rootPath = snapshot.rootPath;
        folderPaths = snapshot.folderPaths;
        if (context instanceof FolderBrowser) {
            viewMode = FolderBrowser.sortOrder;
        } else {
            boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
            viewMode = isTablet ? TabletMeasuringCamera.sortPosition : MeasuringCamera.sortMode;
        }
        pickerCallback = snapshot.listener;
        refreshItems();
    }

    /**
     * Exchange sort in ascending order, quadratic in list size. The images and items loops start
     * at 1 so the add tile stays first, while folderPaths is sorted from 0. Only the lists named
     * by the mode are touched.
     */
    public final void sortItems(int mode) {
        final List images = this.images;
        final List items = this.items;
        viewMode = mode;
        switch (mode) { //Sorting the Items in ascending order.
            // Alphabetic sorting of the images and of the folders, each list on its own.
            case 0:
                for (int i = 1; i < images.size(); i++) {
                    for (int j = i + 1; j < images.size(); j++) {
                        Photo x = (Photo) images.get(i);
                        Photo y = (Photo) images.get(j);
                        // Compares the value getPathPart(1) returns for each photo, ignoring case.
                        if (x.getPathPart(1).compareToIgnoreCase(y.getPathPart(1)) > 0) {
                            Photo temp = (Photo) images.get(i);
                            images.set(i, images.get(j));
                            images.set(j, temp);
                        }
                    }
                }
                if(this.folderPaths != null) {
                    for (int i = 0; i < folderPaths.size(); i++) {
                        for (int j = i + 1; j < folderPaths.size(); j++) {
                            String x = (String) folderPaths.get(i);
                            // Folders compare by the name after the last slash, so "/x/Beta" sorts
                            // after "/y/alpha" regardless of parent.
                            x = x.substring(x.lastIndexOf("/") + 1);
                            String y = (String) folderPaths.get(j);
                            y = y.substring(y.lastIndexOf("/") + 1);
                            if (x.compareToIgnoreCase(y) > 0) {
                                String temp = (String) folderPaths.get(i);
                                folderPaths.set(i, folderPaths.get(j));
                                folderPaths.set(j, temp);
                            }
                        }
                    }
                }
                break;
            // Alphabetic sorting of all folders & images in the same list.
            case 1:
                for (int j = 1; j < items.size(); j++) {
                    for (int k = j + 1; k < items.size(); k++) {
                        Item x = (Item) items.get(j);
                        Item y = (Item) items.get(k);
                        String xName;
                        String yName;
                        // Mixed sort needs a name per kind: folders use the last path segment,
                        // images their getPathPart(1) value.
                        if(x.height == 2){
                            xName = x.path;
                            xName = xName.substring(xName.lastIndexOf("/")+1);
                        }
                        else {
                            xName = x.folderInfo.getPathPart(1);
                        }
                        if(y.height == 2){
                            yName = y.path;
                            yName = yName.substring(yName.lastIndexOf("/")+1);
                        }
                        else{
                            yName = y.folderInfo.getPathPart(1);
                        }
                        if (xName.compareToIgnoreCase(yName) > 0) {
                            Item temp = (Item) items.get(j);
                            items.set(j, items.get(k));
                            items.set(k, temp);
                        }
                    }
                }
                break;
            // Sorting of the images by modification date
            case 2:
                for (int i = 1; i < images.size(); i++) {
                    for (int j = i + 1; j < images.size(); j++) {
                        Photo x = (Photo) images.get(i);
                        Photo y = (Photo) images.get(j);
                        // Images compare by the modification time of their toolboxPath, not of the
                        // main image file.
                        if (getModifiedTime(x.toolboxPath) > getModifiedTime(y.toolboxPath)) {
                            Photo temp = (Photo) images.get(i);
                            images.set(i, images.get(j));
                            images.set(j, temp);
                        }
                    }
                }
                // also sort directories
                if (this.folderPaths != null) {
                    for (int i = 0; i < folderPaths.size(); i++) {
                        for (int j = i + 1; j < folderPaths.size(); j++) {
                            if (getModifiedTime((String) folderPaths.get(i)) > getModifiedTime((String) folderPaths.get(j))) {
                                String temp = (String) folderPaths.get(i);
                                folderPaths.set(i, folderPaths.get(j));
                                folderPaths.set(j, temp);
                            }
                        }
                    }
                }
                break;
            // Sorting of all items in the same list by modification date
            case 3:
                // Uses the dateModified captured by refreshItems. Dates 300, 100, 200 at positions
                // 1 to 3 become 100, 300, 200 after the first pass and 100, 200, 300 after the
                // second.
                for (int j = 1; j < items.size(); j++) {
                    for (int k = j + 1; k < items.size(); k++) {
                        Item x = (Item) items.get(j);
                        Item y = (Item) items.get(k);
                        if (x.dateModified > y.dateModified) {
                            Item temp = (Item) items.get(j);
                            items.set(j, items.get(k));
                            items.set(k, temp);
                        }
                    }
                }
                break;
            // Modes other than 0 to 3 still set viewMode but leave every list as it is.
            default:
            // other modes leave the order unchanged
            break;
        }
    }
}
