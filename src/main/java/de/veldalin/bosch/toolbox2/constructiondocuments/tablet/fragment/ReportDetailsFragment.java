/*
 * Shows one stored report on a tablet screen by reading its date, categories and option values
 * from the database through DbHelper and putting them into the views of a fixed layout. Options
 * that have their own layout are filled by type (time tracking, text, weather). Photo, measurement
 * photo, video and audio options instead enable one of four tabs whose fragments are created only
 * when the tab is first selected. The mapTabInfo, tags and mLastTab fields tie tab tags, tab
 * positions and shown fragments together, so initialiseTabHost must run before initUI. Back, edit
 * and back-press remove the media fragments from the activity's fragment manager before leaving,
 * and the floating button opens edit and export actions.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;
import de.veldalin.bosch.toolbox2.constructiondocuments.ImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.ConstructionDocumentsExporter;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;
import de.veldalin.bosch.toolbox2.constructiondocuments.view.AudioFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.view.MeasuringPhotoFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.view.PhotoFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.view.VideoFragment;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.view.dialogs.CustomBottomSheetDialog;
import de.veldalin.bosch.toolbox2.view.dialogs.ItemsDialogFragment;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/***
 * Used for showing chosen report's data as a tablet UI implementation
 */
public class ReportDetailsFragment extends CDDefaultTabletFragment implements TabHost.OnTabChangeListener {

    /**
     * Root view kept from onViewCreated; initUI, the tab host setup and the exporter all look up
     * their views through it.
     */
    private View fragmentView;
    /**
     * Report row id from the "project_id" argument, or -1 when it is missing; it is passed to
     * every DbHelper query, to export, delete and edit.
     */
    private long _id;
    /**
     * Readable database opened at the start of initUI and closed at its end; fillCategories uses
     * it in between, so it can only be called while initUI runs.
     */
    private SQLiteDatabase db;
    /**
     * Container for the generated custom option rows; initUI empties and hides it first and shows
     * it once a row becomes visible.
     */
    private ViewGroup exp_layout;
    /**
     * Static flag set to true in onEditClicked just before the edit fragment is shown; this class
     * only ever sets it to true.
     */
    public static boolean fromReportDetails = false;
    /**
     * The same tab host view as mTabHost, held as a plain View so initUI can switch its
     * visibility.
     */
    private View tabhost;

    private static final String LOG_TAG = ReportDetailsFragment.class.getSimpleName();
    private TabHost mTabHost;
    /**
     * Request code handed to EditReportFragment through setCallerFragment and matched again in
     * onActivityResultFragment.
     */
    private static final int REQUEST_EDIT_REPORT = 48;
    /**
     * Keyed by the localized tab title, which is also the TabSpec tag and the tag of the fragment
     * added for that tab.
     */
    private HashMap<String, TabInfo> mapTabInfo = new HashMap<>();
    /**
     * Tab whose fragment is currently shown; onTabChanged hides its fragment when another tab is
     * picked, and initUI reselects it if it is still active.
     */
    private TabInfo mLastTab = null;
    /**
     * Only the first path of the measurement option value, cut at the first tab character in
     * initUI.
     */
    private String mMeasureImagePath;
    /**
     * The whole tab-separated photo path string, passed unchanged to ImageViewer.
     */
    private String mImagesList;
    /**
     * Tab tags in creation order, so index equals tab position (photo 0, measurement 1, video 2,
     * audio 3); the TabInfo constructor appends to it.
     */
    private List<String> tags = new ArrayList<>();
    private String name;
    /**
     * When true, the back button first shows the reports archive for the parent project before
     * this fragment is removed.
     */
    private boolean backNavigation = false;
    private String projectName;
    /**
     * Parent project id for the archive screen; defaults to 1 when the argument is missing.
     */
    private long projectParentId;
    private FloatingActionButton floatingActionButton;

    public ReportDetailsFragment() {
        //empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes; initialiseTabHost starts mapTabInfo, tags
        // and mLastTab afresh when the view is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.construction_documents_report_details_tablet, container, false);
    }

    /**
     * Reapplies the menu buttons and the title each time the fragment becomes visible again.
     */
    @Override
    public void onFragmentVisible() {
        setupMenuButtons();
        setupWindowName(getActivityTitle());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWindowName(getActivityTitle());
        fragmentView = view;
        // Starts from -1 so a missing argument bundle still leaves a defined id.
        _id = -1L;
        Bundle bundle = getArguments();
        if (bundle != null) {
            _id = bundle.getLong("project_id", -1L);
            name = bundle.getString("title", "");
            backNavigation = bundle.getBoolean("backNavigation", false);
            projectName = bundle.getString("title_parent", "");
            projectParentId = bundle.getLong("project_id_parent", 1L);
        }
        setupMenuButtons();
        fragmentView = view;
        _id = getArguments().getLong("project_id", -1L);
        // Must run before initUI, which disables tabs through mapTabInfo and tags and writes the
        // tab arguments.
        initialiseTabHost(savedInstanceState);
        floatingActionButtonSetup(view);
        // Both views are looked up before initUI, which clears exp_layout and toggles tabhost.
        exp_layout = (ViewGroup) view.findViewById(R.id.expansion_layout);
        tabhost = (View) view.findViewById(android.R.id.tabhost);
        initUI();
    }

    public String getActivityTitle() {
        // Also overwrites the name field; Bundle.getString without a default gives null when
        // "title" is missing.
        return name = getArguments().getString("title");
    }

    void setupMenuButtons() {
        // The right menu item is given no icon or listener; only the back button on the left is
        // active here.
        enableRightMenuItem(0, null);
        enableLeftMenuItem(R.drawable.vector_ic_back_blue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from the archive, the archive fragment for the parent project is shown
                // first, then this fragment is removed below.
                if (backNavigation) {
                    ReportsArchiveFragment fragment = new ReportsArchiveFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", projectName);
                    bundle.putLong("id", projectParentId);
                    fragment.setArguments(bundle);
                    fragment.setFragmentTag("REPORTS_ARCHIVE_FRAGMENT");
                    getOwner().createOrShowFragment(fragment);
                }
                removeFragment();
                FragmentTransaction ft = (getOwner().getSupportFragmentManager().beginTransaction());
                // Media tab fragments were added to the activity's fragment manager in
                // onTabChanged, not to this fragment, so they are removed here explicitly or they
                // would stay in the manager.
                for (int i = 0; i < getOwner().getSupportFragmentManager().getFragments().size(); i++) {
                    Fragment frag = getOwner().getSupportFragmentManager().getFragments().get(i);
                    if (frag instanceof PhotoFragment || frag instanceof MeasuringPhotoFragment || frag instanceof VideoFragment || frag instanceof AudioFragment) {
                        ft.remove(frag);
                    }
                }
                ft.commit();
                // Runs the removal now instead of later on the main thread.
                getOwner().getSupportFragmentManager().executePendingTransactions();
            }
        });
    }

    @Override
    public void onZoomClicked(View view) {
        int currentPhoto = -1;
        // The photo tab's fragment exists only after that tab was shown or a fragment with its tag
        // was found in addTab; currentPhoto stays -1 when no tab info exists.
        TabInfo photoTabInfo = mapTabInfo.get(getString(R.string.photo));
        if (photoTabInfo != null) {
            currentPhoto = ((PhotoFragment) photoTabInfo.getFragment()).getCurrentItem();
        }
        // Opens the viewer read-only with the full photo list and the index of the photo shown in
        // the tab.
        startActivity(new Intent(getOwner(), ImageViewer.class)
                .putExtra("IS_READ_ONLY", true)
                .putExtra("current_photo", currentPhoto)
                .putExtra("image_type", "image_type_img")
                .putExtra("imagePath", mImagesList));
    }

    @Override
    public void onMeasureZoomClicked(View view) {
        Log.v(LOG_TAG, "zoom mMeasureImagePath: " + mMeasureImagePath);
        // Passes only the first measurement image path, as trimmed in initUI.
        startActivity(new Intent(getOwner(), ImageViewer.class)
                .putExtra("IS_READ_ONLY", true)
                .putExtra("image_type", "image_type_measure")
                .putExtra("imagePath", mMeasureImagePath));
    }

    @Override
    public void onExportClicked(View view) {
        // Skips showing the dialog once the activity is finishing.
        if (!getOwner().isFinishing()) {
            ItemsDialogFragment.ClickCallback callback = new ItemsDialogFragment.ClickCallback() {
                @Override
                public void onClose() {
                    // No need to do anything here
                }

                @Override
                public void onClick(int index) {
                    ConstructionDocumentsExporter exporter = new ConstructionDocumentsExporter(getOwner(),
                            fragmentView.findViewById(R.id.working_layout));
                    // With the two listed items, index 0 exports as PDF and index 1 as TXT; the
                    // exporter is given the working_layout view of this screen.
                    exporter.exportReport(_id, index == 0 ? ConstructionDocuments.Export.PDF : ConstructionDocuments.Export.TXT);
                }
            };
            ItemsDialogFragment fragment = ItemsDialogFragment.newInstance(getOwner(), R.string.export_as,
                    new int[]{R.string.export_as_pdf, R.string.export_as_txt }, callback);
            fragment.show(getOwner().getSupportFragmentManager(), "export_as");
        }
    }

    @Override
    public void onDeleteClicked(View view) {
        NotificationDialogFragment dlg = NotificationDialogFragment.createOne(getOwner(),
                android.R.string.dialog_alert_title, R.string.delete_entry,
                android.R.string.yes, android.R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A separate writable database is opened because the db field is already
                        // closed at the end of initUI.
                        SQLiteDatabase wDb = new DbHelper(getOwner()).getWritableDatabase();
                        DbHelper.deleteReport(wDb, _id);
                        wDb.close();
                        // The fragment closes after deletion since the report it shows no longer
                        // exists.
                        removeFragment();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Nothing to do here
                    }
                });
        dlg.show(getOwner().getSupportFragmentManager(), "delete_dialog");
    }

    @Override
    public void onEditClicked(View view) {
        EditReportFragment fragment = new EditReportFragment();
        // Tag includes id and name so each report gets its own edit fragment tag.
        fragment.setFragmentTag("EDIT_REPORT_FRAGMENT" + _id + name);
        Bundle bundle = new Bundle();
        bundle.putLong("id", _id);
        bundle.putString("title", name);
        bundle.putBoolean("edit", true);
        fragment.setArguments(bundle);
        fragment.setCallerFragment(this, REQUEST_EDIT_REPORT);

        // Removes the media tab fragments before handing over, as the back button does; here the
        // commit is not executed at once.
        FragmentTransaction ft = (getOwner().getSupportFragmentManager().beginTransaction());
        for (int i = 0; i < getOwner().getSupportFragmentManager().getFragments().size(); i++) {
            Fragment frag = getOwner().getSupportFragmentManager().getFragments().get(i);
            if (frag instanceof PhotoFragment || frag instanceof MeasuringPhotoFragment || frag instanceof VideoFragment || frag instanceof AudioFragment) {
                ft.remove(frag);
            }
        }
        ft.commit();
        // Set before the edit fragment is shown so it is already true when that fragment starts.
        fromReportDetails = true;
        getOwner().createOrShowFragment(fragment);
        // This fragment is removed after the edit fragment is shown; the edit screen reports back
        // through REQUEST_EDIT_REPORT.
        removeFragment();
    }

    /***
     * Handles the result of EditReportFragment; closes this fragment if the report was deleted
     */
    @Override
    public boolean onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_EDIT_REPORT:
                // Only an OK result whose intent action is "delete" closes this fragment; any
                // other result for this request is still treated as handled by returning true.
                if (resultCode == Activity.RESULT_OK &&
                        data.getAction().equals("delete")) {
                    removeFragment();
                }
                return true;
            default:
                // Other request codes go to the base class.
                return super.onActivityResultFragment(requestCode, resultCode, data);
        }
    }

    /***
     * Used for initializing Tab Host (photo = 0 -- measurement = 1 -- video = 2 -- audio = 3)
     * Adding the indicator and content to the tab host
     */
    private void initialiseTabHost(Bundle args) {
        // The instance is retained, so the maps, tags and last tab are reset here each time the
        // view is recreated.
        mTabHost = (TabHost) fragmentView.findViewById(android.R.id.tabhost);
        mapTabInfo.clear();
        tags.clear();
        mLastTab = null;
        // TabHost.setup needs a LocalActivityManager; it is given the saved state so it can be
        // created in step with the fragment.
        LocalActivityManager mLocalActivityManager = new LocalActivityManager(getActivity(), false);
        mLocalActivityManager.dispatchCreate(args);
        mTabHost.setup(mLocalActivityManager);
        mTabHost.setOnTabChangedListener(this);
        TabHost.TabSpec photoSpec = this.mTabHost.newTabSpec(getString(R.string.photo));
        TabInfo photoInfo = new TabInfo(getString(R.string.photo), PhotoFragment.class, args);
        // mapTabInfo.size() is read before the put below, so the positions come out 0, 1, 2 and 3
        // in creation order and match the indexes in tags.
        this.addTab(this.mTabHost, photoSpec, photoInfo, mapTabInfo.size());
        //To ensure the mapping information is for later use
        mapTabInfo.put(photoInfo.tag, photoInfo);

        TabHost.TabSpec measurementSpec = mTabHost.newTabSpec(getString(R.string.measurement));
        TabInfo measurementInfo = new TabInfo(getString(R.string.measurement), MeasuringPhotoFragment.class, args);
        this.addTab(this.mTabHost, measurementSpec, measurementInfo, mapTabInfo.size());
        //To ensure the mapping information is for later use
        mapTabInfo.put(measurementInfo.tag, measurementInfo);

        TabHost.TabSpec videoSpec = mTabHost.newTabSpec(getString(R.string.video));
        TabInfo videoInfo = new TabInfo(getString(R.string.video), VideoFragment.class, args);
        this.addTab(this.mTabHost, videoSpec, videoInfo, mapTabInfo.size());
        //To ensure the mapping information is for later use
        mapTabInfo.put(videoInfo.tag, videoInfo);

        TabHost.TabSpec audioSpec = mTabHost.newTabSpec(getString(R.string.audio));
        TabInfo audioInfo = new TabInfo(getString(R.string.audio), AudioFragment.class, args);
        this.addTab(this.mTabHost, audioSpec, audioInfo, mapTabInfo.size());
        //To ensure the mapping information is for later use
        mapTabInfo.put(audioInfo.tag, audioInfo);
    }

    /***
     * Used for loading and showing the data which are included by the chosen report
     */
    private void initUI() {
        // Every tab starts disabled; only options with stored values enable a tab further down.
        disableAllTabs();
        DbHelper dbHelper = new DbHelper(getOwner());
        db = dbHelper == null ? new DbHelper(getContext()).getReadableDatabase() : dbHelper.getReadableDatabase();
        Calendar calendar = Calendar.getInstance();
        // remove all options before anything else
        exp_layout.removeAllViews();
        exp_layout.setVisibility(View.GONE);
        // values stored from db
        SparseArray<Object> values = new SparseArray<>();
        // (re-)create calendar from db
        Cursor cursor = DbHelper.getReportValues(db, _id);
        try {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0) && !cursor.isNull(1) && !cursor.isNull(2)) {
                calendar.set(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // add categories
        List<Integer> categories;
        categories = DbHelper.loadReportCategories(db, _id);
        View categoryLayout = fragmentView.findViewById(R.id.category_layout);
        TextView categoryTextView = (TextView) categoryLayout.findViewById(R.id.textViewCategory);
        // Called while db is still open, since fillCategories queries it.
        fillCategories(categoryTextView, categories);
        categoryLayout.setVisibility(View.VISIBLE);
        // Date full title
        View dateLayout = fragmentView.findViewById(R.id.date_layout);
        TextView dateText = (TextView) dateLayout.findViewById(R.id.dateText);
        // Formats as full weekday name, then day.month.year with two-digit day and month.
        dateText.setText(DbHelper.getActualDateText(calendar, "EEEE, dd.MM.yyyy", getOwner()));
        // read db into sparse array
        cursor = DbHelper.loadReportValues(db, _id);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Differentiate between string, long pair, int triple and simple int
                    Object val;
                    if (!cursor.isNull(1)) {
                        // string
                        val = cursor.getString(1);
                    } else if (!cursor.isNull(2) && !cursor.isNull(3)) {
                        // long pair
                        val = new long[]{cursor.getLong(2), cursor.getLong(3)};
                    } else if (!cursor.isNull(4) && !cursor.isNull(5) && !cursor.isNull(6)) {
                        // int triple
                        val = new int[]{cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)};
                    } else {
                        // int
                        val = cursor.getInt(7);
                    }
                    // A later row for the same option id replaces the earlier value in the sparse
                    // array.
                    values.put(cursor.getInt(0), val);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // add options at last
        cursor = DbHelper.getEnabledReportOptions(db);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int option_id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    DbHelper.ReportOptionType type = DbHelper.ReportOptionType.values()[Integer.parseInt(cursor.getString(2))];
                    // read default options
                    int id = getResources().getIdentifier(name + "_layout", "id", getOwner().getPackageName());
                    View reportOptionLayout = fragmentView.findViewById(id);
                    // A found view marks a predefined option; a null view sends the option to the
                    // custom handling in the else branch.
                    if (reportOptionLayout != null) {
                        // default option
                        if (values.indexOfKey(option_id) >= 0) {
                            switch (type) {
                                case TimeTracking:
                                    final DecimalFormatSymbols dfs = new DecimalFormatSymbols(LocaleDelegate.getPreferenceLocale(getOwner()));
                                    final DecimalFormat formatter = new DecimalFormat("##00", dfs);
                                    long[] times = (long[]) values.get(option_id);
                                    // extractTimes yields start hour and minute in ret[0] and end
                                    // hour and minute in ret[1]; a negative times entry means that
                                    // time was not recorded.
                                    int[][] ret = EditReport.extractTimes(times);
                                    int sHour = ret[0][0];
                                    int sMinute = ret[0][1];
                                    int eHour = ret[1][0];
                                    int eMinute = ret[1][1];
                                    Date d;
                                    if (times[0] >= 0) {
                                        d = null;
                                        try {
                                            // Parses the hour and minute then reformats in the
                                            // device's 24-hour or 12-hour style; start 7:00 gives
                                            // "07:00" or "7:00 am" followed by the clock word,
                                            // while 7:30 gives the time alone because only full
                                            // hours get the suffix.
                                            d = new SimpleDateFormat("HH:mm").parse(sHour + ":" + sMinute);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        DateFormat tmpFormat;
                                        if (android.text.format.DateFormat.is24HourFormat(getOwner())) {
                                            tmpFormat = new SimpleDateFormat("HH:mm");
                                        } else {
                                            tmpFormat = new SimpleDateFormat("h:mm a");
                                        }
                                        String text = sMinute > 0 ? (tmpFormat.format(d).toLowerCase()) :
                                                (tmpFormat.format(d).toLowerCase() + " " + getString(R.string.clock));
                                        ((TextView) reportOptionLayout.findViewById(R.id.start_time)).setText(text);
                                    }
                                    if (times[1] >= 0) {
                                        d = null;
                                        try {
                                            d = new SimpleDateFormat("HH:mm").parse(eHour + ":" + eMinute);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        DateFormat tmpFormat;
                                        if (android.text.format.DateFormat.is24HourFormat(getOwner())) {
                                            tmpFormat = new SimpleDateFormat("HH:mm");
                                        } else {
                                            tmpFormat = new SimpleDateFormat("h:mm a");
                                        }
                                        String text = eMinute > 0 ? (tmpFormat.format(d).toLowerCase()) :
                                                (tmpFormat.format(d).toLowerCase() + " " + getString(R.string.clock));
                                        ((TextView) reportOptionLayout.findViewById(R.id.end_time)).setText(text);
                                    }
                                    if (times[0] >= 0 && times[1] >= 0) {
                                        // Working time is end minus start with a borrow; 8:45 to
                                        // 17:15 gives hour 9 and minute -30, then 8 hours 30
                                        // minutes shown as "08:30".
                                        int hour = eHour - sHour;
                                        int minute = eMinute - sMinute;
                                        if (minute < 0) {
                                            minute = 60 + minute;
                                            --hour;
                                        }
                                        // A negative hour count is treated as crossing midnight;
                                        // 22:00 to 6:00 gives -16, then 8 hours.
                                        if (hour < 0) {
                                            hour = 24 + hour;
                                        }
                                        ((TextView) reportOptionLayout.findViewById(R.id.working_time)).setText(formatter.format(hour) + ":" + formatter.format(minute) + " " + getString(R.string.abbrev_hour));
                                    }
                                    break;
                                case String:
                                    ((TextView) reportOptionLayout.findViewById(R.id.value)).setText((CharSequence) values.get(option_id));
                                    break;
                                case Weather:
                                    // The int triple holds temperature, sun level and wind level;
                                    // levels 0, 50 and 100 pick the text and icon below.
                                    int[] conditions = (int[]) values.get(option_id);
                                    ((TextView) fragmentView.findViewById(R.id.temp_text)).setText(Integer.toString(conditions[0]) + "\u00B0");
                                    String condition = null;
                                    int image = 0;
                                    switch (conditions[1]) {
                                        case 0:
                                            condition = getString(R.string.rainy);
                                            image = R.drawable.vector_ic_rainclouds;
                                            break;
                                        case 50:
                                            condition = getString(R.string.cloudy);
                                            image = R.drawable.vector_ic_cloudy;
                                            break;
                                        case 100:
                                            condition = getString(R.string.sunny);
                                            image = R.drawable.vector_ic_sun;
                                    }
                                    ((TextView) fragmentView.findViewById(R.id.sun_text)).setText(condition);
                                    ((ImageView) fragmentView.findViewById(R.id.sun_condition)).setImageResource(image);
                                    switch (conditions[2]) {
                                        case 0:
                                            condition = getString(R.string.calm);
                                            image = R.drawable.vector_ic_wind_low;
                                            break;
                                        case 50:
                                            condition = getString(R.string.windy);
                                            image = R.drawable.vector_ic_wind_middle;
                                            break;
                                        case 100:
                                            condition = getString(R.string.stormy);
                                            image = R.drawable.vector_ic_wind_high;
                                    }
                                    ((TextView) fragmentView.findViewById(R.id.wind_text)).setText(condition);
                                    ((ImageView) fragmentView.findViewById(R.id.wind_condition)).setImageResource(image);
                                    break;
                            }
                            // finally make this option visible
                            reportOptionLayout.setVisibility(View.VISIBLE);
                            // add tag so we can identify this option later
                            reportOptionLayout.setTag(new Object[]{(long) option_id, type});
                        } else {
                            // Still keep tags but hide view
                            reportOptionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // it is a custom option. Default types can be implemented here as well
                        switch (type) {
                            case Photo:
                                // The photo value is a tab-separated path list; it is split into
                                // the "images" argument that the photo fragment gets when first
                                // created in onTabChanged.
                                if (values.indexOfKey(option_id) >= 0) {
                                    TabInfo tab = mapTabInfo.get(getString(R.string.photo));
                                    if (tab != null) {
                                        if (tab.args == null) {
                                            tab.args = new Bundle();
                                        }
                                        mImagesList = (String) values.get(option_id);
                                        Log.v(LOG_TAG, "mImagesList: " + mImagesList);
                                        tab.args.putStringArrayList("images", new ArrayList<>(Arrays.asList(mImagesList.split("\t"))));
                                        // Any tab enabled here makes the tab host visible; the
                                        // selection step at the end can hide it again when no tab
                                        // is active.
                                        tabhost.setVisibility(View.VISIBLE);
                                        setTabState(0, true);
                                    } else {
                                        Log.v(LOG_TAG, "photoTab == null");
                                        setTabState(0,false);
                                    }
                                } else {
                                    setTabState(0,false);
                                }
                                break;
                            case MeasurementPhoto:
                                if (values.indexOfKey(option_id) >= 0) {
                                    TabInfo tab = mapTabInfo.get(getString(R.string.measurement));
                                    // Tab arguments may be null because TabInfo got the saved
                                    // instance state, which is null on a first start.
                                    if (tab.args == null) {
                                        tab.args = new Bundle();
                                    }
                                    mMeasureImagePath = (String) values.get(option_id);
                                    Log.v(LOG_TAG, "mMeasureImagePath: " + mMeasureImagePath);
                                    // Only the text before the first tab character is kept;
                                    // "a.jpg\tb.jpg" becomes "a.jpg".
                                    int tabPosition = mMeasureImagePath.indexOf("\t");
                                    if (tabPosition != -1) {
                                        mMeasureImagePath = mMeasureImagePath.substring(0, mMeasureImagePath.indexOf("\t"));
                                    }
                                    Log.v(LOG_TAG, "new mMeasureImagePath: " + mMeasureImagePath);
                                    tab.args.putString("image", mMeasureImagePath);
                                    tabhost.setVisibility(View.VISIBLE);
                                    setTabState(1, true);
                                } else {
                                    setTabState(1,false);
                                }
                                break;
                            case Video:
                                if (values.indexOfKey(option_id) >= 0) {
                                    TabInfo tab = mapTabInfo.get(getString(R.string.video));
                                    if (tab.args == null) {
                                        tab.args = new Bundle();
                                    }
                                    // Stored as the "video" argument for the video fragment
                                    // created later in onTabChanged.
                                    tab.args.putString("video", (String) values.get(option_id));
                                    tabhost.setVisibility(View.VISIBLE);
                                    setTabState(2, true);
                                } else {
                                    setTabState(2,false);
                                }
                                break;
                            case Audio:
                                if (values.indexOfKey(option_id) >= 0) {
                                    TabInfo tab = mapTabInfo.get(getString(R.string.audio));
                                    if (tab.args == null) {
                                        tab.args = new Bundle();
                                    }
                                    // Stored as the "audio" argument for the audio fragment
                                    // created later in onTabChanged.
                                    tab.args.putString("audio", (String) values.get(option_id));
                                    tabhost.setVisibility(View.VISIBLE);
                                    setTabState(3, true);
                                } else {
                                    setTabState(3,false);
                                }
                                break;
                            default:
                                // try to add a default view for custom options
                                if (addCustomOptionView(option_id, name, type, values, exp_layout)) {
                                    exp_layout.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // close DB
        db.close();
        // If previous tab was selected, keep it selected.
        // otherwise select first tab.
        boolean hideTabHost = true;
        // On a first load mLastTab is null because initialiseTabHost reset it, so the first active
        // tab in tags order is chosen; with no active tab the tab host is hidden.
        if (mLastTab != null && mLastTab.active) {
            // onTabChanged is called directly because TabHost does not notify its listener when
            // the tab is already current, as tab 0 is right after setup; the mLastTab check inside
            // stops a second call from adding the fragment twice.
            onTabChanged(mLastTab.tag);
            mTabHost.setCurrentTabByTag(mLastTab.tag);
        } else {
            for (String tag: tags) {
                if (mapTabInfo.get(tag).active) {
                    onTabChanged(tag);
                    mTabHost.setCurrentTabByTag(tag);
                    hideTabHost = false;
                    break;
                }
            }
            if (hideTabHost) {
                tabhost.setVisibility(View.GONE);
            }
        }
    }

    private void fillCategories(TextView tv, List<Integer> categories) {
        // Needs the db field open, so it is only called from initUI.
        List<String> ls = DbHelper.getReportCategoryNames(db, getOwner(), categories.toArray(new Integer[0]));
        // No matching names shows a placeholder text; otherwise the names are joined as "a, b, c".
        if (ls.isEmpty()) {
            tv.setText(getString(R.string.no_category_selected));
        } else {
            tv.setText(TextUtils.join(", ", ls));
        }
    }

    /**
     * Builds one overview row for a custom option and adds it to root whether or not it has a
     * value; returns true only when the row ends up visible.
     */
    private boolean addCustomOptionView(int id, String name, DbHelper.ReportOptionType type,
                                        SparseArray<Object> values, ViewGroup root) {
        boolean retVal = false;
        // Inflate template view
        ViewGroup child = (ViewGroup) LayoutInflater.from(getOwner()).
                inflate(R.layout.layout_custom_option_overview, root, false);
        // need to reset onClickListener here
        child.setOnClickListener(null);
        // add tag
        child.setTag(new Object[]{(long) id, type});
        // fill title
        ((TextView) child.findViewById(R.id.title)).setText(name);
        // separate with divider
        child.findViewById(R.id.divider).setVisibility(root.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        // add to view hierarchy
        root.addView(child);
        // set up input elements
        if (values.indexOfKey(id) >= 0 && type.equals(DbHelper.ReportOptionType.String)) {
            ((TextView) child.getChildAt(child.getChildCount() - 1)).setText((CharSequence) values.get(id));
            // finally make this option visible
            child.setVisibility(View.VISIBLE);
            retVal = true;
        } else {
            // Still keep tags but hide view
            child.setVisibility(View.GONE);
        }
        return retVal;
    }

    @Override
    public void onPhotoClicked(View view) {

    }

    /**
     * Builds the indicator and an empty content view for a tab, detaches a leftover fragment with
     * the same tag, then adds the tab and sets its outer margins.
     */
    private void addTab(TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo, int position) {
        final String tag = tabSpec.getTag();
        final View tabIndicatorView = getIndicatorView(tag, position);
        tabSpec.setIndicator(tabIndicatorView);
        tabSpec.setContent(new TabFactory(getOwner()));

        // If a fragment with this tag already exists and is attached, detach it
        // so that the tab starts out not shown.
        tabInfo.fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
            final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.detach(tabInfo.fragment);
            ft.commit();
            // Executed at once so the detach is done before the tab is added and can be selected.
            getActivity().getSupportFragmentManager().executePendingTransactions();
        }
        tabHost.addTab(tabSpec);
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) tabIndicatorView.getLayoutParams());
        if (params != null) {
            int w = getResources().getInteger(R.integer.construction_documents_tab_host_margin);
            // Positions 1 and 2 get margins of the configured width, leaving gaps between the four
            // segments; the outer tabs 0 and 3 get none.
            if (position == 1) {
                params.setMargins(w, 0, 0, 0);
            } else if (position == 2) {
                params.setMargins(w, 0, w, 0);
            }
        }
    }

    private View getIndicatorView(String text, int pos) {
        TextView indicator = (TextView) LayoutInflater.from(getOwner()).inflate(R.layout.layout_tab_bg, null);
        // Position 0 gets the left segment background, 3 the right one and 1 or 2 the middle one,
        // so four tabs look like one segmented control.
        switch (pos) {
            case 0:
                indicator.setBackgroundResource(R.drawable.left_segmented_control_selector);
                break;
            case 3:
                indicator.setBackgroundResource(R.drawable.right_segmented_control_selector);
                break;
            default:
                indicator.setBackgroundResource(R.drawable.middle_segmented_control_selector);
        }
        indicator.setText(text);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        return indicator;
    }

    @Override
    public void onTabChanged(String tabId) {
            // Colours are refreshed on every call, even when the tab itself does not change.
            invalidateTabsColors();
        TabInfo newTab = mapTabInfo.get(tabId);
        // Selecting the tab already shown does nothing more, which keeps repeated calls from
        // initUI harmless.
        if (mLastTab != newTab) {
            FragmentTransaction ft = getOwner().getSupportFragmentManager().beginTransaction();
            if (mLastTab != null) {
                if (mLastTab.fragment != null) {
                    ft.hide(mLastTab.fragment);
                }
            }
            if (newTab != null) {
                // A tab's fragment is created on its first selection from its class and current
                // arguments, which initUI has filled by then, and added under the tab tag so
                // addTab can find it again.
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(getOwner(), newTab.clss.getName(), newTab.args);
                    ft.add(R.id.realtabcontent, newTab.fragment, newTab.tag);
                } else {
                    ft.show(newTab.fragment);
                }
            }
            mLastTab = newTab;
            // Committed asynchronously; the hide and show take effect on a later main thread pass.
            ft.commit();
        }
    }

    private void invalidateTabsColors() {
        // Nothing to colour before initialiseTabHost has filled the map.
        if (mapTabInfo == null || mapTabInfo.isEmpty()) return;

        final TabWidget tabs = mTabHost.getTabWidget();
        final Resources resources = getResources();
        TextView child;
        int count = tabs.getTabCount();
        for (int i = 0; i < count; i++) {
            child = (TextView) tabs.getChildTabViewAt(i);
            // Relies on tags order matching widget order: active current tab white, other active
            // tabs primary colour, inactive tabs the inactive colour.
            if (mapTabInfo.get(tags.get(i)).active) {
                if (i == mTabHost.getCurrentTab()) {
                    child.setTextColor(ContextCompat.getColor(getOwner(),R.color.white));
                } else {
                    child.setTextColor(ContextCompat.getColor(getOwner(),R.color.colorPrimary));
                }
            } else {
                child.setTextColor(ContextCompat.getColor(getOwner(),R.color.text_color_inactive_tab_report_building_docs));
            }
        }
    }

    /**
     * Position must be 0 to 3, the index into tags; the flag set here is what invalidateTabsColors
     * and tab selection in initUI read.
     */
    private void setTabState(int position, boolean isActive) {
        // change tab state and update text color
        View tab = mTabHost.getTabWidget().getChildTabViewAt(position);
        // change state
        if (tab != null) {
            // A disabled indicator view ignores taps, so an empty tab cannot be selected.
            tab.setEnabled(isActive);
        } else {
            Log.v(LOG_TAG, "view (at 594) - null");
        }
        mapTabInfo.get(tags.get(position)).active = isActive;
    }

    private void disableAllTabs() {
        // reset states of tabs
        for (int i = 0; i < mapTabInfo.size(); ++i) {
            setTabState(i, false);
        }
    }

    @Override
    public void onAudioPlayPauseClicked(View view) {
        // Forwards to the audio fragment only when the audio tab is the one currently shown.
        if (mLastTab != null && mLastTab.fragment != null & mLastTab.fragment instanceof AudioFragment) {
            ((AudioFragment) mLastTab.fragment).onAudioPlayPauseClicked(view);
        }
    }

    @Override
    public void onAudioStopClicked(View view) {
        if (mLastTab != null && mLastTab.fragment != null & mLastTab.fragment instanceof AudioFragment) {
            ((AudioFragment) mLastTab.fragment).onAudioStopClicked(view);
        }
    }

    /**
     * TabHost needs a content view per tab; an empty zero-size view is enough because the real
     * content is the fragments placed in realtabcontent.
     */
    class TabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public TabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Links a tab tag to its fragment class, arguments and shown fragment; fragment stays null
     * until the tab is first selected or a fragment with the tag is found in addTab.
     */
    private class TabInfo {
        private Fragment fragment;
        private String tag;
        private Class<?> clss;
        private Bundle args;
        /**
         * Set only through setTabState; false until initUI finds a stored value for the tab.
         */
        private boolean active;

        // initialize a new instance that points to the class for its content
        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            // Registering the tag here makes tags order equal creation order and thus tab
            // position.
            tags.add(tag);
            this.clss = clss;
            this.args = args;
            active = false;
        }

        private Fragment getFragment() { return fragment; }
    }

    /**
     * Must run after the view is created because it looks up the button inside it.
     */
    private void floatingActionButtonSetup(View view) {
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fabCDReportDetails);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBottomSheet();
            }
        });
    }

    private void openBottomSheet() {
        CustomBottomSheetDialog.ClickCallback callback = new CustomBottomSheetDialog.ClickCallback() {
            @Override
            public void onClose() {
                // No need to do anything here
            }

            @Override
            public void onClick(int index) {
                Bundle arguments = new Bundle();
                // Index 0 is the edit item and index 1 the export item, in the order of the array
                // passed to the dialog.
                switch (index) {
                    case 0:
                        onEditClicked(floatingActionButton);
                        break;
                    case 1:
                        onExportClicked(floatingActionButton);
                        break;
                    default:
                        break;
                }
            }
        };
        CustomBottomSheetDialog bottomSheetFragment = CustomBottomSheetDialog.newInstance(getActivity(), R.string.export_button,
                new int[]{R.string.edit, R.string.export_button}, callback);
        bottomSheetFragment.show(getFragmentManager(), "bottom_sheet_fragment");
    }

    @Override
    public boolean onBackPressed() {
        // Removes the media tab fragments at once, as the back button does, before the base class
        // handles back and its result is returned.
        FragmentTransaction ft = (getActivity().getSupportFragmentManager().beginTransaction());
        for (int i = 0; i < getActivity().getSupportFragmentManager().getFragments().size(); i++) {
            Fragment frag = getActivity().getSupportFragmentManager().getFragments().get(i);
            if (frag instanceof PhotoFragment || frag instanceof MeasuringPhotoFragment || frag instanceof VideoFragment || frag instanceof AudioFragment) {
                ft.remove(frag);
            }
        }
        ft.commit();
        getActivity().getSupportFragmentManager().executePendingTransactions();
        return super.onBackPressed();    }
}
