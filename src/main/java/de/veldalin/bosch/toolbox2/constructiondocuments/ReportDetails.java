/*
 * Shows one report read-only: onCreate builds four tabs (photos, notes, videos, audio) whose
 * content is a fragment swapped into a shared pane, and each onResume reloads the report from a
 * freshly opened database. onResume reads the date, categories and option values, then walks the
 * enabled option fields: each one fills a view already in the layout, becomes an extra detail row,
 * or stores a media path in a tab's argument Bundle and enables that tab. Afterwards it reselects
 * the current tab, or the first enabled one, through onTabChanged, which detaches the old fragment
 * and creates or attaches the new one. tabTags, tabsByTag and the host's tab widgets are kept in
 * the same order, because setTabEnabled and onTabChanged map a tab position to its TabInfo through
 * tabTags. The click handlers open image viewers, the edit screen, a delete confirmation or the
 * export dialog.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import export.ExportDialogHelper;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;
import de.veldalin.bosch.toolbox2.constructiondocuments.view.AudioFragment;

import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;
import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ImageViewerTablet;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;
import dialogs.DialogUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.coroutines.ResultHandler;

import rx.Subscription;

import app.data.DatabaseHelper;
import app.data.FieldType;

public class ReportDetails extends DefaultSherlockFragmentActivity implements app.data.CleanupListener, TabHost.OnTabChangeListener
{
    /**
     * Position of the photos tab, which onCreate adds first; onResume enables or disables it by
     * this index.
     */
    public static final int FIRST_TAB = 0;
    public static final int DEFAULT_VALUE = 0;
    public TabHost tabHost;
    /**
     * Keyed by the localized tab label; every lookup rebuilds the key with getString on the same
     * string resource.
     */
    public final HashMap<String, TabInfo> tabsByTag = new HashMap<>();
    /**
     * The tab whose fragment is attached; null until onTabChanged first selects a known tag, and
     * kept across onResume so the same tab is shown again if it is still enabled.
     */
    public TabInfo currentTab = null;
    /**
     * Tags in creation order, filled by the TabInfo constructor; entry i belongs to tab widget
     * child i. The raw type makes callers cast the entries to String.
     */
    public final ArrayList tabTags = new ArrayList<>();
    public SQLiteDatabase database;
    public long reportId;
    public String reportTitle;
    public ViewGroup detailsContainer;
    public View tabHostView;
    /**
     * One list instance that is cleared and refilled whenever the image list field is read, and
     * then put into the photos tab's Bundle.
     */
    public final ArrayList<String> imageList = new ArrayList<>(10);
    /**
     * Tab-separated paths exactly as stored; onZoomClicked hands this string, not the split list,
     * to the viewer.
     */
    public String imagePaths;
    /**
     * First path of the single-image field; stays null until onResume finds that field, and is
     * sent by onMeasureZoomClicked.
     */
    public String imagePath;
    public String videoPath = null;
    public String audioPath = null;
    public ProgressBar progressBar;
    /**
     * Released in onDestroy if it is still subscribed.
     */
    public Subscription subscription;
    public FloatingActionButton fab;

    /**
     * TabHost needs content for every tab; this returns an empty, zero-sized view so that what the
     * user sees comes only from the fragments placed in tabContentPane.
     */
    public static final class PlaceholderTabFactory implements TabHost.TabContentFactory
    {
        public final Context context;

        public PlaceholderTabFactory(Context p_context)
        {
            context = p_context;
        }

        @Override
        public final View createTabContent(String tag)
        {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Creating a TabInfo appends its tag to tabTags, so TabInfo objects must be built in the same
     * order as their tabs are added to the host. A tab starts disabled until setTabEnabled marks
     * it.
     */
    public final class TabInfo
    {
        public final String tag;
        public final Class<?> fragmentClass;
        public Fragment fragment;
        public Bundle arguments;
        public boolean enabled;

        public TabInfo(String p_tag, Class<?> p_fragmentClass, Bundle p_arguments)
        {
            tag = p_tag;
            tabTags.add(p_tag);
            fragmentClass = p_fragmentClass;
            arguments = p_arguments;
            enabled = false;
        }
    }

    /**
     * Always inflates a row and appends it to the container, tagged with the field id and type. It
     * fills and shows the row only when data holds an entry for id and the type is String;
     * otherwise the row stays in the container as GONE and false is returned, which the caller
     * uses to decide whether the container is shown.
     */
    public final boolean addDetailRow(int id, String name, FieldType type, SparseArray<Object> data, ViewGroup container)
    {
        ViewGroup row;
        // True means the row ended up visible.
        boolean bFalse = true;

        row = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.detail_row, container, false);
        row.setOnClickListener(null);
        // The id is boxed as a Long, matching the tag that onResume puts on fields found in the
        // layout.
        row.setTag(new Object[]{(long) id, type});
        ((TextView) row.findViewById(R.id.title)).setText(name);

        // Hide the divider for the first detail row.
        row.findViewById(R.id.topDetailsDivider).setVisibility(container.getChildCount() == 0 ? View.GONE : View.VISIBLE);

        // The row is added before its visibility is decided, so the divider check above counts
        // hidden rows as well; the value goes into the row's second child.
        container.addView(row);

        // Fill in the layout with the data
        if ((data.indexOfKey(id) >= 0) && type.equals(FieldType.String))
        {
            ((TextView) row.getChildAt(1)).setText((CharSequence) data.get(id));
            row.setVisibility(View.VISIBLE);
        }
        else
        {
            row.setVisibility(View.GONE);
            bFalse = false;
        }

        return bFalse;
    }

    // Builds the tab indicator and uses a placeholder content factory; the real content is a fragment
    // that is switched in onTabChanged.
    public final void addTab(TabHost host, TabHost.TabSpec tabSpec, TabInfo tabInfo, int fieldId)
    {
        // The tag doubles as the visible label and as the fragment tag.
        String name = tabSpec.getTag();

        TextView tabWidget = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_bar, null);

        // fieldId is tabsByTag.size() at the call, which gives 0 for photos, 1 for notes, 2 for
        // videos and 3 for audio; the first and last tabs get their own backgrounds and the middle
        // ones share frame_tab.
        switch (fieldId)
        {
            case 0:
                tabWidget.setBackgroundResource(R.drawable.frame_gallery_tab);
                break;

            case 3:
                tabWidget.setBackgroundResource(R.drawable.frame_audio_tab);
                break;

            default:
                tabWidget.setBackgroundResource(R.drawable.frame_tab);
                break;
        }

        tabWidget.setText(name);
        tabWidget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tabSpec.setIndicator(tabWidget);
        tabSpec.setContent(new PlaceholderTabFactory(this));

        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state.  If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        tabInfo.fragment = getSupportFragmentManager().findFragmentByTag(name);

        if (tabInfo.fragment != null && !tabInfo.fragment.isDetached())
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.detach(tabInfo.fragment);
            ft.commit();
            // Runs the detach at once so the fragment is already detached when the tab is added.
            getSupportFragmentManager().executePendingTransactions();
        }

        // tabsByTag.put runs only after this call, so if the host reports a tab change while the
        // tab is being added, onTabChanged finds no TabInfo for the tag and changes nothing.
        host.addTab(tabSpec);

        // The layout params come from the host when the tab is added, so they are read after
        // addTab and may be null.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabWidget.getLayoutParams();

        if (lp != null)
        {
            int itemSpacing = getResources().getInteger(R.integer.tabbar_item_gap);

            // The notes tab gets a left gap and the videos tab gaps on both sides, so the four
            // tabs end up separated; the outer tabs get no margin.
            switch (fieldId)
            {
                case 1:
                    lp.setMargins(itemSpacing, 0, 0, 0);
                    break;

                case 2:
                    lp.setMargins(itemSpacing, 0, itemSpacing, 0);
                    break;

                default:
                    break;
            }
        }
    }



    @Override
    public final int getLayoutId()
    {
        return R.layout.activity_report_details;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupToolbar();
        // getDialogTitle also stores reportTitle, which onEditClicked passes on and onResume shows
        // again.
        setTitle(getDialogTitle());
        setHomeAsUpEnabled(true);
        // A missing extra yields -1, and every query in onResume then runs with that id.
        reportId = getIntent().getLongExtra("id", -1);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup must run before any tab is added because this TabHost is not hosted by a
        // TabActivity.
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);

        TabHost.TabSpec tab = tabHost.newTabSpec(getString(R.string.photos));
        // savedInstanceState, possibly null, becomes each tab's initial arguments; onResume
        // creates a new Bundle wherever it is still null before storing a path.
        TabInfo tabInfo = new TabInfo(getString(R.string.photos), ui.viewers.ImageGalleryFragment.class, savedInstanceState);
        // Each addTab precedes the matching put, so size() is the new tab's index: 0, 1, 2, 3.
        addTab(tabHost, tab, tabInfo, tabsByTag.size());
        tabsByTag.put(getString(R.string.photos), tabInfo);
        tab = tabHost.newTabSpec(getString(R.string.notes));
        tabInfo = new TabInfo(getString(R.string.notes), de.veldalin.bosch.toolbox2.constructiondocuments.view.MeasuringPhotoFragment.class, savedInstanceState);
        addTab(tabHost, tab, tabInfo, tabsByTag.size());
        tabsByTag.put(getString(R.string.notes), tabInfo);
        tab = tabHost.newTabSpec(getString(R.string.videos));
        tabInfo = new TabInfo(getString(R.string.videos), de.veldalin.bosch.toolbox2.constructiondocuments.view.VideoFragment.class, savedInstanceState);
        addTab(tabHost, tab, tabInfo, tabsByTag.size());
        tabsByTag.put(getString(R.string.videos), tabInfo);
        tab = tabHost.newTabSpec(getString(R.string.audio));
        tabInfo = new TabInfo(getString(R.string.audio), de.veldalin.bosch.toolbox2.constructiondocuments.view.AudioFragment.class, savedInstanceState);
        addTab(tabHost, tab, tabInfo, tabsByTag.size());
        tabsByTag.put(getString(R.string.audio), tabInfo);

        detailsContainer = (ViewGroup) findViewById(R.id.layoutDetails);
        tabHostView = findViewById(android.R.id.tabhost);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new ActionClickListener(10, this));
    }

    @Override
    public final void onResume()
    {
        int i;
        SparseArray<Object> detailsData;
        Calendar cal;
        ArrayList categories;
        View tempView;
        ArrayList categoryNames;

        // Disable all the tabs before loading the data from the database.
        for (i = 0; i < tabsByTag.size(); i++)
        {
            // Also clears each TabInfo.enabled, so after this pass only tabs whose media field has
            // a value become enabled.
            setTabEnabled(i, false);
        }

        // A new readable database on every resume, closed once all queries are done, so changes
        // saved on the edit screen appear when the user returns.
        database = (new DatabaseHelper(this)).getReadableDatabase();
        // Defaults to now; the stored date replaces it only when all three date columns are
        // non-null.
        cal = Calendar.getInstance();
        detailsContainer.removeAllViews();
        detailsContainer.setVisibility(View.GONE);

        detailsData = new SparseArray<>();

        Cursor cursor = DatabaseHelper.queryReportDate(database, reportId);

        try
        {
            if (cursor.moveToFirst() &&
                    !cursor.isNull(0) && !
                    cursor.isNull(1) && !
                    cursor.isNull(2))
            {
                // The three columns go straight into Calendar.set(year, month, day), so the stored
                // month must follow Calendar's zero-based months.
                cal.set(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
            }
        }
        finally
        {
            cursor.close();
        }

        categories = DatabaseHelper.getEnabledReportCategoryIds(database, reportId);
        tempView = findViewById(R.id.layoutCategory);
        TextView categoryText = (TextView) tempView.findViewById(R.id.textViewTitleValue);
        // The raw list is copied to an Integer array for the name lookup.
        categoryNames = DatabaseHelper.getReportCategoryNames(database, this, (Integer[]) categories.toArray(new Integer[0]));

        // No names shows the no_category string; otherwise names are joined with ", ", for example
        // "Roof, Walls".
        if (categoryNames.isEmpty())
        {
            categoryText.setText(getString(R.string.no_category));
        }
        else
        {
            categoryText.setText(TextUtils.join(", ", categoryNames));
        }

        tempView.setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.layoutDate).findViewById(R.id.textViewDateValue))
                .setText(DatabaseHelper.formatDate(cal, "EEEE, dd.MM.yyyy", this));

        // Column 0 is the field id; the value is taken from the first complete column group: a
        // string in 1, a long pair from 2 and 3, an int triple from 4 to 6, and otherwise the int
        // in 7.
        Cursor cursorData = DatabaseHelper.queryReportOptionValues(database, reportId);

        try
        {
            if (cursorData.moveToFirst())
            {
                Object data;

                do
                {
                    if (!cursorData.isNull(1))
                    {
                        data = cursorData.getString(1);
                    }
                    else if (!cursorData.isNull(2) && !cursorData.isNull(3))
                    {
                        // A pair holding start and stop time; a negative entry later means that
                        // time is not set.
                        data = new long[]{cursorData.getLong(2), cursorData.getLong(3)};
                    }
                    else if (!cursorData.isNull(4) && !cursorData.isNull(5) && !cursorData.isNull(6))
                    {
                        data = new int[]{cursorData.getInt(4), cursorData.getInt(5), cursorData.getInt(6)};
                    }
                    else
                    {
                        // Taken even when column 7 is null, in which case getInt returns the
                        // cursor's value for null.
                        data = cursorData.getInt(7);
                    }

                    // A second row with the same field id replaces the earlier value.
                    detailsData.put(cursorData.getInt(0), data);
                }
                while (cursorData.moveToNext());
            }
        }
        finally
        {
            if (cursorData != null)
            {
                cursorData.close();
            }
        }

        Cursor cursorFields = DatabaseHelper.queryEnabledReportOptions(database);

        try
        {
            if (cursorFields.moveToFirst())
            {
                do
                {
                    int id = cursorFields.getInt(0);
                    String name = cursorFields.getString(1);
                    // Column 2 holds the FieldType ordinal as text; a non-number throws
                    // NumberFormatException, and a number outside the enum range throws
                    // ArrayIndexOutOfBoundsException.
                    FieldType type = FieldType.values()[Integer.parseInt(cursorFields.getString(2))];

                    String text;

                    // If the field is a view in a layout and doesn't require a new detail row, un-collapse it and fill
                    // in the data asigned to it.
                    View v = findViewById(getResources().getIdentifier(name + "_layout", "id", getPackageName()));

                    if (v != null)
                    {
                        // A field with no stored value hides its layout view.
                        if (detailsData.indexOfKey(id) >= 0)
                        {
                            // Only ordinals 0, 6 and 1 fill content here; a view for any other
                            // type is still shown and tagged below.
                            switch (type.ordinal())
                            {
                                // Text
                                case 0:
                                    ((TextView) v.findViewById(R.id.txtFieldText))
                                            .setText((CharSequence) detailsData.get(id));
                                    break;

                                // Angle, towing and wiper
                                case 6:
                                    // data[0] is shown as an angle with a degree sign; towing and
                                    // wiper recognize only 0, 50 and 100, so for example a towing
                                    // value of 75 sets null text and resource 0.
                                    int[] data = (int[]) detailsData.get(id);

                                    ((TextView) findViewById(R.id.txtToweAngle)).setText(Integer.toString(data[0]) + "\u00b0");
                                    String txtTowe;
                                    int resIconTowen = 0;

                                    switch (data[1])
                                    {
                                        case 0:
                                            txtTowe = getString(R.string.towing_without);
                                            resIconTowen = R.drawable.detail_towing_without;
                                            break;

                                        case 50:
                                            txtTowe = getString(R.string.towing_with);
                                            resIconTowen = R.drawable.detail_towing_with;
                                            break;

                                        case 100:
                                            txtTowe = getString(R.string.towing_semitrailer);
                                            resIconTowen = R.drawable.detail_towing_semitrailer;
                                            break;

                                        default:
                                            txtTowe = null;
                                            resIconTowen = 0;
                                            break;
                                    }

                                    ((TextView) findViewById(R.id.txtTowing)).setText(txtTowe);
                                    ((ImageView) findViewById(R.id.iconTowing)).setImageResource(resIconTowen);

                                    // Any other wiper value leaves the wiper text and icon empty.
                                    String txtWiper = null;
                                    int resIconWiper = 0;

                                    switch (data[2])
                                    {
                                        case 0:
                                            txtWiper = getString(R.string.wiper_without);
                                            resIconWiper = R.drawable.detail_wiper_without;
                                            break;

                                        case 50:
                                            txtWiper = getString(R.string.wiper_with);
                                            resIconWiper = R.drawable.detail_wiper_with;
                                            break;

                                        case 100:
                                            txtWiper = getString(R.string.wiper_dub_with);
                                            resIconWiper = R.drawable.detail_wiper_dub_with;
                                            break;
                                    }

                                    ((TextView) findViewById(R.id.txtWiper)).setText(txtWiper);
                                    ((ImageView) findViewById(R.id.iconWiper)).setImageResource(resIconWiper);
                                    break;

                                // Start and stop time
                                case 1:
                                    String startNew;
                                    String stopNew;
                                    long[] t;
                                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(LocaleHelper.getLocale(this));
                                    // The pattern pads to two digits using the locale's symbols,
                                    // so 5 becomes "05".
                                    NumberFormat mFormat = new DecimalFormat("##00", symbols);

                                    t = (long[])detailsData.get(id);
                                    // Returns start and stop as [hour, minute] pairs in index 0
                                    // and 1.
                                    int[][] dateTimes = EditReport.toHoursAndMinutes(t);

                                    int startHour = dateTimes[0][0];
                                    int startMin = dateTimes[0][1];
                                    int stopHour = dateTimes[1][0];
                                    int stopMin = dateTimes[1][1];


                                    // A negative start leaves the start label untouched.
                                    if (t[0] >= 0)
                                    {
                                        Date start = null;

                                        try
                                        {
                                            // Parses the "H:m" string back into a Date only so it
                                            // can be reformatted; for example 14 and 5 give
                                            // "14:5", which prints as "14:05", or as "2:05 pm" on
                                            // a 12-hour device because of toLowerCase.
                                            start = new SimpleDateFormat("HH:mm").parse(startHour + ":" + startMin);
                                        }
                                        catch (ParseException e)
                                        {
                                            e.printStackTrace();
                                        }

                                        // Follows the device's 12/24-hour setting, not the locale.
                                        startNew = (DateFormat.is24HourFormat(this)
                                                ? new SimpleDateFormat("HH:mm")
                                                : new SimpleDateFormat("h:mm a")).format(start).toLowerCase();
                                        ((TextView) v.findViewById(R.id.txtFieldName)).setText(startNew);
                                    }

                                    if (t[1] >= 0)
                                    {
                                        Date stop = null;

                                        try
                                        {
                                            stop = new SimpleDateFormat("HH:mm").parse(stopHour + ":" + stopMin);
                                        }
                                        catch (ParseException e)
                                        {
                                            e.printStackTrace();
                                        }

                                        stopNew = (DateFormat.is24HourFormat(this)
                                                ? new SimpleDateFormat("HH:mm")
                                                : new SimpleDateFormat("h:mm a")).format(stop).toLowerCase();
                                        ((TextView) v.findViewById(R.id.txtStopTime)).setText(stopNew);
                                    }

                                    // Both dates have to be set, otherwise there is nothing to calculate.
                                    if (t[0] >= 0 && t[1] >= 0)
                                    {
                                        // Duration with borrowing and one wrap past midnight:
                                        // 22:30 to 01:15 gives hours -21 and minutes -15, then 45
                                        // minutes and -22 hours, then 2 hours, shown as "02:45"
                                        // plus the hour abbreviation. Equal times give "00:00".
                                        int hours = stopHour - startHour;
                                        int min = stopMin - startMin;

                                        if (min < 0)
                                        {
                                            min = min + 60;
                                            hours = hours - 1;
                                        }

                                        if (hours < 0)
                                        {
                                            hours = hours + 24;
                                        }

                                        Object[] mTotalHrMn = new Object[2];

                                        mTotalHrMn[0] = mFormat.format(hours);
                                        mTotalHrMn[1] = mFormat.format(min);
                                        text = (String) mTotalHrMn[0] + ":" + (String) mTotalHrMn[1] + " " + getString(R.string.HourAbbreviation);
                                        ((TextView) v.findViewById(R.id.labelDuration)).setText(text);
                                    }
                                    break;
                            }

                            v.setVisibility(View.VISIBLE);
                            // Same id and type tag shape as addDetailRow uses for dynamic rows.
                            v.setTag(new Object[]{(long) id, type});
                        }
                        else
                        {
                            v.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // Dynamic rows or fields which require a new detail row.
                        switch (type.ordinal())
                        {
                            // Image list
                            case 2:
                                // Each media type enables a fixed tab index: 0 photos, 1 notes, 2
                                // videos, 3 audio, matching the order in onCreate.
                                if (detailsData.indexOfKey(id) >= 0)
                                {
                                    TabInfo tabInfoPhotos = tabsByTag.get(getString(R.string.photos));
                                    if(tabInfoPhotos != null) {
                                        if (tabInfoPhotos.arguments == null)
                                        {
                                            tabInfoPhotos.arguments = new Bundle();
                                        }

                                        imagePaths = (String) detailsData.get(id);
                                        imageList.clear();
                                        // Splits on tabs, so "a.jpg\tb.jpg" yields two entries; an
                                        // empty stored string yields a single empty entry.
                                        imageList.addAll(new ArrayList<>(Arrays.asList(imagePaths.split("\t"))));
                                        // A fragment reads its arguments when instantiated in
                                        // onTabChanged, so the Bundle has to be filled before the
                                        // tab is first selected.
                                        tabInfoPhotos.arguments.putStringArrayList("images", imageList);
                                        tabHostView.setVisibility(View.VISIBLE);
                                        setTabEnabled(FIRST_TAB, true);
                                    }else{
                                        setTabEnabled(FIRST_TAB, false);
                                    }
                                }
                                else
                                {
                                    setTabEnabled(FIRST_TAB, false);
                                }
                                break;

                            // Single image
                            case 3:
                                if (detailsData.indexOfKey(id) >= 0)
                                {
                                    TabInfo tabInfoNotes = tabsByTag.get(getString(R.string.notes));
                                    if (tabInfoNotes.arguments == null)
                                    {
                                        tabInfoNotes.arguments = new Bundle();
                                    }

                                    imagePath = (String) detailsData.get(id);
                                    // Keeps only the text before the first tab: "n.jpg\tx.jpg"
                                    // becomes "n.jpg".
                                    if (imagePath.indexOf("\t") != -1)
                                    {
                                        imagePath = imagePath.substring(0, imagePath.indexOf("\t"));
                                    }

                                    tabInfoNotes.arguments.putString("image", imagePath);
                                    tabHostView.setVisibility(View.VISIBLE);
                                    setTabEnabled(1, true);
                                }
                                else
                                {
                                    setTabEnabled(1, false);
                                }
                                break;

                            // Video
                            case 4:
                                if (detailsData.indexOfKey(id) >= 0)
                                {
                                    TabInfo tabInfoVideos = tabsByTag.get(getString(R.string.videos));

                                    if (tabInfoVideos.arguments == null)
                                    {
                                        tabInfoVideos.arguments = new Bundle();
                                    }

                                    // Stored as a single path, unlike the image list it is not
                                    // split.
                                    videoPath = (String) detailsData.get(id);

                                    tabInfoVideos.arguments.putString("video", videoPath);
                                    tabHostView.setVisibility(View.VISIBLE);
                                    setTabEnabled(2, true);
                                }
                                else
                                {
                                    setTabEnabled(2, false);
                                }
                                break;

                            // Audio
                            case 5:
                                if (detailsData.indexOfKey(id) >= 0)
                                {
                                    TabInfo tabInfoAudio = tabsByTag.get(getString(R.string.audio));

                                    if (tabInfoAudio.arguments == null)
                                    {
                                        tabInfoAudio.arguments = new Bundle();
                                    }

                                    // Also kept as a field, next to the copy placed in the audio
                                    // tab's Bundle.
                                    audioPath = (String) detailsData.get(id);
                                    tabInfoAudio.arguments.putString("audio", audioPath);
                                    tabHostView.setVisibility(View.VISIBLE);
                                    setTabEnabled(3, true);
                                }
                                else
                                {
                                    setTabEnabled(3, false);
                                }
                                break;

                            // Other types go through addDetailRow, which shows a row only for
                            // String fields; the container is revealed as soon as one row is
                            // visible.
                            default:
                                // Every other field gets its own detail row
                                if (addDetailRow(id, name, type, detailsData, detailsContainer))
                                {
                                    detailsContainer.setVisibility(View.VISIBLE);
                                }

                                break;
                        }
                    }
                }
                while (cursorFields.moveToNext());
            }
        }
        finally
        {
            if (cursorFields != null)
            {
                cursorFields.close();
            }
        }

        // Closed after the last query; the fragments receive only the paths in their Bundles.
        database.close();

        // If there is no current tab or the current tab is disabled...
        if (currentTab == null || (currentTab != null && !currentTab.enabled))
        {
            // ... search for the first enabled tab and switch to it
            boolean bFalse = true;

            // Walks tags in creation order, so the first enabled tab in the order photos, notes,
            // videos, audio is picked.
            for (Object tabTag : tabTags)
            {
                TabInfo tab = tabsByTag.get(tabTag);

                if (tab.enabled)
                {
                    // Called directly because TabHost fires its listener only when the index
                    // actually changes; when it does change, the listener runs onTabChanged again,
                    // which then only recolors the tabs with the new current index.
                    onTabChanged((String) tabTag);
                    tabHost.setCurrentTabByTag((String) tabTag);
                    bFalse = false;
                    break;
                }
            }

            // Hide it when all the pages were disabled
            if (bFalse)
            {
                // The tab area stays hidden when no media field has a value, since it is made
                // visible only where a tab gets enabled.
                tabHostView.setVisibility(View.GONE);
            }
        }
        else
        {
            // switch to current tab
            onTabChanged(currentTab.tag);
            // Reattaches the fragment of the remembered tab and makes the host show that tab.
            tabHost.setCurrentTabByTag(currentTab.tag);
        }

        // Restore title.
        setTitle(reportTitle);

        // The base onResume runs only after all data has been loaded and the title restored.
        super.onResume();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Unsubscribes only if still active, and clears the field so it is not released twice.
        if (subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Opens the tablet or phone viewer read-only with the single notes image taken from the last
     * onResume.
     */
    public void onMeasureZoomClicked(View v)
    {
        Intent intent;

        Class c;

        if (ToolboxApplication.DeviceInfo.isTablet())
        {
            c = ImageViewerTablet.class;
        }
        else
        {
            c = ImageViewer.class;
        }

        intent = new Intent(this, c)
                .putExtra("IS_READ_ONLY", true)
                .putExtra("image_type", "image_type_measure")
                .putExtra("imagePath", imagePath);

        startActivity(intent);
    }

    public void onZoomClicked(View v)
    {
        // Stays -1 when there is no photos TabInfo.
        int pagerIndex = -1;

        TabInfo tabInfo = tabsByTag.get(getString(R.string.photos));
        if (tabInfo != null)
        {
            // Reads the gallery's current page so the viewer opens on the same photo.
            pagerIndex = ((ui.viewers.ImageGalleryFragment) tabInfo.fragment).viewPager.getCurrentItem();
        }

        Intent intent;
        Class c;

        if (ToolboxApplication.DeviceInfo.isTablet())
        {
            c = ImageViewerTablet.class;
        }
        else
        {
            c = ImageViewer.class;
        }

        intent = new Intent(this, c)
                .putExtra("IS_READ_ONLY", true)
                .putExtra("current_photo", pagerIndex)
                .putExtra("image_type", "image_type_img")
                .putExtra("imagePath", imagePaths);

        startActivity(intent);
    }

    public void onPhotoClicked(View v)
    {
    }

    /**
     * The confirm and dismiss listeners are created with fixed codes and this activity; the OK
     * handling happens in those listeners.
     */
    public void onDeleteClicked(View v)
    {
        // Show confirm dialog
        DialogUtils dialog = DialogUtils.createConfirmDialog(
                        this,
                        R.string.edit_report_delete_report_message,
                        android.R.string.ok,
                        android.R.string.cancel,
                        new DialogClickListener(3, this),
                        new DialogDismissListener(11));
        dialog.titleId = R.string.edit_report_delete_report_title;
        dialog.show(getSupportFragmentManager(), "delete_dialog");
    }

    public void onEditClicked(View v)
    {
        Intent intent = new Intent(this, EditReport.class);
        intent.putExtra("edit", true);
        intent.putExtra("id", reportId);
        intent.putExtra("title", reportTitle);
        // Request code 48 is the one onActivityResult checks for a deletion made on the edit
        // screen.
        startActivityForResult(intent, 48);
    }

    public void onExportClicked(View v)
    {
        // Skips showing the dialog fragment while the activity is finishing.
        if (!isFinishing())
        {
            ExportDialogHelper.showExportDialog(getSupportFragmentManager(), new ResultHandler(10, this));
        }
    }

    @Override
    public final void onTabChanged(String tag)
    {
        // Recolors every tab: an enabled tab is smallText when it is the host's current tab and
        // black otherwise, and a disabled tab uses tabDisabled; position i is mapped to its
        // TabInfo through tabTags.
        if (tabsByTag != null && !tabsByTag.isEmpty())
        {
            TabWidget tabWidget = tabHost.getTabWidget();
            int counter = tabWidget.getTabCount();

            for (int i = 0; i < counter; i++)
            {
                TextView tx = (TextView) tabWidget.getChildTabViewAt(i);
                boolean isDisabled = !tabsByTag.get(tabTags.get(i)).enabled;

                if (!isDisabled)
                {
                    if (i == tabHost.getCurrentTab())
                    {
                        tx.setTextColor(ContextCompat.getColor(this, R.color.smallText));
                    }
                    else
                    {
                        tx.setTextColor(ContextCompat.getColor(this, R.color.black));
                    }
                }
                else
                {
                    tx.setTextColor(ContextCompat.getColor(this, R.color.tabDisabled));
                }
            }
        }

        TabInfo newTab = tabsByTag.get(tag);

        // Nothing is swapped when the selected tab is already current, but the recoloring above
        // still runs.
        if (currentTab != newTab)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // Detaching keeps the old fragment in the manager so it can be reattached later
            // without being recreated.
            if (currentTab != null && currentTab.fragment != null)
            {
                ft.detach(currentTab.fragment);
            }

            TabInfo tabInfo = newTab;

            if (tabInfo != null)
            {
                // The fragment is created once with the arguments present at that moment; later
                // changes to that Bundle reach it only if it reads its arguments again.
                if (tabInfo.fragment == null)
                {
                    // If not yet instantiated, create it.
                    tabInfo.fragment = Fragment
                            .instantiate(this, tabInfo.fragmentClass.getName(), tabInfo.arguments);
                    // The fragment tag is the tab tag, which addTab uses to find this fragment
                    // after the activity is recreated.
                    ft.add(R.id.tabContentPane, tabInfo.fragment, tabInfo.tag);
                }
                else
                {
                    ft.attach(tabInfo.fragment);
                }
            }

            // An unknown tag sets currentTab to null after detaching the old fragment.
            currentTab = tabInfo;

            // commit is asynchronous; the fragments change on a later pass of the main thread.
            ft.commit();
        }
    }

    @Override
    public final void onCleanupCompleted(boolean swappedDatabases)
    {
        // Hides the progress overlay in either case and closes the activity only when the flag is
        // true.
        findViewById(R.id.flyoutProgressOverlay).setVisibility(View.GONE);

        if (swappedDatabases)
        {
            finish();
        }
    }

    public void onAudioPlayPauseClicked(View v)
    {
        // Forwards the click only while the attached tab's fragment is an AudioFragment; otherwise
        // it is ignored.
        if (currentTab != null && currentTab.fragment != null)
        {
            if ( currentTab.fragment instanceof AudioFragment)
            {
                ((AudioFragment) currentTab.fragment).onAudioPlayPauseClicked(v);
            }
        }
    }

    public void onAudioStopClicked(View v)
    {
        // Same forwarding rule as play/pause.
        if (currentTab != null && currentTab.fragment != null)
        {
            if ( currentTab.fragment instanceof AudioFragment)
            {
                ((AudioFragment) currentTab.fragment).onAudioStopClicked(v);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
            case 48:
                // Closes this screen when the edit screen returned OK with the "delete" action;
                // any other result leaves it open, and onResume then reloads the data.
                if (resultCode == RESULT_OK && intent.getAction().equals("delete"))
                {
                    finish();
                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final String getDialogTitle()
    {
        // Reads the "title" extra on every call and stores it in reportTitle; it is null when the
        // extra is missing.
        reportTitle = getIntent().getStringExtra("title");
        return reportTitle;
    }

    public final void setTabEnabled(int tabIndex, boolean enabled)
    {
        // tabIndex is the position in both the tab widget and tabTags; if no tab view exists at
        // that position, only the enabled flag is changed.
        View tabView = tabHost.getTabWidget().getChildTabViewAt(tabIndex);

        if (tabView != null)
        {
            tabView.setEnabled(enabled);
        }

        // This flag, not the view state, is what onTabChanged uses for coloring and onResume uses
        // to pick a tab.
        tabsByTag.get(tabTags.get(tabIndex)).enabled = enabled;
    }
}
