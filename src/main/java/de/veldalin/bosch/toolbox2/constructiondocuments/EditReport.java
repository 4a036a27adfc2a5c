/*
 * Lets the user create a construction report or edit a stored one, chosen by the intent's "edit"
 * flag, and gathers its date, time, categories, weather, note, custom text, photos, video, audio
 * and measuring image. onCreate reads the enabled report options from the database and binds each
 * one either to a built-in layout found by name or to a generated row. It tags every bound view
 * with its field id and FieldType, and in edit mode fills it from stored values. Media comes back
 * through camera, picker and viewer activities into onActivityResult, while a CaptureHelper is
 * kept between launch and result. The options-item handler writes the report in a transaction,
 * then saves each tagged view's value, and finally hands collected paths to a TaskHolder whose
 * completion reaches onCleanupCompleted.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import capture.ResultListener;
import app.logging.AppLogger;
import locale.LocaleUtils;
import storage.StorageUtils;

import dialogs.DialogUtils;
import app.projectui.DialogDismissListener;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.DatePickerFragment;

import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.DateSetListener;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ImageViewerTablet;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.AudioCaptureHelper;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;
import de.veldalin.bosch.toolbox2.helper.CaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;

import org.apache.commons.io.FileUtils;

import app.common.PermissionUtils;
import app.common.CountingTimer;
import app.adapters.TimePickerDialog2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import dialogs.ChoiceListener;
import dialogs.ChooserDialog;

import ui.checkedchange.CheckedChangeHandler;
import app.projectui.DialogShowListener;
import app.projectui.ReportDialogClickListener;
import app.projectui.ReportWatcher;
import app.projectui.TextFieldHandler;
import app.rating.MultiActionClickListener;
import app.address.ValueTextWatcher;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.DialogActionListener;

import app.data.CleanupListener;
import app.tasks.TaskHolder;
import app.data.DatabaseHelper;
import app.data.FieldType;

/**
 * Passes itself as the listener to the CaptureHelper and TaskHolder objects it creates, so
 * finished captures arrive in onFileReady and finished file tasks arrive in onCleanupCompleted.
 */
public class EditReport extends DefaultSherlockFragmentActivity
        implements ResultListener, CleanupListener {

    public static final int ZERO_VALUE = 0;

    /**
     * Video file picked or recorded in this session, or null. Each new video deletes the file held
     * here before replacing it, and the save step stores this path for the Video option.
     */
    public String videoPath;
    /**
     * Audio path loaded from the database in edit mode. The save step deletes this file once a new
     * recording replaced it or the user removed the audio.
     */
    public String storedAudioPath;
    /**
     * Audio file recorded or imported in this session, or null. Every new audio result deletes the
     * earlier file before taking its place.
     */
    public String audioPath;
    /**
     * Measuring-camera image path, set from the database, from the camera result or from the
     * viewer. On save it is copied into the report folder unless it already lies there.
     */
    public String measurePath;
    /**
     * Created lazily by playAudio and reused for later files. It is released in onDestroy, and
     * every stop path cancels playbackTimer first so the label stops updating.
     */
    public MediaPlayer mediaPlayer;
    public CountingTimer playbackTimer;
    public TextView audioPlayTime;
    /**
     * Set when a recording starts. It makes the audio results read a file path from the result
     * extras instead of importing from the intent's data URI.
     */
    public boolean audioMode;
    /**
     * Set in onPause and cleared by onResume, which refreshes the am/pm flag visibility only after
     * a real pause.
     */
    public boolean paused;
    public String noteText;
    /**
     * Always this activity, assigned in onCreate. startAudioRecording and the measure-image save
     * use it as the context.
     */
    public EditReport self;
    public TextView photoCountView;
    public TextView photoPathsText;
    public TextView photoLabelView;
    /**
     * Paths returned by the image viewer under "delete_paths". The list is created on first use
     * and handed to a TaskHolder only after a successful save.
     */
    public ArrayList deletePaths;
    /**
     * Field type whose camera or gallery launch waits on a permission dialog;
     * onRequestPermissionsResult resumes with it.
     */
    public FieldType pendingPermissionType;
    /**
     * True when the intent carries "edit"; then reportId and stored values come from the database
     * and the delete button shows.
     */
    public boolean editMode;
    public SQLiteDatabase database;
    /**
     * Stays -1 when no "id" extra is given. A new report gets the row id returned by insert on
     * save, and the viewers receive this value as "reportId".
     */
    public long reportId;
    /**
     * Every option view bound in onCreate. Each view carries an Object[] tag of {Long id,
     * FieldType} plus the option name for built-in layouts, and the save loop walks this list.
     */
    public ArrayList viewList;
    /**
     * Selected category ids. Saving is refused while this list is null or empty, and only the
     * first category's name is shown on the label.
     */
    public ArrayList categoryIds;
    public TextView dateView;
    public Calendar calendar;
    /**
     * These three holders are shared by reference with the seek-bar listeners, so the save step
     * reads whatever the user last set. temperature starts at 0 and the other two at 50.
     */
    public ConditionValue temperature;
    public ConditionValue humidity;
    public ConditionValue lighting;
    public long projectId;
    /**
     * Helper for the capture or pick in flight. It is set before launching and cleared once its
     * result is used, and it is parceled in onSaveInstanceState so a recreated activity can still
     * find the output file.
     */
    public CaptureHelper captureHelper;
    public CompoundButton conditionCheckBox;
    /**
     * Text of generated custom fields, keyed by the Long field id taken from each row's tag. It is
     * kept in the instance state to refill those rows after recreation.
     */
    public HashMap customFieldValues;
    /**
     * Video path loaded from the database in edit mode. The save step deletes this file once a new
     * video replaced it or the user removed the video.
     */
    public String pendingPath;
    /**
     * Report start and end time as hour and minute, where -1 means not set. onSaveInstanceState
     * skips a time while either of its parts is negative.
     */
    public int startHour = -1;
    public int endHour = -1;
    public int startMinute = -1;
    public int endMinute = -1;
    /**
     * Photos added in this session. The initial capacity matches the limit of ten that the
     * multi-select picker works with.
     */
    public final ArrayList photoPaths = new ArrayList<>(10);
    /**
     * elapsedRealtime of the previous photo tap, used for double-tap detection; 0 means no tap is
     * pending.
     */
    public long lastPhotoClickTime = 0L;
    /**
     * Set by the delete buttons. Together with a stored path loaded from the database, they make
     * the save step remove the option value and the file.
     */
    public boolean audioDeleted = false;
    public boolean videoDeleted = false;
    /**
     * Tab-separated photo paths, the value stored for the Photo option. Paths added here are each
     * followed by a tab, so "a\tb\t" splits into 2 entries because split drops the trailing empty
     * one.
     */
    public String photoPathsTextValue = "";
    /**
     * Set just before the post-save cleanup, so that onCleanupCompleted opens the report details
     * instead of treating the completion as a report deletion.
     */
    public boolean finishAfterDelete = false;
    /**
     * Registered during construction, since the activity result API requires registration before
     * the activity starts. It launches the single-item photo or video picker.
     */
    public final ActivityResultLauncher<String> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), new ReportWatcher(this, 1));

    /**
     * Splits millisecond times of day into {hour, minute} pairs. For example, 5,430,000 gives
     * 5,430,000 / 3,600,000 = 1 hour, and (5,430,000 % 3,600,000) / 60,000 = 30 minutes, so the
     * pair is {1, 30}.
     */
    public static int[][] toHoursAndMinutes(long[] times) {
        // Array.newInstance with dimensions {times.length, 2} builds an int[n][2], one two-element
        // row per input time.
        int[] dimensions = new int[2];
        dimensions[1] = 2;
        dimensions[0] = times.length;
        int[][] hoursAndMinutes = (int[][]) Array.newInstance(int.class, dimensions);
        for (int index = 0; index < times.length; index++) {
            int[] entry = hoursAndMinutes[index];
            long time = times[index];
            // A negative time marks an unset value and yields {0, 0}. Callers check the sign again
            // and store -1 themselves.
            entry[0] = time < 0L ? 0 : (int) (time / 3600000L);
            entry[1] = time < 0L ? 0 : (int) (time % 3600000L / 60000L);
        }
        return hoursAndMinutes;
    }

    /**
     * Formats milliseconds as minutes and seconds of elapsed time: 75,000 gives "01:15". Only the
     * mm and ss fields are printed.
     */
    public static String formatDuration(int playTimeMs) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // Formatting in UTC keeps Date(ms) at the plain offset from the epoch; in the device zone
        // the minutes could shift by the zone's offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(playTimeMs));
    }

    @Override
    public final void onFileReady(String path) {
        String currentPath = this.videoPath;
        if (currentPath != null) {
            StorageUtils.deleteFile(EditReport.this, currentPath);
        }
        this.videoPath = path;
        showVideoThumbnail(path);
        this.captureHelper = null;
        showLoadingIndicator(false);
    }

    @Override
    public final String getDialogTitle() {
        return editMode ? getIntent().getStringExtra("title") : getString(R.string.new_report);
    }

    /**
     * Inflates a row for an option that has no built-in layout; the first row in the panel uses a
     * different layout from later rows. The two-element tag {Long id, FieldType} tells the save
     * loop to read child 1 of the row as the value.
     */
    public final ViewGroup addCustomFieldView(int fieldId, String fieldName,
                                              FieldType fieldType,
                                              SparseArray sparseArray,
                                              ViewGroup parentView) {
        ViewGroup view;
        if (parentView.getChildCount() > 0) {
            view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_custom_option2_edit, parentView, false);
        } else {
            view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_custom_option_edit, parentView, false);
        }

        Object[] tagArray = new Object[2];
        long longId = fieldId;
        tagArray[0] = longId;
        tagArray[1] = fieldType;
        view.setTag(tagArray);

        ((TextView) view.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.title)).setText(fieldName);

        // Only String options are prefilled from stored values. The value also goes into
        // customFieldValues so that it is kept through recreation.
        if (this.editMode && sparseArray.indexOfKey(fieldId) >= 0
                && fieldType.equals(FieldType.String)) {
            ((TextView) view.getChildAt(1)).setText((CharSequence) sparseArray.get(fieldId));
            this.customFieldValues.put(longId, (String) sparseArray.get(fieldId));
        }

        parentView.addView(view);
        return view;
    }

    /**
     * Asks for PermissionUtils' storage permission for either field type. With the permission
     * granted, pickMedia runs at once; otherwise the type is remembered and the request uses code
     * 121, which onRequestPermissionsResult routes back to pickMedia.
     */
    public final void requestMediaPermission(FieldType fieldType) {
        String permission;
        if (fieldType == FieldType.Video) {
            permission = PermissionUtils.getStoragePermission();
        } else {
            permission = PermissionUtils.getStoragePermission();
        }

        if (PermissionUtils.isPermissionGranted(this, permission)) {
            pickMedia(fieldType);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 121);
            this.pendingPermissionType = fieldType;
        }
    }

    /**
     * Splits a time into display parts. On a 24-hour device, 14 and 5 give {"14","05"}; on a
     * 12-hour device they give {"2","05", am/pm marker}. Callers show the am/pm flag view only
     * when the array has three parts.
     */
    public final String[] formatTimeParts(int hour, int minute) {
        Locale locale = LocaleUtils.getLocale(this);
        Date parsedDate;
        try {
            // Parses "hour:minute" into a Date so that the pattern formatters can render it. For
            // example, "7:5" parses as 07:05.
            parsedDate = new SimpleDateFormat("HH:mm").parse(hour + ":" + minute);
        } catch (ParseException parseError) {
            parseError.printStackTrace();
            parsedDate = null;
        }

        String[] resultArray;
        DateFormat hoursFormatter;
        DateFormat minutesFormatter;

        if (android.text.format.DateFormat.is24HourFormat(this)) {
            resultArray = new String[2];
            hoursFormatter = new SimpleDateFormat("HH");
            minutesFormatter = new SimpleDateFormat("mm");
        } else {
            resultArray = new String[3];
            hoursFormatter = new SimpleDateFormat("h");
            minutesFormatter = new SimpleDateFormat("mm");
            // The am/pm marker follows the app locale from LocaleUtils and is lower-cased, and it
            // fills the third slot.
            resultArray[2] = new SimpleDateFormat("a", locale).format(parsedDate).toLowerCase();
        }

        resultArray[0] = hoursFormatter.format(parsedDate);
        resultArray[1] = minutesFormatter.format(parsedDate);

        return resultArray;
    }

    /**
     * Builds, but does not show, a dialog whose EditText copies the target view's input type and
     * current text. OK hands the EditText, title, target view and handler to DialogActionListener,
     * and callers call show() themselves.
     */
    public final AlertDialog showTextInputDialog(CharSequence title,
                                                 TextView textView,
                                                 TextFieldHandler listener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(null);

        EditText editText = new EditText(this);
        // An input type of 0 means the target view has none set, so the EditText keeps its
        // default.
        if (textView.getInputType() != 0) {
            editText.setInputType(textView.getInputType());
        }

        if (textView.getText().length() > 0) {
            editText.setText(textView.getText());
        }
        dialogBuilder.setView(editText);

        dialogBuilder.setPositiveButton(getString(android.R.string.ok),
                new DialogActionListener(editText, listener, title, textView, 3));
        dialogBuilder.setNegativeButton(getString(android.R.string.cancel),
                new DialogDismissListener(3));

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener(new DialogShowListener(1, this));
        return alertDialog;
    }

    /**
     * Copies a picked image into the report_images storage folder through an ImageCaptureHelper.
     * The copy's path is appended to photoPaths and to the tab-separated string, and then the
     * count is refreshed. A null uri does nothing, and an empty copy path adds nothing but still
     * refreshes.
     */
    public final void addPhotoFromUri(Uri uri) {
        if (uri != null) {
            ImageCaptureHelper imageHelper = new ImageCaptureHelper(this, this,
                    StorageUtils.getStorageDir(this, null, getString(R.string.report_images)));
            // The helper is held in the field only while the copy runs and is cleared straight
            // after it.
            this.captureHelper = imageHelper;

            String resolvedPath = imageHelper.copyUriToFile(uri);

            if (!TextUtils.isEmpty(resolvedPath)) {
                AppLogger.log(2, resolvedPath);
                this.photoPaths.add(resolvedPath);
                this.photoPathsTextValue = this.photoPathsTextValue + resolvedPath + "\t";
            }

            this.captureHelper = null;
            updatePhotoCount();
        }
    }

    /**
     * Runs after a save. For a new report it opens ReportDetails with the new id and the title
     * extra; in both modes this activity then finishes.
     */
    public final void openReportDetails() {
        if (!editMode) {
            Intent reportIntent = new Intent(this, ReportDetails.class);
            reportIntent.putExtra("id", this.reportId);
            reportIntent.putExtra("title", getIntent().getStringExtra("title"));
            startActivity(reportIntent);
        }
        finish();
    }

    /**
     * Launches the camera to write into a file prepared by a fresh capture helper. Photos use
     * request code 4 and videos code 5, and any other type returns without launching. Devices
     * without any camera only get a toast.
     */
    public final void startCameraCapture(FieldType fieldType) {
        if (getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
            Intent intent = new Intent();
            int requestCode = 4;
            String action;

            // Ordinals follow FieldType's order as the case labels note: 2 is Photo and 4 is
            // Video.
            switch (fieldType.ordinal()) {
                case 2: { // Photo
                    this.captureHelper = new ImageCaptureHelper(this, this,
                            StorageUtils.getStorageDir(this, null, getString(R.string.report_images)));
                    File capturedFile = new File(this.captureHelper.currentUri.getPath());
                    // The helper's file is shared through FileProvider under the package name plus
                    // ".provider". Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION for the
                    // receiving camera app.
                    intent.putExtra("output",
                            FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", capturedFile));
                    intent.addFlags(1);
                    action = "android.media.action.IMAGE_CAPTURE";
                    break;
                }
                case 4: { // Video
                    this.captureHelper = new VideoCaptureHelper(this, this,
                            StorageUtils.getStorageDir(this, null, getString(R.string.report_images)));
                    File capturedFile = new File(this.captureHelper.currentUri.getPath());
                    intent.putExtra("output",
                            FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", capturedFile));
                    intent.addFlags(1);
                    action = "android.media.action.VIDEO_CAPTURE";
                    requestCode = 5;
                    break;
                }
                default:
                    return;
            }

            intent.setAction(action);
            startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(this, getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the MediaStore pick screen; photo results use code 0 and video results use code 1.
     * Only video builds a helper here, because the code-1 result imports through
     * VideoCaptureHelper, while photo results go to addPhotoFromUri, which makes its own.
     */
    public final void pickMedia(FieldType fieldType) {
        Intent intent = new Intent("android.intent.action.PICK");
        Uri externalContentUri;
        String mimeType;
        int requestCode;

        switch (fieldType.ordinal()) {
            case 2: // Photo
                externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                mimeType = "image/*";
                requestCode = 0;
                break;
            case 4: // Video
                this.captureHelper = new VideoCaptureHelper(this, this,
                        StorageUtils.getStorageDir(this, null, getString(R.string.report_images)));
                externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                mimeType = "video/*";
                requestCode = 1;
                break;
            default:
                return;
        }

        intent.setDataAndType(externalContentUri, mimeType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows a ChooserDialog whose title is the first string and whose options are camera (index 0)
     * and gallery (index 1), with video or photo wording. Nothing is shown while the activity is
     * finishing.
     */
    public final void showAddMediaDialog(FieldType fieldType) {
        int positiveBtn;
        int negativeBtn;
        int activeBtn;

        if (fieldType == FieldType.Video) {
            positiveBtn = R.string.new_project_video;
            negativeBtn = R.string.dlg_item_camera_video;
            activeBtn = R.string.dlg_item_gallery_video;
        } else {
            positiveBtn = R.string.new_project_foto;
            negativeBtn = R.string.dlg_item_camera_photo;
            activeBtn = R.string.dlg_item_gallery_photo;
        }

        if (!isFinishing()) {
            ChoiceListener callback = new ChoiceListener() {
                @Override
                public final void onOptionSelected(int btnIndex) {
                    EditReport report = EditReport.this;
                    switch (btnIndex) {
                        // Camera choice: it starts at once when CAMERA is granted. Otherwise it
                        // asks with code 122 and remembers the type so the grant can resume
                        // startCameraCapture.
                        case 0: {
                            if (PermissionUtils.isPermissionGranted(report, "android.permission.CAMERA")) {
                                report.startCameraCapture(fieldType);
                            } else {
                                ActivityCompat.requestPermissions(report,
                                        new String[]{"android.permission.CAMERA"}, 122);
                                report.pendingPermissionType = fieldType;
                            }
                            break;
                        }
                        // Gallery choice: it prefers the system photo picker and returns once that
                        // is launched. It falls through to the legacy permission path when the
                        // picker is absent or no activity handles the intent.
                        case 1: {
                            if (PhotoPickerTool.isPhotoPickerAvailable()) {
                                try {
                                    if (fieldType == FieldType.Photo) {
                                        if (PhotoPickerTool.isPhotoPickerWithMultiSelect()) {
                                            ArrayList photoPaths = report.photoPaths;
                                            // The picker may return up to 10 minus the photos
                                            // already added; for example, 7 added allows 3. With
                                            // one or fewer left, the request carries no maximum
                                            // and uses code 240, a single-image result, instead of
                                            // 241.
                                            int remaining = 10;
                                            if (photoPaths != null && !photoPaths.isEmpty()) {
                                                remaining = 10 - photoPaths.size();
                                            }
                                            Intent intent = new Intent("android.provider.action.PICK_IMAGES");
                                            intent.setType("image/*");
                                            if (remaining > 1) {
                                                intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", remaining);
                                            }
                                            report.startActivityForResult(intent, remaining > 1 ? 241 : 240);
                                            return;
                                        }
                                        // Without multi-select, one photo is chosen through the
                                        // registered launcher.
                                        report.activityResultLauncher.launch(PhotoPickerTool.getRequestForSelectingPhoto());
                                        return;
                                    }
                                    if (fieldType == FieldType.Video) {
                                        report.activityResultLauncher.launch(PhotoPickerTool.getRequestForSelectingVideo());
                                    }
                                    return;
                                } catch (ActivityNotFoundException notFound) {
                                    // Fall back to the legacy picker below
                                }
                            }
                            // Reached when no photo picker exists or it could not be started; the
                            // legacy MediaStore picker then runs after the storage permission
                            // check.
                            report.requestMediaPermission(fieldType);
                            break;
                        }
                        default:
                            break;
                    }
                }

                @Override
                public final void onClose() {
                }
            };

            ChooserDialog.newInstance(positiveBtn, new int[]{negativeBtn, activeBtn}, callback)
                    .show(getSupportFragmentManager(), "add_photo");
        }
    }

    /**
     * Loads a file into the preview player and shows its total length, without starting playback.
     * An existing player is stopped, reset and re-prepared. A new one comes from
     * MediaPlayer.create, which returns null when the file cannot be opened, and the method then
     * leaves the preview as it was.
     */
    public final void playAudio(String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }

        View rootView = findViewById(R.id.audio_preview);

        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    CountDownTimer timer = this.playbackTimer;
                    if (timer != null) {
                        timer.cancel();
                        this.playbackTimer = null;
                    }
                    this.mediaPlayer.stop();
                }
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(audioPath);
                this.mediaPlayer.prepare();
            } catch (IOException ioError) {
                ioError.printStackTrace();
            }
        } else {
            this.mediaPlayer = MediaPlayer.create(this, Uri.parse(audioPath));
            if (this.mediaPlayer == null) {
                return;
            }
        }

        int duration = this.mediaPlayer.getDuration();

        this.audioPlayTime = (TextView) rootView.findViewById(R.id.time_label);
        // The label starts at zero elapsed time; a 75-second clip shows "00:00 / 01:15".
        this.audioPlayTime.setText(String.format("00:00 / %s", formatDuration(duration)));

        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the video preview with a frame taken by ThumbnailUtils at kind 1, MINI_KIND. Clicks on
     * it go to a MultiActionClickListener with the video path.
     */
    public final void showVideoThumbnail(String videoPath) {
        ImageView thumbnailView = (ImageView) findViewById(R.id.thumbnail);
        findViewById(R.id.video_preview_layout).setVisibility(View.VISIBLE);

        thumbnailView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, 1));

        thumbnailView.setOnClickListener(
                new MultiActionClickListener(11, this, videoPath));
    }

    /**
     * The badge shows how many entries the tab-separated string has; for example, "a\tb\t" shows
     * 2. An empty string hides it.
     */
    public final void updatePhotoCount() {
        if (TextUtils.isEmpty(this.photoPathsTextValue)) {
            this.photoCountView.setVisibility(View.GONE);
        } else {
            this.photoCountView.setText(Integer.toString(this.photoPathsTextValue.split("\t").length));
            this.photoCountView.setVisibility(View.VISIBLE);
        }
        this.photoPathsText.setText(getResources().getString(R.string.photos_tab));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_edit_report;
    }

    /**
     * Routes every result by request code: 10 and 2 audio, 103 categories, 0 and 240 single photo,
     * 241 several photos, 1 picked video, 3 measuring camera, 4 camera photo, 5 camera video, 6
     * image viewer. Other codes go to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of PinAudioOverview. In recording mode the "EXTRA_RES_RECORD_CHANGED" path is
        // copied into the helper's folder, and with no such extra the new path is empty.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String capturedAudioPath;
                if (audioMode) {
                    String extra = data.getStringExtra("EXTRA_RES_RECORD_CHANGED");
                    if (!TextUtils.isEmpty(extra)) {
                        capturedAudioPath = ((AudioCaptureHelper) this.captureHelper).copyFileToRecording(extra);
                    } else {
                        capturedAudioPath = "";
                    }
                } else if (data.getData() != null) {
                    capturedAudioPath = ((AudioCaptureHelper) this.captureHelper).importFromIntent(data);
                } else {
                    capturedAudioPath = "";
                }

                // The previous session audio is deleted even when the new path is empty, so a
                // result without a recording leaves no audio.
                String existingAudioPath = this.audioPath;
                if (existingAudioPath != null) {
                    StorageUtils.deleteFile(EditReport.this, existingAudioPath);
                }

                this.audioPath = capturedAudioPath;
                if (!TextUtils.isEmpty(capturedAudioPath)) {
                    playAudio(this.audioPath);
                }
                this.captureHelper = null;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                this.captureHelper = null;
            }
        } else if (requestCode == 103) {
            // Only a non-empty selection replaces the stored ids. It also clears the red highlight
            // that a refused save sets.
            if (resultCode == Activity.RESULT_OK && data != null && !data.getIntegerArrayListExtra("categories").isEmpty()) {
                this.categoryIds = data.getIntegerArrayListExtra("categories");

                View categoriesFrame = findViewById(R.id.report_category_layout);
                TextView categoryLabel = (TextView) categoriesFrame.findViewById(R.id.category_label);

                ArrayList categoryIds = this.categoryIds;
                categoryLabel.setText((CharSequence) DatabaseHelper.getReportCategoryNames(database, this,
                        (Integer[]) categoryIds.toArray(new Integer[categoryIds.size()])).get(0));
                categoriesFrame.setBackgroundColor(Color.WHITE);
            }
        } else if (requestCode == 0 || requestCode == 240) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                addPhotoFromUri(data.getData());
            }
        } else if (requestCode == 241) {
            // A multi-select result lists its images in ClipData, and each one is copied in turn.
            if (resultCode == Activity.RESULT_OK && data != null && data.getClipData() != null) {
                int itemCount = data.getClipData().getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    addPhotoFromUri(data.getClipData().getItemAt(i).getUri());
                }
            }
        } else if (requestCode == 1) {
            // Imports a video picked from MediaStore through the helper that pickMedia created,
            // then deletes the previous session video.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                String capturedVideoPath = ((VideoCaptureHelper) this.captureHelper).importFromIntent(data);

                String existingVideoPath = this.videoPath;
                if (existingVideoPath != null) {
                    StorageUtils.deleteFile(EditReport.this, existingVideoPath);
                }

                this.videoPath = capturedVideoPath;
                showVideoThumbnail(capturedVideoPath);
                this.captureHelper = null;
                return;
            }
            // On cancel the helper's prepared output file is deleted, but the helper itself stays
            // in the field.
            if (resultCode == Activity.RESULT_CANCELED) {
                StorageUtils.deleteFile(EditReport.this, this.captureHelper.currentUri.getPath());
            }
        } else if (requestCode == 2) {
            // Audio result carrying a "filepath" extra; the rest is handled as for code 10.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String capturedAudioPath;
                if (audioMode) {
                    capturedAudioPath = ((AudioCaptureHelper) this.captureHelper)
                            .copyFileToRecording(data.getStringExtra("filepath"));
                } else {
                    capturedAudioPath = ((AudioCaptureHelper) this.captureHelper).importFromIntent(data);
                }

                String existingAudioPath = this.audioPath;
                if (existingAudioPath != null) {
                    StorageUtils.deleteFile(EditReport.this, existingAudioPath);
                }

                this.audioPath = capturedAudioPath;
                if (!TextUtils.isEmpty(capturedAudioPath)) {
                    playAudio(this.audioPath);
                }
                this.captureHelper = null;
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A "path" extra from the measuring camera sets the measure image, and the
                // indicator shows only when that path is non-empty.
                this.measurePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(data.getStringExtra("path"))) {
                    findViewById(R.id.tv_measure_count).setVisibility(View.VISIBLE);
                    return;
                }
                findViewById(R.id.tv_measure_count).setVisibility(View.GONE);
            }
        } else if (requestCode == 4) {
            // The camera wrote into the helper's file, so that path is added as a photo. On cancel
            // the empty prepared file is deleted.
            if (resultCode == Activity.RESULT_OK) {
                String addedPath = this.captureHelper.currentUri.getPath();
                AppLogger.log(2, addedPath);
                this.photoPaths.add(addedPath);
                this.photoPathsTextValue = this.photoPathsTextValue + addedPath + "\t";
                this.captureHelper = null;
                updatePhotoCount();
                return;
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                StorageUtils.deleteFile(EditReport.this, this.captureHelper.currentUri.getPath());
            }
        } else if (requestCode == 5) {
            // The camera wrote the video into the helper's file. A non-empty path replaces and
            // deletes the previous session video.
            if (resultCode == Activity.RESULT_OK) {
                String capturedVideoPath = this.captureHelper.currentUri.getPath();
                if (!TextUtils.isEmpty(capturedVideoPath)) {
                    String existingVideoPath = this.videoPath;
                    if (existingVideoPath != null) {
                        StorageUtils.deleteFile(EditReport.this, existingVideoPath);
                    }
                    this.videoPath = capturedVideoPath;
                    showVideoThumbnail(capturedVideoPath);
                    this.captureHelper = null;
                }
                return;
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                StorageUtils.deleteFile(EditReport.this, this.captureHelper.currentUri.getPath());
            }
        } else if (requestCode == 6) {
            // The image viewer returns here whether it was confirmed or backed out, since
            // resultCode is not checked. "isMeasureCam" marks a measuring-image return; its single
            // "delete_paths" entry is queued without splitting.
            if (data != null) {
                if (data.getBooleanExtra("isMeasureCam", false)) {
                    this.measurePath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(this.measurePath)) {
                        findViewById(R.id.tv_measure_count).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_measure_count).setVisibility(View.GONE);
                    }
                    if (data.hasExtra("delete_paths")) {
                        String deletePath = data.getStringExtra("delete_paths");
                        if (this.deletePaths == null) {
                            this.deletePaths = new ArrayList<>();
                        }
                        this.deletePaths.add(deletePath);
                    }
                    return;
                }

                String stringExtra = data.getStringExtra("path");
                // Paths in the returned list that are not yet part of the current string join
                // photoPaths. The check is a substring search in the tab-separated text.
                for (String photoPath : stringExtra.split("\t")) {
                    if (!this.photoPathsTextValue.contains(photoPath)) {
                        this.photoPaths.add(photoPath);
                    }
                }
                // The viewer's list replaces the stored string, so photos removed there drop out
                // of the count and out of what is saved.
                this.photoPathsTextValue = stringExtra;
                if (TextUtils.isEmpty(stringExtra)) {
                    this.photoCountView.setVisibility(View.GONE);
                    this.photoPathsText.setText(getResources().getString(R.string.photos_tab));
                } else {
                    this.photoCountView.setText(Integer.toString(this.photoPathsTextValue.split("\t").length));
                    this.photoCountView.setVisibility(View.VISIBLE);
                    this.photoPathsText.setText(getResources().getString(R.string.photos_tab));
                }
                if (data.hasExtra("delete_paths")) {
                    String deletePathsValue = data.getStringExtra("delete_paths");
                    if (this.deletePaths == null) {
                        this.deletePaths = new ArrayList<>();
                    }
                    // The viewer's removed photos arrive tab-separated and are queued one path
                    // each, to be deleted only after a successful save.
                    this.deletePaths.addAll(Arrays.asList(deletePathsValue.split("\t")));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With no photos yet, the tap offers camera or gallery; otherwise it opens the phone or tablet
     * viewer with all paths, whose return arrives under code 6.
     */
    public void onAddPhotoClicked(View view) {
        if (TextUtils.isEmpty(this.photoPathsTextValue)) {
            showAddMediaDialog(FieldType.Photo);
        } else {
            Class viewerClass = ToolboxApplication.DeviceInfo.isTablet() ? ImageViewerTablet.class : ImageViewer.class;
            startActivityForResult(new Intent(this, viewerClass)
                    .putExtra("imagePath", this.photoPathsTextValue)
                    .putExtra("reportId", this.reportId)
                    .putExtra("image_type", "image_type_img"), 6);
        }
    }

    /**
     * Recording needs RECORD_AUDIO. A missing grant asks with code 124, and
     * onRequestPermissionsResult then calls startAudioRecording.
     */
    public void onAudioClicked(View view) {
        if (PermissionUtils.isPermissionGranted(this, "android.permission.RECORD_AUDIO")) {
            startAudioRecording();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 124);
        }
    }

    /**
     * Prepares an AudioCaptureHelper on the report_audio folder and enters recording mode before
     * opening the recorder, so the code-10 result can copy the file into that folder.
     */
    private void startAudioRecording() {
        EditReport report = this.self;
        this.captureHelper = new AudioCaptureHelper(report, this,
                StorageUtils.getStorageDir(report, null, getString(R.string.report_audio)));
        this.audioMode = true;
        startActivityForResult(new Intent(this.self, PinAudioOverview.class), 10);
    }

    /**
     * Hides the preview, stops any playback and its timer, and deletes the session audio file.
     * audioDeleted lets the save step also remove a stored audio.
     */
    public void onAudioDeleteClicked(View view) {
        findViewById(R.id.audio_preview).setVisibility(View.GONE);

        if (this.mediaPlayer.isPlaying()) {
            CountDownTimer timer = this.playbackTimer;
            if (timer != null) {
                timer.cancel();
                this.playbackTimer = null;
            }
            this.mediaPlayer.stop();
        }

        String existingAudioPath = this.audioPath;
        if (existingAudioPath != null) {
            StorageUtils.deleteFile(EditReport.this, existingAudioPath);
            this.audioPath = null;
        }
        this.audioDeleted = true;
    }

    /**
     * Toggles playback. Pausing also rewinds to 0 and restores the idle icon, so play always
     * starts from the beginning.
     */
    public void onAudioPlayPauseClicked(View view) {
        MediaPlayer activeMedia = this.mediaPlayer;
        if (activeMedia != null) {
            if (activeMedia.isPlaying()) {
                CountDownTimer timer = this.playbackTimer;
                if (timer != null) {
                    timer.cancel();
                    this.playbackTimer = null;
                }
                this.mediaPlayer.pause();
                this.mediaPlayer.seekTo(0);

                ((ImageView) findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_nextday_disabled);
            } else {
                int duration = this.mediaPlayer.getDuration();

                ((ImageView) findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_report_archive);

                // The timer is given the clip length. Each tick's count times 1000 is formatted as
                // the elapsed part, and on finish the label resets to "00:00" and the icon goes
                // back to idle.
                this.playbackTimer = new CountingTimer(this.mediaPlayer.getDuration()) {
                    @Override
                    public final void onTickCount(int seconds) {
                        EditReport.this.audioPlayTime.setText(String.format("%s / %s",
                                formatDuration(seconds * 1000), formatDuration(duration)));
                    }

                    @Override
                    public final void onFinish() {
                        EditReport report = EditReport.this;
                        report.audioPlayTime.setText(String.format("%s / %s", "00:00", formatDuration(duration)));
                        ((ImageView) report.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_nextday_disabled);
                    }
                };
                this.playbackTimer.start();

                this.mediaPlayer.start();
            }
        }
    }

    /**
     * Acts only while audio is playing: it cancels the timer, rewinds to 0 and shows the rewound
     * position against the total. onPause calls it with a null view.
     */
    public void onAudioStopClicked(View view) {
        MediaPlayer activeMedia = this.mediaPlayer;
        if (activeMedia != null && activeMedia.isPlaying()) {
            CountDownTimer timer = this.playbackTimer;
            if (timer != null) {
                timer.cancel();
                this.playbackTimer = null;
            }
            this.mediaPlayer.pause();
            this.mediaPlayer.seekTo(0);
            ((ImageView) findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_nextday_disabled);

            TextView statusView = this.audioPlayTime;
            if (statusView != null) {
                statusView.setText(formatDuration(this.mediaPlayer.getCurrentPosition()) + " / "
                        + formatDuration(this.mediaPlayer.getDuration()));
            }
        }
    }

    /**
     * After the superclass handles Back, it gathers the photos, video and audio made in this
     * session and submits them to a TaskHolder, the same way the save step submits deletePaths.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        File externalFilesDir = getExternalFilesDir(null);
        TaskHolder task = new TaskHolder(externalFilesDir, this);
        showLoadingIndicator(true);
        ArrayList unsavedPaths = new ArrayList<>();
        ArrayList photoPaths = this.photoPaths;
        if (photoPaths != null) {
            unsavedPaths.addAll(photoPaths);
        }
        String video = this.videoPath;
        if (video != null) {
            unsavedPaths.add(video);
        }
        String audio = this.audioPath;
        if (audio != null) {
            unsavedPaths.add(audio);
        }
        task.submitList(unsavedPaths);
    }

    /**
     * Opens the category screen on the ReportCategory table with the current selection; the choice
     * returns under code 103.
     */
    public void onCategoryClicked(View view) {
        Intent activityIntent = new Intent(this, CategoriesScreen.class);
        activityIntent.putExtra("table", "ReportCategory");
        ArrayList categoryIds = this.categoryIds;
        if (categoryIds != null) {
            activityIntent.putIntegerArrayListExtra("categories", categoryIds);
        }
        startActivityForResult(activityIntent, 103);
    }

    /**
     * Called when a TaskHolder finishes. After a save it opens the report details. Otherwise a
     * delete that was performed finishes the screen, and in edit mode it first returns RESULT_OK
     * with a "delete" intent to the caller.
     */
    @Override
    public final void onCleanupCompleted(boolean deletePerformed) {
        showLoadingIndicator(false);
        if (finishAfterDelete) {
            finishAfterDelete = false;
            openReportDetails();
        } else if (deletePerformed) {
            if (editMode) {
                setResult(Activity.RESULT_OK, new Intent("delete"));
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * The order matters: the mode and ids come first, then the stored values, then the option
     * views are bound using them, and instance state is applied last so it overrides both defaults
     * and stored values.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        editMode = getIntent().getBooleanExtra("edit", false);
        projectId = getIntent().getLongExtra("project_id", -1L);
        setupToolbar();
        setTitle(getDialogTitle());
        setHomeAsUpEnabled(true);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.vector_light_on_small_18);
        }

        this.self = this;
        // The writable database stays open for the activity's whole life and is closed in
        // onDestroy.
        this.database = new DatabaseHelper(this).getWritableDatabase();

        if (editMode) {
            reportId = getIntent().getLongExtra("id", -1L);
        }

        SparseArray sparseArray = new SparseArray<>();
        this.viewList = new ArrayList<>();
        this.customFieldValues = new HashMap<>();
        this.calendar = Calendar.getInstance();

        Intent activityIntent = getIntent();
        // All three default_* extras are needed before the date moves; the month is passed
        // straight to Calendar.set, which counts months from 0.
        if (activityIntent.hasExtra("default_day") && activityIntent.hasExtra("default_month")
                && activityIntent.hasExtra("default_year")) {
            calendar.set(activityIntent.getIntExtra("default_year", 0),
                    activityIntent.getIntExtra("default_month", 0),
                    activityIntent.getIntExtra("default_day", 0));
        }

        this.dateView = (TextView) findViewById(R.id.customModeWizardStepOut).findViewById(R.id.customModeWizardStepIn);
        this.photoLabelView = (TextView) findViewById(R.id.guideline_floodlight_brightness);

        // Temperature starts at 0, and the other two start at 50, the middle step of their
        // snapping bars.
        this.temperature = new ConditionValue(0);
        this.humidity = new ConditionValue(50);
        this.lighting = new ConditionValue(50);

        this.photoCountView = (TextView) findViewById(R.id.tv_img_count);
        this.photoCountView.setVisibility(View.GONE);

        this.photoPathsText = (TextView) findViewById(R.id.tv_img_count_text);
        this.photoPathsText.setText(getString(R.string.photos_tab));

        if (editMode) {
            Cursor reportCursor = null;
            try {
                // The report row gives year, month, day and project id in columns 0 to 3, and the
                // calendar takes that date.
                reportCursor = DatabaseHelper.queryReportDate(database, reportId);
                this.categoryIds = DatabaseHelper.getEnabledReportCategoryIds(database, reportId);
                this.calendar.set(reportCursor.getInt(0), reportCursor.getInt(1), reportCursor.getInt(2));
                projectId = reportCursor.getLong(3);
            } finally {
                if (reportCursor != null) {
                    reportCursor.close();
                }
            }

            ArrayList categoryIds = this.categoryIds;
            ArrayList categoryNames = DatabaseHelper.getReportCategoryNames(database, this,
                    (Integer[]) categoryIds.toArray(new Integer[categoryIds.size()]));
            if (!categoryNames.isEmpty()) {
                String labelName = (String) categoryNames.get(0);
                ((TextView) findViewById(R.id.category_label)).setText(labelName);
            }

            // Column 0 is the option id. Column 1 holds text, columns 2 and 3 a start/end time
            // pair, columns 4 to 6 three weather ints, and column 7 a plain int otherwise. The
            // first non-null group decides the kind of value stored for the option.
            Cursor valueCursor = DatabaseHelper.queryReportOptionValues(database, reportId);
            try {
                if (valueCursor.moveToFirst()) {
                    do {
                        Object elementValue;
                        if (!valueCursor.isNull(1)) {
                            elementValue = valueCursor.getString(1);
                        } else if (!valueCursor.isNull(2) && !valueCursor.isNull(3)) {
                            elementValue = new long[]{valueCursor.getLong(2), valueCursor.getLong(3)};
                        } else if (!valueCursor.isNull(4) && !valueCursor.isNull(5) && !valueCursor.isNull(6)) {
                            elementValue = new int[]{valueCursor.getInt(4), valueCursor.getInt(5), valueCursor.getInt(6)};
                        } else {
                            elementValue = Integer.valueOf(valueCursor.getInt(7));
                        }
                        sparseArray.put(valueCursor.getInt(0), elementValue);
                    } while (valueCursor.moveToNext());
                }
            } finally {
                if (valueCursor != null) {
                    valueCursor.close();
                }
            }
        } else {
            // A new report's start time defaults to the current hour and minute, kept in the
            // fields and shown as parts; 9:07 shows "09" and "07".
            String[] timeFormat = formatTimeParts(this.startHour = calendar.get(Calendar.HOUR_OF_DAY),
                    this.startMinute = calendar.get(Calendar.MINUTE));

            ((TextView) findViewById(R.id.start_hour)).setText(timeFormat[0]);
            ((TextView) findViewById(R.id.start_minutes)).setText(timeFormat[1]);

            // The label in photoLabelView becomes invisible whenever the shown minutes are not
            // "00".
            if (timeFormat.length >= 2 && !timeFormat[1].equals("00")) {
                this.photoLabelView.setVisibility(View.INVISIBLE);
            }

            View amPmView = findViewById(R.id.flag_layout);
            if (timeFormat.length > 2) {
                amPmView.setVisibility(View.VISIBLE);
                ((TextView) amPmView.findViewById(R.id.start_flag)).setText(timeFormat[2]);
            } else {
                amPmView.setVisibility(View.GONE);
            }
        }

        this.dateView.setText(DatabaseHelper.formatDate(this.calendar, "EEEE, dd.MM.yyyy", this));

        // Loops over the enabled report options. Column 2 holds the FieldType index as text, so
        // "2" selects the third constant.
        Cursor fieldCursor = DatabaseHelper.queryEnabledReportOptions(this.database);
        try {
            if (fieldCursor.moveToFirst()) {
                do {
                    int fieldId = fieldCursor.getInt(0);
                    String fieldName = fieldCursor.getString(1);
                    FieldType fieldType =
                            FieldType.values()[Integer.parseInt(fieldCursor.getString(2))];

                    // Built-in fields have a layout named after the field; others get a generated view
                    View viewObject = findViewById(getResources().getIdentifier(fieldName + "_layout", "id",
                            getPackageName()));
                    if (viewObject != null) {
                        // Binds the weather controls to the shared holders. The temperature text
                        // and seek bar update each other, and the two other bars snap to steps.
                        if (fieldType.equals(FieldType.Weather)) {
                            this.conditionCheckBox = (CompoundButton) findViewById(R.id.check);
                            this.conditionCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(5, this));

                            EditText temperatureEdit = (EditText) viewObject.findViewById(R.id.temperature);
                            SeekBar temperatureSeek = (SeekBar) viewObject.findViewById(R.id.switch_tool_help_user_interface);
                            temperatureEdit.setOnEditorActionListener(new TemperatureInputListener(temperatureSeek));
                            temperatureSeek.setOnSeekBarChangeListener(
                                    new ConditionSeekListener(this.temperature, temperatureEdit, false));
                            // The seek bar is offset by 60 so it can show temperatures below zero
                            temperatureEdit.setText(Integer.toString(temperatureSeek.getProgress() - 60) + "\u00b0");

                            ((SeekBar) viewObject.findViewById(R.id.sunBar))
                                    .setOnSeekBarChangeListener(new ConditionSeekListener(this.humidity, null, true));
                            ((SeekBar) viewObject.findViewById(R.id.windBar))
                                    .setOnSeekBarChangeListener(new ConditionSeekListener(this.lighting, null, true));
                        }

                        // Stored values fill a built-in layout only in edit mode, and only for
                        // options that have a row.
                        if (this.editMode && sparseArray.indexOfKey(fieldId) >= 0) {
                            switch (fieldType.ordinal()) {
                                case 0: { // String
                                    ((TextView) viewObject.findViewById(getResources()
                                            .getIdentifier(fieldName + "_value", "id", getPackageName())))
                                            .setText((CharSequence) sparseArray.get(fieldId));
                                    break;
                                }
                                case 1: { // Time
                                    // The stored pair holds start and end milliseconds. A negative
                                    // entry marks an unset time, which keeps -1 in the fields and
                                    // leaves that side's views untouched.
                                    long[] timeValue = (long[]) sparseArray.get(fieldId);
                                    int[][] timeParts = toHoursAndMinutes(timeValue);
                                    this.startHour = timeValue[0] >= 0L ? timeParts[0][0] : -1;
                                    this.startMinute = timeValue[0] >= 0L ? timeParts[0][1] : -1;
                                    this.endHour = timeValue[1] >= 0L ? timeParts[1][0] : -1;
                                    this.endMinute = timeValue[1] >= 0L ? timeParts[1][1] : -1;

                                    View amPmWrapper = viewObject.findViewById(R.id.flag_layout);

                                    if (timeValue[0] >= 0L) {
                                        int[] timePartsArray = timeParts[0];
                                        String[] startTimeArray = formatTimeParts(timePartsArray[0], timePartsArray[1]);
                                        ((TextView) viewObject.findViewById(R.id.start_hour)).setText(startTimeArray[0]);
                                        ((TextView) viewObject.findViewById(R.id.start_minutes)).setText(startTimeArray[1]);
                                        if (startTimeArray.length >= 2 && !startTimeArray[1].equals("00")) {
                                            this.photoLabelView.setVisibility(View.INVISIBLE);
                                        }
                                        if (startTimeArray.length > 2) {
                                            amPmWrapper.setVisibility(View.VISIBLE);
                                            ((TextView) amPmWrapper.findViewById(R.id.start_flag)).setText(startTimeArray[2]);
                                        } else {
                                            amPmWrapper.setVisibility(View.GONE);
                                        }
                                    }
                                    if (timeValue[1] >= 0L) {
                                        int[] timePartsArray = timeParts[1];
                                        String[] endTimeArray = formatTimeParts(timePartsArray[0], timePartsArray[1]);
                                        ((TextView) viewObject.findViewById(R.id.end_hour)).setText(endTimeArray[0]);
                                        ((TextView) viewObject.findViewById(R.id.end_minutes)).setText(endTimeArray[1]);
                                        if (endTimeArray.length >= 2 && !endTimeArray[1].equals("00")) {
                                            this.photoLabelView.setVisibility(View.INVISIBLE);
                                        }
                                        if (endTimeArray.length > 2) {
                                            amPmWrapper.setVisibility(View.VISIBLE);
                                            ((TextView) amPmWrapper.findViewById(R.id.end_flag)).setText(endTimeArray[2]);
                                        }
                                    }
                                    break;
                                }
                                case 2: { // Photo
                                    // Restores the tab-separated photo string and the count badge;
                                    // photoPaths stays empty because those files already belong to
                                    // the report.
                                    this.photoPathsTextValue = (String) sparseArray.get(fieldId);
                                    if (TextUtils.isEmpty(this.photoPathsTextValue)) {
                                        this.photoCountView.setVisibility(View.GONE);
                                        this.photoPathsText.setText(getResources().getString(R.string.photos_tab));
                                        break;
                                    }
                                    this.photoCountView.setText(Integer.toString(this.photoPathsTextValue.split("\t").length));
                                    this.photoCountView.setVisibility(View.VISIBLE);
                                    this.photoPathsText.setText(getResources().getString(R.string.photos_tab));
                                    break;
                                }
                                case 3: { // Measure
                                    // A stored measure path shows the indicator; an empty one
                                    // hides it.
                                    this.measurePath = (String) sparseArray.get(fieldId);
                                    if (!TextUtils.isEmpty((String) sparseArray.get(fieldId))) {
                                        findViewById(R.id.tv_measure_count).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    findViewById(R.id.tv_measure_count).setVisibility(View.GONE);
                                    break;
                                }
                                case 4: { // Video
                                    // The stored video goes to pendingPath, not videoPath, so the
                                    // save step rewrites the video only when a new one was chosen.
                                    this.pendingPath = (String) sparseArray.get(fieldId);
                                    showVideoThumbnail(this.pendingPath);
                                    break;
                                }
                                case 5: { // Audio
                                    // A stored audio path loads into the preview player; an empty
                                    // one hides the preview.
                                    this.storedAudioPath = (String) sparseArray.get(fieldId);
                                    View audioView = findViewById(R.id.audio_preview);
                                    if (TextUtils.isEmpty(this.storedAudioPath)) {
                                        audioView.setVisibility(View.GONE);
                                        break;
                                    }
                                    audioView.setVisibility(View.VISIBLE);
                                    playAudio(this.storedAudioPath);
                                    break;
                                }
                                case 6: { // Weather
                                    // Stored weather sets the holders and the controls, with
                                    // temperature offset by 60 on its seek bar; for example, -5
                                    // sets progress 55. The checked box makes the save step write
                                    // real values instead of zeros.
                                    int[] weatherArray = (int[]) sparseArray.get(fieldId);
                                    this.temperature.value = weatherArray[0];
                                    this.humidity.value = weatherArray[1];
                                    this.lighting.value = weatherArray[2];

                                    ((EditText) viewObject.findViewById(R.id.temperature))
                                            .setText(Integer.toString(weatherArray[0]) + "\u00b0");
                                    ((SeekBar) viewObject.findViewById(R.id.switch_tool_help_user_interface)).setProgress(weatherArray[0] + 60);
                                    ((SeekBar) viewObject.findViewById(R.id.sunBar)).setProgress(weatherArray[1]);
                                    ((SeekBar) viewObject.findViewById(R.id.windBar)).setProgress(weatherArray[2]);

                                    this.conditionCheckBox.setChecked(true);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }

                        // Built-in layouts get a three-part tag whose third element is the option
                        // name. The save loop uses that name to find the "_value" view of String
                        // options.
                        viewObject.setVisibility(View.VISIBLE);
                        viewObject.setTag(new Object[]{Long.valueOf(fieldId), fieldType, fieldName});
                        this.viewList.add(viewObject);
                    } else {
                        // Generated rows go into the expansion panel, which is then shown.
                        ViewGroup panelLayout = (ViewGroup) findViewById(R.id.expansion_layout);
                        this.viewList.add(addCustomFieldView(fieldId, fieldName, fieldType, sparseArray, panelLayout));
                        panelLayout.setVisibility(View.VISIBLE);
                    }
                } while (fieldCursor.moveToNext());
            }
        } finally {
            if (fieldCursor != null) {
                fieldCursor.close();
            }
        }

        // Deleting is offered only for a stored report.
        View deleteButton = (Button) findViewById(R.id.report_delete_bt);
        if (this.editMode) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        this.paused = false;

        if (bundle != null) {
            if (bundle.containsKey("capture_helper")) {
                // A helper parceled in onSaveInstanceState gets its context and activity pointed
                // at this new instance, so a result that arrives after recreation can still be
                // handled.
                CaptureHelper restoredHelper = (CaptureHelper) bundle.getParcelable("capture_helper");
                this.captureHelper = restoredHelper;
                restoredHelper.context = this;
                restoredHelper.activity = this;
            }

            // Restores the saved category ids and shows the first one's name.
            if (bundle.containsKey("categories")) {
                this.categoryIds = bundle.getIntegerArrayList("categories");

                TextView categoryName = (TextView) findViewById(R.id.report_category_layout).findViewById(R.id.category_label);
                ArrayList categoryIds = this.categoryIds;
                categoryName.setText((CharSequence) DatabaseHelper.getReportCategoryNames(this.database, this,
                        (Integer[]) categoryIds.toArray(new Integer[categoryIds.size()])).get(0));
            }

            if (bundle.containsKey("calendar")) {
                this.calendar = (Calendar) bundle.getSerializable("calendar");
                this.dateView.setText(DatabaseHelper.formatDate(this.calendar, "EEEE, dd.MM.yyyy", this));
            }

            // Saved times are milliseconds of the day; for example, 34,200,000 gives 9 hours and
            // 30 minutes. Negative values are not written, so -1 only guards the conversion.
            if (bundle.containsKey("start_time")) {
                long[] startTime = {bundle.getLong("start_time")};
                int[][] startTimeInt = toHoursAndMinutes(startTime);
                this.startHour = startTime[0] >= 0L ? startTimeInt[0][0] : -1;
                this.startMinute = startTime[0] >= 0L ? startTimeInt[0][1] : -1;

                int[] startTimeIntArray = startTimeInt[0];
                String[] parts = formatTimeParts(startTimeIntArray[0], startTimeIntArray[1]);

                View timeFrame = findViewById(R.id.time_tracking_layout);
                ((TextView) timeFrame.findViewById(R.id.start_hour)).setText(parts[0]);
                ((TextView) timeFrame.findViewById(R.id.start_minutes)).setText(parts[1]);

                if (parts.length >= 2 && !parts[1].equals("00")) {
                    this.photoLabelView.setVisibility(View.INVISIBLE);
                }

                View amPmView = timeFrame.findViewById(R.id.flag_layout);
                if (parts.length > 2) {
                    amPmView.setVisibility(View.VISIBLE);
                    ((TextView) amPmView.findViewById(R.id.start_flag)).setText(parts[2]);
                } else {
                    amPmView.setVisibility(View.GONE);
                }
            }

            if (bundle.containsKey("end_time")) {
                long[] endTime = {bundle.getLong("end_time")};
                int[][] endTimeInt = toHoursAndMinutes(endTime);
                this.endHour = endTime[0] >= 0L ? endTimeInt[0][0] : -1;
                this.endMinute = endTime[0] >= 0L ? endTimeInt[0][1] : -1;

                int[] endTimeIntArray = endTimeInt[0];
                String[] parts = formatTimeParts(endTimeIntArray[0], endTimeIntArray[1]);

                View timeFrame = findViewById(R.id.time_tracking_layout);
                ((TextView) timeFrame.findViewById(R.id.end_hour)).setText(parts[0]);
                ((TextView) timeFrame.findViewById(R.id.end_minutes)).setText(parts[1]);

                if (parts.length >= 2 && !parts[1].equals("00")) {
                    this.photoLabelView.setVisibility(View.INVISIBLE);
                }

                View amPmView = timeFrame.findViewById(R.id.flag_layout);
                if (parts.length > 2) {
                    amPmView.setVisibility(View.VISIBLE);
                    ((TextView) amPmView.findViewById(R.id.end_flag)).setText(parts[2]);
                } else {
                    amPmView.setVisibility(View.GONE);
                }
            }

            // Restores note text saved from noteText.
            if (bundle.containsKey("note")) {
                this.noteText = bundle.getString("note");
                ((TextView) findViewById(R.id.note_layout).findViewById(R.id.note_value)).setText(this.noteText);
            }

            if (bundle.containsKey("conditions")) {
                // Restores all three weather values and ticks the box, because onSaveInstanceState
                // only writes them while the box is checked.
                int[] conditions = bundle.getIntArray("conditions");
                this.temperature.value = conditions[0];
                this.humidity.value = conditions[1];
                this.lighting.value = conditions[2];

                View conditionFrame = findViewById(R.id.weather_layout);
                ((EditText) conditionFrame.findViewById(R.id.temperature)).setText(Integer.toString(conditions[0]) + "\u00b0");
                ((SeekBar) conditionFrame.findViewById(R.id.switch_tool_help_user_interface)).setProgress(conditions[0] + 60);
                ((SeekBar) conditionFrame.findViewById(R.id.sunBar)).setProgress(conditions[1]);
                ((SeekBar) conditionFrame.findViewById(R.id.windBar)).setProgress(conditions[2]);

                this.conditionCheckBox.setChecked(true);
            }

            if (bundle.containsKey("measure_path")) {
                this.measurePath = bundle.getString("measure_path");
                // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the indicator shows only for
                // a non-empty path.
                findViewById(R.id.tv_measure_count).setVisibility(TextUtils.isEmpty(this.measurePath) ? 8 : 0);
            }

            if (bundle.containsKey("video_path")) {
                // Video and audio chosen before recreation are shown again; the audio is loaded
                // into the player without playing.
                this.videoPath = bundle.getString("video_path");
                showVideoThumbnail(this.videoPath);
            }
            if (bundle.containsKey("audio_path")) {
                this.audioPath = bundle.getString("audio_path");
                playAudio(this.audioPath);
            }

            if (bundle.containsKey("custom_fields")) {
                // Generated rows are LinearLayouts tagged with {Long id, ...}. Each one gets the
                // text saved under that id, which is how rows are matched to values.
                this.customFieldValues = (HashMap) bundle.getSerializable("custom_fields");

                ViewGroup customFieldPanel = (ViewGroup) findViewById(R.id.expansion_layout);
                if (customFieldPanel != null) {
                    for (int i = 0; i < customFieldPanel.getChildCount(); i++) {
                        View child = customFieldPanel.getChildAt(i);
                        if (child instanceof LinearLayout) {
                            ((TextView) ((ViewGroup) child).getChildAt(1))
                                    .setText((CharSequence) this.customFieldValues.get(((Object[]) child.getTag())[0]));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_report_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Edits a generated custom field. The last child of the row is the value view, and the tag's
     * Long id lets ValueTextWatcher file the text under that field.
     */
    public void onCustomClicked(View view) {
        ViewGroup groupView = (ViewGroup) view;
        TextView titleView = (TextView) view.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.title);
        TextView textView = (TextView) groupView.getChildAt(groupView.getChildCount() - 1);
        Long fieldId = (Long) ((Object[]) view.getTag())[0];

        showTextInputDialog(titleView.getText(), textView,
                new ValueTextWatcher(this, fieldId))
                .show();
    }

    /**
     * Opens a date picker on the current calendar; the chosen date is passed to a DateSetListener
     * created with this activity.
     */
    public void onDateClicked(View view) {
        DatePickerFragment dialogFragment = DatePickerFragment.newInstance(this.calendar);
        dialogFragment.setDateSetListener(new DateSetListener(1, this));
        dialogFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Asks for confirmation with a titled dialog; the OK button goes to ReportDialogClickListener
     * with this activity and 0.
     */
    public void onDeleteClicked(View view) {
        DialogUtils dialog = DialogUtils.createConfirmDialog(this, de.veldalin.bosch.toolbox2.R.string.edit_report_delete_report_message, android.R.string.ok, android.R.string.cancel,
                new ReportDialogClickListener(this, 0),
                new DialogDismissListener(2));
        dialog.titleId = de.veldalin.bosch.toolbox2.R.string.edit_report_delete_report_title;
        dialog.show(getSupportFragmentManager(), "delete_dialog");
    }

    /**
     * Cancels the timer and releases the player if one was created, then closes the database
     * opened in onCreate.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.mediaPlayer != null) {
            CountDownTimer timer = this.playbackTimer;
            if (timer != null) {
                timer.cancel();
                this.playbackTimer = null;
            }
            this.mediaPlayer.release();
        }
        this.database.close();
    }

    /**
     * Opens the time picker on the current end time; -1 values are passed through as they are.
     */
    public void onEndClicked(View view) {
        new TimePickerDialog2(this, new ReportWatcher(this, 1), endHour, endMinute)
                .show(getSupportFragmentManager(), "endTimePicker");
    }

    /**
     * Without a measuring image it opens the phone or tablet measuring camera with the matching
     * PICK action under code 3. Otherwise it opens the viewer on that image under code 6.
     */
    public void onMeasuringPhotoClicked(View view) {
        if (TextUtils.isEmpty(this.measurePath)) {
            String actionString = getResources().getBoolean(R.bool.isTablet)
                    ? "de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET"
                    : "de.veldalin.bosch.toolbox2.measuringcamera.PICK";
            Class cameraActivityClass = getResources().getBoolean(R.bool.isTablet)
                    ? TabletMeasuringCamera.class : MeasuringCamera.class;
            Intent intent = new Intent(this, cameraActivityClass);
            intent.setAction(actionString);
            startActivityForResult(intent, 3);
        } else {
            Class viewerClass = ToolboxApplication.DeviceInfo.isTablet() ? ImageViewerTablet.class : ImageViewer.class;
            startActivityForResult(new Intent(this, viewerClass)
                    .putExtra("imagePath", this.measurePath)
                    .putExtra("reportId", this.reportId)
                    .putExtra("image_type", "image_type_measure"), 6);
        }
    }

    /**
     * Opens the text dialog for the note row and passes a ReportWatcher created with this activity
     * and 0.
     */
    @Deprecated
    public void onNoteClicked(View view) {
        TextView titleView = (TextView) view.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.title);
        TextView noteTextView = (TextView) view.findViewById(R.id.note_value);
        showTextInputDialog(titleView.getText(), noteTextView,
                new ReportWatcher(this, 0))
                .show();
    }

    /**
     * Saves the report. The date and categories are written in a transaction, and only after that
     * succeeds is each bound option's value written, outside the transaction. Queued deletions and
     * the details screen follow.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.divider_charging_modes) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("year", Integer.valueOf(calendar.get(Calendar.YEAR)));
            contentValues.put("month", Integer.valueOf(calendar.get(Calendar.MONTH)));
            contentValues.put("day", Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

            boolean needsCleanup;
            ArrayList categoryIds = this.categoryIds;
            // A report needs at least one category; otherwise nothing is saved and the category
            // row is flagged.
            if (categoryIds != null && !categoryIds.isEmpty()) {
                boolean saved = false;
                database.beginTransaction();
                // Editing updates the row and replaces its categories. The transaction is marked
                // successful only if the update touched a row and the category replacement reports
                // success.
                if (this.editMode) {
                    if (database.update("Report", contentValues, "_id =?",
                            new String[]{Long.toString(this.reportId)}) > 0
                            && DatabaseHelper.replaceReportCategories(database, this.reportId, this.categoryIds)) {
                        database.setTransactionSuccessful();
                        saved = true;
                    }
                } else {
                    contentValues.put("project_id", Long.valueOf(projectId));
                    // insert returns -1 on failure. The transaction is then not marked successful,
                    // and nothing more is saved.
                    long insertedId = database.insert("Report", null, contentValues);
                    this.reportId = insertedId;
                    if (insertedId >= 0L && DatabaseHelper.replaceReportCategories(database, insertedId, this.categoryIds)) {
                        database.setTransactionSuccessful();
                        saved = true;
                    }
                }
                database.endTransaction();
                // If the row or categories fail, the transaction rolls back and no option values
                // are written; the item is still reported as handled.
                if (!saved) {
                    return true;
                }

                // Each view's tag says which option and type it holds, and the switch on the
                // FieldType ordinal picks how its value is saved.
                for (View view : (ArrayList<View>) this.viewList) {
                    Object[] tags = (Object[]) view.getTag();
                    switch (((FieldType) tags[1]).ordinal()) {
                        case 0: { // String
                            CharSequence content;
                            // Generated rows have a two-part tag and show their text in child 1.
                            // Built-in rows have a three-part tag and a "_value" view named after
                            // the option. Empty text deletes the stored value.
                            if (tags.length < 3) {
                                content = ((TextView) ((ViewGroup) view).getChildAt(1)).getText();
                            } else {
                                content = ((TextView) view.findViewById(getResources()
                                        .getIdentifier(tags[2] + "_value", "id", getPackageName()))).getText();
                            }
                            if (content.length() > 0) {
                                DatabaseHelper.saveReportOptionValue(database, (Long) tags[0], this.reportId, content.toString());
                                continue;
                            }
                            DatabaseHelper.deleteReportOptionValue(database, (Long) tags[0], this.reportId);
                            continue;
                        }
                        case 1: { // Time
                            long[] timeValues = new long[2];
                            // Times are written as milliseconds of the day; 9:30 gives 30 × 60,000
                            // + 9 × 3,600,000 = 34,200,000.
                            timeValues[0] = startMinute * 60000L + startHour * 3600000L;
                            timeValues[1] = endMinute * 60000L + endHour * 3600000L;
                            DatabaseHelper.saveTimeRange(database, (Long) tags[0], this.reportId, timeValues);
                            continue;
                        }
                        case 2: { // Photo
                            // An empty photo string removes the option's stored value.
                            if (this.photoPathsTextValue.length() > 0) {
                                DatabaseHelper.saveReportOptionValue(database, (Long) tags[0], this.reportId, this.photoPathsTextValue);
                                continue;
                            }
                            DatabaseHelper.deleteReportOptionValue(database, (Long) tags[0], this.reportId);
                            continue;
                        }
                        case 3: { // Measure
                            if (!TextUtils.isEmpty(this.measurePath)) {
                                // Copy the measuring camera image and its JSON data into the report folder
                                String sourcePath = this.measurePath;
                                // The measuring image has a companion JSON file named by replacing
                                // "_toolbox.jpg" with ".json". Both are copied, and the image path
                                // is what gets stored.
                                String sourceJsonPath = sourcePath.replace("_toolbox.jpg", ".json");
                                File sourceFile = new File(sourcePath);
                                String separator = File.separator;
                                String targetDir = String.valueOf(self.getExternalFilesDir(null)) + separator
                                        + self.getString(R.string.scoped_building_documentation_folder) + separator + self.getString(R.string.report_images);
                                // A photo copied on an earlier save is in the report folder already and stays.
                                if (sourcePath.startsWith(targetDir + separator)) {
                                    DatabaseHelper.saveReportOptionValue(database, (Long) tags[0], this.reportId, sourcePath);
                                    continue;
                                }

                                String relativePath;
                                // The relative part starts where the captured_images or
                                // image_folders folder name appears and keeps that subfolder
                                // inside the report folder. Without either name the file goes
                                // straight into the folder.
                                if (measurePath.contains(getString(R.string.captured_images))) {
                                    int index = measurePath.indexOf(getString(R.string.captured_images));
                                    relativePath = index != -1 ? measurePath.substring(index) : "";
                                } else if (measurePath.contains(getString(R.string.image_folders))) {
                                    int index = measurePath.indexOf(getString(R.string.image_folders));
                                    relativePath = index != -1 ? measurePath.substring(index) : "";
                                } else {
                                    relativePath = "";
                                }

                                // The copied file name is prefixed with the report id. For report
                                // 12, "a_toolbox.jpg" becomes "12a_toolbox.jpg", and its JSON
                                // becomes "12a.json".
                                String targetPath = targetDir + separator + (TextUtils.isEmpty(relativePath)
                                        ? this.reportId + sourceFile.getName()
                                        : relativePath.replace(sourceFile.getName(), this.reportId + sourceFile.getName()));
                                File targetFile = new File(targetPath);
                                if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
                                    targetFile.getParentFile().mkdirs();
                                }
                                String targetJsonPath = targetPath.replace("_toolbox.jpg", ".json");

                                try {
                                    if (sourceFile.exists()) {
                                        FileUtils.copyFile(sourceFile, targetFile);
                                        // measurePath moves to the copy only when the source image
                                        // existed. A failed copy is logged, and the earlier path
                                        // is stored.
                                        this.measurePath = targetPath;
                                    }
                                    File sourceJson = new File(sourceJsonPath);
                                    File targetJson = new File(targetJsonPath);
                                    if (sourceJson.exists()) {
                                        FileUtils.copyFile(sourceJson, targetJson);
                                    }
                                } catch (IOException copyError) {
                                    Timber.e("Error copying measuring camera file %s", copyError.getMessage());
                                }

                                DatabaseHelper.saveReportOptionValue(database, (Long) tags[0], this.reportId, this.measurePath);
                                continue;
                            }
                            DatabaseHelper.deleteReportOptionValue(database, (Long) tags[0], this.reportId);
                            continue;
                        }
                        case 4: { // Video
                            // A new video is stored, and the old stored file loaded at start is
                            // deleted.
                            if (this.videoPath != null) {
                                DatabaseHelper.saveReportOptionValue(database, (Long) tags[0], this.reportId, this.videoPath);
                                String previousVideoPath = this.pendingPath;
                                if (previousVideoPath != null) {
                                    StorageUtils.deleteFile(this, previousVideoPath);
                                }
                                continue;
                            }
                            // With no new video, the stored value and file are removed only when
                            // the user deleted the video and one was stored.
                            if (this.videoDeleted && this.pendingPath != null) {
                                DatabaseHelper.deleteReportOptionValue(database, (Long) tags[0], this.reportId);
                                StorageUtils.deleteFile(this, this.pendingPath);
                            }
                            continue;
                        }
                        case 5: { // Audio
                            // Same rule as video: new audio replaces and deletes the stored file,
                            // and a deletion removes both the value and the file.
                            if (this.audioPath != null) {
                                DatabaseHelper.saveReportOptionValue(database, (Long) tags[0], this.reportId, this.audioPath);
                                String previousAudioPath = this.storedAudioPath;
                                if (previousAudioPath != null) {
                                    StorageUtils.deleteFile(this, previousAudioPath);
                                }
                                continue;
                            }
                            if (this.audioDeleted && this.storedAudioPath != null) {
                                DatabaseHelper.deleteReportOptionValue(database, (Long) tags[0], this.reportId);
                                StorageUtils.deleteFile(this, this.storedAudioPath);
                            }
                            continue;
                        }
                        case 6: { // Weather
                            CompoundButton checkBox = this.conditionCheckBox;
                            // Weather is written only when the values are in range, temperature at
                            // least -60 and the others at least 0. An unchecked box stores {0, 0,
                            // 0}.
                            if (checkBox != null && temperature.value >= -60 && humidity.value >= 0 && lighting.value >= 0) {
                                int[] conditionValues = checkBox.isChecked()
                                        ? new int[]{temperature.value, humidity.value, lighting.value}
                                        : new int[]{0, 0, 0};
                                DatabaseHelper.saveWeather(database, (Long) tags[0], this.reportId, conditionValues);
                            }
                            continue;
                        }
                        default:
                            continue;
                    }
                }
                needsCleanup = true;
            } else {
                // Highlight the missing category and scroll to it
                findViewById(R.id.report_category_layout).setBackgroundColor(Color.rgb(221, 9, 29));
                ScrollView scrollView = (ScrollView) findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.scrollView);
                needsCleanup = false;
                scrollView.smoothScrollTo(0, 0);
            }

            if (needsCleanup) {
                // The flag is set before the cleanup starts, so onCleanupCompleted opens the
                // details screen. With nothing to delete, the details open at once.
                finishAfterDelete = true;
                ArrayList pathsToDelete = this.deletePaths;
                if (pathsToDelete != null && !pathsToDelete.isEmpty()) {
                    File externalFilesDir = getExternalFilesDir(null);
                    TaskHolder task = new TaskHolder(externalFilesDir, this);
                    showLoadingIndicator(true);
                    task.submitList(this.deletePaths);
                } else {
                    openReportDetails();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops audio playback when leaving, and marks the pause for onResume.
     */
    @Override
    public final void onPause() {
        onAudioStopClicked(null);
        this.paused = true;
        super.onPause();
    }

    /**
     * Two taps less than 500 ms apart open the tapped photo full screen; the view's tag holds its
     * path. The stamp resets after opening, so a third tap starts a new pair.
     */
    public void onPhotoClicked(View view) {
        long currentTime = SystemClock.elapsedRealtime();
        long lastClick = this.lastPhotoClickTime;
        if (lastClick > 0L && currentTime - lastClick < 500L) {
            Intent intent = new Intent(this, FullscreenImageViewer.class);
            intent.putExtra("imagePath", (String) view.getTag());
            startActivity(intent);
            this.lastPhotoClickTime = 0L;
        } else {
            this.lastPhotoClickTime = currentTime;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the three codes used here are handled: 124 audio, 121 gallery and 122 camera.
        // Others go to the superclass.
        if (requestCode != 124 && requestCode != 121 && requestCode != 122) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean allGranted = true;
        // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as denied.
        for (int result : grantResults) {
            if (result != 0) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            // A grant resumes what was asked for, using the type remembered when the request was
            // made.
            if (requestCode == 122) {
                startCameraCapture(this.pendingPermissionType);
            } else if (requestCode == 121) {
                pickMedia(this.pendingPermissionType);
            } else {
                startAudioRecording();
            }
            return;
        }

        // Lists a description for each denied permission. The dialog offers a settings button
        // through ReportDialogClickListener with this activity and 1.
        StringBuilder permissionListDesc = new StringBuilder();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != 0) {
                permissionListDesc.append(PermissionUtils.getPermissionDescription(this, permissions[i]));
                permissionListDesc.append("\n");
            }
        }

        ReportDialogClickListener settingsListener = new ReportDialogClickListener(this, 1);
        DialogDismissListener dismissListener = new DialogDismissListener(7);
        new AlertDialog.Builder(this).setTitle(getString(R.string.permission_title))
                .setMessage(getString(R.string.permission_message_part1) + "\n" + permissionListDesc + "\n" + getString(R.string.permission_message_part2))
                .setPositiveButton(getString(R.string.button_settings), settingsListener)
                .setNegativeButton(getString(R.string.cancel), dismissListener)
                .show();
    }

    @Override
    public final void onResume() {
        // After a pause, the am/pm flag is hidden in 24-hour mode and shown otherwise, since the
        // setting may have changed while away.
        if (this.paused) {
            this.paused = false;
            View timeFrame = findViewById(R.id.time_tracking_layout);
            View amPmView;
            if (timeFrame != null) {
                amPmView = timeFrame.findViewById(R.id.flag_layout);
            } else {
                amPmView = null;
            }
            if (amPmView != null) {
                amPmView.setVisibility(android.text.format.DateFormat.is24HourFormat(this) ? 8 : 0);
            }
        }
        super.onResume();
    }

    /**
     * Writes only non-null or set values, so onCreate restores just the keys present. A time needs
     * both parts non-negative and is stored as milliseconds; for example, 14:05 gives 50,700,000.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        CaptureHelper captureHelper = this.captureHelper;
        if (captureHelper != null) {
            outState.putParcelable("capture_helper", captureHelper);
        }

        ArrayList categoryIds = this.categoryIds;
        if (categoryIds != null) {
            outState.putIntegerArrayList("categories", categoryIds);
        }

        Calendar calendar = this.calendar;
        if (calendar != null) {
            outState.putSerializable("calendar", calendar);
        }

        if (this.startHour >= 0 && this.startMinute >= 0) {
            outState.putLong("start_time", this.startMinute * 60000L + this.startHour * 3600000L);
        }
        if (this.endHour >= 0 && this.endMinute >= 0) {
            outState.putLong("end_time", this.endMinute * 60000L + this.endHour * 3600000L);
        }

        String note = this.noteText;
        if (note != null) {
            outState.putString("note", note);
        }

        HashMap customFields = this.customFieldValues;
        if (customFields != null) {
            outState.putSerializable("custom_fields", customFields);
        }

        CompoundButton checkBox = this.conditionCheckBox;
        // Weather values are kept only while the box is checked, which is also what ticks it again
        // on restore.
        if (checkBox != null && checkBox.isChecked()) {
            outState.putIntArray("conditions", new int[]{temperature.value, humidity.value, lighting.value});
        }

        ArrayList photoPaths = this.photoPaths;
        if (photoPaths != null) {
            outState.putStringArrayList("photos", photoPaths);
        }

        String measure = this.measurePath;
        if (measure != null) {
            outState.putString("measure_path", measure);
        }

        String video = this.videoPath;
        if (video != null) {
            outState.putString("video_path", video);
        }

        String audio = this.audioPath;
        if (audio != null) {
            outState.putString("audio_path", audio);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the time picker on the current start time; -1 values are passed through as they are.
     */
    public void onStartClicked(View view) {
        new TimePickerDialog2(this, new ReportWatcher(this, 0), startHour, startMinute)
                .show(getSupportFragmentManager(), "startTimePicker");
    }

    public void onVideoClicked(View view) {
        showAddMediaDialog(FieldType.Video);
    }

    /**
     * Hides the preview and deletes the session video. videoDeleted lets the save step also remove
     * a stored video.
     */
    public void onVideoDeleteClicked(View view) {
        findViewById(R.id.video_preview_layout).setVisibility(View.GONE);

        String existingVideoPath = this.videoPath;
        if (existingVideoPath != null) {
            StorageUtils.deleteFile(EditReport.this, existingVideoPath);
            this.videoPath = null;
        }
        this.videoDeleted = true;
    }

    public final void showLoadingIndicator(boolean isLoading) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        findViewById(R.id.progressbar_indicator).setVisibility(isLoading ? 0 : 8);
    }

    /**
     * Mutable int holder shared between a seek-bar listener and the activity, so the listener's
     * changes are visible when saving.
     */
    public static final class ConditionValue {
        public int value;

        public ConditionValue(int value) {
            this.value = value;
        }
    }

    /**
     * Moves the temperature seek bar when the user confirms typed text. Action 6 is
     * EditorInfo.IME_ACTION_DONE, and other actions are left to the system.
     */
    public static final class TemperatureInputListener implements TextView.OnEditorActionListener {
        public final SeekBar seekBar;

        public TemperatureInputListener(SeekBar seekBar) {
            this.seekBar = seekBar;
        }

        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 6) {
                // The degree sign is removed before parsing, so "25°" becomes 25 and sets progress
                // 85. Text that is not a number is replaced by the bar's current temperature.
                String input = v.getText().toString().replace(String.valueOf('\u00b0'), "");
                // Seek bar progress is the temperature offset by 60. Text that is no number keeps
                // the bar's temperature.
                try {
                    this.seekBar.setProgress(Integer.parseInt(input) + 60);
                } catch (NumberFormatException e) {
                    input = String.valueOf(this.seekBar.getProgress() - 60);
                }
                v.setText(input.concat(String.valueOf('\u00b0')));
                v.clearFocus();
                return true;
            }
            return false;
        }
    }

    /**
     * Keeps a ConditionValue in step with a seek bar. Without snapping, every progress change
     * counts; with snapping, the value is set to 0, 50 or 100 when the touch ends.
     */
    public static final class ConditionSeekListener implements SeekBar.OnSeekBarChangeListener {
        public final ConditionValue condition;
        public final EditText valueText;
        public final boolean snapToSteps;

        public ConditionSeekListener(ConditionValue condition, EditText valueText, boolean snapToSteps) {
            this.condition = condition;
            this.valueText = valueText;
            this.snapToSteps = snapToSteps;
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A non-snapping bar also reacts to progress set from code, which is how typed or
            // restored temperatures update the value and text. For example, progress 55 gives -5°.
            if (fromUser || !this.snapToSteps) {
                // The value is progress minus 60 while the user drags or a typed temperature moves
                // the bar. Bars that snap replace this with a step value when the touch ends.
                int value = progress - 60;
                this.condition.value = value;
                TextView text = this.valueText;
                if (text != null) {
                    text.setText(String.format("%s%s", Integer.valueOf(value), Character.valueOf('\u00b0')));
                }
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            if (this.snapToSteps) {
                // Snapping picks the nearest step band: 0 to 29 becomes 0, 30 to 69 becomes 50,
                // and anything higher becomes 100. For example, 45 becomes 50 and 70 becomes 100.
                int seekProgress = seekBar.getProgress();
                ConditionValue target = this.condition;
                if (seekProgress >= 0 && seekProgress < 30) {
                    seekBar.setProgress(0);
                    target.value = 0;
                } else if (seekProgress >= 30 && seekProgress < 70) {
                    seekBar.setProgress(50);
                    target.value = 50;
                } else {
                    seekBar.setProgress(100);
                    target.value = 100;
                }
            }
        }
    }
}
