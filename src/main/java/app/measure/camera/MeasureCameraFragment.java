/*
 * Lists image folders and captured images from the app's external files directory, and exports
 * chosen entries to measure.json or rebuilds folders and images from that format. onCreateView
 * scans the image folder root, fills imageFolders and hands it to a SettingsListAdapter.
 * writeSettingsJSON expands selectedItems into image and folder entries and Base64-encodes each
 * image. It also attaches each image's sketch, read from the neighbouring .json file through
 * loadMeasurement and measureToJson. readSettingsJSON walks the same entry layout in reverse,
 * creating directories and writing decoded images, and the static helpers supply storage paths,
 * file reads and writes, and name splitting.
 */
package app.measure.camera;

import de.veldalin.bosch.toolbox2.abstractionlayer.fragments.AbstractionModelFragment;
import app.logging.AppLogger;
import app.sketch.Arc;
import app.sketch.AudioPin;
import app.sketch.Line;
import app.sketch.Sketch;
import app.sketch.TextPin;
import app.sketch.VideoPin;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import de.veldalin.bosch.toolbox2.R;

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

/**
 * Lists the measuring camera image folders and exports or imports them as JSON.
 */
public class MeasureCameraFragment extends AbstractionModelFragment {

    /**
     * Set by onCreateView to the directory paths under the image folder root, followed by whatever
     * AppLogger.listImagesIn returns for the captured-images folder.
     */
    public ArrayList<String> imageFolders = null;
    public static MeasureCameraFragment instance = null;
    public SettingsListAdapter adapter = null;
    /**
     * Paths chosen for export. writeSettingsJSON keeps each path ending in .jpg as it is and
     * expands any other path as a folder.
     */
    public final ArrayList<String> selectedItems = new ArrayList<>();

    /**
     * Reads the whole file into memory in 4 KB chunks, decodes it with the platform default
     * charset and parses it with Sketch.fromJson. Any exception, including a missing file, yields
     * null, which writeSettingsJSON treats as an image without a sketch.
     */
    static public Sketch loadMeasurement(String sketchFilePath) {
        try {
            ByteArrayOutputStream bos;
            try (FileInputStream fis = new FileInputStream(sketchFilePath)) {
                bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];

                for (int n; -1 != (n = fis.read(buf)); ) {
                    bos.write(buf, 0, n);
                }

                fis.close();
            }
            bos.close();

            return Sketch.fromJson(bos.toString());
        } catch (Exception exc) {
            exc.getMessage();
            return null;
        }
    }

    /**
     * Compares the text after the last dot with lowercase jpg exactly, so "a.JPG" and "a.jpeg"
     * both give false. With no dot, lastIndexOf returns -1, so the whole string is compared.
     */
    public static boolean isJpegFile(String uri) {
        String extension = uri.substring(uri.lastIndexOf(".") + 1, uri.length());
        if (extension.compareTo("jpg") == 0) return true;
        return false;
    }

    /**
     * Creates or overwrites the file. Errors are printed and swallowed, so callers such as
     * readSettingsJSON get no sign that a write failed.
     */
    public static void writeFile(String filename, byte[] data) {
        try {
            FileOutputStream fos = new FileOutputStream(filename);
            fos.write(data);
            fos.close();
        } catch (FileNotFoundException fnf) {
            fnf.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Copies title, lines, arcs and texts from the entry's measurejson object into a new object
     * and keeps only x and y of each pin. Any missing key raises a JSONException that is caught
     * here, so the caller's loop carries on.
     */
    public static void normalizeMeasureJson(JSONObject json) {
        try {
            JSONObject measureJson = json.getJSONObject("measurejson");
            JSONObject sketch = new JSONObject();
            sketch.put("title", measureJson.getString("title"));
            sketch.put("lines", measureJson.getJSONArray("lines"));
            sketch.put("arcs", measureJson.getJSONArray("arcs"));
            sketch.put("texts", measureJson.getJSONArray("texts"));

            JSONArray audioPins = measureJson.getJSONArray("audios");
            JSONArray cleanAudioPins = new JSONArray();
            for (int i = 0; i < audioPins.length(); i++) {
                JSONObject jsonElement = new JSONObject();
                JSONObject audioObject = audioPins.getJSONObject(i);
                jsonElement.put("x", audioObject.get("x"));
                jsonElement.put("y", audioObject.get("y"));
                cleanAudioPins.put(jsonElement);
            }
            sketch.put("audios", cleanAudioPins);

            JSONArray videoPins = measureJson.getJSONArray("audios");
            JSONArray cleanVideoPins = new JSONArray();
            for (int i=0; i<videoPins.length(); i++) {
                JSONObject jsonElement = new JSONObject();
                JSONObject videoObject = videoPins.getJSONObject(i);
                jsonElement.put("x", videoObject.get("x"));
                jsonElement.put("y", videoObject.get("y"));
                cleanVideoPins.put(jsonElement);
            }
            sketch.put("videos", cleanVideoPins);
        } catch (JSONException e) {
            e.toString();
        }
    }

    /**
     * Reads the whole file into memory and returns it as URL-safe Base64, the same flag
     * readSettingsJSON decodes with. Returns null when the file cannot be opened or read.
     */
    public static String encodeFileBase64(String filePath) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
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
            return null;
        }
        String encodedString = Base64.encodeToString(output.toByteArray(), Base64.URL_SAFE);
        return encodedString;
    }

    /**
     * Builds the path <external files dir>/<measuring_camera_folder string>/<folder> without
     * creating that directory. As a side step it creates an empty .nomedia file at the external
     * files root so media scanners skip the app's files; failure to create it is only printed.
     */
    public static String getImageFolder(Context context, String folder) {
        String newFolder = context.getString(R.string.measuring_camera_folder);
        String path = context.getExternalFilesDir(null).getPath();
        File noNomediaFile = new File(path + File.separator + ".nomedia");
        if (!noNomediaFile.exists()) {
            try {
                noNomediaFile.getParentFile().mkdirs();
                noNomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path + File.separator + newFolder + File.separator + folder;
    }

    /**
     * Returns the text after the last slash, so /a/b/c.jpg gives c.jpg. A path without a slash
     * comes back whole because lastIndexOf gives -1.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    /**
     * For content URIs, looks up the MediaStore DATA column to get a file path. If the scheme
     * differs, the cursor is empty or the column holds null, it falls back to uri.getPath().
     */
    public final String getUriPath(Uri uri) {
        String result = null;
        if(uri.getScheme().equals("content")) {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContext().getContentResolver().query(uri, proj, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    result = cursor.getString(idx);
                }
            } finally {
                if(cursor != null)
                    cursor.close();
            }
        }
        if(result == null)
            result = uri.getPath();
        return result;
    }

    /**
     * Serialises a Sketch into title plus one array each for lines, arcs, texts, audios and
     * videos. Geometry comes from each element's own toJson. Pins get x, y and a filename; audio
     * pin URIs are used directly as file paths, while video URIs are first resolved through
     * getUriPath.
     */
    public final JSONObject measureToJson(Sketch sketch) {
        JSONObject jsonRoot = new JSONObject();
        JSONArray lineNodes = new JSONArray();
        for (Line line : sketch.lines)
            lineNodes.put(line.toJson());

        JSONArray arcNodes = new JSONArray();
        for (Arc arc : sketch.arcs)
            arcNodes.put(arc.toJson());

        JSONArray textNodes = new JSONArray();
        for (TextPin textPin : sketch.texts)
            textNodes.put(textPin.toJson());

        // The media files are encoded but only a placeholder is written instead of their data.
        JSONArray audioNodes = new JSONArray();
        for (AudioPin audioPin : sketch.audios) {
            JSONObject pin = new JSONObject();
            try {
                pin.put("x", audioPin.posX);
                pin.put("y", audioPin.posY);
                pin.put("filename", getFileName(audioPin.uri));
                encodeFileBase64(audioPin.uri);
                pin.put("audioData", "herewillbeaudiodata");
            } catch (JSONException e) {}
            audioNodes.put(pin);
        }

        JSONArray videoPins = new JSONArray();
        for (VideoPin videoPin : sketch.videos) {
            JSONObject pin = new JSONObject();
            try {
                pin.put("x", videoPin.posX);
                pin.put("y", videoPin.posY);
                String path = getUriPath(Uri.parse(videoPin.uri));
                pin.put("filename", getFileName(path));
                encodeFileBase64(path);
                pin.put("videodata", "herewillbevideodata");
            } catch (JSONException e) {}
            videoPins.put(pin);
        }

        // These root keys are the ones normalizeMeasureJson reads back from an entry's measurejson
        // object.
        try {
            jsonRoot.put("title", sketch.title);
            jsonRoot.put("lines", lineNodes);
            jsonRoot.put("arcs", arcNodes);
            jsonRoot.put("texts", textNodes);
            jsonRoot.put("audios", audioNodes);
            jsonRoot.put("videos", videoPins);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRoot;
    }

    /**
     * Rebuilds the folder tree from the layout written by writeSettingsJSON, creating the image
     * folders root first. A JSONException at any point ends the loop, and entries already handled
     * stay on disk.
     */
    @Override
    public final void readSettingsJSON() {
        String mainFolder = getString(R.string.image_folders);

        String path = getImageFolder(getContext(), mainFolder) + File.separator;
        File baseDir = new File(path);
        if (!baseDir.exists())
            baseDir.mkdirs();
        try {
            // Placeholder instead of real import data
            String tempString = "herewillbejsondata";
            JSONObject jsonObj = new JSONObject(tempString);
            jsonObj.getBoolean("savegallery");
            jsonObj.getBoolean("showhelp");
            jsonObj.getBoolean("showtutorial");
            jsonObj.getBoolean("warningmessage");
            JSONArray listOfFiles = jsonObj.getJSONArray("MeasureCamera");
            for (int i=0; i<listOfFiles.length(); i++)
            {
                JSONObject fileEntry = listOfFiles.getJSONObject(i);
                String type = fileEntry.getString("type");
                // A folder entry's filename is a single name, which becomes a subdirectory
                // directly under the root.
                if (type.compareTo("folder") == 0) {
                    String subPath = path + File.separator + fileEntry.getString("filename");
                    File subDir = new File(subPath);
                    if (!subDir.exists())
                        subDir.mkdirs();
                } else {
                    File parentDir = new File(path + File.separator + fileEntry.getString("folder"));
                    if (!parentDir.exists())
                        parentDir.mkdirs();
                    // Entries typed jpg are written byte for byte. Any other type is decoded as a
                    // bitmap and re-encoded as JPEG at quality 10 out of 100, so both branches
                    // produce a .jpg file. Data that BitmapFactory cannot decode gives a null
                    // bitmap and is skipped silently.
                    if (type.compareTo("jpg") == 0) {
                        byte[] imageData = Base64.decode(fileEntry.getString("imagedata"), Base64.URL_SAFE);
                        String fullPath = path + File.separator + fileEntry.getString("folder")+ File.separator + fileEntry.getString("filename") +"."+type;
                        writeFile(fullPath, imageData);
                    } else {
                        byte[] imageData = Base64.decode(fileEntry.getString("imagedata"), Base64.URL_SAFE);
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        if (bmp != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.JPEG, 10, stream);
                            byte[] dataJpg = stream.toByteArray();
                            String fullPath = path + File.separator + fileEntry.getString("folder")+ File.separator + fileEntry.getString("filename") +".jpg";
                            writeFile(fullPath, dataJpg);
                        }
                    }
                    fileEntry.getString("folder");
                    fileEntry.getString("filename");
                    // Runs for every non-folder entry. An entry without measurejson is absorbed by
                    // normalizeMeasureJson's own catch and does not stop the loop.
                    normalizeMeasureJson(fileEntry);
                }
            }
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Inflates the settings layout, gathers the subdirectories of the image folders root and
     * appends the captured-images listing. It then binds the combined list through
     * SettingsListAdapter, with this fragment passed as the adapter's owner.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.abstraction_layer_mainsettings, container, false);

        String path = getImageFolder(getContext(), getString(R.string.image_folders)) + File.separator;

        ArrayList<String> imageFolders = new ArrayList<>();
        File root = new File(path);
        if (!root.exists())
            root.mkdirs();

        // Checked again because mkdirs can fail. In that case the else branch leaves the list
        // empty.
        if (root.exists()) {
            File [] files = root.listFiles();
            // listFiles returns null on an I/O error, which this check turns into an empty folder
            // list.
            if (files != null)
                for (File file : files) {
                    if (file.isDirectory())
                        imageFolders.add(file.getPath());
                }
        } else
            imageFolders = new ArrayList<>();

        this.imageFolders = imageFolders;
        int fcount = imageFolders.size();

        ArrayList subPathes = AppLogger.listImagesIn(getImageFolder(getActivity(), getActivity().getResources().getString(R.string.captured_images)));
        this.imageFolders.addAll(subPathes);
        // The adapter receives the this.imageFolders list itself, which holds folder paths
        // followed by captured image paths.
        adapter = new SettingsListAdapter(this, getActivity(), R.layout.pridalor_layout_listview, this.imageFolders, 1);
        ListView list = view.findViewById(R.id.listItems);
        adapter.setDropDownViewResource(R.layout.abstraction_layer_mainsettings_list_layout);
        list.setAdapter(adapter);

        return view;
    }

    /**
     * Writes the export to measure.json in the app's external files directory, replacing any
     * earlier file with that name.
     */
    @Override
    public final void writeSettingsJSON() {
        ArrayList<String> pathes = new ArrayList<>();
        // For example, selecting /x/A that holds p.jpg and q.jpg yields both image paths. An /x/B
        // for which listImagesIn finds nothing stays as /x/B and is exported as a folder entry.
        for (int i = 0; i<selectedItems.size(); i++) {
            if (isJpegFile(selectedItems.get(i))) {
                pathes.add(selectedItems.get(i));
            } else {
                ArrayList subPathes = AppLogger.listImagesIn(selectedItems.get(i));
                if (subPathes.size() > 0)
                    pathes.addAll(subPathes);
                else
                    pathes.add(selectedItems.get(i));
            }
        }
        // With nothing to export, only a toast is shown and any existing measure.json is left
        // untouched.
        if (pathes.size() == 0) {
            Toast.makeText(getContext(), "No items has been selected", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonRoot = new JSONObject();
        try {
            // Stored as epoch milliseconds.
            jsonRoot.put("Date", new Date().getTime());
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Each flag defaults to true when the preference has never been set.
            boolean saveLocal = settings.getBoolean(getString(R.string.key_save_photos_local_gallery), true);
            boolean showHelp = settings.getBoolean(getString(R.string.key_notepad_tips), true);
            boolean showTutorial = settings.getBoolean(getString(R.string.key_app_start_info), true);
            boolean warningMessage = settings.getBoolean(getString(R.string.key_stop_measure_warning), true);
            jsonRoot.put("savegallery", saveLocal);
            jsonRoot.put("showhelp", showHelp);
            jsonRoot.put("showtutorial", showTutorial);
            jsonRoot.put("warningmessage", warningMessage);
            JSONArray jsonArray = new JSONArray();
            for (int i=0; i<pathes.size(); i++) {
                JSONObject fileObj = new JSONObject();
                String file = pathes.get(i);
                // For /root/Trip/img1.jpg this gives filename img1, folder Trip and type jpg, and
                // the sketch is read from /root/Trip/img1.json. Only the last directory name is
                // kept, so readSettingsJSON recreates the image one level below its own root.
                // replace removes every ".jpg" occurrence in the string, not just the suffix.
                if (isJpegFile(pathes.get(i))) {
                    String fileName = getFileName(file);
                    String encoded = encodeFileBase64(pathes.get(i));
                    String folderPath = file.substring(0, file.lastIndexOf("/"));
                    String lastFolder = folderPath.substring(folderPath.lastIndexOf("/")+1);
                    fileObj.put("filename", fileName.replace(".jpg", ""));
                    fileObj.put("folder", lastFolder);
                    fileObj.put("type", "jpg");
                    fileObj.put("imagedata", encoded);
                    Sketch sketch = loadMeasurement(file.replace(".jpg", ".json"));
                    if (sketch != null) {
                        JSONObject jsonSketch = measureToJson(sketch);
                        fileObj.put("measurejson", jsonSketch);
                    }
                } else {
                    // Only the last path segment is stored, matching how readSettingsJSON creates
                    // folder entries.
                    fileObj.put("filename", getFileName(file));
                    fileObj.put("type", "folder");
                }
                jsonArray.put(fileObj);
            }
            jsonRoot.put("MeasureCamera", jsonArray);
            String json = jsonRoot.toString();
            File file = new File(getActivity().getExternalFilesDir(null).getAbsolutePath() + "/measure.json");
            // The try-with-resources block closes the writer. FileWriter uses the platform default
            // charset, and an IOException here is swallowed, so a failed write goes unreported.
            try (FileWriter out = new FileWriter(file)) {
                StringReader in = new StringReader(json);
                int charsRead;
                char[] buffer = new char[1024*4];
                while ((charsRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, charsRead);
                }
                in.close();
            } catch (IOException ex) {
                ex.toString();
            }
        } catch (JSONException e) {
            e.toString();
        }
    }
}
