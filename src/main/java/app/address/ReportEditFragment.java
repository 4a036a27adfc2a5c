/*
 * Drives a screen for creating or editing one report, covering its date, start and end times,
 * category, weather, photos, measuring photo, video, audio, text fields and user-defined options.
 * onViewCreated loads the stored report and its option values from SQLite, then walks the enabled
 * options and binds each one to a named layout or to an inflated custom row. Click handlers open
 * dialogs or start activities on the host with request codes. handleActivityResult turns each
 * result into the shared path fields and updates the previews. restoreState then reapplies saved
 * state, and onBackPressed passes media captured in this session to TaskHolder for cleanup.
 */
package app.address;

import androidx.activity.result.contract.ActivityResultContracts;

import storage.StorageUtils;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.tasks.TaskHolder;

import android.app.Activity;
import android.app.Dialog;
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
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.common.PermissionUtils;
import app.util.AppUtils;
import app.data.FieldType;
import app.data.DatabaseHelper;
import app.data.CleanupListener;
import capture.ResultListener;
import androidx.activity.result.ActivityResultLauncher;
import app.adapters.TimePickerDialog2;
import app.rating.MultiActionClickListener;
import app.projectui.ProgressTimer;
import app.projectui.SeekValue;
import app.projectui.EditorActionListener;
import app.projectui.SeekBarListener;
import app.projectui.DialogDismissListener;
import app.projectui.DialogShowListener;
import app.documents.DatePickerFragment2;
import dialogs.ChooserDialog;
import dialogs.DialogUtils;
import org.apache.commons.io.FileUtils;
import app.logging.AppLogger;
import ui.checkedchange.CheckedChangeHandler;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.DialogActionListener;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.DateSetListener;
import de.veldalin.bosch.toolbox2.constructiondocuments.FullscreenImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.ImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ImageViewerTablet;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.AudioCaptureHelper;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;
import de.veldalin.bosch.toolbox2.helper.CaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.MigrateFilesWorker;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements ResultListener through onFileReady and CleanupListener through onCleanupCompleted,
 * which is called after the TaskHolder cleanup started in onBackPressed.
 */
public class ReportEditFragment extends BaseFragment2 implements ResultListener, CleanupListener {
   /**
    * A value of -1 means no time is set. A new report takes the current hour and minute, edit mode
    * takes them from the stored durations, and restoreState takes them from the saved millisecond
    * values. The pickers receive these values as their initial selection.
    */
   public int startHour = -1;
   public int startMinute = -1;
   public int endHour = -1;
   public int endMinute = -1;
   /**
    * Maps a Long option id to the String typed into a custom row. inflateCustomOption and
    * restoreState both look values up with the Long from the row tag, so an Integer key would
    * never match.
    */
   public HashMap customFieldValues;
   /**
    * Holds the report date. It starts at now, may be moved to the default_* arguments or the
    * stored date, and may be replaced by the saved "calendar" entry.
    */
   public Calendar calendar;
   public CompoundButton weatherCheck;
   public SQLiteDatabase database;
   /**
    * Collects every option layout bound or inflated in onViewCreated, in cursor order. Each view
    * carries an Object[] tag whose first element is the Long option id.
    */
   public ArrayList<View> fieldViews;
   public boolean editMode;
   public ProgressBar progressBar;
   public TextView dateView;
   public TextView hourSeparator;
   public TextView startHourView;
   public TextView startMinutesView;
   public TextView startFlagView;
   public TextView endHourView;
   public TextView endMinutesView;
   public TextView endFlagView;
   public TextView playbackTimeLabel;
   public String note;
   /**
    * Mutable holders shared with the SeekBarListeners. Temperature starts at 0 while sun and wind
    * start at 50, and the temperature bar's progress is always value + 60.
    */
   public SeekValue tempValue;
   public SeekValue sunValue;
   public SeekValue windValue;
   /**
    * Integer category ids. The field stays null for a new report until the category result or a
    * restore sets it, and it is handed to CategoryListFragment as the current selection.
    */
   public ArrayList categoryIds;
   public long projectId;
   /**
    * Set in onPause and consumed once by setupActions, so the am/pm flag visibility is
    * re-evaluated against the 12/24-hour setting when the screen comes back.
    */
   public boolean needsTimeFlagUpdate;
   public View rootView;
   public ReportExportHolder listFragment;
   public int listPosition;
   public long reportId;
   /**
    * Photo files added in this session by capture, import or the viewer result. Only this list,
    * never the saved paths, goes to cleanup in onBackPressed.
    */
   public final ArrayList photoPaths = new ArrayList<>();
   /**
    * Holds all photo paths, saved and new, joined by tabs. Each addition appends "path\t", and
    * counting uses split("\t"), which drops the trailing empty piece, so "a\tb\t" counts as 2.
    */
   public String photoPathsJoined = "";
   /**
    * Paths that the image viewer reported as deleted. The list is created on first use and may
    * hold one measuring path or several tab-split photo paths.
    */
   public ArrayList deletePaths;
   public ConstructionDocumentsTablet activity;
   public TextView photoCountView;
   public TextView photoTabView;
   /**
    * Set just before a camera, gallery or audio activity starts and read again when its result
    * arrives. It is cleared after a successful result. For request codes 1, 4 and 5 the cancel
    * branch still reads currentUri from it.
    */
   public CaptureHelper captureHelper;
   public FieldType pendingMediaType;
   /**
    * Created on first use in setupAudioPreview, reused through reset for later files, and released
    * in onDetach.
    */
   public MediaPlayer audioPlayer;
   /**
    * audioPath and videoPath hold media added in this session and are deleted when replaced.
    * savedAudioPath and savedVideoPath hold the paths loaded from the database.
    */
   public String audioPath;
   public String savedAudioPath;
   public String videoPath;
   public String savedVideoPath;
   /**
    * A non-empty measurePhotoPath makes the measuring-photo click open the viewer instead of the
    * camera. measuringPath is the value loaded from the database or set by the camera result.
    */
   public String measurePhotoPath;
   public String measuringPath;
   public ProgressTimer playbackTimer;
   /**
    * Set to true when the in-app recorder is launched. In that mode, audio results 2 and 10 copy a
    * recording path from the extras instead of importing data from the result intent.
    */
   public boolean usingAudioCapture;
   /**
    * Elapsed-realtime timestamp of the first tap of a possible double tap. Zero means no first tap
    * is pending.
    */
   public long lastPhotoClick = 0L;
   public boolean audioDeleted = false;
   public boolean videoDeleted = false;
   /**
    * When true, the next onCleanupCompleted opens the report details instead of notifying the list
    * fragment.
    */
   public boolean pendingOpenDetails = false;
   /**
    * The Activity Result API requires registration before the fragment reaches STARTED, so the
    * launcher is created as a field initializer. MediaPickResultHandler with mode 1 receives the
    * picked content Uri.
    */
   public final ActivityResultLauncher<String> pickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new MediaPickResultHandler(this, 1));

   // Splits millisecond values into {hours, minutes} pairs; negative values become 0:00.
   public static int[][] splitDurationHoursMinutes(long[] durations) {
      // Hours are not wrapped at 24. For example, 5,400,000 ms gives 5,400,000 / 3,600,000 = 1
      // hour and (5,400,000 % 3,600,000) / 60,000 = 30 minutes, so {1, 30}.
      int[][] result = new int[durations.length][2];

      for(int index = 0; index < durations.length; ++index) {
         long duration = durations[index];
         result[index][0] = duration < 0L ? 0 : (int) (duration / 3600000L);
         result[index][1] = duration < 0L ? 0 : (int) (duration % 3600000L / 60000L);
      }

      return result;
   }

   /**
    * The value is formatted as a Date with the pattern mm:ss in UTC, so only the minute-of-hour
    * and seconds appear; 83,000 ms shows as "01:23".
    */
   public static String formatTime(int ms) {
      // Whole hours are dropped, so 3,723,000 ms (1 h 2 min 3 s) shows as "02:03". UTC keeps the
      // epoch-relative Date from picking up a local offset, because a zone such as +05:30 would
      // shift the minutes.
      SimpleDateFormat format = new SimpleDateFormat("mm:ss");
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      return format.format(new Date(ms));
   }

   @Override
   public final void setupActions() {
      // Checkmark and abort both use ReportSaveListener, with modes 0 and 1. The same pair is also
      // installed in onViewCreated.
      this.setRightAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_checkmark, new ReportSaveListener(this, 0));
      this.setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort, new ReportSaveListener(this, 1));
      // getString and getArguments need an attached fragment, so the title is set only while
      // isAdded is true. Edit mode shows the "title" argument, and a new report shows the
      // new-report string.
      if (this.isAdded()) {
         this.setDetailsText(this.editMode ? this.getArguments().getString("title") : this.getString(R.string.new_report));
      }

      if (this.needsTimeFlagUpdate) {
         this.needsTimeFlagUpdate = false;
         // flag_layout is looked up inside time_tracking_layout. If either is missing, the
         // visibility step is skipped.
         View timeLayout = this.rootView.findViewById(R.id.time_tracking_layout);
         View flagLayout;
         if (timeLayout != null) {
            flagLayout = timeLayout.findViewById(R.id.flag_layout);
         } else {
            flagLayout = null;
         }

         if (flagLayout != null) {
            // The am/pm flags are only shown in 12-hour format
            flagLayout.setVisibility(DateFormat.is24HourFormat(this.host) ? 8 : 0);
         }
      }
   }

   /**
    * Builds "hour:minute" and parses it as HH:mm, then reformats it for the device clock format.
    * In 24-hour mode (14, 5) gives {"14", "05"}. In 12-hour mode it gives {"2", "05", "pm"} in an
    * English locale, the marker lowercased. Callers treat a length of 3 as the signal to show the
    * am/pm flag.
    */
   public final String[] formatTimeParts(int hour, int minute) {
      // This locale applies only to the am/pm marker. The hour and minute formats use the default
      // locale.
      Locale locale = ToolboxApplication.instance.getResources().getConfiguration().locale;
      String time = hour + ":" + minute;
      Date date = null;

      try {
         date = (new SimpleDateFormat("HH:mm")).parse(time);
      } catch (ParseException e) {
         e.printStackTrace();
      }

      SimpleDateFormat minutePart;
      SimpleDateFormat hourPart;
      String[] result;
      if (DateFormat.is24HourFormat(this.host)) {
         hourPart = new SimpleDateFormat("HH");
         minutePart = new SimpleDateFormat("mm");
         result = new String[2];
         result[0] = hourPart.format(date);
         result[1] = minutePart.format(date);
      } else {
         hourPart = new SimpleDateFormat("h");
         minutePart = new SimpleDateFormat("mm");
         SimpleDateFormat amPart = new SimpleDateFormat("a", locale);
         result = new String[3];
         result[0] = hourPart.format(date);
         result[1] = minutePart.format(date);
         result[2] = amPart.format(date).toLowerCase();
      }

      return result;
   }

   @Override
   public void onDeleteClicked(View view) {
      // The confirmation dialog shows OK and cancel. OK is handled by ActionClickListener2 in mode
      // 1, and cancel by DialogDismissListener in mode 11.
      DialogUtils.createConfirmDialog(this.host, R.string.delete_entry, android.R.string.ok, android.R.string.cancel,
              new ActionClickListener2(this, 1), new DialogDismissListener(11))
              .show(this.host.getSupportFragmentManager(), "delete_dialog");
   }

   @Override
   public void onCategoryClicked(View view) {
      // Opens the category list on the ReportCategory table with the current ids preselected when
      // there are any. It sets this fragment as the list's targetFragment.
      CategoryListFragment listFragment = new CategoryListFragment();
      Bundle bundle = new Bundle();
      bundle.putString("table", "ReportCategory");
      if (this.categoryIds != null) {
         bundle.putIntegerArrayList("categories", this.categoryIds);
      }

      listFragment.setArguments(bundle);
      listFragment.targetFragment = this;
      listFragment.title = "CATEGORIES_SCREEN_FRAGMENT";
      this.host.pushFragment(listFragment);
   }

   @Override
   public void onDateClicked(View view) {
      // The picker starts on the report's current date. DateSetListener in mode 2 receives the
      // chosen date for this fragment.
      DatePickerFragment2 dateFragment = DatePickerFragment2.newInstance(this.calendar);
      dateFragment.dateSetListener = new DateSetListener(2, this);
      dateFragment.show(this.host.getSupportFragmentManager(), "datePicker");
   }

   @Override
   public void onStartClicked(View view) {
      // Start and end use the same dialog class but differ in handler mode: 2 for start, 0 for
      // end. The initial values may be -1 when no time is set yet.
      TimePickerDialog2 picker = new TimePickerDialog2(this.getActivity(), new MediaPickResultHandler(this, 2), this.startHour, this.startMinute);
      picker.show(this.getChildFragmentManager(), "startTimePicker");
   }

   @Override
   public void onEndClicked(View view) {
      TimePickerDialog2 picker = new TimePickerDialog2(this.getActivity(), new MediaPickResultHandler(this, 0), this.endHour, this.endMinute);
      picker.show(this.getChildFragmentManager(), "endTimePicker");
   }

   @Override
   public void onMeasuringPhotoClicked(View view) {
      // With a known measuring photo, the viewer opens for that image with request 6 and type
      // image_type_measure. Otherwise the measuring camera starts with request 3 and an action
      // chosen by the isTablet resource flag.
      if (!TextUtils.isEmpty(this.measurePhotoPath)) {
         Class viewerClass;
         if (ToolboxApplication.instance.isTablet()) {
            viewerClass = ImageViewerTablet.class;
         } else {
            viewerClass = ImageViewer.class;
         }

         this.host.startActivityForResult((new Intent(this.host, viewerClass))
                 .putExtra("imagePath", this.measurePhotoPath)
                 .putExtra("reportId", this.reportId)
                 .putExtra("image_type", "image_type_measure"), 6);
      } else {
         Intent cameraIntent = new Intent(this.host, TabletMeasuringCamera.class);
         String action;
         if (this.getResources().getBoolean(R.bool.isTablet)) {
            action = "de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET";
         } else {
            action = "de.veldalin.bosch.toolbox2.measuringcamera.PICK";
         }

         cameraIntent.setAction(action);
         this.host.startActivityForResult(cameraIntent, 3);
      }
   }

   @Override
   public void onPhotoClicked(View view) {
      // elapsedRealtime is monotonic, so a wall-clock change between the two taps cannot fake or
      // break a double tap.
      long now = SystemClock.elapsedRealtime();
      long lastClick = this.lastPhotoClick;
      // A second tap within 500 ms opens the photo fullscreen
      if (lastClick > 0L && now - lastClick < 500L) {
         Intent viewerIntent = new Intent(this.host, FullscreenImageViewer.class);
         // The tapped view's tag holds the image path that the fullscreen viewer opens.
         viewerIntent.putExtra("imagePath", (String) view.getTag());
         this.startActivity(viewerIntent);
         // Resetting to 0 after opening makes a third quick tap count as a new first tap rather
         // than a second double tap.
         this.lastPhotoClick = 0L;
      } else {
         this.lastPhotoClick = now;
      }
   }

   @Override
   public void onAddPhotoClicked(View view) {
      // With no photos yet, the camera/gallery chooser opens. Otherwise the viewer receives the
      // whole tab-joined list under request 6, and its result replaces that list.
      if (TextUtils.isEmpty(this.photoPathsJoined)) {
         this.showAddMediaDialog(FieldType.Photo);
      } else {
         Class viewerClass;
         if (ToolboxApplication.instance.isTablet()) {
            viewerClass = ImageViewerTablet.class;
         } else {
            viewerClass = ImageViewer.class;
         }

         this.host.startActivityForResult((new Intent(this.host, viewerClass))
                 .putExtra("imagePath", this.photoPathsJoined)
                 .putExtra("reportId", this.reportId)
                 .putExtra("image_type", "image_type_img"), 6);
      }
   }

   @Override
   public void onVideoClicked(View view) {
      this.showAddMediaDialog(FieldType.Video);
   }

   @Override
   public void onVideoDeleteClicked(View view) {
      // Only the file added in this session is deleted from disk. savedVideoPath is left alone,
      // and videoDeleted records that the preview was removed.
      this.host.findViewById(R.id.video_preview_layout).setVisibility(View.GONE);
      if (this.videoPath != null) {
         AppUtils.deleteFile(this.videoPath);
         this.videoPath = null;
      }

      this.videoDeleted = true;
   }

   @Override
   public void onAudioDeleteClicked(View view) {
      // Playback and its progress timer are stopped before the session audio file is deleted.
      this.host.findViewById(R.id.audio_preview).setVisibility(View.GONE);
      if (this.audioPlayer.isPlaying()) {
         CountDownTimer timer = this.playbackTimer;
         if (timer != null) {
            timer.cancel();
            this.playbackTimer = null;
         }

         this.audioPlayer.stop();
      }

      if (this.audioPath != null) {
         AppUtils.deleteFile(this.audioPath);
         this.audioPath = null;
      }

      this.audioDeleted = true;
   }

   @Override
   public void onAudioPlayPauseClicked(View view) {
      // A tap while playing pauses, rewinds to 0 and cancels the timer, so the button acts as stop
      // and the next start plays from the beginning.
      MediaPlayer player = this.audioPlayer;
      if (player != null) {
         if (player.isPlaying()) {
            this.audioPlayer.pause();
            this.audioPlayer.seekTo(0);
            if (this.playbackTimer != null) {
               this.playbackTimer.cancel();
               this.playbackTimer = null;
            }
            ((ImageView) this.host.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_play_64px);
            return;
         }

         ((ImageView) this.host.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_stop_64px);
         int duration = this.audioPlayer.getDuration();
         // The progress timer runs for the clip's full duration in mode 1, and is started just
         // before playback.
         this.playbackTimer = new ProgressTimer(this, this.audioPlayer.getDuration(), duration, 1);
         this.playbackTimer.start();
         this.audioPlayer.start();
      }
   }

   @Override
   public void onCustomClicked(View view) {
      // The tapped row's tag holds the option id as element 0. The value TextView is the child
      // that FloodlightUtils.getChildFromEnd returns for 1.
      ViewGroup self = (ViewGroup) view;
      TextView titleView = (TextView) view.findViewById(R.id.title);
      TextView valueView = (TextView) FloodlightUtils.getChildFromEnd(self, 1);
      Long optionId = (Long) ((Object[]) view.getTag())[0];
      CharSequence title = titleView.getText();
      ValueTextWatcher valueWatcher = new ValueTextWatcher(this, optionId);
      AlertDialog.Builder builder = new AlertDialog.Builder(this.host);
      builder.setTitle(title);
      builder.setMessage(null);
      EditText input = new EditText(this.host);
      // The row's input type is copied into the dialog only when it is non-zero, so the editor
      // gets the same keyboard as the field. The current text is copied only when it is not empty.
      if (valueView.getInputType() != 0) {
         input.setInputType(valueView.getInputType());
      }

      if (valueView.getText().length() > 0) {
         input.setText(valueView.getText());
      }

      builder.setView(input);
      // OK hands the editor, the watcher for this option id, the title and the target TextView to
      // DialogActionListener in mode 3. Cancel only dismisses.
      builder.setPositiveButton(this.getString(android.R.string.ok), new DialogActionListener(input, valueWatcher, title, valueView, 3));
      builder.setNegativeButton(this.getString(android.R.string.cancel), new DialogDismissListener(10));
      Dialog dialog = builder.create();
      // DialogShowListener in mode 4 runs when the dialog appears.
      dialog.setOnShowListener(new DialogShowListener(4, this));
      dialog.show();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.construction_documents_edit_report, container, false);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      // Steps run in a fixed order: arguments, database, stored report data, option binding, and
      // finally restoreState. Because saved state is applied last, it overrides values loaded from
      // the database.
      super.onViewCreated(view, savedInstanceState);
      this.rootView = view;
      Bundle arguments = this.getArguments();
      this.editMode = false;
      this.projectId = -1L;
      if (arguments != null) {
         this.editMode = arguments.getBoolean("edit", false);
         this.projectId = arguments.getLong("project_id", -1L);
         if (this.editMode) {
            // reportId is read only in edit mode. For a new report it keeps its default of 0.
            this.reportId = arguments.getLong("id", -1L);
         }
      }

      this.setRightAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_checkmark, new ReportSaveListener(this, 0));
      this.setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort, new ReportSaveListener(this, 1));
      this.setDetailsText(this.editMode ? this.getArguments().getString("title") : this.getString(R.string.new_report));
      this.activity = this.host;
      // The writable database stays open for the fragment's whole life and is closed in onDetach.
      this.database = (new DatabaseHelper(this.host)).getWritableDatabase();
      // Maps option id to a stored value whose type depends on which columns are filled: column 1
      // gives a String, columns 2 and 3 give long[2] times, columns 4 to 6 give int[3] weather,
      // and otherwise column 7 gives an Integer. The switch below casts by field type and relies
      // on this mapping.
      SparseArray optionValues = new SparseArray();
      this.fieldViews = new ArrayList();
      this.customFieldValues = new HashMap();
      this.calendar = Calendar.getInstance();
      Bundle defaults = this.getArguments();
      if (defaults != null && (defaults.containsKey("default_year") || defaults.containsKey("default_month")
              || defaults.containsKey("default_day"))) {
         // Missing parts default to 0, and Calendar is lenient. With only a year Y given, month 0
         // and day 0 roll back to 31 December of Y-1.
         this.calendar.set(defaults.getInt("default_year", 0), defaults.getInt("default_month", 0), defaults.getInt("default_day", 0));
      }

      this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressbar_indicator);
      // The date TextView is nested inside the customModeWizardStepOut view.
      this.dateView = (TextView) this.rootView.findViewById(R.id.customModeWizardStepOut).findViewById(R.id.customModeWizardStepIn);
      this.hourSeparator = (TextView) this.rootView.findViewById(R.id.guideline_floodlight_brightness);
      this.startHourView = (TextView) this.rootView.findViewById(R.id.start_hour);
      this.startMinutesView = (TextView) this.rootView.findViewById(R.id.start_minutes);
      this.startFlagView = (TextView) this.rootView.findViewById(R.id.start_flag);
      this.endHourView = (TextView) this.rootView.findViewById(R.id.end_hour);
      this.endMinutesView = (TextView) this.rootView.findViewById(R.id.end_minutes);
      this.endFlagView = (TextView) this.rootView.findViewById(R.id.end_flag);
      this.tempValue = new SeekValue(0);
      this.sunValue = new SeekValue(50);
      this.windValue = new SeekValue(50);
      this.photoCountView = (TextView) this.rootView.findViewById(R.id.tv_img_count);
      this.photoCountView.setVisibility(View.GONE);
      this.photoTabView = (TextView) this.rootView.findViewById(R.id.tv_img_count_text);
      this.photoTabView.setText(this.getString(R.string.photos_tab));
      if (this.editMode) {
         Cursor reportCursor = null;
         try {
            // The report cursor supplies year, month and day in columns 0 to 2 and the project id
            // in column 3. The cursor is closed on both the normal path and the exception path
            // before the error is rethrown.
            reportCursor = DatabaseHelper.queryReportDate(this.database, this.reportId);
            this.categoryIds = DatabaseHelper.getEnabledReportCategoryIds(this.database, this.reportId);
            this.calendar.set(reportCursor.getInt(0), reportCursor.getInt(1), reportCursor.getInt(2));
            this.projectId = reportCursor.getLong(3);
         } catch (Throwable e) {
            if (reportCursor != null) {
               reportCursor.close();
            }

            throw e;
         }

         reportCursor.close();
         // Only the first resolved category name appears in the label.
         ArrayList categoryNames = DatabaseHelper.getReportCategoryNames(this.database, this.host, (Integer[]) this.categoryIds.toArray(new Integer[this.categoryIds.size()]));
         if (!categoryNames.isEmpty()) {
            String categoryName = (String) categoryNames.get(0);
            ((TextView) this.rootView.findViewById(R.id.category_label)).setText(categoryName);
         }

         Cursor valueCursor = DatabaseHelper.queryReportOptionValues(this.database, this.reportId);

         Object value;
         try {
            // Each row is decoded by the first non-null column group in priority order. A time
            // needs both columns 2 and 3, and weather needs all of columns 4 to 6.
            if (valueCursor.moveToFirst()) {
               do {
                  if (!valueCursor.isNull(1)) {
                     value = valueCursor.getString(1);
                  } else if (!valueCursor.isNull(2) && !valueCursor.isNull(3)) {
                     value = new long[]{valueCursor.getLong(2), valueCursor.getLong(3)};
                  } else if (!valueCursor.isNull(4) && !valueCursor.isNull(5) && !valueCursor.isNull(6)) {
                     value = new int[]{valueCursor.getInt(4), valueCursor.getInt(5), valueCursor.getInt(6)};
                  } else {
                     value = Integer.valueOf(valueCursor.getInt(7));
                  }

                  optionValues.put(valueCursor.getInt(0), value);
               } while (valueCursor.moveToNext());
            }
         } catch (Throwable e) {
            if (valueCursor != null) {
               valueCursor.close();
            }

            throw e;
         }

         valueCursor.close();
      } else {
         // A new report starts at the current time.
         this.startHour = this.calendar.get(Calendar.HOUR_OF_DAY);
         this.startMinute = this.calendar.get(Calendar.MINUTE);
         String[] parts = this.formatTimeParts(this.startHour, this.startMinute);
         ((TextView) this.rootView.findViewById(R.id.start_hour)).setText(parts[0]);
         ((TextView) this.rootView.findViewById(R.id.start_minutes)).setText(parts[1]);
         // The "h" label is set INVISIBLE, which keeps its space in the layout, once the
         // minutes are not "00".
         if (parts.length >= 2 && !parts[1].equals("00")) {
            this.hourSeparator.setVisibility(View.INVISIBLE);
         }

         View flagLayout = this.rootView.findViewById(R.id.flag_layout);
         if (parts.length > 2) {
            flagLayout.setVisibility(View.VISIBLE);
            ((TextView) flagLayout.findViewById(R.id.start_flag)).setText(parts[2]);
         } else {
            flagLayout.setVisibility(View.GONE);
         }
      }

      this.dateView.setText(DatabaseHelper.formatDate(this.calendar, "EEEE, dd.MM.yyyy", this.host));
      // Option rows give the id in column 0, the name in column 1, and the FieldType ordinal as a
      // string in column 2.
      Cursor optionCursor = DatabaseHelper.queryEnabledReportOptions(this.database);

      try {
         if (optionCursor.moveToFirst()) {
            do {
               int optId = optionCursor.getInt(0);
               String optionName = optionCursor.getString(1);
               FieldType fieldType = FieldType.values()[Integer.parseInt(optionCursor.getString(2))];
               // The layout is found by resource name, so an option named "note" binds to
               // R.id.note_layout. An unknown name makes getIdentifier return 0, findViewById
               // return null, and the option becomes a custom row.
               View optionLayout = this.rootView.findViewById(this.getResources().getIdentifier(optionName + "_layout", "id", this.host.getPackageName()));
               if (optionLayout != null) {
                  if (fieldType.equals(FieldType.Weather)) {
                     // The weather checkbox is looked up from the root view, not from the option
                     // layout. CheckedChangeHandler in mode 7 reacts to it.
                     this.weatherCheck = (CompoundButton) this.rootView.findViewById(R.id.check);
                     this.weatherCheck.setOnCheckedChangeListener(new CheckedChangeHandler(7, this));
                     EditText temperatureText = (EditText) optionLayout.findViewById(R.id.temperature);
                     SeekBar tempBar = (SeekBar) optionLayout.findViewById(R.id.switch_tool_help_user_interface);
                     // The temperature text and bar update each other through these listeners. The
                     // sun and wind bars have no text field, hence the null.
                     temperatureText.setOnEditorActionListener(new EditorActionListener(tempBar, 1));
                     tempBar.setOnSeekBarChangeListener(new SeekBarListener(this.tempValue, temperatureText, false, 1));
                     // The bar's progress is offset by 60, so progress 0 shows "-60°" and progress
                     // 60 shows "0°".
                     temperatureText.setText(Integer.toString(tempBar.getProgress() - 60) + "°");
                     ((SeekBar) optionLayout.findViewById(R.id.sunBar)).setOnSeekBarChangeListener(new SeekBarListener(this.sunValue, (EditText) null, true, 1));
                     ((SeekBar) optionLayout.findViewById(R.id.windBar)).setOnSeekBarChangeListener(new SeekBarListener(this.windValue, (EditText) null, true, 1));
                  }

                  // Stored values are applied only in edit mode and only when this option has a
                  // row. Otherwise the layout keeps its defaults.
                  if (this.editMode && optionValues.indexOfKey(optId) >= 0) {
                     // Ordinals: 0 text, 1 time, 2 photos, 3 measuring photo, 4 video, 5 audio, 6 weather
                     switch (fieldType.ordinal()) {
                        case 0:
                           ((TextView) optionLayout.findViewById(this.getResources()
                                   .getIdentifier(optionName + "_value", "id", this.host.getPackageName())))
                                   .setText((CharSequence) optionValues.get(optId));
                           break;
                        case 1: {
                           long[] times = (long[]) optionValues.get(optId);
                           int[][] hoursMinutes = splitDurationHoursMinutes(times);
                           // A negative stored duration leaves the field at -1 and skips its
                           // display. splitDurationHoursMinutes alone would turn it into 0:00.
                           this.startHour = times[0] >= 0L ? hoursMinutes[0][0] : -1;
                           this.startMinute = times[0] >= 0L ? hoursMinutes[0][1] : -1;
                           this.endHour = times[1] >= 0L ? hoursMinutes[1][0] : -1;
                           this.endMinute = times[1] >= 0L ? hoursMinutes[1][1] : -1;
                           // Start and end share one flag layout. The end branch only ever shows
                           // it, so hiding depends on the start branch.
                           View flagLayout = optionLayout.findViewById(R.id.flag_layout);
                           if (times[0] >= 0L) {
                              String[] startParts = this.formatTimeParts(hoursMinutes[0][0], hoursMinutes[0][1]);
                              this.startHourView.setText(startParts[0]);
                              this.startMinutesView.setText(startParts[1]);
                              if (startParts.length >= 2 && !startParts[1].equals("00")) {
                                 this.hourSeparator.setVisibility(View.INVISIBLE);
                              }

                              if (startParts.length > 2) {
                                 flagLayout.setVisibility(View.VISIBLE);
                                 this.startFlagView.setText(startParts[2]);
                              } else {
                                 flagLayout.setVisibility(View.GONE);
                              }
                           }

                           if (times[1] >= 0L) {
                              String[] endParts = this.formatTimeParts(hoursMinutes[1][0], hoursMinutes[1][1]);
                              this.endHourView.setText(endParts[0]);
                              this.endMinutesView.setText(endParts[1]);
                              if (endParts.length >= 2 && !endParts[1].equals("00")) {
                                 this.hourSeparator.setVisibility(View.INVISIBLE);
                              }

                              if (endParts.length > 2) {
                                 flagLayout.setVisibility(View.VISIBLE);
                                 this.endFlagView.setText(endParts[2]);
                              }
                           }
                           break;
                        }
                        case 2:
                           this.photoPathsJoined = (String) optionValues.get(optId);
                           if (TextUtils.isEmpty(this.photoPathsJoined)) {
                              this.photoCountView.setVisibility(View.GONE);
                           } else {
                              // Counts the tab-separated saved photos, so "a.jpg\tb.jpg" shows 2.
                              String count = Integer.toString(this.photoPathsJoined.split("\t").length);
                              this.photoCountView.setText(count);
                              this.photoCountView.setVisibility(View.VISIBLE);
                           }

                           this.photoTabView.setText(this.getResources().getString(R.string.photos_tab));
                           break;
                        case 3:
                           this.measuringPath = (String) optionValues.get(optId);
                           if (!TextUtils.isEmpty(this.measuringPath)) {
                              this.rootView.findViewById(R.id.tv_measure_count).setVisibility(View.VISIBLE);
                           } else {
                              this.rootView.findViewById(R.id.tv_measure_count).setVisibility(View.GONE);
                           }
                           break;
                        case 4:
                           this.savedVideoPath = (String) optionValues.get(optId);
                           this.showVideoThumbnail(this.savedVideoPath);
                           break;
                        case 5: {
                           this.savedAudioPath = (String) optionValues.get(optId);
                           View audioPreview = this.rootView.findViewById(R.id.audio_preview);
                           if (TextUtils.isEmpty(this.savedAudioPath)) {
                              audioPreview.setVisibility(View.GONE);
                           } else {
                              audioPreview.setVisibility(View.VISIBLE);
                              this.setupAudioPreview(this.savedAudioPath);
                           }
                           break;
                        }
                        case 6: {
                           int[] conditions = (int[]) optionValues.get(optId);
                           // Weather holds {temperature, sun, wind}. The temperature bar gets
                           // value + 60 to match the offset used when the text is shown.
                           this.tempValue.value = conditions[0];
                           this.sunValue.value = conditions[1];
                           this.windValue.value = conditions[2];
                           String temperature = String.valueOf(conditions[0]) + "°";
                           ((EditText) optionLayout.findViewById(R.id.temperature)).setText(temperature);
                           ((SeekBar) optionLayout.findViewById(R.id.switch_tool_help_user_interface)).setProgress(conditions[0] + 60);
                           ((SeekBar) optionLayout.findViewById(R.id.sunBar)).setProgress(conditions[1]);
                           ((SeekBar) optionLayout.findViewById(R.id.windBar)).setProgress(conditions[2]);
                           // A stored weather row turns the weather checkbox on.
                           this.weatherCheck.setChecked(true);
                           break;
                        }
                        default:
                           break;
                     }
                  }

                  optionLayout.setVisibility(View.VISIBLE);
                  // Named layouts are tagged {Long id, FieldType, name}. Custom rows from
                  // inflateCustomOption carry only {Long id, FieldType}.
                  optionLayout.setTag(new Object[]{Long.valueOf(optId), fieldType, optionName});
                  this.fieldViews.add(optionLayout);
               } else {
                  // Options without a matching layout become rows in expansion_layout, which is
                  // shown once it has at least one row.
                  ViewGroup expansionLayout = (ViewGroup) this.rootView.findViewById(R.id.expansion_layout);
                  this.fieldViews.add(this.inflateCustomOption(optId, optionName, fieldType, optionValues, expansionLayout));
                  expansionLayout.setVisibility(View.VISIBLE);
               }
            } while (optionCursor.moveToNext());
         }
      } catch (Throwable e) {
         if (optionCursor != null) {
            optionCursor.close();
         }

         throw e;
      }

      optionCursor.close();
      // Deletion applies only to an existing report, so the button is hidden for a new one.
      Button deleteButton = (Button) this.rootView.findViewById(R.id.report_delete_bt);
      if (this.editMode) {
         deleteButton.setVisibility(View.VISIBLE);
      } else {
         deleteButton.setVisibility(View.GONE);
      }

      ImageView beginTimeIcon = (ImageView) this.rootView.findViewById(R.id.ivBeginTime);
      ImageView endTimeIcon = (ImageView) this.rootView.findViewById(R.id.ivEndTime);
      // Both clock icons use ImageButtonListener, with mode 0 for begin and 1 for end.
      beginTimeIcon.setOnClickListener(new ImageButtonListener(this, beginTimeIcon, 0));
      endTimeIcon.setOnClickListener(new ImageButtonListener(this, endTimeIcon, 1));
      // The time views were just built from current data, so no pending flag refresh is needed.
      this.needsTimeFlagUpdate = false;
      if (savedInstanceState != null) {
         this.restoreState(savedInstanceState);
      }

   }

   /**
    * Each key is optional and applied on its own. This runs after onViewCreated has built all
    * views, so the lookups below find the option layouts.
    */
   public final void restoreState(Bundle state) {
      if (state.containsKey("capture_helper")) {
         // The unparcelled helper gets its activity and context attached here.
         this.captureHelper = (CaptureHelper) state.getParcelable("capture_helper");
         this.captureHelper.activity = this.getActivity();
         this.captureHelper.context = this.host;
      }

      if (state.containsKey("categories")) {
         this.categoryIds = state.getIntegerArrayList("categories");
         TextView catView = (TextView) this.rootView.findViewById(R.id.report_category_layout).findViewById(R.id.category_label);
         // As in onViewCreated, only the first category name is shown.
         catView.setText((CharSequence) DatabaseHelper.getReportCategoryNames(this.database, this.host, (Integer[]) this.categoryIds.toArray(new Integer[this.categoryIds.size()])).get(0));
      }

      if (state.containsKey("calendar")) {
         this.calendar = (Calendar) state.getSerializable("calendar");
         this.dateView.setText(DatabaseHelper.formatDate(this.calendar, "EEEE, dd.MM.yyyy", this.host));
      }

      if (state.containsKey("start_time")) {
         // The saved value is milliseconds. For example, 34,200,000 restores startHour 9 and
         // startMinute 30, shown as "09:30" in 24-hour mode.
         long[] durations = new long[]{state.getLong("start_time")};
         int[][] hoursMinutes = splitDurationHoursMinutes(durations);
         long startTime = durations[0];
         this.startHour = startTime >= 0L ? hoursMinutes[0][0] : -1;
         this.startMinute = startTime >= 0L ? hoursMinutes[0][1] : -1;
         String[] parts = this.formatTimeParts(hoursMinutes[0][0], hoursMinutes[0][1]);
         View timeLayout = this.rootView.findViewById(R.id.time_tracking_layout);
         ((TextView) timeLayout.findViewById(R.id.start_hour)).setText(parts[0]);
         ((TextView) timeLayout.findViewById(R.id.start_minutes)).setText(parts[1]);
         if (parts.length >= 2 && !parts[1].equals("00")) {
            this.hourSeparator.setVisibility(View.INVISIBLE);
         }

         View flagLayout = timeLayout.findViewById(R.id.flag_layout);
         if (parts.length > 2) {
            flagLayout.setVisibility(View.VISIBLE);
            ((TextView) flagLayout.findViewById(R.id.start_flag)).setText(parts[2]);
         } else {
            flagLayout.setVisibility(View.GONE);
         }

      }

      if (state.containsKey("end_time")) {
         // This mirrors the start-time block but targets the end views and end_flag. It also hides
         // the shared flag layout when the format has no am/pm.
         long[] durations = new long[]{state.getLong("end_time")};
         int[][] hoursMinutes = splitDurationHoursMinutes(durations);
         long endTime = durations[0];
         this.endHour = endTime >= 0L ? hoursMinutes[0][0] : -1;
         this.endMinute = endTime >= 0L ? hoursMinutes[0][1] : -1;
         String[] parts = this.formatTimeParts(hoursMinutes[0][0], hoursMinutes[0][1]);
         View timeLayout = this.rootView.findViewById(R.id.time_tracking_layout);
         ((TextView) timeLayout.findViewById(R.id.end_hour)).setText(parts[0]);
         ((TextView) timeLayout.findViewById(R.id.end_minutes)).setText(parts[1]);
         if (parts.length >= 2 && !parts[1].equals("00")) {
            this.hourSeparator.setVisibility(View.INVISIBLE);
         }

         View flagLayout = timeLayout.findViewById(R.id.flag_layout);
         if (parts.length > 2) {
            flagLayout.setVisibility(View.VISIBLE);
            ((TextView) flagLayout.findViewById(R.id.end_flag)).setText(parts[2]);
         } else {
            flagLayout.setVisibility(View.GONE);
         }

      }

      if (state.containsKey("note")) {
         this.note = state.getString("note");
         ((TextView) this.rootView.findViewById(R.id.note_layout).findViewById(R.id.note_value)).setText(this.note);
      }

      if (state.containsKey("conditions")) {
         // Restores weather the same way the edit-mode load does, with the bar at temperature + 60
         // and the checkbox on.
         int[] conditions = state.getIntArray("conditions");
         this.tempValue.value = conditions[0];
         this.sunValue.value = conditions[1];
         this.windValue.value = conditions[2];
         View weatherLayout = this.rootView.findViewById(R.id.weather_layout);
         String temp = String.valueOf(conditions[0]) + "°";
         ((EditText) weatherLayout.findViewById(R.id.temperature)).setText(temp);
         ((SeekBar) weatherLayout.findViewById(R.id.switch_tool_help_user_interface)).setProgress(conditions[0] + 60);
         ((SeekBar) weatherLayout.findViewById(R.id.sunBar)).setProgress(conditions[1]);
         ((SeekBar) weatherLayout.findViewById(R.id.windBar)).setProgress(conditions[2]);
         this.weatherCheck.setChecked(true);
      }

      if (state.containsKey("video_path")) {
         // A restored session video or audio path gets its preview rebuilt.
         this.videoPath = state.getString("video_path");
         this.showVideoThumbnail(this.videoPath);
      }

      if (state.containsKey("audio_path")) {
         this.audioPath = state.getString("audio_path");
         this.setupAudioPreview(this.audioPath);
      }

      if (state.containsKey("custom_fields")) {
         // Rows in expansion_layout are matched by the Long id in their tag. Rows with no saved
         // entry get null text.
         this.customFieldValues = (HashMap) state.getSerializable("custom_fields");
         ViewGroup view = (ViewGroup) this.rootView.findViewById(R.id.expansion_layout);
         if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
               View child = view.getChildAt(i);
               if (child instanceof LinearLayout) {
                  TextView textView = (TextView) FloodlightUtils.getChildFromEnd((ViewGroup) child, 1);
                  Object[] tag = (Object[]) child.getTag();
                  textView.setText((CharSequence) this.customFieldValues.get(tag[0]));
               }
            }
         }

      }
   }

   /**
    * The first row in the container uses layout_custom_option_edit, and later rows use
    * layout_custom_option2_edit.
    */
   public final ViewGroup inflateCustomOption(int optionId, String title, FieldType fieldType, SparseArray optionValues, ViewGroup container) {
      ViewGroup optionView;
      if (container.getChildCount() > 0) {
         optionView = (ViewGroup) LayoutInflater.from(this.host).inflate(R.layout.layout_custom_option2_edit, container, false);
      } else {
         optionView = (ViewGroup) LayoutInflater.from(this.host).inflate(R.layout.layout_custom_option_edit, container, false);
      }

      optionView.setTag(new Object[]{(long) optionId, fieldType});
      ((TextView) optionView.findViewById(R.id.title)).setText(title);
      Long key = (long) optionId;
      // Only String options are prefilled. Their value goes both into the row and into
      // customFieldValues under the Long key that restoreState and the row tag use.
      if (this.editMode && optionValues.indexOfKey(optionId) >= 0 && fieldType.equals(FieldType.String)) {
         ((TextView) FloodlightUtils.getChildFromEnd(optionView, 1)).setText((CharSequence) optionValues.get(optionId));
         this.customFieldValues.put(key, (String) optionValues.get(optionId));
      }

      container.addView(optionView);
      return optionView;
   }

   /**
    * Every listed request code returns true whatever its result code. Only unlisted codes return
    * false.
    */
   @Override
   public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
      String path;
      switch (requestCode) {
         // Request 0 comes from launchGalleryPick for photos.
         case 0:
         case 240:
            // A single image picked from the gallery
            if (resultCode == Activity.RESULT_OK && data != null) {
               this.addImageFromUri(data.getData());
            }
            break;
         // Request 1 comes from launchGalleryPick for video. The picked file is imported through
         // the VideoCaptureHelper set before launch and replaces any earlier session video.
         case 1:
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
               path = ((VideoCaptureHelper) this.captureHelper).importFromIntent(data);
               if (this.videoPath != null) {
                  AppUtils.deleteFile(this.videoPath);
               }

               this.videoPath = path;
               this.showVideoThumbnail(path);
               this.captureHelper = null;
            } else if (resultCode == Activity.RESULT_CANCELED) {
               AppUtils.deleteFile(this.captureHelper.currentUri.getPath());
            }
            break;
         // Audio from request 2 is copied from the recorder's "filepath" extra when the in-app
         // recorder was used, and imported from the result data otherwise. A previous session file
         // is deleted first.
         case 2:
            if (resultCode == Activity.RESULT_OK && data != null) {
               if (this.usingAudioCapture) {
                  path = ((AudioCaptureHelper) this.captureHelper).copyFileToRecording(data.getStringExtra("filepath"));
               } else {
                  path = ((AudioCaptureHelper) this.captureHelper).importFromIntent(data);
               }

               if (this.audioPath != null) {
                  AppUtils.deleteFile(this.audioPath);
               }

               this.audioPath = path;
               // An empty import result still replaces audioPath but leaves the preview untouched.
               if (!TextUtils.isEmpty(path)) {
                  this.setupAudioPreview(this.audioPath);
               }
               this.captureHelper = null;
            } else if (resultCode == Activity.RESULT_CANCELED) {
               this.captureHelper = null;
            }
            break;
         // Request 3 is the measuring camera, which returns its file path in the "path" extra.
         case 3:
            if (resultCode == Activity.RESULT_OK && data != null) {
               boolean scopedStorageEnabled = PreferenceConnector.readBoolean(this.host, "SCOPED_STORAGE_ENABLED", false);
               boolean buildingDocMigrated = PreferenceConnector.readBoolean(this.host, "BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", false);
               boolean measuringCameraMigrated = PreferenceConnector.readBoolean(this.host, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);
               String measurePath = data.getStringExtra("path");
               // Until the measuring camera is migrated, its picture is copied into the scoped storage folder
               if (!scopedStorageEnabled && buildingDocMigrated && !measuringCameraMigrated) {
                  try {
                     if (!TextUtils.isEmpty(measurePath) && MigrateFilesWorker.isInAppFolder(this.host, measurePath)) {
                        // Rebuilds the path under the app's external files directory with the
                        // folder name swapped. ".../<measuring folder>/x.jpg" becomes "<files
                        // dir>/<scoped folder>/x.jpg".
                        int folderIndex = measurePath.indexOf(this.getString(R.string.measuring_camera_folder));
                        if (folderIndex != -1) {
                           String targetPath = (this.host.getExternalFilesDir(null) + File.separator + measurePath.substring(folderIndex))
                                   .replace(this.getString(R.string.measuring_camera_folder), this.getString(R.string.scoped_measurement_camera_folder));
                           File target = new File(targetPath);
                           // An existing copy is reused, so returning the same picture twice
                           // copies it only once.
                           if (!target.exists()) {
                              if (target.getParentFile() != null && !target.getParentFile().exists()) {
                                 MigrateFilesWorker.ensureDirectory(target.getParentFile());
                              }

                              FileUtils.copyFile(new File(measurePath), target);
                           }

                           // The fields change only when the copy path was built. A path outside
                           // the app folder, or one without the folder name, leaves the previous
                           // values.
                           this.measurePhotoPath = target.getPath();
                           this.measuringPath = target.getPath();
                        }
                     }
                  } catch (IOException e) {
                     Timber.e("Error copying measuring camera file: %s", e.getMessage());
                  }
               } else {
                  this.measurePhotoPath = data.getStringExtra("path");
                  this.measuringPath = data.getStringExtra("path");
               }

               // The measuring indicator follows measuringPath, whichever branch set it.
               if (!TextUtils.isEmpty(this.measuringPath)) {
                  this.host.findViewById(R.id.tv_measure_count).setVisibility(View.VISIBLE);
               } else {
                  this.host.findViewById(R.id.tv_measure_count).setVisibility(View.GONE);
               }
            }
            break;
         // Request 4 is the photo camera from launchCamera. The picture is the helper's currentUri
         // file, so a cancel deletes that pre-created file.
         case 4:
            if (resultCode == Activity.RESULT_OK) {
               path = this.captureHelper.currentUri.getPath();
               AppLogger.log(2, path);
               this.photoPaths.add(path);
               this.photoPathsJoined += path + "\t";
               this.captureHelper = null;
               this.updatePhotoCount();
            } else if (resultCode == Activity.RESULT_CANCELED) {
               AppUtils.deleteFile(this.captureHelper.currentUri.getPath());
            }
            break;
         // Request 5 is the video camera. An empty path leaves the helper in place and changes
         // nothing.
         case 5:
            if (resultCode == Activity.RESULT_OK) {
               path = this.captureHelper.currentUri.getPath();
               if (TextUtils.isEmpty(path)) {
                  break;
               }

               if (this.videoPath != null) {
                  AppUtils.deleteFile(this.videoPath);
               }

               this.videoPath = path;
               this.showVideoThumbnail(path);
               this.captureHelper = null;
               break;
            }

            if (resultCode == Activity.RESULT_CANCELED) {
               AppUtils.deleteFile(this.captureHelper.currentUri.getPath());
            }
            break;
         // Request 6 is the image viewer, which returns either a measuring photo or the edited
         // photo list. Its result code is not checked.
         case 6:
            if (data == null) {
               break;
            }

            if (data.getBooleanExtra("isMeasureCam", false)) {
               this.measurePhotoPath = data.getStringExtra("path");
               if (!TextUtils.isEmpty(this.measurePhotoPath)) {
                  this.host.findViewById(R.id.tv_measure_count).setVisibility(View.VISIBLE);
               } else {
                  this.host.findViewById(R.id.tv_measure_count).setVisibility(View.GONE);
               }

               if (data.hasExtra("delete_paths")) {
                  String deletePath = data.getStringExtra("delete_paths");
                  if (this.deletePaths == null) {
                     this.deletePaths = new ArrayList();
                  }

                  // The measuring viewer reports a single deleted path, which is added whole.
                  this.deletePaths.add(deletePath);
               }
            } else {
               String joinedPaths = data.getStringExtra("path");
               String[] paths = joinedPaths.split("\t");

               // Paths not already in the joined string are added to photoPaths so that cleanup
               // covers them. The check is a substring test on the tab-joined text.
               for (String photoPath : paths) {
                   if (!this.photoPathsJoined.contains(photoPath)) {
                       this.photoPaths.add(photoPath);
                   }
               }

               // The viewer's list replaces the joined photo string completely, which also drops
               // removed photos.
               this.photoPathsJoined = joinedPaths;
               if (TextUtils.isEmpty(joinedPaths)) {
                  this.photoCountView.setVisibility(View.GONE);
                  this.photoTabView.setText(this.getResources().getString(R.string.photos_tab));
               } else {
                  String count = Integer.toString(this.photoPathsJoined.split("\t").length);
                  this.photoCountView.setText(count);
                  this.photoCountView.setVisibility(View.VISIBLE);
                  this.photoTabView.setText(this.getResources().getString(R.string.photos_tab));
               }

               if (data.hasExtra("delete_paths")) {
                  String deletedPaths = data.getStringExtra("delete_paths");
                  if (this.deletePaths == null) {
                     this.deletePaths = new ArrayList();
                  }

                  // The photo viewer reports deleted paths tab-separated, and each one is added
                  // separately.
                  this.deletePaths.addAll(Arrays.asList(deletedPaths.split("\t")));
               }
            }
            break;
         // Request 10 is the recorder screen started with PinAudioOverview. A changed recording is
         // copied from EXTRA_RES_RECORD_CHANGED. With no change the path stays "", so audioPath
         // becomes empty and the preview is not rebuilt.
         case 10:
            if (resultCode == Activity.RESULT_OK && data != null) {
               path = "";
               if (this.usingAudioCapture) {
                  String changedRecording = data.getStringExtra("EXTRA_RES_RECORD_CHANGED");
                  if (!TextUtils.isEmpty(changedRecording)) {
                     path = ((AudioCaptureHelper) this.captureHelper).copyFileToRecording(changedRecording);
                  }
               } else if (data.getData() != null) {
                  path = ((AudioCaptureHelper) this.captureHelper).importFromIntent(data);
               }

               if (this.audioPath != null) {
                  AppUtils.deleteFile(this.audioPath);
               }

               this.audioPath = path;
               if (!TextUtils.isEmpty(path)) {
                  this.setupAudioPreview(this.audioPath);
               }

               this.captureHelper = null;
            }
            break;
         case 103:
            // An empty category list is ignored and the current selection kept. Otherwise the
            // label shows the first name and the layout background is set to white.
            if (resultCode == Activity.RESULT_OK && data != null && !data.getIntegerArrayListExtra("categories").isEmpty()) {
               this.categoryIds = data.getIntegerArrayListExtra("categories");
               View categoryLayout = this.rootView.findViewById(R.id.report_category_layout);
               TextView categoryLabel = (TextView) categoryLayout.findViewById(R.id.category_label);
                              categoryLabel.setText((CharSequence) DatabaseHelper.getReportCategoryNames(this.database, this.host, (Integer[]) this.categoryIds.toArray(new Integer[this.categoryIds.size()])).get(0));
               categoryLayout.setBackgroundColor(Color.WHITE);
            }
            break;
         // Request 241 delivers several images through ClipData, and each one is imported like a
         // single pick.
         case 241:
            if (resultCode == Activity.RESULT_OK && data != null && data.getClipData() != null) {
               int itemCount = data.getClipData().getItemCount();
               for (int index = 0; index < itemCount; ++index) {
                  this.addImageFromUri(data.getClipData().getItemAt(index).getUri());
               }

            }
            break;
         default:
            return false;
      }

      return true;
   }

   /**
    * A short-lived image helper copies the picked content into the report images folder and is
    * cleared at once. A failed copy adds nothing but still refreshes the count.
    */
   public final void addImageFromUri(Uri uri) {
      if (uri != null) {
         ImageCaptureHelper imageHelper = new ImageCaptureHelper(this.host, this.host,
                 StorageUtils.getStorageDir(this.host, null, this.getString(R.string.report_images)));
         this.captureHelper = imageHelper;
         String imagePath = imageHelper.copyUriToFile(uri);
         if (!TextUtils.isEmpty(imagePath)) {
            AppLogger.log(2, imagePath);
            this.photoPaths.add(imagePath);
            this.photoPathsJoined += imagePath + "\t";
         }

         this.captureHelper = null;
         this.updatePhotoCount();
      }

   }

   /**
    * Counts tab-separated entries, so "a\tb\t" shows 2. An empty string hides the badge.
    */
   public final void updatePhotoCount() {
      if (TextUtils.isEmpty(this.photoPathsJoined)) {
         this.photoCountView.setVisibility(View.GONE);
      } else {
         this.photoCountView.setText(String.valueOf(this.photoPathsJoined.split("\t").length));
         this.photoCountView.setVisibility(View.VISIBLE);
      }

      this.photoTabView.setText(this.getResources().getString(R.string.photos_tab));
   }

   public final void showVideoThumbnail(String path) {
      ImageView thumbnail = (ImageView) this.host.findViewById(R.id.thumbnail);
      this.host.findViewById(R.id.video_preview_layout).setVisibility(View.VISIBLE);
      // Kind 1 is MediaStore's MINI_KIND thumbnail. Tapping it runs MultiActionClickListener in
      // mode 13 with the video path.
      thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, 1));
      thumbnail.setOnClickListener(new MultiActionClickListener(13, this, path));
   }

   /**
    * Video gets video strings, and every other type gets the photo strings. The chooser always
    * lists camera first and gallery second.
    */
   public final void showAddMediaDialog(FieldType fieldType) {
      int titleRes;
      int cameraRes;
      int galleryRes;
      if (fieldType == FieldType.Video) {
         titleRes = R.string.new_project_video;
         cameraRes = R.string.dlg_item_camera_video;
         galleryRes = R.string.dlg_item_gallery_video;
      } else {
         titleRes = R.string.new_project_foto;
         cameraRes = R.string.dlg_item_camera_photo;
         galleryRes = R.string.dlg_item_gallery_photo;
      }

      // Showing a dialog fragment on a finishing activity would fail, so no chooser appears then.
      if (!this.host.isFinishing()) {
         MediaSourceListener listener = new MediaSourceListener(this, fieldType);
         ChooserDialog.newInstance(titleRes, new int[]{cameraRes, galleryRes}, listener)
                 .show(this.host.getSupportFragmentManager(), "add_photo");
      }

   }

   /**
    * Without any camera feature, only a toast is shown. Types other than Photo and Video return
    * without starting anything.
    */
   public final void launchCamera(FieldType fieldType) {
      if (this.host.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
         Intent cameraIntent = new Intent();
         int requestCode;
         switch (fieldType) {
            case Photo -> {
               this.captureHelper = new ImageCaptureHelper(this.host, this.host, StorageUtils.getStorageDir(this.host, null, this.getString(R.string.report_images)));
               // The capture target is the helper's currentUri, exposed through the app's
               // FileProvider under the authority "<package>.provider". Results return as request 4
               // or 5, which read the same currentUri.
               cameraIntent.putExtra("output", FileProvider.getUriForFile(this.host.getApplicationContext(), this.host.getApplicationContext().getPackageName() + ".provider", new File(this.captureHelper.currentUri.getPath())));
               cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               cameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
               requestCode = 4;
            }
            case Video -> {
               // Video capture also writes into the report images folder and is reported as
               // request 5.
               this.captureHelper = new VideoCaptureHelper(this.host, this.host, StorageUtils.getStorageDir(this.host, null, this.getString(R.string.report_images)));
               cameraIntent.putExtra("output", FileProvider.getUriForFile(this.host.getApplicationContext(), this.host.getApplicationContext().getPackageName() + ".provider", new File(this.captureHelper.currentUri.getPath())));
               cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               cameraIntent.setAction("android.media.action.VIDEO_CAPTURE");
               requestCode = 5;
            }
            default -> {
               return;
            }
         }

         this.host.startActivityForResult(cameraIntent, requestCode);
      } else {
         Toast.makeText(this.host, this.getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Opens the system picker on the MediaStore images or video collection. Request 0 or 1 selects
    * the import branch in handleActivityResult.
    */
   public final void launchGalleryPick(FieldType type) {
      Intent pickIntent = new Intent("android.intent.action.PICK");
      Uri contentUri;
      String mimeType;
      int requestCode;
      switch (type) {
         case Photo -> {
            this.captureHelper = new ImageCaptureHelper(this.host, this.host,
                    StorageUtils.getStorageDir(this.host, null, this.getString(R.string.report_images)));
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            mimeType = "image/*";
            requestCode = 0;
         }
         case Video -> {
            this.captureHelper = new VideoCaptureHelper(this.host, this.host,
                    StorageUtils.getStorageDir(this.host, null, this.getString(R.string.report_images)));
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            mimeType = "video/*";
            requestCode = 1;
         }
         default -> {
            return;
         }
      }

      pickIntent.setDataAndType(contentUri, mimeType);
      this.host.startActivityForResult(pickIntent, requestCode);
   }

   public final void requestMediaPermission(FieldType fieldType) {
      String permission;
      if (fieldType == FieldType.Video) {
         // Video and photos both ask for the permission from PermissionUtils.
         permission = PermissionUtils.getStoragePermission();
      } else {
         permission = PermissionUtils.getStoragePermission();
      }

      // With the permission already granted, the picker opens at once. Otherwise pendingMediaType
      // records the type so onRequestPermissionsResult can open it under request 121.
      if (PermissionUtils.isPermissionGranted(this.host, permission)) {
         this.launchGalleryPick(fieldType);
      } else {
         this.requestPermissions(new String[]{permission}, 121);
         this.pendingMediaType = fieldType;
      }

   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Only requests 121 to 124 are handled here. Any other code is left alone.
      if (requestCode != 124 && requestCode != 121 && requestCode != 122 && requestCode != 123) {
         return;
      }

      // A single denial stops everything. The dialog lists a description of each denied
      // permission, one per line, and its OK button uses ActionClickListener2 in mode 0.
      for (int grantResult : grantResults) {
         if (grantResult != 0) {
            StringBuilder deniedPermissions = new StringBuilder();

            for (int index = 0; index < grantResults.length; ++index) {
               if (grantResults[index] != 0) {
                  deniedPermissions.append(PermissionUtils.getPermissionDescription(this.host, permissions[index]));
                  deniedPermissions.append("\n");
               }
            }

            ActionClickListener2 settingsListener = new ActionClickListener2(this, 0);
            DialogDismissListener dismissListener = new DialogDismissListener(7);
            (new AlertDialog.Builder(this.activity)).setTitle(this.getString(R.string.permission_manager_title))
                    .setMessage(this.getString(R.string.permission_manager_not_granted) + "\n" + deniedPermissions + "\n"
                    + this.getString(R.string.permission_manager_settings))
                    .setPositiveButton(this.getString(R.string.button_ok), settingsListener)
                    .setNegativeButton(this.getString(R.string.cancel_button), dismissListener).show();
            return;
         }
      }

      // Once all are granted, 122 starts the camera and 121 the gallery, both for
      // pendingMediaType. 123 opens the measuring camera or viewer, and the remaining code, 124
      // from onAudioClicked, starts the recorder.
      if (requestCode == 122) {
         this.launchCamera(this.pendingMediaType);
      } else if (requestCode == 121) {
         this.launchGalleryPick(this.pendingMediaType);
      } else if (requestCode == 123) {
         Class targetClass;
         if (TextUtils.isEmpty(this.measurePhotoPath)) {
            String action;
            if (this.getResources().getBoolean(R.bool.isTablet)) {
               action = "de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET";
            } else {
               action = "de.veldalin.bosch.toolbox2.measuringcamera.PICK";
            }

            // On this path a phone gets MeasuringCamera and a tablet gets TabletMeasuringCamera,
            // each with its matching pick action.
            if (this.getResources().getBoolean(R.bool.isTablet)) {
               targetClass = TabletMeasuringCamera.class;
            } else {
               targetClass = MeasuringCamera.class;
            }

            Intent cameraIntent = new Intent(this.host, targetClass);
            cameraIntent.setAction(action);
            this.startActivityForResult(cameraIntent, 3);
         } else {
            if (ToolboxApplication.instance.isTablet()) {
               targetClass = ImageViewerTablet.class;
            } else {
               targetClass = ImageViewer.class;
            }

            this.startActivityForResult((new Intent(this.getActivity(), targetClass))
                    .putExtra("imagePath", this.measurePhotoPath)
                    .putExtra("reportId", this.reportId)
                    .putExtra("image_type", "image_type_measure"), 6);
         }
      } else {
         // This repeats the granted branch of onAudioClicked, so the recorder result arrives as
         // request 10 in recorder mode.
         this.captureHelper = new AudioCaptureHelper(this.activity, this.host,
                 StorageUtils.getStorageDir(this.activity, null, this.getString(R.string.report_audio)));
         this.usingAudioCapture = true;
         Intent audioIntent = new Intent(this.activity, PinAudioOverview.class);
         this.host.startActivityForResult(audioIntent, 10);
      }
   }

   @Override
   public void onAudioClicked(View view) {
      // The recorder needs the record-audio permission. Without it, the request goes out as code
      // 124 and the recorder starts from onRequestPermissionsResult.
      if (PermissionUtils.isPermissionGranted(this.host, "android.permission.RECORD_AUDIO")) {
         this.captureHelper = new AudioCaptureHelper(this.activity, this.host,
                 StorageUtils.getStorageDir(this.activity, null, this.getString(R.string.report_audio)));
         this.usingAudioCapture = true;
         Intent audioIntent = new Intent(this.activity, PinAudioOverview.class);
         this.host.startActivityForResult(audioIntent, 10);
      } else {
         this.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 124);
      }

   }

   public final void setupAudioPreview(String path) {
      if (!TextUtils.isEmpty(path)) {
         View audioPreview = this.host.findViewById(R.id.audio_preview);
         // MediaPlayer must be reset before it can take a new data source. Playback and the timer
         // are stopped first, and a failed prepare is only logged.
         if (this.audioPlayer != null) {
            try {
               if (this.audioPlayer.isPlaying()) {
                  CountDownTimer timer = this.playbackTimer;
                  if (timer != null) {
                     timer.cancel();
                     this.playbackTimer = null;
                  }

                  this.audioPlayer.stop();
               }

               this.audioPlayer.reset();
               this.audioPlayer.setDataSource(path);
               this.audioPlayer.prepare();
            } catch (IOException e) {
               e.printStackTrace();
            }
         } else {
            // MediaPlayer.create returns an already prepared player, or null on failure. Null
            // leaves the preview unchanged.
            this.audioPlayer = MediaPlayer.create(this.host, Uri.parse(path));
            if (this.audioPlayer == null) {
               return;
            }
         }

         int duration = this.audioPlayer.getDuration();
         this.playbackTimeLabel = (TextView) audioPreview.findViewById(R.id.time_label);
         // The label starts at "00:00 / total". A 83,000 ms clip shows "00:00 / 01:23".
         this.playbackTimeLabel.setText("00:00 / " + formatTime(duration));
         audioPreview.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public final boolean onBackPressed() {
      // Submits every media file added in this session, meaning new photos, the session video and
      // the session audio, to TaskHolder under the external files directory. Saved database paths
      // are not included.
      File externalFilesDir = this.host.getExternalFilesDir(null);
      TaskHolder holder = new TaskHolder(externalFilesDir, this);
      // The spinner stays visible until onCleanupCompleted hides it.
      this.setProgressVisible(true);
      ArrayList cleanupPaths = new ArrayList();
      if (this.photoPaths != null) {
         cleanupPaths.addAll(this.photoPaths);
      }

      if (this.videoPath != null) {
         cleanupPaths.add(this.videoPath);
      }

      if (this.audioPath != null) {
         cleanupPaths.add(this.audioPath);
      }

      holder.submitList(cleanupPaths);
      // Returning true marks the back press as handled after the superclass has run.
      super.onBackPressed();
      return true;
   }

   @Override
   public final void onCleanupCompleted(boolean success) {
      this.setProgressVisible(false);
      // A pending details request wins. Otherwise, in edit mode and only on success, the list
      // fragment gets a RESULT_OK "delete" intent for listPosition before the title is applied.
      if (this.pendingOpenDetails) {
         this.pendingOpenDetails = false;
         this.openReportDetails();
      } else if (success && this.editMode) {
         if (this.listFragment != null) {
            this.listFragment.handleActivityResult(this.listPosition, Activity.RESULT_OK, new Intent("delete"));
         }

         this.applyTitle();
      }

   }

   public final void openReportDetails() {
      ReportExportHolder detailsFragment = new ReportExportHolder();
      Bundle bundle = new Bundle();
      if (this.getArguments() != null) {
         bundle.putString("title", this.getArguments().getString("title"));
      }

      // The details screen receives the report id under the "project_id" key. Its fragment title
      // combines that id with the title argument.
      bundle.putLong("project_id", this.reportId);
      detailsFragment.setArguments(bundle);
      detailsFragment.title = "REPORT_DETAILS_FRAGMENT" + this.reportId + this.getArguments().getString("title");
      this.host.pushFragment(detailsFragment);
      this.applyTitle();
   }

   @Override
   public final void onDetach() {
      // The timer is cancelled before the player is released, so it cannot touch a released
      // player. The database opened in onViewCreated is closed here.
      if (this.audioPlayer != null) {
         CountDownTimer timer = this.playbackTimer;
         if (timer != null) {
            timer.cancel();
            this.playbackTimer = null;
         }

         this.audioPlayer.release();
      }

      this.database.close();
      super.onDetach();
   }

   @Override
   public final void onPause() {
      // Reuses onHelpClicked to stop playback and flags the time format for a refresh in
      // setupActions.
      this.onHelpClicked(null);
      this.needsTimeFlagUpdate = true;
      super.onPause();
   }

   @Override
   public final void onHelpClicked(View view) {
      // Pause audio playback if it's currently playing
      if (audioPlayer != null && audioPlayer.isPlaying()) {
         audioPlayer.pause();
         audioPlayer.seekTo(0);
         // Stopping the timer keeps its ticks from updating the label after playback has stopped.
         if (this.playbackTimer != null) {
            this.playbackTimer.cancel();
            this.playbackTimer = null;
         }
         ((ImageView) this.host.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_play_64px);

         if (playbackTimeLabel != null) {
            // After seekTo(0) the position is 0, so the label reads "00:00 / total".
            String currentTime = formatTime(audioPlayer.getCurrentPosition());
            String totalDuration = formatTime(audioPlayer.getDuration());
            String timeText = currentTime + " / " + totalDuration;
            playbackTimeLabel.setText(timeText);
         }
      }
   }

   @Override
   public final void onFileReady(String path) {
      // Handles a finished video the same way as camera result 5: the previous session video is
      // deleted, the preview and thumbnail are shown, the helper is cleared and the progress bar
      // is hidden.
      if (this.videoPath != null) {
         AppUtils.deleteFile(this.videoPath);
      }

      this.videoPath = path;
      this.showVideoThumbnail(path);
      this.captureHelper = null;
      this.setProgressVisible(false);
   }

   /**
    * Switches progressBar between VISIBLE and GONE. The bar is found in onViewCreated, so this
    * needs the view to exist.
    */
   public final void setProgressVisible(boolean visible) {
      ProgressBar progressBar = this.progressBar;
      int visibility;
      if (visible) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }
      progressBar.setVisibility(visibility);
   }

}
