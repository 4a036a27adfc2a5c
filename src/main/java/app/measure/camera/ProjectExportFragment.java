/*
 * Lists stored projects in export mode and converts project and report data between the database
 * and JSON. onCreateView lazily opens the database field and hands a name-ordered Project cursor
 * to the list adapter. onPause closes that connection and clears the field, so the next view
 * creation reopens it. writeSettingsJSON walks the adapter's selected project ids and merges the
 * values from putProjectFields, the project info cursor and, for each linked report,
 * putProjectExtras into one JSON tree. readSettingsJSON maps reports.json into memory and passes
 * its text to parseReports, which turns each report entry into a Session.
 */
package app.measure.camera;

import de.veldalin.bosch.toolbox2.abstractionlayer.fragments.AbstractionModelFragment;
import folders.ReportFolders;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.listener.ProjectListAdapter;
import layout.LayoutHeightListener;
import app.data.AttributeType;
import app.data.DatabaseHelper;
import app.data.FieldType;
import home.TileItemClickListener;
import locale.LocaleUtils;
import app.model2.DeviceEntry;
import app.model2.LabelPair;
import app.model2.MeasurementValue;
import app.model2.Sample;
import app.model2.Session;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import time.TimeSpan;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment controlling the project export and import to and from a json file resp.
 */

public class ProjectExportFragment extends AbstractionModelFragment implements LayoutHeightListener {

	public ListView listView;
	/**
	 * Created in onCreateView. writeSettingsJSON reads the selected project ids from it, so an
	 * export needs the view to have been created first.
	 */
	public ProjectListAdapter adapter;

	/**
	 * Opened lazily by onCreateView and closed and cleared by onPause. writeSettingsJSON opens its
	 * own separate connection instead of using this one.
	 */
	public SQLiteDatabase database;

	public static ProjectExportFragment instance = null;


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.abstraction_layer_mainsettings, container, false);

		listView = (ListView) rootView.findViewById(R.id.listItems);

		final FragmentActivity activity = getActivity();

		// An open connection is reused if one exists. After onPause has cleared the field, a fresh
		// readable database is opened and stored here.
		SQLiteDatabase db = database;
		if (db == null) {
			db = new DatabaseHelper(getActivity()).getReadableDatabase();
			database = db;
		}
		// The cursor is handed to the adapter while still open. On an empty Project table
		// moveToFirst returns false without error, and the list stays empty.
		final Cursor cursor = db.rawQuery("SELECT _id, name, date FROM Project ORDER BY name ASC", null);
		cursor.moveToFirst();

		adapter = new ProjectListAdapter(activity, this, cursor);
		adapter.setExportMode(true);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new TileItemClickListener(1, this));

		return rootView;
	}

	@Override
	public final void enterSelectionMode() {

	}

	@Override
	public final void onPause() {
		super.onPause();

		// This close pairs with the lazy open in onCreateView. Nulling the field stops the next
		// onCreateView from reusing a closed connection.
		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}

	@Override
	public final void readSettingsJSON() {
		// The path is built from the activity's external files directory, so this only works while
		// the fragment is attached to an activity.
		File root = new File(getActivity().getExternalFilesDir(null) + "/Bosch Toolbox/abstract layer/reports/");
		File source = new File(root, "reports.json");
		String jsonContent = "";
		try {
			FileInputStream input = new FileInputStream(source);

			FileChannel channel = input.getChannel();

			// The mapping covers the file's size at this moment, from offset 0. The bytes are then
			// decoded with the platform default charset.
			MappedByteBuffer mbb = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			/* Instead of using default, pass in a decoder. */
			jsonContent = Charset.defaultCharset().decode(mbb).toString();
			input.close();

			// JSON errors are caught inside parseReports, so they never reach the IOException
			// handler below.
			parseReports(jsonContent);

			Context context = getContext();

			RapportDBHelper databaseHelper = new RapportDBHelper(context, "report_database.db", null, 1);

			SQLiteDatabase reportDatabase = databaseHelper.getReadableDatabase();
			reportDatabase = databaseHelper.getWritableDatabase();
			reportDatabase.close();

		} catch (IOException e) {
			// A missing or unreadable reports.json is only logged; nothing from the file is
			// parsed.
			e.printStackTrace();
			return;
		}
	}

	@Override
	public final void writeSettingsJSON() {
		JSONObject objectToExport = new JSONObject();
		JSONArray projects = new JSONArray();

		// This connection is separate from the field and is closed in the finally block whatever
		// happens in the loop.
		SQLiteDatabase database = new DatabaseHelper(getActivity()).getReadableDatabase();
		// Declared outside the loop so the finally block can close the current cursor if an
		// exception leaves it open.
		Cursor infoCursor = null;

		try {
			// The list is raw and its elements are cast to Long below, so the adapter must hold
			// Long ids.
			ArrayList selectedIds = adapter.getSelectedIds();
			int count = selectedIds.size();

			for (int i = 0; i < count; i++) {
				final long id = (Long) selectedIds.get(i);

				JSONObject project = new JSONObject();

				// Columns 0 and 2 of this cursor are read directly as the project name and date
				// text, so the cursor must arrive already positioned on the project's row.
				infoCursor = DatabaseHelper.queryProjectInfo(database, id);

				// The option fields are written first. An option named projectName or date would
				// therefore be overwritten by the two puts that follow.
				putProjectFields(database, id, project);

				project.put("projectName", infoCursor.getString(0));

				// The stored date text must match this pattern: day, month and four-digit year
				// separated by dots, a spaced hyphen, then 24-hour hour and minute separated by a
				// dot. It becomes epoch milliseconds in the device's default time zone. Text that
				// does not match throws ParseException, which the outer catch turns into an end of
				// the whole export loop.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy - HH.mm");
				String dateString = infoCursor.getString(2);
				Date convertedDate = dateFormat.parse(dateString);
				long dateAsMilli = convertedDate.getTime();
				project.put("date", dateAsMilli);

				ArrayList reportIdsForProject = DatabaseHelper.getReportIdsForProject(database, id);
				// A project without linked reports gets no reports key at all, rather than an
				// empty array.
				if (reportIdsForProject.size() > 0) {
					//we also need to add the reports
					JSONArray reports = new JSONArray();
					for (Object reportId : reportIdsForProject) {
						Long reportIDAsLong = (Long) reportId;
						JSONObject report = new JSONObject();

						Cursor reportDate = DatabaseHelper.queryReportDate(database, reportIDAsLong);
						int year = reportDate.getInt(0);
						int monthOfYear = reportDate.getInt(1);
						int dayOfMonth = reportDate.getInt(2);

						// The Calendar starts at the current moment and only its year, month and
						// day are replaced. The exported report time of day is therefore the time
						// of the export. The month goes straight into Calendar.MONTH, which counts
						// January as 0.
						final Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						// Column 3 links the report to a project, and that project's name is
						// looked up again rather than taken from the outer project.
						long projectId = reportDate.getLong(3);
						reportDate.close();

						Cursor projectInfo = DatabaseHelper.queryProjectInfo(database, projectId);

						String name = projectInfo.getString(0);
						projectInfo.close();
						// If the outer project had no project_no option value, getString throws
						// JSONException here. The outer catch then stops the export of every
						// remaining project.
						String projectNumber = project.getString("projectNumber");

						report.put("projectName", name);
						report.put("projectNumber", projectNumber);
						report.put("date", calendar.getTimeInMillis());

						final HashMap<Integer, Object> map = new HashMap<>();
						// Adds the report's first enabled category name and its option values to
						// report.
						putProjectExtras(database, reportIDAsLong, report);

						final Cursor reportCategories = database.rawQuery("SELECT _id, name, type FROM ReportOption WHERE enabled =? AND deletable =?",
								new String[] {"1", "1"});
						reports.put(report);
					}
					project.put("reports", reports);
				}
				projects.put(project);
				// Each project's info cursor is closed at the end of its iteration. The finally
				// block only catches the case where an exception skipped this line.
				infoCursor.close();
			}

			objectToExport.put("projects", projects);

		} catch (final Exception e) {
			// Any failure ends the whole loop, including a bad date, a missing key or a failed
			// cast. The projects processed so far stay in projects, but the remaining ones are
			// skipped.
			e.printStackTrace();

		} finally {
			if (infoCursor != null && !infoCursor.isClosed()) {
				infoCursor.close();
			}
			database.close();
		}
	}

	/**
	 * Builds one Session per element of the top-level reports array. A key that is missing or JSON
	 * null is skipped, and the matching Session field keeps its default.
	 */
	public final void parseReports(final String jsonContent) {
		try {
			final ArrayList<Session> sessions = new ArrayList<>();

			JSONObject reportsObject = new JSONObject(jsonContent);
			// A document without a reports key, or with null there, yields no sessions and raises
			// no error.
			if (!reportsObject.isNull("reports")) {
				JSONArray projectsArray = reportsObject.getJSONArray("reports");

				for (int i = 0; i < projectsArray.length(); i++) {
					JSONObject projectObject = projectsArray.getJSONObject(i);

					Session session = new Session();
					if (!projectObject.isNull("assigmentNo")) {
						String assigmentNo = projectObject.getString("assigmentNo");
						session.name = assigmentNo;
					}
					if (!projectObject.isNull("breakTimeMinutes")) {
						String breakTimeMinutes = projectObject.getString("breakTimeMinutes");
						// The value is read as hours and minutes around a colon, so "1:30" gives
						// TimeSpan(1, 30). Text without a colon throws
						// ArrayIndexOutOfBoundsException, and a non-numeric part throws
						// NumberFormatException. Neither is a JSONException, so both escape this
						// method and readSettingsJSON.
						String[] splits = breakTimeMinutes.split("\\:");
						int hour = Integer.valueOf(splits[0]);
						int minutes = Integer.valueOf(splits[1]);
						TimeSpan timeSpan = new TimeSpan(hour, minutes);
						session.unit = timeSpan;
					}
					if (!projectObject.isNull("reportAuthor")) {
						String reportAuthor = projectObject.getString("reportAuthor");
						session.owner = reportAuthor;
					}
					if (!projectObject.isNull("taskDate")) {
						String taskDate = projectObject.getString("taskDate");
						// The Date(String) constructor throws IllegalArgumentException on text it
						// cannot parse, and that exception also escapes the JSONException handler.
						session.startDate = new Date(taskDate);
					}
					if (!projectObject.isNull("note")) {
						String note = projectObject.getString("note");
						session.location = note;
					}
					if (!projectObject.isNull("taskName")) {
						String taskName = projectObject.getString("taskName");
						session.summary = taskName;
					}
					if (!projectObject.isNull("taskTime")) {
						String taskTime = projectObject.getString("taskTime");
						session.endDate = new Date(taskTime);
					}
					if (!projectObject.isNull("taskState")) {
						// getBoolean throws JSONException for a value it cannot read as a boolean,
						// which stops parsing of all remaining reports.
						boolean taskState = projectObject.getBoolean("taskState");
						session.active = taskState;
					}
					if (!projectObject.isNull("useSignature")) {
						boolean useSignature = projectObject.getBoolean("useSignature");
						session.synced = useSignature;
					}
					String signImagePath = PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);
					if (!projectObject.isNull("clientSignaturePath")) {
						String clientSignaturePath = null;
						if (signImagePath == null || !new File(signImagePath).exists()) {
							clientSignaturePath = ReportFolders.getFilePath(getActivity(), 2, System.currentTimeMillis() + ".png");
						}
					}
					// Each selfClient key is copied into a DeviceEntry field with a different
					// name. For example, address goes into macAddress, companyName into serial and
					// phoneNumber into notes.
					if (!projectObject.isNull("selfClient")) {
						JSONObject selfClientObject = projectObject.getJSONObject("selfClient");
						DeviceEntry deviceEntry = new DeviceEntry();
						if (!selfClientObject.isNull("address")) {
							String address = selfClientObject.getString("address");
							deviceEntry.macAddress = address;
						}
						if (!selfClientObject.isNull("branch")) {
							String branch = selfClientObject.getString("branch");
							deviceEntry.hostName = branch;
						}
						if (!selfClientObject.isNull("companyName")) {
							String companyName = selfClientObject.getString("companyName");
							deviceEntry.serial = companyName;
						}
						if (!selfClientObject.isNull("contactPerson")) {
							String contactPerson = selfClientObject.getString("contactPerson");
							deviceEntry.version = contactPerson;
						}
						if (!selfClientObject.isNull("emailAddress")) {
							String emailAddress = selfClientObject.getString("emailAddress");
							deviceEntry.vendor = emailAddress;
						}
						if (!selfClientObject.isNull("faxNumber")) {
							String faxNumber = selfClientObject.getString("faxNumber");
							deviceEntry.type = faxNumber;
						}
						if (!selfClientObject.isNull("name")) {
							String name = selfClientObject.getString("name");
							deviceEntry.name = name;
						}
						if (!selfClientObject.isNull("phoneNumber")) {
							String phoneNumber = selfClientObject.getString("phoneNumber");
							deviceEntry.notes = phoneNumber;
						}
						if (!selfClientObject.isNull("preName")) {
							String preName = selfClientObject.getString("preName");
							deviceEntry.room = preName;
						}
						session.device = (deviceEntry);
					}

					// Each approach becomes a MeasurementValue. timespentMinutes uses the same
					// colon format, and has the same failure cases, as breakTimeMinutes.
					if (!projectObject.isNull("approaches")) {
						JSONArray approachesArray = projectObject.getJSONArray("approaches");
						ArrayList<MeasurementValue> approaches = new ArrayList<>();
						for (int j = 0; j < approachesArray.length(); j++) {
							MeasurementValue value = new MeasurementValue();
							JSONObject approachObject = approachesArray.getJSONObject(j);

							if (!approachObject.isNull("descriptionText")) {
								String descriptionText = approachObject.getString("descriptionText");
								value.name = descriptionText;
							}
							if (!approachObject.isNull("distanceKm")) {
								// The JSON number is narrowed from double to float, so only about
								// seven significant digits are kept.
								float distanceKm = (float) approachObject.getDouble("distanceKm");
								value.value = distanceKm;
							}
							if (!approachObject.isNull("flatChargeTitle")) {
								String flatChargeTitle = approachObject.getString("flatChargeTitle");
								value.note = flatChargeTitle;
							}
							if (!approachObject.isNull("timespentMinutes")) {
								String timespentMinutes = approachObject.getString("timespentMinutes");
								String[] splits = timespentMinutes.split("\\:");
								int hour = Integer.valueOf(splits[0]);
								int minutes = Integer.valueOf(splits[1]);
								TimeSpan timeSpan = new TimeSpan(hour, minutes);
								value.unit = timeSpan;
							}
							approaches.add(value);
						}
						session.samples = approaches;
					}
					// Each material becomes a Sample, and its count is narrowed to float the same
					// way as distanceKm.
					if (!projectObject.isNull("materials")) {
						JSONArray materialsArray = projectObject.getJSONArray("materials");
						ArrayList<Sample> materials = new ArrayList<>();

						for (int j = 0; j < materialsArray.length(); j++) {
							JSONObject materialObject = materialsArray.getJSONObject(j);

							Sample materialSample = new Sample();
							if (!materialObject.isNull("name")) {
								String name = materialObject.getString("name");
								materialSample.label = name;
							}
							if (!materialObject.isNull("unit")) {
								String unit = materialObject.getString("unit");
								materialSample.unit = unit;
							}
							if (!materialObject.isNull("count")) {
								double count = materialObject.getDouble("count");
								materialSample.value = (float) count;
							}
							materials.add(materialSample);
						}
						session.records = materials;
					}
					if (!projectObject.isNull("operations")) {
						JSONArray operationsArray = projectObject.getJSONArray("operations");
						ArrayList operations = new ArrayList<>();

						for (int j = 0; j < operationsArray.length(); j++) {
							JSONObject operationObject = operationsArray.getJSONObject(j);

							ArrayList<LabelPair> keyValues = new ArrayList<>();
							if (!operationObject.isNull("description")) {
								String description = operationObject.getString("description");
							}
							if (!operationObject.isNull("name")) {
								String name = operationObject.getString("name");
							}
							if (!operationObject.isNull("timeMinutes")) {
								String timeMinutes = operationObject.getString("timeMinutes");
								String[] splits = timeMinutes.split("\\:");
								int hour = Integer.valueOf(splits[0]);
								int minutes = Integer.valueOf(splits[1]);
							}
							if (!operationObject.isNull("workers")) {
								ArrayList<LabelPair> workers = new ArrayList<>();
								JSONArray workersArray = operationObject.getJSONArray("workers");

								for (int k = 0; k < workersArray.length(); k++) {
									JSONObject workerObject = workersArray.getJSONObject(k);
									String name = "";
									String position = "";

									if (!workerObject.isNull("name")) {
										name = workerObject.getString("name");
									}
									if (!workerObject.isNull("position")) {
										position = workerObject.getString("position");
									}
									workers.add(new LabelPair(name, position));
								}
							}
						}
						session.attachments = operations;
					}

					// A Session is appended for every array element, even one that has none of the
					// known keys.
					sessions.add(session);
				}
			}
		} catch (JSONException e) {
			// A JSONException anywhere stops parsing of the current report and of all later ones.
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Adds one entry to project for each enabled option that has a stored value for the project
	 * id.
	 */
	public final void putProjectFields(SQLiteDatabase database, final long id, JSONObject project) {
		final HashMap<Integer, Object> map = new HashMap<>();
		final Cursor valuesCursor = DatabaseHelper.queryOptionValues(database, id);
		final SparseArray<Object> numberMap = new SparseArray<>();
		try {
			if (valuesCursor.moveToFirst()) {
				do {
					// Each value row is reduced to one object. The text in column 2 wins if it is
					// set, then the int in column 1, otherwise the int in column 3.
					Object value = null;
					if (!valuesCursor.isNull(2)) {
						value = valuesCursor.getString(2);
					} else if (!valuesCursor.isNull(1)) {
						value = valuesCursor.getInt(1);
					} else {
						value = valuesCursor.getInt(3);
					}
					// Values are keyed by the option id in column 0. A later row with the same id
					// replaces the earlier one.
					numberMap.put(valuesCursor.getInt(0), value);
				}
				while (valuesCursor.moveToNext());
			}
		} finally {
			if (valuesCursor != null) {
				valuesCursor.close();
			}
		}

		final Cursor cursor = DatabaseHelper.queryEnabledOptions(database);
		try {
			if (cursor.moveToFirst()) {
				do {
					final int numberId = cursor.getInt(0);
					final String name = cursor.getString(1);
					final String typeValue = cursor.getString(2);
					// The stored type text is an ordinal into AttributeType.values(). A number
					// outside that range throws ArrayIndexOutOfBoundsException, which escapes this
					// method because only the finally block surrounds it.
					final AttributeType type = AttributeType.values()[Integer.parseInt(typeValue)];

					try {
						// Options without a stored value for this project are skipped. Types
						// outside the handled cases add nothing.
						if (numberMap.indexOfKey(numberId) >= 0) {
							switch (type) {
								case String:
									// Three option names are renamed: project_no becomes
									// projectNumber, abbreviation becomes projectShortName and
									// short_info becomes info. Any other name is used as the key
									// unchanged.
									String key = name.equals("project_no") ? "projectNumber" : name;
									if (name.equals("abbreviation")) {
										key = "projectShortName";
									}
									if (name.equals("short_info")) {
										key = "info";
									}

									project.put(key, numberMap.get(numberId));
									break;
								case Address:
									// The stored value must be an Integer address id here, because
									// a text value throws ClassCastException.
									final int location = (Integer) numberMap.get(numberId);
									final Address address = DatabaseHelper.queryAddress(database, getActivity(), location);

									JSONObject addressObject = new JSONObject();

									// If an Address component is null, that key is left out,
									// because JSONObject.put with a null value removes the
									// mapping.
									addressObject.put("street", address.getThoroughfare());
									addressObject.put("streetNumber", address.getFeatureName());
									addressObject.put("additionalAddress", address.getSubLocality());

									addressObject.put("postCode", address.getPostalCode());
									addressObject.put("city", address.getLocality());

									project.put("address", addressObject);
									break;
								case Participants:
									JSONArray participantsArray = new JSONArray();

									FragmentActivity context = getActivity();
									// The stored value is cast to Integer and passed as the
									// participants lookup id.
									ArrayList<Person> persons = DatabaseHelper.queryParticipants((Integer) numberMap.get(numberId), context, database);

									for (Person person : persons) {
										JSONObject personObject = new JSONObject();

										personObject.put("firstName", person.getFirstName());
										personObject.put("lastName", person.getLastName());
										// Person fields go to keys with different names: street to
										// companyName, city to contactPerson, postalCode to
										// branch, the mobile number to fax and position to note.
										personObject.put("companyName", person.street);
										personObject.put("contactPerson", person.city);
										personObject.put("branch", person.postalCode);
										personObject.put("phone", person.getPhoneNumber());
										personObject.put("fax", person.getMobileNumber());
										personObject.put("email", person.getEmailAddress());
										personObject.put("note", person.position);

										JSONObject personAddressObject = new JSONObject();

										personAddressObject.put("street", person.address.getThoroughfare());
										personAddressObject.put("streetNumber", person.address.getFeatureName());
										personAddressObject.put("additionalAddress", person.address.getSubLocality());

										personAddressObject.put("postCode", person.address.getPostalCode());
										personAddressObject.put("city", person.address.getLocality());

										personObject.put("address", personAddressObject);

										participantsArray.put(personObject);
									}

									project.put("participants", participantsArray);

									break;
								case Category:
									// This case looks up categories by the project id, not by the
									// stored value; the stored value only has to exist.
									final ArrayList<Integer> ids = DatabaseHelper.getEnabledCategoryIds(database, id);

									ArrayList<String> categoryNames = null;
									if (ids.size() > 0) { // in case everything is disabled
										categoryNames = DatabaseHelper.getCategoryNames(database, getActivity(), ids
														.toArray(new Integer[0]));
									}
									// The names are joined with a comma and a space, so A, B and C
									// give "A, B, C". With no enabled ids nothing is written. An
									// empty name list leaves the string null, so nothing is
									// written either.
									if (categoryNames != null) {
										String selectedCategoryString = null;

										for (String category : categoryNames) {
											if (selectedCategoryString == null) {
												selectedCategoryString = category;
											} else {
												selectedCategoryString += ", " + category;
											}
										}
										project.put("selectedCategoryName", selectedCategoryString);
									}
									break;
								case Money:
									// The stored text must parse with Double.parseDouble, which
									// always expects a dot as the decimal separator, for example
									// "12.5". It is then formatted as currency in the app's
									// locale. A non-text value throws ClassCastException, which
									// escapes this method.
									final String rate = (String) numberMap.get(numberId);
									final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(LocaleUtils.getLocale(getActivity()));
									final double doubleRate = Double.parseDouble(rate);

									final String formattedRate = currencyFormat.format(doubleRate);

									project.put("cost", formattedRate);

									break;
							}
						}
					} catch (JSONException jsonException) {
						// A JSON error on one option is only logged, and the loop goes on to the
						// next option.
						jsonException.printStackTrace();
					}
				}
				while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Writes the report's first category name and its option values into report for the report id.
	 */
	public final void putProjectExtras(SQLiteDatabase database, final long id, JSONObject report) {
		final HashMap<String, Object> map = new HashMap<>();

		// Only the first enabled category name is exported, unlike the comma-joined list that
		// putProjectFields writes for projects.
		ArrayList<Integer> ids = DatabaseHelper.getEnabledReportCategoryIds(database, id);

		try {
			ArrayList<String> categoryNames = DatabaseHelper.getReportCategoryNames(database, getActivity(), ids.toArray(new Integer[ids.size()]));

			if (categoryNames.size() > 0) {
				report.put("selectedCategoryName", categoryNames.get(0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final Cursor valuesCursor = DatabaseHelper.queryReportOptionValues(database, id);
		final SparseArray<Object> numberMap = new SparseArray<>();
		try {
			if (valuesCursor.moveToFirst()) {
				do {
					// Decoding order: text in column 1, else a long pair from columns 2 and 3 if
					// both are set, else an int triple from columns 4 to 6 if all are set, else
					// the int in column 7. A row with only column 2 set falls through to column 7.
					Object value = null;
					if (!valuesCursor.isNull(1)) {
						value = valuesCursor.getString(1);
					} else if (!valuesCursor.isNull(2) && !valuesCursor.isNull(3)) {
						value = new long[] {valuesCursor.getLong(2), valuesCursor.getLong(3)};
					} else if (!valuesCursor.isNull(4) && !valuesCursor.isNull(5) && !valuesCursor.isNull(6)) {
						value = new int[] {valuesCursor.getInt(4), valuesCursor.getInt(5), valuesCursor.getInt(6)};
					} else {
						value = valuesCursor.getInt(7);
					}
					numberMap.put(valuesCursor.getInt(0), value);
				}
				while (valuesCursor.moveToNext());
			}
		} finally {
			if (valuesCursor != null) {
				valuesCursor.close();
			}
		}

		final Cursor cursor = DatabaseHelper.queryEnabledReportOptions(database);
		try {
			if (cursor.moveToFirst()) {
				do {
					final int numberId = cursor.getInt(0);
					final String name = cursor.getString(1);
					final String typeValue = cursor.getString(2);
					// This uses the same ordinal lookup as in putProjectFields, this time into
					// FieldType.values().
					final FieldType type = FieldType.values()[Integer.parseInt(typeValue)];

					if (numberMap.indexOfKey(numberId) >= 0) {
						switch (type) {
							case String:
								// A String option is exported under its stored name unchanged.
								map.put(name, numberMap.get(numberId));

								report.put(name, numberMap.get(numberId));
								break;
							case Photo:
								final String element  = (String) numberMap.get(numberId);

								ArrayList<String> photos = new ArrayList<>();
								String[] splits = element.split("\t");
								for(String photo : splits) {
									photos.add(photo);
								}
								map.put("photos", photos);
								break;
							case MeasurementPhoto:
								final String value = (String) numberMap.get(numberId);
								map.put("measuring_photo", value);
								break;
							case TimeTracking:
								// The cast only succeeds for values decoded from the two-column
								// branch.
								final long[] times = (long[]) numberMap.get(numberId);

								final int[][] format = EditReport.toHoursAndMinutes(times);

								// A negative time marks that side as unset, and its key is then
								// left out. Each side that is set is written as a two-element
								// array taken from the matching row of format.
								if (times[0] >= 0) {
									map.put("begin_tracking", new int[] {format[0][0], format[0][1]});
									report.put("beginTracking", new JSONArray().put(format[0][0]).put(format[0][1]));
								}
								if (times[1] >= 0) {
									map.put("end_tracking", new int[] {format[1][0], format[1][1]});
									report.put("endTracking", new JSONArray().put(format[1][0]).put(format[1][1]));
								}

								break;
							case Weather:
								// The cast only succeeds for values from the three-column branch.
								// Its three codes are exported as stored, under temperature,
								// sunCondition and windCondition.
								final int[] weather = (int[])numberMap.get(numberId);

								JSONObject weatherObject = new JSONObject();

								map.put("temperature", weather[0]);
								map.put("sun_cond", weather[1]);
								map.put("wind_cond", weather[2]);

								weatherObject.put("temperature", weather[0]);
								weatherObject.put("sunCondition", weather[1]);
								weatherObject.put("windCondition", weather[2]);

								report.put("weather", weatherObject);

								break;

						}
					}
				}
				while (cursor.moveToNext());
			}
		} catch (JSONException jsonException) {
			// Unlike putProjectFields, a JSON error here ends the loop, so the remaining report
			// options are not exported.
			jsonException.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
