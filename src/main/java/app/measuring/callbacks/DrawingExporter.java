/*
 * Produces export output for measured photos with RxJava and Android content APIs.
 * loadDrawingImage reuses or renders a preview beside a photo, decodes it and chains
 * MeasurementLoader to pair it with its sketch. copyAudioNotes and saveDrawingBitmap write files,
 * and toProviderUris turns files into content URIs. shareOrPrint or exportToGallery hand Uri lists
 * to other apps, printing or the gallery. Gallery copies run on the io scheduler and report on the
 * main thread.
 */
package app.measuring.callbacks;

import storage.StorageUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import androidx.print.PrintHelper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.adapters.FragmentTransactions;
import androidx.core.util.Pair;
import org.apache.commons.io.FileUtils;
import app.rapport.CallbackSubscriber;
import app.sketch.AudioPin;
import app.sketch.Photo;
import app.sketch.Sketch;
import app.tasks.DeviceLoader;
import app.tasks.TaskHolder;
import util.Strings;
import ui.callbacks.MultiCallback;

/**
 * Export helper for measured photos. It loads previews with their sketches, copies audio notes and
 * saves drawings. It also shares, prints or writes to the gallery. context is the activity used
 * for dialogs, intents, strings and printing.
 */
public final class DrawingExporter {
    public final Context applicationContext;
    public final Context context;
    public final ExportCallback callback;

    public DrawingExporter(Context applicationContext, AppCompatActivity context, ExportCallback action) {
        this.applicationContext = applicationContext;
        this.context = context;
        this.callback = action;
    }

    /**
     * Reads the whole file into memory in 4 KB chunks and decodes it with the platform default
     * charset. An IOException, including a missing file, is logged with the path and rethrown;
     * MeasurementLoader catches it and emits the photo without a sketch.
     */
    public static String readJsonFile(String jsonPath) throws IOException {
        File file = new File(jsonPath);
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int count = in.read(buffer);
                if (count == -1) {
                    break;
                }
                out.write(buffer, 0, count);
            }
            out.close();
            return out.toString();
        } catch (IOException e) {
            Timber.e("Error loading json file %s", jsonPath);
            throw e;
        }
    }

    /** Maps each file to a content URI served by the app's file provider. */
    public static ArrayList<Uri> toProviderUris(Context context, ArrayList<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        int size = files.size();
        int i = 0;
        while (i < size) {
            File file = files.get(i);
            i++;
            // The authority is the package name plus ".provider"; getUriForFile throws
            // IllegalArgumentException if no such provider covers the file's location. Order is
            // kept, so each Uri matches the file at the same index.
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        }
        return uris;
    }

    /**
     * From Android 10 (API 29) each Uri goes through MultiCallback variant 9 and no folder is
     * made. Earlier versions copy every Uri into a folder named after the app under the public
     * DCIM directory.
     */
    public final void exportToGallery(List<Uri> medias) {
        Observable single;
        Observable result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            single = Observable.from(medias).flatMap(new MultiCallback(9, this));
        } else {
            File dcimDirectory = Environment.getExternalStoragePublicDirectory("DCIM");
            File directory = new File(dcimDirectory, this.context.getString(R.string.app_name));
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // Existence is checked again after mkdirs. If the folder still can't be made, the
            // empty Observable gives the subscriber completion without any item, and nothing is
            // copied.
            if (!directory.exists() && !directory.mkdirs()) {
                result = Observable.empty();
            } else {
                result = Observable.from(medias).flatMap(new DeviceLoader(3, this, directory));
            }
            single = result;
        }
        // The copying or mapping runs on the io scheduler, and CallbackSubscriber variant 1
        // receives the results on the main thread.
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSubscriber(1, this));
    }

    /**
     * Copies the file behind uri into directory under its own name and emits the copy's Uri. A file
     * that can't be read is logged and gives nothing, so the other files go on.
     */
    public static Observable<Uri> copyToGallery(DrawingExporter exporter, File directory, Uri uri) {
        String path = uri.getPath();
        // The copy takes the last segment of the Uri path, so /media/img_1.jpg becomes
        // directory/img_1.jpg, overwriting a file already there with that name.
        File copy = new File(directory, path.substring(path.lastIndexOf(File.separator) + 1));
        try {
            FileUtils.copyInputStreamToFile(exporter.context.getContentResolver().openInputStream(uri), copy);
            return Observable.just(Uri.fromFile(copy));
        } catch (IOException e) {
            Timber.e("Error copying %s to the gallery", path);
            return Observable.empty();
        }
    }

    /**
     * shareOption 1 shares the first Uri as a JPEG, and 2 sends all Uris through a chooser titled
     * with the email string. Option 4 prints the first Uri under the photo's name, and any other
     * value does nothing. Options 1 and 4 need at least one Uri, because get(0) throws on an empty
     * list.
     */
    public final void shareOrPrint(List<Uri> mediaList, Photo photo, int shareOption) {
        Intent intent = new Intent();
        if (shareOption != 1) {
            if (shareOption != 2) {
                if (shareOption != 4) {
                    return;
                }
                Uri uri = mediaList.get(0);
                String name = photo.getName();

                try {
                    printPDF(uri, name);
                } catch (FileNotFoundException e) {
                    Timber.e("File not found for printing %s", e.getMessage());
                }

                return;
            }
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.setType("text/plain");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", new ArrayList(mediaList));
            try {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.email) + ":"));
                return;
            } catch (Exception e) {
                Toast.makeText(context, R.string.no_email_app, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        intent.setAction("android.intent.action.SEND");
        intent.setType("image/jpeg");
        intent.putExtra("android.intent.extra.STREAM", mediaList.get(0));
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.export_share) + ":"));
        } catch (Exception e) {}
    }

    /**
     * Prints the image at uri scaled to fit, in color and landscape, with filename as the job
     * name. printBitmap opens the uri itself and throws FileNotFoundException if it can't.
     */
    private void printPDF(Uri uri, String filename) throws FileNotFoundException {
        PrintHelper printHelper = new PrintHelper(this.context);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printPage(printHelper, filename, uri);
    }

    private void printPage(PrintHelper printHelper, String filename, Uri uri) throws FileNotFoundException {
        printHelper.setColorMode(PrintHelper.COLOR_MODE_COLOR);
        printHelper.setOrientation(PrintHelper.ORIENTATION_LANDSCAPE);
        printHelper.printBitmap(filename, uri);
    }

    /**
     * Emits one Pair for the photo at filePath. An empty path or a failed decode gives
     * Photo("", null), which MeasurementLoader turns into Pair(null, null).
     */
    public final Observable<Pair> loadDrawingImage(String filePath, boolean alignToCenter) {
        String previewPath = null;
        Observable<Photo> emitter;

        boolean createPreview = false;

        if (!TextUtils.isEmpty(filePath)) {
            // Every ".jpg" in the path becomes "_toolbox.jpg", so /p/wall.jpg has its preview at
            // /p/wall_toolbox.jpg.
            previewPath = filePath.replace(".jpg", "_toolbox.jpg");
            String jsonPath = StorageUtils.getSidecarPath(filePath, alignToCenter);
            File previewFile = new File(previewPath);
            File drawingsFile = new File(jsonPath);
            // An existing preview is reused once the sidecar is at least 15 s old. A missing
            // preview, or a sidecar changed within 15 s, makes createMeasuredImage render it
            // again, and its boolean result decides whether decoding runs. A missing sidecar
            // reports lastModified 0, so it counts as old.
            if (previewFile.exists() && Calendar.getInstance().getTimeInMillis() - drawingsFile.lastModified() >= 15_000) {
                createPreview = true;
            } else {
                createPreview = TaskHolder.createMeasuredImage(this.context, filePath, previewPath, jsonPath);
            }
        }

        if (createPreview) {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                FileInputStream streamOpt = new FileInputStream(new File(previewPath));
                BitmapFactory.decodeStream(streamOpt, null, options);
                streamOpt.close();
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = 1;
                try (FileInputStream streamBmp = new FileInputStream(new File(previewPath))) {
                    // decodeStream returns null for data it can't decode, which leads to the empty
                    // Photo below.
                    bitmap = BitmapFactory.decodeStream(streamBmp, null, decodeOptions);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                emitter = Observable.just(new Photo(filePath, bitmap));
            } else {
                emitter = Observable.just(new Photo("", null));
            }
        } else {
            emitter = Observable.just(new Photo("", null));
        }

        // Variant 0 reads the sidecar with the same alignToCenter and pairs the Photo with its
        // Sketch, or with null if the JSON can't be read.
        return emitter.flatMap(new MeasurementLoader(alignToCenter, 0));
    }

    /**
     * Copies each audio note of the sketch into the folder of its source and returns the copies in
     * order; a null sketch gives an empty list. Names use a two-digit counter that starts at 1 and
     * rises only after a copy, plus the photo's name and the source extension. For notes /a/x.m4a
     * and /a/y.3gp and a photo whose getName() is wall, the copies are /a/01-audio_note_wall.m4a
     * and /a/02-audio_note_wall.3gp. An IOException from a copy stops the loop and propagates.
     */
    public final ArrayList<File> copyAudioNotes(Sketch sketch, Photo image) throws IOException {
        int mediaIndex = 1;
        ArrayList<File> result = new ArrayList<>();
        if (sketch != null) {
            List<AudioPin> audios = sketch.audios;
            int audioCount = audios.size();
            int audioIndex = 0;
            while (audioIndex < audioCount) {
                AudioPin audio = audios.get(audioIndex);
                audioIndex++;
                // A content Uri is resolved to a file path through its provider's _data column.
                // With no row or no such column, the note is skipped and uses no number.
                Cursor cursor = this.context.getContentResolver().query(Uri.parse(audio.uri), new String[] { "_data" }, null, null, null);
                if (cursor != null) {
                    try {
                    if (cursor.moveToFirst()) {
                        int dataColumn = cursor.getColumnIndex("_data");
                        if (dataColumn != -1) {
                            String path = cursor.getString(dataColumn);
                            File foundFile = new File(path);
                            String copyPath = new StringBuilder().append(foundFile.getParent()).append(File.separator)
                                    .append(String.format(Locale.ENGLISH, "%02d-audio_note_%s",
                                            Integer.valueOf(mediaIndex), image.getName()))
                                    .append(path.substring(path.lastIndexOf('.'))).toString();
                            File file = new File(copyPath);
                            FileUtils.copyFile(foundFile, file);
                            result.add(file);
                            mediaIndex++;
                        }
                    }
                    } finally {
                        cursor.close();
                    }
                } else {
                    // With no cursor, audio.uri is used directly as a file path.
                    String path = audio.uri;
                    File foundFile = new File(path);
                    File file = new File(new StringBuilder().append(foundFile.getParent()).append(File.separator)
                            .append(String.format(Locale.ENGLISH, "%02d-audio_note_%s", Integer.valueOf(mediaIndex), image.getName()))
                            .append(path.substring(path.lastIndexOf('.'))).toString());

                    FileUtils.copyFile(foundFile, file);
                    result.add(file);
                    mediaIndex++;
                }
            }
        }
        return result;
    }

    /**
     * Shows a notice only; the OK button has no listener, so tapping it just closes the dialog.
     */
    public final void showExportNotice() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context);
        alertDialog.setTitle(R.string.export);
        alertDialog.setMessage(R.string.alert_export_to_gallery);
        alertDialog.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) null);
        alertDialog.show();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the captured-images directory, named after
     * fullPath with ".jpg" turned into "_toolbox_drawing.jpg". fullPath is joined onto the
     * directory as given, so wall.jpg becomes the directory plus /wall_toolbox_drawing.jpg. Errors
     * are only logged, and the path is returned in every case.
     */
    public final String saveDrawingBitmap(String fullPath, Bitmap drawingBitmap) {
        String drawingPath = fullPath.replace(".jpg", "_toolbox_drawing.jpg");
        String drawingDirectory = Strings.normalize(StorageUtils.getDirectory(context, context.getResources().getString(R.string.captured_images)));
        String drawingFilePath = FragmentTransactions.join(drawingDirectory, File.separator, drawingPath);
        File drawingFile = new File(drawingFilePath);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(drawingFile);
            drawingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            Timber.e("Error storing bitmap %s", drawingFilePath);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Timber.e("Error storing bitmap %s", drawingFilePath);
                }
            }
        }
        return drawingFilePath;
    }
}
