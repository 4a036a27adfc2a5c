/*
 * Shows one project's construction reports on a tablet as a month calendar grid and, below it, a
 * list of the reports for the selected day. The project id and title come from the fragment
 * arguments. Each time the month changes, reports are read from a readable SQLite database, which
 * is closed right after the query. Two flags, exportPressed and deleteMode, decide which mode the
 * screen is in, and setupMenuButtons rebuilds the toolbar items from them. Every mode change
 * therefore sets the flags first and then calls it. In export mode the user ticks reports and
 * picks PDF or TXT, and ConstructionDocumentsExporter writes them out; the adapters call back to
 * size the grid and the list.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.listener.DeleteModeListener;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter.CalendarAdapter;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter.ReportsAdapter;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.ConstructionDocumentsExporter;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.measuringcamera.view.AnimatedLinearLayout;
import de.veldalin.bosch.toolbox2.view.dialogs.CustomBottomSheetDialog;
import de.veldalin.bosch.toolbox2.view.dialogs.ItemsDialogFragment;

import java.util.Calendar;

/**
 * Reports archive fragment
 */
public class ReportsArchiveFragment extends CDDefaultTabletFragment implements DeleteModeListener, CalendarAdapter.ChangeGridSizeCallback, ReportsAdapter.ChangeListSizeCallback {

	/**
	 * Holds a CalendarAdapter, which the click handlers and updateCalendarView cast back; it is
	 * disabled and greyed out while export mode is active.
	 */
	private GridView calendarGrid;
	private ListView reportsList;
	private AnimatedLinearLayout editToolbarLayout;
	private AnimatedLinearLayout exportLayout;
	private TextView titleMonth;
	private Calendar calendar;
	/**
	 * Format chosen from the export dialog or export menu; it stays null until one of them sets
	 * it.
	 */
	private ConstructionDocuments.Export exportType;
	private String title;
	/**
	 * Project id from the "id" argument, or -1 when that argument is absent; it filters the month
	 * query and goes to new reports as "project_id".
	 */
	private long _id;
	/**
	 * Set when the reports adapter reports that delete mode started; cleared by the confirm button
	 * or onDoneClicked.
	 */
	private boolean deleteMode = false;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it.
	 */
	private AlertDialog deleteDialog;
	/**
	 * Root view stored in onViewCreated; initUI and all later findViewById lookups depend on it
	 * being set first.
	 */
	private View fragmentView;
	/**
	 * True while reports are being picked for export; setupMenuButtons checks it before
	 * deleteMode, so export mode takes precedence.
	 */
	private boolean exportPressed;
	private FloatingActionButton floatingActionButton;

	void setupMenuButtons() {
		if (exportPressed) {
			enableLeftMenuItem(R.drawable.vector_ic_cancel_white, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked again when the button is clicked: if export mode has already ended,
					// this button acts as back and removes the fragment.
					if (exportPressed) {
						((ReportsAdapter) reportsList.getAdapter()).setExportMode(false);
						exportPressed = false;
						enableFloatingButton();
						calendarGrid.setEnabled(true);
						calendarGrid.setBackgroundColor(ContextCompat.getColor(getOwner(), R.color.camera_white));
						// Rebuilt after clearing the flag so the plain back button replaces cancel
						// and confirm.
						setupMenuButtons();
					} else {
						removeFragment();
					}
				}
			});
			enableRightMenuItem(R.drawable.vector_ic_confirm_white, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendarGrid.setEnabled(true);
                    calendarGrid.setBackgroundColor(ContextCompat.getColor(getOwner(), R.color.camera_white));
                    // The format dialog opens only when at least one report is marked; with none
                    // marked, the code below just leaves export mode.
                    if (((ReportsAdapter) reportsList.getAdapter()).getReportsToExport().size() > 0) {
                        // Showing a dialog fragment on a finishing activity is skipped.
                        if (!getOwner().isFinishing())
                        {

                            ItemsDialogFragment.ClickCallback callback = new ItemsDialogFragment.ClickCallback() {
                                @Override
                                public void onClick(int index) {
                                    // Indices follow the item array given to newInstance below: 0
                                    // is PDF, 1 is TXT, and any other index exports nothing.
                                    switch (index) {
                                        case 0:
                                            exportType = ConstructionDocuments.Export.PDF;
                                            exportPressed = false;
                                            ((ReportsAdapter) reportsList.getAdapter()).setExportMode(false);
                                            // The exporter gets the activity and the
                                            // working_layout view from this fragment's layout,
                                            // then reads the marked reports from the adapter.
                                            ConstructionDocumentsExporter exporter = new ConstructionDocumentsExporter(getOwner(), fragmentView.findViewById(R.id.working_layout));
                                            exporter.exportReports((ReportsAdapter) reportsList.getAdapter(), exportType);
                                            break;
                                        case 1:
                                            exportType = ConstructionDocuments.Export.TXT;
                                            exportPressed = false;
                                            ((ReportsAdapter) reportsList.getAdapter()).setExportMode(false);
                                            ConstructionDocumentsExporter exporter2 = new ConstructionDocumentsExporter(getOwner(), fragmentView.findViewById(R.id.working_layout));
                                            exporter2.exportReports((ReportsAdapter) reportsList.getAdapter(), exportType);
                                            break;
                                        default:
                                            break;
                                    }
                                    setupMenuButtons();
                                }

                                @Override
                                public void onClose() {
                                    exportPressed = false;
                                    setupMenuButtons();       //back from sub-menu
                                }
                            };
                            // The two items fix the callback indices: export_as_pdf is index 0 and
                            // export_as_txt is index 1.
                            ItemsDialogFragment fragment = ItemsDialogFragment.newInstance(getOwner(), R.string.export_as, new int[]{R.string.export_as_pdf, R.string.export_as_txt}, callback);
                            // show() does not wait for a choice, so the reset below runs before
                            // either callback. The callbacks later keep exportPressed cleared and
                            // rebuild the menu.
                            fragment.show(getOwner().getSupportFragmentManager(), "export_as");
                        }
                    }
                    ((ReportsAdapter) reportsList.getAdapter()).setExportMode(false);
                    exportPressed = false;
                    // Same exit sequence as the cancel button and onBackPressed: show the button,
                    // re-enable the grid, restore its white background and rebuild the menu.
                    enableFloatingButton();
                    calendarGrid.setEnabled(true);
                    calendarGrid.setBackgroundColor(ContextCompat.getColor(getOwner(), R.color.camera_white));
                    setupMenuButtons();
                }
            });
		} else if (deleteMode) {
			// Confirm ends delete mode in both this fragment and the adapter, shows the floating
			// button again and rebuilds the menu.
			enableRightMenuItem(R.drawable.vector_ic_confirm_white, new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteMode = false;
					ReportsAdapter<Long> reportsAdapter = (ReportsAdapter<Long>) reportsList.getAdapter();
					reportsAdapter.disableDeleteMode();
					enableFloatingButton();
					setupMenuButtons();
				}
			});
			enableLeftMenuItem(R.drawable.vector_ic_back_blue, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back in delete mode removes the fragment directly, without turning delete
					// mode off first.
					removeFragment();
				}
			});
		} else {
			// Neither export nor delete mode is active: the right item gets no icon and no
			// listener, and only back is offered.
			enableRightMenuItem(0, null);
			enableLeftMenuItem(R.drawable.vector_ic_back_blue, new OnClickListener() {
				@Override
				public void onClick(View v) {
					removeFragment();
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.construction_documents_reports_archive_tablet, container, false);
	}

	/**
	 * Also caches the title in the field; onViewCreated calls this before initUI, so the
	 * ReportsAdapter and new reports receive a non-stale title.
	 */
	public String getActivityTitle() {
		title = getArguments().getString("title");
		return title;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Runs before initUI while both flags are still false, so it takes the plain branch, which
		// touches neither reportsList nor calendarGrid; those are still null here.
		setupMenuButtons();
		setupWindowName(getActivityTitle());
		// Read before initUI because initUI's month query needs the project id.
		_id = getArguments().getLong("id", -1);
		fragmentView = view;
		initUI();
	}

	@Override
	public void onFragmentVisible() {
		setupMenuButtons();
		setupWindowName(getActivityTitle());
	}

	@Override
	public boolean onBackPressed() {
		// In export mode, back only leaves export mode and returns false instead of delegating to
		// the superclass.
		if(exportPressed){
			((ReportsAdapter) reportsList.getAdapter()).setExportMode(false);
			exportPressed = false;
			enableFloatingButton();
			calendarGrid.setEnabled(true);
			calendarGrid.setBackgroundColor(ContextCompat.getColor(getOwner(), R.color.camera_white));
			setupMenuButtons();
			return false;
		} else {
			return super.onBackPressed();
		}
	}

	private void initUI() {
		exportPressed = false;
		floatingActionButtonSetup(fragmentView);
		// Starts at the current moment, using the locale from the app preferences rather than the
		// device default.
		calendar = Calendar.getInstance(LocaleDelegate.getPreferenceLocale(getOwner()));
		editToolbarLayout = (AnimatedLinearLayout) fragmentView.findViewById(R.id.edit_toolbar);

		LinearLayout parentCalendarLayout = (LinearLayout) fragmentView.findViewById(R.id.llCalendarBDReportsArchive);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Converts 150 dp to pixels for the calendar's side margins; at a density of 2.0 that
		// gives 300 px on the left and right.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams lpNavigation = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(px, 1, px, 1);
		lpNavigation.setMargins(px, 1, px, 1);
		parentCalendarLayout.setLayoutParams(lp);

		exportLayout = (AnimatedLinearLayout) fragmentView.findViewById(R.id.export_toolbar);
		// Shared by the export toolbar's abort and export buttons. Both hide the toolbar and turn
		// export mode off, but only export runs the exporter with exportType. Either way the
		// disabling overlay is hidden again.
		OnClickListener exportToolbarListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.export_toolbar_abort_button) {
					exportLayout.hide();
					((ReportsAdapter) reportsList.getAdapter()).setExportMode(false);
				} else if (v.getId() == R.id.export_toolbar_export_button) {
					exportLayout.hide();
					((ReportsAdapter) reportsList.getAdapter()).setExportMode(false);
					ConstructionDocumentsExporter exporter = new ConstructionDocumentsExporter(getOwner(), fragmentView.findViewById(R.id.working_layout));
					exporter.exportReports((ReportsAdapter) reportsList.getAdapter(), exportType);
				}
				fragmentView.findViewById(R.id.disabling_layout).setVisibility(View.GONE);
			}
		};
		exportLayout.findViewById(R.id.export_toolbar_abort_button).setOnClickListener(exportToolbarListener);
		exportLayout.findViewById(R.id.export_toolbar_export_button).setOnClickListener(exportToolbarListener);

		View menu = fragmentView.findViewById(R.id.export_menu);
		((ListView) menu.findViewById(R.id.listView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				fragmentView.findViewById(R.id.disabling_layout).setVisibility(View.VISIBLE);
				switch (position) {
					case 0:
						exportType = ConstructionDocuments.Export.PDF;
						break;
					case 1:
						exportType = ConstructionDocuments.Export.TXT;
						break;
					default:
						break;
				}
				onExportClicked(null);
				exportLayout.findViewById(R.id.export_toolbar_export_button).setEnabled(false);
				exportLayout.show();
				((ReportsAdapter) reportsList.getAdapter()).setExportMode(true);
			}
		});

		titleMonth = (TextView) fragmentView.findViewById(R.id.title);
		// The header shows the month being displayed, in "MMMM yyyy" form.
		titleMonth.setText(DbHelper.getActualDateText(calendar, "MMMM yyyy", getOwner()));

		DbHelper dbHelper = new DbHelper(getOwner());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Calendar.MONTH is zero-based, so January is passed to the month query as 0.
		CalendarAdapter calendarAdapter = new CalendarAdapter(getOwner(), this, calendar, DbHelper.getReportsInMonth(db, _id, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
		db.close();

		// The list starts empty; this fragment serves as listener and callback for several
		// constructor parameters.
		ReportsAdapter<Long> reportsAdapter = new ReportsAdapter<>(getOwner(), this ,this , new Long[0], this, title, _id);

		calendarGrid = (GridView) fragmentView.findViewById(R.id.calendar);
		calendarGrid.setAdapter(calendarAdapter);
		// Tapping a day goes through the calendar adapter's listener, which is given the reports
		// adapter so it can fill the list.
		calendarGrid.setOnItemClickListener(calendarAdapter.getListener(reportsAdapter));

		reportsList = (ListView) fragmentView.findViewById(R.id.reports_list);
		reportsList.setAdapter(reportsAdapter);
		reportsList.setOnItemClickListener(reportsAdapter.getListener(title, exportLayout.findViewById(R.id.export_toolbar_export_button)));
		reportsList.setOnItemLongClickListener(reportsAdapter.getLongClickListener());

		// Loads this month's reports without clearing the selection. The day item at the checked
		// position (an Object[] of report ids) then becomes the list contents.
		updateCalendarView(false);

		int position = calendarGrid.getCheckedItemPosition();
		reportsAdapter.setItems((Object[]) ((CalendarAdapter) calendarGrid.getAdapter()).getItem(position));
		reportsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNextClicked(View view) {
		// Calendar.add handles the year rollover: December plus one month becomes January of the
		// next year.
		calendar.add(Calendar.MONTH, 1);
		titleMonth.setText(DbHelper.getActualDateText(calendar, "MMMM yyyy",getOwner()));
		updateCalendarView(true);
	}

	@Override
	public void onPrevClicked(View view) {
		calendar.add(Calendar.MONTH, -1);
		titleMonth.setText(DbHelper.getActualDateText(calendar, "MMMM yyyy", getOwner()));
		updateCalendarView(true);
	}

	private void updateCalendarView(boolean resetSelected) {
		if(calendarGrid !=null){
			calendarGrid = (GridView) fragmentView.findViewById(R.id.calendar);
		}
		CalendarAdapter calendarAdapter = (CalendarAdapter) calendarGrid.getAdapter();
		// A month change passes resetSelected as true; a refresh after a deletion passes false so
		// the chosen day stays selected.
		calendarAdapter.setCalendar(calendar, resetSelected);
		DbHelper dbHelper = new DbHelper(getOwner());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Reloaded on every call, so the day markers follow both month changes and deletions.
		calendarAdapter.setReports(DbHelper.getReportsInMonth(db, _id, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
		db.close();
		calendarAdapter.notifyDataSetChanged();
		// After a month change the previously selected day no longer applies, so setItems() is
		// called with no arguments and the list is redrawn.
		if (resetSelected) {
			ReportsAdapter<Long> reportsAdapter = (ReportsAdapter<Long>) reportsList.getAdapter();
			reportsAdapter.setItems();
			reportsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNewReportClicked(View view) {
		// start fragment to edit report item
		EditReportFragment fragment = new EditReportFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("project_id", _id);
		bundle.putString("title", title);
		// The default date is the calendar adapter's selected day plus the displayed month
		// (zero-based) and year.
		bundle.putInt("default_day", ((CalendarAdapter) calendarGrid.getAdapter()).getDay());
		bundle.putInt("default_month", calendar.get(Calendar.MONTH));
		bundle.putInt("default_year", calendar.get(Calendar.YEAR));
		fragment.setArguments(bundle);
		fragment.setFragmentTag("EDIT_REPORT_FRAGMENT");
		getOwner().createOrShowFragment(fragment);
	}

	@Override
	public void onExportClicked(View view) {
		// The flag is set before setupMenuButtons so the export branch is chosen. The floating
		// button is hidden and the grid is disabled and greyed, so the day cannot change while
		// reports are being picked.
		exportPressed = true;
		((ReportsAdapter) reportsList.getAdapter()).setExportMode(true);
		setupMenuButtons();
		disableFloatingButton();
		calendarGrid.setEnabled(false);
		calendarGrid.setBackgroundColor(ContextCompat.getColor(getOwner(), R.color.color_flat_gray));
	}

	@Override
	public void onDoneClicked(View view) {
		// The disabling overlay is looked up in the owner activity here, whereas the export
		// handlers find it in fragmentView.
		getOwner().findViewById(R.id.disabling_layout).setVisibility(View.GONE);
		editToolbarLayout.hide();
		ReportsAdapter<Long> reportsAdapter = (ReportsAdapter<Long>) reportsList.getAdapter();
		reportsAdapter.disableDeleteMode();
		deleteMode = false;
		enableFloatingButton();
		setupMenuButtons();
	}

	@Override
	public void onDeleteClicked(View view) {
		// ask to sure about deleting this item
		AlertDialog.Builder builder = new AlertDialog.Builder(getOwner());
		builder.setTitle(R.string.delete_entry);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The clicked view's tag holds the row index. The bounds check skips removal if
				// the list has shrunk below that index while the dialog was open.
				int index = (Integer) view.getTag();
				if (index < reportsList.getAdapter().getCount()) {
					Long report_id = (Long) reportsList.getItemAtPosition(index);
					((ReportsAdapter<Long>) reportsList.getAdapter()).removeItem(report_id);
				}

				// Refreshes the month's day markers after the deletion, keeping the selected day.
				updateCalendarView(false);
				deleteDialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteDialog.dismiss();
			}
		});

		deleteDialog = builder.create();
		deleteDialog.show();
	}

	@Override
	public void onDeleteModeEnabled() {
		// Called when the reports adapter enters delete mode; the menu switches to confirm and
		// back, and the floating button is hidden.
		deleteMode = true;
		disableFloatingButton();
		setupMenuButtons();
	}

	@Override
	public void onHeightCalculated(int height) {
		// Applies the list height the reports adapter calculated for its current rows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		reportsList.setLayoutParams(lp);
	}

	@Override
	public void onGridHeightCalculated(int height) {
		// Six rows always fit a month: 31 days starting on the last column span six weeks. With 80
		// px rows the grid is 480 px tall.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height * 6);
		calendarGrid.setLayoutParams(lp);
	}

	private void floatingActionButtonSetup(View view){
		floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fabCDReportsArchive);
		floatingActionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The floating button opens the bottom sheet instead of acting directly.
				openBottomSheet();
			}
		});
	}

	private void openBottomSheet(){
		CustomBottomSheetDialog.ClickCallback callback = new CustomBottomSheetDialog.ClickCallback() {
			@Override
			public void onClick(int index) {
				Bundle bundle;
				// Index 0 builds the same new-report arguments as onNewReportClicked, index 1
				// enters export mode like onExportClicked, and other indices do nothing.
				switch (index){
					case 0: //New report
						EditReportFragment fragment = new EditReportFragment();
						bundle = new Bundle();
						bundle.putLong("project_id", _id);
						bundle.putString("title", title);
						bundle.putInt("default_day", ((CalendarAdapter) calendarGrid.getAdapter()).getDay());
						bundle.putInt("default_month", calendar.get(Calendar.MONTH));
						bundle.putInt("default_year", calendar.get(Calendar.YEAR));
						fragment.setArguments(bundle);
						fragment.setFragmentTag("EDIT_REPORT_FRAGMENT");
						getOwner().createOrShowFragment(fragment);
						break;
					case 1: //Export
						exportPressed = true;
						((ReportsAdapter) reportsList.getAdapter()).setExportMode(true);
						setupMenuButtons();
						disableFloatingButton();
						calendarGrid.setEnabled(false);
						calendarGrid.setBackgroundColor(ContextCompat.getColor(getOwner(), R.color.color_flat_gray));
						break;
				}
			}

			@Override
			public void onClose() {

			}
		};
		// Item order fixes the callback indices: new_report is 0 and export_button is 1.
		CustomBottomSheetDialog bottomSheetFragment = CustomBottomSheetDialog.newInstance(getActivity(), R.string.export_button, new int[]{R.string.new_report, R.string.export_button}, callback);
		bottomSheetFragment.show(getFragmentManager(), "bottom_sheet_fragment");
	}

	private void disableFloatingButton(){
		// Guards calls made before floatingActionButtonSetup has run; INVISIBLE keeps the button's
		// space in the layout, unlike GONE.
		if(floatingActionButton!=null) {
			floatingActionButton.setVisibility(View.INVISIBLE);
		}
	}

	private void enableFloatingButton(){
		if(floatingActionButton!=null) {
			floatingActionButton.setVisibility(View.VISIBLE);
		}
	}
}
