package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Address;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import locale.LocaleUtils;

public final class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade. Only the 1 to 2 step keeps data; any
	 * other pair of versions drops and recreates every table.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Held so onCreate can read the default string arrays from resources.
	 */
	public final Context context;

	public DatabaseHelper(Context context) {
		super(context, "ConstructionDocumentsDB.db", null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each call runs CREATE TABLE with the name and column list joined directly, so each
		// column string must start with the opening parenthesis.
		createTable(db, 
				"Project", 
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"name TEXT NOT NULL," +
					"photo TEXT," +
					"date TEXT NOT NULL)");
		
		// A report is stored by calendar day, split into year, month and day integers that
		// queryReportsByDay filters on. Deleting its project deletes it through the cascade.
		createTable(db,
				"Report",
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
					"project_id INTEGER NOT NULL,"+
					"year INTEGER NOT NULL,"+
					"month INTEGER NOT NULL,"+
					"day INTEGER NOT NULL,"+
					"FOREIGN KEY(project_id) REFERENCES " +
					"Project(_id) ON DELETE CASCADE)");
		
		// User categories default to deletable and enabled. Both flags are 0/1 integers, and the
		// queries match enabled against "1".
		createTable(db, 
				"Category", 
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"name TEXT NOT NULL," +
					"deletable INTEGER " +
					" DEFAULT 1," +
					"enabled INTEGER " +
					" DEFAULT 1)");

		// Join table between projects and categories. The UNIQUE pair makes a repeated link fail
		// to insert, which replaceProjectCategories reports as false.
		createTable(db, 
				"Category2Project", 
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"project_id INTEGER NOT NULL," +
					"category_id INTEGER " +
					" NOT NULL,"+
					"FOREIGN KEY(project_id) REFERENCES " +
					"Project(_id) ON DELETE CASCADE,"+
					"FOREIGN KEY(category_id) REFERENCES " +
					"Category(_id) ON DELETE CASCADE,"+
					"UNIQUE(project_id, " +
					"category_id))");
		
		// Unlike Category, deletable defaults to 0 here. The seeding loop below never sets it, so
		// seeded report categories stay non-deletable.
		createTable(db,
				"ReportCategory",
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"name TEXT NOT NULL," +
					"deletable INTEGER " +
					" DEFAULT 0," +
					"enabled INTEGER " +
					" DEFAULT 1)");
		
		// Links reports, not projects, to report categories. Rows vanish when either side is
		// deleted.
		createTable(db,
				"ReportCategory2Project",
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"report_id INTEGER NOT NULL," +
					"report_category_id INTEGER " + 
					" NOT NULL," +
					"FOREIGN KEY(report_id) " + 
					"REFERENCES Report" + 
						"(_id) ON DELETE CASCADE," +
					"FOREIGN KEY(report_category_id) " +
					"REFERENCES ReportCategory" + 
						"(_id) ON DELETE CASCADE," +
					"UNIQUE(report_id" +
							", report_category_id))");
		
		// type holds the integer code chosen from the default_options_types names in the seeding
		// loop below, or TYPE_NONE for an unrecognised name.
		createTable(db,
				"Option",
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"name TEXT NOT NULL," +
					"type INTEGER NOT NULL,"+
					"deletable INTEGER " +
					" DEFAULT 1," +
					"enabled INTEGER " +
					" DEFAULT 1)");
		
		// UNIQUE(project_id, option_id) makes insertOrThrow in insertOptionValue fail on a second
		// value for the same pair. That failure is how the existing row is found. The address_id
		// key has no ON DELETE action, so deleting an Address that is still referenced fails while
		// foreign keys are on.
		createTable(db,
				"OptionValue",
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"option_id INTEGER NOT NULL," +
					"project_id INTEGER " +
					"NOT NULL," +
					"address_id INTEGER," +
					"value TEXT," +
					"FOREIGN KEY(option_id) REFERENCES " +
					"Option(_id) ON DELETE CASCADE,"+
					"FOREIGN KEY(project_id) REFERENCES " +
					"Project(_id) ON DELETE CASCADE,"+
					"FOREIGN KEY(address_id) REFERENCES " +
					"Address(_id),"+
					"UNIQUE(project_id, " +
					"option_id))");
		
		// Same shape as Option, but for fields filled in per report. Its type codes come from
		// default_report_options_types.
		createTable(db, 
				"ReportOption", 
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"name TEXT NOT NULL," +
					"type INTEGER NOT NULL," +
					"deletable INTEGER " +
					" DEFAULT 1," +
					"enabled INTEGER " +
					" DEFAULT 1)");
		
		// One row per report and report option holds whichever of value, start/end or the three
		// weather columns that option uses. The UNIQUE pair is what the save methods'
		// update-then-insert relies on.
		createTable(db, 
				"ReportOptionValue", 
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"report_option_id INTEGER NOT NULL," +
					"report_id INTEGER NOT NULL," +
					"value TEXT," +
					"start LONG," +
					"end LONG," +
					"weather_temp INTEGER," +
					"weather_condition INTEGER," +
					"weather_wind INTEGER," +
					"FOREIGN KEY(report_option_id) " +
					"REFERENCES ReportOption" + 
						"(_id) ON DELETE CASCADE," +
					"FOREIGN KEY(report_id) " +
					"REFERENCES Report" +
						"(_id) ON DELETE CASCADE," +
					"UNIQUE(report_id, " + 
						"report_option_id))");
		
		// Column names match the Address fields mapped in queryAddress and addressToValues: street
		// is the thoroughfare, house_number the feature name, additional_address the sub-locality.
		createTable(db,
				"Address",
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"street TEXT," +
					"house_number TEXT," +
					"additional_address TEXT," +
					"postal_code TEXT," +
					"city TEXT)");
		
		// saveParticipants uses UNIQUE(first_name, last_name, option_value_id) to tell an insert
		// from an update. Two participants with the same name under one option value share a
		// single row.
		createTable(db,
				"Participant",
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"option_value_id INTEGER NOT NULL," +
					"first_name TEXT NOT NULL," +
					"last_name TEXT NOT NULL," +
					"street TEXT," +
					"house_number TEXT," +
					"additional_address TEXT," +
					"postal_code TEXT," +
					"city TEXT," +
					"phone TEXT," +
					"email TEXT," +
					"fax TEXT," +
					"note TEXT," +
					"company_name TEXT," +
					"contact_person TEXT," +
					"branch TEXT," +
					"FOREIGN KEY(option_value_id) " +
					"REFERENCES OptionValue(_id" +
						") ON DELETE CASCADE," +
					"UNIQUE(first_name, last_name" +
					", option_value_id))");
		
		// One ContentValues is reused for every option. Each pass overwrites the same four keys,
		// so nothing carries over from the previous row.
		ContentValues optionValues = new ContentValues();
		
		final Resources res = context.getResources();
		// This array and the types array below are read as parallel lists: entry i of the types
		// array gives the type of option i. The types array must therefore be at least as long as
		// the names array, or the loop throws ArrayIndexOutOfBoundsException.
		final String[] defaultOptions = res.getStringArray(R.array.default_options);
		final String[] defaultOptionsTypes = res.getStringArray(R.array.default_options_types);
		int i = 0;
		for (String option : defaultOptions) {
			optionValues.put("name", option);
			// Maps the type name to its stored code; for example "Address" becomes 1 and
			// "Participants" becomes 2. An unknown name stores TYPE_NONE (0).
			if(defaultOptionsTypes[i].equals("Participants")){
				optionValues.put("type", 2);
			} else if(defaultOptionsTypes[i].equals("Address")){
				optionValues.put("type", 1);
			} else if(defaultOptionsTypes[i].equals("Category")){
				optionValues.put("type", 3);
			} else if(defaultOptionsTypes[i].equals("Money")){
				optionValues.put("type", 4);
			} else {
				optionValues.put("type", TYPE_NONE);
			}
			// ContentValues booleans are stored as 1 and 0, so seeded options match the enabled =?
			// "1" queries and are marked non-deletable.
			optionValues.put("enabled", true);
			optionValues.put("deletable", false);
			// insert returns -1 instead of throwing on a failed row, so a default that fails to
			// insert is skipped without notice.
			db.insert("Option", null, optionValues);
			++i;
		}
		
		// Same pattern as the option loop, with its own type codes, from "TimeTracking" as 1
		// through "Weather" as 6.
		ContentValues reportOptionValues = new ContentValues();
		final String[] defaultReportOptions = res.getStringArray(R.array.default_report_options);
		final String[] defaultReportOptionsTypes = res.getStringArray(R.array.default_report_options_types);
		i = 0;
		for (String reportOption : defaultReportOptions) {
			reportOptionValues.put("name", reportOption);
			if(defaultReportOptionsTypes[i].equals("TimeTracking")){
				reportOptionValues.put("type", 1);
			} else if(defaultReportOptionsTypes[i].equals("Photo")){
				reportOptionValues.put("type", 2);
			} else if(defaultReportOptionsTypes[i].equals("MeasurementPhoto")){
				reportOptionValues.put("type", 3);
			} else if(defaultReportOptionsTypes[i].equals("Video")){
				reportOptionValues.put("type", 4);
			} else if(defaultReportOptionsTypes[i].equals("Audio")){
				reportOptionValues.put("type", 5);
			} else if(defaultReportOptionsTypes[i].equals("Weather")){
				reportOptionValues.put("type", 6);
			} else {
				reportOptionValues.put("type", TYPE_NONE);
			}
			reportOptionValues.put("enabled", true);
			reportOptionValues.put("deletable", false);
			db.insert("ReportOption", null, reportOptionValues);
			++i;
		}
		
		ContentValues categoryValues = new ContentValues();
		// Categories have no type array. Each seeded category is enabled and, unlike seeded
		// options, deletable.
		final String[] defaultCategories = res.getStringArray(R.array.default_categories);
		for (String category : defaultCategories) {
			categoryValues.put("name", category);
			categoryValues.put("enabled", true);
			categoryValues.put("deletable", true);
			db.insert("Category", null, categoryValues);
		}
		
		ContentValues reportCategoryValues = new ContentValues();
		// Only name and enabled are set, so deletable takes the table default of 0.
		final String[] defaultReportCategories = res.getStringArray(R.array.default_report_categories);
		for (String reportCategory : defaultReportCategories) {
			reportCategoryValues.put("name", reportCategory);
			reportCategoryValues.put("enabled", true);
			db.insert("ReportCategory", null, reportCategoryValues);
		}
	}
	
	/**
	 * Shared by onCreate. The name is neither quoted nor checked, so it must be a literal table
	 * name.
	 */
	public static void createTable(SQLiteDatabase db, String name, String fields) {
		String tableCreationString = "CREATE TABLE " + name + fields;
		db.execSQL(tableCreationString);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The only in-place migration: version 1 lacked the three company columns of Participant,
		// and ALTER TABLE adds them as NULL on existing rows. Any other step, such as 1 to 3,
		// wipes all data and reseeds the defaults.
		if(newVersion == 2 && oldVersion == 1){
			db.execSQL("ALTER TABLE Participant ADD COLUMN company_name TEXT");
			db.execSQL("ALTER TABLE Participant ADD COLUMN contact_person TEXT");
			db.execSQL("ALTER TABLE Participant ADD COLUMN branch TEXT");
		} else {
			dropAllTables(db);
			onCreate(db);
		}
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade always discards all data and rebuilds the current schema with its seeded
		// defaults.
		dropAllTables(db);
		onCreate(db);
	}
	
	public static void dropTable(SQLiteDatabase db, String name) {
		// IF EXISTS turns dropping a table that was never created into a no-op instead of an
		// error.
		db.execSQL("DROP TABLE IF EXISTS ".concat(name));
	}

	/**
	 * Called by onUpgrade and onDowngrade before onCreate, which expects none of the twelve tables
	 * to exist. A table added to onCreate must also be dropped here.
	 */
	public static void dropAllTables(SQLiteDatabase db) {
		dropTable(db, "Project");
		dropTable(db, "Report");
		dropTable(db, "Category");
		dropTable(db, "Category2Project");
		dropTable(db, "ReportCategory");
		dropTable(db, "ReportCategory2Project");
		dropTable(db, "Option");
		dropTable(db, "OptionValue");
		dropTable(db, "ReportOption");
		dropTable(db, "ReportOptionValue");
		dropTable(db, "Address");
		dropTable(db, "Participant");
	}
	
	/**
	 * Formats the time of the given calendar with the given pattern in the user's locale.
	 */
	public static String formatDate(Calendar calendar, String pattern, Context context) {
		// The app-chosen locale from LocaleUtils is used when it is non-null; otherwise the device
		// default locale is used.
		return new SimpleDateFormat(pattern, LocaleUtils.getLocale(context) != null ? LocaleUtils.getLocale(context) : Locale.getDefault())
				.format(calendar.getTime());
	}
	
	/**
	 * Queries the Project info.
	 * @param database
	 * @param projectID
	 * @return {@link Cursor} with the Project info.
	 */
	public static Cursor queryProjectInfo(SQLiteDatabase database, long projectID) {
		// The id is bound as a string argument. The cursor is left on its first row, or past the
		// end when no project matches, so callers should check getCount. The caller must close it.
		Cursor cursor = database.rawQuery("SELECT " + 
				"name, " + 
				"photo, " + 
				"date FROM " +
				"Project" +
				" WHERE _id =?",	new String[] {Long.toString(projectID)});
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Queries all Projects.
	 * @param database
	 * @return {@link Cursor} with all the Projects.
	 */
	public static Cursor queryAllProjects(SQLiteDatabase database) {
		// Newest projects come first because AUTOINCREMENT ids only grow. The caller closes the
		// returned cursor.
		Cursor cursor = database.rawQuery("SELECT " + 
				"_id, "+
				"name, "+
				"date"+
				" FROM Project ORDER BY "
				+ "_id DESC", null);
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Queries all enabled Options (their ID, name and their type).
	 * @param database 
	 * @return {@link Cursor} with all the enabled Options.
	 */
	public static Cursor queryEnabledOptions(SQLiteDatabase database) {
		// Unlike queryProjectInfo, the cursor is returned before its first row, so the caller
		// starts with moveToFirst or moveToNext.
		return database.rawQuery("SELECT "
				+"_id, " +
				"name, " +
				"type" +
				" FROM Option WHERE enabled"
				+ " =?", new String[] { "1" });
	}
	
	/**
	 * Queries all enabled ReportOptions (their ID, name and their type).
	 * @param database 
	 * @return {@link Cursor} with all the enabled ReportOptions.
	 */
	public static Cursor queryEnabledReportOptions(SQLiteDatabase database) {
		// Same as queryEnabledOptions, over ReportOption. Disabled report options keep their
		// stored values but are not listed.
		return database.rawQuery("SELECT "
				+"_id, " +
				"name, " +
				"type" +
				" FROM ReportOption WHERE enabled" 
				+ " =?", new String[] { "1" });
	}
	
	/**
	 * Returns the row id of the OptionValue for this option and project pair, creating an empty
	 * one (value NULL) if none exists.
	 */
	public static long insertOptionValue(SQLiteDatabase database, long optionID, long projectID) {
		ContentValues values = new ContentValues();
		values.put("option_id", optionID);
		values.put("project_id", projectID);
		try {
			return database.insertOrThrow("OptionValue", null, values);
		} catch (SQLException ignore) {
			// The row has already been added
			final Cursor cursor = database.rawQuery("SELECT " +
					"_id" +
					" FROM OptionValue" +
					" WHERE option_id =? AND " +
					"project_id =?",
					new String[] { Long.toString(optionID), Long.toString(projectID) });
			// The found id is returned only when exactly one row matches. If the insert failed for
			// another reason, such as a project id that breaks the foreign key, no row matches and
			// -1 is returned, the same value insert uses for failure.
			if(cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()){
				long id = cursor.getLong(0);
				cursor.close();
				return id;
			}
			if(cursor != null) {
				cursor.close();
			}
			return -1;
		}
	}
	
	/**
	 * Plain insert with no lookup. If the pair already has a value row, the UNIQUE constraint
	 * makes insert return -1 instead of reusing that row; an address id with no Address row fails
	 * the foreign key the same way.
	 */
	public static long insertOptionValueWithAddress(SQLiteDatabase database, long optionID, long projectID, long addressID) {
		ContentValues values = new ContentValues();
		values.put("option_id", optionID);
		values.put("project_id", projectID);
		values.put("address_id", addressID);
		return database.insert("OptionValue", null, values);
	}
	
	/**
	 * Updates the value of the OptionValue with the given option ID and project ID. 
	 * If no OptionValue exists a new will be created.
	 * @param database
	 * @param optionID {@link long}
	 * @param projectID {@link long}
	 * @param value {@link String}
	 */
	public static void saveOptionValue(SQLiteDatabase database, long optionID, long projectID, String value) {
		ContentValues values = new ContentValues();
		int result;
		values.put("option_id", optionID);
		values.put("project_id", projectID);
		values.put("value", value);
		// Updates first and inserts only when no row matched. For example, saving "12 m" for
		// option 3 of project 7 rewrites the existing (3, 7) row, and inserts a new row only on
		// the first save. The update also writes the two key columns, but with the same numbers,
		// so they stay unchanged.
		result = database.update("OptionValue", values, 
				"option_id =? AND "+ 
				"project_id =?",
				new String[] {Long.toString(optionID), Long.toString(projectID)});
		if(result == 0){
			database.insert("OptionValue", null, values);
		}
	}
	
	public static void saveReportOptionValue(SQLiteDatabase database, long reportOptionID, long reportID, String value) {
		ContentValues values = new ContentValues();
		int result;
		values.put("report_option_id", reportOptionID);
		values.put("report_id", reportID);
		values.put("value", value);
		// Same update-or-insert as saveOptionValue, for one report option of one report.
		result = database.update("ReportOptionValue", values, 
				"report_option_id =? AND "+ 
						"report_id =?",
				new String[] {Long.toString(reportOptionID), Long.toString(reportID)});
		// Insert failures, for example a report id unknown under the foreign key, are not
		// reported, since the method returns nothing.
		if(result == 0) {
			database.insert("ReportOptionValue", null, values);
		}
	}
	
	/**
	 * weather must hold exactly three entries: temperature, condition and wind, in that order. Any
	 * other length does nothing.
	 */
	public static void saveWeather(SQLiteDatabase database, long reportOptionID, long reportID, int[] weather){
		ContentValues weatherValues = new ContentValues();
		int result;
		if(weather.length == 3){
			weatherValues.put("report_option_id", reportOptionID);
			weatherValues.put("report_id", reportID);
			weatherValues.put("weather_temp", weather[0]);
			weatherValues.put("weather_condition", weather[1]);
			weatherValues.put("weather_wind", weather[2]);
			// All three zero counts as no weather and deletes the whole row for this report
			// option, including any value or times stored in it. For example, {0, 0, 0} clears the
			// row while {0, 2, 0} is saved.
			if(weather[0] == 0 && weather[1] == 0 && weather[2] == 0){
				database.delete("ReportOptionValue",
						"report_option_id =? AND "+
								"report_id =?",
						new String[] {Long.toString(reportOptionID), Long.toString(reportID)});
			} else {
				result = database.update("ReportOptionValue", weatherValues,
						"report_option_id =? AND "+
								"report_id =?",
						new String[] {Long.toString(reportOptionID), Long.toString(reportID)});
				if(result == 0) {
					database.insert("ReportOptionValue", null, weatherValues);
				}
			}
		}
	}
	
	/**
	 * trackValue is {start, end} as longs. Any other length does nothing.
	 */
	public static void saveTimeRange(SQLiteDatabase database, long reportOptionID, long reportID, long[] trackValue){
		ContentValues trackTimes = new ContentValues();
		int result;
		if(trackValue.length == 2){
			trackTimes.put("report_option_id", reportOptionID);
			trackTimes.put("report_id", reportID);
			trackTimes.put("start", trackValue[0]);
			trackTimes.put("end", trackValue[1]);
			// Only both values negative counts as cleared and deletes the row. If just one is
			// negative, for example {-1, 1500}, both numbers are stored as given.
			if(trackValue[0] < 0 && trackValue[1] < 0) {
				database.delete("ReportOptionValue",
						"report_option_id =? AND "+
								"report_id =?",
						new String[] {Long.toString(reportOptionID), Long.toString(reportID)});
			} else {
				result = database.update("ReportOptionValue", trackTimes,
						"report_option_id =? AND "+
								"report_id =?",
						new String[] {Long.toString(reportOptionID), Long.toString(reportID)});
				if(result == 0) {
					database.insert("ReportOptionValue", null, trackTimes);
				}
			}
		}
	}

	/**
	 * Deletes the OptionValue with the Project ID and the given Option ID.
	 * @param database
	 * @param optionID {@link long}
	 * @param projectID {@link long}
	 */
	public static void deleteOptionValue(SQLiteDatabase database, long optionID, long projectID) {
		// Removing the OptionValue also removes its Participant rows through the cascade, as long
		// as onOpen turned foreign keys on for this connection.
		database.delete("OptionValue",
				"option_id =? AND " + 
						"project_id =?",
				new String[] {Long.toString(optionID), Long.toString(projectID)});
	}
	
	/**
	 * Deletes the row whatever it holds: text, a time range or weather.
	 */
	public static void deleteReportOptionValue(SQLiteDatabase database, long reportOptionID, long reportID) {
		database.delete("ReportOptionValue",
				"report_option_id =? AND " +
						"report_id =?",
				new String[] {Long.toString(reportOptionID), Long.toString(reportID)});
	}
	
	/**
	 * Gets all OptionValues of enabled Options that are associated with the Project ID.
	 * @param database 
	 * @param projectID {@link long}
	 * @return {@link Cursor} that contains the OptionValues and the addressID for each value.
	 */
	public static Cursor queryOptionValues(SQLiteDatabase database, long projectID) {
		// The inner join drops values whose option is disabled. Columns come back as option_id,
		// address_id, value and _id at indexes 0 to 3; address_id is NULL unless the row was
		// inserted with an address.
		return database.rawQuery("SELECT v.option_id, v."+
				"address_id, v."+
				"value, v._id"+
				" FROM OptionValue AS v"+
				" INNER JOIN Option AS o ON v."+
				"option_id=o._id"+
				" WHERE o.enabled =? AND v."
				+"project_id =?",
				new String[] {"1", Long.toString(projectID)});
	}
	
	public static Cursor queryReportOptionValues(SQLiteDatabase database, long reportID) {
		// Column indexes are fixed by this select: 0 report_option_id, 1 value, 2 start, 3 end, 4
		// to 6 the weather fields, 7 _id. Columns a row never set read as NULL.
		return database.rawQuery("SELECT v.report_option_id, v."+
				"value, v."+
				"start, v."+
				"end, v."+
				"weather_temp, v."+
				"weather_condition, v."+
				"weather_wind, v."+
				"_id"+
				" FROM ReportOptionValue AS v"+
				" INNER JOIN ReportOption AS o ON v."+
				"report_option_id=o._id"+
				" WHERE o.enabled =? AND v." + 
			"report_id =?",
			new String[] {"1", Long.toString(reportID)});
	}
	
	/**
	 * Deletes the removed participants and adds or updates the given participants.
	 * Returns true if all participants were successfully added,
	 * false as soon as one of the participants could not be added or updated.
	 */
	public static boolean saveParticipants(SQLiteDatabase db, ArrayList<Person> participants,
	                                          ArrayList<Person> removedParticipants, long optionValueID){
		ContentValues values = new ContentValues();
		
		// Delete participants.
		if(removedParticipants != null) {
			// removeAll changes the caller's list and compares with Person.equals, so anyone still
			// in participants is not deleted. For example, a person removed and then added again
			// stays.
			removedParticipants.removeAll(participants);
			for(Person removedParticipant : removedParticipants){
				// Rows are matched by first and last name under this option value, the same key as
				// the UNIQUE constraint.
				db.delete("Participant",
						"option_value_id =? AND " +
								"first_name =? AND " +
								"last_name =?", 
						new String[] { Long.toString(optionValueID), removedParticipant.getFirstName(), removedParticipant.getLastName() });
			}
		}
		
		// Add/update participants.
		for(Person participant : participants){
			// Clearing is needed because the address columns are only put when an address exists;
			// without it, a participant with no address would take the previous participant's
			// address. On the update path, a missing address leaves the row's stored address
			// columns as they were.
			values.clear();
			values.put("option_value_id", optionValueID);
			values.put("first_name", participant.getFirstName());
			values.put("last_name", participant.getLastName());
			final Address participantAddress = participant.address;
			if(participantAddress != null) {
				values.put("street", participantAddress.getThoroughfare());
				values.put("house_number", participantAddress.getFeatureName());
				values.put("additional_address", participantAddress.getSubLocality());
				values.put("postal_code", participantAddress.getPostalCode());
				values.put("city", participantAddress.getLocality());
			}
			values.put("phone", participant.getPhoneNumber());
			values.put("fax", participant.getMobileNumber());
			values.put("email", participant.getEmailAddress());
			values.put("note", participant.position);
			values.put("company_name", participant.street);
			values.put("contact_person", participant.city);
			values.put("branch", participant.postalCode);
			try {
				// insertOrThrow throws on the UNIQUE name conflict, which is taken to mean the
				// participant already exists, so the catch updates that row instead. A -1 return
				// without an exception ends the loop and returns false.
				if(db.insertOrThrow("Participant", null, values) < 0) {
					return false;
				}
			} catch (SQLException ignore) {
				int result = db.update("Participant", values, 
						"option_value_id =? AND "+ 
								"first_name =? AND "+
								"last_name =?", 
						new String[] {Long.toString(optionValueID), participant.getFirstName(), participant.getLastName()});
				// Any count other than one returns false at once. That includes zero, when the
				// insert failed for a reason other than an existing row. Deletions and
				// participants already written stay in place.
				if(result != 1) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Queries all Participants for the OptionValue with
	 * the given ID.
	 * @param optionValueID
	 * @param context
	 * @param db
	 */
	public static ArrayList<Person> queryParticipants(long optionValueID, Context context, 
			SQLiteDatabase db) {
		ArrayList<Person> participantsList = new ArrayList<>();
		Cursor projectParticipants = null;
		try{
			// Column order here fixes the indexes read below: 0 and 1 are the names, 2 to 6 the
			// address parts, 7 to 13 the contact and company fields.
			projectParticipants = db.rawQuery("SELECT " + 
					"first_name, " +
					"last_name, " +
					"street, " + 
					"house_number, " + 
					"additional_address, " + 
					"postal_code, " + 
					"city, " + 
					"phone, " + 
					"email, " + 
					"fax, " + 
					"note, " +
					"company_name, " +
					"contact_person, " +
					"branch" +
					" FROM Participant" + 
					" WHERE option_value_id =?",
					new String[] {Long.toString(optionValueID)});
			if(projectParticipants != null && projectParticipants.moveToFirst()){
				do {
					Address address = null;
					// An Address is built only when all five address columns are non-null. If any
					// one is missing, for example no additional_address, the participant gets a
					// null address even though the other parts were saved.
					if(!(projectParticipants.isNull(2) || projectParticipants.isNull(3) || projectParticipants.isNull(4) ||
							projectParticipants.isNull(5) || projectParticipants.isNull(6))) {
						address = new Address(LocaleUtils.getLocale(context));
						address.setThoroughfare(projectParticipants.getString(2));
						address.setFeatureName(projectParticipants.getString(3));
						address.setSubLocality(projectParticipants.getString(4));
						address.setPostalCode(projectParticipants.getString(5));
						address.setLocality(projectParticipants.getString(6));
					}
					// Indexes 7 to 13 are passed to the Person constructor in select order, phone
					// through branch.
					participantsList.add(new Person(
							projectParticipants.getString(0),
							projectParticipants.getString(1),
							address,
							projectParticipants.getString(7),
							projectParticipants.getString(8),
							projectParticipants.getString(9),
							projectParticipants.getString(10),
							projectParticipants.getString(11),
							projectParticipants.getString(12),
							projectParticipants.getString(13)));
				} while(projectParticipants.moveToNext());
			}
		} catch(SQLiteException ex) {
			// Query errors are printed and swallowed, so the caller gets whatever rows were read
			// before the failure, possibly an empty list.
			ex.printStackTrace();
		} finally {
			if(projectParticipants != null) {
				projectParticipants.close();
			}
		}
		return participantsList;
	}
	
	/**
	 * Returns null when no Address row has this id or the query fails. Otherwise it fills the same
	 * five Address fields that addressToValues reads, so an address stored with addressToValues
	 * reads back the same.
	 */
	public static Address queryAddress(SQLiteDatabase db, Context context, int addressID) {
		Cursor addressCursor = null;
		Address address = null;
		try {
			addressCursor = db.rawQuery("SELECT " + 
				"street, " + 
				"house_number, " +
				"additional_address, " +
				"postal_code, " +
				"city" +
				" FROM Address" + 
				" WHERE _id =?",
				new String[] {Integer.toString(addressID)});
			if(addressCursor.moveToFirst()){
				address = new Address(LocaleUtils.getLocale(context));
				address.setThoroughfare(addressCursor.getString(0));
				address.setFeatureName(addressCursor.getString(1));
				address.setSubLocality(addressCursor.getString(2));
				address.setPostalCode(addressCursor.getString(3));
				address.setLocality(addressCursor.getString(4));
			}
		} catch(SQLiteException ex){
			ex.printStackTrace();
		} finally {
			if(addressCursor != null){
				addressCursor.close();
			}
		}
		return address;
	}
	
	/**
	 * The address must be non-null. Only these five fields are stored, so other Address data, such
	 * as coordinates, is dropped.
	 */
	public static ContentValues addressToValues(Address address) {
		final ContentValues addressValues = new ContentValues();
		addressValues.put("street", address.getThoroughfare());
		addressValues.put("house_number", address.getFeatureName());
		addressValues.put("additional_address", address.getSubLocality());
		addressValues.put("postal_code", address.getPostalCode());
		addressValues.put("city", address.getLocality());
		return addressValues;
	}
	
	public static ArrayList<Long> getReportIds(SQLiteDatabase database) {
		ArrayList<Long> data = new ArrayList<>();
		// Returns every report id across all projects, in the order SQLite returns them. The
		// cursor is closed in finally even if reading fails.
		Cursor result = database.rawQuery("SELECT "+
				"_id" +
				" FROM Report", null);
		try {
			if (result.moveToFirst()) {
				do {
					data.add(result.getLong(0));
				} while (result.moveToNext());
			}
		} finally {
			if(result != null) {
				result.close();
			}
		}
		return data;
	}
	
	/**
	 * Same as getReportIds, limited to one project. An unknown project gives an empty list.
	 */
	public static ArrayList<Long> getReportIdsForProject(SQLiteDatabase database, long projectID) {
		ArrayList<Long> data = new ArrayList<>();
		Cursor result = database.rawQuery("SELECT "+
				"_id" +
				" FROM Report" +
				" WHERE project_id =?", new String[] {Long.toString(projectID)});
		try {
			if (result.moveToFirst()) {
				do {
					data.add(result.getLong(0));
				} while (result.moveToNext());
			}
		} finally {
			if(result != null) {
				result.close();
			}
		}
		return data;
	}
	
	public static Cursor queryReportDate(SQLiteDatabase database, long daoID) {
		// Like queryProjectInfo, the cursor is left on its first row and the caller must close it.
		// Columns are year, month, day and project_id.
		Cursor cursor = database.rawQuery("SELECT " + 
				"year, " + 
				"month, " + 
				"day, " +
				"project_id" +
				" FROM Report" +
				" WHERE _id =?", new String[] {Long.toString(daoID)});
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Stored for options and report options whose type name is not recognised, and for every row
	 * added through insertTypedRow or insertTypedRowDefault.
	 */
	public static final int TYPE_NONE = 0;
	
	/**
	 * c holds Category ids. The returned names follow the order SQLite returns rows, which need
	 * not match c, and an id with no row contributes nothing.
	 */
	public static ArrayList<String> getCategoryNames(SQLiteDatabase db, Context context, Integer[] c){
		final String[] ids = new String[c.length];
		String querystr = "";
		Cursor cursor = null;
		final ArrayList<String> titles = new ArrayList<>();
		int i = 0;
		for (Integer categoryValue : c) {
			ids[i] = Integer.toString(categoryValue);
			++i;
		}
		querystr = "SELECT name FROM Category WHERE _id IN (";
		// Builds one placeholder per id. For c = {4, 7, 9} the loop adds "?, " twice and then
		// "?)", giving "IN (?, ?, ?)" bound to "4", "7" and "9".
		i = c.length;
		String auxquerystr = "";
		while (i > 1) {
			auxquerystr += "?, ";
			--i;
		}
		auxquerystr += "?)";
		querystr += auxquerystr;
		cursor = db.rawQuery(querystr, ids);
		
		try {
			if(cursor.moveToFirst()){
				final Resources res = context.getResources();
				do {
					final int resID = res.getIdentifier(
							cursor.getString(0), "string",
							context.getPackageName());
					final String translatedString;
					if(resID != 0){
						// The category is in the String.xml file
						// translate category with user's language preference.
						translatedString = context.getString(resID);
					} else {
						// Category is not in the String.xml file,
						// probably it was dynamically added by the user.
						translatedString = cursor.getString(0);
					}
					titles.add(translatedString);
				} while (cursor.moveToNext());
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return titles;
	}
	
	/**
	 * Returns ids of categories linked to the project that are still enabled. A disabled category
	 * stays linked but is left out.
	 */
	public static ArrayList<Integer> getEnabledCategoryIds(SQLiteDatabase db, long projectID){
		final ArrayList<Integer> categoryIDs = new ArrayList<>();
		final String query = "SELECT c._id FROM "+
					"Category2Project AS c2p" +
					" INNER JOIN Category" +
					" AS c ON c2p.category_id=c._id"+
					" WHERE c.enabled =? AND c2p."+
					"project_id =?";
		final String[] args = new String[] {"1",Long.toString(projectID)};
		// try-with-resources closes the cursor. On a fresh cursor, moveToNext moves to the first
		// row, so here it acts like moveToFirst.
		try (Cursor CategoryCursor = db.rawQuery(query, args)) {
			if(CategoryCursor.moveToNext()){
				do {
					final int categoryID = CategoryCursor.getInt(0);
					categoryIDs.add(categoryID);
				} while (CategoryCursor.moveToNext());
			}
		}
		return categoryIDs;
	}
	
	/**
	 * Same as getCategoryNames, over ReportCategory ids, with the same placeholder building and
	 * resource-name translation.
	 */
	public static ArrayList<String> getReportCategoryNames(SQLiteDatabase db, Context context, Integer[] c){
		final String[] ids = new String[c.length];
		String querystr = "";
		Cursor cursor = null;
		final ArrayList<String> titles = new ArrayList<>();
		int i = 0;
		for (Integer categoryValue : c) {
			ids[i] = Integer.toString(categoryValue);
			++i;
		}
		querystr = "SELECT name FROM ReportCategory WHERE _id IN (";
		i = c.length;
		String auxquerystr = "";
		while (i > 1) {
			auxquerystr += "?, ";
			--i;
		}
		auxquerystr += "?)";
		querystr += auxquerystr;
		cursor = db.rawQuery(querystr, ids);
		
		try {
			if(cursor.moveToFirst()){
				final Resources res = context.getResources();
				do {
					final int resID = res.getIdentifier(
							cursor.getString(0), "string",
							context.getPackageName());
					final String translatedString;
					if(resID != 0){
						// The category is in the String.xml file
						// translate category with user's language preference.
						translatedString = context.getString(resID);
					} else {
						// Category is not in the String.xml file,
						// probably it was dynamically added by the user.
						translatedString = cursor.getString(0);
					}
					titles.add(translatedString);
				} while (cursor.moveToNext());
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return titles;
	}
	
	/**
	 * Report counterpart of getEnabledCategoryIds, filtered by report id through
	 * ReportCategory2Project.
	 */
	public static ArrayList<Integer> getEnabledReportCategoryIds(SQLiteDatabase db, long reportID){
		final ArrayList<Integer> categoryIDs = new ArrayList<>();
		final String query = "SELECT c._id FROM "+
					"ReportCategory2Project AS c2r" +
					" INNER JOIN ReportCategory" +
					" AS c ON c2r.report_category_id=c._id"+
					" WHERE c.enabled =? AND c2r."+
					"report_id =?";
		final String[] args = new String[] {"1",Long.toString(reportID)};
		try (Cursor CategoryCursor = db.rawQuery(query, args)) {
			if(CategoryCursor.moveToNext()){
				do {
					final int categoryID = CategoryCursor.getInt(0);
					categoryIDs.add(categoryID);
				} while (CategoryCursor.moveToNext());
			}
		}
		return categoryIDs;
	}

	/**
	 * year and month are compared with the stored values as they are, so they must use the same
	 * numbering the reports were saved with.
	 */
	public static CalendarMonth queryReportsByDay(SQLiteDatabase database, long projectID, int year, int month){
		final CalendarMonth reportsPerDay = new CalendarMonth();
		final String query = "SELECT _id, " +
				"day" +
				" FROM Report" +
				" WHERE project_id =? AND " +
							"year =? AND " +
							"month =?";
		final String[] args = new String[] {Long.toString(projectID), Integer.toString(year), Integer.toString(month)};
		try(Cursor reportCursor = database.rawQuery(query, args)) {
			if(reportCursor.moveToFirst()) {
				do {
					final int day = reportCursor.getInt(1);
					final long id = reportCursor.getLong(0);
					// Groups ids by day. Reports 5 and 8 on day 3 and report 9 on day 12 give 3 →
					// [5, 8] and 12 → [9]; days with no report get no entry.
					List<Long> results = reportsPerDay.get(day);
					if(results == null) {
						results = new ArrayList<>();
						reportsPerDay.put(day, results);
					}
					results.add(id);
				} while(reportCursor.moveToNext());
			}
		}
		return reportsPerDay;
	}
	
	/**
	 * For tables with name, enabled and deletable columns and no NOT NULL type, such as Category
	 * and ReportCategory. Returns the new row id, or -1 on failure.
	 */
	public static long insertNamedRow(SQLiteDatabase db, String tableName, String optionName) {
		ContentValues categoryValues = new ContentValues();
		categoryValues.put("name", optionName);
		categoryValues.put("enabled", true);
		categoryValues.put("deletable", true);
		return db.insert(tableName, null, categoryValues);
	}

	/**
	 * For Option or ReportOption, whose type column is NOT NULL. User-added rows get TYPE_NONE and
	 * are deletable.
	 */
	public static long insertTypedRow(SQLiteDatabase db, String tableName,
			String optionName) {
		ContentValues categoryValues = new ContentValues();
		categoryValues.put("name", optionName);
		categoryValues.put("type", TYPE_NONE);
		categoryValues.put("enabled", true);
		categoryValues.put("deletable", true);
		return db.insert(tableName, null, categoryValues);
	}

	/**
	 * Writes the same columns and values as insertTypedRow.
	 */
	public static long insertTypedRowDefault(SQLiteDatabase db, String tableName,
			String optionName) {
		ContentValues categoryValues = new ContentValues();
		categoryValues.put("name", optionName);
		categoryValues.put("type", TYPE_NONE);
		categoryValues.put("enabled", true);
		categoryValues.put("deletable", true);
		return db.insert(tableName, null, categoryValues);
	}
	
	public static boolean replaceProjectCategories(SQLiteDatabase database, long projectID,
			ArrayList<Integer> selectedCategoryIDs) {
		final ContentValues values = new ContentValues();
		boolean success = true;
		
		// Removes all existing links first, so the list replaces the project's categories instead
		// of adding to them.
		database.delete("Category2Project", 
				"project_id =?",
				new String[] { Long.toString(projectID) });
		
		// Both keys are put on each pass, so reusing one ContentValues is fine. A failed insert,
		// such as a repeated id hitting UNIQUE, sets the result to false, but the loop goes on
		// with the remaining ids.
		for(Integer categoryID : selectedCategoryIDs){
			values.put("category_id", categoryID);
			values.put("project_id", projectID);
			if (database.insert("Category2Project",
					null, values) < 0) {
				success = false;
			}
		}
		return success;
	}
	
	public static boolean replaceReportCategories(SQLiteDatabase database, long reportID,
	                                              List<Integer> selectedCategoryIDs) {
		final ContentValues values = new ContentValues();
		boolean success = true;
		
		// Same replace-all as replaceProjectCategories, for the report's report categories.
		database.delete("ReportCategory2Project",
				"report_id =?",
				new String[] { Long.toString(reportID) });
		
		for(Integer categoryID : selectedCategoryIDs){
			values.put("report_category_id", categoryID);
			values.put("report_id", reportID);
			if (database.insert("ReportCategory2Project",
					null, values) < 0) {
				success = false;
			}
		}
		return success;
	}
	
	/**
	 * Query that will return the cursor with the IDs and names of all the enabled items of
	 * the given table. Unless the table is ReportCategory and the user's country is the US,
	 * items named "site_report" are left out.
	 * @param context which will be used to get the current phone's locale.
	 * @param database database that will be used to perform the query.
	 * @param tableToUse The name of the table that will be used to perform the
	 * query. It can either be "ReportCategory" or "Category"
	 * @return Cursor with the enabled items of the given table
	 */
	public static Cursor queryEnabledItems(Context context, SQLiteDatabase database,
	                                       String tableToUse){
		// The country comes from the app locale when one is set, otherwise from the device
		// default.
		Locale userLocale = LocaleUtils.getLocale(context);
		String userCountry;
		boolean isPortraitIOLineActivated;
		
		if (userLocale != null && userLocale.getCountry() != null) {
			userCountry = userLocale.getCountry();
		} else {
			userCountry = Locale.getDefault().getCountry();
		}
		
		isPortraitIOLineActivated = "US".equals(userCountry);
		// Only ReportCategory for US users lists every enabled row. Every other case excludes
		// names matching site_report.
		if(tableToUse.equals("ReportCategory") && isPortraitIOLineActivated){
			return database.rawQuery("SELECT _id, name FROM " + tableToUse + " WHERE enabled =?",
					new String[] { "1" });
		} else {
			// tableToUse is joined into the SQL directly, so it must be one of the two table
			// names. SQLite LIKE is case-insensitive for ASCII and treats "_" as a one-character
			// wildcard, so this pattern also excludes names such as "Site-Report".
			return database.rawQuery("SELECT _id, name FROM " + tableToUse
					+ " WHERE enabled =? AND name not like ?", new String[] { "1", "site_report" });
		}
	}

}
