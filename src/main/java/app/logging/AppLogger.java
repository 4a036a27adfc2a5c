package app.logging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import app.imagegrid.JpgFilter;
import app.sketch.AudioPin;
import app.sketch.Photo;
import app.sketch.Sketch;
import app.sketch.VideoPin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

/**
 * Image files of the measuring camera: decoding, listing, names and renaming. A photo x.jpg has
 * its sidecars x.json, x_toolbox.jpg and x_toolbox_drawing.jpg beside it.
 */
public final class AppLogger {
    private static final String[] SIDECAR_SUFFIXES = {".json", "_toolbox.jpg", "_toolbox_drawing.jpg"};

    private AppLogger() {
    }

    /** Writes the message to the log at the given android.util.Log priority. */
    public static void log(int priority, String message) {
        android.util.Log.println(priority, "AppLogger", message);
    }

    /** Decodes the file, every sampleSize-th pixel; null when it is no image. */
    public static Bitmap loadBitmap(int sampleSize, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Whether the file decodes as an image at the given sample size. */
    public static boolean isImageFile(int sampleSize, String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = sampleSize;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** The last path segment, with its extension. */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The last path segment without its extension. */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String formatFolderName(String folderPath) {
        return getFileName(folderPath);
    }

    /** The photos of a folder (no rendered copies), by name; empty for a missing folder. */
    public static ArrayList<String> listImagesIn(String folderPath) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(folderPath).listFiles(new JpgFilter(0));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * Renames a photo and its sidecars to newName (without extension). False when the name is
     * empty or taken, or the rename fails.
     */
    public static boolean renameFile(Context context, File image, String newName) {
        String name = newName.trim();
        File folder = image.getParentFile();
        File target = new File(folder, name + ".jpg");
        if (name.isEmpty() || name.contains(File.separator) || target.exists()) {
            return false;
        }
        String oldBase = getBaseName(image.getPath());
        if (!image.renameTo(target)) {
            return false;
        }
        for (String suffix : SIDECAR_SUFFIXES) {
            File sidecar = new File(folder, oldBase + suffix);
            if (sidecar.exists()) {
                sidecar.renameTo(new File(folder, name + suffix));
            }
        }
        return true;
    }

    /**
     * Moves a photo and its sidecars into the folder; false when the folder already holds that
     * name or the move fails.
     */
    public static boolean moveImage(Context context, Photo photo, String folderPath) {
        File image = new File(photo.path);
        File target = new File(folderPath, image.getName());
        if (target.exists() || !image.renameTo(target)) {
            return false;
        }
        String base = getBaseName(image.getPath());
        for (String suffix : SIDECAR_SUFFIXES) {
            File sidecar = new File(image.getParentFile(), base + suffix);
            if (sidecar.exists()) {
                sidecar.renameTo(new File(folderPath, base + suffix));
            }
        }
        return true;
    }

    /**
     * Deletes the media files of the photo's audio and video pins that lie in the app's files
     * directory; media picked from elsewhere stay. The sidecar is read from Documents instead of
     * Pictures when includingHashData is set (app storage).
     */
    public static void deleteImageFiles(File filesDir, String imagePath, boolean includingHashData) {
        String jsonPath = imagePath.replace(".jpg", ".json");
        if (includingHashData) {
            jsonPath = jsonPath.replace(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOCUMENTS);
        }
        File json = new File(jsonPath);
        if (filesDir == null || !json.exists()) {
            return;
        }
        try {
            Sketch sketch = Sketch.fromJson(FileUtils.readFileToString(json, "UTF-8"));
            ArrayList<String> uris = new ArrayList<>();
            // Entries that failed to parse are null.
            for (AudioPin pin : sketch.audios) {
                if (pin != null) {
                    uris.add(pin.uri);
                }
            }
            for (VideoPin pin : sketch.videos) {
                if (pin != null) {
                    uris.add(pin.uri);
                }
            }
            for (String uri : uris) {
                if (uri == null || uri.isEmpty()) {
                    continue;
                }
                File media = new File(uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri);
                if (media.getPath().startsWith(filesDir.getPath())) {
                    media.delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
