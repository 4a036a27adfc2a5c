/*
 * Shows one stored report on a tablet. onViewCreated reads the ids from the arguments and builds
 * four media tabs; setupActions sets the toolbar and calls populateDetails, which reads the date,
 * categories and option values from the database, fills the field views or generic rows and
 * enables only the tabs that have media. onTabChanged attaches the chosen tab's fragment in
 * R.id.tabContentPane and colours the tab labels from each entry's pendingShow flag. The FAB and
 * toolbar callbacks open the editor, the export dialog, a delete confirmation and full-screen
 * viewers, whose results come back through handleActivityResult and onCleanupCompleted.
 */
package app.address;

import export.ExportDialogHelper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ImageViewerTablet;

import app.coroutines.ResultHandler;
import app.data.CleanupListener;
import app.data.DatabaseHelper;
import app.data.FieldType;
import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;
import ui.viewers.AudioViewerFragment;
import ui.viewers.ImageGalleryFragment;
import ui.viewers.MeasureViewerFragment;
import ui.viewers.VideoViewerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import rx.Subscription;

/**
 * Tablet form of the report details: the report's date, categories and text fields, and one tab
 * per media type (photos, measuring photo, video, audio). The FAB offers edit and export.
 */
public class ReportExportHolder extends BaseFragment2 implements CleanupListener, TabHost.OnTabChangeListener {
    /**
     * Given to the editor as its listPosition and matched again in handleActivityResult, so both
     * places depend on this one value.
     */
    private static final int REQUEST_EDIT_REPORT = 48;
    /**
     * Set once an edit was started from the details: saving the edit then opens the details again.
     */
    public static boolean isOpen = false;

    public ConstructionDocumentsTablet activity;
    public long reportId;
    public String reportTitle;
    public long projectId;
    public String projectTitle;
    /**
     * Set when the details were opened from a project's archive: back then shows that archive.
     */
    public boolean openArchive;
    /**
     * setupActions takes no view, so the root is kept from onViewCreated for populateDetails.
     */
    public View rootView;
    public ProgressBar progressBar;
    public View progressView;
    public FloatingActionButton fab;
    /**
     * Cancelled in onStop while still active, then cleared so that a later onStop does nothing.
     */
    public Subscription subscription;
    public TabHost tabHost;
    /**
     * Keyed by the tab label, which is also the TabHost tag, so labels must differ: a repeated
     * label would replace the earlier entry.
     */
    public final HashMap<String, FragmentEntry> tabsByTag = new HashMap<>();
    /**
     * Tags in TabHost index order; filled by the FragmentEntry constructor.
     */
    public final ArrayList fragmentTags = new ArrayList<>();
    /**
     * The entry whose fragment is attached in the content pane; null until onTabChanged first
     * runs.
     */
    public FragmentEntry currentTab;
    /**
     * Rebuilt by each populateDetails from the photo values, then joined again with tabs for the
     * full-screen viewer.
     */
    public final ArrayList<String> imageList = new ArrayList<>(10);
    /**
     * First measuring-photo path, or null when the report has none.
     */
    public String imagePath;
    public String videoPath;
    public String audioPath;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.construction_documents_report_details_tablet, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        activity = host;

        // The report id comes under "project_id"; the parent project only when opened from its
        // archive.
        Bundle bundle = getArguments();
        reportId = bundle.getLong("project_id", -1);
        reportTitle = bundle.getString("title");
        openArchive = bundle.getBoolean("backNavigation", false);
        projectId = bundle.getLong("project_id_parent", -1);
        projectTitle = bundle.getString("title_parent");

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressView = view.findViewById(R.id.progressbar_indicator);
        fab = (FloatingActionButton) view.findViewById(R.id.fabCDReportDetails);
        fab.setOnClickListener(new ProjectActionClickListener(this, 0));

        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        // setup has to run before the first addTab, because this TabHost comes from a layout and
        // not from a TabActivity.
        tabHost.setup();
        // Positions 0 photos, 1 measuring photo, 2 video, 3 audio, as in ReportDetails. The
        // listener comes after the tabs, so adding the first one shows no content yet.
        addTab(getString(R.string.photos), ImageGalleryFragment.class);
        addTab(getString(R.string.notes), MeasureViewerFragment.class);
        addTab(getString(R.string.videos), VideoViewerFragment.class);
        addTab(getString(R.string.audio), AudioViewerFragment.class);
        tabHost.setOnTabChangedListener(this);

        setupActions();
    }

    @Override
    public final void setupActions() {
        setRightAction(0, null);
        // The left action is the back arrow; it uses listener kind 1, the same kind that
        // onBackPressed and a finished delete use to leave the details.
        setLeftAction(R.drawable.vector_new_back, new ProjectActionClickListener(this, 1));
        setDetailsText(reportTitle);
        // The report is read again on each call, so calling setupActions also refreshes the
        // details.
        populateDetails(rootView);
    }

    @Override
    public final boolean onBackPressed() {
        super.onBackPressed();
        // The back action removes this fragment itself.
        new ProjectActionClickListener(this, 1).onClick(fab);
        return false;
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public final void addTab(String tag, Class fragmentClass) {
        // The position is the number of tabs added so far: the first call gets 0 and the gallery
        // frame, the fourth gets 3 and the audio frame, and the others the plain frame.
        int position = tabsByTag.size();
        FragmentEntry entry = new FragmentEntry(this, tag, fragmentClass, new Bundle());
        // Inflated without a parent, since the TabHost adds the indicator itself.
        TextView indicator = (TextView) LayoutInflater.from(host).inflate(R.layout.tab_bar, null);
        switch (position) {
            case 0:
                indicator.setBackgroundResource(R.drawable.frame_gallery_tab);
                break;
            case 3:
                indicator.setBackgroundResource(R.drawable.frame_audio_tab);
                break;
            default:
                indicator.setBackgroundResource(R.drawable.frame_tab);
                break;
        }
        indicator.setText(tag);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tabsByTag.put(tag, entry);
        // The spec's content is an empty view from TabContentFactory2; the tab's fragment is added
        // later by onTabChanged.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new TabContentFactory2(host)));
    }

    public final void populateDetails(View view) {
        // Every tab starts disabled with pendingShow false, and the media cases below enable again
        // only those whose option has a value.
        for (int i = 0; i < tabsByTag.size(); i++) {
            setTabEnabled(i, false);
        }

        SQLiteDatabase database = new DatabaseHelper(host).getReadableDatabase();
        ViewGroup detailsContainer = (ViewGroup) view.findViewById(R.id.layoutDetails);
        // Rows from an earlier call are removed so that repeated population does not stack them;
        // the container shows again only if a generic row gets a value.
        detailsContainer.removeAllViews();
        detailsContainer.setVisibility(View.GONE);

        // The calendar starts at the current date and is changed only when the date row exists
        // with all three columns set, so a report without a stored date shows today.
        Calendar cal = Calendar.getInstance();
        Cursor cursor = DatabaseHelper.queryReportDate(database, reportId);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0) && !cursor.isNull(1) && !cursor.isNull(2)) {
                cal.set(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
            }
        } finally {
            cursor.close();
        }
        ((TextView) view.findViewById(R.id.textViewDateValue))
                .setText(DatabaseHelper.formatDate(cal, "EEEE, dd.MM.yyyy", host));

        ArrayList<Integer> categories = DatabaseHelper.getEnabledReportCategoryIds(database, reportId);
        // Names are looked up only for the enabled category ids; an empty result shows the
        // no_category text instead of an empty line.
        ArrayList<String> categoryNames = DatabaseHelper.getReportCategoryNames(database, host, categories.toArray(new Integer[0]));
        ((TextView) view.findViewById(R.id.textViewTitleValue))
                .setText(categoryNames.isEmpty() ? getString(R.string.no_category) : TextUtils.join(", ", categoryNames));

        // Same value columns as in ReportDetails: text, a time pair, a weather triple.
        SparseArray<Object> values = new SparseArray<>();
        cursor = DatabaseHelper.queryReportOptionValues(database, reportId);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Object value;
                    // Column 0 is the option id. The first complete group wins, in the order text,
                    // time pair, weather triple, and failing all three the integer in column 7; a
                    // row with column 2 set but column 3 null is no time pair and falls through.
                    if (!cursor.isNull(1)) {
                        value = cursor.getString(1);
                    } else if (!cursor.isNull(2) && !cursor.isNull(3)) {
                        value = new long[]{cursor.getLong(2), cursor.getLong(3)};
                    } else if (!cursor.isNull(4) && !cursor.isNull(5) && !cursor.isNull(6)) {
                        value = new int[]{cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)};
                    } else {
                        value = cursor.getInt(7);
                    }
                    // A second row for the same option id replaces the first.
                    values.put(cursor.getInt(0), value);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        // Media state is reset so that paths from an earlier population do not remain once the
        // report no longer has them.
        imageList.clear();
        imagePath = null;
        videoPath = null;
        audioPath = null;

        cursor = DatabaseHelper.queryEnabledReportOptions(database);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    // The type is stored as the text of the enum ordinal, so "3" gives
                    // FieldType.values()[3]; text that is not a number or is out of range throws
                    // here.
                    FieldType type = FieldType.values()[Integer.parseInt(cursor.getString(2))];
                    // The presence of the key decides hasValue, so a text option whose stored text
                    // is empty still counts as having a value.
                    boolean hasValue = values.indexOfKey(id) >= 0;

                    // The field's own view is found by the resource name made of the option name
                    // and "_layout"; an option without such a view goes to addDetailRow in the
                    // default case.
                    View fieldView = view.findViewById(getResources().getIdentifier(name + "_layout", "id", host.getPackageName()));
                    switch (type) {
                        case Photo:
                            if (hasValue) {
                                // Photo values hold paths separated by tabs: "a.jpg\tb.jpg" adds
                                // two entries, and several photo options append to the same list.
                                imageList.addAll(Arrays.asList(((String) values.get(id)).split("\t")));
                                // The tab fragment gets these arguments when onTabChanged first
                                // creates it.
                                tabsByTag.get(getString(R.string.photos)).arguments.putStringArrayList("images", imageList);
                                setTabEnabled(0, true);
                            }
                            break;
                        case MeasurementPhoto:
                            if (hasValue) {
                                imagePath = (String) values.get(id);
                                // Only the first of several paths is shown.
                                if (imagePath.indexOf("\t") != -1) {
                                    imagePath = imagePath.substring(0, imagePath.indexOf("\t"));
                                }
                                tabsByTag.get(getString(R.string.notes)).arguments.putString("image", imagePath);
                                setTabEnabled(1, true);
                            }
                            break;
                        case Video:
                            if (hasValue) {
                                videoPath = (String) values.get(id);
                                tabsByTag.get(getString(R.string.videos)).arguments.putString("video", videoPath);
                                setTabEnabled(2, true);
                            }
                            break;
                        case Audio:
                            if (hasValue) {
                                audioPath = (String) values.get(id);
                                tabsByTag.get(getString(R.string.audio)).arguments.putString("audio", audioPath);
                                setTabEnabled(3, true);
                            }
                            break;
                        default:
                            if (fieldView != null) {
                                if (hasValue) {
                                    showFieldValue(fieldView, type, values.get(id));
                                }
                                fieldView.setVisibility(hasValue ? View.VISIBLE : View.GONE);
                            } else if (addDetailRow(name, type, values.get(id), detailsContainer)) {
                                detailsContainer.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        // Closed only after all three cursors are done with it.
        database.close();

        // Keep the shown tab while it has content, else show the first one that has.
        View tabArea = view.findViewById(android.R.id.tabhost);
        tabArea.setVisibility(View.VISIBLE);
        // pendingShow on the current entry means its tab got content again in this pass.
        // onTabChanged is called directly because setCurrentTabByTag reports no change when the
        // tab is already current; when it does switch tabs, the listener runs again and only
        // colours the labels, since currentTab already matches.
        if (currentTab != null && currentTab.pendingShow) {
            onTabChanged(currentTab.tag);
            tabHost.setCurrentTabByTag(currentTab.tag);
        } else {
            boolean noTab = true;
            // fragmentTags follows the TabHost index order, so this picks the lowest-numbered tab
            // with content.
            for (Object tag : fragmentTags) {
                if (tabsByTag.get(tag).pendingShow) {
                    onTabChanged((String) tag);
                    tabHost.setCurrentTabByTag((String) tag);
                    noTab = false;
                    break;
                }
            }
            // With no media at all the whole tab area is hidden, and currentTab stays as it was.
            if (noTab) {
                tabArea.setVisibility(View.GONE);
            }
        }
    }

    public final void showFieldValue(View fieldView, FieldType type, Object value) {
        switch (type) {
            case String:
                ((TextView) fieldView.findViewById(R.id.txtFieldText)).setText((CharSequence) value);
                break;
            case TimeTracking:
                long[] times = (long[]) value;
                // toHoursAndMinutes gives one hours-and-minutes pair per time; a negative time
                // leaves its text view as it was and gives no duration.
                int[][] hoursAndMinutes = EditReport.toHoursAndMinutes(times);
                SimpleDateFormat format = new SimpleDateFormat(DateFormat.is24HourFormat(host) ? "HH:mm" : "h:mm a");
                Calendar time = Calendar.getInstance();
                if (times[0] >= 0) {
                    time.set(Calendar.HOUR_OF_DAY, hoursAndMinutes[0][0]);
                    time.set(Calendar.MINUTE, hoursAndMinutes[0][1]);
                    ((TextView) fieldView.findViewById(R.id.txtFieldName)).setText(format.format(time.getTime()).toLowerCase());
                }
                if (times[1] >= 0) {
                    time.set(Calendar.HOUR_OF_DAY, hoursAndMinutes[1][0]);
                    time.set(Calendar.MINUTE, hoursAndMinutes[1][1]);
                    ((TextView) fieldView.findViewById(R.id.txtStopTime)).setText(format.format(time.getTime()).toLowerCase());
                }
                if (times[0] >= 0 && times[1] >= 0) {
                    // A stop before the start counts across midnight.
                    int minutes = (hoursAndMinutes[1][0] * 60 + hoursAndMinutes[1][1])
                            - (hoursAndMinutes[0][0] * 60 + hoursAndMinutes[0][1]);
                    // Example: start 22:30 is 1350 minutes and stop 01:15 is 75, so 75 - 1350 =
                    // -1275, plus 1440 gives 165, shown as 02:45 with the hour abbreviation; equal
                    // times give 00:00.
                    if (minutes < 0) {
                        minutes += 24 * 60;
                    }
                    ((TextView) fieldView.findViewById(R.id.labelDuration)).setText(
                            String.format("%02d:%02d %s", minutes / 60, minutes % 60, getString(R.string.HourAbbreviation)));
                }
                break;
            case Weather:
                // Same texts and icons as in ReportDetails; other values leave them empty.
                int[] weather = (int[]) value;
                ((TextView) fieldView.findViewById(R.id.txtToweAngle)).setText(weather[0] + "\u00b0");
                // weather[0] is shown in degrees; weather[1] for towing and weather[2] for the
                // wiper index the arrays below by value / 50, so 0, 50 and 100 pick entries 0, 1
                // and 2.
                int[] towingTexts = {R.string.towing_without, R.string.towing_with, R.string.towing_semitrailer};
                int[] towingIcons = {R.drawable.detail_towing_without, R.drawable.detail_towing_with, R.drawable.detail_towing_semitrailer};
                int[] wiperTexts = {R.string.wiper_without, R.string.wiper_with, R.string.wiper_dub_with};
                int[] wiperIcons = {R.drawable.detail_wiper_without, R.drawable.detail_wiper_with, R.drawable.detail_wiper_dub_with};
                // A value such as 25 would divide to 0 and pick the first entry, so only the exact
                // steps are accepted; any other value gets no text and image resource 0.
                boolean towingKnown = weather[1] == 0 || weather[1] == 50 || weather[1] == 100;
                ((TextView) fieldView.findViewById(R.id.txtTowing)).setText(towingKnown ? getString(towingTexts[weather[1] / 50]) : null);
                ((ImageView) fieldView.findViewById(R.id.iconTowing)).setImageResource(towingKnown ? towingIcons[weather[1] / 50] : 0);
                boolean wiperKnown = weather[2] == 0 || weather[2] == 50 || weather[2] == 100;
                ((TextView) fieldView.findViewById(R.id.txtWiper)).setText(wiperKnown ? getString(wiperTexts[weather[2] / 50]) : null);
                ((ImageView) fieldView.findViewById(R.id.iconWiper)).setImageResource(wiperKnown ? wiperIcons[weather[2] / 50] : 0);
                break;
            default:
                break;
        }
    }

    /**
     * Adds a row for a field with no view of its own; it shows only for text fields with a value.
     */
    public final boolean addDetailRow(String name, FieldType type, Object value, ViewGroup container) {
        ViewGroup row = (ViewGroup) LayoutInflater.from(host).inflate(R.layout.detail_row, container, false);
        ((TextView) row.findViewById(R.id.title)).setText(name);
        // The divider is hidden only on the first child; hidden rows still count as children, so a
        // visible row after a hidden first row keeps its divider.
        row.findViewById(R.id.topDetailsDivider).setVisibility(container.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        container.addView(row);
        // Each row is added even when it stays hidden; only a String field with a non-null value
        // shows, its text going to the row's second child.
        if (value != null && type == FieldType.String) {
            ((TextView) row.getChildAt(1)).setText((CharSequence) value);
            row.setVisibility(View.VISIBLE);
            return true;
        }
        row.setVisibility(View.GONE);
        return false;
    }

    public final void setTabEnabled(int index, boolean enabled) {
        // getChildTabViewAt gives null for an index with no tab view, and then only the flag is
        // updated.
        View tabView = tabHost.getTabWidget().getChildTabViewAt(index);
        if (tabView != null) {
            tabView.setEnabled(enabled);
        }
        // This flag is what onTabChanged colours by and what populateDetails uses to pick the
        // shown tab.
        tabsByTag.get(fragmentTags.get(index)).pendingShow = enabled;
    }

    @Override
    public final void onTabChanged(String tag) {
        TabWidget tabWidget = tabHost.getTabWidget();
        // Every label is coloured again on each call, a tab without content taking tabDisabled
        // before the current-tab check; when populateDetails calls this before setCurrentTabByTag,
        // getCurrentTab still reports the previous tab.
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            TextView tabView = (TextView) tabWidget.getChildTabViewAt(i);
            int color;
            if (!tabsByTag.get(fragmentTags.get(i)).pendingShow) {
                color = R.color.tabDisabled;
            } else if (i == tabHost.getCurrentTab()) {
                color = R.color.smallText;
            } else {
                color = R.color.black;
            }
            tabView.setTextColor(ContextCompat.getColor(host, color));
        }

        FragmentEntry newTab = tabsByTag.get(tag);
        // Selecting the shown tab again only colours the labels; otherwise the old fragment is
        // detached, which keeps its instance, and the new one is added with its arguments on first
        // use or attached again later.
        if (currentTab != newTab) {
            FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                transaction.detach(currentTab.fragment);
            }
            // An unknown tag finds no entry, so the old fragment is detached and currentTab
            // becomes null.
            if (newTab != null) {
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(host, newTab.fragmentClass.getName(), newTab.arguments);
                    transaction.add(R.id.tabContentPane, newTab.fragment, newTab.tag);
                } else {
                    transaction.attach(newTab.fragment);
                }
            }
            currentTab = newTab;
            transaction.commit();
        }
    }

    @Override
    public void onEditClicked(View v) {
        ReportEditFragment fragment = new ReportEditFragment();
        Bundle args = new Bundle();
        args.putBoolean("edit", true);
        args.putLong("id", reportId);
        args.putString("title", reportTitle);
        fragment.setArguments(args);
        // The title joins the marker, the id and the report title: id 7 and "Site" give
        // "EDIT_REPORT_FRAGMENT7Site".
        fragment.title = "EDIT_REPORT_FRAGMENT" + reportId + reportTitle;
        fragment.listFragment = this;
        fragment.listPosition = REQUEST_EDIT_REPORT;
        // Static, so it stays set for the class as a whole and not just for this instance.
        isOpen = true;
        // The tab contents live in the activity's fragment manager, so they go with this fragment.
        // The editor opens the details again after saving.
        FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
        for (FragmentEntry entry : tabsByTag.values()) {
            if (entry.fragment != null) {
                transaction.remove(entry.fragment);
            }
        }
        transaction.commit();
        host.pushFragment(fragment);
        applyTitle();
    }

    @Override
    public void onExportClicked(View v) {
        // No dialog is shown while the host activity is finishing; the dialog's result goes to
        // ResultHandler kind 17 together with this fragment.
        if (!host.isFinishing()) {
            ExportDialogHelper.showExportDialog(host.getSupportFragmentManager(), new ResultHandler(17, this));
        }
    }

    @Override
    public void onDeleteClicked(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(R.string.edit_report_delete_report_title);
        builder.setMessage(R.string.edit_report_delete_report_message);
        // Confirming passes the delete to DialogClickListener kind 11 with this fragment;
        // cancelling goes to DialogDismissListener kind 15.
        builder.setPositiveButton(android.R.string.ok, new DialogClickListener(11, this));
        builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(15));
        builder.create().show();
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The editor reports a deleted report with the action "delete".
        if (requestCode == REQUEST_EDIT_REPORT) {
            // Request 48 is always taken as handled, but only a confirmed delete refreshes the
            // title; any other result changes nothing here.
            if (resultCode == Activity.RESULT_OK && "delete".equals(data.getAction())) {
                applyTitle();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onCleanupCompleted(boolean deleted) {
        progressView.setVisibility(View.GONE);
        // The progress view hides whether or not anything was deleted; only a deletion refreshes
        // the host's fragments and then leaves the details through kind 1.
        if (deleted) {
            host.refreshFragments();
            new ProjectActionClickListener(this, 1).onClick(fab);
        }
    }

    @Override
    public void onZoomClicked(View v) {
        Fragment gallery = tabsByTag.get(getString(R.string.photos)).fragment;
        // -1 is sent when the gallery fragment was never created; the paths travel as one string
        // joined with tabs, the form they are stored in.
        int current = gallery != null ? ((ImageGalleryFragment) gallery).viewPager.getCurrentItem() : -1;
        startActivity(new Intent(host, ImageViewerTablet.class)
                .putExtra("IS_READ_ONLY", true)
                .putExtra("current_photo", current)
                .putExtra("image_type", "image_type_img")
                .putExtra("imagePath", TextUtils.join("\t", imageList)));
    }

    @Override
    public void onMeasureZoomClicked(View v) {
        // Only the first measuring-photo path, as cut in populateDetails, is passed, and it is
        // null when the report has none.
        startActivity(new Intent(host, ImageViewerTablet.class)
                .putExtra("IS_READ_ONLY", true)
                .putExtra("image_type", "image_type_measure")
                .putExtra("imagePath", imagePath));
    }

    @Override
    public void onAudioPlayPauseClicked(View v) {
        // Passed on only while the audio tab's fragment is the shown one; otherwise the click does
        // nothing.
        if (currentTab != null && currentTab.fragment instanceof AudioViewerFragment) {
            ((AudioViewerFragment) currentTab.fragment).onAudioPlayPauseClicked(v);
        }
    }

    /**
     * The tab contents are fragments in R.id.tabContentPane; the TabHost gets empty views.
     */
    public static final class TabContentFactory2 implements TabHost.TabContentFactory {
        public final android.content.Context context;

        public TabContentFactory2(android.content.Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            // A zero minimum size keeps the placeholder from taking room in the TabHost.
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }
}
