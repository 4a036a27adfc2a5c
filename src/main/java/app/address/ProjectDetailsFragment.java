/*
 * Shows one project's details by reading its name, photo and option values from the local SQLite
 * database and filling matching views. Enabled options without a dedicated layout get a generic
 * row. populateDetails does this work and runs from both onViewCreated and setupActions. It opens
 * the database, fills shared state (projectName, address, participants, progress bars) that the
 * click handlers later read, and then closes it. The click handlers push edit, archive and
 * participants fragments onto the host, open a map or a full-screen image, or export reports with
 * progress, and onStop cancels a running export subscription.
 */
package app.address;

import export.ExportDialogHelper;

import de.veldalin.bosch.toolbox2.util.FileSharing;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.constructiondocuments.FullscreenImageViewer;

import app.data.AttributeType;
import app.data.CleanupListener;
import app.data.DatabaseHelper;
import app.report.ExportJob;
import app.report.ReportUtils;
import app.ui.datepicker.ExportFragment;
import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;
import app.projectui.ExportProgressListener;
import app.toolalerts.ToolSubscriber;
import app.rapport.ItemClickListener;
import app.coroutines.ResultHandler;
import app.util.ShareIntentRunnable;
import home.tiles.AnimationEndListener;
import locale.LocaleUtils;
import app.logging.AppLogger;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectDetailsFragment extends BaseFragment2 implements CleanupListener {
    /**
     * Request code checked in handleActivityResult; the content to save waits in
     * pendingActivityResultData until that result arrives.
     */
    private static final int REQUEST_CODE_PENDING_ACTIONS = 11;

    /**
     * Export progress bar, looked up in populateDetails; startExportWithProgress shows it together
     * with its parent.
     */
    public ProgressBar progressBar;
    /**
     * Read from the "id" argument, -1 when missing; it keys every project query and is part of the
     * edit fragment tag.
     */
    public long projectId;

    /**
     * Set only when the name column is non-null, otherwise it keeps its earlier value; a null
     * value shows up as the text "null" inside the edit fragment tag.
     */
    public String projectName;
    /**
     * Hidden whenever onCleanupCompleted is called, whatever the outcome.
     */
    public ProgressBar progressIndicator;

    /**
     * Passed to FileSharing when the REQUEST_CODE_PENDING_ACTIONS result comes back, then cleared.
     */
    public String pendingActivityResultData;

    /**
     * Formatted address text, with a newline between the street line and the city line; null until
     * an Address option value has been displayed, and read by onMapIconClicked.
     */
    public String address;

    public SQLiteDatabase database;
    public Subscription subscription;
    public View rootView;
    /**
     * Participants loaded for the Participants option; passed on to ParticipantsFragment only when
     * non-null.
     */
    public ArrayList participants;
    public FloatingActionButton fab;
    /**
     * Time of the previous photo tap in elapsedRealtime milliseconds; 0 means no first tap is
     * pending.
     */
    public long lastPhotoClickTime = 0;
    public boolean hintDismissed = false;

    /**
     * Builds up to two lines: street and house number, then a newline and postcode, locality and
     * ", sublocality". Each space is added only when both sides are non-empty. Example: "Main St",
     * "5", "12345", "Springfield", "North" gives "Main St 5\n12345 Springfield, North". A null
     * address gives "". With no street line the result begins with "\n".
     */
    public static String formatAddress(Address address) {
        String formattedAddress = "";

        if (address != null) {
            formattedAddress += address.getThoroughfare() == null ? "" : address.getThoroughfare();
            String housenumber = address.getFeatureName();
            if (formattedAddress.length() > 0 && housenumber != null && housenumber.length() > 0) {
                formattedAddress += " ";
            }
            formattedAddress += housenumber == null ? "" : housenumber;

            //Postcode, city is on second line
            String city = "";
            city += address.getPostalCode() == null ? "" : address.getPostalCode();
            String cityName = address.getLocality();
            if (city.length() > 0 && cityName != null && cityName.length() > 0) {
                city += " ";
            }
            city += cityName == null ? "" : cityName;
            String suburb = address.getSubLocality();
            if (suburb != null && !suburb.equals("")) {
                city += ", " + suburb;
            }

            //Add city on second line
            if (city.length() > 0) {
                formattedAddress += "\n" + city;
            }
        }

        return formattedAddress;
    }

    /**
     * Rebuilds the header actions and title from the arguments and refills the details from
     * rootView, so onViewCreated must have stored rootView before this runs.
     */
    @Override
    public final void setupActions() {
        setRightAction(0, null);
        setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back, new ActionClickListener3(this, 0));
        setDetailsText(getArguments().getString("title"));
        populateDetails(rootView);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.construction_documents_project_details_tablet, container,
                false);
    }

    /**
     * Cancels an export that is still running so its subscriber gets no results after the fragment
     * stops; the field is cleared so later checks see no subscription.
     */
    @Override
    public final void onStop() {
        super.onStop();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments bundle is used directly, so the fragment must be created with one that
        // holds at least "title" and "id".
        final Bundle bundle = getArguments();
        setDetailsText(bundle.getString("title"));
        rootView = view;

        projectId = bundle.getLong("id", -1);

        boolean showHint = bundle.getBoolean("show_hint", false);
        // The hint shows only when the caller asked for it and the BAUDOKU_HELP preference is
        // still true, which is its default.
        if (showHint && PreferenceConnector.readBoolean(host, "BAUDOKU_HELP", true)) {
            final View hintLayout = view.findViewById(R.id.hint_layout);
            Animation useNewListHint = AnimationUtils.loadAnimation(host, R.anim.go_down);
            useNewListHint.setAnimationListener(new AnimationEndListener(5, hintLayout));
            // The animation is kept as the view's tag so it can be read back later, as
            // onDismissHintClicked does.
            hintLayout.setTag(useNewListHint);
            hintLayout.setVisibility(View.VISIBLE);
            // Posted on a Handler bound to the current thread's looper, to run 3000 ms later with
            // the hint layout, its animation and code 11.
            new Handler().postDelayed(new ShareIntentRunnable(this, hintLayout, useNewListHint, 11), 3000);
        }
        // Details are filled before the header actions are set; setupActions repeats both steps
        // later.
        populateDetails(view);
        setRightAction(0, null);
        setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back, new ActionClickListener3(this, 0));

    }

    @Override
    public final boolean onBackPressed() {
        // Returns true whatever the superclass does, so the back press is always reported as
        // handled.
        super.onBackPressed();
        return true;
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;

        switch (requestCode) {
            case REQUEST_CODE_PENDING_ACTIONS:
                Context context = requireContext();
                FileSharing.saveToPickedDocument(context, data, pendingActivityResultData);
                // Cleared so that a later result does not save the same content again.
                pendingActivityResultData = null;
                result = true;
                break;
        }

        // false for every other request code, so other handlers can take it.
        return result;
    }

    @Override
    public final void onCleanupCompleted(boolean cleaned) {
        // The indicator is hidden in every case; the host's fragments and the title are refreshed
        // only when cleaned is true.
        progressIndicator.setVisibility(View.GONE);
        if (cleaned) {
            host.refreshFragments();
            applyTitle();
        }
    }

    /**
     * Inflates a generic row for an enabled option that has no dedicated layout, adds it to
     * expansionLayout and returns whether it shows a value. Only String values are shown. When the
     * id has no value, or the type is not String, the row stays attached but GONE and the method
     * returns false.
     */
    public final boolean addCustomOption(int id, String name, AttributeType attrType, SparseArray<Object> dbValues, ViewGroup expansionLayout) {
        boolean viewWithValueAdded = true;
        View option = LayoutInflater.from(host).inflate(R.layout.layout_custom_option, expansionLayout, false);

        // Disable clicking on the navigation item itself
        option.setOnClickListener(null);
        // Same tag shape as the dedicated option views in populateDetails: the id widened to long,
        // plus the attribute type.
        option.setTag(new Object[] {(long) id, attrType});

        ((TextView) option.findViewById(R.id.title)).setText(name);

        expansionLayout.addView(option);

        //Set the value and the tag
        if (dbValues.indexOfKey(id) >= 0 && attrType.equals(AttributeType.String)) {
            ((TextView) FloodlightUtils.getChildFromEnd((ViewGroup) option, 1)).setText((String) dbValues.get(id));
            // The value view is found by its position from the end of the row, not by id, so the
            // child order of layout_custom_option matters.
            option.setVisibility(View.VISIBLE);
        } else {
            //Hide views with no values to show
            option.setVisibility(View.GONE);
            viewWithValueAdded = false;
        }
        return viewWithValueAdded;
    }

    /**
     * Exports the given reports in the given order and shows both the in-layout progress bar and a
     * progress dialog. The dialog starts at 0 of the report count.
     */
    public final void startExportWithProgress(List reportIds, int order) {
        ExportJob exportJob = new ExportJob(host, 14);
        progressBar.setVisibility(View.VISIBLE);
        ((View) progressBar.getParent()).setVisibility(View.VISIBLE);
        int step = 10;
        int totalSteps = reportIds.size();
        // Each report is worth 10 steps plus 2 for the start, and the bar begins at 2; for 3
        // reports the max is 32.
        progressBar.setMax((reportIds.size() * step) + 2);

        progressBar.setProgress(2);
        ExportFragment progressDialog = ExportDialogHelper.showProgressDialog(requireActivity());
        progressDialog.setProgress(0, totalSteps);

        // Shared with ExportProgressListener, which also gets the dialog and the report count, to
        // count finished reports.
        AtomicInteger completedCount = new AtomicInteger();

        // The job runs on the io scheduler and delivers on the main thread, and ToolSubscriber
        // code 7 handles the outcome with the dialog. The subscription is stored so onStop can
        // cancel it.
        subscription = exportJob.exportProjects(reportIds, order, new ExportProgressListener(this, completedCount, progressDialog, totalSteps, 3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToolSubscriber(7, this, progressDialog));
    }

    // Sets up the UI according to the current project details
    public final void populateDetails(View view) {

        // Each call opens a new readable database and closes it at the end. Three queries run in
        // order: the project's name and photo, its option values into dbValues, then the enabled
        // options. The third loop relies on dbValues being filled first. Only
        // CursorIndexOutOfBoundsException is caught, and after it the close still runs.
        database = new DatabaseHelper(host).getReadableDatabase();

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        progressIndicator = (ProgressBar) view.findViewById(R.id.progressbar_indicator);

        final TextView nameView = (TextView) view.findViewById(R.id.name_layout).findViewById(R.id.value);

        final ViewGroup expansionLayout = (ViewGroup) view.findViewById(R.id.expansion_layout);

        // Clearing first stops repeated calls, from onViewCreated and then setupActions, from
        // stacking duplicate custom rows; the area stays hidden until a row with a value is added.
        expansionLayout.removeAllViews();
        expansionLayout.setVisibility(View.GONE);

        final SparseArray<Object> dbValues = new SparseArray<>();

        fab = (FloatingActionButton) view.findViewById(R.id.fabCDProjectDetails);
        fab.setOnClickListener(new ActionClickListener3(this, 1));

        final ListView exportOptionsList = (ListView) view.findViewById(R.id.export_menu).findViewById(R.id.listView);
        exportOptionsList.setOnItemClickListener(new ItemClickListener(7, this));

        // Database: get info values for the selected project
        Cursor valuesCursor;
        try {
            // Columns are read here without moving the cursor, so it must already sit on the
            // project's row. If it does not, the exception handler at the end skips all the
            // remaining queries.
            valuesCursor = DatabaseHelper.queryProjectInfo(database, projectId);
            try {
                // Column 0 holds the project name and column 1 holds the photo path. projectName is
                // later used as the title and as part of a tag for the pushed fragments.
                if (!valuesCursor.isNull(0)) {
                    String name = valuesCursor.getString(0);
                    nameView.setText(name);
                    projectName = name;
                }
                if (!valuesCursor.isNull(1)) {
                    String imagePath = valuesCursor.getString(1);
                    // The loaded image is scaled against 230 dp converted to pixels; if scaling
                    // gives null, the photo view is left as it was.
                    Bitmap scaledPhoto = ReportUtils.scaleBitmap(AppLogger.loadBitmap(1, imagePath),
                            ViewHelper.dpToPx(host.getResources(),
                                    230));
                    if (scaledPhoto != null) {
                        ImageView photoView = (ImageView) view.findViewById(R.id.photo_holder);
                        photoView.setImageBitmap(scaledPhoto);
                        // onPhotoClicked reads this path tag to open the full-screen viewer.
                        photoView.setTag(imagePath);
                    }
                }
            } finally {
                valuesCursor.close();
            }


            // Database: get the values of the custom options
            valuesCursor = DatabaseHelper.queryOptionValues(database, projectId);
            try {
                if (valuesCursor.moveToFirst()) {
                    Object value;
                    // Each row holds the option id in column 0 and one value, taken from column 2
                    // (text), then 1, then 3 (integers). Example: (7, null, "abc", null) stores
                    // "abc" under 7, and (8, 42, null, null) stores 42 under 8. Rows where all
                    // three are null are left out, so indexOfKey later means the project has a
                    // value.
                    do {
                        value = null;
                        if (!valuesCursor.isNull(2)) {
                            value = valuesCursor.getString(2);
                        } else if (!valuesCursor.isNull(1)) {
                            value = valuesCursor.getInt(1);
                        } else if (!valuesCursor.isNull(3)) {
                            value = valuesCursor.getInt(3);
                        }

                        if (value != null) {
                            // SparseArray.put replaces an existing key, so a later row with the
                            // same option id wins.
                            dbValues.put(valuesCursor.getInt(0), value);
                        }
                    } while (valuesCursor.moveToNext());
                }
            } finally {
                if (valuesCursor != null) {
                    valuesCursor.close();
                }
            }


            // Database: query enabled options info
            valuesCursor = DatabaseHelper.queryEnabledOptions(database);
            try {
                if (valuesCursor.moveToFirst()) {
                    do {
                        // A null id becomes 0 and a null name becomes an empty string; the name
                        // chooses the dedicated layout below.
                        int id = 0;
                        if (!valuesCursor.isNull(0)) {
                            id = valuesCursor.getInt(0);
                        }

                        String name = "";
                        if (!valuesCursor.isNull(1)) {
                            name = valuesCursor.getString(1);
                        }

                        // Column 2 must hold a valid AttributeType ordinal as text, e.g. "0" maps
                        // to the first enum constant.
                        AttributeType attrType = AttributeType.values()[Integer.parseInt(valuesCursor.getString(2))];

                        // The dedicated view is found by resource name: an option named "notes" is
                        // looked up as id "notes_layout". When no view is found, the option is
                        // shown as a custom row instead.
                        View optionView = view.findViewById(getResources().getIdentifier(name + "_layout", "id", host.getPackageName()));
                        if (optionView != null) {
                            if (dbValues.indexOfKey(id) >= 0) { // Requirement: only need info for if this project has a value for this option

                                // Display the value depending on the attribute type
                                switch (attrType) {
                                    case String:
                                        ((TextView) optionView.findViewById(R.id.value)).setText((String) dbValues.get(id));
                                        break;

                                    case Address:
                                        // The Integer value is an address row id. It is resolved,
                                        // formatted and kept in the address field for
                                        // onMapIconClicked.
                                        int addressId = (Integer) dbValues.get(id);
                                        Address address = null;
                                        address = DatabaseHelper.queryAddress(database, host, addressId);
                                        this.address = formatAddress(address);
                                        ((TextView) optionView.findViewById(R.id.address)).setText(this.address);
                                        break;

                                    case Participants:
                                        participants = DatabaseHelper.queryParticipants(((Integer) dbValues.get(id)), host, database);
                                        TextView tvParticipantsCount = ((TextView) optionView.findViewById(R.id.tv_participants_count));
                                        // The participant count is always set as text but is
                                        // visible only when at least one participant exists.
                                        tvParticipantsCount.setText(Integer.toString(participants.size()));
                                        if (!participants.isEmpty()) {
                                            tvParticipantsCount.setVisibility(View.VISIBLE);
                                        } else {
                                            tvParticipantsCount.setVisibility(View.GONE);
                                        }
                                        break;

                                    case Category:
                                        // Category does not use the stored value. It shows only
                                        // the first name among the project's enabled categories,
                                        // and with none the view keeps its layout text.
                                        ArrayList<Integer> categoriesIds = DatabaseHelper.getEnabledCategoryIds(database, projectId);

                                        ArrayList<String> categoryNames = DatabaseHelper.getCategoryNames(database, host, categoriesIds.toArray(new Integer[categoriesIds.size()]));

                                        if (!categoryNames.isEmpty()) {
                                            String category = categoryNames.get(0);
                                            ((TextView) optionView.findViewById(R.id.value)).setText(category);
                                        }
                                        break;

                                    case Money:
                                        // The text is parsed as a double and formatted as currency
                                        // for the app locale; e.g. "12.5" becomes "$12.50" under a
                                        // US locale. An empty value leaves the view unchanged.
                                        NumberFormat format = NumberFormat.getCurrencyInstance(LocaleUtils.getLocale(host));

                                        String price;
                                        if (!TextUtils.isEmpty((String) (dbValues.get(id)))) {
                                            price = format.format(Double.parseDouble((String) dbValues.get(id)));
                                            ((TextView) optionView.findViewById(R.id.value)).setText(price);
                                        }
                                        break;
                                }

                                // Dedicated views are shown and tagged only when the project has a
                                // value; otherwise they keep whatever visibility the layout gives
                                // them.
                                optionView.setVisibility(View.VISIBLE);
                                optionView.setTag(new Object[] {(long) id, attrType});
                            }
                        } else {
                            // Adding custom unmapped enabled options data to the UI
                            boolean hasValue = addCustomOption(id, name, attrType, dbValues, expansionLayout);

                            // The expansion area is shown once any custom row has a value and is
                            // not hidden again during this call.
                            if (hasValue) {
                                expansionLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } while (valuesCursor.moveToNext());
                }
            } finally {
                if (valuesCursor != null) {
                    valuesCursor.close();
                }
            }
        } catch (CursorIndexOutOfBoundsException exception) {
            // Only the stack trace is printed; processing continues to the database close below.
            exception.printStackTrace();
        }

        // Close db connection
        database.close();
    }

    @Override
    public final void onInfoClicked(View v) {
        // An edit fragment already registered under the tag built from id and name is reused.
        // Otherwise a new one gets that same string as its title, so the lookup and the title must
        // keep the same format.
        ProjectEditFragment existingFragment = (ProjectEditFragment) host.getSupportFragmentManager().findFragmentByTag("EDIT_PROJECT_FRAGMENT" + projectId + projectName);
        if (existingFragment != null) {
            host.pushFragment(existingFragment);
        } else {
            ProjectEditFragment fragment = new ProjectEditFragment();
            Bundle args = new Bundle();
            args.putBoolean("edit", true);
            args.putString("title", projectName);
            args.putLong("id", projectId);
            fragment.setArguments(args);
            fragment.title = "EDIT_PROJECT_FRAGMENT" + projectId + projectName;
            host.pushFragment(fragment);
        }
    }

    @Override
    public final void onEditClicked(View v) {
        ReportEditFragment fragment = new ReportEditFragment();
        Bundle args = new Bundle();
        args.putString("title", projectName);
        // Report editing receives the project id under "project_id", unlike the "id" key used by
        // the archive and project edit fragments.
        args.putLong("project_id", projectId);
        fragment.setArguments(args);
        fragment.title = "EDIT_REPORT_FRAGMENT";
        host.pushFragment(fragment);
    }

    @Override
    public final void onRemoveClicked(View v) {
        ReportsArchiveFragment fragment = new ReportsArchiveFragment();
        Bundle args = new Bundle();
        args.putString("title", projectName);
        args.putLong("id", projectId);
        fragment.setArguments(args);
        fragment.title = "REPORTS_ARCHIVE_FRAGMENT";
        host.pushFragment(fragment);
    }

    @Override
    public void onPhotoClicked(View view) {
        // Two taps within 500 ms open the full-screen viewer: taps at 1000 and 1300 ms open it,
        // while 1000 and 1600 ms only restart the window. The time is reset only when a path tag
        // is present, so with no photo, quick taps keep the earlier time.
        long clickTime = SystemClock.elapsedRealtime();
        if (lastPhotoClickTime > 0 && clickTime - lastPhotoClickTime < 500) {
            if(!TextUtils.isEmpty((String)view.getTag())) {
                Intent intent = new Intent(host, FullscreenImageViewer.class);
                intent.putExtra("imagePath", (String) view.getTag());
                startActivity(intent);
                lastPhotoClickTime = 0;
            }
        } else {
            lastPhotoClickTime = clickTime;
        }
    }

    @Override
    public void onDismissHintClicked(View imageView) {
        // The view passed in must carry an Animation as its tag, as the hint layout does after
        // onViewCreated; the AnimationEndListener attached there reacts when the animation ends.
        hintDismissed = true;

        View hintLayout = imageView;
        Animation anim = (Animation) hintLayout.getTag();
        hintLayout.startAnimation(anim);
    }

    @Override
    public void onDeleteClicked(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(R.string.delete_entry);
        // DialogClickListener receives code 10 and this fragment and handles the yes button.
        builder.setPositiveButton(R.string.yes, new DialogClickListener(10, this));

        builder.setNegativeButton(R.string.no, new DialogDismissListener(12));

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onExportClicked(View v) {
        // Nothing is shown while the host activity is finishing; ResultHandler code 15 receives
        // the export dialog's result.
        if (!host.isFinishing()) {
            ExportDialogHelper.showExportDialog(host.getSupportFragmentManager(), new ResultHandler(15, this));
        }
    }

    @Override
    public void onParticipantsClicked(View v) {
        ParticipantsFragment fragment = new ParticipantsFragment();
        fragment.callerFragment = this;
        fragment.title = "PARTICIPANTS_SCREEN_TABLET";
        Bundle arguments = new Bundle();
        // Without loaded participants the bundle stays empty, so the fragment gets no
        // "participants" key.
        if (participants != null) {
            arguments.putParcelableArrayList("participants", participants);
        }
        fragment.setArguments(arguments);
        host.pushFragment(fragment);
    }

    @Override
    public void onMapIconClicked(View view) {
        // Asks a map app to search for the stored address through a geo URI with 0,0 coordinates
        // and a q query. The text is URI-encoded after ",\n" sequences become spaces. If no app
        // can handle the intent, the exception is printed and nothing opens.
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address.replace(",\n", " "))));
        try {
            startActivity(mapIntent);
        } catch (ActivityNotFoundException activityException) {
            activityException.printStackTrace();
        }
    }
}
