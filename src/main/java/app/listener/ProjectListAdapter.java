/*
 * Binds project rows from a cursor holding id, name and date in columns 0 to 2, and tracks
 * selection in two separate ways. In export mode a checkbox shows whether the row's project id is
 * in selectedIds, which toggleSelection edits by position. Otherwise the row is highlighted by
 * selectedPosition, or by selectedName when no position is set. reloadProjects swaps in a fresh
 * cursor from the database and redraws.
 */
package app.listener;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import app.data.DatabaseHelper;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.HashSet;

import layout.LayoutHeightListener;

/**
 * Adapter objects that can be used to populate project entries displayed in the UI.
 */
public final class ProjectListAdapter extends CursorAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Holds project ids as Long, matching the long values boxed in toggleSelection and bindView.
     */
    public final HashSet selectedIds;
    public final LayoutHeightListener dao;

    public boolean exportMode = false;
    public boolean deleteMode = false;
    /**
     * -1 means no position is set, which hands highlighting over to selectedName.
     */
    public int selectedPosition = -1;
    public String selectedName = "";

    public ProjectListAdapter(final Context context, final LayoutHeightListener dao, final Cursor cursor) {
        super(context, cursor);
        this.inflater = LayoutInflater.from(context);
        this.dao = dao;
        this.context = context;
        this.selectedIds = new HashSet();
    }

    /**
     * getItemId moves the cursor to the position to read its id; the return value is the new
     * selection count, e.g. 0 after unchecking the only checked project.
     */
    public int toggleSelection(final int position) {
        long id = getItemId(position);
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
        notifyDataSetChanged();
        return selectedIds.size();
    }

    /**
     * Returns a new list of the ids in HashSet iteration order, which is unspecified.
     */
    public ArrayList getSelectedIds() {
        final ArrayList array = new ArrayList();
        array.addAll(selectedIds);
        return array;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return inflater.inflate(R.layout.construction_documents_projects_list_item, parent, false);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final TextView nameTextView;
        final TextView dateTextView;
        nameTextView = view.findViewById(R.id.name);
        dateTextView = view.findViewById(R.id.date);
        nameTextView.setText(cursor.getString(1));
        dateTextView.setText(cursor.getString(2));
        final long projectId = cursor.getLong(0);

        final CheckBox selectionBox = view.findViewById(R.id.item_inexport_checkbox);
        if (exportMode) {
            selectionBox.setVisibility(View.VISIBLE);
            boolean isChecked = selectedIds.contains(projectId);
            selectionBox.setChecked(isChecked);
        } else {
            // A set position takes priority over the name, and an empty name highlights nothing.
            if (selectedPosition != -1) {
                if (selectedPosition == cursor.getPosition()) {
                    view.setBackgroundColor(context.getColor(R.color.rapport_list_selected_item));
                } else {
                    view.setBackgroundColor(context.getColor(R.color.white));
                }
            } else {
                String name = cursor.getString(1);
                if (!TextUtils.isEmpty(selectedName) && selectedName.equals(name)) {
                    view.setBackgroundColor(context.getColor(R.color.rapport_list_selected_item));
                } else {
                    view.setBackgroundColor(context.getColor(R.color.white));
                }
            }
            // INVISIBLE rather than GONE, so the checkbox keeps its space in the row.
            selectionBox.setVisibility(View.INVISIBLE);
        }

        final View deleteView = view.findViewById(R.id.delete_bt);
        // The cursor position is stored as the delete button's tag and refreshed on every bind,
        // since rows are recycled.
        deleteView.setTag(cursor.getPosition());
        if (deleteMode) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Entering export mode clears earlier selections; leaving it keeps them.
     */
    public void setExportMode(final boolean mode) {
        this.exportMode = mode;
        if (mode) selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * With refresh, all projects are read sorted by name through a raw query; otherwise
     * DatabaseHelper.queryAllProjects supplies the cursor; changeCursor closes the previous one.
     */
    public void reloadProjects(final boolean refresh) {
        {
            // The database stays open while the adapter's cursor reads from it.
            final SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
            final Cursor cursor;
            if (refresh) {
                String query = "SELECT _id, name, date FROM Project ORDER BY name ASC";
                cursor = database.rawQuery(query, null);
                cursor.moveToFirst();
            } else {
                cursor = DatabaseHelper.queryAllProjects(database);
            }
            changeCursor(cursor);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(final int position) {
        final Cursor cursor = (Cursor) getItem(position);
        return cursor.getLong(0);
    }
}
