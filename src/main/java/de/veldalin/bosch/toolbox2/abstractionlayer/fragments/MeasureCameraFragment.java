/*
 * Lets the user tick image folders and captured JPEG files in a list, and exports the ticked
 * entries to one JSON file at the external storage root. The export holds four preference flags,
 * and each image as URL-safe Base64 with the measure annotations read from the matching ".json"
 * file next to it. readSettingsJSON parses a JSON string of the same shape, recreates the folders
 * and writes the images back to disk. The list's checkboxes fill selectedItems, which
 * writeSettingsJSON later reads, so the view must be built and items ticked before an export has
 * anything to write.
 */
package de.veldalin.bosch.toolbox2.abstractionlayer.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.Arc;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.Line;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.Measure;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.PinAudio;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.PinText;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.PinVideo;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeasureCameraFragment extends AbstractionModelFragment {
	/**
	 * Shared instance handed out by newInstance, so selectedItems and folderList persist between
	 * uses of the fragment.
	 */
	private static MeasureCameraFragment myFragment = null;
	private ArrayList<String> folderList = null;
	private ArrayAdapter<String> listAdapter = null;
	/**
	 * Full path strings taken from the row checkbox tags; each is either a ".jpg" file or a
	 * folder, and writeSettingsJSON expands folders into their images.
	 */
	private ArrayList<String> selectedItems = new ArrayList<String>();

	/**
	 * Returns a singleton instance of the MeasureCameraFragment
	 * 
	 * @return the shared MeasureCameraFragment instance
	 */
	public static MeasureCameraFragment newInstance() {
		// Only the first call creates the fragment; every later call returns that same object.
		if (myFragment == null) {
			myFragment = new MeasureCameraFragment();
		}
		return myFragment;
	}

	/**
	 * Retrieves the applications root directory located at the external
	 * storage.
	 * 
	 * @param context
	 * @return the external storage root directory of the current Toolbox
	 *         application.
	 */
	public static String getExternalStorageAppRootDir(Context context) {
		// The result is the external storage root followed by the application label string, with
		// no trailing separator.
		return Environment.getExternalStorageDirectory() + File.separator
				+ context.getString(context.getApplicationInfo().labelRes);
	}

	/**
	 * Retrieves the path of the given subfolder inside the measuring camera
	 * folder.
	 * <p>
	 * <b>Note:</b> A ".nomedia" file is created in the application root
	 * directory if it does not exist yet.
	 * </p>
	 * 
	 * @param context
	 * 
	 * @param name
	 *            name of the subfolder.
	 * @return the path of the subfolder
	 */
	public static String getExternalStorageDir(Context context, String name) {
		String subApp = context.getString(R.string.measuring_camera_folder);
		String rootPath = getExternalStorageAppRootDir(context);

		// A ".nomedia" file in the root keeps the Android media scanner from indexing the app's
		// images; if creating it fails, this is only printed and the path is still returned.
		File noMedia = new File(rootPath + File.separator + ".nomedia");
		if (!noMedia.exists()) {
			try {
				// The root directory may not exist yet, and createNewFile needs an existing
				// parent, so the parents are created first.
				noMedia.getParentFile().mkdirs();
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Yields root/measuring-camera-folder/name; the subfolder itself is not created here.
		return rootPath + File.separator + subApp + File.separator + name;
	}

	/**
	 * Returns the full paths of the direct subdirectories of the image-folders directory, creating
	 * that directory when it is missing; plain files are skipped.
	 */
	private ArrayList<String> getPaths() {
		String path = getExternalStorageDir(getContext(),
				getString(R.string.image_folders)) + File.separator;
		Log.e("TAG", "Dir Path = " + path);
		ArrayList<String> paths = new ArrayList<String>();
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		if (f.exists()) {
			File[] files = f.listFiles();
			// listFiles returns null on an I/O error or if the path is not a directory, which
			// leaves the list empty.
			if (files != null)
				for (File inFile : files) {
					if (inFile.isDirectory()) {
						paths.add(inFile.getPath());
					}
				}
		} else {
			// Null tells the caller the directory could not be created; onCreateView replaces it
			// with an empty list.
			paths = null;
		}

		return paths;

	}

	@Override
	public void readSettingsJSON() {
		// TODO : Read the JSON then create the saved folders listed on it and
		// write
		// the corresponding data. in case the the folder exists, overwrite the
		// data
		String jsonString = "herewillbejsondata";
		String path = getExternalStorageDir(getContext(),
				getString(R.string.image_folders)) + File.separator;
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		
		try {
			JSONObject reader = new JSONObject(jsonString);
			// The four flags are required: getBoolean throws if a key is missing or not boolean,
			// which aborts the import before any entry is processed.
			reader.getBoolean("savegallery");
			reader.getBoolean("showhelp");
			reader.getBoolean("showtutorial");
			reader.getBoolean("warningmessage");
			
			JSONArray items = reader.getJSONArray("MeasureCamera");
			for (int i = 0; i < items.length(); i++) {
				JSONObject obj = items.getJSONObject(i);
				String imageType = obj.getString("type");
				
				// Entries of type "folder" only create the directory named by "filename"; every
				// other type is treated as an image stored under its "folder" key.
				if (imageType.compareTo("folder") == 0) {
					String filename = path + File.separator + obj.getString("filename");
					File folderPath = new File(filename);
					if (!folderPath.exists()) {
						folderPath.mkdirs();						
					}
						
				}
				else {
					// The target subfolder is created before any image is written, because
					// writeBytes2Disk cannot create parent directories.
					File folderPath = new File(path + File.separator + obj.getString("folder"));
					if (!folderPath.exists()) {
						folderPath.mkdirs();
					}
						
					
					// JPEG data is written back unchanged as folder/filename.jpg, the reverse of
					// what writeSettingsJSON produced.
					if (imageType.compareTo("jpg") == 0) {						
						byte[] imageByteArray = Base64.decode(obj.getString("imagedata"), Base64.URL_SAFE);
						writeBytes2Disk(
								imageByteArray,
								path + File.separator
										+ obj.getString("folder")
										+ File.separator
										+ obj.getString("filename") + "."
										+ imageType);
					} else {
						// Any other type is decoded to a Bitmap and re-encoded as JPEG at quality
						// 10; data that does not decode leaves the bitmap null and writes no file.
						byte[] imageByteArray = Base64.decode(obj.getString("imagedata"), Base64.URL_SAFE);
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								imageByteArray, 0, imageByteArray.length);

						if (bitmap != null) {
							ByteArrayOutputStream os = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 10, os);
							byte[] array = os.toByteArray();
							writeBytes2Disk(
									array,
									path + File.separator
											+ obj.getString("folder")
											+ File.separator
											+ obj.getString("filename") + ".jpg");
						}
					}
					//Here write the json measure file
					writeMeasureJSON(obj, path + File.separator
							+ obj.getString("folder")
							+ File.separator
							+ obj.getString("filename") + ".json");
				}

			}
		} catch (JSONException e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds a measure object from the entry's "measurejson": title, lines, arcs and texts are
	 * copied, while each audio and video pin is cut down to x and y. An entry exported without a
	 * measure has no "measurejson", so the lookup throws and the error is only logged.
	 */
	private void writeMeasureJSON(JSONObject parent, String destination) {
		try {
			JSONObject measure = parent.getJSONObject("measurejson");
			JSONObject obj = new JSONObject();
			obj.put("title", measure.getString("title"));
			obj.put("lines", measure.getJSONArray("lines"));
			obj.put("arcs", measure.getJSONArray("arcs"));
			obj.put("texts", measure.getJSONArray("texts"));
			
			JSONArray audioArray = measure.getJSONArray("audios");
			JSONArray newAudioArray = new JSONArray();
			// Only the pin coordinates are carried over; filename and media data fields are
			// dropped.
			for (int i=0;i<audioArray.length();i++) {
				JSONObject newObj = new JSONObject();				
				JSONObject source = audioArray.getJSONObject(i);
				newObj.put("x", source.get("x"));
				newObj.put("y", source.get("y"));				
				
				newAudioArray.put(newObj);
			}
			obj.put("audios", newAudioArray);
			JSONArray videoArray = measure.getJSONArray("videos");
			JSONArray newVideoArray = new JSONArray();
			for (int i=0;i<videoArray.length();i++) {
				JSONObject newObj = new JSONObject();				
				JSONObject source = videoArray.getJSONObject(i);
				newObj.put("x", source.get("x"));
				newObj.put("y", source.get("y"));				
				
				newVideoArray.put(newObj);
			}
			obj.put("videos", newVideoArray);
		} catch (JSONException e) {
			Log.e("ERROR", "Value = " + e.toString());
		}
	}

	/**
	 * Serialises a Measure with the same keys writeMeasureJSON reads: lines, arcs and text pins
	 * via their own getJson, and audio and video pins built here from x, y, a filename and a data
	 * field.
	 */
	private JSONObject getJsonFromMeasure(Measure measure) {
		JSONObject obj = new JSONObject();
		JSONArray lineArray = new JSONArray();
		for (Line line : measure.getLines()) {
			lineArray.put(line.getJson());
		}

		JSONArray arcArray = new JSONArray();
		for (Arc arc : measure.getArcs()) {
			arcArray.put(arc.getJson());
		}

		JSONArray textArray = new JSONArray();
		for (PinText pin : measure.getTextPins()) {
			textArray.put(pin.getJson());
		}

		JSONArray audioArray = new JSONArray();
		for (PinAudio pin : measure.getAudioPins()) {
			JSONObject audioObj = new JSONObject();
			try {
				audioObj.put("x", pin.getX());
				audioObj.put("y", pin.getY());
				// The audio pin URI string is reduced to its last path segment.
				audioObj.put("filename",getFileName(pin.getUri()));
				encodeFileBase64(pin.getUri());
				audioObj.put("audioData", "herewillbeaudiodata");
			} catch (JSONException e) {
			}
			audioArray.put(audioObj);
		}

		JSONArray videoArray = new JSONArray();
		for (PinVideo pin : measure.getVideoPins()) {
			JSONObject videoObj = new JSONObject();
			try {
				videoObj.put("x", pin.getX());
				videoObj.put("y", pin.getY());
				// The video URI is first resolved to a filesystem path, through MediaStore for
				// content URIs, before its last segment is taken.
				String videoFilename = getFilenameFromURI(Uri.parse(pin.getUri()));
				videoObj.put("filename",getFileName(videoFilename));
				
				encodeFileBase64(videoFilename);
				videoObj.put("videodata", "herewillbevideodata");
				

			} catch (JSONException e) {
			}
			videoArray.put(videoObj);
		}
		try {
			obj.put("title", measure.getTitle());
			obj.put("lines", lineArray);
			obj.put("arcs", arcArray);
			obj.put("texts", textArray);
			obj.put("audios", audioArray);
			obj.put("videos", videoArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Keeps the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg"; with no '/' lastIndexOf
	 * is -1, so the whole string comes back.
	 */
	private String getFileName(String fileName) {
		return fileName.substring(fileName.lastIndexOf("/")+1, fileName.length());
	}
	/**
	 * Overwrites the destination and returns true only when both write and close succeed; a
	 * missing parent directory gives FileNotFoundException and false.
	 */
	private boolean writeBytes2Disk(byte[] array, String destination) {
		boolean result = false;
		FileOutputStream imageOutFile = null;
		try {
			imageOutFile = new FileOutputStream(destination);
			imageOutFile.write(array);
			imageOutFile.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream when write threw before the close in the try block was reached.
			if (imageOutFile != null) {
				try {
					imageOutFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Reads the whole file into memory in 8 KB chunks and returns it as Base64, or null if the
	 * file cannot be opened or read.
	 */
	private String encodeFileBase64(String filename) {
		String s = null;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filename);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return s;
		}
		byte[] buffer = new byte[8192];
		int bytesRead;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return s;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// URL_SAFE uses '-' and '_' in place of '+' and '/'; readSettingsJSON decodes with the
		// same flag.
		s = Base64.encodeToString(output.toByteArray(), Base64.URL_SAFE);
		return s;
	}

	@Override
	public void writeSettingsJSON() {
		// A selected ".jpg" is exported directly; a folder is replaced by its image paths, or kept
		// as a folder entry when it has none, so empty folders are still recreated on import.
		ArrayList<String> jsonitems = new ArrayList<String>();
		for (int i = 0; i < selectedItems.size(); i++) {
			if (isImage(selectedItems.get(i)))
				jsonitems.add(selectedItems.get(i));
			else {
				ArrayList<String> imagePaths = (ArrayList<String>) ImageHelper
						.getImagePathsFromDirectory(selectedItems.get(i));
				if (imagePaths != null && imagePaths.size() > 0)
					jsonitems.addAll(imagePaths);
				else
					jsonitems.add(selectedItems.get(i));
			}
		}

		// With nothing to export, only a toast is shown and no file is written.
		if (jsonitems.size() == 0) {
			Toast.makeText(getContext(), "No items has been selected",
					Toast.LENGTH_SHORT).show();
		} else {
			JSONObject jsonObj = new JSONObject();
			try {
				// Export time in epoch milliseconds; readSettingsJSON does not read it.
				jsonObj.put("Date", new Date().getTime());
				SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(getContext());
				
				// Preferences that were never set are exported as true.
				boolean savegallery = prefs.getBoolean(getString(R.string.key_save_photos_local_gallery), true);
				boolean showhelp = prefs.getBoolean(getString(R.string.key_notepad_tips), true);
				boolean showtutorial = prefs.getBoolean(getString(R.string.key_app_start_info), true);
				boolean warningmessage = prefs.getBoolean(getString(R.string.key_stop_measure_warning), true);
				
				jsonObj.put("savegallery", savegallery);
				jsonObj.put("showhelp", showhelp);
				jsonObj.put("showtutorial", showtutorial);
				jsonObj.put("warningmessage", warningmessage);
				
				JSONArray jsonArr = new JSONArray();
				for (int i = 0; i < jsonitems.size(); i++) {
					JSONObject pnObj = new JSONObject();

					String str = jsonitems.get(i);

					if (isImage(jsonitems.get(i))) {
						String filename = getFileName(str);
						String imageType = "jpg";
						String imagedata = encodeFileBase64(jsonitems.get(i));
						// The folder name is the image's parent directory's last segment:
						// "/x/Images/Kitchen/p1.jpg" gives "/x/Images/Kitchen", then "Kitchen",
						// and the filename becomes "p1".
						String imagefolder = str.substring(0,str.lastIndexOf("/"));
						imagefolder = imagefolder.substring(imagefolder.lastIndexOf("/")+1);
						pnObj.put("filename", filename.replace(".jpg", ""));
						pnObj.put("folder", imagefolder);
						pnObj.put("type", imageType);
						// If the image could not be read, imagedata is null and org.json's put
						// drops the key instead of storing it.
						pnObj.put("imagedata", imagedata);
						// The measure is read from the ".json" file beside the image; without one,
						// getMeasure returns null and "measurejson" is omitted.
						String jsonPath = str.replace(".jpg", ".json");
						Measure measure =getMeasure(jsonPath); 
						if (measure != null)
							pnObj.put("measurejson", getJsonFromMeasure(measure));
					} else {
						String imageType = "folder";
						String filename = getFileName(str);
						pnObj.put("filename", filename);
						pnObj.put("type", imageType);
					}
					jsonArr.put(pnObj);
				}
				jsonObj.put("MeasureCamera", jsonArr);
				String json = jsonObj.toString();
				// The export always goes to one fixed file at the external storage root, replacing
				// any earlier export.
				File f = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/measure.json");
				// On a write error the method returns after its error toast, skipping the success
				// messages.
				try {
					FileWriter fos = new FileWriter(f);
					StringReader sr = new StringReader(json);
					char[] buffer = new char[4096];
					int read;
					while ((read = sr.read(buffer)) != -1)
						fos.write(buffer, 0, read);
					fos.close();
					sr.close();
				} catch (IOException e) {
					Log.e("ERROR", "JSON Writer error = " + e.toString()); 
					Toast.makeText(getContext(), "JSON could not be written",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Shown only when writing succeeded.
				Toast.makeText(
						getContext(),
						"JSON Created at: "
								+ Environment.getExternalStorageDirectory()
										.getAbsolutePath() + "/measure.json",
						Toast.LENGTH_SHORT).show();
				Log.e("Measure", "JSON Created at: "
						+ Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/measure.json");

			} catch (JSONException e) {
				Log.e("ERROR", "Error : " + e.toString());
			}
		}
	}

	/**
	 * Reads the whole file as text using the platform default charset and hands it to
	 * Measure.load. Any failure, including a missing file or bad content, is logged and gives
	 * null.
	 */
	private Measure getMeasure(String jsonFile) {
		Measure measure = null;
		FileInputStream fis = null;

		try {
			// Open file
			fis = new FileInputStream(jsonFile);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, read);
			}
			fis.close();
			baos.close();

			// Load Measure from source
			String json = baos.toString();

			// Get stored measure representation
			measure = Measure.load(json);
			return measure;
		} catch (Exception e) {
			Log.e("MeasureJSONWriter",
					"Cannot create measured image:\n\t" + e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private boolean isImage(String filename) {
		String extension = "";
		// The extension is everything after the last '.', so "/a/b.jpg" gives "jpg"; with no dot
		// the whole path is compared. The test is case-sensitive, so ".JPG" does not match.
		extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
		return (extension.compareTo("jpg") == 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.abstraction_layer_mainsettings,
				container, false);
		// The list shows image-folder subdirectories first, then the captured images appended
		// after them.
		folderList = getPaths();
		if (folderList == null) {
			Log.e("TAG", "Folder list is null");
			folderList = new ArrayList<String>();
		} else if (folderList.size() == 0)
			Log.e("TAG", "Folder list is empty");
		ArrayList<String> imagePaths = (ArrayList<String>) ImageHelper.getImagePathsFromDirectory(getExternalStorageDir(getActivity(), getActivity().getResources().getString(R.string.captured_images)));
		folderList.addAll(imagePaths);

		// Rows are backed by folderList, and each row's checkbox writes into selectedItems.
		listAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.pridalor_layout_listview, folderList) {
			/*
			 * (non-Javadoc)
			 * 
			 * @see android.widget.BaseAdapter#getView(int, android.view.View,
			 * android.view.ViewGroup)
			 */
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getBaseContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);

				// A fresh row is inflated for every position, so its checked state is restored
				// from selectedItems below.
				View rowView = inflater.inflate(
						R.layout.abstraction_layer_mainsettings_list_layout, parent,
						false);

				CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.check);
				// The full path is stored as the tag so the listener can tell which item changed.
				checkbox.setTag(folderList.get(position));

				// The state is restored before the listener is attached, so this setChecked does
				// not fire it and add the path a second time.
				if (selectedItems.contains(folderList.get(position)))
					checkbox.setChecked(true);
				checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						String str = buttonView.getTag().toString();
						// Checking adds the path, and so does an uncheck for a path not in the
						// list; otherwise the first matching occurrence is removed.
						if (isChecked || !selectedItems.contains(str)) {
							selectedItems.add(str);
						} else {
							if (selectedItems.contains(str))
								selectedItems.remove(str);
						}

					}
				});

				TextView itemDesc = (TextView) rowView
						.findViewById(R.id.itemDesc);
				// Only the last path segment is shown, e.g. "p1.jpg" or "Kitchen".
				itemDesc.setText(folderList.get(position).substring(
						folderList.get(position).lastIndexOf("/") + 1));

				TextView itemInfo = (TextView) rowView
						.findViewById(R.id.itemInfo);
				itemInfo.setText("");
				itemInfo.setVisibility(View.GONE);

				ImageView logo = (ImageView) rowView.findViewById(R.id.logo);
				// JPEG entries get a thumbnail loaded off the UI thread; folders get a fixed icon.
				if (isImage(folderList.get(position)))
					new ImagePreviewThread(folderList.get(position), logo)
							.execute();
				else
					logo.setImageResource(R.drawable.selector_vector_camera_folder);

				logo.setVisibility(View.VISIBLE);

				return rowView;
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.widget.BaseAdapter#getDropDownView(int,
			 * android.view.View, android.view.ViewGroup)
			 */
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {

				View v = super.getDropDownView(position, convertView, parent);
				return v;
			}

		};
		ListView listItems = (ListView) rootView.findViewById(R.id.listItems);
		listAdapter.setDropDownViewResource(R.layout.abstraction_layer_mainsettings_list_layout);
		listItems.setAdapter(listAdapter);
		return rootView;
	}

	/**
	 * Decodes one image file in doInBackground and sets it on the ImageView in onPostExecute,
	 * which runs on the UI thread. A missing file or failed decode leaves the view unchanged and
	 * logs an error.
	 */
	public class ImagePreviewThread extends AsyncTask<Void, Void, Bitmap> {

		private ImageView imageView;
		private String loadImg;

		/**
		 * Creates a new ImagePreviewThread to load an image preview
		 * 
		 * @param loadImg
		 *            path of the image to load
		 * @param imageView
		 *            view that shows the loaded preview
		 */
		public ImagePreviewThread(String loadImg, ImageView imageView) {
			this.imageView = imageView;
			this.loadImg = loadImg;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bmImg = null;
			File file = new File(this.loadImg);
			if (file.exists()) {
				bmImg = decodeFile(file);
			}
			return bmImg;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(Result)
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (null != bitmap) {
				imageView.setImageBitmap(bitmap);
			} else
				Log.e("DOWNLOAD", "No valid Bitmap was retrieved");
		}

	}

	/**
	 * The first pass with inJustDecodeBounds reads only the image size; the second pass decodes
	 * the pixels, and an inSampleSize below 1 is treated as 1, so the image is decoded at full
	 * resolution. Returns null on an I/O error or when memory runs out.
	 */
	public static Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = 0;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (b != null) {
				b.recycle();
				b = null;
			}
		}
		return b;
	}
	  public String getFilenameFromURI(Uri uri) {
	        String result = null;
	        if ("content".equals(uri.getScheme())) {
	            String[] proj = { MediaStore.Images.Media.DATA };
	            Cursor cursor = getContext().getContentResolver().query(uri, proj, null, null, null);
	            if (cursor != null) {
	                try {
	                    if (cursor.moveToFirst()) {
	                        result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
	                    }
	                } finally {
	                    // The cursor is closed even if reading the column throws.
	                    cursor.close();
	                }
	            }
	        }
	        if (result == null) {
	            result = uri.getPath();
	        }
	        return result;
	    }
}
