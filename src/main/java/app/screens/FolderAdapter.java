/*
 * Backs two RecyclerView lists, chosen by the constructor: a radio list of label strings with one
 * row checked, and a gallery folder list. The folder constructor scans a directory for sub
 * folders, sorts them by name or by modification time, and puts a new-folder label at the head, so
 * position 0 is never a real folder. Folder binding reads its labels, path prefix and selected
 * index through the adapter stored in the holder. It marks the selected row with full alpha and
 * shows previews for folders that hold images. The fields base, items and host are typed Object
 * and read differently in each mode.
 */
package app.screens;

import app.common.RadioItemViewHolder;
import app.logging.AppLogger;
import app.imagegrid.FolderViewHolder;
import app.imagegrid.OnFolderSelectedListener;
import util.Strings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.view.FolderPreviewView;

import java.io.File;
import java.util.ArrayList;

/**
 * Mode 0 lists the entries of the tutorial country selection, mode 1 the folders of the measuring camera gallery.
 */
public final class FolderAdapter extends RecyclerView.Adapter {
    /**
     * 0 for the label constructor, 1 for the folder constructor; the other methods treat mode 1 as
     * their default branch.
     */
    public final int mode;
    // Context in mode 0, folder path prefix in mode 1
    public Object base;
    /**
     * String[] of labels in mode 0; in mode 1 an ArrayList of full folder paths with the
     * new-folder label at index 0.
     */
    public Object items;
    /**
     * Row drawn checked in mode 0, or at full alpha in mode 1.
     */
    public int selectedIndex;
    /**
     * In mode 1 this is the selection listener, which must also be an AppCompatActivity or the
     * constructor throws ClassCastException.
     */
    public Object host;

    public FolderAdapter(Context context, String[] labels, int selectedIndex, Object host) {
        mode = 0;
        this.base = context;
        this.items = labels;
        this.selectedIndex = selectedIndex;
        this.host = host;
    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case 0:
                return ((Object[]) items).length;
            default:
                // An unset folder list counts as empty.
                if (items == null) {
                    return 0;
                } else {
                    return ((ArrayList) items).size();
                }
        }
    }

    @Override
    public long getItemId(final int position) {
        switch (mode) {
            // Every folder row reports the same id, 0.
            case 1:
                return 0;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (mode) {
            case 0:
                RadioItemViewHolder itemHolder = (RadioItemViewHolder) holder;
                // Only the row equal to selectedIndex is checked, so after changing selectedIndex
                // the old row needs a rebind to be cleared.
                itemHolder.radioButton.setChecked(position == selectedIndex);
                itemHolder.title.setText(((String[]) items)[position]);
                return;
            default:
                FolderViewHolder folderHolder = (FolderViewHolder) holder;
                String file = (String) ((ArrayList) items).get(position);
                View itemLayout = folderHolder.itemLayout;
                FolderPreviewView previewView = folderHolder.previewView;
                ArrayList folderList = (ArrayList) folderHolder.adapter.items;

                // The full path is kept on the holder and as the view tag; the name set here is
                // replaced by the shortened label below.
                folderHolder.selectedFolder = file;
                folderHolder.itemView.setTag(file);
                folderHolder.nameView.setText(folderHolder.selectedFolder);

                // Label, alpha and icon follow the bound position and the list of the adapter that
                // created the holder.
                final int viewPosition = position;
                // Position 0 shows the new-folder label as it is; other rows drop the base prefix,
                // e.g. base "/pics/" turns "/pics/Site A" into "Site A".
                final String folder = viewPosition == 0 ? (String) folderList.get(0) : ((String) folderList.get(viewPosition)).replace((String) folderHolder.adapter.base, "");
                folderHolder.nameView.setText(folder);
                if (viewPosition == folderHolder.adapter.selectedIndex) {
                    itemLayout.setAlpha(1.0f);
                } else {
                    itemLayout.setAlpha(0.5f);
                }
                // Row 0 gets the new-folder icon, all other rows the folder icon.
                final Drawable icon = folderHolder.itemView.getContext().getDrawable(viewPosition == 0 ? R.drawable.vector_new_folder : R.drawable.vector_folder);
                folderHolder.icon.setImageDrawable(icon);
                // The preview is hidden first so a recycled holder does not keep another folder's
                // images; it is shown again only for a real folder with at least one image.
                previewView.setVisibility(View.GONE);
                if (viewPosition != 0) {
                    final ArrayList files = AppLogger.listImagesIn(folderHolder.selectedFolder);
                    if (!files.isEmpty()) {
                        previewView.setVisibility(View.VISIBLE);
                        previewView.setImagePaths((String[]) files.toArray(new String[files.size()]));
                    }
                }
                return;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int position) {
        switch (mode) {
            case 0:
                // Mode 0 inflates with the Context held in base, mode 1 with the parent's context.
                View itemView = LayoutInflater.from((Context) base).inflate(R.layout.tutorial_country_select_item_list, viewGroup, false);
                return new RadioItemViewHolder(this, itemView);
            default:
                View folderView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_item_folder, viewGroup, false);
                return new FolderViewHolder(this, folderView);
        }
    }

    /**
     * Constructor.
     *
     * @param activity       Activity whose resources decide the sort order and the new folder label.
     * @param dir            Directory whose sub folders are listed; created if missing.
     * @param listener       Folder selection callback.
     * @param selectedFolder Path of the folder to mark as selected.
     */
    public FolderAdapter(@NonNull final AppCompatActivity activity, @NonNull final String dir, @NonNull final OnFolderSelectedListener listener, String selectedFolder) {
        mode = 1;
        final ArrayList list = new ArrayList<String>();
        // If creation fails, exists() stays false and items stays an empty list, without even the
        // new-folder entry.
        final File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        if (directory.exists()) {
            // listFiles returns null on an I/O error; the list then holds only the new-folder
            // label.
            File[] arrFiles = directory.listFiles();
            if (arrFiles != null) {
                for (File file : arrFiles) {
                    if (file.isDirectory()) {
                        list.add(file.getPath());
                    }
                }
            }
            // The sort mode comes from a static on the tablet or phone camera screen, chosen by
            // the isTablet resource.
            int sortMode;
            if (activity.getResources().getBoolean(R.bool.isTablet)) {
                sortMode = TabletMeasuringCamera.sortPosition;
            } else {
                sortMode = MeasuringCamera.sortMode;
            }
            // Modes 0 and 1 both sort full paths ascending, ignoring case, e.g. "/p/b", "/p/A"
            // becomes "/p/A", "/p/b"; any other mode sorts by lastModified, oldest first. Both are
            // exchange sorts with O(n²) comparisons.
            if (sortMode == 0 || sortMode == 1) {
                for (int number = 0; number < list.size(); number++) {
                    for (int i = number + 1; i < list.size(); i++) {
                        if (((String) list.get(number)).compareToIgnoreCase((String) list.get(i)) > 0) {
                            String tmp = (String) list.get(number);
                            list.set(number, list.get(i));
                            list.set(i, tmp);
                        }
                    }
                }
            } else {
                for (int number = 0; number < list.size(); number++) {
                    for (int i = number + 1; i < list.size(); i++) {
                        if (new File((String) list.get(number)).lastModified() > new File((String) list.get(i)).lastModified()) {
                            String tmp = (String) list.get(number);
                            list.set(number, list.get(i));
                            list.set(i, tmp);
                        }
                    }
                }
            }
            // Inserted after sorting so it stays at position 0 under either order.
            list.add(0, activity.getResources().getString(R.string.new_folder));
        }
        items = list;
        // Prefix with a trailing separator, e.g. "/pics" becomes "/pics/", removed from labels
        // when binding.
        base = Strings.builder(dir).append(File.separator).toString();
        host = (AppCompatActivity) listener;
        // The selected path is matched against the full paths; a missing or null path selects 0,
        // the new-folder entry.
        selectedIndex = list.contains(selectedFolder) ? list.indexOf(selectedFolder) : 0;
    }
}
