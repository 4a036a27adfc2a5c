/*
 * Shows one construction project and launches the screens that act on it. On each resume,
 * populateDetails reads the project row, its stored option values and the enabled options from
 * SQLite. It then shows or hides one row per option, and adds rows for options that have no view
 * in the layout. The loaded title, formatted address and participant list are kept in fields for
 * the edit, map and participants handlers. startExportWithProgress runs an export on an IO thread
 * and keeps its Subscription, which onStop cancels.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import export.ExportDialogHelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import de.veldalin.bosch.toolbox2.util.FileSharing;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.coroutines.ResultHandler;
import app.data.AttributeType;
import app.data.CleanupListener;
import app.data.DatabaseHelper;
import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;
import app.projectui.ExportProgressListener;
import app.report.ExportJob;
import app.toolalerts.ToolSubscriber;
import app.ui.datepicker.ExportFragment;


import locale.LocaleUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows one project: its name, photo and the values of the enabled options. The FAB offers edit,
 * new report, reports archive and export.
 */
public class ProjectDetails extends DefaultSherlockFragmentActivity implements CleanupListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Comes from the "id" extra and is -1 when that extra is missing.
     */
    public long projectId;
    public String title;
    /**
     * Holds the formatted address text last shown, which the map handler searches for.
     */
    public String address;
    public ArrayList participants;
    public ProgressBar progressBar;
    public FloatingActionButton fab;
    public Subscription subscription;
    /**
     * Holds the path of the file that waits for the document picker result; onActivityResult
     * clears it.
     */
    public String pendingFilePath;
    /**
     * Time of the last single tap on the photo, in elapsedRealtime milliseconds; 0 means no tap is
     * pending.
     */
    public long lastPhotoClickTime = 0;

    /**
     * Builds a two-line address: street and house number, then postcode, city and suburb. A null
     * address gives "".
     */
    public static String formatAddress(Address address) {
        // Example: street "Main St", number "5", postcode "12345", city "Town" and suburb "North"
        // give "Main St 5\n12345 Town, North".
        String formattedAddress = "";
        if (address != null) {
            formattedAddress = address.getThoroughfare() == null ? "" : address.getThoroughfare();
            String houseNumber = address.getFeatureName();
            // A space is added only when both the street and the number are non-empty, so a lone
            // number has no leading space.
            if (formattedAddress.length() > 0 && !TextUtils.isEmpty(houseNumber)) {
                formattedAddress += " ";
            }
            formattedAddress += houseNumber == null ? "" : houseNumber;

            String city = address.getPostalCode() == null ? "" : address.getPostalCode();
            String cityName = address.getLocality();
            if (city.length() > 0 && !TextUtils.isEmpty(cityName)) {
                city += " ";
            }
            city += cityName == null ? "" : cityName;
            String suburb = address.getSubLocality();
            if (!TextUtils.isEmpty(suburb)) {
                city += ", " + suburb;
            }
            // The second line is added only when it has text, so an address with only a street
            // ends without a newline.
            if (city.length() > 0) {
                formattedAddress += "\n" + city;
            }
        }
        return formattedAddress;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_project_details;
    }

    @Override
    public final String getDialogTitle() {
        // Also caches the intent's title; populateDetails later overwrites it with the stored
        // name.
        title = getIntent().getStringExtra("title");
        return title;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        setTitle(getDialogTitle());
        setHomeAsUpEnabled(true);
        projectId = getIntent().getLongExtra("id", -1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The FAB's click listener gets this activity, which its menu actions call back into.
        fab.setOnClickListener(new ActionClickListener(9, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloaded each time, so changes made in EditProject show up
        populateDetails();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unsubscribing stops the export from delivering results to a stopped screen. Clearing the
        // field lets the next export store a fresh one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries the picked target document. The pending file is saved into it,
        // and the path is cleared so it is used only once.
        if (requestCode == 1) {
            FileSharing.saveToPickedDocument(this, data, pendingFilePath);
            pendingFilePath = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCleanupCompleted(boolean success) {
        // The indicator is hidden whatever the outcome; the screen closes only when cleanup
        // succeeded.
        findViewById(R.id.progressbar_indicator).setVisibility(View.GONE);
        if (success) {
            finish();
        }
    }

    public final void populateDetails() {
        // Opens its own readable database on each call; the outer finally closes it on every path,
        // including the early return.
        SQLiteDatabase database = new DatabaseHelper(this).getReadableDatabase();
        ViewGroup expansionLayout = (ViewGroup) findViewById(R.id.expansion_layout);
        // The custom rows are cleared first because this runs on every resume; without this, rows
        // would pile up.
        expansionLayout.removeAllViews();
        expansionLayout.setVisibility(View.GONE);
        SparseArray<Object> dbValues = new SparseArray<>();
        try {
            Cursor cursor = DatabaseHelper.queryProjectInfo(database, projectId);
            try {
                // Without a project row the method returns here, and the finally blocks still
                // close the cursor and the database.
                if (cursor.getCount() == 0) {
                    return;
                }
                title = cursor.getString(0);
                setTitle(title);
                ((TextView) findViewById(R.id.name_layout).findViewById(R.id.value)).setText(title);
                ImageView photoView = (ImageView) findViewById(R.id.photo_holder);
                // Column 1 holds the photo path. The tag keeps the path only if the file decoded,
                // so a double tap never opens a file that failed to load.
                Bitmap photo = cursor.isNull(1) ? null : BitmapFactory.decodeFile(cursor.getString(1));
                photoView.setTag(photo != null ? cursor.getString(1) : null);
                photoView.setImageBitmap(photo);
                photoView.setVisibility(photo != null ? View.VISIBLE : View.GONE);
            } finally {
                cursor.close();
            }

            // The value is taken from column 2 (text) first, then the address id, then the id of
            // the option value that the participants belong to.
            cursor = DatabaseHelper.queryOptionValues(database, projectId);
            try {
                while (cursor.moveToNext()) {
                    Object value = !cursor.isNull(2) ? cursor.getString(2)
                            : !cursor.isNull(1) ? (Object) cursor.getInt(1) : (Object) cursor.getInt(3);
                    // The values are keyed by option id. A value is a String when it comes from
                    // the text column and an Integer otherwise, and the casts below rely on this.
                    dbValues.put(cursor.getInt(0), value);
                }
            } finally {
                cursor.close();
            }

            cursor = DatabaseHelper.queryEnabledOptions(database);
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    // Column 2 holds the enum ordinal as text, so reordering AttributeType changes
                    // the meaning of stored data; an out-of-range value throws.
                    AttributeType type = AttributeType.values()[Integer.parseInt(cursor.getString(2))];
                    // The row is found by resource name: an option named "address" maps to the
                    // view with id address_layout, and no match gives 0, so findViewById returns
                    // null.
                    View view = findViewById(getResources().getIdentifier(name + "_layout", "id", getPackageName()));
                    if (view == null) {
                        // An option without a layout view gets an inflated row, and the group
                        // becomes visible once any such row has a value.
                        if (addCustomOption(id, name, type, dbValues, expansionLayout)) {
                            expansionLayout.setVisibility(View.VISIBLE);
                        }
                        continue;
                    }
                    // The row is hidden first and made visible at the end only if a value gets
                    // shown; each continue leaves it hidden.
                    view.setVisibility(View.GONE);
                    if (dbValues.indexOfKey(id) < 0) {
                        continue;
                    }
                    TextView valueView = (TextView) view.findViewById(R.id.value);
                    switch (type) {
                        case Address:
                            // The stored value must be the address id from the Integer column; the
                            // formatted text is also kept for the map link.
                            address = formatAddress(DatabaseHelper.queryAddress(database, this, (Integer) dbValues.get(id)));
                            valueView.setText(address);
                            break;
                        case Participants:
                            participants = DatabaseHelper.queryParticipants((Integer) dbValues.get(id), this, database);
                            // Only the count is shown, and the list itself is kept for the
                            // participants screen.
                            valueView.setText(Integer.toString(participants.size()));
                            break;
                        case Category:
                            // The names come from the project's enabled categories; the stored
                            // value only decides that the row is shown.
                            List<Integer> categoryIds = DatabaseHelper.getEnabledCategoryIds(database, projectId);
                            ArrayList<String> names = DatabaseHelper.getCategoryNames(database, this, categoryIds.toArray(new Integer[0]));
                            valueView.setText(TextUtils.join(", ", names));
                            break;
                        case Money:
                            // An empty amount skips the row and leaves it hidden.
                            if (TextUtils.isEmpty((String) dbValues.get(id))) {
                                continue;
                            }
                            // The value is parsed with a dot as the decimal mark and formatted for
                            // the app locale. For example, "12.5" under Locale.GERMANY shows as
                            // "12,50 €".
                            valueView.setText(NumberFormat.getCurrencyInstance(LocaleUtils.getLocale(this))
                                    .format(Double.parseDouble((String) dbValues.get(id))));
                            break;
                        default:
                            // Any other type expects the stored value to be a String.
                            valueView.setText((String) dbValues.get(id));
                    }
                    view.setVisibility(View.VISIBLE);
                }
            } finally {
                cursor.close();
            }
        } finally {
            database.close();
        }
    }

    /**
     * Adds a row for an option without a view of its own. It shows only text values; returns
     * whether it is visible.
     */
    public final boolean addCustomOption(int id, String name, AttributeType type, SparseArray<Object> dbValues, ViewGroup expansionLayout) {
        // The parent is passed so the layout params fit the group, but attachToRoot is false
        // because the row is added explicitly on the next line.
        View option = LayoutInflater.from(this).inflate(R.layout.layout_custom_option, expansionLayout, false);
        ((TextView) option.findViewById(R.id.title)).setText(name);
        expansionLayout.addView(option);
        // Only String options with a stored value show their text. Other rows stay in the layout
        // but are hidden, so the return tells the caller whether to reveal the group.
        if (dbValues.indexOfKey(id) >= 0 && type == AttributeType.String) {
            ((TextView) option.findViewById(R.id.value)).setText((String) dbValues.get(id));
            return true;
        }
        option.setVisibility(View.GONE);
        return false;
    }

    public void onEditClicked(View view) {
        Intent intent = new Intent(this, EditProject.class);
        intent.putExtra("edit", true);
        intent.putExtra("id", projectId);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void onNewReportClicked(View view) {
        Intent intent = new Intent(this, EditReport.class);
        intent.putExtra("project_id", projectId);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void onReportsArchiveClicked(View view) {
        Intent intent = new Intent(this, ReportsArchive.class);
        intent.putExtra("id", projectId);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void onExportClicked(View view) {
        // Skipped while the activity is finishing, so no dialog is added to a closing screen.
        if (!isFinishing()) {
            ExportDialogHelper.showExportDialog(getSupportFragmentManager(), new ResultHandler(9, this));
        }
    }

    public void onDeleteClicked(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_entry);
        builder.setPositiveButton(R.string.yes, new DialogClickListener(2, this));
        builder.setNegativeButton(R.string.no, new DialogDismissListener(0));
        builder.create().show();
    }

    public void onPhotoClicked(View view) {
        // elapsedRealtime is monotonic, so changing the wall clock cannot make two taps look close
        // together.
        long clickTime = SystemClock.elapsedRealtime();
        // A double tap opens the photo full screen
        if (lastPhotoClickTime > 0 && clickTime - lastPhotoClickTime < 500 && !TextUtils.isEmpty((String) view.getTag())) {
            Intent intent = new Intent(this, FullscreenImageViewer.class);
            intent.putExtra("imagePath", (String) view.getTag());
            startActivity(intent);
            // Taps at 1000 and 1300 ms are 300 ms apart, under 500, so the viewer opens. Resetting
            // to 0 means a third tap starts a new pair instead of opening the viewer again.
            lastPhotoClickTime = 0;
        } else {
            lastPhotoClickTime = clickTime;
        }
    }

    public void onParticipantsClicked(View view) {
        Intent intent = new Intent(this, ParticipantsScreen.class);
        // An empty list is sent when participants were never loaded, so the extra is never null.
        intent.putParcelableArrayListExtra("participants", participants != null ? participants : new ArrayList());
        intent.putExtra("edit", false);
        startActivity(intent);
    }

    public void onMapIconClicked(View view) {
        if (!TextUtils.isEmpty(address)) {
            try {
                // Newlines become spaces and the text is URI-encoded into a geo query with 0,0
                // coordinates, so a maps app searches for the address. When no app handles it, the
                // exception is only logged.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address.replace("\n", " ")))));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Exports the given projects (format 1 PDF, otherwise text) into a zip, showing the progress
     * with ten units per project after a head start of two.
     */
    public final void startExportWithProgress(List projectIds, int format) {
        progressBar.setVisibility(View.VISIBLE);
        ((View) progressBar.getParent()).setVisibility(View.VISIBLE);
        // For 3 projects the maximum is 3 × 10 + 2 = 32, and the bar starts at 2.
        progressBar.setMax(projectIds.size() * 10 + 2);
        progressBar.setProgress(2);
        ExportFragment progressDialog = ExportDialogHelper.showProgressDialog(this);
        progressDialog.setProgress(0, projectIds.size());
        // The export runs on the IO scheduler and reports back on the main thread. The
        // Subscription is kept so that onStop can cancel it.
        subscription = new ExportJob(this, 14).exportProjects(projectIds, format,
                        new ExportProgressListener(this, new AtomicInteger(), progressDialog, projectIds.size(), 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToolSubscriber(5, this, progressDialog));
    }
}
