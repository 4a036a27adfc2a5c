/*
 * Shows the projects from the SQLite Project table in a ListView for the
 * ConstructionDocumentsTablet activity. An argument chooses between name order and the order of
 * DatabaseHelper.queryAllProjects. The activity owns the shared database handle and caches one
 * adapter per ordering in firstListAdapter and secondListAdapter, so recreated views reuse them.
 * Calling reloadAdapter(true) closes the cached cursor before running a new query and storing a
 * fresh adapter. Item clicks and long clicks are delivered to the activity.
 */
package app.documents;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.data.DatabaseHelper;
import app.listener.ProjectListAdapter;
import locale.LocaleUtils;

public class ConstructionDocumentsTabletFragment extends Fragment {
    public ConstructionDocumentsTablet activity;
    public ListView projectsList;
    public boolean alphabetical;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only this activity type is accepted, since the fragment reads its database and adapter
        // fields and registers it as the list listener.
        if (context instanceof ConstructionDocumentsTablet) {
            activity = (ConstructionDocumentsTablet) context;
        } else {
            throw new ClassCastException("Activity should be 'ConstructionDocumentsTablet' instance");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.construction_documents_fragment_main, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // Defaults to name order unless the arguments explicitly carry false under
        // EXTRA_IS_ALPHABETICAL.
        alphabetical = args == null || args.getBoolean("EXTRA_IS_ALPHABETICAL", true);

        projectsList = view.findViewById(R.id.projects_list);

        projectsList.setOnItemClickListener(activity);
        projectsList.setOnItemLongClickListener(activity);

        // Reuses a cached adapter if the activity already has one for this ordering.
        reloadAdapter(false);
    }

    public final void reloadAdapter(boolean clear) {
        // projectsList is set in onViewCreated; calls made before that are ignored.
        if (projectsList != null) {
            ProjectListAdapter adapter;
            if (alphabetical) {
                ConstructionDocumentsTablet activity = this.activity;
                if (!clear && activity.firstListAdapter != null) {
                    adapter = activity.firstListAdapter;
                } else {
                    SQLiteDatabase db = activity.database;
                    // The database is opened once and kept on the activity for every later reload
                    // of either list.
                    if (db == null) {
                        DatabaseHelper dbHelper = new DatabaseHelper(activity);
                        db = dbHelper.getReadableDatabase();
                        activity.database = db;
                    }
                    // The old cursor is closed before the new query, so until the new adapter is
                    // stored the cached adapter holds a closed cursor.
                    if (activity.firstListAdapter != null && activity.firstListAdapter.getCursor() != null) {
                        activity.firstListAdapter.getCursor().close();
                    }
                    Cursor resultSet = db.rawQuery("SELECT _id, name, date FROM Project ORDER BY name ASC", null);
                    // On an empty table moveToFirst returns false and the adapter receives a
                    // cursor with no rows.
                    resultSet.moveToFirst();
                    adapter = new ProjectListAdapter(activity, activity, resultSet);
                    activity.firstListAdapter = adapter;
                }
            } else {
                ConstructionDocumentsTablet activity = this.activity;
                if (!clear && activity.secondListAdapter != null) {
                    adapter = activity.secondListAdapter;
                } else {
                    SQLiteDatabase database = activity.database;
                    if (database == null) {
                        DatabaseHelper helper = new DatabaseHelper(activity);
                        database = helper.getReadableDatabase();
                        activity.database = database;
                    }
                    if (activity.secondListAdapter != null && activity.secondListAdapter.getCursor() != null) {
                        activity.secondListAdapter.getCursor().close();
                    }
                    // Unlike the name-ordered branch, this cursor is not moved to its first row
                    // here.
                    Cursor resultSet = DatabaseHelper.queryAllProjects(database);
                    adapter = new ProjectListAdapter(activity, activity, resultSet);
                    activity.secondListAdapter = adapter;
                }
            }
            projectsList.setAdapter(adapter);
        }
    }

    /**
     * Reads text shaped as day.month.year - hour.minute into epoch milliseconds, using the saved
     * locale or else the device default. A parse failure is logged and returns 0, and the fragment
     * must be attached for requireContext.
     */
    public final long parseDate(String value) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy - HH.mm",
                LocaleUtils.getSavedLocale(requireContext()) != null ? LocaleUtils.getSavedLocale(requireContext()) : Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(value);
        } catch (ParseException e) {
            Timber.e(e, "Exception during date String parsing: ");
        }
        if (date != null) {
            return date.getTime();
        }
        return 0L;
    }
}
