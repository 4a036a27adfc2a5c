/*
 * Lets the user create or edit a construction-site report: date, categories, start and end time,
 * weather, notes, custom text fields, photos, a measuring-camera image, video and audio, all
 * stored through DbHelper in SQLite. onViewCreated opens a writable database, initUI builds one
 * view per enabled report option and fills it from stored values in edit mode, and loadSavedState
 * then overlays saved instance state. Pickers, permission results and onActivityResultFragment
 * collect the user's choices into fields, which saveData reads together with each option view's
 * tag on confirm. Files captured in the session are tracked apart from stored paths, so doCleanup
 * can delete them on cancel, back or delete.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocumentsVideoOverview;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditProject;
import de.veldalin.bosch.toolbox2.constructiondocuments.FullscreenImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.ImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.AudioCaptureHelper;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;
import de.veldalin.bosch.toolbox2.helper.CaptureHelper;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;
import de.veldalin.bosch.toolbox2.measuringcamera.util.BoschToolboxUtil;
import de.veldalin.bosch.toolbox2.measuringcamera.util.DirectoryHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageHelper;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.util.PermissionsManager;
import de.veldalin.bosch.toolbox2.view.dialogs.ItemsDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;

public class EditReportFragment extends CDDefaultTabletFragment {

    /**
     * Log tag used by the Log.i, Log.d and Log.v calls below.
     */
    private static final String TAG = EditReportFragment.class.getSimpleName();
    /**
     * Request code matched in onActivityResultFragment to accept a returned list of report
     * categories.
     */
    private static final int CATEGORIES_SUBSCREEN = 103;
    /**
     * Used when the system recorder action is launched from onAudioClicked or after permission
     * request 124 is granted; the fallback recorder uses REQUEST_CODE_AUDIO_RECORD instead.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 2;
    /**
     * Used for the measuring-camera launch; its result carries the image path in the "path" extra.
     */
    private static final int REQUEST_CODE_MEASURING_CAMERA = 3;
    /**
     * onActivityResultFragment dispatches on the request code alone, so these codes, including
     * gallery 0 and 1 and recorder 10 and 11, must stay distinct from each other, from
     * CATEGORIES_SUBSCREEN and from the private codes above.
     */
    public static final int REQUEST_CODE_CAMERA_PICTURE = 4;
    public static final int REQUEST_CODE_CAMERA_VIDEO = 5;
    public static final int REQUEST_CODE_IMAGE_VIEWER = 6;
    public static final int REQUEST_CODE_GALLERY_PICTURE = 0;
    public static final int REQUEST_CODE_GALLERY_VIDEO = 1;
    public static final int REQUEST_CODE_AUDIO_RECORD = 10;
    public static final int REQUEST_CODE_EXTERNAL_AUDIO_RECORD = 11;

    /**
     * Registers the fragment to notify when the report is deleted; onDeleteClicked passes
     * m_resultCode back to it as the request code, together with -1 and an Intent whose action is
     * "delete".
     */
    public void setCallerFragment(CDDefaultTabletFragment callerFragment, int m_resultCode){
        this.callerFragment = callerFragment;
        this.m_resultCode = m_resultCode;
    }

    /**
     * Decides how recorder results are read: true when PinAudioOverview was launched because no
     * app handles the system recorder action, so the file path comes from an extra instead of the
     * result's data URI.
     */
    private boolean isInternalAudioRecorder;
    private int m_resultCode;

    /**
     * May stay null; onDeleteClicked checks it before reporting the deletion.
     */
    private CDDefaultTabletFragment callerFragment;
    private View fragmentView;
    /**
     * Row id of the report; read from the "id" argument in edit mode and replaced by the id from
     * DbHelper.addNewReport when saveData inserts a new report.
     */
    private long _id;
    /**
     * True when the "edit" argument was set; chooses between loading an existing report and
     * creating one, and decides whether the delete button is shown.
     */
    private boolean edit;
    /**
     * Opened in onViewCreated and closed in onDetach; every DbHelper call in this class goes
     * through it.
     */
    private SQLiteDatabase db;
    /**
     * Project the new report belongs to; written into the Report row by saveData, and overwritten
     * from the stored row in edit mode.
     */
    private long project_id;
    private TextView date;
    private CompoundButton weatherSwitchBt;
    /**
     * Boxed weather values shared with the seek bar listeners so that saveData sees what the user
     * last set; temp is in degrees, sun and wind on a 0 to 100 scale.
     */
    private MutableInt temp;
    private MutableInt sun;
    private MutableInt wind;
    /**
     * Option views in database order, each tagged with an Object[] of id, type and, for built-in
     * layouts, the option name; saveData walks this list to write one value per option.
     */
    private List<View> options;

    /**
     * Inflates without attaching to the container; all wiring happens in onViewCreated once the
     * view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.construction_documents_edit_report_tablet, container, false);
    }

    /**
     * Installs the confirm and cancel actions in the owner's menu bar; called from onViewCreated
     * and again from onFragmentVisible, so the buttons are set up each time this fragment is
     * shown.
     */
    void setupMenuButtons() {


        // Nothing happens when saveData returns false, which it does when no category is chosen.
        // After a successful save the report details screen is opened in both modes, with the
        // report's _id passed under the "project_id" key and a fragment tag built from that id and
        // the title, and this fragment is removed.
        enableRightMenuItem(R.drawable.vector_ic_confirm_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(saveData()){
                    if(!edit){
                        ReportDetailsFragment fragment = new ReportDetailsFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("title",getArguments().getString("title"));
                        bundle.putLong("project_id", _id);
                        fragment.setArguments(bundle);
                        fragment.setFragmentTag("REPORT_DETAILS_FRAGMENT" + _id + getArguments().getString("title"));
                        getOwner().createOrShowFragment(fragment);
                    }else{
                        ReportDetailsFragment fragment = new ReportDetailsFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("title",getArguments().getString("title"));
                        bundle.putLong("project_id", _id);
                        fragment.setArguments(bundle);
                        fragment.setFragmentTag("REPORT_DETAILS_FRAGMENT" + _id + getArguments().getString("title"));
                        getOwner().createOrShowFragment(fragment);
                    }
                    removeFragment();
                }
            }
        });

        // doCleanup runs first so files captured in this session are deleted before leaving. A new
        // report returns to the details screen every time, while an edited one does so only when
        // ReportDetailsFragment.fromReportDetails is set; in both cases this fragment is removed
        // afterwards.
        enableLeftMenuItem(R.drawable.vector_ic_cancel_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCleanup();
                if(!edit){
                    ReportDetailsFragment fragment = new ReportDetailsFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("title",getArguments().getString("title"));
                    bundle.putLong("project_id", _id);
                    fragment.setArguments(bundle);
                    fragment.setFragmentTag("REPORT_DETAILS_FRAGMENT" + _id + getArguments().getString("title"));
                    getOwner().createOrShowFragment(fragment);
                }else{
                    if(ReportDetailsFragment.fromReportDetails) {
                        ReportDetailsFragment fragment = new ReportDetailsFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("title", getArguments().getString("title"));
                        bundle.putLong("project_id", _id);
                        fragment.setArguments(bundle);
                        fragment.setFragmentTag("REPORT_DETAILS_FRAGMENT" + _id + getArguments().getString("title"));
                        getOwner().createOrShowFragment(fragment);
                    }
                }
                removeFragment();
            }
        });

    }

    /**
     * The AM/PM flag row depends on the device's 24-hour setting, so after a pause its visibility
     * is recomputed: hidden in 24-hour mode, shown otherwise. isPaused is set by onPause and
     * cleared here.
     */
    @Override
    public void onFragmentVisible() {
        setupMenuButtons();
        if (isAdded()) {
            setupWindowName(getActivityTitle());
        }
        if (isPaused) {
            isPaused = false;
            View timeTrackingLayout = fragmentView.findViewById(R.id.time_tracking_layout);
            View flagLayout = null;
            if (timeTrackingLayout != null) {
                flagLayout = timeTrackingLayout.findViewById(R.id.flag_layout);
            }
            if (flagLayout != null) {
                flagLayout.setVisibility(DateFormat.is24HourFormat(getOwner()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Start and end time parts; -1 means unset, which the time picker opens as 0:00 and saveData
     * stores as a negative offset.
     */
    private int sHour = -1;
    private int eHour = -1;
    private int sMinute = -1;
    private int eMinute = -1;
    private Context context;
    private TextView count;
    private TextView startHour;
    private TextView endHour;
    private TextView startMinutes;
    private TextView endMinutes;
    private TextView startFlag;
    private TextView endFlag;
    private Calendar calendar;
    /**
     * Helper for the capture in progress; created just before each camera, gallery or recorder
     * launch, because the result handler casts it to the matching helper type.
     */
    private CaptureHelper captureHelper;
    private TextView attachPhotosTitle;
    private List<Integer> categories;
    /**
     * Photos captured or picked in this session; doCleanup deletes them if the report is left
     * without saving.
     */
    private List<String> newPhotos = new ArrayList<>();
    /**
     * Tab-separated photo paths saved in the Photo option; an empty string means no photos.
     */
    private String attachedImagesPath = "";
    /**
     * Custom text values keyed by option id; filled from stored values, from the input dialog and
     * from saved state, and used to refill custom rows in loadSavedState.
     */
    private Map<Long, String> customFields;
    private MediaPlayer audioPlayer;
    private AsyncTask<MediaPlayer, String, Void> audioTask;
    private TextView timeLabel;
    private boolean isPaused;
    /**
     * videoPath, audioPath and measuringCamPath hold the files already stored for the report; the
     * new... fields hold replacements from this session, which saveData stores and doCleanup
     * deletes.
     */
    private String videoPath;
    private String audioPath;
    private String note;
    private String measuringCamPath;
    private String newMeasuringCamPath;
    private String newVideoPath;
    private String newAudioPath;
    private TextView clockLabel;
    /**
     * Set by the delete buttons so saveData also removes the stored audio or video value and its
     * file when no replacement was recorded.
     */
    private boolean deleteAudio = false;
    private boolean deleteVideo = false;

    /**
     * Order matters: arguments are read before setupMenuButtons and getActivityTitle, which depend
     * on edit, and initUI must run before loadSavedState because the latter writes into views,
     * weatherSwitchBt, clockLabel and the MutableInt boxes that initUI creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Basic initialisation

        fragmentView = view;


        // Without arguments the fragment creates a new report with project_id -1.
        Bundle arguments = getArguments();
        edit = false;
        project_id = -1;
        if (arguments != null) {
            edit = arguments.getBoolean("edit", false);
            project_id = arguments.getLong("project_id", -1);
        }

        setupMenuButtons();
        setupWindowName(getActivityTitle());

        context = getOwner();
        DbHelper dbHelper = new DbHelper(getOwner());
        db = dbHelper.getWritableDatabase();
        // _id is read only in edit mode; for a new report it stays 0 until saveData inserts the
        // row.
        if (edit) _id = arguments.getLong("id", -1);

        initUI();
        isPaused = false;

        if (savedInstanceState != null) {
            loadSavedState(savedInstanceState);
        }
    }

    /**
     * In edit mode the title comes from the "title" argument, otherwise from the new_report
     * string.
     */
    public String getActivityTitle() {
        return edit ? getArguments().getString("title") : getString(R.string.new_report);

    }

    /**
     * Stops playback through onAudioStopClicked, which accepts a null view, and marks the pause so
     * onFragmentVisible refreshes the time flags.
     */
    @Override
    public void onPause() {
        onAudioStopClicked(null);
        isPaused = true;
        super.onPause();
    }

    /**
     * Each key is read only if present, so a bundle holding a subset restores only that subset.
     * The capture helper is reinitialised with the owner and activity, since a Context cannot be
     * carried in a parcel.
     */
    private void loadSavedState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("capture_helper")) {
            captureHelper = savedInstanceState.getParcelable("capture_helper");
            captureHelper.reinitialize(getOwner(),getActivity());
        }

        if (savedInstanceState.containsKey("categories")) {
            // The label shows the name of the first category only; the full list is kept in
            // categories for saving.
            categories = savedInstanceState.getIntegerArrayList("categories");
            View category = (View) fragmentView.findViewById(R.id.report_category_layout);
            TextView txtView = (TextView) category.findViewById(R.id.category_label);
            txtView.setText(DbHelper.getReportCategoryNames(db, getOwner(),
                    categories.toArray(new Integer[categories.size()])).get(0));
        }

        if (savedInstanceState.containsKey("calendar")) {
            calendar = (Calendar) savedInstanceState.getSerializable("calendar");
            date.setText(DbHelper.getActualDateText(calendar, "EEEE, dd.MM.yyyy",getOwner()));
        }

        // The start time is one millisecond offset from midnight, negative when unset.
        // extractTimes turns 30,600,000 into 8 h 30 min and a negative value into 0 h 0 min, so
        // the sign checks keep sHour and sMinute at -1 while the labels show midnight.
        if (savedInstanceState.containsKey("start_time")) {
            long[] times = new long[]{
                    savedInstanceState.getLong("start_time")
            };
            int[][] ret = extractTimes(times);
            sHour = times[0] >= 0 ? ret[0][0] : -1;
            sMinute = times[0] >= 0 ? ret[0][1] : -1;
            String[] startTime = getFormattedTime(ret[0][0], ret[0][1]);

            View timeTrackingLayout = (View) fragmentView.findViewById(R.id.time_tracking_layout);
            TextView startHour = (TextView) timeTrackingLayout.findViewById(R.id.start_hour);
            TextView startMinutes = (TextView) timeTrackingLayout.findViewById(R.id.start_minutes);
            startHour.setText(startTime[0]);
            startMinutes.setText(startTime[1]);

            // clockLabel is hidden as soon as the minutes are not "00", for example at 8:30;
            // nothing in this method shows it again.
            if(startTime != null && startTime.length >= 2){
                if(!startTime[1].equals("00")){
                    clockLabel.setVisibility(View.INVISIBLE);
                }
            }

            View flagLayout = timeTrackingLayout.findViewById(R.id.flag_layout);
            // getFormattedTime returns a third element, the lowercased AM/PM marker, only in
            // 12-hour mode, so the flag row follows the device setting.
            if (startTime.length > 2) {
                flagLayout.setVisibility(View.VISIBLE);
                TextView flag = (TextView) flagLayout.findViewById(R.id.start_flag);
                flag.setText(startTime[2]);
            } else {
                flagLayout.setVisibility(View.GONE);
            }
        }

        // Restored by the same rules as the start time, writing eHour, eMinute and the end labels.
        if (savedInstanceState.containsKey("end_time")) {
            long[] times = new long[]{
                    savedInstanceState.getLong("end_time")
            };
            int[][] ret = extractTimes(times);
            eHour = times[0] >= 0 ? ret[0][0] : -1;
            eMinute = times[0] >= 0 ? ret[0][1] : -1;
            String[] endTime = getFormattedTime(ret[0][0], ret[0][1]);

            View timeTrackingLayout = (View) fragmentView.findViewById(R.id.time_tracking_layout);
            TextView endHour = (TextView) timeTrackingLayout.findViewById(R.id.end_hour);
            TextView endMinutes = (TextView) timeTrackingLayout.findViewById(R.id.end_minutes);

            endHour.setText(endTime[0]);
            endMinutes.setText(endTime[1]);

            if(endTime != null && endTime.length >= 2){
                if(!endTime[1].equals("00")){
                    clockLabel.setVisibility(View.INVISIBLE);
                }
            }


            View flagLayout = timeTrackingLayout.findViewById(R.id.flag_layout);
            if (endTime.length > 2) {
                flagLayout.setVisibility(View.VISIBLE);
                TextView flag = (TextView) flagLayout.findViewById(R.id.end_flag);
                flag.setText(endTime[2]);
            } else {
                flagLayout.setVisibility(View.GONE);
            }
        }

        if (savedInstanceState.containsKey("note")) {
            note = savedInstanceState.getString("note");
            View weatherLayout = (View) fragmentView.findViewById(R.id.note_layout);
            TextView txtWeather = (TextView) weatherLayout.findViewById(R.id.note_value);
            txtWeather.setText(note);
        }

        // Conditions are temperature, sun and wind in that order. The temperature bar is offset by
        // 60, so -5° becomes progress 55. Restoring any conditions turns the weather switch on.
        if (savedInstanceState.containsKey("conditions")) {
            int[] conditions = savedInstanceState.getIntArray("conditions");
            temp.value = conditions[0];
            sun.value = conditions[1];
            wind.value = conditions[2];

            View weatherLayout = (View) fragmentView.findViewById(R.id.weather_layout);
            EditText temperature = (EditText) weatherLayout.findViewById(R.id.temperature);
            temperature.setText(Integer.toString(conditions[0]) + "°");

            SeekBar tempBar = (SeekBar) weatherLayout.findViewById(R.id.tempBar);
            tempBar.setProgress(conditions[0] + 60);

            SeekBar sunBar = (SeekBar) weatherLayout.findViewById(R.id.sunBar);
            sunBar.setProgress(conditions[1]);

            SeekBar windBar = (SeekBar) weatherLayout.findViewById(R.id.windBar);
            windBar.setProgress(conditions[2]);

            weatherSwitchBt.setChecked(true);
        }

        // Saved media paths are restored as the session's new files, so doCleanup still deletes
        // them if the edit is cancelled.
        if (savedInstanceState.containsKey("video_path")) {
            newVideoPath = savedInstanceState.getString("video_path");
            setVideo(newVideoPath);
        }

        if (savedInstanceState.containsKey("audio_path")) {
            newAudioPath = savedInstanceState.getString("audio_path");
            setAudio(newAudioPath);
        }

        // Custom option rows are LinearLayouts in expansion_layout whose last child shows the
        // value and whose tag's first element is the option id as a Long, the same key type used
        // in customFields.
        if (savedInstanceState.containsKey("custom_fields")) {
            customFields = (HashMap<Long, String>) savedInstanceState.getSerializable("custom_fields");
            ViewGroup linearLayout = (ViewGroup) fragmentView.findViewById(R.id.expansion_layout);
            if (linearLayout != null) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    View container = linearLayout.getChildAt(i);
                    if (container instanceof LinearLayout) {
                        TextView tv = (TextView) ((ViewGroup) container).getChildAt(((ViewGroup) container).getChildCount() - 1);
                        tv.setText(customFields.get(((Object[]) container.getTag())[0]));
                    }
                }
            }
        }
    }

    /**
     * Builds the form: sets the calendar, binds the shared views, in edit mode loads the report
     * row, categories and stored option values, then creates or reveals one view per enabled
     * option, and finally wires the delete button and the two time icons.
     */
    private void initUI() {


        Cursor cursor = null;
        SparseArray<Object> values = new SparseArray<>();
        options = new ArrayList<>();
        customFields = new HashMap<>();

        //define current calendar
        calendar = Calendar.getInstance();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Any one of the three default date arguments triggers the set; those that are missing
            // are passed as 0.
            if (arguments.containsKey("default_year") || arguments.containsKey("default_month") || arguments.containsKey("default_day")) {
                calendar.set(arguments.getInt("default_year", 0), arguments.getInt("default_month", 0), arguments.getInt("default_day", 0));
            }
        }




        date = (TextView) fragmentView.findViewById(R.id.date_layout).findViewById(R.id.dateText);
        clockLabel = (TextView) fragmentView.findViewById(R.id.h_label);
        startHour = (TextView) fragmentView.findViewById(R.id.start_hour);
        startMinutes = (TextView) fragmentView.findViewById(R.id.start_minutes);
        startFlag = (TextView) fragmentView.findViewById(R.id.start_flag);
        endHour = (TextView) fragmentView.findViewById(R.id.end_hour);
        endMinutes = (TextView) fragmentView.findViewById(R.id.end_minutes);
        endFlag = (TextView) fragmentView.findViewById(R.id.end_flag);
        // temp starts at 0° and sun and wind at the middle value 50, one of the snap points of the
        // sticky bars.
        temp = new MutableInt(0);
        sun = new MutableInt(50);
        wind = new MutableInt(50);
        count = (TextView) fragmentView.findViewById(R.id.tv_img_count);
        count.setVisibility(View.GONE);
        attachPhotosTitle = (TextView) fragmentView.findViewById(R.id.tv_img_count_text);
        attachPhotosTitle.setText(getString(R.string.photos_tab));

        // Columns 0 to 2 of the report row are year, month and day, and column 3 is the project
        // id, which replaces the argument value.
        if (edit) {
            try {
                cursor = DbHelper.getReportValues(db, _id);
                categories = DbHelper.loadReportCategories(db, _id);
                calendar.set(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
                project_id = cursor.getLong(3);
            } finally {
                if (cursor != null) cursor.close();
            }
            // Only the first category name is shown; nothing changes when the list of names is
            // empty.
            List<String> categoriesNames = DbHelper.getReportCategoryNames(db, getOwner(), categories.toArray(new Integer[categories.size()]));
            if (!categoriesNames.isEmpty()) {
                String category = categoriesNames.get(0);
                ((TextView) fragmentView.findViewById(R.id.category_label)).setText(category);
            }

            // Each stored value row is decoded by which columns are non-null: column 1 a string,
            // columns 2 and 3 a pair of times, columns 4 to 6 three weather ints, otherwise the
            // int in column 7. The SparseArray is keyed by the option id in column 0.
            cursor = DbHelper.loadReportValues(db, _id);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Object value;
                        if (!cursor.isNull(1)) {
                            value = cursor.getString(1);
                        } else if (!cursor.isNull(2) && !cursor.isNull(3)) {
                            value = new long[]{cursor.getLong(2), cursor.getLong(3)};
                        } else if (!cursor.isNull(4) && !cursor.isNull(5) && !cursor.isNull(6)) {
                            value = new int[]{cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)};
                        } else {
                            value = cursor.getInt(7);
                        }
                        values.put(cursor.getInt(0), value);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } else {
            // A new report starts with the current hour and minute as its start time; the end time
            // stays unset at -1.
            sHour = calendar.get(Calendar.HOUR_OF_DAY);
            sMinute = calendar.get(Calendar.MINUTE);
            String[] startTime = getFormattedTime(sHour, sMinute);

            TextView startHour = (TextView) fragmentView.findViewById(R.id.start_hour);
            TextView startMinutes = (TextView) fragmentView.findViewById(R.id.start_minutes);
            startHour.setText(startTime[0]);
            startMinutes.setText(startTime[1]);

            if(startTime != null && startTime.length >= 2){
                if(!startTime[1].equals("00")){
                    clockLabel.setVisibility(View.INVISIBLE);
                }
            }
            View flagLayout = fragmentView.findViewById(R.id.flag_layout);
            if (startTime.length > 2) {
                flagLayout.setVisibility(View.VISIBLE);
                TextView flag = (TextView) flagLayout.findViewById(R.id.start_flag);
                flag.setText(startTime[2]);
            } else {
                flagLayout.setVisibility(View.GONE);
            }
        }

        date.setText(DbHelper.getActualDateText(calendar, "EEEE, dd.MM.yyyy",getOwner()));

        // Enabled options arrive as id, name and a type index stored as text, which selects the
        // ReportOptionType by ordinal, so the enum order must match the stored numbers.
        cursor = DbHelper.getEnabledReportOptions(db);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int option_id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    DbHelper.ReportOptionType type = DbHelper.ReportOptionType.values()[Integer.parseInt(cursor.getString(2))];


                    // A built-in layout is found by the resource id named after the option plus
                    // "_layout"; if there is none, the option gets a generated custom row instead.
                    View view = fragmentView.findViewById(getResources().getIdentifier(
                            name + "_layout", "id", getOwner().getPackageName()));

                    if (view != null) {
                        if (type.equals(DbHelper.ReportOptionType.Weather)) {
                            // weatherSwitchBt is assigned only when a weather option is enabled,
                            // which is why saveData checks it for null.
                            weatherSwitchBt = (CompoundButton) fragmentView.findViewById(R.id.check);
                            weatherSwitchBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    final View details = fragmentView.findViewById(R.id.weather_details);
                                    if (isChecked) {
                                        details.setVisibility(View.VISIBLE);
                                        details.startAnimation(AnimationUtils.loadAnimation(getOwner(), R.anim.slide_in_down));
                                    } else {
                                        // On hiding, the details view is set to GONE in
                                        // onAnimationEnd, so the slide-out stays visible until it
                                        // finishes.
                                        Animation anim = AnimationUtils.loadAnimation(getOwner(), R.anim.slide_out_up);
                                        anim.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                details.setVisibility(View.GONE);
                                            }
                                        });
                                        details.startAnimation(anim);
                                    }
                                }
                            });
                            // The text field and the bar stay in step: Done in the field moves the
                            // bar, and dragging the bar rewrites the field. The initial text is
                            // the bar's progress minus 60, so progress 80 shows 20°.
                            EditText tempText = (EditText) view.findViewById(R.id.temperature);
                            SeekBar tempBar = (SeekBar) view.findViewById(R.id.tempBar);
                            tempText.setOnEditorActionListener(new OnEditorActionSeekBarListener(tempBar));
                            tempBar.setOnSeekBarChangeListener(new onSeekBarTextChangeListener(temp, tempText, false));
                            tempText.setText(Integer.toString(tempBar.getProgress() - 60) + "°");

                            // Sun and wind use sticky listeners without a text field; they snap to
                            // 0, 50 or 100 when released.
                            SeekBar sunBar = (SeekBar) view.findViewById(R.id.sunBar);
                            sunBar.setOnSeekBarChangeListener(new onSeekBarTextChangeListener(sun, null, true));

                            SeekBar windBar = (SeekBar) view.findViewById(R.id.windBar);
                            windBar.setOnSeekBarChangeListener(new onSeekBarTextChangeListener(wind, null, true));

                        }

                        // Stored values are applied only in edit mode and only for options that
                        // have a row in values.
                        if (edit && values.indexOfKey(option_id) >= 0) {
                            switch (type) {
                                case Audio:
                                    // audioPath keeps the stored file so saveData can delete it
                                    // when it is replaced or removed; new recordings go to
                                    // newAudioPath instead.
                                    audioPath = (String) values.get(option_id);
                                    View audioView = fragmentView.findViewById(R.id.audio_preview);
                                    if (TextUtils.isEmpty(audioPath)) {
                                        audioView.setVisibility(View.GONE);
                                    } else {
                                        audioView.setVisibility(View.VISIBLE);
                                        setAudio(audioPath);
                                    }
                                    break;
                                case String:
                                    TextView value = (TextView) view.findViewById(getResources().getIdentifier(
                                            name + "_value", "id", getOwner().getPackageName()));
                                    value.setText((String) values.get(option_id));
                                    break;
                                case MeasurementPhoto:
                                    // Both paths start equal, so doCleanup leaves the stored
                                    // measuring image alone unless a new one was taken.
                                    measuringCamPath = (String) values.get(option_id);
                                    newMeasuringCamPath = measuringCamPath;
                                    if(!TextUtils.isEmpty(measuringCamPath)){
                                        fragmentView.findViewById(R.id.tv_measure_count).setVisibility(View.VISIBLE);
                                    }else{
                                        fragmentView.findViewById(R.id.tv_measure_count).setVisibility(View.GONE);
                                        }
                                    break;
                                case Photo:
                                    attachedImagesPath = (String) values.get(option_id);
                                    if (TextUtils.isEmpty(attachedImagesPath)) {
                                        count.setVisibility(View.GONE);
                                        attachPhotosTitle.setText(getResources().getString(R.string.photos_tab));
                                    } else {
                                        // The counter shows how many tab-separated paths are
                                        // stored; "a.jpg\tb.jpg\t" splits into 2 because trailing
                                        // empty strings are dropped.
                                        count.setText(Integer.toString(attachedImagesPath.split("\t").length));
                                        count.setVisibility(View.VISIBLE);
                                        attachPhotosTitle.setText(getResources().getString(R.string.photos_tab));
                                    }
                                    break;
                                case TimeTracking:
                                    // The pair holds start and end as milliseconds since midnight.
                                    // A negative side leaves its hour and minute at -1 and its
                                    // labels untouched; a non-negative side is formatted and
                                    // shown.
                                    long[] times = (long[]) values.get(option_id);


                                    int[][] ret = EditReportFragment.extractTimes(times);
                                    sHour = times[0] >= 0 ? ret[0][0] : -1;
                                    sMinute = times[0] >= 0 ? ret[0][1] : -1;
                                    eHour = times[1] >= 0 ? ret[1][0] : -1;
                                    eMinute = times[1] >= 0 ? ret[1][1] : -1;

                                    View flagLayout = view.findViewById(R.id.flag_layout);
                                    if (times[0] >= 0) {
                                        String[] startTime = getFormattedTime(ret[0][0], ret[0][1]);
                                        startHour.setText(startTime[0]);
                                        startMinutes.setText(startTime[1]);
                                        if(startTime != null && startTime.length >= 2){
                                            if(!startTime[1].equals("00")){
                                                clockLabel.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                        if (startTime.length > 2) {
                                            flagLayout.setVisibility(View.VISIBLE);
                                            startFlag.setText(startTime[2]);
                                        } else {
                                            flagLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    if (times[1] >= 0) {
                                        String[] endTime = getFormattedTime(ret[1][0], ret[1][1]);
                                        endHour.setText(endTime[0]);
                                        endMinutes.setText(endTime[1]);
                                        if(endTime != null && endTime.length >= 2){
                                            if(!endTime[1].equals("00")){
                                                clockLabel.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                        if (endTime.length > 2) {
                                            flagLayout.setVisibility(View.VISIBLE);
                                            endFlag.setText(endTime[2]);
                                        }
                                    }
                                    break;
                                case Video:
                                    // videoPath is the stored file; setVideo shows its thumbnail
                                    // right away.
                                    videoPath = (String) values.get(option_id);
                                    setVideo(videoPath);
                                    break;
                                case Weather:
                                    // The switch is on when any of the three values is non-zero,
                                    // which matches saveData storing 0, 0, 0 when the switch is
                                    // off.
                                    int[] conditions = (int[]) values.get(option_id);
                                    temp.value = conditions[0];
                                    sun.value = conditions[1];
                                    wind.value = conditions[2];
                                    EditText temperature = (EditText) view.findViewById(R.id.temperature);
                                    temperature.setText(Integer.toString(conditions[0]) + "°");

                                    SeekBar tempBar = (SeekBar) view.findViewById(R.id.tempBar);
                                    tempBar.setProgress(conditions[0] + 60);

                                    SeekBar sunBar = (SeekBar) view.findViewById(R.id.sunBar);
                                    sunBar.setProgress(conditions[1]);

                                    SeekBar windBar = (SeekBar) view.findViewById(R.id.windBar);
                                    windBar.setProgress(conditions[2]);
                                    weatherSwitchBt.setChecked(conditions[0] != 0 || conditions[1] != 0 || conditions[2] != 0);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // saveData relies on this tag layout: built-in views carry id, type and
                        // name, three elements, while custom rows from addCustomOptionView carry
                        // only id and type.
                        view.setVisibility(View.VISIBLE);
                        view.setTag(new Object[]{(long) option_id, type, name});
                        options.add(view);
                    } else {
                        // expansion_layout becomes visible only once at least one custom option
                        // has been added to it.
                        ViewGroup exp_layout = (ViewGroup) fragmentView.findViewById(R.id.expansion_layout);
                        options.add(addCustomOptionView(option_id, name, type, values, exp_layout));
                        exp_layout.setVisibility(View.VISIBLE);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        // Deleting is offered only for a report that already exists.
        Button redDeleteButtton = (Button) fragmentView.findViewById(R.id.report_delete_bt);

        if (edit) {
            redDeleteButtton.setVisibility(View.VISIBLE);
        } else {
            redDeleteButtton.setVisibility(View.GONE);
        }

        // The two clock icons open the start and end time pickers.
        final ImageView startTime = (ImageView) fragmentView.findViewById(R.id.ivBeginTime);
        final ImageView endTime = (ImageView) fragmentView.findViewById(R.id.ivEndTime);

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClicked(startTime);
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndClicked(endTime);
            }
        });
    }

    /**
     * Splits millisecond offsets into hour and minute pairs. For 45,900,000 ms the result is 12
     * and 45; minutes come from the remainder after whole hours. Negative entries become 0 and 0,
     * so callers test the sign of the input themselves.
     */
    public static int[][] extractTimes(long[] times) {
        int res[][] = new int[times.length][2];
        for (int i = 0; i < times.length; i++) {
            res[i][0] = times[i] < 0 ? 0 : (int) (times[i] / 3600000);
            res[i][1] = times[i] < 0 ? 0 : (int) ((times[i] % 3600000) / 60000);
        }
        return res;
    }

    /**
     * Releases the player and closes the database opened in onViewCreated; no DbHelper call on db
     * may run after this.
     */
    @Override
    public void onDetach() {
        if (audioPlayer != null) audioPlayer.release();
        db.close();
        super.onDetach();
    }

    /**
     * Back discards the session's new files the same way cancel does, then lets the default
     * handling proceed.
     */
    @Override
    public boolean onBackPressed() {
        doCleanup();
        return super.onBackPressed();
    }

    /**
     * Deletes only files created in this session: every collected photo, the measuring image when
     * it differs from the stored one, and the new video and audio. Stored files are left for
     * saveData to handle; this must not run after a successful save, since the saved rows then
     * point at these files.
     */
    private void doCleanup() {
        if (newPhotos != null) {
            for (String path : newPhotos) {
                DirectoryHelper.deleteFile(path);
            }
        }
        if (newMeasuringCamPath != null && !newMeasuringCamPath.equals(measuringCamPath)) {
            DirectoryHelper.deleteFile(newMeasuringCamPath);
        }
        if (newVideoPath != null) {
            DirectoryHelper.deleteFile(newVideoPath);
        }
        if (newAudioPath != null) {
            DirectoryHelper.deleteFile(newAudioPath);
        }
    }

    /**
     * The first custom row uses layout_custom_option_edit and later ones
     * layout_custom_option2_edit; the value view is the row's last child. In edit mode a stored
     * string both fills that view and seeds customFields; other custom types get no prefilled
     * value.
     */
    private View addCustomOptionView(int id, String name, DbHelper.ReportOptionType type, SparseArray<Object> values, ViewGroup root) {
        ViewGroup child;
        if (root.getChildCount() > 0) {
            child = (ViewGroup) LayoutInflater.from(getOwner()).inflate(R.layout.layout_custom_option2_edit, root, false);
        } else {
            child = (ViewGroup) LayoutInflater.from(getOwner()).inflate(R.layout.layout_custom_option_edit, root, false);
        }
        child.setTag(new Object[]{(long) id, type});
        ((TextView) child.findViewById(R.id.title)).setText(name);
        if (edit && values.indexOfKey(id) >= 0 && type.equals(DbHelper.ReportOptionType.String)) {
            ((TextView) child.getChildAt(child.getChildCount() - 1)).setText((String) values.get(id));
            customFields.put((long) id, (String) values.get(id));
        }
        root.addView(child);
        return child;
    }

    /**
     * Time of the last photo tap for the 500 ms double-tap check; 0 means no pending tap.
     */
    private long clickTime = 0;
    @Override
    public void onDeleteClicked(View view) {
        // Confirming in edit mode deletes the report row, removes session files, reports back to
        // callerFragment with -1, the value of Activity.RESULT_OK, and closes the fragment. For an
        // unsaved report it only triggers the owner's back handling.
        NotificationDialogFragment dlg = NotificationDialogFragment.createOne(getOwner(),
                android.R.string.dialog_alert_title,
                R.string.delete_entry,
                android.R.string.yes,
                android.R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (edit) {
                            DbHelper.deleteReport(db, _id);
                            dialog.dismiss();
                            doCleanup();
                            if(callerFragment != null){
                                callerFragment.onActivityResultFragment(m_resultCode,-1,new Intent("delete"));
                            }
                            removeFragment();
                        } else {
                            getOwner().onBackPressedMethod();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        dlg.show(getOwner().getSupportFragmentManager(), "delete_dialog");
    }

    @Override
    public void onCategoryClicked(View view) {
        // Opens the category chooser on the ReportCategory table with the current selection; a
        // returned list is taken by the CATEGORIES_SUBSCREEN case of onActivityResultFragment.
        CategoriesScreenFragment fragment = new CategoriesScreenFragment();

        Bundle args = new Bundle();
        args.putString("table", "ReportCategory");
        if (categories != null) {
            args.putIntegerArrayList("categories", (ArrayList<Integer>) categories);
        }
        fragment.setArguments(args);
        fragment.setCallerFragment(this);
        fragment.setFragmentTag("CATEGORIES_SCREEN_FRAGMENT");

        getOwner().createOrShowFragment(fragment);
    }

    // DATE PICKER

    @SuppressLint("ValidFragment")
    private class DatePickerFragment extends AppCompatDialogFragment {

        /**
         * Inner, non-static dialog fragment, so the confirm handler can write the outer calendar
         * and date label. The dialog gets a null date listener; the value is read in the replaced
         * positive button instead.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens at today's date; the fragment's calendar changes only when the user
            // confirms.
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH);
            int day = today.get(Calendar.DAY_OF_MONTH);

            final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), null, year, month, day);

            datePickerDialog.setCanceledOnTouchOutside(false);
            datePickerDialog.setCancelable(true);

            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker datePicker;
                    // getDatePicker exists from API 11; earlier versions read the private
                    // mDatePicker field by reflection, which yields null on failure.
                    if (Build.VERSION.SDK_INT >= 11) {
                        datePicker = ((DatePickerDialog) dialog).getDatePicker();
                    } else {
                        datePicker = getLegacyDatePicker((DatePickerDialog) dialog);
                    }

                    // The picked date replaces only year, month and day; saveData stores only
                    // those three parts of the calendar.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    date.setText(DbHelper.getActualDateText(calendar, "EEEE, dd.MM.yyyy",getOwner()));
                }
            });

            return datePickerDialog;
        }

        protected DatePicker getLegacyDatePicker(DatePickerDialog dialog) {
            DatePicker picker;
            try {
                Field datePicker = dialog.getClass().getDeclaredField("mDatePicker");
                datePicker.setAccessible(true);
                picker = (DatePicker) datePicker.get(dialog);
            } catch (Exception e) {
                e.printStackTrace();
                picker = null;
            }
            return picker;
        }
    }

    @Override
    public void onDateClicked(View view) {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.show(getOwner().getSupportFragmentManager(), "datePicker");
    }

    // TIME PICKER

    @SuppressLint("ValidFragment")
    private class TimePickerFragment extends AppCompatDialogFragment implements TimePickerDialog.OnTimeSetListener {

        /**
         * start selects whether the picker edits the start or the end time; the no-argument
         * constructor leaves it false, which means the end time.
         */
        private boolean start;
        private TimePickerDialog timePickerDialog;

        public TimePickerFragment() {
        }

        public TimePickerFragment(boolean start) {
            this.start = start;
        }

        /**
         * Opens at the current start or end value, or at 0:00 when that value is unset (-1).
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int hour = 0;
            int minute = 0;

            if (start) {
                hour = sHour < 0 ? 0 : sHour;
                minute = sMinute < 0 ? 0 : sMinute;
            } else {
                hour = eHour < 0 ? 0 : eHour;
                minute = eMinute < 0 ? 0 : eMinute;
            }

            // The default locale is switched to the app's preferred locale only while the dialog
            // is constructed, so its texts follow that preference, and is restored right after.
            Locale previous = Locale.getDefault();
            Locale.setDefault(LocaleDelegate.getPreferenceLocale(getActivity()));

            timePickerDialog = new TimePickerDialog(getActivity(),
                    this, hour, minute, DateFormat.is24HourFormat(getOwner()));

            Locale.setDefault(previous);

            if (Build.VERSION.SDK_INT >= 21) {
                timePickerDialog.setTitle("");
            }

            timePickerDialog.setCanceledOnTouchOutside(false);
            timePickerDialog.setCancelable(true);

            // The picked time is read from the TimePicker obtained by reflection and written to
            // sHour and sMinute or eHour and eMinute plus their labels; the AM/PM label is updated
            // only when getFormattedTime returns a third element.
            timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TimePicker timePicker = getTimePicker((TimePickerDialog) dialog);
                    getOwner().findViewById(R.id.time_tracking_layout);
                    if (start) {

                        sHour = timePicker.getCurrentHour();
                        sMinute = timePicker.getCurrentMinute();
                        String[] startTime = getFormattedTime(sHour, sMinute);
                        startHour.setText(startTime[0]);
                        startMinutes.setText(startTime[1]);
                        if (startTime.length > 2) {
                            startFlag.setText(startTime[2]);
                        }
                    } else {
                        eHour = timePicker.getCurrentHour();
                        eMinute = timePicker.getCurrentMinute();
                        String[] endTime = getFormattedTime(eHour, eMinute);
                        endHour.setText(endTime[0]);
                        endMinutes.setText(endTime[1]);
                        if (endTime.length > 2) {
                            endFlag.setText(endTime[2]);
                        }
                    }
                }
            });

            return timePickerDialog;
        }

        /**
         * Reads the dialog's private mTimePicker field by reflection; on any exception it logs and
         * returns null.
         */
        protected TimePicker getTimePicker(TimePickerDialog dialog) {
            TimePicker picker;
            try {
                Field timePicker = dialog.getClass().getDeclaredField("mTimePicker");
                timePicker.setAccessible(true);
                picker = (TimePicker) timePicker.get(dialog);
            } catch (Exception e) {
                e.printStackTrace();
                picker = null;
            }
            return picker;
        }

        /**
         * Only clears the title; the chosen time is taken in the positive button handler.
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            timePickerDialog.setTitle("");
        }
    }

    /**
     * Opens the picker for the start time; the tag keeps it apart from the end picker in the
     * fragment manager.
     */
    @Override
    public void onStartClicked(View view) {


        TimePickerFragment timePicker = new TimePickerFragment(true);
        timePicker.show(getOwner().getSupportFragmentManager(), "startTimePicker");
    }

    @Override
    public void onEndClicked(View view) {


        TimePickerFragment timePicker = new TimePickerFragment(false);
        timePicker.show(getOwner().getSupportFragmentManager(), "endTimePicker");
    }

    /**
     * Two taps within 500 ms open the full-screen viewer for the path held in the view's tag; a
     * single tap only records the time. Taps at 10,000 and 10,300 ms open the viewer and reset
     * clickTime to 0, so a third tap starts a new pair.
     */
    @Override
    public void onPhotoClicked(View view) {


        long newClick = SystemClock.elapsedRealtime();
        if (clickTime > 0 && (newClick - clickTime) < 500){
            Intent i = new Intent(getOwner(), FullscreenImageViewer.class);
            i.putExtra("imagePath", (String) view.getTag());
            startActivity(i);
            clickTime = 0;
        } else {
            clickTime = newClick;
        }
    }

    /**
     * Codes 121 to 124 are the ones passed to PermissionsManager.requestPermission in this class.
     * The original action is repeated only when no requested permission was denied; camera and
     * gallery replay the media type saved in permissionType.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123: // measuring camera
            case 121: // gallery
            case 122: // camera
            case 124: // audio recorder
                boolean allPermissionsGranted = true;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }

                if (allPermissionsGranted) {
                    if (requestCode == 122) {
                        requestCamera(permissionType);
                    } else if (requestCode == 121) {
                        requestGallery(permissionType);
                    } else if (requestCode == 123) {
                        // Same choice as onMeasuringPhotoClicked: the measuring camera when no
                        // image exists yet, otherwise the viewer for the current one.
                        if (TextUtils.isEmpty(newMeasuringCamPath)) {
                            Intent i = new Intent("de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET");
                            startActivityForResult(i, REQUEST_CODE_MEASURING_CAMERA);
                        } else {
                            startActivityForResult(new Intent(getActivity(), ImageViewer.class)
                                            .putExtra("imagePath", newMeasuringCamPath)
                                            .putExtra("reportId", _id)
                                            .putExtra("image_type", "image_type_measure"),
                                    REQUEST_CODE_IMAGE_VIEWER);
                        }
                    } else if(requestCode == 124){
                        // Same recorder launch as onAudioClicked: the system recorder action
                        // first, and PinAudioOverview when no activity handles it.
                        captureHelper = new AudioCaptureHelper(context, getOwner(),
                                BoschToolboxUtil.getExternalStorageDir(context, getString(R.string.report_audio)));

                        try {
                            isInternalAudioRecorder = false;
                            getOwner().startActivityForResult(new Intent("android.provider.MediaStore.RECORD_SOUND"), REQUEST_CODE_RECORD_AUDIO);
                        } catch (ActivityNotFoundException e) {
                            isInternalAudioRecorder = true;
                            Intent i = new Intent(context, PinAudioOverview.class);
                            getOwner().startActivityForResult(i, REQUEST_CODE_AUDIO_RECORD);
                        }
                    }
                } else {
                    // Lists each denied permission by its readable name, one per line, in a dialog
                    // whose OK button opens this app's system settings page.
                    String permissionsErrorString = "";
                    for(int i=0;i<grantResults.length;i++){
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            permissionsErrorString += PermissionsManager.getReadablePermission(getOwner(),permissions[i]) +"\n";
                        }
                    }

                    DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    };

                    DialogInterface.OnClickListener listener2 = new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.permission_manager_title))
                            .setMessage(getString(R.string.permission_manager_not_granted)+"\n" + permissionsErrorString + "\n" +getString(R.string.permission_manager_settings))
                            .setPositiveButton(getString(R.string.button_ok), listener)
                            .setNegativeButton(getString(R.string.cancel_button), listener2)
                            .show();
                }
                break;
        }
    }

    /**
     * Offers camera (index 0) or gallery (index 1) for a photo or, for Video, a video. Nothing is
     * shown while the owner activity is finishing. When permissions are missing the type is kept
     * in permissionType so onRequestPermissionsResult can resume.
     */
    private void requestMediaDialog(final DbHelper.ReportOptionType type) {

        int title = 0, cameraTitle = 0, galleryTitle = 0;
        if (type == DbHelper.ReportOptionType.Video) {
            title = R.string.new_project_video;
            cameraTitle = R.string.dlg_item_camera_video;
            galleryTitle = R.string.dlg_item_gallery_video;
        } else {
            title = R.string.new_project_foto;
            cameraTitle = R.string.dlg_item_camera_photo;
            galleryTitle = R.string.dlg_item_gallery_photo;
        }

        if(!getOwner().isFinishing()) {


            ItemsDialogFragment.ClickCallback callback = new ItemsDialogFragment.ClickCallback() {
                @Override
                public void onClick(int index) {
                    switch (index) {
                        case 0:
                            // The camera path needs both storage read and camera access and asks
                            // with code 122; the gallery needs storage read only and uses code
                            // 121.
                            if (PermissionsManager.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE,getActivity())
                                    && PermissionsManager.hasPermission(Manifest.permission.CAMERA,getActivity()))
                            {
                                requestCamera(type);
                            }else{
                                PermissionsManager.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA},getActivity(),122,"EditReport");
                                permissionType = type;
                            }

                            break;
                        case 1:
                            if (PermissionsManager.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE,getActivity()))
                            {
                                requestGallery(type);
                            }else{
                                PermissionsManager.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        getActivity(),121,"EditReport");
                                permissionType = type;
                            }
                            break;
                        default:
                            break;
                }
            }

            @Override
            public void onClose() {

            }
        };

        ItemsDialogFragment fragment = ItemsDialogFragment.newInstance(getOwner(),
                title, new int[]{cameraTitle, galleryTitle}, callback);
        fragment.show(getOwner().getSupportFragmentManager(), "add_photo");
        }
    }

    /**
     * Media type waiting for a permission answer; set after the request and read back for codes
     * 121 and 122.
     */
    DbHelper.ReportOptionType permissionType;

    /**
     * Creates the capture helper before launching, because the result handler casts captureHelper
     * to ImageCaptureHelper or VideoCaptureHelper. Videos also go under the report_images
     * directory. Types other than Photo and Video return without launching.
     */
    private void requestGallery(DbHelper.ReportOptionType mediaType) {

        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String action = null;
        int requestCode = -1;
        switch (mediaType) {
            case Photo:
                captureHelper = new ImageCaptureHelper(getOwner(), getOwner(),
                        BoschToolboxUtil.getExternalStorageDir(getOwner(), getString(R.string.report_images)));
                requestCode = REQUEST_CODE_GALLERY_PICTURE;
                action = "image/*";
                break;
            case Video:
                captureHelper = new VideoCaptureHelper(getOwner(), getOwner(),
                        BoschToolboxUtil.getExternalStorageDir(getOwner(), getString(R.string.report_images)));
                action = "video/*";
                requestCode = REQUEST_CODE_GALLERY_VIDEO;
                break;
            default:
                return;
        }
        // Intent.setType clears the data URI set above, so the picker is matched by MIME type
        // only.
        pickPhoto.setType(action);
        getOwner().startActivityForResult(pickPhoto, requestCode);

    }

    /**
     * Requires a back or front camera, otherwise a toast is shown. For photos the helper's URI is
     * passed as EXTRA_OUTPUT so the camera writes straight to it; videos come back as a content
     * URI and are copied into the helper's path in onActivityResultFragment.
     */
    private void requestCamera(DbHelper.ReportOptionType type) {
        Log.i(TAG, "requestCamera");
        PackageManager pm = getOwner().getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            Toast.makeText(getOwner(), getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
        } else {
            Intent takePicture = new Intent();
            String action = null;
            int requestCode = -1;
            switch (type) {
                case Photo:
                    captureHelper = new ImageCaptureHelper(getOwner(), getOwner(),
                            BoschToolboxUtil.getExternalStorageDir(getOwner(), getString(R.string.report_images)));
                    action = MediaStore.ACTION_IMAGE_CAPTURE;
                    requestCode = REQUEST_CODE_CAMERA_PICTURE;
                    takePicture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, captureHelper.getCurrentUri());
                    break;
                case Video:
                    captureHelper = new VideoCaptureHelper(getOwner(), getOwner(),
                            BoschToolboxUtil.getExternalStorageDir(getOwner(), getString(R.string.report_images)));
                    action = MediaStore.ACTION_VIDEO_CAPTURE;
                    requestCode = REQUEST_CODE_CAMERA_VIDEO;
                    takePicture.putExtra("return-data", true);
                    break;
                default:
                    return;
            }
            takePicture.setAction(action);
            Log.d(TAG, "ReportOptionType: " + type + "; requestCode: " + requestCode);

            getOwner().startActivityForResult(takePicture, requestCode);
        }
    }

    /**
     * With no photos yet it offers capture; otherwise it opens ImageViewer with the tab-separated
     * list, and the list it returns replaces attachedImagesPath.
     */
    @Override
    public void onAddPhotoClicked(View view) {
        if (TextUtils.isEmpty(attachedImagesPath)) {
            requestMediaDialog(DbHelper.ReportOptionType.Photo);
        } else {
            getOwner().startActivityForResult(new Intent(getOwner(), ImageViewer.class)
                            .putExtra("imagePath", attachedImagesPath)
                            .putExtra("reportId", _id)
                            .putExtra("image_type", "image_type_img"),
                    REQUEST_CODE_IMAGE_VIEWER);
        }
    }

    @Override
    public void onVideoClicked(View view) {

        // Starts the camera or gallery choice for a video; the chosen file becomes newVideoPath.
        requestMediaDialog(DbHelper.ReportOptionType.Video);
    }

    /**
     * Needs RECORD_AUDIO and WRITE_EXTERNAL_STORAGE; otherwise it asks with code 124 and the
     * launch is repeated on grant. ActivityNotFoundException means no app answers the recorder
     * action, so the built-in PinAudioOverview is used and isInternalAudioRecorder tells the
     * result handler which extra holds the file.
     */
    @Override
    public void onAudioClicked(View view) {

        if (PermissionsManager.hasPermission(Manifest.permission.RECORD_AUDIO, getActivity())
                && PermissionsManager.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity())) {
            captureHelper = new AudioCaptureHelper(context, getOwner(),
                    BoschToolboxUtil.getExternalStorageDir(context, getString(R.string.report_audio)));

            try {
                isInternalAudioRecorder = false;
                getOwner().startActivityForResult(new Intent("android.provider.MediaStore.RECORD_SOUND"), REQUEST_CODE_RECORD_AUDIO);
            } catch (ActivityNotFoundException e) {
                isInternalAudioRecorder = true;
                Intent i = new Intent(context, PinAudioOverview.class);
                getOwner().startActivityForResult(i, REQUEST_CODE_AUDIO_RECORD);
            }
        }else{
            PermissionsManager.requestPermission(new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},getActivity(),124,"EditReportFragment");
        }
    }


    /**
     * Needs camera, storage write and fine location; otherwise it asks with code 123. Without a
     * measuring image it launches the measuring camera, otherwise the viewer for the current image
     * tagged image_type_measure.
     */
    @Override
    public void onMeasuringPhotoClicked(View view) {


        if (PermissionsManager.hasPermission(Manifest.permission.CAMERA,getActivity())
                && PermissionsManager.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity())
                && PermissionsManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION,getActivity()))
        {
            // Show camera view
            if (TextUtils.isEmpty(newMeasuringCamPath)) {
                Intent i = new Intent("de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET");
                getOwner().startActivityForResult(i, REQUEST_CODE_MEASURING_CAMERA);
            } else {
                getOwner().startActivityForResult(new Intent(getOwner(), ImageViewer.class)
                                .putExtra("imagePath", newMeasuringCamPath)
                                .putExtra("reportId", _id)
                                .putExtra("image_type", "image_type_measure"),
                        REQUEST_CODE_IMAGE_VIEWER);
            }
        }else{

            PermissionsManager.requestPermission(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION},getActivity(),123,"EditReportFragment");

        }
    }

    /**
     * Edits the note through the shared input dialog; the confirmed text is kept in note and shown
     * in note_value, which saveData reads as a String option.
     */
    @Deprecated
    public void onNoteClicked(View view) {
        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView value = (TextView) view.findViewById(R.id.note_value);
        getInputDialog(title.getText(), value, new EditProject.ValueCallback() {
            @Override
            public void customAction(CharSequence title, Editable text, TextView value) {
                value.setText(text);
                note = text.toString();
            }
        }).show();
    }

    /**
     * The clicked row's tag gives the option id as a Long; the confirmed text is shown in the
     * row's last child and also stored in customFields, which loadSavedState uses to refill rows.
     */
    @Override
    public void onCustomClicked(View view) {
        ViewGroup vg = (ViewGroup) view;
        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView value = (TextView) vg.getChildAt(vg.getChildCount() - 1);
        final Long key = (Long) ((Object[]) view.getTag())[0];
        getInputDialog(title.getText(), value, new EditProject.ValueCallback() {
           @Override
            public void customAction(CharSequence title, Editable text, TextView value) {
                value.setText(text);
                customFields.put(key, text.toString());
            }
        }).show();
    }

    /**
     * Builds a single-field dialog that copies the value view's input type, when set, and its
     * current text. Confirm with text calls the callback; confirm with empty text clears the value
     * view without calling it, so saveData, which reads the view, removes the value. Cancel
     * changes nothing. The soft keyboard is toggled when the dialog appears.
     */
    private android.support.v7.app.AlertDialog getInputDialog(final CharSequence title, final TextView value, final EditProject.ValueCallback callback) {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(getOwner());

        alert.setTitle(title);
        alert.setMessage(null);

// Set an EditText view to get user input
        final EditText input = new EditText(getOwner());
        if (value.getInputType() != 0) {
            input.setInputType(value.getInputType());
        }
        if (value.getText().length() > 0) {
            input.setText(value.getText());
        }
        alert.setView(input);

        alert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Editable text = input.getText();
                if (text.length() > 0) {
                    if (callback != null) {
                        callback.customAction(title, text, value);
                    }
                } else {
                    value.setText("");
                }
            }
        });

        alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        android.support.v7.app.AlertDialog dialog = alert.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager)getOwner().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        return dialog;
    }


    /**
     * Dispatches on the request code alone; known codes return true and others go to the
     * superclass. Most capture cases set captureHelper to null once its file has been taken, so
     * the next launch starts with a fresh helper.
     */
    @Override
    public boolean onActivityResultFragment(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "onActivityResult; requestCode: " + requestCode + "; resultCode: " + resultCode + "; data: " + data + "; data.getData: " + (data == null ? null : data.getData()));


        switch (requestCode) {
            case REQUEST_CODE_GALLERY_PICTURE: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ImageHelper.requestMediaScan(getOwner());
                    String path = ((ImageCaptureHelper)captureHelper).getImageFromGallery(data);
                    if (!TextUtils.isEmpty(path)) {
                        // The path is also added to newPhotos so doCleanup can delete it if the
                        // report is not saved.
                        ImageHelper.rotateImage(path, 2);
                        newPhotos.add(path);
                        attachedImagesPath = path + "\t";
                    }
                    captureHelper = null;
                    updateCounter();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // On cancel the file the helper had prepared is deleted.
                    DirectoryHelper.deleteFile(captureHelper.getCurrentUri().getPath());
                }
            }
                break;
            case REQUEST_CODE_GALLERY_VIDEO: {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    ImageHelper.requestMediaScan(getOwner());
                    String path = ((VideoCaptureHelper)captureHelper).getVideoFromGallery(data);
                    // An earlier unsaved video from this session is deleted before being replaced;
                    // the stored video is only removed by saveData.
                    if (newVideoPath != null) {
                        DirectoryHelper.deleteFile(newVideoPath);
                    }
                    newVideoPath = path;
                    setVideo(newVideoPath);
                    captureHelper = null;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    DirectoryHelper.deleteFile(captureHelper.getCurrentUri().getPath());
                }
            }
                break;
            case REQUEST_CODE_RECORD_AUDIO: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String path;
                    // The internal recorder returns its file in the "filepath" extra, the system
                    // recorder as the result's data URI.
                    if (isInternalAudioRecorder) {
                        path = ((AudioCaptureHelper)captureHelper).moveAudioFromRecorder(data.getStringExtra("filepath"));
                    } else {
                        path = ((AudioCaptureHelper)captureHelper).moveAudioFromRecorder(data);
                    }
                    if (newAudioPath != null) {
                        DirectoryHelper.deleteFile(newAudioPath);
                    }
                    newAudioPath = path;
                    if (!TextUtils.isEmpty(newAudioPath)) {
                        setAudio(newAudioPath);
                    }
                    captureHelper = null;
                }
            }
                break;
            case REQUEST_CODE_MEASURING_CAMERA: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The measuring camera returns its image in the "path" extra; the count badge
                    // is shown only when that path is non-empty.
                    newMeasuringCamPath = data.getStringExtra("path");
                    if(!TextUtils.isEmpty(newMeasuringCamPath)){
                        getOwner().findViewById(R.id.tv_measure_count).setVisibility(View.VISIBLE);
                    }else{
                        getOwner().findViewById(R.id.tv_measure_count).setVisibility(View.GONE);
                    }
                }
            }
                break;
            case REQUEST_CODE_CAMERA_PICTURE: {
                String path;
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to the helper's URI passed as EXTRA_OUTPUT, so that path is
                    // the photo.
                    path = captureHelper.getCurrentUri().getPath();
                    Log.v(TAG, "path: " + path);
                    ImageHelper.rotateImage(path, 2);
                    newPhotos.add(path);
                    attachedImagesPath = path + "\t";
                    captureHelper = null;
                    updateCounter();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    DirectoryHelper.deleteFile(captureHelper.getCurrentUri().getPath());
                }
            }
            break;
            case REQUEST_CODE_CAMERA_VIDEO: {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    // The content URI is resolved to a file path and copied into the helper's path
                    // before handleVideoCapturing picks it up.
                    String path = getRealPathFromURI(getOwner(), data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        copyFile(path,captureHelper.getCurrentUri().getPath());
                        handleVideoCapturing();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    DirectoryHelper.deleteFile(captureHelper.getCurrentUri().getPath());
                }
            }
            break;
            case REQUEST_CODE_IMAGE_VIEWER: {
                // Handled whenever data is present, whatever the result code. isMeasureCam tells
                // which list came back; "path" carries either the measuring image or the
                // tab-separated photo list, which replaces the current one.
                if (data != null) {
                    boolean flag = data.getBooleanExtra("isMeasureCam",false);
                    if(flag){
                        newMeasuringCamPath = data.getStringExtra("path");
                        if(!TextUtils.isEmpty(newMeasuringCamPath)){
                            getOwner().findViewById(R.id.tv_measure_count).setVisibility(View.VISIBLE);
                        }else{
                            getOwner().findViewById(R.id.tv_measure_count).setVisibility(View.GONE);
                        }
                    }else{
                        attachedImagesPath = data.getStringExtra("path");
                        if (TextUtils.isEmpty(attachedImagesPath)) {
                            count.setVisibility(View.GONE);
                            attachPhotosTitle.setText(getResources().getString(R.string.photos_tab));
                        } else {
                            count.setText(Integer.toString(attachedImagesPath.split("\t").length));
                            count.setVisibility(View.VISIBLE);
                            attachPhotosTitle.setText(getResources().getString(R.string.photos_tab));
                        }
                    }
                }
            }
                break;
            case REQUEST_CODE_AUDIO_RECORD:{
                if (Activity.RESULT_OK == resultCode && data != null) {
                    String path = "";
                    if (isInternalAudioRecorder) {
                        // The internal recorder reports its file under EXTRA_RES_RECORD_CHANGED;
                        // path stays "" when neither source gives one, and then nothing is shown.
                        String pathAudio = data.getStringExtra("EXTRA_RES_RECORD_CHANGED");
                        if(!TextUtils.isEmpty(pathAudio)){
                            path = ((AudioCaptureHelper)captureHelper).moveAudioFromRecorder(pathAudio);
                        }
                    } else if (data != null && data.getData() != null) {
                        path = ((AudioCaptureHelper)captureHelper).moveAudioFromRecorder(data);
                    }

                    if (newAudioPath != null) {
                        DirectoryHelper.deleteFile(newAudioPath);
                    }
                    newAudioPath = path;
                    if (!TextUtils.isEmpty(newAudioPath)) {
                        setAudio(newAudioPath);
                    }

                    captureHelper = null;
                }
            }
                break;
            case REQUEST_CODE_EXTERNAL_AUDIO_RECORD:{
                // The moved file is probed with MediaPlayer.create: null means it cannot be
                // played, and a toast is shown while newAudioPath keeps the path. A playable probe
                // is released at once and setAudio sets up the player used for playback.
                if (data != null && data != null && data.getData() != null) {
                    newAudioPath = ((AudioCaptureHelper) captureHelper).moveAudioFromRecorder(data);
                    captureHelper = null;
                    MediaPlayer probe = newAudioPath == null ? null : MediaPlayer.create(context, Uri.parse(newAudioPath));
                    if (probe == null) {
                        Toast.makeText(context, R.string.error_invalid_audio_file, Toast.LENGTH_SHORT).show();
                    } else {
                        probe.release();
                        setAudio(newAudioPath);
                    }
                }
            }
                break;
            case CATEGORIES_SUBSCREEN:
                // An empty returned list is ignored, so the report keeps its categories. The white
                // background undoes the red highlight saveData sets when no category was chosen.
                if (resultCode == Activity.RESULT_OK && data != null && !data.getIntegerArrayListExtra("categories").isEmpty()) {
                    categories = data.getIntegerArrayListExtra("categories");
                    final View category = (View) fragmentView.findViewById(R.id.report_category_layout);
                    TextView txtView = (TextView) category.findViewById(R.id.category_label);
                    txtView.setText(DbHelper.getReportCategoryNames(db, getOwner(), categories.toArray(new Integer[categories.size()])).get(0));
                    category.setBackgroundColor(Color.WHITE);
                }
                break;
            default:
                return super.onActivityResultFragment(requestCode, resultCode, data);
        }
        return true;
    }

    /**
     * Takes the helper's path as the new video, deleting a previous unsaved one. If copyFile wrote
     * to a path with another extension or failed, the file here is missing or empty, File.length
     * returns 0, and the path from the helper's captureVideo is used instead.
     */
    private void handleVideoCapturing() {
        Log.i(TAG, "handleVideoCapturing");
        String path = captureHelper.getCurrentUri().getPath();
        Log.v(TAG, "path: " + path);
        if (newVideoPath != null) {
            DirectoryHelper.deleteFile(newVideoPath);
        }
        newVideoPath = path;
        long length = new File(newVideoPath).length();
        Log.v(TAG, "length: " + length);
        if (length == 0) {
            newVideoPath = ((VideoCaptureHelper)captureHelper).captureVideo();
        }

        setVideo(newVideoPath);
        captureHelper = null;
    }

    /**
     * Same counter rule as initUI: the number of tab-separated paths, hidden when there are none.
     */
    private void updateCounter() {
        if (TextUtils.isEmpty(attachedImagesPath)) {
            count.setVisibility(View.GONE);
            attachPhotosTitle.setText(getResources().getString(R.string.photos_tab));
        } else {
            count.setText(Integer.toString(attachedImagesPath.split("\t").length));
            count.setVisibility(View.VISIBLE);
            attachPhotosTitle.setText(getResources().getString(R.string.photos_tab));
        }
    }

    /**
     * Reuses the existing player by stopping, resetting and preparing it with the new file; a
     * failed prepare releases it. The first call creates it with MediaPlayer.create instead.
     * Without a player the preview is hidden; otherwise the label shows 00:00 and the duration. An
     * empty path does nothing.
     */
    private void setAudio(String audioPath) {
        if (!TextUtils.isEmpty(audioPath)) {
            View audioView = getOwner().findViewById(R.id.audio_preview);
            if (audioPlayer != null) {
                try {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    audioPlayer.reset();
                    audioPlayer.setDataSource(audioPath);
                    audioPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    audioPlayer.release();
                    audioPlayer = null;
                }
            } else {
                audioPlayer = MediaPlayer.create(getOwner(), Uri.parse(audioPath));
            }
            if (audioPlayer == null) {
                audioView.setVisibility(View.GONE);
                return;
            }
            int duration = audioPlayer.getDuration();
            timeLabel = (TextView) audioView.findViewById(R.id.time_label);
            timeLabel.setText("00:00 / " + parseTime(duration));
            audioView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the preview with a MINI_KIND thumbnail; tapping it opens the read-only video overview
     * for the file URI of the path passed in here.
     */
    private void setVideo(final String videoPath) {
        Log.d(TAG, "Set video: " + videoPath);
        ImageView thumbnail = (ImageView) getOwner().findViewById(R.id.thumbnail);
        getOwner().findViewById(R.id.video_preview_layout).setVisibility(View.VISIBLE);
        thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getOwner(), ConstructionDocumentsVideoOverview.class)
                        .putExtra("EXTRA_VIDEO_PATH", Uri.fromFile(new File(videoPath)).toString()).putExtra("EXTRA_READ_ONLY", true));
            }
        });
    }

    /**
     * Formats milliseconds as minutes and seconds in UTC so the zone adds no offset; 125,000 ms
     * gives 02:05. Hours are not shown, so 3,725,000 ms also gives 02:05.
     */
    public static CharSequence parseTime(int duration) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(duration));
    }

    /**
     * While playing, the button acts as stop: it pauses and rewinds to 0. Otherwise it starts
     * playback inside an AsyncTask that polls every 200 ms and publishes "mm:ss / mm:ss" to
     * timeLabel; audioTask stays non-null until onPostExecute, so no second task starts meanwhile.
     */
    @Override
    public void onAudioPlayPauseClicked(View view) {
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                audioPlayer.seekTo(0);
                ((ImageView) getOwner().findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_play_64px);
            } else {
                ((ImageView) getOwner().findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_stop_64px);
                if (audioTask == null) {
                    audioTask = new AsyncTask<MediaPlayer, String, Void>() {
                        @Override
                        protected Void doInBackground(MediaPlayer... params) {
                            try {
                                params[0].start();
                                while (params[0].isPlaying()) {
                                    publishProgress(parseTime(params[0].getCurrentPosition()) + " / " + parseTime(params[0].getDuration()));
                                    Thread.sleep(200);
                                }
                                // One last update after the loop shows the final position.
                                publishProgress(parseTime(params[0].getCurrentPosition()) + " / " + parseTime(params[0].getDuration()));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onProgressUpdate(String... values) {
                            if(timeLabel != null){
                                timeLabel.setText(values[0]);
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // Clearing audioTask lets the next tap start a new task; the label
                            // falls back to 00:00 and the duration.
                            audioTask = null;
                            ((ImageView) getOwner().findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_play_64px);
                            timeLabel.setText("00:00 / " + parseTime(audioPlayer.getDuration()));
                        }
                    };
                    audioTask.execute(audioPlayer);
                }
            }
        }
    }

    /**
     * Does nothing unless audio is playing; onPause calls it with null. Pausing makes isPlaying
     * false, which ends the polling loop of the play task.
     */
    @Override
    public void onAudioStopClicked(View view) {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            audioPlayer.seekTo(0);
            if(timeLabel != null){
                timeLabel.setText(parseTime(audioPlayer.getCurrentPosition()) + " / " + parseTime(audioPlayer.getDuration()));
            }
        }
    }

    /**
     * Hides the preview and deletes only the session recording; deleteAudio tells saveData to
     * remove the stored value and file of the original audio too.
     */
    @Override
    public void onAudioDeleteClicked(View view) {
        getOwner().findViewById(R.id.audio_preview).setVisibility(View.GONE);
        if(audioPlayer.isPlaying()){
            audioPlayer.stop();
        }
        if (newAudioPath != null) {
            DirectoryHelper.deleteFile(newAudioPath);
            newAudioPath = null;
        }

        deleteAudio = true;
    }

    /**
     * Same as the audio case: the session video is deleted now, and deleteVideo lets saveData
     * remove the stored video.
     */
    @Override
    public void onVideoDeleteClicked(View view) {
        getOwner().findViewById(R.id.video_preview_layout).setVisibility(View.GONE);
        if (newVideoPath != null) {
            DirectoryHelper.deleteFile(newVideoPath);
            newVideoPath = null;
        }

        deleteVideo = true;
    }

    /**
     * Returns false without writing when no category is set, highlighting the category row red and
     * scrolling to the top. Otherwise the report row and its categories are written in one
     * transaction, and the option values are written after it, one per option view.
     */
    private boolean saveData() {

        ContentValues cv = new ContentValues();
        cv.put("year", calendar.get(Calendar.YEAR));
        cv.put("month", calendar.get(Calendar.MONTH));
        cv.put("day", calendar.get(Calendar.DAY_OF_MONTH));


        if (categories == null || categories.isEmpty()) {
            View category = (View) getOwner().findViewById(R.id.report_category_layout);
            category.setBackgroundColor(Color.rgb(221, 9, 29));
            ((ScrollView) getOwner().findViewById(R.id.scrollView)).smoothScrollTo(0, 0);
            return false;
        }
        // The transaction is committed only when the update or insert and setReportCategories both
        // succeed; otherwise endTransaction rolls them back.
        db.beginTransaction();

        if (edit) {
            if (db.update("Report", cv, "_id =?", new String[]{Long.toString(_id)}) > 0) {
                if (DbHelper.setReportCategories(db, _id, categories)) {
                    db.setTransactionSuccessful();
                }
            }
        } else {
            cv.put("project_id", project_id);
            // _id is replaced by the new row id, so the option values below and the details screen
            // refer to the new report.
            _id = DbHelper.addNewReport(db, cv);
            if (_id >= 0) {
                if (DbHelper.setReportCategories(db, _id, categories)) {
                    db.setTransactionSuccessful();
                }
            }
        }
        db.endTransaction();

        for (View option : options) {
            switch ((DbHelper.ReportOptionType) ((Object[]) option.getTag())[1]) {
                case TimeTracking:
                    // Times are stored as milliseconds since midnight; 8:30 gives 30,600,000. An
                    // unset side (-1, -1) gives -3,660,000, a negative value that extractTimes and
                    // initUI treat as unset.
                    DbHelper.insertReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id, new long[]{
                            sHour * 3600000L + sMinute * 60000L,
                            eHour * 3600000L + eMinute * 60000L});
                    break;
                case Photo:
                    // A non-empty list is stored as is; an empty one removes the stored value.
                    if (attachedImagesPath.length() > 0) {
                        DbHelper.insertReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id, attachedImagesPath);
                    } else {
                        DbHelper.removeReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id);
                    }
                    break;
                case Audio:
                    // A new recording replaces the stored value and deletes the old file; without
                    // one, the stored value and file are removed only after onAudioDeleteClicked
                    // has set deleteAudio.
                    if (newAudioPath != null) {
                        DbHelper.insertReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id, newAudioPath);
                        if (audioPath != null) {
                            DirectoryHelper.deleteFile(audioPath);
                        }
                    } else if (deleteAudio && audioPath != null) {
                        DbHelper.removeReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id);
                        DirectoryHelper.deleteFile(audioPath);
                    }
                    break;
                case Video:
                    // Same rule as audio, driven by newVideoPath and deleteVideo.
                    if (newVideoPath != null) {
                        DbHelper.insertReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id, newVideoPath);
                        if (videoPath != null) {
                            DirectoryHelper.deleteFile(videoPath);
                        }
                    } else if (deleteVideo && videoPath != null) {
                        DbHelper.removeReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id);
                        DirectoryHelper.deleteFile(videoPath);
                    }
                    break;
                case String:
                    CharSequence value;
                    // The tag length tells the two kinds apart: custom rows have two elements and
                    // show the text in their last child, built-in ones have three and use the view
                    // named after the option plus "_value".
                    if (((Object[])option.getTag()).length < 3) {
                        value = ((TextView)((ViewGroup) option).getChildAt(((ViewGroup) option).getChildCount() - 1)).getText();
                    } else {
                        value = ((TextView) option.findViewById(
                                getResources().getIdentifier(((Object[])option.getTag())[2] + "_value",
                                        "id", getOwner().getPackageName()))).getText();
                    }
                    if (value.length() > 0) {
                        DbHelper.insertReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id, value.toString());
                    } else {
                        DbHelper.removeReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id);
                    }
                    break;
                case Weather:
                    // Skipped when no weather switch exists or a value is below range, for example
                    // temp under -60. With the switch off, 0, 0, 0 is stored, which initUI reads
                    // back as switched off.
                    if (weatherSwitchBt == null || temp.value < -60 || sun.value < 0 || wind.value < 0) {
                        break;
                    }
                    int[] conditions;
                    if (weatherSwitchBt.isChecked()) {
                        conditions = new int[]{temp.value, sun.value, wind.value};
                    } else {
                        conditions = new int[]{0, 0, 0};
                    }
                    DbHelper.insertReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id, conditions);
                    break;
                case MeasurementPhoto:
                    // A non-empty measuring image path is stored; otherwise the stored value is
                    // removed.
                    if (!TextUtils.isEmpty(newMeasuringCamPath)) {
                        DbHelper.insertReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id, newMeasuringCamPath);
                    } else {
                        DbHelper.removeReportOptionValue(db, (Long) ((Object[]) option.getTag())[0], _id);
                    }
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Parses the hour and minute as HH:mm and reformats them per the device's 24-hour setting.
     * 24-hour mode returns two strings, such as 14 and 05; 12-hour mode returns three, such as 2,
     * 05 and the lowercased AM/PM marker in the app's resource locale. Callers test the length to
     * decide on the AM/PM row.
     */
    private String[] getFormattedTime(int hour, int minute) {
        Locale locale = ToolboxApplication.getInstance().getResources().getConfiguration().locale;
        java.text.DateFormat f1 = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = f1.parse(hour + ":" + minute);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] result;
        java.text.DateFormat hourFormatter;
        java.text.DateFormat minuteFormatter;
        if (DateFormat.is24HourFormat(getOwner())) {
            result = new String[2];
            hourFormatter = new SimpleDateFormat("HH");
            minuteFormatter = new SimpleDateFormat("mm");
        } else {
            result = new String[3];
            hourFormatter = new SimpleDateFormat("h");
            minuteFormatter = new SimpleDateFormat("mm");
            java.text.DateFormat af = new SimpleDateFormat("a", locale);
            result[2] = af.format(date).toLowerCase();
        }

        result[0] = hourFormatter.format(date);
        result[1] = minuteFormatter.format(date);


        Log.v(TAG, "getFormattedTime; date: " + date + "; result: " + Arrays.deepToString(result));
        return result;
    }

    /**
     * Reads the DATA column of the first row for the content URI; returns "" when the query gives
     * no cursor. The cursor is closed on every path out.
     */
    protected String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } else {
                return "";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies sFr to sTo through file channels, first giving the destination the source's
     * extension: copying a.mp4 to vid.3gp writes vid.mp4. Any exception is only logged, so callers
     * check the result file themselves.
     */
    protected void copyFile(String sFr, String sTo) {
        try {
            String destExt = sTo.substring(sTo.lastIndexOf('.'));
            String sourceExt = sFr.substring(sFr.lastIndexOf('.'));
            if (!destExt.equalsIgnoreCase(sourceExt)) {
                sTo = sTo.replace(destExt, sourceExt);
            }
            File dest = new File(sTo);

            FileChannel source = null;
            FileChannel destination = null;
            try {
                source = new FileInputStream(sFr).getChannel();
                destination = new FileOutputStream(dest).getChannel();
                destination.transferFrom(source, 0, source.size());
            } finally {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Looks up the display name and file path of the returned audio URI and moves the file from
     * column 1 to the report_images directory path, first deleting anything there and adopting the
     * source's extension; returns the new path, or null when no row was found or the move threw an
     * IOException.
     */
    private String copyAudio(Intent audioReturnedIntent) {
        String path = null;
        Cursor c = getOwner().getContentResolver().query(audioReturnedIntent.getData(), new String[]{
                MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.DATA
        }, null, null, null);

        if (c != null && c.moveToFirst()) {
            String destPath = BoschToolboxUtil.getExternalStorageDir(getOwner(), getString(R.string.report_images));
            File dest = new File(destPath);
            try {
                if (dest.exists()) {
                    FileUtils.forceDelete(dest);
                }
                String sourcePath = c.getString(1);
                String destExt = destPath.substring(destPath.lastIndexOf('.'));
                String sourceExt = sourcePath.substring(sourcePath.lastIndexOf('.'));
                boolean notSame = !destExt.equalsIgnoreCase(sourceExt);
                if (notSame) {
                    destPath = destPath.replace(destExt, sourceExt);
                    dest = new File(destPath);
                }
                FileUtils.moveFile(new File(sourcePath), dest);
                path = destPath;
            } catch (IOException e) {
                e.printStackTrace();
            }
            c.close();
        }

        return path;
    }

    /**
     * Writes user drags into a shared MutableInt as progress minus 60, the temperature offset, and
     * mirrors it into the text field when there is one. Sticky bars snap on release: progress 0 to
     * 29 goes to 0, 30 to 69 to 50, the rest to 100, and the box is overwritten with that snapped
     * value.
     */
    private class onSeekBarTextChangeListener implements SeekBar.OnSeekBarChangeListener {

        private EditText editText;
        private MutableInt value;
        private boolean sticky;

        public onSeekBarTextChangeListener(MutableInt value, EditText editText, boolean sticky) {
            this.value = value;
            this.editText = editText;
            this.sticky = sticky;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                value.value = progress - 60;
                if (editText != null) {
                    editText.setText(Integer.toString(value.value) + "°");
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (sticky) {
                int progress = seekBar.getProgress();
                if (progress >= 0 && progress < 30) {
                    seekBar.setProgress(0);
                    value.value = 0;
                } else if (progress >= 30 && progress < 70) {
                    seekBar.setProgress(50);
                    value.value = 50;
                } else {
                    seekBar.setProgress(100);
                    value.value = 100;
                }
            }
        }
    }

    /**
     * On Done it strips the degree sign, parses the number and moves the bar to number plus 60;
     * temp is then read back from the bar, so field and bar agree. Typing 25° gives progress 85
     * and temp 25. Unparsable text leaves the bar where it was. Returning false keeps the default
     * IME handling.
     */
    private class OnEditorActionSeekBarListener implements TextView.OnEditorActionListener {

        private SeekBar seekBar;

        public OnEditorActionSeekBarListener(SeekBar seekBar) {
            this.seekBar = seekBar;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String text = v.getText().toString();
                text = text.replace(String.valueOf('°'), "");
                try {
                    seekBar.setProgress(Integer.parseInt(text.trim()) + 60);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                temp.value = seekBar.getProgress() - 60;
                text = Integer.toString(temp.value);
                text = text.concat(String.valueOf('°'));
                v.setText(text);
                v.clearFocus();
            }
            return false;
        }

    }

    /**
     * Mutable int box shared by the weather listeners and saveData; the no-argument constructor
     * starts at -1.
     */
    private class MutableInt {
        protected int value;

        public MutableInt() {
            this.value = -1;
        }

        public MutableInt(int value) {
            this.value = value;
        }
    }

}
