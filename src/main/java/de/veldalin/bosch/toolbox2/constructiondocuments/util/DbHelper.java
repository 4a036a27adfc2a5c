/*
 * Defines the SQLite schema for projects, daily reports, their configurable options and
 * categories, addresses and participants, and offers static helpers that callers use with a
 * SQLiteDatabase they obtain themselves. SQLiteOpenHelper drives the lifecycle: onCreate builds
 * all twelve tables and seeds default options and categories from string-array resources, onOpen
 * turns on foreign keys so the ON DELETE CASCADE clauses take effect, and onUpgrade or onDowngrade
 * migrate or rebuild. Option and category tables hold definitions, while OptionValue,
 * ReportOptionValue and the two link tables hold per-project or per-report data keyed by those
 * definitions. Several writers emulate an upsert by trying an update first and inserting when no
 * row changed, relying on the UNIQUE pairs in the schema. Methods returning a Cursor leave closing
 * it to the caller; methods returning lists or objects close their own cursor.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.util;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Address;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.util.Log;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DbHelper extends SQLiteOpenHelper {
	
	/**
	 * BaseColumns._ID is "_id", the key column every table here declares as its AUTOINCREMENT
	 * primary key.
	 */
	public static final String ROW_ID = BaseColumns._ID;
	public static final String PROJECT_TABLE_NAME = "Project";
	/**
	 * The date is stored as free TEXT, so its format is whatever the caller puts in; photo is the
	 * only optional column.
	 */
	private static final String PROJECT_TABLE_STRUCT = 	
											"(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"name TEXT NOT NULL," +
											"photo TEXT," +
	                             			"date TEXT NOT NULL)";
	
	public static final String	REPORT_TABLE_NAME = "Report";
	/**
	 * The report date is split into three integers so getReportsInMonth can filter by year and
	 * month with plain equality; once foreign keys are on, deleting a project removes its reports.
	 */
	private static final String REPORT_TABLE_STRUCT = 
											"(" + 
											BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"project_id INTEGER NOT NULL," +
	                       					"year INTEGER NOT NULL," +
	                       					"month INTEGER NOT NULL," +
	                       					"day INTEGER NOT NULL," +
	                       					"FOREIGN KEY(project_id) REFERENCES " + PROJECT_TABLE_NAME + "(" + BaseColumns._ID + ") ON DELETE CASCADE)";

	public static final String CATEGORY_TABLE_NAME = "Category";
	/**
	 * Both flags default to 1, so a row inserted without them is enabled and deletable; queries
	 * compare them with the string "1".
	 */
	private static final String CATEGORY_TABLE_STRUCT =
											"(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"name TEXT NOT NULL," +
											"deletable INTEGER  DEFAULT 1," +
											"enabled INTEGER  DEFAULT 1)";
	
	public static final String CATEGORY_TO_OPTION_VALUE_TABLE_NAME = "Category2Project";
	/**
	 * Links projects to categories; the UNIQUE pair rejects the same category twice for one
	 * project, and a row disappears when either side is deleted.
	 */
	private static final String CATEGORY_TO_OPTION_VALUE_TABLE_STRUCT = 
											"(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"project_id INTEGER NOT NULL," +
											"category_id INTEGER  NOT NULL," +
											"FOREIGN KEY(project_id) REFERENCES " + PROJECT_TABLE_NAME + "(" + BaseColumns._ID + ") ON DELETE CASCADE," +
   	                       				    "FOREIGN KEY(category_id) REFERENCES " + CATEGORY_TABLE_NAME + "(" + BaseColumns._ID + ") ON DELETE CASCADE," +
											"UNIQUE(project_id, category_id))";
	
	public static final String REPORT_CATEGORY_TABLE_NAME = "ReportCategory";
	/**
	 * Unlike Category, deletable defaults to 0 here, and fillDefaultReportCategories relies on
	 * that default for its seeded rows.
	 */
	private static final String REPORT_CATEGORY_TABLE_STRUCT =
											"(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"name TEXT NOT NULL," +
											"deletable INTEGER  DEFAULT 0," + 
											"enabled INTEGER  DEFAULT 1)";

	public static final String REPORT_CATEGORY_TO_OPTION_VALUE_TABLE_NAME = "ReportCategory2Project";
	/**
	 * Links reports, not projects, to report categories, with the same uniqueness and cascade
	 * rules as the project link table.
	 */
	private static final String REPORT_CATEGORY_TO_OPTION_VALUE_TABLE_STRUCT =
											"(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"report_id INTEGER NOT NULL," +
											"report_category_id INTEGER  NOT NULL," +
											"FOREIGN KEY(report_id) REFERENCES " + REPORT_TABLE_NAME + "(" + BaseColumns._ID + ") ON DELETE CASCADE," +
											"FOREIGN KEY(report_category_id) REFERENCES " + REPORT_CATEGORY_TABLE_NAME + "(" + BaseColumns._ID + ") ON DELETE CASCADE," +
											"UNIQUE(report_id, report_category_id))";
	
	
	/**
	 * The type column of Option and ReportOption stores ordinal() of these constants, so
	 * reordering or inserting constants changes the meaning of rows already saved; new constants
	 * only keep old rows valid when appended at the end.
	 */
	public enum OptionType { String, Address, Participants, Category, Money };
	public enum ReportOptionType { String, TimeTracking, Photo, MeasurementPhoto, Video, Audio, Weather };
	public enum WeatherWind { Strong, Mild, None };
	public enum WeatherCondition { Sunny, Cloudy, Rainy };
	
	public static final String OPTION_TABLE_NAME = "Option";
	/**
	 * Definitions of project fields; type holds an OptionType ordinal and decides which value
	 * columns a project uses.
	 */
	private static final String OPTION_TABLE_STRUCT = 	
											"(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"name TEXT NOT NULL," +
											"type INTEGER NOT NULL," +
											"deletable INTEGER  DEFAULT 1," +
	                             			"enabled INTEGER  DEFAULT 1)";
	
	public static final String OPTION_VALUE_TABLE_NAME = "OptionValue";
	/**
	 * At most one value per project and option; text options use value, address options use
	 * address_id. address_id has no ON DELETE action, so with foreign keys on an Address row
	 * cannot be deleted while an OptionValue still references it.
	 */
	private static final String OPTION_VALUE_TABLE_STRUCT = 
											"(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"option_id INTEGER NOT NULL," +
	                                        "project_id INTEGER NOT NULL," +
	                                        "address_id INTEGER," +
	                                        "value TEXT," +
	                       					"FOREIGN KEY(option_id) REFERENCES " + OPTION_TABLE_NAME + "(" + BaseColumns._ID + ") ON DELETE CASCADE," +
	                       					"FOREIGN KEY(project_id) REFERENCES " + PROJECT_TABLE_NAME + "(" + BaseColumns._ID + ") ON DELETE CASCADE," +
	                       				    "FOREIGN KEY(address_id) REFERENCES " + DbHelper.ADDRESS_TABLE_NAME + "(" + BaseColumns._ID + ")," +
	                       					"UNIQUE(project_id, option_id))";

	public static final String REPORT_OPTION_TABLE_NAME = "ReportOption";
	/**
	 * Report counterpart of Option; type holds a ReportOptionType ordinal.
	 */
	private static final String REPORT_OPTION_TABLE_STRUCT = 	
											"(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"name TEXT NOT NULL," +
											"type INTEGER NOT NULL," +
											"deletable INTEGER  DEFAULT 1," +
	                             			"enabled INTEGER  DEFAULT 1)";
	
	public static final String	REPORT_OPTION_VALUE_TABLE_NAME = "ReportOptionValue";
	/**
	 * One row per report and option; a row fills only the columns its option type needs: value for
	 * text, start and end for time tracking, the three weather columns for weather.
	 */
	private static final String REPORT_OPTION_VALUE_TABLE_STRUCT = 
											"(" + 
											BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"report_option_id INTEGER NOT NULL," +
											"report_id INTEGER NOT NULL," +
											"value TEXT," +
											"start LONG," +
											"end LONG," +
											"weather_temp INTEGER," +
											"weather_condition INTEGER," +
											"weather_wind INTEGER," +
	                       					"FOREIGN KEY(report_option_id) REFERENCES " + REPORT_OPTION_TABLE_NAME + "(" + BaseColumns._ID + ") ON DELETE CASCADE," +
	                       					"FOREIGN KEY(report_id) REFERENCES " + REPORT_TABLE_NAME + "(" + BaseColumns._ID + ") ON DELETE CASCADE," +
	                       					"UNIQUE(report_id, report_option_id))";

	public static final String ADDRESS_TABLE_NAME = "Address";
	/**
	 * Each column mirrors one field of android.location.Address, mapped in fillAddress and
	 * loadAddress.
	 */
	private static final String ADDRESS_TABLE_STRUCT = 	
											"(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
											"street TEXT," +
											"house_number TEXT," +
	                                        "additional_address TEXT," +
											"postal_code TEXT," +
	                                        "city TEXT)";
	
	public static final String PARTICIPANT_TABLE_NAME = "Participant";
	/**
	 * Participants hang off an OptionValue row and are removed with it; within one option value a
	 * person is identified by first and last name, which setParticipants uses as the key for its
	 * deletes and updates. company_name, contact_person and branch are the three columns onUpgrade
	 * adds when coming from version 1.
	 */
	private static final String PARTICIPANT_TABLE_STRUCT = 	
											"(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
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
	                                        "FOREIGN KEY(option_value_id) REFERENCES " + OPTION_VALUE_TABLE_NAME + "(" + BaseColumns._ID + ") ON DELETE CASCADE," +
	                                        "UNIQUE(" + "first_name, last_name, option_value_id))";
	
	
	
	private static final String TAG = DbHelper.class.getSimpleName();
	/**
	 * Kept so onCreate can read the seed string arrays from resources.
	 */
	private Context context;
	private static final String DATABASE_NAME ="ConstructionDocumentsDB.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade; any step other than 1 to 2 takes the
	 * rebuild branch there and discards all stored data.
	 */
	private static final int DATABASE_VERSION = 2;
	
	public DbHelper(Context context) {
		// A null cursor factory makes SQLite return its default cursor type.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);        
		this.context = context;        
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(TAG, "onCreate");
		createTables(db, context);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(TAG, "onUpgrade; oldVersion: " + oldVersion + "; newVersion: " + newVersion);
		if (newVersion == 2 && oldVersion == 1) {
			db.execSQL("ALTER TABLE " + PARTICIPANT_TABLE_NAME + " ADD COLUMN " + "company_name TEXT");
			db.execSQL("ALTER TABLE " + PARTICIPANT_TABLE_NAME + " ADD COLUMN " + "contact_person TEXT");
			db.execSQL("ALTER TABLE " + PARTICIPANT_TABLE_NAME + " ADD COLUMN " + "branch TEXT");
		} else {
			dropTables(db);
			onCreate(db);
		}
	}
	
	/**
	 * SQLiteOpenHelper throws on a downgrade by default; this override rebuilds the schema
	 * instead, discarding all data. onDowngrade exists from API level 11, hence the annotation.
	 */
	@TargetApi(11)
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(TAG, "onDowngrade; oldVersion: " + oldVersion + "; newVersion: " + newVersion);
		dropTables(db);
		onCreate(db);
	}
	
	/**
	 * Must name every table createTables creates, because createTable has no IF NOT EXISTS and a
	 * leftover table would make the rebuild throw.
	 */
	private void dropTables(SQLiteDatabase db) {
		dropTable(db, PROJECT_TABLE_NAME);
		dropTable(db, REPORT_TABLE_NAME);
		dropTable(db, CATEGORY_TABLE_NAME);
		dropTable(db, CATEGORY_TO_OPTION_VALUE_TABLE_NAME);
		dropTable(db, REPORT_CATEGORY_TABLE_NAME);
		dropTable(db, REPORT_CATEGORY_TO_OPTION_VALUE_TABLE_NAME);
		dropTable(db, OPTION_TABLE_NAME);
		dropTable(db, OPTION_VALUE_TABLE_NAME);
		dropTable(db, REPORT_OPTION_TABLE_NAME);
		dropTable(db, REPORT_OPTION_VALUE_TABLE_NAME);
		dropTable(db, ADDRESS_TABLE_NAME);
		dropTable(db, PARTICIPANT_TABLE_NAME);
	}
	
	public static void dropTable(SQLiteDatabase db, String table) {
		db.execSQL("DROP TABLE IF EXISTS " + table);
	}
	
	/**
	 * Each struct string begins with "(", so plain concatenation yields for example "CREATE TABLE
	 * Project(...)"; an existing table makes execSQL throw.
	 */
	public static void createTable(SQLiteDatabase db, String table, String tableStruct) {
		db.execSQL("CREATE TABLE " + table + tableStruct);
	}
	
	
	/**
	 * SQLite does not check the target table of a foreign key at creation time, so OptionValue may
	 * reference Address before Address is created. Seeding runs only after all tables exist.
	 */
	public static void createTables(SQLiteDatabase db, Context context) {
		createTable(db, PROJECT_TABLE_NAME, PROJECT_TABLE_STRUCT);
		createTable(db, REPORT_TABLE_NAME, REPORT_TABLE_STRUCT);
		createTable(db, CATEGORY_TABLE_NAME, CATEGORY_TABLE_STRUCT);
		createTable(db, CATEGORY_TO_OPTION_VALUE_TABLE_NAME, CATEGORY_TO_OPTION_VALUE_TABLE_STRUCT);
		createTable(db, REPORT_CATEGORY_TABLE_NAME, REPORT_CATEGORY_TABLE_STRUCT);
		createTable(db, REPORT_CATEGORY_TO_OPTION_VALUE_TABLE_NAME, REPORT_CATEGORY_TO_OPTION_VALUE_TABLE_STRUCT);
		createTable(db, OPTION_TABLE_NAME, OPTION_TABLE_STRUCT);
		createTable(db, OPTION_VALUE_TABLE_NAME, OPTION_VALUE_TABLE_STRUCT);
		createTable(db, REPORT_OPTION_TABLE_NAME, REPORT_OPTION_TABLE_STRUCT);
		createTable(db, REPORT_OPTION_VALUE_TABLE_NAME, REPORT_OPTION_VALUE_TABLE_STRUCT);
		createTable(db, ADDRESS_TABLE_NAME, ADDRESS_TABLE_STRUCT);
		createTable(db, PARTICIPANT_TABLE_NAME, PARTICIPANT_TABLE_STRUCT);
		fillDefaultOptions(db, context);
		fillDefaultReportOptions(db, context);
		fillDefaultCategories(db, context);
		fillDefaultReportCategories(db, context);
	}
	
	/**
	 * Reads two parallel arrays in which types[i] describes options[i]; the types array needs at
	 * least as many entries as the options array. Each type string is matched against a constant
	 * name, for example "Weather" stores ordinal 6, and any unmatched string falls back to String
	 * with ordinal 0.
	 */
	private static void fillDefaultReportOptions(SQLiteDatabase db, Context context) {
		// One ContentValues is reused; every key is overwritten on each pass, so nothing from the
		// previous option leaks into the next insert.
		ContentValues cv = new ContentValues();
        String[] options = context.getResources().getStringArray(R.array.default_report_options);
        String[] types = context.getResources().getStringArray(R.array.default_report_options_types);
        int i=0;
        for (String option : options) {
        	cv.put("name", option);
        	if (types[i].equals(ReportOptionType.TimeTracking.name())) {
        		cv.put("type", ReportOptionType.TimeTracking.ordinal());
        	} else if (types[i].equals(ReportOptionType.Photo.name())) {
        		cv.put("type", ReportOptionType.Photo.ordinal());
        	} else if (types[i].equals(ReportOptionType.MeasurementPhoto.name())) {
        		cv.put("type", ReportOptionType.MeasurementPhoto.ordinal());
        	} else if (types[i].equals(ReportOptionType.Video.name())) {
        		cv.put("type", ReportOptionType.Video.ordinal());
        	} else if (types[i].equals(ReportOptionType.Audio.name())) {
        		cv.put("type", ReportOptionType.Audio.ordinal());
        	} else if (types[i].equals(ReportOptionType.Weather.name())) {
        		cv.put("type", ReportOptionType.Weather.ordinal());
        	} else {
        		cv.put("type", ReportOptionType.String.ordinal());
        	}
        	// Seeded options are enabled but not deletable, so the getEnabledCustom queries, which
        	// require deletable = 1, never return them.
        	cv.put("enabled", true);
        	cv.put("deletable", false);
        	db.insert(REPORT_OPTION_TABLE_NAME, null, cv);
        	i++;
        }
	}


	/**
	 * Same parallel-array scheme as the report options; for example "Money" stores ordinal 4 and
	 * an unknown string stores String, ordinal 0.
	 */
	private static void fillDefaultOptions(SQLiteDatabase db, Context context) {
		ContentValues cv = new ContentValues();
        String[] options = context.getResources().getStringArray(R.array.default_options);
        String[] types = context.getResources().getStringArray(R.array.default_options_types);
        int i=0;
        for (String option : options) {
        	cv.put("name", option);
        	if (types[i].equals(OptionType.Participants.name())) {
        		cv.put("type", OptionType.Participants.ordinal());
        	} else if (types[i].equals(OptionType.Address.name())) {
        		cv.put("type", OptionType.Address.ordinal());
        	} else if (types[i].equals(OptionType.Category.name())) {
        		cv.put("type", OptionType.Category.ordinal());
        	} else if (types[i].equals(OptionType.Money.name())) {
        		cv.put("type", OptionType.Money.ordinal());
        	} else {
        		cv.put("type", OptionType.String.ordinal());
        	}
        	cv.put("enabled", true);
        	cv.put("deletable", false);
        	db.insert(OPTION_TABLE_NAME, null, cv);
        	i++;
        }
	}
	
	/**
	 * Seeded project categories are deletable, unlike the seeded options.
	 */
	private static void fillDefaultCategories(SQLiteDatabase db, Context context) {
		ContentValues cv = new ContentValues();
        String[] categories = context.getResources().getStringArray(R.array.default_categories);
        for (String category : categories) {
        	cv.put("name", category);
        	cv.put("enabled", true);
        	cv.put("deletable", true);
        	db.insert(CATEGORY_TABLE_NAME, null, cv);
        }
	}
	
	/**
	 * deletable is not put, so the column default 0 makes seeded report categories non-deletable.
	 */
	private static void fillDefaultReportCategories(SQLiteDatabase db, Context context) {
		ContentValues cv = new ContentValues();
        String[] categories = context.getResources().getStringArray(R.array.default_report_categories);
        for (String category : categories) {
        	cv.put("name", category);
        	cv.put("enabled", true);
        	db.insert(REPORT_CATEGORY_TABLE_NAME, null, cv);
        }
	}

	/**
	 * Counts the rows a full SELECT returns; a table with zero rows gives true.
	 */
	public static boolean isTableEmpty(SQLiteDatabase db, String table) {
		Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
		boolean empty = (cursor.getCount() <= 0);
		cursor.close();
		return empty;
	}
	
	public static void closeDb(SQLiteDatabase db) {
		db.close();
	}
	
	/**
	 * Sorts by _id descending, which is newest-inserted first because AUTOINCREMENT ids only grow,
	 * not by the date text. The cursor is already moved to its first row; on an empty result
	 * moveToFirst fails, so callers should check getCount before reading. The caller closes the
	 * cursor.
	 */
	public static Cursor getProjectsByDate(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name, date FROM " + 
				PROJECT_TABLE_NAME + " ORDER BY " + BaseColumns._ID + " DESC", null);
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Same columns as getProjectsByDate, sorted alphabetically by name, positioned on the first
	 * row and closed by the caller.
	 */
	public static Cursor getProjectsByName(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name, date FROM " + 
				PROJECT_TABLE_NAME + " ORDER BY name ASC", null);
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Returns at most one row because _id is the primary key; columns are name, photo and date in
	 * that order.
	 */
	public static Cursor getProjectValues(SQLiteDatabase db, long project_id) {
		Cursor cursor = db.rawQuery("SELECT name, photo, date FROM " +
				PROJECT_TABLE_NAME + " WHERE " + BaseColumns._ID + " =?", new String[] { Long.toString(project_id) });
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Columns are year, month, day and project_id in that order, for the single report with that
	 * id.
	 */
	public static Cursor getReportValues(SQLiteDatabase db, long report_id) {
		Cursor cursor = db.rawQuery("SELECT year, month, day, project_id FROM " +
				REPORT_TABLE_NAME + " WHERE " + BaseColumns._ID + " =?", new String[] { Long.toString(report_id) });
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example when
	 * name or date is missing.
	 */
	public static long addNewProject(SQLiteDatabase db, ContentValues cv) {
		return db.insert(PROJECT_TABLE_NAME, null, cv);
	}
	
	/**
	 * The values need project_id, year, month and day; with foreign keys on, a project_id without
	 * a Project row makes the insert fail and return -1.
	 */
	public static long addNewReport(SQLiteDatabase db, ContentValues cv) {
		return db.insert(REPORT_TABLE_NAME, null, cv);
	}
	
	/**
	 * Formats with the locale chosen in the app preferences and falls back to the device default
	 * locale when that is null.
	 */
	public static String getActualDateText(Calendar calendar, String format, Context context) 
	{
        SimpleDateFormat sdf = new SimpleDateFormat(format, (LocaleDelegate.getPreferenceLocale(context) != null)
        		?LocaleDelegate.getPreferenceLocale(context):Locale.getDefault());
        String resDate= sdf.format(calendar.getTime());
        return resDate;
	}
	
	/**
	 * Includes disabled rows together with both flags, unlike getEnabledCategories.
	 */
	public static Cursor getAllCategories(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name, enabled, deletable FROM " + CATEGORY_TABLE_NAME, null);
		return cursor;
	}
	
	/**
	 * Works for either category table. A row named site_report is hidden unless the table is
	 * ReportCategory and the country is "US"; LIKE without wildcards acts as an equality that
	 * ignores ASCII case. Example: country "US" on ReportCategory returns all enabled rows, while
	 * country "DE" on the same table, or any country on Category, leaves site_report out.
	 */
	public static Cursor getEnabledCategories(Context context, SQLiteDatabase db, String table) {
		String country;
		if (LocaleDelegate.getPreferenceLocale(context).getCountry() != null)
			country = LocaleDelegate.getPreferenceLocale(context).getCountry();
		else
			country = Locale.getDefault().getCountry();
		
		Cursor cursor;
		
		if (table.equals(DbHelper.REPORT_CATEGORY_TABLE_NAME) && "US".equals(country)) {
			cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name FROM " + table + " WHERE enabled =?", new String[] { "1" });
		} else {
			cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name FROM " + table + " WHERE enabled =? AND name not like ?",
					new String[] { "1", "site_report" });
		}
		
		return cursor;
	}
	
	/**
	 * Returns the site_report rows regardless of enabled, with both flags, for the US-specific
	 * category handling.
	 */
	public static Cursor getUSLocalCategories(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name, enabled, deletable FROM " + DbHelper.REPORT_CATEGORY_TABLE_NAME +
				" WHERE name like ?", new String[] { "site_report" });
		return cursor;
	}
	
	/**
	 * Joins the link table to Category so only enabled categories count; a disabled category stays
	 * linked but is not returned. Ids come back in no guaranteed order.
	 */
	public static List<Integer> loadCategories(SQLiteDatabase db, long project_id) {
		List<Integer> results = new ArrayList<Integer>();
		Cursor cursor = db.rawQuery("SELECT c._id" +
				" FROM " + CATEGORY_TO_OPTION_VALUE_TABLE_NAME + " AS c2p" +
				" INNER JOIN " + DbHelper.CATEGORY_TABLE_NAME + " AS c ON c2p.category_id=c._id" +
				" WHERE c.enabled =? AND c2p.project_id =?", new String[] { "1", Long.toString(project_id) });
		try 
		{
			if (cursor.moveToNext())
			{
				do 
				{
					results.add(cursor.getInt(0));
				} while (cursor.moveToNext());
			}
		}
		finally 
		{
			cursor.close();
		}
		return results;
	}
	
	/**
	 * Same as loadCategories but for a report and the report category tables.
	 */
	public static List<Integer> loadReportCategories(SQLiteDatabase db, long report_id) {
		List<Integer> results = new ArrayList<Integer>();
		Cursor cursor = db.rawQuery("SELECT c._id" +
				" FROM " + REPORT_CATEGORY_TO_OPTION_VALUE_TABLE_NAME + " AS c2r" +
				" INNER JOIN " + REPORT_CATEGORY_TABLE_NAME + " AS c ON c2r.report_category_id=c._id" +
				" WHERE c.enabled =? AND c2r.report_id =?", new String[] { "1", Long.toString(report_id) });
		try 
		{
			if (cursor.moveToNext())
			{
				do 
				{
					results.add(cursor.getInt(0));
				} while (cursor.moveToNext());
			}
		}
		finally 
		{
			cursor.close();
		}
		return results;
	}
	
	/**
	 * Every project option, enabled or not, with its flags.
	 */
	public static Cursor getAllOptions(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name, enabled, deletable FROM " + OPTION_TABLE_NAME, null);
		return cursor;
	}
	
	/**
	 * Enabled project options with their type ordinal, both seeded and user-made.
	 */
	public static Cursor getEnabledOptions(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name, type FROM " + OPTION_TABLE_NAME + " WHERE enabled =?", new String[] { "1" });
		return cursor;
	}
	
	/**
	 * Only user-made options, since seeded ones are stored with deletable = 0.
	 */
	public static Cursor getEnabledCustomOptions(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name, type FROM " + OPTION_TABLE_NAME + " WHERE enabled =? AND deletable =?", new String[] { "1", "1" });
		return cursor;
	}
	
	/**
	 * Enabled report options with their type ordinal.
	 */
	public static Cursor getEnabledReportOptions(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name, type FROM " + REPORT_OPTION_TABLE_NAME + " WHERE enabled =?", new String[] { "1" });
		return cursor;
	}
	
	/**
	 * Only user-made report options, since seeded ones have deletable = 0.
	 */
	public static Cursor getEnabledCustomReportOptions(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name, type FROM " + REPORT_OPTION_TABLE_NAME + " WHERE enabled =? AND deletable =?", new String[] { "1", "1" });
		return cursor;
	}
	
	/**
	 * Every report option, enabled or not, with its flags.
	 */
	public static Cursor getAllReportOptions(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + ", name, enabled, deletable FROM " + REPORT_OPTION_TABLE_NAME, null);
		return cursor;
	}
	
	/**
	 * With foreign keys on, the cascades also remove the project's reports, option values,
	 * participants and category links, and through the reports their report values and report
	 * category links.
	 */
	public static void deleteProject(SQLiteDatabase db, long _id) {
		db.delete(PROJECT_TABLE_NAME, "_id=?", new String[]{Long.toString(_id)});
	}
	
	/**
	 * Cascades remove the report's option values and category links.
	 */
	public static void deleteReport(SQLiteDatabase db, long _id) {
		db.delete(REPORT_TABLE_NAME, "_id=?", new String[]{Long.toString(_id)});
	}
	
	/**
	 * Returns the id of the OptionValue row for this pair, creating it if needed. insertOrThrow
	 * throws on the UNIQUE conflict; the catch then looks up the existing row. Example: a second
	 * call with the same option and project returns the id the first call created, and -1 is
	 * returned only when the lookup does not find exactly one row.
	 */
	public static long insertOptionValue(SQLiteDatabase db, long option_id, long project_id) {
		ContentValues cv = new ContentValues();
		long _id;
		cv.put("option_id", option_id);
		cv.put("project_id", project_id);
		try {
			_id = db.insertOrThrow(OPTION_VALUE_TABLE_NAME, null, cv);
		} catch (SQLException e) {
			Cursor cursor = db.rawQuery("SELECT " + BaseColumns._ID + " FROM " + OPTION_VALUE_TABLE_NAME + " WHERE option_id =? AND project_id =?",
					new String[] { Long.toString(option_id), Long.toString(project_id) });
			if (cursor.getCount() == 1 && cursor.moveToFirst())
				_id = cursor.getLong(0);
			else
				_id = -1;
			cursor.close();
		}
		return _id;
	}
	
	/**
	 * Upsert keyed on the option and project pair: update returns the number of changed rows, and
	 * only when that is 0 is a new row inserted.
	 */
	public static void insertOptionValue(SQLiteDatabase db, long option_id, long project_id, String value) {
		ContentValues cv = new ContentValues();
		cv.put("option_id", option_id);
		cv.put("project_id", project_id);
		cv.put("value", value);
		if (db.update(OPTION_VALUE_TABLE_NAME, cv, "option_id =? AND project_id =?", 
				new String[] { Long.toString(option_id), Long.toString(project_id) }) == 0)
			db.insert(OPTION_VALUE_TABLE_NAME, null, cv);
	}
	
	/**
	 * Plain insert without the upsert fallback; a pair that already has a row violates the UNIQUE
	 * constraint, and insert then returns -1.
	 */
	public static long insertOptionValue(SQLiteDatabase db, long option_id, long project_id, long address_id) {
		ContentValues cv = new ContentValues();
		cv.put("option_id", option_id);
		cv.put("project_id", project_id);
		cv.put("address_id", address_id);
		return db.insert(OPTION_VALUE_TABLE_NAME, null, cv);
	}
	
	/**
	 * Upsert on the report and option pair, same scheme as the project value variant.
	 */
	public static void insertReportOptionValue(SQLiteDatabase db, long option_id, long report_id, String value) {
		ContentValues cv = new ContentValues();
		cv.put("report_option_id", option_id);
		cv.put("report_id", report_id);
		cv.put("value", value);
		if (db.update(REPORT_OPTION_VALUE_TABLE_NAME, cv, "report_option_id =? AND report_id =?",
				new String[] { Long.toString(option_id), Long.toString(report_id) }) == 0)
			db.insert(REPORT_OPTION_VALUE_TABLE_NAME, null, cv);
	}
	
	/**
	 * times[0] is stored as start and times[1] as end; an array of any other length changes
	 * nothing. Both values negative means the time was cleared, so the row is deleted; with only
	 * one negative the row is still stored.
	 */
	public static void insertReportOptionValue(SQLiteDatabase db, long option_id, long report_id, long times[]) {
		ContentValues cv = new ContentValues();
		if (times.length == 2) {
			cv.put("report_option_id", option_id);
			cv.put("report_id", report_id);
			cv.put("start", times[0]);
			cv.put("end", times[1]);
			if (times[0] < 0 && times[1] < 0)
				db.delete(REPORT_OPTION_VALUE_TABLE_NAME, "report_option_id =? AND report_id =?",
						new String[] { Long.toString(option_id), Long.toString(report_id) });
			else if (db.update(REPORT_OPTION_VALUE_TABLE_NAME, cv, "report_option_id =? AND report_id =?",
				new String[] { Long.toString(option_id), Long.toString(report_id) }) == 0)
				db.insert(REPORT_OPTION_VALUE_TABLE_NAME, null, cv);
		}
	}
	
	/**
	 * Expects {temperature, condition, wind}; any other length changes nothing. All three zero
	 * counts as no weather and deletes the row, so {0, 0, 0} removes it while {0, 1, 0} is stored
	 * through the update-then-insert path.
	 */
	public static void insertReportOptionValue(SQLiteDatabase db, long option_id, long report_id, int weather_conditions[]) {
		ContentValues cv = new ContentValues();
		if (weather_conditions.length == 3) {
			cv.put("report_option_id", option_id);
			cv.put("report_id", report_id);
			cv.put("weather_temp", weather_conditions[0]);
			cv.put("weather_condition", weather_conditions[1]);
			cv.put("weather_wind", weather_conditions[2]);
			if (weather_conditions[0] == 0 && weather_conditions[1] == 0 && weather_conditions[2] == 0)
				db.delete(REPORT_OPTION_VALUE_TABLE_NAME, "report_option_id =? AND report_id =?",
						new String[] { Long.toString(option_id), Long.toString(report_id) });
			else if (db.update(REPORT_OPTION_VALUE_TABLE_NAME, cv, "report_option_id =? AND report_id =?",
				new String[] { Long.toString(option_id), Long.toString(report_id) }) == 0)
				db.insert(REPORT_OPTION_VALUE_TABLE_NAME, null, cv);
		}
	}
	
	/**
	 * Columns are option_id, address_id, value and the value row id; only values of enabled
	 * options are returned, and the caller closes the cursor.
	 */
	public static Cursor loadProjectValues(SQLiteDatabase db, long project_id) {
		Cursor cursor = db.rawQuery("SELECT v.option_id, v.address_id, v.value, v." + BaseColumns._ID +
				" FROM " + OPTION_VALUE_TABLE_NAME + " AS v" +
				" INNER JOIN " + OPTION_TABLE_NAME + " AS o ON v.option_id=o." + BaseColumns._ID +
				" WHERE o.enabled =? AND v.project_id =?", new String[] { "1", Long.toString(project_id) });
		return cursor;
	}

	/**
	 * Columns are report_option_id, value, start, end, weather_temp, weather_condition,
	 * weather_wind and the row id, limited to enabled report options.
	 */
	public static Cursor loadReportValues(SQLiteDatabase db, long report_id) {
		Cursor cursor = db.rawQuery("SELECT v.report_option_id, v.value, v.start, v.end, v.weather_temp, v.weather_condition, v.weather_wind, v." + BaseColumns._ID +
				" FROM " + REPORT_OPTION_VALUE_TABLE_NAME + " AS v" +
				" INNER JOIN " + REPORT_OPTION_TABLE_NAME + " AS o ON v.report_option_id=o." + BaseColumns._ID +
				" WHERE o.enabled =? AND v.report_id =?", new String[] { "1", Long.toString(report_id) });
		return cursor;
	}
	
	/**
	 * Deletes the single value row of this pair; with foreign keys on its participants go with it.
	 */
	public static void removeOptionValue(SQLiteDatabase db, long option_id, long project_id) {
		db.delete(OPTION_VALUE_TABLE_NAME, "option_id =? AND project_id =?", new String[] { Long.toString(option_id), Long.toString(project_id) });	
	}
	
	public static void removeReportOptionValue(SQLiteDatabase db, long option_id, long report_id) {
		db.delete(REPORT_OPTION_VALUE_TABLE_NAME, "report_option_id =? AND report_id =?", new String[] { Long.toString(option_id), Long.toString(report_id) });	
	}
	
	/**
	 * Maps street to thoroughfare, house_number to feature name, additional_address to
	 * sub-locality, postal_code and city to postal code and locality, the same mapping fillAddress
	 * writes. Returns null when no row matches or when the query throws an SQLiteException, which
	 * is only logged.
	 */
	public static Address loadAddress(SQLiteDatabase db, Context context, int address_id) {
		Address address = null;
		Cursor cursor = null;
		try 
		{
			cursor = db.rawQuery("SELECT street, house_number, additional_address, postal_code, city" +
				" FROM " + ADDRESS_TABLE_NAME + " WHERE " + BaseColumns._ID + " =?", new String[] { Integer.toString(address_id) });
			if (cursor.moveToFirst()) {
				address = new Address(LocaleDelegate.getPreferenceLocale(context));
				address.setThoroughfare(cursor.getString(0));
				address.setFeatureName(cursor.getString(1));
				address.setSubLocality(cursor.getString(2));
				address.setPostalCode(cursor.getString(3));
				address.setLocality(cursor.getString(4));
			}
		}
		catch (SQLiteException e) {
			Log.v(TAG, "***********loadAddress address_id= " + address_id);
			e.printStackTrace();
		}
		finally 
		{
			if (cursor != null) {cursor.close();}
		}
		return address;
	}
	
	/**
	 * The returned row id, or -1 on failure, is what the address variant of insertOptionValue
	 * stores in address_id.
	 */
	public static long addAddress(SQLiteDatabase db, Address address) {
		ContentValues cv = fillAddress(address);
		return db.insert(ADDRESS_TABLE_NAME, null, cv);
	}
	
	public static void updateAddress(SQLiteDatabase db, Address address, int address_id) {
		ContentValues cv = fillAddress(address);
		db.update(ADDRESS_TABLE_NAME, cv, "_id =?", new String[] { Integer.toString(address_id) });
	}
	
	/**
	 * This field mapping must stay in step with loadAddress and with the address columns
	 * setParticipants writes, or saved addresses come back with fields swapped.
	 */
	private static ContentValues fillAddress(Address address) {
		ContentValues cv = new ContentValues();
		cv.put("street", address.getThoroughfare());
		cv.put("house_number", address.getFeatureName());
		cv.put("additional_address", address.getSubLocality());
		cv.put("postal_code", address.getPostalCode());
		cv.put("city", address.getLocality());
		return cv;
	}
	
	/**
	 * Replaces the project's whole category set: all links are deleted first, then each id is
	 * inserted. An insert that fails, such as a duplicate id in the list or, with foreign keys on,
	 * an unknown category, sets the result to false but the loop continues. An empty list just
	 * clears the links and returns true.
	 */
	public static boolean setCategories(SQLiteDatabase db, long project_id, List<Integer> categories) {
		ContentValues cv = new ContentValues();
		boolean success = true;
		db.delete(CATEGORY_TO_OPTION_VALUE_TABLE_NAME, "project_id =?", new String[] { Long.toString(project_id) });
		for (Integer category : categories) {
			cv.put("category_id", category);
			cv.put("project_id", project_id);
			if (db.insert(CATEGORY_TO_OPTION_VALUE_TABLE_NAME, null, cv) < 0)
				success = false;
		}
		return success;
	}
	
	/**
	 * Same replace-all scheme as setCategories, applied to one report's category links.
	 */
	public static boolean setReportCategories(SQLiteDatabase db, long report_id, List<Integer> categories) {
		ContentValues cv = new ContentValues();
		boolean success = true;
		db.delete(REPORT_CATEGORY_TO_OPTION_VALUE_TABLE_NAME, "report_id =?", new String[] { Long.toString(report_id) });
		for (Integer category : categories) {
			cv.put("report_category_id", category);
			cv.put("report_id", report_id);
			if (db.insert(REPORT_CATEGORY_TO_OPTION_VALUE_TABLE_NAME, null, cv) < 0)
				success = false;
		}
		return success;
	}
	
	/**
	 * Works for either option table; a user-made option is always text, enabled and deletable.
	 */
	public static long addOption(SQLiteDatabase db, String table, String name) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("type", OptionType.String.ordinal());
		cv.put("enabled", true);
		cv.put("deletable", true);
		return db.insert(table, null, cv);
	}
	
	/**
	 * Works for either category table; setting deletable explicitly overrides the ReportCategory
	 * column default of 0.
	 */
	public static long addCategory(SQLiteDatabase db, String table, String name) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("enabled", true);
		cv.put("deletable", true);
		return db.insert(table, null, cv);
	}
	
	/**
	 * The id is compared with option_value_id, so callers must pass the OptionValue row id, not an
	 * Option id.
	 */
	public static ArrayList<Person> loadParticipants(SQLiteDatabase db, Context context, long option_id) {
		ArrayList<Person> participants = new ArrayList<Person>();
		Address address = null;
		Cursor cursor = null;
		try
		{
			 cursor = db.rawQuery("SELECT first_name, last_name, street, house_number, additional_address, postal_code, city, phone, email, fax, note, company_name, contact_person, branch" +
					" FROM " + PARTICIPANT_TABLE_NAME + " WHERE option_value_id =?", new String[] { Long.toString(option_id) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					address = null;
					// An address is built only when all five address columns are non-null; a
					// participant saved with any part missing comes back with a null address.
					if ((!cursor.isNull(2)) && (!cursor.isNull(3)) && (!cursor.isNull(4)) && (!cursor.isNull(5)) && (!cursor.isNull(6))) {
						address = new Address(LocaleDelegate.getPreferenceLocale(context));
						address.setThoroughfare(cursor.getString(2));
						address.setFeatureName(cursor.getString(3));
						address.setSubLocality(cursor.getString(4));
						address.setPostalCode(cursor.getString(5));
						address.setLocality(cursor.getString(6));
					}
					// Arguments follow the column order: names, address, then columns 7 to 13.
					participants.add(new Person(
							cursor.getString(0),
							cursor.getString(1),
							address,
							cursor.getString(7),
							cursor.getString(8),
							cursor.getString(9),
							cursor.getString(10),
							cursor.getString(11),
							cursor.getString(12),
							cursor.getString(13)));
				} while (cursor.moveToNext());
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {cursor.close();}
		}
		return participants;
	}
	
	/**
	 * participants is the previously saved list and newParticipants the edited one. removeAll
	 * changes the passed old list in place, leaving only people no longer present, who are deleted
	 * by name; then every new person is inserted, or updated by name when already stored. The loop
	 * stops at the first failure and returns false.
	 */
	public static boolean setParticipants(SQLiteDatabase db, ArrayList<? extends Parcelable> newParticipants,
			ArrayList<? extends Parcelable> participants, long option_value_id) {
		ContentValues cv = new ContentValues();
		boolean success = true;
		// removing outdated participants
		if (participants != null) {
			participants.removeAll(newParticipants);
			for (Parcelable participant : participants) {
				Person person = (Person) participant;
				db.delete(PARTICIPANT_TABLE_NAME, "option_value_id =? AND first_name =? AND last_name =?",
					new String[] { Long.toString(option_value_id), person.getFirstName(), person.getLastName() });
			}
		}
		
		for (Parcelable newParticipant : newParticipants) {
			Person person = (Person) newParticipant;
			// Clearing is needed because the address keys are only put when an address exists;
			// otherwise a previous person's address would be written for someone without one.
			cv.clear();
			cv.put("option_value_id", option_value_id);
			cv.put("first_name", person.getFirstName());
			cv.put("last_name", person.getLastName());
			Address address = person.getAddress();
			if (address != null) {
				cv.put("street", address.getThoroughfare());
				cv.put("house_number", address.getFeatureName());
				cv.put("additional_address", address.getSubLocality());
				cv.put("postal_code", address.getPostalCode());
				cv.put("city", address.getLocality());
			}
			cv.put("phone", person.getPhoneAsString());
			cv.put("fax", person.getFaxAsString());
			cv.put("email", person.getEmailAsString());
			cv.put("note", person.getNote());
			cv.put("company_name", person.getCompanyName());
			cv.put("contact_person", person.getContactPerson());
			cv.put("branch", person.getBranch());
			try {
				// SQLiteConstraintException, raised on the name UNIQUE conflict, is a subclass of
				// SQLiteException, so conflicts reach the first catch; the second only sees other
				// SQLException types. An update that changes anything but exactly one row counts
				// as failure.
				if (db.insertOrThrow(PARTICIPANT_TABLE_NAME, null, cv) < 0)
					success = false;
			} catch (SQLiteException e) {
				if (db.update(PARTICIPANT_TABLE_NAME, cv, "option_value_id =? AND first_name =? AND last_name =?",
						new String[] { Long.toString(option_value_id), person.getFirstName(), person.getLastName() }) != 1)
					success = false;
			} catch (SQLException e) {
				// already exists -> update
				if (db.update(PARTICIPANT_TABLE_NAME, cv, "option_value_id =? AND first_name =? AND last_name =?",
					new String[] { Long.toString(option_value_id), person.getFirstName(), person.getLastName() }) != 1)
					success = false;
			}
			if (!success)
				break;
		}
		return success;
	}
	
	/**
	 * Binds one placeholder per id and translates each stored name that matches a string resource
	 * name. Example: a row named site_report with a resource string site_report yields its
	 * localized text, while a user-typed name with no resource is returned unchanged. Names come
	 * back in database order and unknown ids add nothing, so the list can be shorter than the
	 * array.
	 */
	public static List<String> getCategoryNames(SQLiteDatabase db, Context context, Integer[] array) {
		String[] stringArray = new String[array.length];
		List<String> result = new ArrayList<String>();
		
		for (int i=0; i< array.length; i++) {
			stringArray[i] = Integer.toString(array[i]);
		}
		
		Cursor cursor = db.rawQuery("SELECT name FROM " + CATEGORY_TABLE_NAME +
			" WHERE " + BaseColumns._ID + " IN (" + setPlaceholders(array.length) + ")", stringArray);
		try {
			if (cursor.moveToFirst()) {
				Resources resources = context.getResources();
				int resId;
				do {
					resId = resources.getIdentifier(cursor.getString(0), "string", context.getPackageName());
					result.add((resId == 0)?(cursor.getString(0)):(context.getString(resId)));
				} while (cursor.moveToNext());	
			}
		} finally {
			if (cursor != null) {cursor.close();}
		}
		return result;
	}
	
	/**
	 * Same lookup and translation as getCategoryNames, against the report category table.
	 */
	public static List<String> getReportCategoryNames(SQLiteDatabase db, Context context, Integer[] array) {
		String[] stringArray = new String[array.length];
		List<String> result = new ArrayList<String>();
		
		for (int i=0; i< array.length; i++) {
			stringArray[i] = Integer.toString(array[i]);
		}
		
		Cursor cursor = db.rawQuery("SELECT name FROM " + REPORT_CATEGORY_TABLE_NAME +
			" WHERE " + BaseColumns._ID + " IN (" + setPlaceholders(array.length) + ")", stringArray);
		try {
			if (cursor.moveToFirst()) {
				Resources resources = context.getResources();
				int resId;
				do {
					resId = resources.getIdentifier(cursor.getString(0), "string", context.getPackageName());
					result.add((resId == 0)?(cursor.getString(0)):(context.getString(resId)));
				} while (cursor.moveToNext());	
			}
		} finally {
			if (cursor != null) {cursor.close();}
		}
		return result;
	}
	
	// generate string with correct number of placeholders for Cursor when using IN clause
	private static String setPlaceholders(int len) {
		String placeholders = new String();
		
		// Writes len - 1 copies of "?, " and then a final "?"; for example len 3 gives "?, ?, ?"
		// and len 1 gives "?".
		for (int i=0; i < len -1; i++) {
			placeholders = placeholders.concat("?, ");
		}
		placeholders = placeholders.concat("?");
		return placeholders;
	}
	
	/**
	 * OptionType.String has ordinal 0, the same value as ReportOptionType.String, so the stored
	 * type reads as text in report options too.
	 */
	public static long addReportOption(SQLiteDatabase db, String table, String name) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("type", OptionType.String.ordinal());
		cv.put("enabled", true);
		cv.put("deletable", true);
		return db.insert(table, null, cv);
	}
	
	/**
	 * Each report's day is passed to putItem as the key and its id as the item. The month is
	 * compared exactly as stored, so callers must use the same month numbering that was written
	 * when the report was created.
	 */
	public static MultiSparseArray<Long> getReportsInMonth(SQLiteDatabase db, long project_id, int year, int month) {
		MultiSparseArray<Long> result = new MultiSparseArray<Long>();
		
		Cursor c = db.rawQuery("SELECT " + BaseColumns._ID + ", day" + 
				" FROM " + REPORT_TABLE_NAME +
				" WHERE " + "project_id =?" +
				" AND " + "year =?" +
				" AND " + "month =?",
				new String[] { Long.toString(project_id), Integer.toString(year), Integer.toString(month) });
		try {
			if (c.moveToFirst()) {
				do {
					result.putItem(c.getInt(1), c.getLong(0));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) { c.close(); }
		}
		return result;

	}
	
	/**
	 * Returns the ids of every report of the project in no guaranteed order; an unknown project
	 * gives an empty list.
	 */
	public static List<Long> getReports(SQLiteDatabase db, long project_id) {
		List<Long> result = new ArrayList<Long>();
		Cursor c = db.rawQuery("SELECT " + BaseColumns._ID + 
				" FROM " + REPORT_TABLE_NAME +
				" WHERE " + "project_id =?",
				new String[] { Long.toString(project_id) });
		try {
			if (c.moveToFirst()) {
				do {
					result.add(c.getLong(0));	
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) { c.close(); }
		}
		return result;
	}
}
