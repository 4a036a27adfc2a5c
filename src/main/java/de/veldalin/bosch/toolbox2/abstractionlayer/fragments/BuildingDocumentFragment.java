/*
 * Moves construction project and report data between the app's SQLite store and JSON. On export,
 * writeSettingsJSON walks the projects the user ticked in the list built by onCreateView. For each
 * one it fills a JSON object through loadProjectValues and loadReportValues, which read option
 * rows from the database and turn each value into JSON keys according to its option type. On
 * import, readSettingsJSON reads a reports file from external storage, loadReportFromDatabase
 * fetches the current reports, extractReportsFromSdcard parses the file into Report objects
 * numbered after the last existing id, and a DataManager stores each one. The readable database is
 * opened lazily and closed in onPause, and the write helpers emit the same client, approach,
 * material and operation keys that the import reads back.
 */
package de.veldalin.bosch.toolbox2.abstractionlayer.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;
import de.veldalin.bosch.toolbox2.constructiondocuments.listener.DeleteModeListener;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter.ProjectsArrayAdapter;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Approach;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;
import de.veldalin.bosch.toolbox2.rapport.database.model.Material;
import de.veldalin.bosch.toolbox2.rapport.database.model.Operation;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.database.model.Worker;
import de.veldalin.bosch.toolbox2.rapport.database.model.support.TimeInterval;
import de.veldalin.bosch.toolbox2.rapport.util.storage.DirectoryType;
import de.veldalin.bosch.toolbox2.rapport.util.storage.StorageUtils;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the fragment to run the files.
 *
 */
public class BuildingDocumentFragment extends AbstractionModelFragment implements DeleteModeListener {

	/**
	 * Key names used in the exported project and report JSON; the import in
	 * extractReportsFromSdcard uses its own literal keys instead of these constants.
	 */
	private static String JSON_KEY_PROJECT_NAME = "projectName";
	private static String JSON_KEY_PROJECT_NUMBER = "projectNumber";
	private static String JSON_KEY_PROJECT_ABBREVIATION = "projectShortName";
	private static String JSON_KEY_PROJECT_INFO = "info";
	private static String JSON_KEY_PROJECT_DATE = "date";
	private static String JSON_KEY_PROJECTS = "projects";
	private static String JSON_KEY_REPORTS = "reports";
	private static String JSON_KEY_PROJECT_CATEGORY = "selectedCategoryName";
	private static String JSON_KEY_PROJECT_COST = "cost";
	private static String JSON_KEY_ADDRESS = "address";
	private static String JSON_KEY_STREET = "street";
	private static String JSON_KEY_STREET_NUMBER = "streetNumber";
	private static String JSON_KEY_ADDITIONAL_ADDRESS = "additionalAddress";
	private static String JSON_KEY_POST_CODE = "postCode";
	private static String JSON_KEY_CITY = "city";
	private static String JSON_KEY_PROJECT_PARTICIPANTS = "participants";
	private static String JSON_KEY_PARTICIPANT_FIRSTNAME = "firstName";
	private static String JSON_KEY_PARTICIPANT_LASTNAME = "lastName";
	private static String JSON_KEY_PARTICIPANT_BRANCH = "branch";
	private static String JSON_KEY_PARTICIPANT_COMPANY = "companyName";
	private static String JSON_KEY_PARTICIPANT_CONTACT_PERSON = "contactPerson";
	private static String JSON_KEY_PARTICIPANT_EMAIL = "email";
	private static String JSON_KEY_PARTICIPANT_PHONE = "phone";
	private static String JSON_KEY_PARTICIPANT_FAX = "fax";
	private static String JSON_KEY_PARTICIPANT_NOTE = "note";
	private static String JSON_KEY_REPORT_BEGIN_TRACKING = "beginTracking";
	private static String JSON_KEY_REPORT_END_TRACKING = "endTracking";
	private static String JSON_KEY_WEATHER = "weather";
	private static String JSON_KEY_TEMPERATURE = "temperature";
	private static String JSON_KEY_SUN_CONDITION = "sunCondition";
	private static String JSON_KEY_WIND_CONDITION = "windCondition";


	/**
	 * Shows the projects for export after onCreateView, and shows the reports once initListAdapter
	 * swaps its adapter.
	 */
	private ListView projectsList;
	private ProjectsArrayAdapter projectsArrayAdapter;

	/**
	 * Cached handle handed out by getReadableDatabase; onPause closes it and sets it back to null.
	 */
	private SQLiteDatabase mReadableDatabase;
	private ArrayAdapter<Report> listAdapter = null;
	private DataManager dm;
	/**
	 * Reports currently in the database, loaded by loadReportFromDatabase; both the report list
	 * rows and the id numbering of imported reports read it.
	 */
	private List<Report> mLightReportsList;
	/**
	 * Reports ticked in the report list; the checkbox listener keeps it free of duplicates.
	 */
	private List<Report> mReportsToSave;

	/**
	 * Static instance of the fragment.
	 */
	private static BuildingDocumentFragment myFragment = null;

	/**
	 * Closes the cached database so no handle stays open while paused; setting the field to null
	 * lets getReadableDatabase open a fresh one on the next use.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// Close database.
		if (this.mReadableDatabase != null && this.mReadableDatabase.isOpen()) {
			this.mReadableDatabase.close();
			this.mReadableDatabase = null;
		}
	}

	/**
	 * Gets and returns the readable database.
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase getReadableDatabase() {
		// The database is opened at most once per cached handle and reused until onPause clears
		// the field; onCreateView gets its project list through here.
		SQLiteDatabase readableDatabase = this.mReadableDatabase;
		if (readableDatabase == null) {

			DbHelper dbHelper = new DbHelper(getActivity());
			readableDatabase = dbHelper.getReadableDatabase();
			this.mReadableDatabase = readableDatabase;
		}
		return readableDatabase;
	}

	/**
	 * Returns a new fragment instance.
	 *
	 * @return BuildDocumentFragment
	 */
	public static BuildingDocumentFragment newInstance() {
		// A new instance is created on every call, so no state is kept between uses.
		return new BuildingDocumentFragment();
	}

	/**
	 * Reads the settings from JSON.
	 */
	@Override
	public void readSettingsJSON() {
		File file;

		// The reports file is looked up in a fixed folder under the external storage root; if it
		// is missing, FileInputStream throws FileNotFoundException, which is an IOException, so
		// nothing is imported and only the log line below runs, with a null string.
		file = new File(Environment.getExternalStorageDirectory() + "/Bosch Toolbox/abstract layer/reports/");

		String jSonString = null;
		File myjFile = new File(file, "reports.json");

		try {
			FileInputStream stream = new FileInputStream(myjFile);
			FileChannel fc = stream.getChannel();
			// Maps the whole file read-only and decodes it with the platform default charset, so
			// the file must be in that encoding; the resulting string holds the entire JSON
			// document.
			MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
			jSonString = Charset.defaultCharset().decode(bb).toString();

			stream.close();

			// Order matters here: the existing reports must be loaded before parsing, because
			// extractReportsFromSdcard numbers the new reports after the last id in that list.
			this.loadReportFromDatabase();
			ArrayList<Report> reportsToInsertInDB = this.extractReportsFromSdcard(jSonString);
			dm = new DataManager(this.getContext());
			// The null check covers a parse failure, where extractReportsFromSdcard returns null
			// instead of a list; otherwise each parsed report is stored one at a time.
			for(int i = 0; reportsToInsertInDB != null && i < reportsToInsertInDB.size(); ++i) {
				dm.addNewReport(reportsToInsertInDB.get(i));
			}
		} catch (IOException e) {
			Log.v("error fetching reports", e.toString());
		}

		// Logs the raw JSON text, or null when reading failed.
		Log.v("reports from sdcard", "" + jSonString);
	}

	/**
	 * Builds the JSON export of the selected projects.
	 */
	@Override
	public void writeSettingsJSON() {

		// Create the final json object.
		JSONObject finalJson = new JSONObject();
		// Each selected project becomes one object in this array, which ends up under the projects
		// key of finalJson.
		JSONArray projectsJsonArray = new JSONArray();

		// Open the database.
		SQLiteDatabase db = new DbHelper(getActivity()).getReadableDatabase();

		// Iterate all projects.
		try {

			// The ids come from the adapter's export selection, which the item clicks set up in
			// onCreateView toggle; an empty selection yields an empty projects array.
			List<Long> projectsToExport = this.projectsArrayAdapter.getProjectsToExport();
			for (Long projectId : projectsToExport) {

				// Create a json object for the project.
				JSONObject projectJson = new JSONObject();
				Cursor cursor = DbHelper.getProjectValues(db, projectId);

				// loadProjectValues must run before the reports loop, because each report reads
				// the project number back out of projectJson; if that key is absent, getString
				// throws, the outer catch ends the whole export, and the finally block still
				// closes the database.
				this.loadProjectValues(db, projectId, projectJson);
				projectJson.put(JSON_KEY_PROJECT_NAME, cursor.getString(0));

				// The stored creation date is text in the form day.month.year - hour.minute and is
				// turned into epoch milliseconds in the device time zone; text in any other form
				// makes parse throw, which stops the export.
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy - HH.mm");
				Date date = sdf.parse(cursor.getString(2));
				long epoch = date.getTime();
				projectJson.put(JSON_KEY_PROJECT_DATE, epoch);

				// Load the reports.
				List<Long> reports = DbHelper.getReports(db, projectId);
				if (reports != null && reports.size() > 0) {

					JSONArray jsonArrayReports = new JSONArray();

					// Iterate reports.
					for (long report_id : reports) {

						// Create an report object.
						JSONObject jsonReport = new JSONObject();

						// Add the report entry to the report object.
						Cursor cursorReport = DbHelper.getReportValues(db, report_id);
						// Columns 0 to 2 hold year, month and day; the month goes to Calendar
						// unchanged, so it is read as Calendar's zero-based month, with 0 meaning
						// January.
						int year = cursorReport.getInt(0);
						int month = cursorReport.getInt(1);
						int day = cursorReport.getInt(2);

						// Only the date fields are set, so the hours, minutes and seconds in the
						// resulting milliseconds are those of the moment of export.
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, month);
						calendar.set(Calendar.DAY_OF_MONTH, day);

						// Column 3 of the report row is the owning project id; the project name is
						// looked up again from it rather than taken from the outer cursor.
						Cursor cursorProject = DbHelper.getProjectValues(db, cursorReport.getLong(3));
						String project_name = cursorProject.getString(0);
						cursorProject.close();
						cursorReport.close();
						String project_no = projectJson.getString(JSON_KEY_PROJECT_NUMBER);

						jsonReport.put(JSON_KEY_PROJECT_NAME, project_name);
						jsonReport.put(JSON_KEY_PROJECT_NUMBER, project_no);
						jsonReport.put(JSON_KEY_PROJECT_DATE, calendar.getTimeInMillis());

						// Load all the values and categories.
						this.loadReportValues(db, report_id, jsonReport);

						DbHelper.getEnabledCustomReportOptions(db);

						// Add the report to the reports array.
						jsonArrayReports.put(jsonReport);
					}

					// Add the reports array to the project object.
					projectJson.put(JSON_KEY_REPORTS, jsonArrayReports);
				}
				// Add the project to the "finalJson".
				projectsJsonArray.put(projectJson);
				// The project cursor stays open until all of its reports are written and is closed
				// only then.
				cursor.close();
			}

			// Add project array in the "finalJson".
			finalJson.put(JSON_KEY_PROJECTS, projectsJsonArray);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the locally opened database, which is separate from the cached one in
			// mReadableDatabase.
			db.close();
		}
	}

	/**
	 * Loads the values of a report.
	 *
	 * @param db
	 * @param report_id
	 * @return Map
	 */
	private Map<String, Object> loadReportValues(SQLiteDatabase db, long report_id, JSONObject jsonReport) {

		// res gets the same values as jsonReport under shorter keys, and also collects photo and
		// measuring photo paths, which go only into the map; the export reads only jsonReport.
		Map<String, Object> res = new HashMap<>();

		// Load category of the report
		List<Integer> categories = DbHelper.loadReportCategories(db, report_id);
		try {
			// Only the first category name is exported; a report without a category gets no
			// category key. JSONException is caught here.
			if (!categories.isEmpty()) {
				jsonReport.put(JSON_KEY_PROJECT_CATEGORY, DbHelper.getReportCategoryNames(db, this.getActivity(), categories.toArray(new Integer[categories.size()])).get(0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Load all values IDs.
		Cursor cursor = DbHelper.loadReportValues(db, report_id);
		// Maps each option id to its value; the Java type of each value depends on which columns
		// are filled, as chosen below.
		SparseArray<Object> values = new SparseArray<>();
		try {
			if (cursor.moveToFirst()) {
				do {
					Object value;
					// The first filled column group decides the value: text in column 1, else a
					// long pair from columns 2 and 3, else an int triple from columns 4 to 6, else
					// the int in column 7. A row with only columns 2 and 3 set, say to 100 and
					// 200, gives long[]{100, 200}.
					if (!cursor.isNull(1))
						value = cursor.getString(1);
					else if (!cursor.isNull(2) && !cursor.isNull(3)) {
						value = new long[2];
						((long[])value)[0] = cursor.getLong(2);
						((long[])value)[1] = cursor.getLong(3);
					} else if (!cursor.isNull(4) && !cursor.isNull(5) && !cursor.isNull(6)) {
						value = new int[3];
						((int[])value)[0] = cursor.getInt(4);
						((int[])value)[1] = cursor.getInt(5);
						((int[])value)[2] = cursor.getInt(6);
					} else
						value = cursor.getInt(7);

					// A later row with the same option id replaces the earlier value.
					values.put(cursor.getInt(0), value);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// Iterate through all enabled options.
		cursor = DbHelper.getEnabledReportOptions(db);
		try {
			if (cursor.moveToFirst()) {
				do {
					int option_id = cursor.getInt(0);
					String name = cursor.getString(1);
					// Column 2 stores the enum ordinal as text, so "2" selects the third
					// ReportOptionType constant; text outside that range throws an exception that
					// this method does not catch.
					DbHelper.ReportOptionType type = DbHelper.ReportOptionType.values()[Integer.parseInt(cursor.getString(2))];

					// Enabled options with no stored value for this report are skipped, so their
					// keys are absent from both the map and the JSON.
					if (values.indexOfKey(option_id) >= 0) {

						// Each branch casts the value to the shape its column group produced, so
						// an option's type must match the columns its value was stored in.
						switch (type) {
							case String:
								res.put(name, values.get(option_id));
								jsonReport.put(name, values.get(option_id));
								break;
							case Photo:
								List<String> paths = new ArrayList<>();
								// Photo paths are stored as one tab-separated string, so a value
								// holding a.jpg, a tab and b.jpg yields a two-element list.
								for (String path : ((String)values.get(option_id)).split("\t"))
									paths.add(path);
								res.put("photos", paths);
								break;
							case Weather:
								// The int triple holds temperature, sun condition and wind
								// condition in that order, and is written as a nested weather
								// object.
								int[] conditions = (int[])values.get(option_id);
								JSONObject jsonWeather = new JSONObject();
								res.put("temperature", conditions[0]);
								res.put("sun_cond", conditions[1]);
								res.put("wind_cond", conditions[2]);
								jsonWeather.put(JSON_KEY_TEMPERATURE, conditions[0]);
								jsonWeather.put(JSON_KEY_SUN_CONDITION, conditions[1]);
								jsonWeather.put(JSON_KEY_WIND_CONDITION, conditions[2]);
								jsonReport.put(JSON_KEY_WEATHER, jsonWeather);
								break;
							case MeasurementPhoto:
								res.put("measuring_photo", (String)values.get(option_id));
								break;
							case TimeTracking:
								long[] times = (long[])values.get(option_id);
								// extractTimes turns the two stored longs into pairs of ints,
								// written as two-element arrays; when a stored long is negative,
								// the matching begin or end key is left out.
								int[][] ret = EditReport.extractTimes(times);
								if (times[0] >= 0) {
									res.put("begin_tracking", new int[] { ret[0][0], ret[0][1] });
									jsonReport.put(JSON_KEY_REPORT_BEGIN_TRACKING, new JSONArray().put(ret[0][0]).put(ret[0][1]));
								}
								if (times[1] >= 0) {
									res.put("end_tracking", new int[] { ret[1][0], ret[1][1] });
									jsonReport.put(JSON_KEY_REPORT_END_TRACKING, new JSONArray().put(ret[1][0]).put(ret[1][1]));
								}
								break;
						}

					}
				} while (cursor.moveToNext());
			}
		} catch (JSONException e) {
			// A JSONException ends the loop over the remaining options, but values added before it
			// stay in jsonReport and res.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return res;
	}

	/**
	 * Loads one project with all values and options.
	 *
	 * @param db
	 * @param project_id
	 */
	private void loadProjectValues(SQLiteDatabase db, long project_id, JSONObject jsonProject) {

		// Project rows use a different column layout from report rows: text in column 2 wins, then
		// the int in column 1, else the int in column 3; column 0 is the option id.
		Cursor cursor = DbHelper.loadProjectValues(db, project_id);
		SparseArray<Object> values = new SparseArray<>();
		try {
			if (cursor.moveToFirst()) {
				do {
					Object value;
					if (!cursor.isNull(2))
						value = cursor.getString(2);
					else if (!cursor.isNull(1))
						value = cursor.getInt(1);
					else
						value = cursor.getInt(3);

					values.put(cursor.getInt(0), value);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// Iterate through all enabled options.
		cursor = DbHelper.getEnabledOptions(db);
		try {
			if (cursor.moveToFirst()) {
				do {
					int option_id = cursor.getInt(0);
					String name = cursor.getString(1);
					// As with reports, column 2 holds the OptionType ordinal stored as text.
					DbHelper.OptionType type = DbHelper.OptionType.values()[Integer.parseInt(cursor.getString(2))];

					// This try sits inside the loop, so a JSONException on one option skips only
					// that option and the loop goes on.
					try {
						if (values.indexOfKey(option_id) >= 0) {
							switch (type) {
								case Category:
									// The category option's own stored value is not used; the
									// names come from the project's category list and are joined
									// with a comma and a space, so A, B and C become "A, B, C".
									// With no categories the key is not written.
									List<Integer> categoriesIndexes = DbHelper.loadCategories(db, project_id);
									List<String> categoriesStrings = null;
									if (categoriesIndexes != null && categoriesIndexes.size() > 0) {
										categoriesStrings = DbHelper.getCategoryNames(db, this.getActivity(), categoriesIndexes.toArray(new Integer[0]));
									}
									String categories = null;
									if (categoriesStrings != null) {
										for (String category : categoriesStrings) {
											if (categories == null)
												categories = new String(category);
											else
												categories = categories.concat(", " + category);
										}
										jsonProject.put(JSON_KEY_PROJECT_CATEGORY, categories);
									}
									break;
								case String:
									// Known database option names are renamed to their export
									// keys; any other string option keeps its database name as its
									// JSON key.
									String id = name;
									if(name.equals("project_no")){
										id = JSON_KEY_PROJECT_NUMBER;
									}
									if(name.equals("abbreviation")){
										id =JSON_KEY_PROJECT_ABBREVIATION;
									}
									if(name.equals("short_info")){
										id = JSON_KEY_PROJECT_INFO;
									}
									jsonProject.put(id, values.get(option_id));
									break;
								case Money:
									// The stored amount is text; it is parsed as a double and
									// formatted as currency for the locale from the preferences,
									// so separators and symbol follow that locale. Text that is
									// not a number throws NumberFormatException, which the
									// JSONException catch does not handle.
									NumberFormat formatter = NumberFormat.getCurrencyInstance(LocaleDelegate.getPreferenceLocale(getActivity()));
									jsonProject.put(JSON_KEY_PROJECT_COST, formatter.format(Double.parseDouble((String)values.get(option_id))));
									break;
								case Address:
									// The value is an address row id; the Address fields map as
									// thoroughfare to street, feature name to street number,
									// sub-locality to additional address, then postal code and
									// locality.
									int address_id = (int)values.get(option_id);
									Address address = DbHelper.loadAddress(db, this.getActivity(), address_id);
									JSONObject jsonAddress = new JSONObject();
									jsonAddress.put(JSON_KEY_STREET, address.getThoroughfare());
									jsonAddress.put(JSON_KEY_STREET_NUMBER, address.getFeatureName());
									jsonAddress.put(JSON_KEY_ADDITIONAL_ADDRESS, address.getSubLocality());
									jsonAddress.put(JSON_KEY_POST_CODE, address.getPostalCode());
									jsonAddress.put(JSON_KEY_CITY, address.getLocality());
									jsonProject.put(JSON_KEY_ADDRESS, jsonAddress);
									break;
								case Participants:
									JSONArray jsonParticipants = new JSONArray();
									// The value is the id used to load the participants; each
									// person becomes an object with contact fields and a nested
									// address that uses the same keys as the project address.
									ArrayList<Person> participants = DbHelper.loadParticipants(db, getActivity(), (int)values.get(option_id));
									for (Person person : participants) {
										JSONObject jsonParticipant = new JSONObject();
										jsonParticipant.put(JSON_KEY_PARTICIPANT_FIRSTNAME, person.getFirstName());
										jsonParticipant.put(JSON_KEY_PARTICIPANT_LASTNAME, person.getLastName());
										jsonParticipant.put(JSON_KEY_PARTICIPANT_COMPANY, person.getCompanyName());
										jsonParticipant.put(JSON_KEY_PARTICIPANT_CONTACT_PERSON, person.getContactPerson());
										jsonParticipant.put(JSON_KEY_PARTICIPANT_BRANCH, person.getBranch());
										jsonParticipant.put(JSON_KEY_PARTICIPANT_PHONE, person.getPhoneAsString());
										jsonParticipant.put(JSON_KEY_PARTICIPANT_FAX, person.getFaxAsString());
										jsonParticipant.put(JSON_KEY_PARTICIPANT_EMAIL, person.getEmailAsString());
										jsonParticipant.put(JSON_KEY_PARTICIPANT_NOTE, person.getNote());
										JSONObject jsonAddress2 = new JSONObject();
										jsonAddress2.put(JSON_KEY_STREET, person.getAddress().getThoroughfare());
										jsonAddress2.put(JSON_KEY_STREET_NUMBER, person.getAddress().getFeatureName());
										jsonAddress2.put(JSON_KEY_ADDITIONAL_ADDRESS, person.getAddress().getSubLocality());
										jsonAddress2.put(JSON_KEY_POST_CODE, person.getAddress().getPostalCode());
										jsonAddress2.put(JSON_KEY_CITY, person.getAddress().getLocality());
										jsonParticipant.put(JSON_KEY_ADDRESS, jsonAddress2);
										jsonParticipants.put(jsonParticipant);
									}
									jsonProject.put(JSON_KEY_PROJECT_PARTICIPANTS, jsonParticipants);
									break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Sets up the built fragment view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The adapter starts in export mode with all projects sorted by name; clicking a row
		// toggles its export selection, which writeSettingsJSON later reads through
		// getProjectsToExport.
		View rootView = inflater.inflate(R.layout.abstraction_layer_mainsettings, container, false);

		this.projectsList = (ListView) rootView.findViewById(R.id.listItems);
		this.projectsArrayAdapter = new ProjectsArrayAdapter(getActivity(), this, DbHelper.getProjectsByName(this.getReadableDatabase()));
		this.projectsArrayAdapter.setExportMode(true);
		this.projectsList.setAdapter(this.projectsArrayAdapter);
		this.projectsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BuildingDocumentFragment.this.projectsArrayAdapter.exportItemClicked(position);
			}
		});

		return rootView;
	}

	/**
	 * Replaces the DataManager, reloads the report list and starts an empty selection; it must run
	 * before extractReportsFromSdcard and initListAdapter, since both read mLightReportsList.
	 */
	private void loadReportFromDatabase() {
		dm = new DataManager(getContext());
		mLightReportsList = dm.getReportList();
		mReportsToSave = new ArrayList<>();
	}

	/**
	 * Init a custom list adapter for the listview.
	 */
	private void initListAdapter() {
		// Switches the projects list over to a report list backed by mLightReportsList, so it
		// needs projectsList set by onCreateView and the reports loaded by loadReportFromDatabase.
		this.listAdapter = new ArrayAdapter<Report>(
				this.getActivity(),
				R.layout.pridalor_layout_listview,
				mLightReportsList) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Rows are recycled: a new row is inflated and its views cached in a ViewHolder
				// stored as its tag, while a reused row gets that holder back from its tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.abstraction_layer_rapportsheet_list_item, null);
					holder = new ViewHolder();

					holder.date = (TextView) convertView
							.findViewById(R.id.tvDate);
					holder.number = (TextView) convertView
							.findViewById(R.id.tvRapportNumber);
					holder.client = (TextView) convertView
							.findViewById(R.id.tvClientName);
					holder.checkbox = (CheckBox) convertView
							.findViewById(R.id.check);

					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The listener is replaced on every bind, because a recycled checkbox would
				// otherwise keep the listener of the row it showed before; it captures the final
				// position, so each tick updates the report now shown.
				holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unchecking removes the report if present; checking adds it only when it
						// is not already there, so the list holds no duplicates.
						if (!isChecked) {
							mReportsToSave.remove(mLightReportsList.get(position));
						} else if (!mReportsToSave.contains(mLightReportsList.get(position))) {
							mReportsToSave.add(mLightReportsList.get(position));
						}

					}
				});

				holder.client.setText(mLightReportsList.get(position).getClient().getDisplayName());
				holder.number.setText(mLightReportsList.get(position).getAssignmentNumber());
				holder.date.setText(mLightReportsList.get(position).getDateDisplayString());

				return convertView;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				// Drop-down rows use the default ArrayAdapter view with the resource set below.
				View v =super.getDropDownView(position, convertView, parent);
				return v;
			}
		};

		this.listAdapter.setDropDownViewResource(R.layout.abstraction_layer_mainsettings_list_layout);
		this.projectsList.setAdapter(this.listAdapter);
		// Clicking a report row builds the JSON for that report's client, which writeSelftClient
		// logs.
		this.projectsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				writeSelftClient(mLightReportsList.get(i));
			}
		});
	}

	/**
	 * Required by DeleteModeListener; nothing happens here.
	 */
	@Override
	public void onDeleteModeEnabled() {
	}

	/**
	 * Writes the self client in JSON.
	 * @param report
	 * @return JSONObject
	 */
	private JSONObject writeSelftClient(Report report) {
		Client selfClient = report.getClient();
		// Uses the same keys that extractReportsFromSdcard reads for selfClient, so an exported
		// client can be read back; the result is also logged at error level.
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("address", selfClient.getAddress());
			jsonObj.put("branch", selfClient.getBranch());
			jsonObj.put("companyName", selfClient.getCompanyName());
			jsonObj.put("contactPerson", selfClient.getContactPerson());
			jsonObj.put("emailAddress", selfClient.getEmail());
			jsonObj.put("faxNumber", selfClient.getFax());
			jsonObj.put("name", selfClient.getName());
			jsonObj.put("phoneNumber", selfClient.getPhoneNumber());
			jsonObj.put("preName", selfClient.getPreName());

		} catch (JSONException e) {
			Log.e("Client JSON Error", "" + e.toString());
			e.printStackTrace();
		}

		Log.e("Client JSON rapport", jsonObj.toString());
		return jsonObj;

	}

	/**
	 * Writes all approaches of a report in JSON.
	 * @param report
	 * @return JSONArray
	 */
	private JSONArray writeApproaches(Report report) {
		List<Approach> approaches = report.getApproaches();
		// One object per approach, in list order, with the keys that extractReportsFromSdcard
		// reads back for approaches.
		JSONArray jsonArray = new JSONArray();

		JSONObject approachesJson = new JSONObject();
		try {
			for (int i = 0; i < approaches.size(); i++) {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("descriptionText", approaches.get(i).getDescription());
				jsonObject.put("distanceKm", approaches.get(i).getDistance());
				jsonObject.put("flatChargeTitle", approaches.get(i).getFlatCharge());
				jsonObject.put("timespentMinutes", approaches.get(i).getTimeInterval());
				jsonArray.put(jsonObject);

			}
		} catch (JSONException e) {
			Log.e("Approaches JSON Error", "" + e.toString());
			e.printStackTrace();
		}
		Log.e("Approaches JSON rapport", approachesJson.toString());
		return jsonArray;
	}

	/**
	 * Writes all materials of a report in JSON.
	 * @param report
	 * @return JSONArray
	 */
	private JSONArray writeMaterials(Report report) {
		List<Material> materials = report.getMaterials();
		// One object per material, in list order; count carries the amount from getAmong, which
		// the import parses back as a float.
		JSONArray jsonArray = new JSONArray();

		try {
			for (int i = 0; i < materials.size(); i++) {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", materials.get(i).getMaterialTitle());
				jsonObject.put("unit", materials.get(i).getUnit());
				jsonObject.put("count", materials.get(i).getAmong());
				jsonArray.put(jsonObject);
			}
		} catch (JSONException e) {
			Log.e("Materials JSON Error", "" + e.toString());
			e.printStackTrace();
		}
		Log.e("Materials JSON rapport", jsonArray.toString());
		return jsonArray;
	}

	/**
	 * Writes all operations of a report in JSON.
	 * @param report
	 * @return JSONArray
	 */
	private JSONArray writeOperations(Report report) {
		List<Operation> operations = report.getOperations();
		JSONArray jsonArray = new JSONArray();

		try {
			for (int i = 0; i < operations.size(); i++) {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("descriptionText", operations.get(i).getDescription());
				jsonObject.put("name", operations.get(i).getOperationTitle());
				jsonObject.put("timeMinutes", operations.get(i).getTimeInterval());

				// Workers are nested inside each operation as an array of name and position
				// objects, the layout the import uses to rebuild Worker objects.
				JSONArray workers = new JSONArray();
				for (int j = 0; j < operations.get(i).getWorkers().size(); j++) {
					JSONObject workerObj = new JSONObject();

					workerObj.put("name", operations.get(i).getWorkers().get(j).getName());
					workerObj.put("position", operations.get(i).getWorkers().get(j).getPosition());
					workers.put(workerObj);
				}

				jsonObject.put("workers", workers);
				jsonArray.put(jsonObject);
			}
		} catch (JSONException e) {
			Log.e("Workers JSON Error", "" + e.toString());
			e.printStackTrace();
		}
		Log.e("Workers JSON rapport", jsonArray.toString());
		return jsonArray;
	}

	/**
	 * Encodes a file in Base64.
	 * @param filename
	 * @return String
	 */
	private String encodeFileBase64(String filename) {
		// Returns null when the file cannot be opened or read, so callers have to handle a missing
		// result.
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// Reads in 8192-byte chunks into memory, so the whole file is held as bytes before
		// encoding.
		byte[] buffer = new byte[8192];
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int bytesRead;
		try {
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// The stream is closed in finally on both the success path and the read-failure
				// path.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		byte[] bytes = output.toByteArray();
		// Flag 0 is Base64.DEFAULT, which wraps the output at 76 characters per line and ends it
		// with a newline.
		String encoded = Base64.encodeToString(bytes, 0);
		return encoded;
	}

	/**
	 * Extract all reports from the SD card.
	 * @param jsonMemory
	 * @return
	 */
	private ArrayList<Report> extractReportsFromSdcard(String jsonMemory) {
		ArrayList<Report> list;
		try {
			list = new ArrayList<>();
			// The text must be a JSON object; a missing or null reports key gives an empty list,
			// while malformed JSON or a wrongly typed value throws JSONException and the method
			// returns null.
			JSONObject toolbox = new JSONObject(jsonMemory);
			if (!toolbox.isNull("reports")) {

				JSONArray reports = toolbox.getJSONArray("reports");
				for (int i = 0; i < reports.length(); i++) {

					JSONObject report = reports.getJSONObject(i);

					Report r = new Report();

					// Every field is optional: a key that is absent or JSON null leaves the
					// Report's default in place.
					if (!report.isNull("assigmentNo"))
						r.setAssignmentNumber(report.getString("assigmentNo"));

					if (!report.isNull("breakTimeMinutes")) {
						String time = report.getString("breakTimeMinutes");
						// The value holds two colon-separated numbers, so "1:30" becomes
						// TimeInterval(1, 30); a value without a colon has no second part and
						// makes parts[1] throw.
						String[] parts = time.split("\\:");
						TimeInterval timeInterval = new TimeInterval(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
						r.setBreakTimeInterval(timeInterval);
					}

					if (!report.isNull("reportAuthor"))
						r.setReportAuthor(report.getString("reportAuthor"));

					// taskDate and taskTime are parsed with the Date string constructor, so they
					// must be in a form that constructor accepts.
					if (!report.isNull("taskDate"))
						r.setTaskDate(new Date(report.getString("taskDate")));

					if (!report.isNull("note"))
						r.setNote(report.getString("note"));

					if (!report.isNull("taskName"))
						r.setTaskTitle(report.getString("taskName"));

					if (!report.isNull("taskTime"))
						r.setTaskTime(new Date(report.getString("taskTime")));

					if (!report.isNull("taskState"))
						r.setTaskStateOpen(report.getBoolean("taskState"));

					if (!report.isNull("useSignature"))
						r.setSignaturesState(report.getBoolean("useSignature"));

					// Self clients signature
					String mSignaturePath = PreferenceConnector.readString(this.getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);
					if (!report.isNull("clientSignaturePath") &&(mSignaturePath == null || !new File(mSignaturePath).exists())) {
						StorageUtils.getFilePath(this.getActivity(), DirectoryType.STORAGE_TYPE_SIGNATURES, Long.toString(System.currentTimeMillis()) + ".png");

					}
					// These selfClient keys are the same ones writeSelftClient produces.
					if (!report.isNull("selfClient")) {

						JSONObject selfClient = report.getJSONObject("selfClient");
						Client client = new Client();

						if (!selfClient.isNull("address"))
							client.setAddress(selfClient.getString("address"));

						if (!selfClient.isNull("branch"))
							client.setBranch(selfClient.getString("branch"));

						if (!selfClient.isNull("companyName"))
							client.setCompanyName(selfClient.getString("companyName"));

						if (!selfClient.isNull("contactPerson"))
							client.setContactPerson(selfClient.getString("contactPerson"));

						if (!selfClient.isNull("emailAddress"))
							client.setEmail(selfClient.getString("emailAddress"));

						if (!selfClient.isNull("faxNumber"))
							client.setFax(selfClient.getString("faxNumber"));

						if (!selfClient.isNull("name"))
							client.setName(selfClient.getString("name"));

						if (!selfClient.isNull("phoneNumber"))
							client.setPhoneNumber(selfClient.getString("phoneNumber"));

						if (!selfClient.isNull("preName"))
							client.setPreName(selfClient.getString("preName"));

						r.setClient(client);

					}

					// Reports and approaches
					if (!report.isNull("approaches")) {

						JSONArray approaches = report.getJSONArray("approaches");
						List<Approach> approachList = new ArrayList<>();

						for (int j = 0; j < approaches.length(); j++) {

							Approach approach = new Approach();
							JSONObject approachJSON = approaches.getJSONObject(j);

							if (!approachJSON.isNull("descriptionText"))
								approach.setDescription(approachJSON.getString("descriptionText"));

							if (!approachJSON.isNull("distanceKm"))
								approach.setDistance((float)approachJSON.getDouble("distanceKm"));

							if (!approachJSON.isNull("flatChargeTitle"))
								approach.setFlatCharge(approachJSON.getString("flatChargeTitle"));

							// Same colon-separated format as breakTimeMinutes.
							if (!approachJSON.isNull("timespentMinutes")) {
								String time = approachJSON.getString("timespentMinutes");
								String[] parts = time.split("\\:");
								TimeInterval timeInterval = new TimeInterval(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
								approach.setTimeInterval(timeInterval);
							}

							approachList.add(approach);
						}

						r.setApproaches(approachList);

					}

					// Materials
					if (!report.isNull("materials")) {

						JSONArray materials = report.getJSONArray("materials");
						List<Material> materialsList = new ArrayList<>();

						for (int j = 0; j < materials.length(); j++) {

							JSONObject materialJson = materials.getJSONObject(j);
							Material material = new Material();

							if (!materialJson.isNull("name"))
								material.setMaterialTitle(materialJson.getString("name"));

							if (!materialJson.isNull("unit"))
								material.setUnit(materialJson.getString("unit"));

							// count may be any JSON number and is narrowed to float.
							if (!materialJson.isNull("count"))
								material.setAmong((float) materialJson.getDouble("count"));

							materialsList.add(material);

						}

						r.setMaterials(materialsList);

					}

					// Operations and workers
					if (!report.isNull("operations")) {
						JSONArray operations = report.getJSONArray("operations");
						List<Operation> operationList = new ArrayList<>();

						for (int j = 0; j < operations.length(); j++) {

							JSONObject operationJSON = operations.getJSONObject(j);
							Operation operation = new Operation();

							if (!operationJSON.isNull("descriptionText"))
								operation.setDescription(operationJSON.getString("descriptionText"));

							if (!operationJSON.isNull("name"))
								operation.setOperationTitle(operationJSON.getString("name"));
							if (!operationJSON.isNull("timeMinutes")) {
								String time = operationJSON.getString("timeMinutes");
								String[] parts = time.split("\\:");
								TimeInterval timeInterval = new TimeInterval(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
								operation.setTimeInterval(timeInterval);
							}

							if (!operationJSON.isNull("workers")) {
								List<Worker> workersList = new ArrayList<>();
								JSONArray workers = operationJSON.getJSONArray("workers");

								for (int k = 0; k < workers.length(); k++) {

									JSONObject worker = workers.getJSONObject(k);
									// Worker fields that are missing default to empty strings
									// rather than null.
									String name = "", position = "";

									if (!worker.isNull("name"))
										name = worker.getString("name");

									if (!worker.isNull("position"))
										position = worker.getString("position");

									Worker workerObj = new Worker(name, position);
									workersList.add(workerObj);
								}

								operation.setWorkers(workersList);
							}

							operationList.add(operation);
						}

						r.setOperations(operationList);

					}
					// Reports are added in file order, which also fixes the order of the ids
					// assigned below.
					list.add(r);

				}
			}

			/**
			 * Id should start in the list where ids were left off
			 */

			long startId = mLightReportsList.get(mLightReportsList.size() - 1).getId() + 1;

			// New ids continue after the id of the last entry in mLightReportsList, one per
			// report: if that id is 41 and three reports are parsed, they get 42, 43 and 44. The
			// list must already be loaded and must not be empty.
			for (int i = 0; i < list.size(); ++i) {

				list.get(i).setId(startId);
				startId++;
			}


		} catch (JSONException e) {
			e.printStackTrace();
			// A null result tells readSettingsJSON that parsing failed, so it inserts nothing;
			// reports parsed before the error are dropped.
			list = null;
		}

		return list;
	}

	/**
	 * List View holder.
	 */
	class ViewHolder {
		/**
		 * Row views cached per recycled row by getView; the checkbox drives the mReportsToSave
		 * selection.
		 */
		public TextView date;
		public TextView client;
		public TextView number;
		public CheckBox checkbox;
	}

}
