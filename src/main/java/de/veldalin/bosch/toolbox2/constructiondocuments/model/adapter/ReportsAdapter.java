/*
 * Lists the reports of one project, each item being a report id from which getView reads the first
 * category name and a start and end time straight from the database. Export mode lets clicks
 * toggle positions in exportList and enable an export button, and delete mode, entered by a long
 * press, shows a delete button on each row. After items are set, the first row drawn measures its
 * own height and reports height times item count to a ChangeListSizeCallback so the container can
 * size the list. In normal mode a click opens the report either as a fragment inside the tablet
 * activity or as a separate ReportDetails activity.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.listener.DeleteModeListener;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment.ReportDetailsFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment.ReportsArchiveFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;
import de.veldalin.bosch.toolbox2.constructiondocuments.view.AudioFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.view.MeasuringPhotoFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.view.PhotoFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.view.VideoFragment;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.util.ApiHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReportsAdapter<T> extends ArrayAdapter<T> {
    private static final String LOG_TAG = ReportsAdapter.class.getSimpleName();

    private DeleteModeListener listener;
    private boolean deleteMode = false;
    private boolean exportMode = false;
    /**
     * True while a height report is still owed; set by the constructors when items exist and by
     * setItems, and cleared by the first getView that registers the layout listener.
     */
    private boolean needChangeViewSise = false;
    private Context mContext;

    private List<Integer> exportList;

    public interface ChangeListSizeCallback {

    	void onHeightCalculated(int size);
    }

    private ChangeListSizeCallback callback;
    /**
     * ownerActivity, fragCaller, projectName and projectId are set only by the tablet constructor
     * and are read only on the tablet branch of the click listener.
     */
    private ConstructionDocumentsTablet ownerActivity;
    
    private ReportsArchiveFragment fragCaller;
    private String projectName = "";
    private long projectId = -1;
	
    /**
     * The context must implement {@link ChangeListSizeCallback}.
     */
    public ReportsAdapter(Context context, DeleteModeListener listener, T[] items) {
        // The array is copied into an ArrayList because a list from Arrays.asList has a fixed
        // size, and the adapter's add, remove and clear would fail on it.
        super(context, R.layout.layout_report_item, new ArrayList<T>(Arrays.asList(items)));
        this.listener = listener;

        exportList = new ArrayList<Integer>();

        if (items != null && items.length != 0) {
            needChangeViewSise = true;
        }
        // The context itself is used as the height callback, so a context that doesn't implement
        // ChangeListSizeCallback makes this cast throw ClassCastException.
        this.callback = (ChangeListSizeCallback) context;
        this.mContext = context;
    }

    public ReportsAdapter(Context context , ChangeListSizeCallback m_callback, DeleteModeListener listener, T[] items) {
        super(context, R.layout.layout_report_item, new ArrayList<T>(Arrays.asList(items)));
        this.listener = listener;

        exportList = new ArrayList<Integer>();

        if (items != null && items.length != 0) {
            needChangeViewSise = true;
        }
        this.callback = m_callback;
        this.mContext = context;
    }

    /**
     * For TABLET
     * @param context
     * @param m_callback
     * @param listener
     * @param items
     * @param fragCaller
     * @param projectName
     * @param projectId
     */
    public ReportsAdapter(ConstructionDocumentsTablet context, ChangeListSizeCallback m_callback, DeleteModeListener listener, T[] items,ReportsArchiveFragment fragCaller, String projectName, long projectId) {
        super(context, R.layout.layout_report_item, new ArrayList<T>(Arrays.asList(items)));
        this.listener = listener;

        exportList = new ArrayList<Integer>();

        if (items != null && items.length != 0) {
            needChangeViewSise = true;
        }
        this.callback = m_callback;
        this.ownerActivity = context;
        this.fragCaller = fragCaller;
        this.projectName = projectName;
        this.projectId = projectId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_report_item, parent, false);
        }

        DbHelper dbHelper = new DbHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Loads the category ids linked to this report and turns them into names; only the first
        // name is shown, or the no-category text when none exist.
        List<String> mCategories = DbHelper.getReportCategoryNames(db, getContext(), DbHelper.loadReportCategories(
                db, (Long) super.getItem(position)).toArray(new Integer[0]));
        String category = !mCategories.isEmpty() ? mCategories.get(0) : getContext().getString(
                R.string.no_category_selected);
        TextView categoryView = (TextView) convertView.findViewById(R.id.category);
        categoryView.setText(category);

        Cursor layerData = DbHelper.loadReportValues(db, (Long) super.getItem(position));
        if (layerData.moveToFirst()) {
            // skip rows that have neither a start nor an end time
            while (layerData.isNull(2) && layerData.isNull(3)
                    && layerData.moveToNext()) {
            }

            long startTime = -1;
            long endTime = -1;
            String sStartTime ="";
            String sEndTime ="";
            TextView timeView = (TextView) convertView.findViewById(R.id.time);
            // After the skip loop the cursor is past the end only when every row had both times
            // null, and then the time view is hidden.
            if (!layerData.isAfterLast()) {
                SimpleDateFormat sdf;
                Locale l = (LocaleDelegate.getPreferenceLocale(getContext())!=null)?LocaleDelegate.getPreferenceLocale(getContext()):Locale.getDefault();
                if (DateFormat.is24HourFormat(getContext())) {
                    sdf = new SimpleDateFormat("HH:mm", l);
                } else {
                    sdf = new SimpleDateFormat("h:mm a", l);
                }
                // Times are formatted in GMT, so a stored 30600000 ms prints as 08:30 in 24-hour
                // format, or as 8:30 am in 12-hour format in an English locale after toLowerCase.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                startTime = layerData.isNull(2) ? -1 : layerData
                        .getLong(2);
                endTime = layerData.isNull(3) ? -1 : layerData
                        .getLong(3);
                // A null time became -1 above and leaves its side empty, so a row with only a
                // start time shows "08:30 - ".
                if(startTime>=0){
                    sStartTime=sdf.format(new Date(startTime)).toLowerCase();
                }
                if(endTime>=0){
                	sEndTime=sdf.format(new Date(endTime)).toLowerCase();
                }
                timeView.setText(sStartTime + " - " + sEndTime);
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.INVISIBLE);
            }
        } else {
            convertView.findViewById(R.id.time).setVisibility(View.INVISIBLE);
        }

        // The cursor and the database are opened anew for each row and closed here before the row
        // is returned.
        layerData.close();
        db.close();

        View deleteBt = convertView.findViewById(R.id.delete_bt);
        // The tag holds the adapter position so a delete handler can find which report the button
        // belongs to.
        deleteBt.setTag(position);
        if (deleteMode) {
            deleteBt.setVisibility(View.VISIBLE);
        } else {
            deleteBt.setVisibility(View.GONE);
        }

        if (exportMode) {
            if (exportList.contains(position)) {
                convertView.findViewById(R.id.item_inexport_checkbox).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.item_inexport_checkbox).setVisibility(View.INVISIBLE);
            }
        } else {
            convertView.findViewById(R.id.item_inexport_checkbox).setVisibility(View.INVISIBLE);
        }

        // Only the first row drawn after the flag is set registers the listener, and the total
        // assumes every row has this row's height.
        if (needChangeViewSise) {
            needChangeViewSise = false;

            final View finalConvertView = convertView;
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.v(LOG_TAG, "list item H = " + finalConvertView.getHeight() * getItemsCount() + getItemsCount());
                    // With a row height of 120 px and 4 items the callback receives 480.
                    callback.onHeightCalculated(finalConvertView.getHeight() * getItemsCount());

                    // The listener removes itself after the first layout pass so the height is
                    // reported once; the ApiHelper flag picks the newer or the older removal
                    // method.
                    if (ApiHelper.HAS_REMOVE_ON_GL_LISTENER) {
                        finalConvertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        finalConvertView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                }
            });
        }
        return convertView;
    }

    public int getItemsCount() {
        return super.getCount();
    }

    public void enableDeleteMode() {
        deleteMode = true;
        notifyDataSetChanged();
        listener.onDeleteModeEnabled();
    }

    public void disableDeleteMode() {
        deleteMode = false;
        notifyDataSetChanged();
    }

    public void setExportMode(boolean export) {
        exportMode = export;
        if (export) {
            exportList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles a position in exportList and returns how many stay picked; the Integer cast makes
     * remove work by value, not by index.
     */
    private int exportItemClicked(int position) {
        if (exportList.contains(position)) {
            exportList.remove((Integer) position);
        } else {
            exportList.add(position);
        }
        notifyDataSetChanged();
        return exportList.size();
    }

    // Replaces all items and requests a new height calculation
    public void setItems(Object[] project) {
        super.clear();
        if (project != null) {
            for (Object p : project) {
                super.add((T) p);
            }
        }
        // The next getView registers a new height listener, so a list grown from 2 to 5 items
        // reports the new total.
        needChangeViewSise = true;
    }

	public void removeItem(Long item) {
		// Removes by equality, so item must equal the id that was added; then the report row is
		// deleted from the database.
		super.remove((T) item);	

		DbHelper dbHelper = new DbHelper(getContext());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		DbHelper.deleteReport(db, item);
		db.close();
		notifyDataSetChanged();
	}

	public List<T> getReportsToExport() {
		List<T> resList = new ArrayList<T>();
		for(Integer itemPos : exportList) {
			// Positions at or beyond the current count are skipped, since items may have been
			// removed after they were picked.
			if(itemPos < getCount()) {
				resList.add(getItem(itemPos));
			}
		}
		return resList;
	}

    public AdapterView.OnItemClickListener getListener(final String projectTitle, final View exportButton) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (exportMode) {
                    // The export button stays enabled while at least one report is picked and is
                    // disabled once the last pick is undone.
                    if (exportItemClicked(position) > 0) {
                        exportButton.setEnabled(true);
                    } else {
                        exportButton.setEnabled(false);
                    }
                } else if (!deleteMode) {
                	// The isTablet resource decides between showing details as a fragment in the
                	// tablet activity and starting a separate activity.
                	if (getContext().getResources().getBoolean(R.bool.isTablet)) {
                		ReportDetailsFragment fragment = new ReportDetailsFragment();
                 		Bundle bundle = new Bundle();
         				bundle.putLong("project_id", (Long)getItem(position));
                         bundle.putString("title", projectTitle);
                         bundle.putBoolean("backNavigation", true);
                         bundle.putLong("project_id_parent", projectId);
                         bundle.putString("title_parent", projectName);
                         
         				fragment.setArguments(bundle);
         				// The tag joins the report id and title, so id 12 with title Site gives
         				// REPORT_DETAILS_FRAGMENT12Site.
         				fragment.setFragmentTag("REPORT_DETAILS_FRAGMENT"+(Long)getItem(position)+projectTitle);

         				FragmentTransaction ft = ownerActivity.getSupportFragmentManager().beginTransaction();
         				// Every photo, measuring-photo, video and audio fragment held by the
         				// activity's fragment manager is removed in one transaction before the
         				// details fragment is shown.
         				for (int i = 0; i < ownerActivity.getSupportFragmentManager().getFragments().size(); i++) {
         					Fragment frag = (Fragment) ownerActivity.getSupportFragmentManager().getFragments().get(i) ;
         					if(frag instanceof PhotoFragment ||
         							frag instanceof MeasuringPhotoFragment ||
         							frag instanceof VideoFragment ||
         							frag instanceof AudioFragment) {
         						ft.remove(frag);
         					}
         				}
         				ft.commit();
         				
         				ownerActivity.createOrShowFragment(fragment);
                		// After the details are shown, the ReportsArchiveFragment passed to the
                		// tablet constructor is asked to remove itself.
                		fragCaller.removeFragment();
                	
                	} else {
                		Intent i = new Intent(getContext(), ReportDetails.class);
                        i.putExtra("id", (Long)getItem(position));
                        i.putExtra("title", projectTitle);
                        getContext().startActivity(i);
                	}
                }
            }
        };
    }

    public AdapterView.OnItemLongClickListener getLongClickListener() {
        return new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the list does not also deliver a
                // normal click for it.
                enableDeleteMode();
                return true;
            }
        };
    }
}
