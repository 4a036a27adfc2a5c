/*
 * Lists projects from the SQLite Project table in a ListView, either ordered by name or in the
 * order DatabaseHelper.queryAllProjects returns, depending on an argument. The host
 * ConstructionDocuments activity holds the shared database handle and one cached adapter per
 * ordering (primaryPage, secondPage). A recreated view therefore reuses the existing adapter and
 * cursor instead of querying again. reloadAdapter(true) re-queries, replaces the cached adapter
 * and closes the old cursor, and row clicks go straight to the activity.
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
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.data.DatabaseHelper;
import app.listener.ProjectListAdapter;
import locale.LocaleUtils;

public class ConstructionDocumentsFragment extends Fragment {
    public ConstructionDocuments activity;
    public ListView projectsList;
    public boolean alphabetical;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails here, because reloadAdapter reads the activity's database and
        // adapter fields and the list uses the activity as its click listeners.
        if (context instanceof ConstructionDocuments) {
            activity = (ConstructionDocuments) context;
        } else {
            throw new ClassCastException("Activity should be 'ConstructionDocuments' instance");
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
        // Missing arguments or a missing key both select the name-ordered list; only an explicit
        // false selects the queryAllProjects list.
        alphabetical = args == null || args.getBoolean("EXTRA_IS_ALPHABETICAL", true);

        projectsList = view.findViewById(R.id.projects_list);

        projectsList.setOnItemClickListener(activity);
        projectsList.setOnItemLongClickListener(activity);

        reloadAdapter(false);
    }

    public final void reloadAdapter(boolean clear) {
        // Before onViewCreated the list is null, so an early call is ignored rather than failing.
        if (projectsList != null) {
            ProjectListAdapter adapter;
            if (alphabetical) {
                ConstructionDocuments activity = this.activity;
                // With clear false and a cached adapter present, no query runs and the existing
                // cursor is shown again.
                if (!clear && activity.primaryPage != null) {
                    adapter = activity.primaryPage;
                } else {
                    SQLiteDatabase db = activity.database;
                    // The database is opened once, on first need, and stored on the activity, so
                    // both orderings and later reloads share one readable handle.
                    if (db == null) {
                        DatabaseHelper dbHelper = new DatabaseHelper(activity);
                        db = dbHelper.getReadableDatabase();
                        activity.database = db;
                    }
                    Cursor resultSet = db.rawQuery("SELECT _id, name, date FROM Project ORDER BY name ASC", null);
                    // moveToFirst returns false on an empty table; the adapter then gets a cursor
                    // with no rows.
                    resultSet.moveToFirst();
                    adapter = new ProjectListAdapter(activity, activity, resultSet);
                    // The replaced adapter's cursor is closed only after the new adapter exists,
                    // so the cache never points at a closed cursor.
                    closeCursorOf(activity.primaryPage);
                    activity.primaryPage = adapter;
                }
            } else {
                ConstructionDocuments activity = this.activity;
                if (!clear && activity.secondPage != null) {
                    adapter = activity.secondPage;
                } else {
                    SQLiteDatabase database = activity.database;
                    if (database == null) {
                        DatabaseHelper helper = new DatabaseHelper(activity);
                        database = helper.getReadableDatabase();
                        activity.database = database;
                    }
                    Cursor resultSet = DatabaseHelper.queryAllProjects(database);
                    adapter = new ProjectListAdapter(activity, activity, resultSet);
                    closeCursorOf(activity.secondPage);
                    activity.secondPage = adapter;
                }
            }
            projectsList.setAdapter(adapter);
        }
    }

    /**
     * Does nothing when the adapter or its cursor is null, which covers the first load.
     */
    private static void closeCursorOf(ProjectListAdapter oldAdapter) {
        if (oldAdapter != null && oldAdapter.getCursor() != null) {
            oldAdapter.getCursor().close();
        }
    }

    /**
     * Parses text shaped as day.month.year - hour.minute in the saved app locale, or the device
     * default when none is saved, and returns epoch milliseconds. Unparseable text is logged and
     * yields 0; requireContext throws if the fragment is detached.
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
