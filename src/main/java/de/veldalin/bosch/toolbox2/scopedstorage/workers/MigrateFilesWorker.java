/*
 * Copies files out of old folders on shared external storage into the app's own external files
 * directory, as a WorkManager job, and rewrites the stored paths that pointed at the old copies.
 * The integer input key_module_to_migrate picks the pass: 2 handles report sessions, two
 * preference paths and the PDF folder; 1 handles measuring camera images, image folders and audio,
 * rewriting audio paths inside non-JPG files before copying them; any other value runs
 * migrateBuildingDocs, which updates SQLite rows. Passes copy and never delete, except tablet
 * building docs, and skip destinations that already exist, so a failed run can be repeated. A pass
 * ends with failure at its first IOException and sets its completion flag in preferences only
 * after its copy steps finish.
 */
package de.veldalin.bosch.toolbox2.scopedstorage.workers;

import storage.StorageUtils;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import org.apache.commons.io.FileUtils;

import app.data.DatabaseHelper;

import folders.ReportFolders;

import org.apache.commons.collections4.keyvalue.MultiKey;
import org.apache.commons.collections4.map.MultiKeyMap;


import locale.LocaleUtils;

import app.model2.DefaultFileEntry;
import app.model2.FileEntry;
import app.model2.Session;

import database.ReportStore;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no instance fields; doWork reads only its input data and the application context, and every
 * helper is public and static.
 */
public class MigrateFilesWorker extends Worker {

    /**
     * In Java source this is the two characters backslash and slash, the form a slash takes when a
     * JSON writer escapes it.
     */
    private static final String ENCODED_SLASH = "\\/";
    // Old audio folder path with JSON-escaped slashes
    private static final String OLD_AUDIO_FILE_PATH = ENCODED_SLASH + "storage" + ENCODED_SLASH
            + "emulated" + ENCODED_SLASH
            + "0" + ENCODED_SLASH
            + "Bosch Toolbox" + ENCODED_SLASH
            + "audio" + ENCODED_SLASH;
    /**
     * Compared case-sensitively with the text after the last dot, so a file ending in ".JPG"
     * counts as non-JPG and goes through updateAudioPaths.
     */
    private static final String FILE_EXTENSION_JPG = ".jpg";
    private static final String FILE_EXTENSION_JSON = ".json";
    /**
     * Swapped for FILE_EXTENSION_JSON to find a photo's sidecar file: "p1_toolbox.jpg" becomes
     * "p1.json" in the same folder.
     */
    private static final String CAMERA_PHOTO_SUFFIX = "_toolbox.jpg";
    /**
     * Separates the several paths held in one report option value of type 2; a value is written
     * back with a tab after every item, the last one included.
     */
    private static final String DELIMITER = "\t";

    public MigrateFilesWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs on WorkManager's background thread. A returned failure leaves that pass's completion
     * flag unwritten, and the skip-when-destination-exists checks keep a repeated run from copying
     * finished files again.
     */
    @NonNull
    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        // Default to -1 if no value found
        int moduleToMigrate = getInputData().getInt("key_module_to_migrate", -1);

        // Only the default branch can change this; cases 2 and 1 end either by returning failure
        // directly or by falling through with true.
        boolean isSuccess = true;

        switch (moduleToMigrate) {
            case 2:
                // Gives the old report root with a trailing separator, or an empty string when
                // that folder does not exist; only the PDF step reads it.
                String oldRootReportFolder = getReportFolder(context);

                ReportStore reportStore = new ReportStore(context);
                // The sessions are changed in place below and each one is handed back to the same
                // ReportStore through updateReportSignature.
                ArrayList<Session> sessions = reportStore.getReportSummaries();

                // The three destination folders share this root under getExternalFilesDir(null);
                // getFolderName picks the subfolder, and concatenating the File adds its path
                // text.
                String scopedReportSheetRootPath = context.getExternalFilesDir(null)
                        + File.separator
                        + context.getString(R.string.scoped_report_sheet_folder);

                String scopedReportSheetFolderPath =
                        scopedReportSheetRootPath
                                + File.separator
                                + ReportFolders.getFolderName(2)
                                + File.separator;

                String scopedReportSheetPhotosFolderPath =
                        scopedReportSheetRootPath
                                + File.separator
                                + ReportFolders.getFolderName(1)
                                + File.separator;

                // An empty list skips straight to the preference-based files, which are migrated
                // whether or not any session exists.
                if (!sessions.isEmpty()) {
                    for (Session session : sessions) {
                        try {
                            // Here the session's tag field holds the signature image path; empty
                            // tags and paths without the app label are left untouched.
                            String signatureImagePath = session.tag;
                            if (!TextUtils.isEmpty(signatureImagePath) && isInAppFolder(context, signatureImagePath)) {
                                // Created only when a session really has an old signature path,
                                // and before the copy, because the destination sits inside it.
                                ensureDirectory(new File(scopedReportSheetFolderPath));

                                File oldSessionSignatureImageFile = new File(signatureImagePath);
                                File newSessionSignatureImageFile = new File(scopedReportSheetFolderPath, oldSessionSignatureImageFile.getName());

                                // A path is rewritten only when the old file exists, so an entry
                                // whose file is gone keeps its old path. An existing destination
                                // of the same name is not passed to FileUtils.copyFile again and is taken as
                                // the result. This also lets a rerun after a failure skip finished
                                // files.
                                if (oldSessionSignatureImageFile.exists()) {
                                    if (!newSessionSignatureImageFile.exists()) {
                                        FileUtils.copyFile(oldSessionSignatureImageFile, newSessionSignatureImageFile);
                                    }
                                    session.tag = newSessionSignatureImageFile.getPath();
                                }
                            }

                            // Notes are handled only when they live under the measuring camera
                            // folder; a note path without that folder name keeps its old value
                            // even when it holds the app label.
                            ArrayList<DefaultFileEntry> notes = session.notes;
                            if (notes != null && !notes.isEmpty()) {
                                for (DefaultFileEntry note : notes) {
                                    if (!TextUtils.isEmpty(note.path) && isInAppFolder(context, note.path)) {
                                        // The position of the folder name marks where the part
                                        // kept in the new path begins; everything in front of it,
                                        // the old storage root, is dropped.
                                        int measurementCameraFolderIndex = note.path.indexOf(context.getString(R.string.measuring_camera_folder));
                                        if (measurementCameraFolderIndex != -1) {
                                            // The tail from the folder name onward is appended to
                                            // the files directory, then every occurrence of the
                                            // old folder name is replaced with the scoped one.
                                            // With folder name M, scoped name S and files
                                            // directory /f, the note "/x/App/M/img/p.jpg" becomes
                                            // "/f/S/img/p.jpg".
                                            String scopedMeasurementCameraFile = (context.getExternalFilesDir(null) + File.separator + note.path.substring(measurementCameraFolderIndex))
                                                    .replace(context.getString(R.string.measuring_camera_folder), context.getString(R.string.scoped_measurement_camera_folder));
                                            File scopedMeasurementCameraImageFile = new File(scopedMeasurementCameraFile);
                                            File oldMeasurementCameraImageFile = new File(note.path);

                                            // An existing scoped file wins even when the old file
                                            // is gone, which covers images already moved by the
                                            // measuring camera pass; when neither file exists the
                                            // note keeps its old path.
                                            if (scopedMeasurementCameraImageFile.exists()) {
                                                note.path = scopedMeasurementCameraImageFile.getPath();
                                            } else if (oldMeasurementCameraImageFile.exists()) {
                                                if (!scopedMeasurementCameraImageFile.exists()) {
                                                    // Unlike the fixed folders above, the parent here
                                                    // depends on the note's sub-path, so it is created
                                                    // just before this one copy.
                                                    if (scopedMeasurementCameraImageFile.getParentFile() != null && !scopedMeasurementCameraImageFile.getParentFile().exists()) {
                                                        ensureDirectory(scopedMeasurementCameraImageFile.getParentFile());
                                                    }
                                                    FileUtils.copyFile(new File(note.path), scopedMeasurementCameraImageFile);
                                                }
                                                note.path = scopedMeasurementCameraImageFile.getPath();
                                            }
                                        }
                                    }
                                }
                            }

                            // The photo folder is created once per session that has photos, before
                            // any copy; photo paths are not checked for emptiness before
                            // isInAppFolder.
                            ArrayList<FileEntry> images = session.photos;
                            if (images != null && !images.isEmpty()) {
                                ensureDirectory(new File(scopedReportSheetPhotosFolderPath));

                                for (FileEntry image : images) {
                                    if (isInAppFolder(context, image.path)) {
                                        File oldImageFile = new File(image.path);
                                        // Only the file name is kept, so photos from different old
                                        // folders land side by side in the one scoped photo
                                        // folder.
                                        File newImageFile = new File(scopedReportSheetPhotosFolderPath, oldImageFile.getName());

                                        if (oldImageFile.exists()) {
                                            if (!newImageFile.exists()) {
                                                FileUtils.copyFile(oldImageFile, newImageFile);
                                            }

                                            image.path = newImageFile.getPath();
                                        }
                                    }
                                }
                            }

                            // Reached for each session whose copies raised no IOException; a
                            // failure returns before this call, so that session's in-memory path
                            // changes are not passed on.
                            reportStore.updateReportSignature(session);
                        } catch (IOException e) {
                            Timber.e("Error copying report file: %s", e.getMessage());

                            // Sessions after the failing one are not visited, and
                            // REPORT_SHEET_MIGRATED_TO_SCOPED_STORAGE stays unwritten.
                            return Result.failure();
                        }
                    }
                }

                // Both preference paths come from this one preferences file; the empty default
                // means nothing is stored and that step is skipped.
                SharedPreferences sharedPreferences = context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE);
                String companyLogoImagePath = sharedPreferences.getString("KEY_COMPANY_LOGO", "");

                if (!TextUtils.isEmpty(companyLogoImagePath) && isInAppFolder(context, companyLogoImagePath)) {
                    // copy company logo to scoped external storage
                    String scopedReportSheetCompanyLogoFolderPath =
                            context.getExternalFilesDir(null) + File.separator
                                    + context.getString(R.string.scoped_report_sheet_folder)
                                    + File.separator
                                    + ReportFolders.getFolderName(3)
                                    + File.separator;

                    try {
                        // The company logo gets its own subfolder, chosen by getFolderName(3),
                        // instead of sharing the signature folder.
                        ensureDirectory(new File(scopedReportSheetCompanyLogoFolderPath));

                        File oldCompanyLogoImageFile = new File(companyLogoImagePath);
                        File newCompanyLogoImageFile = new File(scopedReportSheetCompanyLogoFolderPath, oldCompanyLogoImageFile.getName());
                        // When the old logo file is gone, the preference keeps its old value and
                        // no error is raised.
                        if (oldCompanyLogoImageFile.exists()) {
                            if (!newCompanyLogoImageFile.exists()) {
                                FileUtils.copyFile(oldCompanyLogoImageFile, newCompanyLogoImageFile);
                            }

                            // PreferenceConnector.writeString receives the key the old path was
                            // read from, together with the new absolute path.
                            PreferenceConnector.writeString(context, "KEY_COMPANY_LOGO", newCompanyLogoImageFile.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        Timber.e("Error copying logo file: %s", e.getMessage());

                        return Result.failure();
                    }
                }

                String contractorSignaturePath = sharedPreferences.getString("OWNER_SIGNATURE_IMAGE_PATH", "");
                if (!TextUtils.isEmpty(contractorSignaturePath) && isInAppFolder(context, contractorSignaturePath)) {
                    // copy contractor signature to scoped external storage
                    try {
                        // The contractor signature goes into the same folder as the session
                        // signatures, so a session signature with the same file name would be
                        // taken as this copy.
                        ensureDirectory(new File(scopedReportSheetFolderPath));

                        File oldContractorSignatureImageFile = new File(contractorSignaturePath);
                        if (oldContractorSignatureImageFile.exists()) {
                            File newContractorSignatureImageFile = new File(scopedReportSheetFolderPath, oldContractorSignatureImageFile.getName());
                            if (!newContractorSignatureImageFile.exists()) {
                                FileUtils.copyFile(oldContractorSignatureImageFile, newContractorSignatureImageFile);
                            }

                            // Written only after the copy succeeded or the destination already
                            // existed; a missing old file leaves the preference as it was.
                            PreferenceConnector.writeString(context, "OWNER_SIGNATURE_IMAGE_PATH", newContractorSignatureImageFile.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        Timber.e("Error copying contractor signature file: %s", e.getMessage());

                        return Result.failure();
                    }
                }

                // copy report files
                String pdfReportsFolderPath =
                        oldRootReportFolder
                                + ReportFolders.getFolderName(4)
                                + File.separator;

                // The PDF folder is copied by listing, not by walking stored paths, so every
                // regular file in it is taken regardless of any database entry.
                File pdfReportsFolder = new File(pdfReportsFolderPath);
                if (pdfReportsFolder.exists()) {

                    String scopedReportSheetPDFFolderPath =
                            context.getExternalFilesDir(null)
                                    + File.separator
                                    + context.getString(R.string.scoped_report_sheet_folder)
                                    + File.separator
                                    + ReportFolders.getFolderName(4)
                                    + File.separator;

                    // listFiles returns null when the path is not a readable directory, and the
                    // copy step is then skipped without error.
                    File[] toolboxFilesList = pdfReportsFolder.listFiles();
                    if (toolboxFilesList != null) {
                        File newPdfReportsFolder = new File(scopedReportSheetPDFFolderPath);

                        // Created only after a successful listing, so a missing or unreadable old
                        // folder creates no empty destination.
                        ensureDirectory(newPdfReportsFolder);

                        for (File reportFile : toolboxFilesList) {
                            // Subfolders of the PDF folder are not copied; only regular files
                            // directly inside it are.
                            if (reportFile.exists() && reportFile.isFile()) {
                                // Copy File
                                File newFile = new File(newPdfReportsFolder.getPath(), reportFile.getName());
                                // A file already present under the same name is kept as it is,
                                // even if its content differs from the old one.
                                if (!newFile.exists()) {
                                    try {
                                        FileUtils.copyFile(reportFile, newFile);
                                    } catch (IOException e) {
                                        Timber.e("Error copying report file %s: %s", reportFile.getName(), e.getMessage());

                                        // Files listed after the failing one are not tried, and
                                        // neither completion flag below is written.
                                        return Result.failure();
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached only when no step in this branch returned failure; the second key is set
                // to false at the same moment.
                PreferenceConnector.writeBoolean(context, "REPORT_SHEET_MIGRATED_TO_SCOPED_STORAGE", true);
                PreferenceConnector.writeBoolean(context, "REPORT_SHEET_HAS_MEASUREMENTS", false);
                break;
            case 1:
                // Computed first because it serves twice: as the replacement text written into
                // non-JPG files and as the destination of the audio copy at the end.
                String scopedMeasurementCameraAudioFolderPath = context.getExternalFilesDir(null)
                        + File.separator
                        + context.getString(R.string.scoped_measurement_camera_folder)
                        + File.separator
                        + context.getString(R.string.scoped_audio_folder)
                        + File.separator;

                // Empty when the external root named by the app label or its measuring camera
                // subfolder is missing; see getMeasuringCameraFolder.
                String oldMeasurementCameraFolder = getMeasuringCameraFolder(context);

                // This is "" when the app root or the measuring camera folder is missing. In that
                // case nothing is touched and the PreferenceConnector.writeBoolean call at the end
                // of this branch is skipped.
                if (!TextUtils.isEmpty(oldMeasurementCameraFolder)) {

                    // Copy captured images; non-JPG files get their audio paths updated and are always copied, JPGs only when missing
                    String capturedImagesPath = oldMeasurementCameraFolder
                            + context.getString(R.string.captured_images)
                            + File.separator;

                    // When the captured images folder is missing, this step is skipped and the
                    // pass goes on to image folders and audio.
                    File capturedImagesFolder = new File(capturedImagesPath);
                    if (capturedImagesFolder.exists()) {
                        // Listed before the loop starts, so the temporary file that
                        // updateAudioPaths writes next to a source file is never visited as an
                        // entry.
                        File[] capturedImagesList = capturedImagesFolder.listFiles();

                        String newMeasurementCameraCapturedImageFolderPath =
                                context.getExternalFilesDir(null)
                                        + File.separator
                                        + context.getString(R.string.scoped_measurement_camera_folder)
                                        + File.separator
                                        + context.getString(R.string.captured_images)
                                        + File.separator;

                        File newMeasurementCameraJPGFolder = new File(newMeasurementCameraCapturedImageFolderPath);

                        // Created whenever the old captured images folder exists, even when its
                        // listing is empty or null.
                        ensureDirectory(newMeasurementCameraJPGFolder);

                        if (capturedImagesList != null) {
                            for (File imageFile : capturedImagesList) {
                                if (imageFile.isFile() && imageFile.exists()) {
                                    try {
                                        // Takes the text from the last dot onward; with no dot,
                                        // lastIndexOf gives -1, Math.max turns it into 0 and the
                                        // whole name is used. "a.jpg" gives ".jpg" and counts as
                                        // JPG; "note.json" and "notes" do not.
                                        String extension = imageFile.getName().substring(Math.max(0, imageFile.getName().lastIndexOf('.')));
                                        boolean isJPG = false;

                                        if (FILE_EXTENSION_JPG.equals(extension)) {
                                            isJPG = true;
                                        } else {
                                            // Rewrites the source file in place before FileUtils.copyFile is
                                            // called below, so the file reaching the new folder
                                            // already holds the new audio folder path.
                                            updateAudioPaths(imageFile.getPath(), scopedMeasurementCameraAudioFolderPath);
                                        }

                                        File newFile = new File(newMeasurementCameraJPGFolder.getPath(), imageFile.getName());
                                        // Non-JPG files reach FileUtils.copyFile on every run, even when the
                                        // destination exists. JPGs reach it only when the
                                        // destination is missing.
                                        if (!isJPG || !newFile.exists()) {
                                            FileUtils.copyFile(imageFile, newFile);
                                        }
                                    } catch (IOException e) {
                                        Timber.e("Error copying file %s: %s", imageFile.getName(), e.getMessage());

                                        return Result.failure();
                                    }
                                }
                            }
                        }
                    }

                    // Copy image folders and update audio paths
                    String imageFoldersPath = oldMeasurementCameraFolder
                            + context.getString(R.string.image_folders)
                            + File.separator;

                    File oldMeasurementCameraImageFoldersFolder = new File(imageFoldersPath);
                    if (oldMeasurementCameraImageFoldersFolder.exists()) {
                        // The old folder layout is repeated under the scoped measuring camera
                        // folder, one destination folder per old project folder.
                        String scopedImageFoldersPath =
                                context.getExternalFilesDir(null)
                                        + File.separator
                                        + context.getString(R.string.scoped_measurement_camera_folder)
                                        + File.separator
                                        + context.getString(R.string.image_folders)
                                        + File.separator;

                        File[] projectFolders = oldMeasurementCameraImageFoldersFolder.listFiles();
                        if (projectFolders != null) {
                            for (File folder : projectFolders) {
                                // Only subfolders are walked; plain files lying directly in the
                                // image folders folder are not copied.
                                if (folder.isDirectory()) {
                                    // The base already ends with a separator, so this path holds a
                                    // doubled separator; java.io.File collapses it when the File
                                    // is built.
                                    String scopedMeasurementCameraFolderPath =
                                            scopedImageFoldersPath
                                                    + File.separator
                                                    + folder.getName();

                                    ensureDirectory(new File(scopedMeasurementCameraFolderPath));

                                    File[] measurementCameraImages = folder.listFiles();
                                    if (measurementCameraImages != null) {
                                        for (File imageFile : measurementCameraImages) {
                                            if (imageFile.isFile() && imageFile.exists()) {
                                                try {
                                                    String extension = imageFile.getName().substring(Math.max(0, imageFile.getName().lastIndexOf('.')));
                                                    boolean isJPG = false;

                                                    if (FILE_EXTENSION_JPG.equals(extension)) {
                                                        isJPG = true;
                                                    } else {
                                                        // Same in-place rewrite as for captured images, so
                                                        // the copy below carries the new audio folder path.
                                                        updateAudioPaths(imageFile.getPath(), scopedMeasurementCameraAudioFolderPath);
                                                    }

                                                    String newMeasurementCameraImageFoldersPath =
                                                            scopedImageFoldersPath
                                                                    + File.separator
                                                                    + folder.getName();

                                                    File newMeasurementCameraImageFolder = new File(newMeasurementCameraImageFoldersPath);

                                                    ensureDirectory(newMeasurementCameraImageFolder);

                                                    File newFile = new File(newMeasurementCameraImageFolder.getPath(), imageFile.getName());
                                                    // Non-JPG files are copied over an existing
                                                    // destination on every run, so the freshly rewritten
                                                    // source replaces an earlier copy; JPGs are copied
                                                    // only once.
                                                    if (!isJPG || !newFile.exists()) {
                                                        FileUtils.copyFile(imageFile, newFile);
                                                    }
                                                } catch (IOException e) {
                                                    Timber.e("Error copying file %s: %s", imageFile.getName(), e.getMessage());

                                                    return Result.failure();
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }

                    //Copy audio files
                    String oldAudioFolderPath =
                            Environment.getExternalStorageDirectory()
                                    + "/Bosch Toolbox/audio/";

                    File oldAudioFolder = new File(oldAudioFolderPath);
                    if (oldAudioFolder.exists()) {
                        File[] toolboxFilesList = oldAudioFolder.listFiles();
                        if (toolboxFilesList != null) {
                            File newAudioFolder = new File(scopedMeasurementCameraAudioFolderPath);

                            // Audio files are copied flat into the one scoped audio folder whose
                            // path the rewritten non-JPG files now point at.
                            ensureDirectory(newAudioFolder);

                            for (File audioFile : toolboxFilesList) {
                                try {
                                    // Every listed entry is taken, with no isFile check, and old
                                    // audio files stay where they are after copying.
                                    if (audioFile.exists()) {
                                        File newFile = new File(newAudioFolder.getPath(), audioFile.getName());
                                        if (!newFile.exists()) {
                                            FileUtils.copyFile(audioFile, newFile);
                                        }
                                    }
                                } catch (IOException e) {
                                    Timber.e("Error copying audio file %s: %s", audioFile.getName(), e.getMessage());

                                    // A failure here also skips the
                                    // MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE write below,
                                    // although images copied earlier stay in place.
                                    return Result.failure();
                                }
                            }
                        }
                    }

                    // Reached only when the old measuring camera folder existed.
                    // migrateBuildingDocs reads this key through PreferenceConnector.readBoolean to
                    // decide whether supporting JSON files still need handling.
                    PreferenceConnector.writeBoolean(context, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", true);
                }
                // Returns success whether or not the old measuring camera folder existed, since
                // isSuccess is still true.
                break;
            default:
                isSuccess = migrateBuildingDocs(context);
        }

        return isSuccess ? Result.success() : Result.failure();
    }

    /**
     * Returns false at the first IOException and true after the export step. Order: project photos
     * in the Project table, then per-report option values by type, then on tablets deletion of
     * three old folders, then export folders, then the two flags.
     */
    public static boolean migrateBuildingDocs(Context context) {
        // Building Docs migration - start
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

        // Empty when the external root or the chosen subfolder is missing; the tablet delete paths
        // and the export path are built from it as is.
        String oldBuildingDocumentationFolderPath =
                getConstructionFolder(context, isTablet);

        // Read once, before any copying; while it is false, type 3 photos also bring their JSON
        // sidecar files along.
        boolean wasMeasurementCameraMigrated = PreferenceConnector.readBoolean(context, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);

        String scopedBuildingDocsImagesFolderPath =
                context.getExternalFilesDir(null)
                        + File.separator
                        + context.getString(R.string.scoped_building_documentation_folder)
                        + File.separator
                        + context.getString(R.string.project_images)
                        + File.separator;

        // Copy project Image files
        ensureDirectory(new File(scopedBuildingDocsImagesFolderPath));

        // The helper is closed by try-with-resources; every early return false below leaves
        // through this block and closes it.
        try (DatabaseHelper databaseHelper = new DatabaseHelper(context)) {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            boolean hasRows;

            try (Cursor cursor = database.rawQuery("SELECT _id, name, photo, date FROM Project", null)) {
                cursor.moveToFirst();
                // The result is kept outside the cursor block, because the report option step
                // later runs only when the Project table has at least one row.
                hasRows = cursor.moveToFirst();
                if (hasRows) {
                    do {
                        long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                        // The _id is kept so that only this row's photo column is rewritten; name
                        // and date are selected but not read.
                        String filePath = cursor.getString(cursor.getColumnIndex("photo"));

                        if (!TextUtils.isEmpty(filePath) && isInAppFolder(context, filePath)) {
                            File oldProjectFile = new File(filePath);
                            File newProjectFile = new File(scopedBuildingDocsImagesFolderPath, oldProjectFile.getName());

                            if (oldProjectFile.exists()) {
                                if (!newProjectFile.exists()) {
                                    FileUtils.copyFile(oldProjectFile, newProjectFile);
                                }
                                // Update the stored project photo path
                                ContentValues cVProject = new ContentValues(1);
                                // The path stored is the File's getPath form of the scoped folder
                                // plus the old file name; a missing old file leaves the row
                                // unchanged.
                                cVProject.put("photo", newProjectFile.getPath());
                                database.update("Project", cVProject, "_id =?", new String[]{Long.toString(rowId)});
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (IOException e) {
                // Rows updated before the failure keep their new paths, while the report option
                // step and the flags are skipped.
                Timber.e("Error copying project file %s", e.getMessage());

                return false;
            }

            // Report option values that hold file paths
            if (hasRows) {
                // Each report is read and updated separately, and a failure in one report returns
                // false after earlier reports were already saved.
                ArrayList<Long> reportIdList = DatabaseHelper.getReportIds(database);
                for (long reportId : reportIdList) {
                    // Stays null when a report has no option values; keyed by report_option_id and
                    // type, so a second row with the same pair replaces the value stored by the
                    // first.
                    MultiKeyMap<Integer, String> cKeyMap = null;
                    try (Cursor cursor = database.rawQuery(
                            "SELECT v.report_option_id, v.value, v._id, o.type FROM ReportOptionValue AS v INNER JOIN ReportOption AS o ON v.report_option_id=o._id WHERE v.report_id =?",
                            new String[]{Long.toString(reportId)})) {
                        if (cursor.moveToFirst()) {
                            cKeyMap = new MultiKeyMap<>();
                            do {
                                // A NULL type becomes -1, which matches none of the types kept
                                // below, so such rows are dropped.
                                int type = -1;
                                if (!cursor.isNull(cursor.getColumnIndex("type"))) {
                                    type = cursor.getInt(cursor.getColumnIndex("type"));
                                }

                                String value = "";
                                if (!cursor.isNull(cursor.getColumnIndex("value"))) {
                                    value = cursor.getString(cursor.getColumnIndex("value"));
                                }

                                boolean add = false;
                                if (!TextUtils.isEmpty(value)) {
                                    // Only values of types 2, 3, 4 and 5 are kept; empty values
                                    // are dropped whatever their type.
                                    if (3 == type || 4 == type || 2 == type || 5 == type) {
                                        add = true;
                                    }
                                    if (add) {
                                        cKeyMap.put(cursor.getInt(cursor.getColumnIndex("report_option_id")),
                                                type,
                                                value);
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    }

                    // Move the files and update the stored paths
                    try {
                        if (cKeyMap != null && !cKeyMap.isEmpty()) {
                            // setValue only changes the local map; the database row is changed
                            // through saveReportOptionValue with the option id from key position
                            // 0.
                            for (Map.Entry<MultiKey<? extends Integer>, String> entrySet : cKeyMap.entrySet()) {
                                // Key positions follow the put order above: 0 is report_option_id
                                // and 1 is type.
                                int type = entrySet.getKey().getKey(1);
                                if (3 == type) {
                                    int index;
                                    String oldPhotoPath = entrySet.getValue();

                                    if (!TextUtils.isEmpty(oldPhotoPath) && isInAppFolder(context, oldPhotoPath)) {
                                        String measurementCameraImageFolderName = context.getString(R.string.measuring_camera_folder);

                                        // Replace the old measuring camera folder name with the scoped one
                                        index = oldPhotoPath.indexOf(measurementCameraImageFolderName);
                                        if (index != -1) {
                                            // Same rewrite as for session notes: with folder name
                                            // M, scoped name S and files directory /f,
                                            // "/x/App/M/cam/p_toolbox.jpg" becomes
                                            // "/f/S/cam/p_toolbox.jpg".
                                            String newPhotoPath = (context.getExternalFilesDir(null) + File.separator + oldPhotoPath.substring(index))
                                                    .replace(context.getString(R.string.measuring_camera_folder), context.getString(R.string.scoped_measurement_camera_folder));

                                            File oldImageFile = new File(oldPhotoPath);
                                            File newImageFile = new File(newPhotoPath);

                                            // An existing scoped file is used even when the old
                                            // one is gone, which covers photos already moved by
                                            // the measuring camera pass.
                                            if (newImageFile.exists()) {
                                                entrySet.setValue(newImageFile.getPath());
                                                DatabaseHelper.saveReportOptionValue(database, entrySet.getKey().getKey(0), reportId, newImageFile.getPath());
                                            } else {
                                                if (oldImageFile.exists()) {
                                                    if (!newImageFile.exists()) {
                                                        if (newImageFile.getParentFile() != null && !newImageFile.getParentFile().exists()) {
                                                            ensureDirectory(newImageFile.getParentFile());
                                                        }
                                                        FileUtils.copyFile(oldImageFile, newImageFile);
                                                    }
                                                    entrySet.setValue(newImageFile.getPath());
                                                    DatabaseHelper.saveReportOptionValue(database, entrySet.getKey().getKey(0), reportId, newImageFile.getPath());
                                                }
                                            }

                                            // With the flag false, "/x/App/M/cam/p_toolbox.jpg"
                                            // brings "/x/App/M/cam/p.json" to "/f/S/cam/p.json".
                                            // When a name lacks the suffix, both paths equal the
                                            // photo paths, so the exists checks leave the copy
                                            // alone.
                                            if (!wasMeasurementCameraMigrated) {
                                                // also copy over supporting json file to the new folder
                                                String oldSupportingJSONFilePath = oldPhotoPath.replace(CAMERA_PHOTO_SUFFIX, FILE_EXTENSION_JSON);
                                                String newSupportingJSONFilePath = newPhotoPath.replace(CAMERA_PHOTO_SUFFIX, FILE_EXTENSION_JSON);

                                                File oldSupportingJSONFile = new File(oldSupportingJSONFilePath);
                                                File newSupportingJSONFile = new File(newSupportingJSONFilePath);

                                                if (oldSupportingJSONFile.exists()) {
                                                    if (!newSupportingJSONFile.exists()) {
                                                        FileUtils.copyFile(oldSupportingJSONFile, newSupportingJSONFile);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (2 == type) {
                                    // Type 2 values may hold several tab-separated paths, all
                                    // copied flat into the report images folder.
                                    String scopedBuildingDocsReportImagesFolderPath =
                                            context.getExternalFilesDir(null)
                                                    + File.separator
                                                    + context.getString(R.string.scoped_building_documentation_folder)
                                                    + File.separator
                                                    + context.getString(R.string.report_images)
                                                    + File.separator;

                                    // Copy report Image files
                                    String oldPhotoValue = entrySet.getValue();
                                    if (!TextUtils.isEmpty(oldPhotoValue)) {
                                        ensureDirectory(new File(scopedBuildingDocsReportImagesFolderPath));

                                        // split drops trailing empty strings, so a value already
                                        // written with a final tab splits back into the same
                                        // items. The list from Arrays.asList allows set but
                                        // neither add nor remove.
                                        List<String> items = Arrays.asList(oldPhotoValue.split(DELIMITER));
                                        boolean wasUpdated = false;

                                        for (int y = 0; y < items.size(); y++) {
                                            String path = items.get(y);
                                            // Items without the app label, or whose old file is
                                            // missing, stay in the list unchanged and are written
                                            // back with the rest.
                                            if (isInAppFolder(context, path)) {

                                                File oldImageFile = new File(path);
                                                File newImageFile = new File(scopedBuildingDocsReportImagesFolderPath, oldImageFile.getName());

                                                if (oldImageFile.exists()) {
                                                    if (!newImageFile.exists()) {
                                                        FileUtils.copyFile(oldImageFile, newImageFile);
                                                    }
                                                    // Change path in list
                                                    items.set(y, newImageFile.getPath());
                                                    wasUpdated = true;
                                                }
                                            }
                                        }

                                        // The value is written back only when at least one item
                                        // changed: with only a migrated, "a.jpg\tb.jpg" becomes
                                        // "/f/.../a.jpg\tb.jpg\t".
                                        if (wasUpdated) {
                                            StringBuilder builder = new StringBuilder();
                                            for (String item : items) {
                                                builder.append(item).append(DELIMITER);
                                            }

                                            String photoPathsString = builder.toString();
                                            // Set new file path
                                            entrySet.setValue(photoPathsString);
                                            DatabaseHelper.saveReportOptionValue(database, entrySet.getKey().getKey(0), reportId, photoPathsString);
                                        }
                                    }
                                } else if (4 == type) {
                                    // Type 4 shares the report images folder with type 2, and this
                                    // folder is not created first here; FileUtils.copyFile creates
                                    // the missing parent folder of its destination.
                                    String scopedBuildingDocsReportImagesFolderPath =
                                            context.getExternalFilesDir(null)
                                                    + File.separator
                                                    + context.getString(R.string.scoped_building_documentation_folder)
                                                    + File.separator
                                                    + context.getString(R.string.report_images)
                                                    + File.separator;

                                    String signatureImagePath = entrySet.getValue();
                                    if (!TextUtils.isEmpty(signatureImagePath) && isInAppFolder(context, signatureImagePath)) {
                                        File oldSignatureFile = new File(signatureImagePath);
                                        File newSignatureFile = new File(scopedBuildingDocsReportImagesFolderPath, oldSignatureFile.getName());

                                        if (oldSignatureFile.exists()) {
                                            if (!newSignatureFile.exists()) {
                                                FileUtils.copyFile(oldSignatureFile, newSignatureFile);
                                            }
                                            // Set new file path
                                            entrySet.setValue(newSignatureFile.getPath());
                                            DatabaseHelper.saveReportOptionValue(database, entrySet.getKey().getKey(0), reportId, newSignatureFile.getPath());
                                        }
                                    }
                                } else if (5 == type) {
                                    // Type 5 values are single audio file paths and go into their
                                    // own report audio folder, under the file's old name.
                                    String scopedBuildingDocsReportAudioFolderPath =
                                            context.getExternalFilesDir(null)
                                                    + File.separator
                                                    + context.getString(R.string.scoped_building_documentation_folder)
                                                    + File.separator
                                                    + context.getString(R.string.report_audio)
                                                    + File.separator;

                                    // Copy audio files
                                    String oldAudioFileValue = entrySet.getValue();
                                    if (!TextUtils.isEmpty(oldAudioFileValue) && isInAppFolder(context, oldAudioFileValue)) {
                                        File oldAudioFile = new File(oldAudioFileValue);
                                        File newAudioFile = new File(scopedBuildingDocsReportAudioFolderPath, oldAudioFile.getName());

                                        if (oldAudioFile.exists()) {
                                            if (!newAudioFile.exists()) {
                                                FileUtils.copyFile(oldAudioFile, newAudioFile);
                                            }
                                            // Set new file path
                                            entrySet.setValue(newAudioFile.getPath());
                                            DatabaseHelper.saveReportOptionValue(database, entrySet.getKey().getKey(0), reportId, newAudioFile.getPath());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        Timber.e("Error copying building doc file %s", e.getMessage());

                        return false;
                    }
                }
            }
        }

        // Building Docs migration - end

        if (isTablet) {
            // Deletion runs only on tablets and only after every report's paths were saved, so no
            // stored path still points into the removed folders; on phones the old folders are
            // left in place.
            String deleteBuildingDocsProjectImageFolderPath =
                    oldBuildingDocumentationFolderPath
                            + context.getString(R.string.project_images)
                            + File.separator;
            if (!TextUtils.isEmpty(deleteBuildingDocsProjectImageFolderPath)) {
                CleanupFilesWorker.deleteDirectory(deleteBuildingDocsProjectImageFolderPath);
            }

            String deleteBuildingDocsReportImagesFolderPath =
                    oldBuildingDocumentationFolderPath
                            + context.getString(R.string.report_images)
                            + File.separator;
            if (!TextUtils.isEmpty(deleteBuildingDocsReportImagesFolderPath)) {
                CleanupFilesWorker.deleteDirectory(deleteBuildingDocsReportImagesFolderPath);
            }

            String deleteBuildingDocsReportAudioFolderPath =
                    oldBuildingDocumentationFolderPath
                            + context.getString(R.string.report_audio)
                            + File.separator;
            if (!TextUtils.isEmpty(deleteBuildingDocsReportAudioFolderPath)) {
                CleanupFilesWorker.deleteDirectory(deleteBuildingDocsReportAudioFolderPath);
            }
        }

        // On tablets the building folder itself holds the export subfolders; on phones they sit
        // under an export subfolder. With a root of "/r/App/C/", a phone reads "/r/App/C/export/".
        String oldBuildingDocumentationFile = oldBuildingDocumentationFolderPath + (isTablet ? "" : "export" + File.separator);
        File oldBuildingDocFile = new File(oldBuildingDocumentationFile);
        if (oldBuildingDocFile.exists()) {
            String scopedBuildingDocumentationExportFolder =
                    context.getExternalFilesDir(null) + File.separator
                            + context.getString(R.string.scoped_building_documentation_folder) + File.separator
                            + "export" + File.separator;

            // Only the subfolders found here are copied, into the scoped export folder under the
            // same names.
            File[] buildingDocumentationExportFolders = oldBuildingDocFile.listFiles();
            if (buildingDocumentationExportFolders != null) {
                File newBuildingDocDirectory;
                for (File exportFolder : buildingDocumentationExportFolders) {
                    // Only subfolders are handled. Each is passed to FileUtils.copyDirectory as a whole and is
                    // skipped when a folder of that name already exists under the scoped export
                    // folder.
                    if (exportFolder.exists() && exportFolder.isDirectory()) {
                        try {
                            newBuildingDocDirectory = new File(scopedBuildingDocumentationExportFolder, exportFolder.getName());
                            if (!newBuildingDocDirectory.exists()) {
                                FileUtils.copyDirectory(exportFolder, newBuildingDocDirectory);
                            }
                        } catch (IOException e) {
                            Timber.e("Error copying building documentation directory %s: %s", exportFolder.getName(), e.getMessage());

                            // The flags below stay unwritten, although the tablet folders were
                            // already deleted and the database paths already rewritten.
                            return false;
                        }
                    }
                }
            }
        }
        // Written only after every step above raised no IOException.
        PreferenceConnector.writeBoolean(context, "BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", true);
        PreferenceConnector.writeBoolean(context, "BUILDING_DOC_HAS_MEASUREMENTS", false);
        return true;
    }

    /**
     * Does not throw when mkdirs fails; it only logs, and a later copy into the folder raises its
     * own IOException instead.
     */
    public static void ensureDirectory(File folder) {
        if (!folder.exists()) {
            boolean directoryCreated = folder.mkdirs();
            if (!directoryCreated) {
                Timber.e("Directory %s not created", folder);
            }
        }
    }

    /**
     * Replaces every literal occurrence of the escaped old audio folder in the file's text with
     * the new folder path. The new path goes in with plain slashes, so
     * "\/storage\/emulated\/0\/…\/audio\/x.m4a" becomes "<files dir>/<camera folder>/<audio
     * folder>/x.m4a".
     */
    public static void updateAudioPaths(String path, String newAudioFolderPath) {
        try (FileInputStream inputStream = new FileInputStream(path)) {
            // The whole file is read and written in the platform default charset, so text and byte
            // content is assumed to match it.
            Reader reader = new InputStreamReader(inputStream, Charset.defaultCharset());
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
            // The new text goes to a temporary file that then replaces the original, so a failed
            // write leaves the original as it was.
            String audioJSONString = builder.toString();
            // Pattern.quote and Matcher.quoteReplacement make both search and replacement literal,
            // so dots in the old path and any $ or backslash in the new one carry no regex
            // meaning.
            audioJSONString = audioJSONString.replaceAll(Pattern.quote(OLD_AUDIO_FILE_PATH), Matcher.quoteReplacement(newAudioFolderPath));
            // The temporary file sits next to the original, so renameTo stays within one folder.
            File tempFile = new File(path + ".tmp");
            try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                //write string to file
                fileOutputStream.write(audioJSONString.getBytes(Charset.defaultCharset()));

            } catch (IOException e) {
                Timber.e("Error updating audio file path for file %s: %s", path, e.getMessage());
                tempFile.delete();
                // Errors are logged and swallowed in every branch here, so the caller goes on and
                // copies the file with its old content.
                return;
            }
            // On POSIX file systems such as Android's, renameTo replaces the existing file at the
            // target; on failure the original stays as read.
            if (!tempFile.renameTo(new File(path))) {
                Timber.e("Error updating audio file path for file %s", path);
                tempFile.delete();
            }
        } catch (IOException e) {
            // Covers a failure to open or read the source file; nothing has been written at that
            // point.
            Timber.e("Error updating audio file path for file %s: %s", path, e.getMessage());
        }
    }

    /**
     * Returns the building documents folder with a trailing separator, or an empty string when the
     * external root or that folder is missing.
     */
    public static String getConstructionFolder(Context context, boolean isTablet) {
        String constructionAppFolderName = context.getString(R.string.construction_documents_folder);

        String externalFilesPath = getExternalRootFolder(context);
        File externalFilesFolder = new File(externalFilesPath);

        if (!externalFilesFolder.exists()) {
            return "";
        }
        // On tablets the Undefined folder is used
        externalFilesPath = new StringBuilder(externalFilesPath)
                .append(isTablet ? ("Undefined") : constructionAppFolderName)
                .append(File.separator).toString();

        externalFilesFolder = new File(externalFilesPath);
        if (externalFilesFolder.exists()) {
            return externalFilesPath;
        } else {
            return "";
        }
    }

    /**
     * Builds the external storage directory plus the app label and a trailing separator, without
     * checking whether it exists; the same label is what isInAppFolder searches for.
     */
    public static String getExternalRootFolder(Context context) {
        String externalFilesPath =
                Environment.getExternalStorageDirectory() + File.separator
                        + context.getString(context.getApplicationInfo().labelRes) + File.separator;
        return externalFilesPath;
    }

    /**
     * Returns the old measuring camera folder with a trailing separator, or an empty string when
     * the root or the folder is missing; case 1 treats empty as nothing to migrate.
     */
    public static String getMeasuringCameraFolder(Context context) {
        String constructionAppFolderName = context.getString(R.string.measuring_camera_folder);

        String externalFilesPath = getExternalRootFolder(context);
        File externalFilesFolder = new File(externalFilesPath);

        if (!externalFilesFolder.exists()) {
            return "";
        }

        externalFilesPath =
                new StringBuilder(externalFilesPath).append(constructionAppFolderName)
                        .append(File.separator).toString();

        externalFilesFolder = new File(externalFilesPath);

        if (externalFilesFolder.exists()) {
            return externalFilesPath;
        } else {
            return "";
        }
    }

    /**
     * The root comes from StorageUtils.getRootFolder, not getExternalRootFolder, and the Rapport
     * subfolder name is fixed in code.
     */
    public static String getReportFolder(Context context) {
        String reportFolder =
                StorageUtils.getRootFolder(context) + File.separator
                        + "Rapport"
                        + File.separator;

        File reportFolderFile = new File(reportFolder);
        if (reportFolderFile.exists()) {
            return reportFolder;
        } else {
            return "";
        }
    }

    /**
     * A plain, case-sensitive substring test: any path that holds the app label anywhere, even
     * inside a longer folder name, counts as an old path. A null path throws NullPointerException,
     * so callers check emptiness first where a value may be missing.
     */
    public static boolean isInAppFolder(Context context, String path) {
        return path.contains(context.getString(context.getApplicationInfo().labelRes));
    }
}
