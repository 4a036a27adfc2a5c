/*
 * Creates and maintains the SQLite database report_database.db with the ten tables defined by the
 * constants below. The framework calls onCreate on first open and onUpgrade when the stored
 * version differs. Both callbacks store the passed database in a static field, and the static
 * create and drop helpers use that field, so those helpers only work after one of the callbacks
 * has run. An upgrade drops every table and recreates it, so all stored rows are lost. Rows relate
 * only through integer id columns such as reportId, and no foreign keys are declared.
 */
package de.veldalin.bosch.toolbox2.rapport.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RapportDBHelper extends SQLiteOpenHelper {

    private final static String LOG_TAG = RapportDBHelper.class.getSimpleName();

    // database constants
    private final static String DATABASE_NAME = "report_database.db";
    /**
     * Raising this number makes onUpgrade drop and recreate every table on the next open.
     */
    private final static int DATABASE_VERSION = 1;

    /**
     * Name of the auto-incrementing integer primary key shared by every table.
     */
    public final static String ROW_ID = "id";

    public static final String TABLE_NAME_REPORTS = "reports";
    /**
     * Each structure string starts with its parenthesised column list, so prefixing the table name
     * gives a full definition such as reports(id INTEGER ...). Besides its own fields, this table
     * repeats every client column, so a report row carries its client data next to clientId.
     */
    private final static String STRUCT_TABLE_NAME_REPORTS =
            "(" +
                    ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "clientId INTEGER NOT NULL," +
                    "assignmentNumber TEXT, " +
                    "note TEXT, " +
                    "reportAuthor TEXT, " +
                    "taskState INTEGER, " +
                    "taskTitle TEXT, " +
                    "taskDate INTEGER, " +
                    "taskTime INTEGER, " +
                    "signatureState INTEGER, " +
                    "clientSignature TEXT, " +
                    "breakTimeHours INTEGER, " +
                    "breakTimeMinutes INTEGER, " +
                    "readOnly INTEGER, " +
                    // добавляю дублирование внутрь клиентов

                    "name TEXT," +
                    "preName TEXT," +
                    "companyName TEXT, " +
                    "contactPerson TEXT, " +
                    "branch TEXT, " +
                    "address TEXT, " +
                    "phoneNumber TEXT, " +
                    "email TEXT, " +
                    "fax TEXT" +
                    ")";

    public static final String TABLE_NAME_CLIENTS = "clients";
    private final static String STRUCT_TABLE_NAME_CLIENTS =
            "(" +
                    ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "preName TEXT," +
                    "companyName TEXT, " +
                    "contactPerson TEXT, " +
                    "branch TEXT, " +
                    "address TEXT, " +
                    "phoneNumber TEXT, " +
                    "email TEXT, " +
                    "fax TEXT" +
                    ")";

    /**
     * Rows belong to a report through reportId, and time is split into hours and minutes.
     */
    public static final String TABLE_NAME_APPROACHES = "approaches";
    private final static String STRUCT_TABLE_NAME_APPROACHES = "" +
            "(" +
            ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "reportId INTEGER NOT NULL," +
            "distance REAL, " +
            "description TEXT, " +
            "hours INTEGER, " +
            "minutes INTEGER, " +
            "flatCharge TEXT" +
            ")";

    public static final String TABLE_NAME_MATERIALS = "materials";
    private final static String STRUCT_TABLE_NAME_MATERIALS =
            "(" +
                    ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "reportId INTEGER NOT NULL," +
                    "materialTitle TEXT," +
                    "amoung REAL, " +
                    "unit TEXT" +
                    ")";

    /**
     * Operations per report, with a required title and time split into hours and minutes.
     */
    public static final String TABLE_NAME_OPERATIONS = "operations";
    private final static String STRUCT_TABLE_NAME_OPERATIONS =
            "(" +
                    ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "reportId INTEGER NOT NULL," +
                    "operationTitle TEXT NOT NULL, " +
                    "hours INTEGER, " +
                    "minutes INTEGER, " +
                    "description TEXT" +
                    ")";

    public static final String TABLE_NAME_WORKERS = "workers";
    private final static String STRUCT_TABLE_NAME_WORKERS =
            "(" +
                    ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT NOT NULL," +
                    "position TEXT" +
                    ")";

    /**
     * Link table pairing operationId with workerId, so one operation can list many workers and one
     * worker can appear in many operations.
     */
    public static final String TABLE_NAME_WORKERS_BY_OPERATIONS = "workers_by_operations";
    private final static String STRUCT_TABLE_NAME_WORKERS_BY_OPERATIONS =
            "(" +
                    ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "operationId INTEGER NOT NULL," +
                    "workerId INTEGER NOT NULL" +
                    ")";

    /**
     * parentMaterialId has no NOT NULL constraint, unlike the id columns of the per-report tables.
     */
    public static final String TABLE_NAME_PRE_SAVED_MATERIALS = "pre_saved_materials";
    private final static String STRUCT_TABLE_NAME_PRE_SAVED_MATERIALS = "" +
            "(" +
            ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "materialTitle TEXT," +
            "materialUnit TEXT, " +
            "parentMaterialId INTEGER" +
            ")";

    public static final String TABLE_NAME_PRE_SAVED_OPERATIONS = "pre_saved_operations";
    private final static String STRUCT_TABLE_NAME_PRE_SAVED_OPERATIONS = "" +
            "(" +
            ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "operationTitle TEXT NOT NULL, " +
            "parentOperationId INTEGER" +
            ")";

    /**
     * reportId may be null here, unlike in the other per-report tables.
     */
    public static final String TABLE_NAME_FILES = "files";
    private final static String STRUCT_TABLE_NAME_FILES =
            "(" +
                    ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "reportId INTEGER, " +
                    "filePath TEXT, " +
                    "fileType INTEGER" +
                    ")";

    /**
     * Shared by all instances and by the static helpers; it stays null until onCreate or onUpgrade
     * assigns it.
     */
    private static SQLiteDatabase db;

    public RapportDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Allows a different file name, cursor factory or version.
     */
    public RapportDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v(LOG_TAG, "!#! onCreate");
        // The static field must be set first, because createAllTables takes no database argument.
        RapportDBHelper.db = db;
        createAllTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(LOG_TAG, "!#! onUpgrade. oldVersion = " + oldVersion + "; newVersion = " + newVersion + ";");
        // SQLiteOpenHelper calls this only when the versions differ, so the check normally passes.
        if (oldVersion != newVersion) {
            // dropTable reads the static field, so it is set before any table is dropped.
            RapportDBHelper.db = db;
            dropAllTables();
            onCreate(db);
        }
    }

    /**
     * struct must already contain the table name: files(id ...) becomes CREATE TABLE files(id
     * ...). Without IF NOT EXISTS, SQLite rejects a table that already exists, and execSQL throws.
     */
    public static void createTable(SQLiteDatabase db, String struct) {
        db.execSQL("CREATE TABLE " + struct);
    }

    /**
     * Creates the ten tables in a fixed order; any failure throws and stops the remaining
     * creations.
     */
    public static void createAllTables() {
        createTable(db, TABLE_NAME_REPORTS + STRUCT_TABLE_NAME_REPORTS);
        createTable(db, TABLE_NAME_CLIENTS + STRUCT_TABLE_NAME_CLIENTS);
        createTable(db, TABLE_NAME_APPROACHES + STRUCT_TABLE_NAME_APPROACHES);
        createTable(db, TABLE_NAME_MATERIALS + STRUCT_TABLE_NAME_MATERIALS);
        createTable(db, TABLE_NAME_OPERATIONS + STRUCT_TABLE_NAME_OPERATIONS);

        createTable(db, TABLE_NAME_WORKERS + STRUCT_TABLE_NAME_WORKERS);
        createTable(db, TABLE_NAME_WORKERS_BY_OPERATIONS + STRUCT_TABLE_NAME_WORKERS_BY_OPERATIONS);

        createTable(db, TABLE_NAME_PRE_SAVED_MATERIALS + STRUCT_TABLE_NAME_PRE_SAVED_MATERIALS);
        createTable(db, TABLE_NAME_PRE_SAVED_OPERATIONS + STRUCT_TABLE_NAME_PRE_SAVED_OPERATIONS);

        createTable(db, TABLE_NAME_FILES + STRUCT_TABLE_NAME_FILES);
    }

    /**
     * IF EXISTS turns a missing table into a no-op, and any exception is printed and swallowed, so
     * one failed drop does not stop the others.
     */
    public static void dropTable(String tableName) {
        try {
            if (db == null) {
                Log.v(LOG_TAG, "error");
            }
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Drops each table named in the constants; the static database must already be set.
     */
    public void dropAllTables() {
        Log.v(LOG_TAG, "drop all tables");
        dropTable(TABLE_NAME_REPORTS);
        dropTable(TABLE_NAME_CLIENTS);
        dropTable(TABLE_NAME_APPROACHES);
        dropTable(TABLE_NAME_MATERIALS);
        dropTable(TABLE_NAME_OPERATIONS);
        dropTable(TABLE_NAME_WORKERS);
        dropTable(TABLE_NAME_WORKERS_BY_OPERATIONS);
        dropTable(TABLE_NAME_PRE_SAVED_MATERIALS);
        dropTable(TABLE_NAME_PRE_SAVED_OPERATIONS);
        dropTable(TABLE_NAME_FILES);
    }

}
