/*
 * Lists the subdirectories of a base folder as items of a grid or list view, with a "new folder"
 * label at position 0 when the grid shows it. getPaths scans the folder, sorts by name or by
 * last-modified time according to a static sort-menu value on the phone or tablet screen class,
 * and inserts the label. addFolder, renameFolder, deleteFolder, setFolderPaths and resetSortType
 * edit or rebuild that one list and notify the view, and getView draws each position from it plus
 * shared flags for dimming and export mode. In export mode checked positions collect in
 * exportFoldersPositions, which the two URI methods turn into file URIs for measured images and
 * their note files. SavedState captures the flags and list references so an adapter can be rebuilt
 * without rescanning.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.Measure;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.PinAudio;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.PinText;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.RecordedImage;
import de.veldalin.bosch.toolbox2.measuringcamera.listener.EditFolderListener;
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
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class MeasuringCameraFoldersGridAdapter extends BaseAdapter implements Serializable{

	/**
	 * When true, getView hides the delete and rename buttons and the checkbox on folder tiles;
	 * only the six-argument constructor sets it.
	 */
	private boolean disableMarks = false;
	/**
	 * dim all items except the one at the given position
	 */
	public void dimmUnselectedItems(int position){
		// getView leaves undimmed only the tile whose position equals selectedItem, so position 3
		// keeps tiles 1, 2, 4 and onward dimmed; the dimmed flag separately dims the new-folder
		// tile.
		this.selectedItem = position;
		dimmed = true;
		notifyDataSetChanged();
	}

	/**
	 * remove the dimming from the items
	 */
	public void reverseDimming(){
		// No notifyDataSetChanged call follows, so visible tiles lose their dimming only when the
		// view next redraws.
		this.selectedItem = -1;
		dimmed  = false;
	}
	/**
	 * Restores from a snapshot without rescanning the folder: paths and exportFoldersPositions are
	 * the same list objects the snapshot holds. disableMarks stays false, and sortType is read
	 * again from the current menu value.
	 */
	public MeasuringCameraFoldersGridAdapter(Context context, EditFolderListener listener, ExportDataUpdate exportDataUpdate, SavedState adapterState) {
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListener = listener;
		this.exportDataUpdate = exportDataUpdate;
		
		this.selectedItem = adapterState.selectedItem;
		this.isItemInEditMode = adapterState.isItemInEditMode;
		this.isInExportMode = adapterState.isInExportMode;
		this.isGrid = adapterState.isGrid;
		this.dimmed = adapterState.dimmed;
		this.showNewFolder = adapterState.showNewFolder;
		this.mPath = adapterState.mPath;
		this.paths = adapterState.paths;
		
		// The isTablet resource decides which screen class supplies the current sort-menu value.
		if (this.mContext.getResources().getBoolean(R.bool.isTablet)) {
			this.sortType = TabletMeasuringCamera.sortTypeMenu;
		} else {
			this.sortType = MeasuringCamera.sortTypeMenu;
		}
		
		this.exportFoldersPositions = adapterState.exportFoldersPositions;
	}

	/**
	 * mPath gets a trailing separator so getView can strip it from full paths, e.g. base
	 * "/x/photos" and item "/x/photos/Site A" shows "Site A".
	 */
	public MeasuringCameraFoldersGridAdapter(Context context,EditFolderListener listener,String path, boolean isGrid, boolean showNewFolder) {
		mContext = context;
		this.mListener = listener;
		this.mPath = path+File.separator;
		this.isGrid = isGrid;
		this.showNewFolder = showNewFolder;
		// isGrid, showNewFolder and mContext must be set before this call, because getPaths reads
		// them to pick the sort and decide whether to insert the label.
		paths = getPaths(path);
		if (this.mContext.getResources().getBoolean(R.bool.isTablet)) {
			this.sortType = TabletMeasuringCamera.sortTypeMenu;
		} else {
			this.sortType = MeasuringCamera.sortTypeMenu;
		}
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Export count updates reach the context only when it implements ExportDataUpdate;
		// otherwise the field is null.
		exportDataUpdate = (context instanceof ExportDataUpdate) ? (ExportDataUpdate) context : null;
	}

	public MeasuringCameraFoldersGridAdapter(Context context,EditFolderListener listener,String path, boolean isGrid, boolean showNewFolder, boolean disableMarks) {
		mContext = context;
		this.mListener = listener;
		this.mPath = path+File.separator;
		this.isGrid = isGrid;
		this.showNewFolder = showNewFolder;
		this.disableMarks = disableMarks;
		paths = getPaths(path);
		if (this.mContext.getResources().getBoolean(R.bool.isTablet)) {
			this.sortType = TabletMeasuringCamera.sortTypeMenu;
		} else {
			this.sortType = MeasuringCamera.sortTypeMenu;
		}
		for(int i=0;i<paths.size();i++){
			Log.e("MCFGA", "Path "+i+" = "+paths.get(i));
		}
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		exportDataUpdate = (context instanceof ExportDataUpdate) ? (ExportDataUpdate) context : null;
	}

	public MeasuringCameraFoldersGridAdapter(Context context,EditFolderListener listener,String path, boolean isGrid) {
		// Delegates with showNewFolder true, so a grid built this way always starts with the label
		// tile.
		this(context,listener,path,isGrid,true);
	}
	
	public SavedState saveState(){
		return new SavedState(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// paths is null when getPaths could not create the folder; the view then shows no items.
		return paths == null ? 0 : paths.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public String getItem(int position) {
		// In a grid with the label shown, position 0 returns the label string rather than a
		// directory path.
		return paths.get(position);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * These values match the case labels 0, 1 and 2 in getView's switches.
	 */
	private static final int TYPE_FOLDER = 0;
	private static final int TYPE_NEW_FOLDER = 1;
	private static final int TYPE_FOLDER_PREVIEW = 2;

	@Override
	public int getItemViewType(int position) {
		// In a grid with the label, position 0 gives TYPE_NEW_FOLDER and positions 1 to size-1
		// give TYPE_FOLDER; in list mode every position gives TYPE_FOLDER_PREVIEW.
		return (position == 0 && isGrid && showNewFolder) ? TYPE_NEW_FOLDER : ((position < paths.size() && isGrid) ? TYPE_FOLDER : (!isGrid ? TYPE_FOLDER_PREVIEW : -1));
	}

	@Override
	public int getViewTypeCount() {
		// Three types let recycling hand getView only convertViews inflated from the layout for
		// the same type.
		return 3;
	}
	
	public void setFolderPaths() {
		// Full rescan: picks up folders changed on disk and the current sort choice, and re-adds
		// the label.
		paths = getPaths(mPath);
		notifyDataSetChanged();
	}

	public void addFolder(String folderPath) {
		// The new-folder label is taken out before sorting so it is not ordered among real paths.
		// It is put back at position 0 afterwards when the grid shows it.
		paths.removeAll(Collections.singleton(this.mContext.getResources().getString(R.string.new_folder)));
		paths.add((folderPath));
		// The sort choice is read again so a change in the menu since construction applies to the
		// new order.
		if (this.mContext.getResources().getBoolean(R.bool.isTablet)) {
			sortType = TabletMeasuringCamera.sortTypeMenu;
		} else {
			sortType = MeasuringCamera.sortTypeMenu;
		}
		// Values 0 and 1 select case-insensitive name order; any other value sorts by modification
		// time, the same rule getPaths uses.
		if (sortType != 0 && sortType != 1) {
			this.sortChronologic(paths);
		} else {
			this.sortAlphaBetic(paths);
		}

		// Same condition as in getPaths and getItemViewType, so position 0 is the label exactly
		// when the grid shows it.
		if (isGrid && showNewFolder) {
		paths.add(
				0, 
				this.mContext.getResources().getString(R.string.new_folder)
		);
		}
		Log.e("MCFGA","Called addFolder");
		notifyDataSetChanged();
	}
	
	public void setItemInEditMode(boolean isInEditMode){
		this.isItemInEditMode = isInEditMode;
		notifyDataSetChanged();
	}

	public boolean isInExportMode() {
		return isInExportMode;
	}

	public void setInExportMode(boolean isInExportMode) {
		this.isInExportMode = isInExportMode;
		// Turning export mode off leaves exportFoldersPositions as it is;
		// clearExportfoldersPositioins empties it separately.
		notifyDataSetChanged();
	}

	/**
	 * The list changes only after renameTo succeeds. addFolder then re-sorts and puts the
	 * new-folder label back at 0 when shown. On failure it returns false and the list is untouched.
	 */
	public boolean renameFolder(int fromDirectory, String newFolderPath) {
		boolean res = false;
		// fromDirectory is a list position, so with the label shown the first real folder is at 1.
		File oldFolder = new File(paths.get(fromDirectory));
		File newFolder = new File(newFolderPath);
		if (oldFolder.renameTo(newFolder)) {
			// Removes by value, i.e. the first entry equal to the old path string.
			paths.remove(paths.get(fromDirectory)); // removes from the current
													// list
			addFolder(newFolderPath);
			res = true;
		}
		return res;
	}

	public boolean checkExistingFolders(String folderPath) {
		// The comparison is exact and case-sensitive, so folderPath must be a full path in the
		// form getPaths builds from the base folder.
		boolean exist = false;

		for (String s : paths) {
			if (s.equals(folderPath)) {
				exist = true;
				break;
			}
		}

		return exist;
	}

	public void deleteFolder(int position) {
		// The directory is deleted on disk before its entry leaves the list, then the view is
		// refreshed.
		DirectoryHelper.deleteDirectory(
				null, 
				paths.get(position)
		);
		paths.remove(paths.get(position));
		notifyDataSetChanged();
	}

	/**
	 * get paths of the subfolders of the folder NB: sorting the paths is done after retrieval
	 * 
	 * @param path
	 *            the path of the folder
	 */
	private List<String> getPaths(String path) {
		// Collects only direct subdirectories, not files or deeper levels; listFiles returns null
		// when the path is not a readable directory, leaving the list empty.
		List<String> paths = new ArrayList<String>();
		final File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		// Checked again after mkdirs: if the folder still does not exist the result is null, which
		// getCount turns into zero items.
		if (f.exists()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (File inFile : files) {
					if (inFile.isDirectory())
						paths.add(inFile.getPath());
				}
			}
			if (this.mContext.getResources().getBoolean(R.bool.isTablet)) {
				sortType = TabletMeasuringCamera.sortTypeMenu;
			} else {
				sortType = MeasuringCamera.sortTypeMenu;
			}
			if (sortType != 0 && sortType != 1) {
				sortChronologic(paths);
			} else {
				sortAlphaBetic(paths);
			}

			if (isGrid && showNewFolder) {
				paths.add(
						0, 
						this.mContext.getResources().getString(R.string.new_folder)
				);
			}
		} else {
			paths = null;
		}
		return paths;
	}

	public void resetSortType() {
		// The list is cleared before the rescan; any SavedState taken earlier holds this same list
		// object and is emptied too.
		paths.clear();
		paths = getPaths(mPath);
		notifyDataSetChanged();
	}

	private Context mContext;
	private LayoutInflater mInflater;

	private EditFolderListener mListener;
	private ExportDataUpdate exportDataUpdate;

	/**
	 * -1 means no tile is selected, so getView dims none.
	 */
	private int selectedItem = -1;
	private boolean isItemInEditMode = false;
	private boolean isInExportMode = false;
	private boolean isGrid = false;
	private boolean dimmed = false;
	private boolean showNewFolder = false;

	private String mPath;
	/**
	 * Full directory paths in display order, with the label at 0 in a grid that shows it; every
	 * position used by getView, rename, delete and export refers to this order.
	 */
	private List<String> paths;
	
	/**
	 * 0 or 1 means alphabetical order, any other value chronological.
	 */
	private int sortType;

	/**
	 * Keeps references to the adapter's lists rather than copies; context, listeners, disableMarks
	 * and sortType are not stored.
	 */
	public static class SavedState{
		
		public SavedState(MeasuringCameraFoldersGridAdapter adapter){
			this.selectedItem = adapter.selectedItem;
			this.isItemInEditMode = adapter.isItemInEditMode;
			this.isInExportMode = adapter.isInExportMode;
			this.isGrid = adapter.isGrid;
			this.dimmed = adapter.dimmed;
			this.showNewFolder = adapter.showNewFolder;
			this.mPath = adapter.mPath;
			this.paths = adapter.paths;
			this.exportFoldersPositions = adapter.exportFoldersPositions;
		}
		
		int selectedItem;
		boolean isItemInEditMode;
		boolean isInExportMode;
		boolean isGrid;
		boolean dimmed;
		boolean showNewFolder;
		String mPath;
		List<String> paths;
		ArrayList<Integer> exportFoldersPositions;
	}
	
	/**
	 * Positions of checked folders in paths; entries are Integer, so removal goes through
	 * Integer.valueOf to remove by value instead of by index.
	 */
	private ArrayList<Integer> exportFoldersPositions = new ArrayList<Integer>();
	public ArrayList<Integer> getExportFoldersPositions() { return exportFoldersPositions; }	
	public void clearExportfoldersPositioins() { exportFoldersPositions.clear(); }
		
	public ArrayList<Uri> getImageUrisForGalleryFromExportFolderPositions(Context context, ArrayList<Integer> exportFoldersPositions) {
		// Returns only files ending in SUFFIX_MEASURED, folder by folder in the order of the given
		// positions, without note files.
		ArrayList<Uri> imageUrisForExport = new ArrayList<Uri>();

		for (Integer i : exportFoldersPositions) {
			String path = paths.get(i);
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
				}
			}
		}

		return imageUrisForExport;
	}
	
	/**
	 * Get all measured images and corresponding audio and text pin files as Uris for import into other gallery apps
	 * and return them as list.
	 * 
	 * @param context Context.
	 * @param exportFoldersPositions Positions of folders that (user has chosen) to be exported.
	 * @return List of Uris for audio, text and image files.
	 */
	public ArrayList<Uri> getImageUrisFromExportFolderPositions(
			Context context,
			ArrayList<Integer> exportFoldersPositions) {
		
		// Like the gallery variant, but each measured image's URI is followed by URIs for files
		// created from its audio and text pins.
		ArrayList<Uri> imageUrisForExport = new ArrayList<Uri>();

		for (Integer i : exportFoldersPositions) {
			String path = paths.get(i);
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
					
					// Add corresponding audio and text pins for exchange.
					try {
						// The sidecar path swaps the measured suffix for the JSON suffix; if it is
						// missing or any read or write fails, the catch ends pin handling for this
						// image only, and its image URI is already in the list.
						File fJson = new File(image.getPath().replace(ImageHelper.SUFFIX_MEASURED, ImageHelper.SUFFIX_JSON));
					    FileInputStream fis = new FileInputStream(fJson);
					    ByteArrayOutputStream baos = new ByteArrayOutputStream();
					    byte[] buffer = new byte[4096];
					    int read;
					    try {
					    // Reads the whole sidecar in 4096-byte chunks; the finally block closes
					    // the stream even when a read fails.
					    while ((read = fis.read(buffer)) != -1) {
					    	baos.write(buffer, 0, read);
					    }
					    } finally {
					    fis.close();
					    }
					    baos.close();
						
					    // Load Measure object from the json file stored next to the image.
						Measure measure = Measure.load(baos.toString());
						// Audio copies are numbered per image from 1 with two digits, so the first
						// becomes "01-audio_note_" plus the cleaned image name plus the source
						// file's extension.
						int j = 1;
						
						// Add audio pins for exchange. Each recording is copied next to the original
						// under a numbered name derived from the image.
						for (PinAudio pin : measure.getAudioPins()) {
							String[] proj = { MediaStore.Images.Media.DATA };
							// The pin's URI is resolved to a file path through the DATA column; a
							// null or empty cursor skips the pin without advancing j.
							Cursor cursor = context.getContentResolver().query(Uri.parse(pin.getUri()), proj, null, null, null);
							if (cursor != null) {
							    try {
							    if (cursor.moveToFirst()) {
							        String audioPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							        
							        File src = new File(audioPath);
							        // The copy lands in the audio file's own directory, not the
							        // image's folder; the extension is everything from the last
							        // '.' of the source path.
							        File dest = new File(src.getParent() + File.separator + String.format("%02d-audio_note_%s", j, RecordedImage.getCleanName(image.getName())) + audioPath.substring(audioPath.lastIndexOf('.')));
							        // FileUtils.copyFile overwrites an existing file of that name,
							        // so repeated exports reuse the same numbered copies.
							        FileUtils.copyFile(src, dest);
							        Uri u = Uri.fromFile(dest);
							        
							        imageUrisForExport.add(u);
							        j++;
							    }
							    } finally {
							    cursor.close();
							    }
							}
						}
						
						int j1 = 1;
						// Add text pins for exchange. A text file is created for each pin in the image's folder.
						for (PinText pin : measure.getTextPins()) {
							// The folder keeps its trailing '/', so the note file name is appended
							// directly.
							String folder = image.getPath().substring(0, image.getPath().lastIndexOf('/') + 1);
					        // The second text pin of an image gives "02-text_note_" plus the
					        // cleaned image name plus ".txt".
					        File textPinFile = new File(folder + String.format("%02d-text_note_%s", j1, RecordedImage.getCleanName(image.getName())) + ".txt");
					        FileWriter fw = new FileWriter(textPinFile);
					        // A pin with empty text still produces an empty file whose URI is
					        // added.
					        if (!TextUtils.isEmpty(pin.getText()))
					        	fw.write(pin.getText().replace(System.getProperty("line.separator", "\n"), "\r\n"));
					        fw.close();
					        Uri u = Uri.fromFile(textPinFile);
					        
					        imageUrisForExport.add(u);
					        j1++;
						}					    
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					}
				}
			}
		}

		return imageUrisForExport;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FolderPreviewHolder folderPreviewHolder = null;
		ViewHolder holder;
		// The image list is read from disk on every call, before the view type is known.
		ArrayList<String> imagePaths = (ArrayList<String>) ImageHelper.getImagePathsFromDirectory(paths.get(position));
		String[] strArray = new String[imagePaths.size()];

		int type = getItemViewType(position);

		// A fresh ViewHolder is created and set as the tag for every type; its fields are looked
		// up again in the bind switch on each call rather than cached.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 0: // folder grid view item
				convertView = mInflater.inflate(R.layout.folder_gridview_item,
						parent, false);
				break;

			case 1: // new folder button grid view item
				convertView = mInflater.inflate(
						R.layout.new_folder_gridview_item, parent, false);
				break;

			case 2: // Folder preview for list view item
				folderPreviewHolder = new FolderPreviewHolder();
				convertView = mInflater.inflate(R.layout.folder_preview_layout,
						parent, false);
				break;
			default:
				break;
			}

			// Every inflated view gets a ViewHolder tag, so the cast below works for recycled
			// views of any type.
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (type) {

		case 0: // folder grid view item
			holder.image = (ImageView) convertView
					.findViewById(R.id.folder_gridview_item_image);

			holder.folderPreview = (FolderPreviewView) convertView
					.findViewById(R.id.folder_gridview_item_folder_preview_view);

			holder.folderPreview.setImagePaths(imagePaths.toArray(strArray));

			holder.text = (TextView) convertView
					.findViewById(R.id.folder_gridview_item_name);
			holder.dimmer = (LinearLayout) convertView
					.findViewById(R.id.folder_gridview_item_bg_dimmer);
			holder.box = (CheckBox) convertView
					.findViewById(R.id.folder_gridview_item_checkbox);
			
			// Stripping mPath leaves only the folder name.
			holder.text.setText(paths.get(position).replace(mPath, ""));
			
			// No dimming when nothing is selected or when this tile is the selected one.
			if (position == selectedItem || selectedItem == -1)
				holder.dimmer.setVisibility(View.GONE);
			else
				holder.dimmer.setVisibility(View.VISIBLE);

			if (isInExportMode) {
				holder.box.setVisibility(View.VISIBLE);
				// The listener is removed before setChecked so restoring a recycled checkbox does
				// not fire the listener of the position it showed before and alter the export
				// list.
				holder.box.setOnCheckedChangeListener(null);
				holder.box.setChecked(exportFoldersPositions.contains(position));
				holder.box
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// The contains checks keep each position at most once, and every
								// change reports the new count.
								if (isChecked && !exportFoldersPositions.contains(position)) {
									exportFoldersPositions.add(position);
								} else if (!isChecked	&& exportFoldersPositions.contains(position)) {
									exportFoldersPositions.remove(Integer.valueOf(position));
								}
								exportDataUpdate.updateExportItemsCount(exportFoldersPositions.size());
							}
						});
			} else {
				holder.box.setVisibility(View.GONE);
			}

			// Runs after the export block, so it hides the checkbox even in export mode.
			if (disableMarks) {
				convertView.findViewById(R.id.photo_grid_item_inedit_delete_button).setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.photo_grid_item_inedit_rename_button).setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.folder_gridview_item_checkbox).setVisibility(View.INVISIBLE);
			}
			
			break;

		case 1: // new folder button grid view item
			LinearLayout newDimmer = (LinearLayout) convertView
					.findViewById(R.id.new_folder_gridview_item_bg_dimmer);

			ImageView image = (ImageView) convertView
					.findViewById(R.id.folder_gridview_item_image);

			TextView newFolderText = (TextView) convertView
					.findViewById(R.id.folder_gridview_item_name);

			// When dimmed, the label text is left as it was on this view.
			if (dimmed)
				newDimmer.setVisibility(View.VISIBLE);
			else{
				newFolderText.setVisibility(View.VISIBLE);
				newFolderText.setText(R.string.new_folder);
				newDimmer.setVisibility(View.GONE);
				
			}
			
			// Export mode hides both the icon and the label on the new-folder tile.
			if(isInExportMode){
				image.setVisibility(View.GONE);
				newFolderText.setVisibility(View.GONE);
			} else {
				image.setVisibility(View.VISIBLE);
			}
			break;
			
		case 2: // Folder preview for list view item
			// The holder is only non-null when this call inflated the view; a recycled view gets a
			// new one each time.
			if (folderPreviewHolder == null) {
				folderPreviewHolder = new FolderPreviewHolder();
			}
			folderPreviewHolder.folderName = (TextView) convertView
					.findViewById(R.id.folder_preview_item_name);

			folderPreviewHolder.folderName.setText(paths.get(position).replace(mPath, ""));

			folderPreviewHolder.folderPreview = (FolderPreviewView) convertView
					.findViewById(R.id.folder_preview_view);

			folderPreviewHolder.folderPreview.setImagePaths(imagePaths
					.toArray(strArray));
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	static class FolderPreviewHolder {
		TextView folderName;
		FolderPreviewView folderPreview;

	}

	static class ViewHolder {
		ImageView image;
		TextView text;
		LinearLayout dimmer;
		CheckBox box;
		FolderPreviewView folderPreview;
	}

	/**
	 * get last modified date of a folder
	 */
	long getFileCreationDate(String filePath) {

		// File.lastModified returns 0 for a path that does not exist, so such entries sort first
		// chronologically.
		File file = new File(filePath);

		if (file == null)
			return System.currentTimeMillis();
		else
			return file.lastModified();
	}

	/**
	 * sorts paths in memory according to the last modified date
	 */
	
	 private void sortChronologic(List<String> paths) {
		// Exchange sort, oldest first, reading two modification times per comparison: times 30,
		// 10, 20 become 10, 30, 20 at i=0, then 10, 20, 30 at i=1.
		if (paths != null) {
			for (int i = 0; i < paths.size(); i++) {
				for (int j = i + 1; j < paths.size(); j++) {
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
	 * sorts paths in memory alphabetically, ignoring case
	 */
	
	private void sortAlphaBetic(List<String> paths) {
		// Compares full paths, which share the base folder prefix, so the order follows the folder
		// names: "/b/apple" comes before "/b/Banana".
		if (paths != null) {
			for (int i = 0; i < paths.size(); i++) {
				for (int j = i + 1; j < paths.size(); j++) {
					String s1 = paths.get(i); 
					String s2 = paths.get(j);
					if (s1.compareToIgnoreCase(s2) > 0) {
						String temp = paths.get(i);
						paths.set(i, paths.get(j));
						paths.set(j, temp);
					}
				}
			}
		}
	}
}
