/*
 * Binds a cursor of projects to list rows, showing the name from column 1 and the date from column
 * 2, and switches rows between normal, export and delete display. Export picks are kept as cursor
 * positions in exportList and turned into the project ids of column 0 only when
 * getProjectsToExport is called. In normal mode one row is highlighted, chosen by selectedPos or,
 * when that is -1, by matching the name against selectedStringSecondTab. Each setter stores its
 * value and calls notifyDataSetChanged so bindView runs again for the visible rows.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.listener.DeleteModeListener;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class ProjectsArrayAdapter extends CursorAdapter {

    private boolean exportMode = false;
    private boolean deleteMode = false;
    private LayoutInflater inflater;
    private DeleteModeListener listener;
    /**
     * Cursor positions of rows picked for export, in click order; ids are looked up from the
     * cursor only when exporting.
     */
    private List<Integer> exportList;

    private int selectedPos = -1;
	private String selectedStringSecondTab = "";

    public ProjectsArrayAdapter(Context context, DeleteModeListener listener, Cursor c) {
        super(context, c, 0);
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        exportList = new ArrayList<Integer>();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView projectName = (TextView) view.findViewById(R.id.name);
        projectName.setText(cursor.getString(1));

        TextView projectDate = (TextView) view.findViewById(R.id.date);
        projectDate.setText(cursor.getString(2));
        
        // In export mode the background is not touched; only the check mark shows whether this
        // row's position is in exportList.
        if(exportMode) {
        	if(exportList.contains(cursor.getPosition())) {
        		view.findViewById(R.id.item_inexport_checkbox).setVisibility(View.VISIBLE);
        	} else {
        		view.findViewById(R.id.item_inexport_checkbox).setVisibility(View.INVISIBLE);
        	}
        } else {
        	boolean selected = false;
			// A set position wins over the name: with selectedPos 3 only row 3 is highlighted,
			// even if another row's name equals selectedStringSecondTab.
			if (selectedPos != -1) {
				if (selectedPos != -1
						&& selectedPos == cursor.getPosition()) {
					view.setBackgroundColor(ContextCompat
							.getColor(context,
									R.color.rapport_list_selected_item));
					
				} else {
					view.setBackgroundColor(ContextCompat.getColor(context,
							R.color.white));
				}
			} else {
				if (!TextUtils.isEmpty(selectedStringSecondTab)
						&& selectedStringSecondTab.equals(cursor
								.getString(1))
						&& !selected) {
					view.setBackgroundColor(ContextCompat
							.getColor(context,
									R.color.rapport_list_selected_item));
				} else {
					view.setBackgroundColor(ContextCompat.getColor(context,
							R.color.white));
				}
			}

            view.findViewById(R.id.item_inexport_checkbox).setVisibility(View.INVISIBLE);
        }
        
        View deleteBt = view.findViewById(R.id.delete_bt);
        // The tag carries the cursor position so the button's click handler can tell which row was
        // tapped.
        deleteBt.setTag(cursor.getPosition());
        if(deleteMode) {
        	deleteBt.setVisibility(View.VISIBLE);
        } else {
        	deleteBt.setVisibility(View.GONE);
        }
    }

    public void removeItem(Long id, boolean alphabetically) {
        DbHelper dbHelper = new DbHelper(mContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        DbHelper.deleteProject(db, id);
        // The list is reloaded sorted by name when alphabetically is true, otherwise by date.
        Cursor cursor = alphabetically ? DbHelper.getProjectsByName(db) : DbHelper.getProjectsByDate(db);
        // getCount fills the cursor while the database is still open.
        cursor.getCount();
        // changeCursor closes the previous cursor, whose rows may still include the deleted
        // project.
        super.changeCursor(cursor);
        db.close();
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.construction_documents_projects_list_item, parent, false);
        return view;
    }

    public void setExportMode(boolean export){
    	exportMode = export;
    	// Picks are cleared only when entering export mode; on leaving it they are kept, but
    	// bindView ignores them.
    	if(export) {
    		exportList.clear();
    	}
    	notifyDataSetChanged();
    }

    public void enableDeleteMode(){
    	deleteMode = true;
    	notifyDataSetChanged();
    	listener.onDeleteModeEnabled();
    }

    public void disableDeleteMode(){
    	deleteMode = false;
    	notifyDataSetChanged();
    }

    public int exportItemClicked(int position) {
    	if(exportList.contains(position)) {
    		// The Integer cast makes remove match by value, not by index; with picks [2, 5],
    		// clicking 5 leaves [2] and returns 1.
    		exportList.remove((Integer)position);
    	} else {
    		exportList.add(position);
    	}
    	notifyDataSetChanged();
    	return exportList.size();
    }

    public List<Long> getProjectsToExport() {
    	List<Long> resList = new ArrayList<Long>();
    	for(Integer itemPos : exportList) {
    		// getItem moves the cursor to the stored position and returns it, and column 0 holds
    		// the project id.
    		resList.add(((Cursor)getItem(itemPos)).getLong(0));
    	}
    	return resList;
    }

    public boolean isInDeletoMode() {
    	return deleteMode;
    }

	public int selectedNormalPosition(int position) {
		selectedPos = position;
		notifyDataSetChanged();
		return selectedPos;
	}
	
	public String selectedNormalTextSecondTab(String position) {
		selectedStringSecondTab = position;
		notifyDataSetChanged();
		return selectedStringSecondTab;
	}
}
