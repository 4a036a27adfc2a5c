/*
 * Maps reports and their related rows (client, approaches, two kinds of files, materials,
 * operations and the workers linked to them) between SQLite tables and model objects, and also
 * manages the pre-saved operation and material catalogues. Read methods run raw SELECTs and build
 * objects column by column. Every full-report query goes through readReport, which runs one more
 * query per child list and further nested queries per operation and worker. Writes build
 * ContentValues in the fill helpers and pass them to insert or update. Saving an existing report
 * goes through updateReport: a child with id -1 is inserted, and afterwards the removeUnusing
 * methods delete stored rows that are no longer in the object.
 */
package de.veldalin.bosch.toolbox2.rapport.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import de.veldalin.bosch.toolbox2.constructiondocuments.util.MultiSparseArray;
import de.veldalin.bosch.toolbox2.rapport.database.model.Approach;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;
import de.veldalin.bosch.toolbox2.rapport.database.model.File;
import de.veldalin.bosch.toolbox2.rapport.database.model.Material;
import de.veldalin.bosch.toolbox2.rapport.database.model.MeasuringCameraFile;
import de.veldalin.bosch.toolbox2.rapport.database.model.Operation;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.database.model.Worker;
import de.veldalin.bosch.toolbox2.rapport.database.model.presaved.PreSavedMaterial;
import de.veldalin.bosch.toolbox2.rapport.database.model.presaved.PreSavedOperation;
import de.veldalin.bosch.toolbox2.rapport.database.model.support.TimeInterval;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DataManager {

    private static final String LOG_TAG = DataManager.class.getSimpleName();
	/**
	 * Both handles are obtained in the constructor and stay open for the life of this object;
	 * every SELECT goes through readableDB and every insert, update and delete through writableDB.
	 */
	private SQLiteDatabase readableDB;
	private SQLiteDatabase writableDB;

	public DataManager(Context context) {
		// Both handles are fetched here, so the database is opened as soon as the object is built
		// rather than on the first query.
		RapportDBHelper rdbh = new RapportDBHelper(context);
		readableDB = rdbh.getReadableDatabase();
		writableDB = rdbh.getWritableDatabase();
	}

	/**
	 * Loads every approach whose reportId matches, in cursor order; an unknown id gives an empty
	 * list. Columns are read by position (0 id, 2 distance, 3 description, 4 and 5 hours and
	 * minutes, 6 flat charge) and column 1 is not read, so reordering the table's columns breaks
	 * this mapping.
	 */
	private List<Approach> getApproachListForReport(long reportId) {
		List<Approach> approaches = new ArrayList<Approach>();

		Cursor cursor = readableDB.rawQuery(
				"Select * from approaches where reportId =" + reportId, null);
		if (cursor.moveToFirst()) {
			do {
				// Hours and minutes are read as long and narrowed to int for TimeInterval.
				TimeInterval timeinterval = new TimeInterval(
						(int) cursor.getLong(4), (int) cursor.getLong(5));
				Approach approach = new Approach(cursor.getLong(0),
						cursor.getFloat(2), cursor.getString(3),
						timeinterval, cursor.getString(6));
				approaches.add(approach);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return approaches;
	}

	/**
	 * Returns null when no client row has this id, and addNewReport relies on that null to decide
	 * whether to insert the client first. Columns 0 to 9 are passed by position to the
	 * ten-argument constructor.
	 */
	private Client getClientForReport(long clientId) {
		Client client = null;
		Cursor cursor = readableDB.rawQuery(
				"Select * from clients where id =" + clientId, null);
		if (cursor.moveToFirst()) {
			client = new Client(cursor.getInt(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getString(7),
					cursor.getString(8), cursor.getString(9));
		}

		cursor.close();
		return client;
	}

	/**
	 * Same pattern as the approach loader: column 0 id, 2 title, 3 amount as float, 4 unit, with
	 * column 1 unread; returns an empty list when the report has no materials.
	 */
	private List<Material> getMaterialListForReport(long reportId) {

		List<Material> materials = new ArrayList<Material>();
		Cursor cursor = readableDB.rawQuery(
				"Select * from materials where reportId =" + reportId, null);
		if (cursor.moveToFirst()) {
			do {
				Material material = new Material(cursor.getLong(0), cursor
						.getString(2), cursor.getFloat(3), cursor.getString(4));
				materials.add(material);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return materials;
	}

	/**
	 * Plain files and measuring camera files share the files table and are told apart only by
	 * fileType. This loader uses 2 and the measuring camera loader uses 1, the same values that
	 * fillFileData and fillMeasuringCameraFileData write. Only the id and the path in column 2 are
	 * read.
	 */
	private List<File> getFileListForReport(long reportId) {
		List<File> files = new ArrayList<File>();
		Cursor cursor = readableDB.rawQuery("Select * from files where reportId ="
				+ reportId + " and fileType = 2", null);
		if (cursor.moveToFirst()) {
			do {
				File file = new File(cursor.getLong(0), cursor.getString(2));
				files.add(file);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return files;
	}

    /**
     * Same query as getFileListForReport but with fileType 1, returning MeasuringCameraFile
     * objects; the size is logged for tracing.
     */
    private List<MeasuringCameraFile> getMeasuringCameraFileListForReport(long reportId) {
        List<MeasuringCameraFile> files = new ArrayList<MeasuringCameraFile>();
        Cursor cursor = readableDB.rawQuery("Select * from files where reportId ="
                + reportId + " and fileType = 1", null);
        if (cursor.moveToFirst()) {
            do {
                MeasuringCameraFile file = new MeasuringCameraFile(cursor.getLong(0), cursor.getString(2));
                files.add(file);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.v(LOG_TAG, "getMeasuringCameraFileListForReport.size = "+files.size());
        return files;
    }

	/**
	 * Builds workers from name and position only, without their row id, unlike
	 * getWorkerListByOperation, which also reads column 0.
	 */
	private List<Worker> getWorkerListForReport(int reportId) {
		List<Worker> workers = new ArrayList<Worker>();
		Cursor cursor = readableDB.rawQuery(
				"Select * from workers where reportId =" + reportId, null);
		if (cursor.moveToFirst()) {
			do {
				Worker worker = new Worker(cursor.getString(1),
						cursor.getString(2));
				workers.add(worker);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return workers;
	}

	/**
	 * Resolves workers through the workers_by_operations join table in two steps: first it
	 * collects every linked worker id, then it fetches each worker row by id. The result follows
	 * the row order of the join table, and a linked id with no worker row is skipped.
	 */
	private List<Worker> getWorkerListByOperation(int operationId) {
		List<Worker> workers = new ArrayList<Worker>();
		Cursor worker_byOperationsCursor = readableDB
				.rawQuery(
						"Select workerId From workers_by_operations Where operationId = "
								+ operationId, null);
		List<Long> workersId = new ArrayList<Long>();
		if (worker_byOperationsCursor.moveToFirst()) {
			do {
				workersId.add(worker_byOperationsCursor.getLong(0));
			} while (worker_byOperationsCursor.moveToNext());
		}
		// The join cursor is closed before the per-worker queries start, so at most one cursor
		// from this method is open at a time.
		worker_byOperationsCursor.close();
		Cursor cursor = null;
		for (int i = 0; i < workersId.size(); i++) {
			// One cursor is opened per worker id; the previous one is closed before the next query
			// replaces the reference, and the last one is closed after the loop.
			if (cursor != null) {
				cursor.close();
			}
			cursor = readableDB.rawQuery(
					"Select * from workers where id = "
							+ String.valueOf(workersId.get(i)), null);
			if (cursor.moveToFirst()) {
				workers.add(new Worker(cursor.getLong(0), cursor.getString(1),
						cursor.getString(2)));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return workers;
	}

	/**
	 * Each operation triggers getWorkerListByOperation, which costs one join query plus one query
	 * per worker. For example, 3 operations with 2 workers each run 1 + 3 × (1 + 2) = 10 queries
	 * here. Columns: 0 id, 2 title, 3 and 4 hours and minutes, 5 description.
	 */
	private List<Operation> getOperationListForReport(long reportId) {
		List<Operation> operations = new ArrayList<Operation>();

		Cursor cursor = readableDB.rawQuery(
				"Select * from operations where reportId =" + reportId, null);
		if (cursor.moveToFirst()) {
			do {
				TimeInterval timeInterval = new TimeInterval(
						(int) cursor.getLong(3), (int) cursor.getLong(4));
				Operation operation = new Operation(cursor.getInt(0),
						cursor.getString(2), timeInterval, cursor.getString(5),
						getWorkerListByOperation(cursor.getInt(0)));
				operations.add(operation);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return operations;
	}

	// return operation table row with given id
	private Operation getOeration(long operationId) {
		// Same row mapping as getOperationListForReport, for a single id. Returns null when the
		// row is missing, which updateWorkers checks before touching any worker rows.
		Cursor cursor = readableDB.rawQuery(
				"Select * from operations where id =" + operationId, null);
		Operation operation = null;
		if (cursor.moveToFirst()) {
			TimeInterval timeInterval = new TimeInterval(
					(int) cursor.getLong(3), (int) cursor.getLong(4));
			operation = new Operation(cursor.getInt(0), cursor.getString(2),
					timeInterval, cursor.getString(5),
					getWorkerListByOperation(cursor.getInt(0)));
		}
		cursor.close();
		return operation;
	}

    /**
     * Looks up columns by name rather than position, so this catalogue reader does not depend on
     * column order. The id argument is reused instead of being read back, and null is returned
     * when no row matches.
     */
    public PreSavedOperation getPreSavedOperation(long id) {
        Cursor cursor = readableDB.rawQuery("Select * from pre_saved_operations WHERE id = " + id, null);
        PreSavedOperation operation = null;
        if (cursor.moveToFirst()) {
            int titleId = cursor.getColumnIndex("operationTitle");
            int parentId = cursor.getColumnIndex("parentOperationId");
            operation = new PreSavedOperation(id, cursor.getString(titleId), cursor.getLong(parentId));
        }
        cursor.close();
        return operation;
    }

    /**
     * Uses name-based column lookup like getPreSavedOperation, with the unit column added; returns
     * null when no row has this id.
     */
    public PreSavedMaterial getPreSavedMaterial(long id) {
        Cursor cursor = readableDB.rawQuery("Select * from pre_saved_materials WHERE id = " + id, null);
        PreSavedMaterial material = null;
        if (cursor.moveToFirst()) {
            int titleId = cursor.getColumnIndex("materialTitle");
            int unitId = cursor.getColumnIndex("materialUnit");
            int parentId = cursor.getColumnIndex("parentMaterialId");
            material = new PreSavedMaterial(id, cursor.getString(titleId), cursor.getString(unitId), cursor.getLong(parentId));
        }
        cursor.close();
        return material;
    }

    /**
     * Column indices are resolved once after moveToFirst succeeds and reused for every row; an
     * empty table skips the block and returns an empty list.
     */
    public List<PreSavedOperation> getPreSavedOperations() {
        Cursor cursor = readableDB.rawQuery("Select * from pre_saved_operations", null);
        ArrayList<PreSavedOperation> operations = new ArrayList<PreSavedOperation>();
        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("operationTitle");
            int parentId = cursor.getColumnIndex("parentOperationId");
            while (!cursor.isAfterLast()) {
                operations.add(new PreSavedOperation(cursor.getLong(idIndex), cursor.getString(nameIndex), cursor.getLong(parentId)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return operations;
    }

    /**
     * Same shape as getPreSavedOperations, with the unit column added.
     */
    public List<PreSavedMaterial> getPreSavedMaterials() {
        Cursor cursor = readableDB.rawQuery("Select * from pre_saved_materials", null);
        ArrayList<PreSavedMaterial> materials = new ArrayList<PreSavedMaterial>();
        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("materialTitle");
            int unitIndex = cursor.getColumnIndex("materialUnit");
            int parentId = cursor.getColumnIndex("parentMaterialId");
            while (!cursor.isAfterLast()) {
                materials.add(new PreSavedMaterial(cursor.getLong(idIndex), cursor.getString(nameIndex), cursor.getString(unitIndex), cursor.getLong(parentId)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return materials;
    }

    /**
     * Builds a complete Report from the row the cursor currently points at; the caller owns the
     * cursor and its position, and this method never moves it. Columns 0 to 22 are read by
     * position, so adding or reordering columns in the reports table shifts every field read here.
     * Besides the client lookup, it runs five more queries for the child lists, and operations add
     * their own nested worker queries.
     */
    private Report readReport(Cursor cursor) {
		Report report = new Report();
		int reportId = cursor.getInt(0);
		report.setId(reportId);
		report.setClient(getClientForReport(cursor.getInt(1)));
		report.setAssignmentNumber(cursor.getString(2));
		report.setNote(cursor.getString(3));
		report.setReportAuthor(cursor.getString(4));
		// Booleans are stored as 1 and 0; any stored value other than 1 reads as false.
		report.setTaskStateOpen((cursor.getInt(5)) == 1);
		report.setTaskTitle(cursor.getString(6));
		// taskDate is stored as epoch milliseconds. taskTime uses -1 as the marker for no time,
		// which fillReportData writes when the time is null, so -1 maps back to null and any other
		// value becomes a Date.
		report.setTaskDate(new Date(cursor.getLong(7)));
		long taskTime = cursor.getLong(8);
		if (taskTime == -1) {
			report.setTaskTime(null);
		} else {
			report.setTaskTime(new Date(taskTime));
		}
		report.setSignaturesState((cursor.getInt(9)) == 1);
		report.setClientSignaturePath(cursor.getString(10));
		// Columns 14 to 22 hold a copy of the client fields stored with the report. They are read
		// only for read-only reports, and the live client from column 1 is loaded above in every
		// case.
		report.setReadOnly(cursor.getInt(13) == 1 ? true : false);
		if (report.isReadOnly()) {
			Client cl = new Client();
			cl.setName(cursor.getString(14));
			cl.setPreName(cursor.getString(15));
			cl.setCompanyName(cursor.getString(16));
			cl.setContactPerson(cursor.getString(17));
			cl.setBranch(cursor.getString(18));
			cl.setAddress(cursor.getString(19));
			cl.setPhoneNumber(cursor.getString(20));
			cl.setEmail(cursor.getString(21));
			cl.setFax(cursor.getString(22));
			report.setTaskCopliteClientData(cl);
		}
		// Each child list comes from its own query keyed by this report's id.
		report.setApproaches(getApproachListForReport(reportId));
		report.setFiles(getFileListForReport(reportId));
		report.setMeasuringCameraFileList(getMeasuringCameraFileListForReport(reportId));
		report.setMaterials(getMaterialListForReport(reportId));
		report.setOperations(getOperationListForReport(reportId));
		// Break time is stored in columns 11 and 12, right after the signature path; it is read
		// last, but its position in the row is fixed.
		TimeInterval timeInterval = new TimeInterval(cursor.getInt(11),
				cursor.getInt(12));
		report.setBreakTimeInterval(timeInterval);
		return report;
	}

	/**
	 * Loads every report in full through readReport, so the cost grows with the number of reports
	 * times the child queries; getLightReportList is the cheaper listing.
	 */
	public List<Report> getReportList() {
		List<Report> reports = new ArrayList<Report>();
		Cursor cursor = readableDB.rawQuery("Select * from reports", null);
		if (cursor.moveToFirst()) {
			do {
				reports.add(readReport(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return reports;
	}
	
	/**
	 * Counts matching rows by stepping through the cursor. With no rows, moveToFirst fails and
	 * isAfterLast is already true, so the loop never runs and 0 is returned.
	 */
	public int getClientReportsListCount(long clientId){
		Cursor cursor = readableDB.rawQuery("SELECT * FROM reports WHERE clientId = " + clientId, null);
		cursor.moveToFirst();
		int rvalue = 0;
		while(!cursor.isAfterLast()) {
			rvalue++;
			cursor.moveToNext();
		}
		cursor.close();
		return rvalue;
	}

	/**
	 * Returns full reports for one client. A null clientId is concatenated as the text null, and
	 * under SQL comparison that matches no row.
	 */
	public List<Report> getClientReportList(Long cliendId) {
		List<Report> reports = new ArrayList<Report>();
		Cursor cursor = readableDB
				.rawQuery("Select * from reports where clientId = " + cliendId,
						null);
		if (cursor.moveToFirst()) {
			do {
				reports.add(readReport(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return reports;
	}

	/**
	 * Fills only the id, client, title, task date and task time, and leaves notes, signatures and
	 * every child list unset. It therefore runs one client query per report instead of the full
	 * readReport chain.
	 */
	public List<Report> getLightReportList() {
		List<Report> reports = new ArrayList<Report>();
		Cursor cursor = readableDB.rawQuery("Select * from reports", null);
		if (cursor.moveToFirst()) {
			do {
				Report rep = new Report();
				rep.setId(cursor.getInt(0));
				rep.setClient(getClientForReport(cursor.getInt(1)));
				rep.setTaskTitle(cursor.getString(6));
				rep.setTaskDate(new Date(cursor.getLong(7)));
				// Uses the same -1 marker for a missing task time as readReport.
				long taskTime = cursor.getLong(8);
				if (taskTime == -1) {
					rep.setTaskTime(null);
				} else {
					rep.setTaskTime(new Date(taskTime));
				}
				reports.add(rep);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return reports;
	}

	/**
	 * Returns null when no report has this id, unlike getLightReportById, which returns an empty
	 * Report.
	 */
	public Report getReportById(long reportId) {
		Report rep = null;
		Cursor cursor = readableDB.rawQuery("Select * from reports where id = "
				+ reportId, null);
		if (cursor.moveToFirst()) {
			rep = readReport(cursor);
		}
		cursor.close();
		return rep;
	}

	/**
	 * Expects at least one id: the first element is read unconditionally, so an empty array throws
	 * before any query. The ids are joined into an IN list; for example {3, 7, 9} becomes (3,7,9).
	 * No ORDER BY is given, so the result order is not tied to the array order, and unknown ids
	 * add no rows.
	 */
	public List<Report> getReportByIds(Long[] reportIds) {
		List<Report> repList = new ArrayList<Report>();
		String query = "(";
		query += reportIds[0];
		for (int i = 1; i < reportIds.length; i++) {
			query += ("," + reportIds[i]);
		}
		query += ")";
		Cursor cursor = readableDB.rawQuery(
				"Select * from reports where id in " + query, null);
		if (cursor.moveToFirst()) {
			do {
				repList.add(readReport(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return repList;
	}

	public List<Report> getReportByData(Date date) {
		// Returns full reports whose taskDate falls on the calendar day of the given date in the
		// default time zone. Any exception, including a parse failure, is printed, and the reports
		// collected so far are returned, possibly none.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyy");

		List<Report> reports = new ArrayList<Report>();
		try {
			// Formatting and then parsing drops the time of day, giving midnight of that day in
			// the default time zone; dayEnd becomes the next midnight. Any time on a given day
			// yields the range from that day 00:00 to the next day 00:00.
			Date dayStart = sdf.parse(sdf.format(date));
			Date dayEnd = sdf.parse(sdf.format(date));
			// Calendar handles the rollover, so a date on 31 December gives a range ending at 1
			// January 00:00 of the next year.
			Calendar c = Calendar.getInstance();
			c.setTime(dayEnd);
			c.add(Calendar.DATE, 1);
			dayEnd = c.getTime();
			// BETWEEN includes both bounds, so this range also covers a report stamped exactly at
			// the next midnight; removeReportsByDate ends its range 1 ms earlier.
			Cursor cursor = readableDB.rawQuery(
					"Select * from reports where taskDate BETWEEN "
							+ dayStart.getTime() + " and " + dayEnd.getTime(), null);
			if (cursor.moveToFirst()) {
				do {
					reports.add(readReport(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		return reports;
	}

    /**
     * Selects only id, name and preName and resolves their indices by name. The factory receives
     * preName before name, so the argument order differs from the column order.
     */
    public List<Client> getLightClientList() {
        List<Client> clientsList = new ArrayList<Client>();
        Cursor cursor = readableDB.rawQuery("Select id, name, preName from clients", null);
        if (cursor.moveToFirst()){
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("name");
            int preNameIndex = cursor.getColumnIndex("preName");
            while(!cursor.isAfterLast()) {
                clientsList.add(Client.newLightClient(cursor.getLong(idIndex), cursor.getString(preNameIndex), cursor.getString(nameIndex)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return clientsList;
    }


    /**
     * Returns null when no client has this id; otherwise it fills every field from columns 0 to 9
     * in table order.
     */
    public Client getClientInfo(long id){
        Client client = null;
        Cursor cursor = readableDB.rawQuery("SELECT * FROM clients WHERE id = " + Long.toString(id), null);
        if (cursor.moveToFirst()){
            client = new Client();

            client.setId(cursor.getLong(0));
            client.setName(cursor.getString(1));
            client.setPreName(cursor.getString(2));
            client.setCompanyName(cursor.getString(3));
            client.setContactPerson(cursor.getString(4));
            client.setBranch(cursor.getString(5));
            client.setAddress(cursor.getString(6));
            client.setPhoneNumber(cursor.getString(7));
            client.setEmail(cursor.getString(8));
            client.setFax(cursor.getString(9));
        }
        cursor.close();
        return client;
    }

	/**
	 * Same positional mapping as getClientInfo, applied to every row, followed by one verbose log
	 * line per client.
	 */
	public List<Client> getClientList() {
		List<Client> clients = new ArrayList<Client>();
		Cursor cursor = readableDB.rawQuery("Select * from clients", null);
		if (cursor.moveToFirst()) {
			do {
				Client client = new Client();
				client.setId(cursor.getLong(0));
				client.setName(cursor.getString(1));
				client.setPreName(cursor.getString(2));
				client.setCompanyName(cursor.getString(3));
				client.setContactPerson(cursor.getString(4));
				client.setBranch(cursor.getString(5));
				client.setAddress(cursor.getString(6));
				client.setPhoneNumber(cursor.getString(7));
				client.setEmail(cursor.getString(8));
				client.setFax(cursor.getString(9));
				clients.add(client);
			} while (cursor.moveToNext());
		}
		cursor.close();
		for(int i=0; i<clients.size(); i++){
			Log.v(LOG_TAG, "getClientList | client:"+clients.get(i).getDisplayName());
		}
		return clients;
	}

	/**
	 * Selects four named columns, so the indices follow the SELECT list: 0 id, 1 taskDate, 2
	 * taskTitle, 3 clientId. When no row matches, the Report built above is returned with nothing
	 * set rather than null.
	 */
	public Report getLightReportById(long reportId) {
		Report rep = new Report();
		Cursor cursor = readableDB
				.rawQuery(
						"Select id, taskDate, taskTitle, clientId  from reports where id = "
								+ reportId, null);
		if (cursor.moveToFirst()) {
			rep.setId(cursor.getInt(0));
			Client client = getClientForReport(cursor.getInt(3));
			rep.setClient(client);
			rep.setTaskTitle(cursor.getString(2));
			rep.setTaskDate(new Date(cursor.getLong(1)));
		}
		cursor.close();
		return rep;
	}

	/**
	 * month is zero-based, as in Calendar.MONTH, while the MM pattern yields 1 to 12, hence the
	 * month + 1 comparison; for example, year 2014 with month 0 selects reports dated in January
	 * 2014. Every report row is read and filtered in Java, using the default time zone for the
	 * day, month and year of each taskDate. Each match is passed to putItem with the day of month
	 * as key and the report id as value.
	 */
	public MultiSparseArray<Long> getReportsInMonth(int year, int month) {
		MultiSparseArray<Long> result = new MultiSparseArray<Long>();
		Cursor c = readableDB.rawQuery("SELECT id, taskDate FROM reports", null);
		SimpleDateFormat sdfD = new SimpleDateFormat("dd");
		SimpleDateFormat sdfM = new SimpleDateFormat("MM");
		SimpleDateFormat sdfY = new SimpleDateFormat("yyyy");
		int repDay, repMonth, repYear;
		if (c.moveToFirst()) {
			do {
				Date date = new Date(c.getLong(1));
				repDay = Integer.parseInt(sdfD.format(date));
				repMonth = Integer.parseInt(sdfM.format(date));
				repYear = Integer.parseInt(sdfY.format(date));
				if ((repYear == year) && (repMonth == month + 1)) {
					result.putItem(repDay, c.getLong(0));
				}

			} while (c.moveToNext());
		}
		c.close();
		return result;
	}

	/**
	 * Inserts the client fields without an id, so SQLite assigns one. The returned row id, or -1
	 * if the insert fails, is what addNewReport stores as the report's clientId.
	 */
	private long addNewClient(Client client) {
		ContentValues cv = fillClientData(client);
		long rez = writableDB.insert("clients", null, cv);
		return rez;
	}

	/**
	 * Saves an existing report and reconciles its children with the stored rows. For approaches,
	 * files, measuring camera files and materials, a child with id -1 is inserted and gets its new
	 * id assigned back; any other child updates its row by id. After each kind, the matching
	 * removeUnusing method deletes stored rows no longer present in the report. The client row is
	 * updated by its id, not inserted.
	 */
	public void updateReport(Report report) {
		Log.v(LOG_TAG, "update report with id = " + report.getId());
		// fillReportData may fill an empty assignment number on the report object itself before
		// the row is written.
		writableDB.update("reports",
				fillReportData(report, report.getClient().getId()), "id="
						+ report.getId(), null);
		for (int i = 0; i < report.getApproaches().size(); i++) {
			// updateApproachData inserts, because fillApproachData leaves out the id when it is
			// -1. The returned row id replaces the -1, so later saves take the update branch.
			if (report.getApproaches().get(i).getId() == -1) {
				report.getApproaches().get(i)
						.setId(
								updateApproachData(report.getApproaches().get(
										i), report.getId()));
			} else {
				writableDB.update("approaches", fillApproachData(report
						.getApproaches().get(i), report.getId()), "id = "
						+ report.getApproaches().get(i).getId(), null);
			}
		}
		// Runs after the loop above, so the rows just inserted are already in the stored list it
		// compares against.
		removeUnusingApproach(report);

		for (int i = 0; i < report.getFiles().size(); i++) {
            Log.v(LOG_TAG, "report file: " + report.getFiles().get(i).getId() + " - "+report.getFiles().get(i).getFilePath());
        }

		// Same insert-or-update rule for plain files; fillFileData tags every row with fileType 2.
		for (int i = 0; i < report.getFiles().size(); i++) {
			if (report.getFiles().get(i).getId() == -1) {
				report.getFiles().get(i).setId(
						updateFileData(report.getFiles().get(i), report.getId()));
			} else {
				writableDB.update("files", fillFileData(
						report.getFiles().get(i), report.getId()), "id = "
						+ report.getFiles().get(i).getId(), null);
			}
		}
		removeUnusingFiles(report);


        for (int i = 0; i < report.getMeasuringCameraFileList().size(); i++) {
            Log.v(LOG_TAG, "report measuring file: " + report.getMeasuringCameraFileList().get(i).getId() + " - "+report.getMeasuringCameraFileList().get(i).getFilePath());
        }
        // Measuring camera files go into the same files table tagged with fileType 1. The cleanup
        // calls filter by that type, so each one removes only rows of its own kind.
        for (int i = 0; i < report.getMeasuringCameraFileList().size(); i++) {
            if (report.getMeasuringCameraFileList().get(i).getId() == -1) {
                long id = updateMeasuringCameraFileData(report.getMeasuringCameraFileList().get(i), report.getId());
                report.getMeasuringCameraFileList().get(i).setId(id);
            } else {
                writableDB.update("files", fillMeasuringCameraFileData(
                        report.getMeasuringCameraFileList().get(i), report.getId()), "id = "
                        + report.getMeasuringCameraFileList().get(i).getId(), null);
            }
        }
        removeUnusingMeasuringCameraFiles(report);

		// Same insert-or-update rule for materials.
		for (int i = 0; i < report.getMaterials().size(); i++) {
			if (report.getMaterials().get(i).getId() == -1) {
				report.getMaterials().get(i).setId(
						updateMaterialData(report.getMaterials().get(i), report.getId()));
			} else {
				writableDB.update("materials", fillMaterialData(
						report.getMaterials().get(i), report.getId()), "id = "
						+ report.getMaterials().get(i).getId(), null);
			}
		}
		removeUnusingMaterials(report);

		// Updating by id affects no rows when the client was never stored, for example when its id
		// is still -1.
		writableDB.update("clients", fillClientData(report.getClient()), "id="
				+ report.getClient().getId(), null);
		for (int i = 0; i < report.getOperations().size(); i++) {
			// A new operation is inserted first so that its row id can be used in each worker's
			// join row; every worker is inserted as a new workers row.
			if (report.getOperations().get(i).getId() == -1) {
				long newOperationId = addNewOperationData(report.getOperations().get(i),report.getId());
				// Setting the id here matters for removeUnusingOperations, which keeps stored
				// operations only when their ids match the report's; an operation left at -1 would
				// have its new row deleted.
				report.getOperations().get(i).setId(newOperationId);
				for(Worker worker : report.getOperations().get(i).getWorkers()){
					addNewWorkerByOperationData(newOperationId, addNewWorkerData(worker, report.getId()));
				}
			} else {
				// For an operation that is already stored, the old worker rows and their join rows
				// are deleted and every current worker is inserted again. Worker ids therefore
				// change on each save, and the Worker objects are not given the new ids.
				updateWorkers(report.getOperations().get(i));
				for (int j = 0; j < report.getOperations().get(i).getWorkers().size(); j++) {
					addNewWorkerByOperationData(report.getOperations().get(i)
							.getId(), addNewWorkerData(report.getOperations()
							.get(i).getWorkers().get(j), report.getId()));
				}
				// The operation row itself is updated after its workers are rebuilt.
				writableDB.update("operations", fillOperationData(report.getOperations()
								.get(i), report.getId()),
								"id = " + report.getOperations().get(i).getId(), null);
			}
		}
		// Deletes this report's stored operations whose ids are absent from the report, together
		// with their worker rows.
		removeUnusingOperations(report);

	}

	/**
	 * Gets id of last added element. This is needed for generating report
	 * assignmentNo
	 * 
	 * @param tableName
	 *            name of table in which to find last inserted id
	 * @return last added id
	 */
	protected long getLastInsertedId(String tableName) {
		// Takes the highest id in the table; for ids 1, 4 and 9 it returns 9, and for an empty
		// table the cursor has no row and 0 is returned. The table name is concatenated into the
		// SQL, and the only call here passes reports.
		String query = "SELECT id from " + tableName + " order by id DESC limit 1";
		Cursor c = readableDB.rawQuery(query, null);
		int last = 0;

		if (c != null) {
			if (c.moveToFirst()) {
				last = (int) c.getLong(0);
			}
			c.close(); // free cursor
		}
		return last;
	}

	public long addNewReport(Report report) {
		// An empty assignment number gets one built from the highest report id before the values
		// are filled; fillReportData has its own initials-based fallback for any case that still
		// leaves it empty.
		if (TextUtils.isEmpty(report.getAssignmentNumber())) {
			// generate special assignment note
			report.generateAssignmentNumber(getLastInsertedId("reports"));
		}
		ContentValues cv;
		// The client is inserted when it has no id yet or when its id has no row, for example
		// after the client was deleted. The new id goes only into the report values and is not
		// written back to the Client object.
		if ((report.getClient().getId() == -1)
				|| getClientForReport(report.getClient().getId()) == null) {
			cv = fillReportData(report, addNewClient(report.getClient()));
		} else {
			cv = fillReportData(report, report.getClient().getId());
		}
		// A non-zero id on the object is inserted explicitly; 0 lets SQLite assign one.
		if (report.getId() != 0) {
			cv.put("id", report.getId());
		}
		long reportId = writableDB.insert("reports", null, cv);

		// Child rows are linked through the id returned by the report insert, and their objects
		// are not given their new row ids.
		for (Approach approach : report.getApproaches()) {
			addNewApproachData(approach, reportId);
		}
		for (File file : report.getFiles()) {
			addNewFileData(file, reportId);
		}

        for (MeasuringCameraFile file : report.getMeasuringCameraFileList()) {
            addNewMeasuringCameraFileData(file, reportId);
        }

		for (Material material : report.getMaterials()) {
			addNewMaterialData(material, reportId);
		}

		// add to database operations with workers and connection representation

		// store in memory connections between operations and their workers
		Map<Long, List<Long>> workersByOperationsIds = new HashMap<Long, List<Long>>();

		// add operations to database and save ids in memory
		for (Operation operation : report.getOperations()) {
			// Operation ids and their worker ids are collected first, and the join rows are
			// written only after every operation and worker exists.
			long operationId = addNewOperationData(operation, reportId);

			// add to database workers for operation, and save ids in memory
			List<Long> workersId = new ArrayList<Long>();
			for (Worker worker : operation.getWorkers()) {
				workersId.add(addNewWorkerData(worker, reportId));
			}
			workersByOperationsIds.put(operationId, workersId);
		}
		// HashMap iteration order is unspecified, so the join rows are not inserted in operation
		// order.
		for (Long key : workersByOperationsIds.keySet()) {
			for (Long workerId : workersByOperationsIds.get(key)) {
				addNewWorkerByOperationData(key, workerId);
			}
		}

		return reportId;

	}

	/**
	 * Deletes a report and its child rows only when the report exists; an unknown id leaves the
	 * tables unchanged.
	 */
	public void removeReport(long reportId) {
		Cursor cursor = readableDB
				.rawQuery("Select * from reports where id = " + reportId, null);
		if (cursor.moveToFirst()) {
			writableDB.delete("approaches", "reportId=?", new String[] { Long
					.toString(reportId) });
			// This removes files of both types, since no fileType filter is given.
			writableDB.delete("files", "reportId=?", new String[] { Long
					.toString(reportId) });
			writableDB.delete("materials", "reportId=?", new String[] { Long
					.toString(reportId) });
			// Operations are loaded with their workers before the operation rows are deleted,
			// because the join rows can only be found through them. Reversing these steps would
			// leave the join rows behind.
			List<Operation> operationsList = getOperationListForReport(reportId);
			for (Operation operation : operationsList) {
				for (Worker worker : operation.getWorkers()) {
					writableDB.delete("workers_by_operations",
							"operationId=? and workerId=?", new String[] {
									Long.toString(operation.getId()),
									Long.toString(worker.getId()) });
				}
			}

			writableDB.delete("operations", "reportId=?", new String[] { Long
					.toString(reportId) });
			// The report row is deleted last, after every table that references it.
			writableDB.delete("reports", "id=?", new String[] { Long
					.toString(reportId) });
		}
		cursor.close();
	}

	/**
	 * Deletes a client along with each of its reports through removeReport, then deletes the
	 * client row; nothing happens when the id is unknown.
	 */
	public void removeClient(long clientId) {
		Cursor cursor = readableDB.rawQuery(
				"Select * from clients where id = " + clientId, null);
		Log.v(LOG_TAG, "cursor.getCount()" + cursor.getCount());
		if (cursor.moveToFirst()) {
			// This second cursor stays open while removeReport runs its own queries and deletes;
			// the outer cursor is closed only at the end.
			Cursor reportsCursor = readableDB.rawQuery(
					"Select * from reports where clientId = "
							+ cursor.getLong(0), null);
			Log.v(LOG_TAG, "reportsCursor.getCount()"
					+ reportsCursor.getCount());
			if (reportsCursor.moveToFirst()) {
				do {
					removeReport(reportsCursor.getLong(0));
				} while (reportsCursor.moveToNext());
			}
			reportsCursor.close();
			writableDB.delete("clients", "id=?", new String[] { Long
					.toString(cursor.getLong(0)) });
		}
		cursor.close();

	}

	/**
	 * Compares the report's stored approaches with the in-memory list and deletes the stored ones
	 * left over. contains and remove match through Approach.equals, so what counts as still
	 * present depends on that method.
	 */
	public void removeUnusingApproach(Report report) {
		List<Approach> approqachListToRemove = getApproachListForReport(report
				.getId());
		for (Approach approach : report.getApproaches()) {
			if (approqachListToRemove.contains(approach)) {
				approqachListToRemove.remove(approach);
			}
		}
		for (Approach approach : approqachListToRemove) {
			writableDB.delete("approaches", "id=?", new String[] { Long
					.toString(approach.getId()) });
		}
	}

	/**
	 * Same comparison for plain files. The delete also requires fileType 2, so it never removes a
	 * measuring camera file row with the same id.
	 */
	public void removeUnusingFiles(Report report) {
		List<File> filesListToRemove = getFileListForReport(report.getId());
		for (File file : report.getFiles()) {
			if (filesListToRemove.contains(file)) {
				filesListToRemove.remove(file);
			}
		}
		for (File file : filesListToRemove) {
			writableDB.delete("files", "id=? and fileType=?", new String[] { Long
					.toString(file.getId()), Integer.toString(2) });
		}

	}
    /**
     * Same comparison for measuring camera files, with the delete restricted to fileType 1.
     */
    public void removeUnusingMeasuringCameraFiles(Report report) {
        List<MeasuringCameraFile> filesListToRemove = getMeasuringCameraFileListForReport(report.getId());
        Log.v(LOG_TAG, "MeasuringCameraFileListToRemove.size = "+filesListToRemove.size());
        for (MeasuringCameraFile file : report.getMeasuringCameraFileList()) {
            if (filesListToRemove.contains(file)) {
                filesListToRemove.remove(file);
            }
        }
        for (MeasuringCameraFile file : filesListToRemove) {
            writableDB.delete("files", "id=?  and fileType=?", new String[] { Long
                    .toString(file.getId()) , Integer.toString(1)});
        }

    }

	/**
	 * Operations are matched by id rather than by equals. For each report operation, the first
	 * stored entry with that id is dropped and the search stops.
	 */
	public void removeUnusingOperations(Report report) {
		List<Operation> operationsListToRemove = getOperationListForReport(report.getId());
		for (Operation reportOperation : report.getOperations()) {
			for(int i=0; i<operationsListToRemove.size(); i++){
				if(operationsListToRemove.get(i).getId() == reportOperation.getId()){
					operationsListToRemove.remove(i);
					break;
				}
			}
		}
		// Leftover operations lose their worker and join rows through updateWorkers before their
		// own row is deleted; updateWorkers needs the operation row to still exist in order to
		// find them.
		for (Operation operation : operationsListToRemove) {
			updateWorkers(operation);
			writableDB.delete("operations", "id=?", new String[] { Long
					.toString(operation.getId()) });
		}
	}

	/**
	 * Same equals-based comparison as for approaches, applied to materials.
	 */
	public void removeUnusingMaterials(Report report) {
		List<Material> materialListToRemove = getMaterialListForReport(report
				.getId());
		for (Material material : report.getMaterials()) {
			if (materialListToRemove.contains(material)) {
				materialListToRemove.remove(material);
			}
		}
		for (Material material : materialListToRemove) {
			writableDB.delete("materials", "id=?", new String[] { Long
					.toString(material.getId()) });
		}

	}

	public void removeReportsByDate(Date date) {
		try {
			// Deletes every report dated on the given day, each through removeReport. An exception
			// is printed and stops the remaining deletions.
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyy");
			// This uses the day range of getReportByData, ending just before the next midnight, and
			// each matching report is removed with its child rows.
			Date dayStart = sdf.parse(sdf.format(date));
			Date dayEnd = sdf.parse(sdf.format(date));
			Calendar c = Calendar.getInstance();
			c.setTime(dayEnd);
			c.add(Calendar.DATE, 1);
			// Example: for any time on 5 March, the range is 5 March 00:00:00.000 to 23:59:59.999.
			c.add(Calendar.MILLISECOND, -1);
			dayEnd = c.getTime();
			Log.v(LOG_TAG, "date between " + sdf.format(dayStart) + " and "
					+ sdf.format(dayEnd));
			Cursor cursor = readableDB.rawQuery(
					"Select * from reports where taskDate BETWEEN "
							+ dayStart.getTime() + " and  " + dayEnd.getTime(),
					null);
			// removeReport opens its own cursors and deletes rows while this cursor is still
			// iterating.
			if (cursor.moveToFirst()) {
				do {
					removeReport(cursor.getLong(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception exc) {
			exc.printStackTrace();
		}

	}

	// adds data in approahces table, returns id of added approach
	private long addNewApproachData(Approach approach,
			long parentReportId) {
		// When the approach id is -1 the insert carries no id, so SQLite assigns it; the result is
		// the new row id, or -1 on failure.
		ContentValues cv = fillApproachData(approach, parentReportId);
		long approachId = writableDB.insert("approaches", null, cv);
		return approachId;
	}

	// adds data in approahces table, returns id of added approach
	private long updateApproachData(Approach approach,
			long parentReportId) {
		// This inserts as well. updateReport calls it only for approaches whose id is -1, so
		// fillApproachData omits the id and a new row is created.
		ContentValues cv = fillApproachData(approach, parentReportId);
		long approachId = writableDB.insert("approaches", null, cv);
		return approachId;
	}

	// adds data in files table, returns id of added files
	private long addNewFileData(File file, long parentReportId) {
		// Inserts a fileType 2 row; addNewReport does not use the returned id.
		ContentValues cv = fillFileData(file, parentReportId);
		long fileId = writableDB.insert("files", null, cv);
		return fileId;
	}

	// adds data in files table, returns id of added files
	private long updateFileData(File file, long parentReportId) {
		// Inserts rather than updates. updateReport uses it only for files with id -1 and stores
		// the returned id.
		ContentValues cv = fillFileData(file, parentReportId);
		long fileId = writableDB.insert("files", null, cv);
		return fileId;
	}

    /**
     * Inserts a fileType 1 row through fillMeasuringCameraFileData.
     */
    private long addNewMeasuringCameraFileData(MeasuringCameraFile file, long parentReportId) {
        ContentValues cv = fillMeasuringCameraFileData(file, parentReportId);
        long fileId = writableDB.insert("files", null, cv);
        return fileId;
    }

    // adds data in files table, returns id of added files
    private long updateMeasuringCameraFileData(MeasuringCameraFile file, long parentReportId) {
        // Also an insert, used by updateReport for measuring camera files whose id is -1.
        ContentValues cv = fillMeasuringCameraFileData(file, parentReportId);
        long fileId = writableDB.insert("files", null, cv);
        return fileId;
    }

	// adds data in materials table, returns id of added material
	private long addNewMaterialData(Material material, long parentReportId) {
		ContentValues cv = fillMaterialData(material, parentReportId);
		long materialId = writableDB.insert("materials", null, cv);
		return materialId;
	}

	// adds data in materials table, returns id of added material
	private long updateMaterialData(Material material, long parentReportId) {
		// Inserts like addNewMaterialData; updateReport uses it only for materials with id -1.
		ContentValues cv = fillMaterialData(material, parentReportId);
		long materialId = writableDB.insert("materials", null, cv);
		return materialId;
	}

    // adds data in pre_saved_operations table, returns id of added operations
    public long addNewPreSavedOperationData(PreSavedOperation operation) {
        // Catalogue entries get no explicit id, so SQLite assigns one; the row id is returned, or
        // -1 when the insert fails.
        ContentValues cv = fillPreSavedOperationData(operation);
        return writableDB.insert("pre_saved_operations", null, cv);
    }

    // adds data in pre_saved_materials table, returns id of added materials
    public long addNewPreSavedMaterialData(PreSavedMaterial material) {
        ContentValues cv = fillPreSavedMaterialData(material);
        return writableDB.insert("pre_saved_materials", null, cv);
    }

    public boolean deletePreSavedOperation(long id) {
        // Returns true only when exactly one row was deleted; an unknown id deletes nothing and
        // yields false.
        return writableDB.delete("pre_saved_operations","id = "+id,null) == 1;
    }

    /**
     * Same rule as deletePreSavedOperation, for the materials catalogue.
     */
    public boolean deletePreSavedMaterial(long id) {
        return writableDB.delete("pre_saved_materials","id = "+id,null) == 1;
    }

    // updates row in pre_saved_operations table, returns number of affected rows
    public long updatePreSavedOperationData(PreSavedOperation operation) {
        // The values include the id, set to the same id used in the WHERE clause, so the row keeps
        // its key. The return is the number of changed rows, 0 when the id is unknown.
        ContentValues cv = fillPreSavedOperationDataWithId(operation);
        return writableDB.update("pre_saved_operations",
                cv,
                "id = "+operation.getId(),
                null);
    }

    // updates row in pre_saved_materials table, returns number of affected rows
    public long updatePreSavedMaterialData(PreSavedMaterial material) {
        // Same shape as the operation update: the id is written back unchanged, and 0 means no row
        // had this id.
        ContentValues cv = fillPreSavedMaterialDataWithId(material);
        return writableDB.update("pre_saved_materials",
                cv,
                "id = "+material.getId(),
                null);
    }

    /**
     * Catalogue insert from a report Material, with the parent id passed separately; the
     * PreSavedMaterial overload builds the same three columns from the catalogue object.
     */
    @Deprecated
	private long addNewPreSavedMaterialData(Material material, long parentMaterialId) {
		ContentValues cv = fillPreSavedMaterialData(material, parentMaterialId);
		long materialId = writableDB.insert("pre_saved_materials", null, cv);
		return materialId;
	}

	// adds data in operations table, returns id of added operations
	private long addNewOperationData(Operation operation,
			long parentReportId) {
		// fillOperationData includes the id unless it is -1, so an operation that already has an
		// id is inserted under that id.
		ContentValues cv = fillOperationData(operation, parentReportId);
		long operationId = writableDB.insert("operations", null, cv);
		return operationId;
	}

	// adds data in pre_saved_operations table, returns id of added operations
	private long addNewPreSavedOperationData(Operation operation,
			long parentOperationId) {
		// Builds a catalogue row from a report Operation's title and the given parent id.
		ContentValues cv = fillPreSavedOperationData(operation, parentOperationId);
		long operationId = writableDB.insert("pre_saved_operations", null, cv);
		return operationId;
	}

	// adds data in workers table, returns id of added worker
	private long addNewWorkerData(Worker worker, long parentReportId) {
		// Only name and position are stored; the report id parameter is not part of the worker
		// row, and workers are tied to operations only through workers_by_operations.
		ContentValues cv = fillWorkerData(worker);
		long workerId = writableDB.insert("workers", null, cv);
		return workerId;
	}

	/**
	 * Links one worker row to one operation row; both ids come from earlier inserts or stored
	 * rows.
	 */
	private long addNewWorkerByOperationData(long operationId, long workerId) {
		ContentValues cv = new ContentValues();
		cv.put("operationId", operationId);
		cv.put("workerId", workerId);
		long id = writableDB.insert("workers_by_operations", null, cv);
		return id;
	}

	// extract client data from client object and prepare it to store in
	// database
	private ContentValues fillClientData(Client client) {
		// No id is put, so the same values serve both the insert in addNewClient and the
		// id-filtered update in updateReport.
		ContentValues cv = new ContentValues();
		cv.put("name", client.getName());
		cv.put("preName", client.getPreName());
		cv.put("companyName", client.getCompanyName());
		cv.put("contactPerson", client.getContactPerson());
		cv.put("branch", client.getBranch());
		cv.put("address", client.getAddress());
		cv.put("phoneNumber", client.getPhoneNumber());
		cv.put("email", client.getEmail());
		cv.put("fax", client.getFax());
		return cv;
	}

	// extract report data from report object and prepare it to store in
	// database
	private ContentValues fillReportData(Report report, long clientId) {
		// Converts a report into reports columns. The client id is supplied separately because
		// addNewReport may have just inserted that client.
		ContentValues cv = new ContentValues();
		cv.put("clientId", clientId);
		// Builds a fallback assignment number from the upper-cased first letters of the client's
		// name and preName plus the report id; for example, name smith, preName anna and id 12
		// give SA-12. An empty name part is skipped, giving A-12 or -12. The value is also written
		// back to the report object.
		if (TextUtils.isEmpty(report.getAssignmentNumber())) {
			// generate special assignment note
			StringBuilder assignmentNo = new StringBuilder();
			if(!TextUtils.isEmpty(report.getClient().getName())){
				assignmentNo.append(report.getClient().getName().substring(0, 1).toUpperCase());	
			}
			if(!TextUtils.isEmpty(report.getClient().getPreName())){
				assignmentNo.append(report.getClient().getPreName().substring(0, 1).toUpperCase());	
			}
			assignmentNo.append("-").append(Long.toString(report.getId()));
			report.setAssignmentNumber(assignmentNo.toString());
		}
		cv.put("assignmentNumber", report.getAssignmentNumber());
		cv.put("note", report.getNote());
		cv.put("reportAuthor", report.getReportAuthor());
		cv.put("taskState", (report.isTaskStateOpen() ? 1 : 0));
		cv.put("taskTitle", report.getTaskTitle());
		// Dates are stored as epoch milliseconds. taskDate must be non-null, while a null taskTime
		// is stored as -1, the marker readReport turns back into null.
		cv.put("taskDate", report.getTaskDate().getTime());
		Date taskTime = report.getTaskTime();
		cv.put("taskTime", (taskTime == null ? -1 : taskTime.getTime()));
		cv.put("signatureState", report.isSignaturesEnable() ? 1 : 0);
		cv.put("clientSignature", report.getClientSignaturePath());
		cv.put("breakTimeHours", report.getBreakTimeInterval().getHours());
		cv.put("breakTimeMinutes", report.getBreakTimeInterval().getMinutes());
		Log.v(LOG_TAG, "readOnly: " + report.isReadOnly());
		// readOnly and the client copy are put only for read-only reports. For other reports these
		// keys are absent, so an update leaves those columns as they are and an insert uses the
		// column defaults.
		if (report.isReadOnly()) {
			cv.put("readOnly", (report.isReadOnly() ? 1 : 0));
			Log.v(LOG_TAG, "client name: "
					+ report.getTaskCopliteClientData().getName());
			// The copy comes from getTaskCopliteClientData, which must be set for a read-only
			// report; readReport fills it from columns 14 to 22.
			cv.put("name", report.getTaskCopliteClientData().getName());
			cv.put("preName", report.getTaskCopliteClientData().getPreName());
			cv.put("companyName", report.getTaskCopliteClientData()
					.getCompanyName());
			cv.put("contactPerson", report.getTaskCopliteClientData()
					.getContactPerson());
			cv.put("branch", report.getTaskCopliteClientData().getBranch());
			cv.put("address", report.getTaskCopliteClientData().getAddress());
			cv.put("phoneNumber", report.getTaskCopliteClientData()
					.getPhoneNumber());
			cv.put("email", report.getTaskCopliteClientData().getEmail());
			cv.put("fax", report.getTaskCopliteClientData().getFax());
		}

		return cv;
	}

	// extract approaches data from approaches object and prepare it to store
	// in database
	private ContentValues fillApproachData(Approach approach, long parentReport) {
		ContentValues cv = new ContentValues();
		// The id is included only when it is not -1: for a new approach SQLite assigns the key,
		// and for a known one the update rewrites it with the same value.
		if (approach.getId() != -1) {
			cv.put("id", approach.getId());
		} 
		cv.put("reportId", parentReport);
		cv.put("distance", approach.getDistance());
		cv.put("description", approach.getDescription());
		cv.put("hours", approach.getTimeInterval().getHours());
		cv.put("minutes", approach.getTimeInterval().getMinutes());
		cv.put("flatCharge", approach.getFlatCharge());
		return cv;
	}

	// extract file data from file object and prepare it to store in database
	private ContentValues fillFileData(File file, long parentReport) {
		ContentValues cv = new ContentValues();
		if (file.getId() != -1) {
			cv.put("id", file.getId());
		} 
		cv.put("reportId", parentReport);
		cv.put("filePath", file.getFilePath());
        // fileType 2 is the value that getFileListForReport and removeUnusingFiles filter on.
        cv.put("fileType", 2);
		return cv;
	}

    private ContentValues fillMeasuringCameraFileData(MeasuringCameraFile file, long parentReport) {
        ContentValues cv = new ContentValues();
        if (file.getId() != -1) {
            cv.put("id", file.getId());
        }
        cv.put("reportId", parentReport);
        cv.put("filePath", file.getFilePath());
        // The only difference from fillFileData is fileType 1, which the measuring camera loader
        // and its cleanup filter on.
        cv.put("fileType", 1);
        return cv;
    }

	// extract material data from material object and prepare it to store in
	// database
	private ContentValues fillMaterialData(Material material, long parentReport) {
		ContentValues cv = new ContentValues();
		if (material.getId() != -1) {
			cv.put("id", material.getId());
		}
		cv.put("reportId", parentReport);
		cv.put("materialTitle", material.getMaterialTitle());
		// The keys must match the table's column names exactly, amoung included, or inserts and
		// updates will not reach the column.
		cv.put("amoung", material.getAmong());
		cv.put("unit", material.getUnit());
		return cv;
	}
	
	// extract material data from material object and prepare it to store in
	// database
	private ContentValues fillPreSavedMaterialData(PreSavedMaterial material) {
		// Carries no id, so it suits inserts; fillPreSavedMaterialDataWithId adds the id for
		// updates.
		ContentValues cv = new ContentValues();
		cv.put("materialTitle", material.getTitle());
		cv.put("materialUnit", material.getUnit());
		cv.put("parentMaterialId", material.getParentId());
		return cv;
	}

	// extract material data from material object and prepare it to store in
	// database
	private ContentValues fillPreSavedMaterialDataWithId(PreSavedMaterial material) {
		ContentValues cv = fillPreSavedMaterialData(material);
		cv.put("id", material.getId());
		return cv;
	}
	
	// extract material data from material object and prepare it to store in
	// database
	@Deprecated
	private ContentValues fillPreSavedMaterialData(Material material, long parentMaterialId) {
		// Builds the same three catalogue columns as the PreSavedMaterial variant, from a report
		// Material and an explicit parent id.
		ContentValues cv = new ContentValues();
		cv.put("materialTitle", material.getMaterialTitle());
		cv.put("materialUnit", material.getUnit());
		cv.put("parentMaterialId", parentMaterialId);
		return cv;
	}

	// extract operation data from operation object and prepare it to store
	// in database
	private ContentValues fillOperationData(Operation operation,
			long parentReport) {
		ContentValues cv = new ContentValues();
		// Same id rule as fillApproachData: -1 leaves the key to SQLite.
		if (operation.getId() != -1) {
			cv.put("id", operation.getId());
		}
		cv.put("reportId", parentReport);
		cv.put("operationTitle", operation.getOperationTitle());
		cv.put("hours", operation.getTimeInterval().getHours());
		cv.put("minutes", operation.getTimeInterval().getMinutes());
		cv.put("description", operation.getDescription());
		return cv;
	}

    // extract operation data from operation object and prepare it to store
    // in database with given id
    private ContentValues fillPreSavedOperationDataWithId(PreSavedOperation operation) {
        // Adds the id to the plain catalogue values for use in updatePreSavedOperationData.
        ContentValues cv = fillPreSavedOperationData(operation);
        cv.put("id", operation.getId());
        return cv;
    }

	// extract operation data from operation object and prepare it to store
	// in database
	private ContentValues fillPreSavedOperationData(PreSavedOperation operation) {
		ContentValues cv = new ContentValues();
		cv.put("operationTitle", operation.getTitle());
		cv.put("parentOperationId", operation.getParentId());
		return cv;
	}
	
	// extract operation data from operation object and prepare it to store
	// in database
	private ContentValues fillPreSavedOperationData(Operation operation,
			long parentOperation) {
		ContentValues cv = new ContentValues();
		cv.put("operationTitle", operation.getOperationTitle());
		cv.put("parentOperationId", parentOperation);
		return cv;
	}

	// extract worker data from worker object and prepare it to store in
	// database
	private ContentValues fillWorkerData(Worker worker) {
		// Only name and position; no id and no report link.
		ContentValues cv = new ContentValues();
		cv.put("name", worker.getName());
		cv.put("position", worker.getPosition());
		return cv;
	}

	private void updateWorkers(Operation operation) {
		// Works from the operation as stored in the database rather than the object passed in, so
		// the object's current worker list does not matter, and nothing happens when the operation
		// has no stored row. updateReport re-inserts the current workers afterwards, and
		// removeUnusingOperations calls this before deleting the operation.
		Operation oldOperation = getOeration(operation.getId());
		if ((oldOperation != null) && (oldOperation.getWorkers() != null)) {
			for (Worker worker : oldOperation.getWorkers()) {
				writableDB.delete("workers", "id=?", new String[] { Long
						.toString(worker.getId()) });
				// The join row for each worker is deleted right after the worker row.
				writableDB
						.delete("workers_by_operations",
								"operationId=? AND workerId=?",
								new String[] {
										Long.toString(oldOperation.getId()),
										Long.toString(worker.getId()) });
			}
		}
	}

	public void _initTestData(int itemsCount) {
		// Fills the database with sample data: five clients with fixed ids 1 to 5, nine parsed
		// dates, shared approach, operation, material and file lists, and eight reports built from
		// them. The first five reports are added once, then itemsCount more insertions pick
		// reports at random, so the same Report object may be added several times.
		Report[] repArray = new Report[8];
		// Seeded from the current time, so each run picks different dates and reports.
		Random rand = new Random(new Date().getTime());
		Client client1 = new Client(1, "Peter", "Jackson", "RTY", "", "",
				"Minsk Lenina 27 st.", "123456789", "test@mail.example", "");
		Client client2 = new Client(2, "Miss", "Moneypenny", "Mi-6", "000",
				"Farming", "Vauxhall Cross, London", "987654321",
				"mail@test.example", "");
		Client client3 = new Client(3, "Вася", "Пупкин", "JES-7", "",
				"Building", "Moskow", "", "", "");
		Client client4 = new Client(4, "Maria", "Sticker", "Mst", "", "bridge",
				"Kazan", "", "", "");
		Client client5 = new Client(5, "Jim", "Tom", "JT", "", "villega",
				"Moskow", "", "", "");
		Date date1 = null, date2 = null, date3 = null, date4 = null, date5 = null, date6 = null, date7 = null, date8 = null, date9 = null;
		Date[] dates = new Date[9];
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String dateInString = "2013-11-17 08:30:00.000";
		// A parse failure stops the remaining parses; dates not yet parsed stay null and can still
		// be picked for a report.
		try {
			date1 = sdf.parse(dateInString);
			dateInString = "2013-10-18 14:13:00.000";
			date2 = sdf.parse(dateInString);
			dateInString = "2013-11-1 11:07:31.000";
			date3 = sdf.parse(dateInString);
			dateInString = "2012-5-3 10:35:00.000";
			date4 = sdf.parse(dateInString);
			dateInString = "2013-7-12 7:40:00.000";
			date5 = sdf.parse(dateInString);
			dateInString = "2013-12-27 11:07:31.000";
			date6 = sdf.parse(dateInString);
			dateInString = "2013-4-17 08:30:00.000";
			date7 = sdf.parse(dateInString);
			dateInString = "2013-10-20 1:36:00.000";
			date8 = sdf.parse(dateInString);
			dateInString = "2013-11-20 101:07:31.000";
			date9 = sdf.parse(dateInString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dates[0] = date1;
		dates[1] = date2;
		dates[2] = date3;
		dates[3] = date4;
		dates[4] = date5;
		dates[5] = date6;
		dates[6] = date7;
		dates[7] = date8;
		dates[8] = date9;

		// These intervals and lists are shared by several reports, so the same objects are
		// inserted under different report ids.
		TimeInterval timeInterval1 = new TimeInterval(5, 15), timeInterval2 = new TimeInterval(
				11, 42), timeInterval3 = new TimeInterval(17, 3);
		Approach approach1 = new Approach(23.7f, "apprch1", timeInterval1,
				"flat"), approach2 = new Approach(100.1f, "apprch2",
				timeInterval2, "flat"), approach3 = new Approach(0.7f,
				"apprch3", timeInterval3, "not flat"), approach4 = new Approach(
				0.7f, "apprch4", timeInterval1, "not flat"), approach5 = new Approach(
				5.7f, "appqwifh 23udnbsnrch5", timeInterval2, "not flat"), approach6 = new Approach(
				6.7f, "apprch6", timeInterval3, "not flat"), approach7 = new Approach(
				2.7f, "apprch7", timeInterval1, "not flat"), approach8 = new Approach(
				4.7f, "apprcccccch8", timeInterval1, "not flat"), approach9 = new Approach(
				23.7f, "apprch9", timeInterval2, "not flat"), approach10 = new Approach(
				23.7f, "apprc03", timeInterval2, "not flat");
		List<Approach> approaches = new ArrayList<Approach>();
		approaches.add(approach1);
		approaches.add(approach2);
		approaches.add(approach3);
		approaches.add(approach4);
		approaches.add(approach5);
		approaches.add(approach6);
		approaches.add(approach7);
		approaches.add(approach8);
		approaches.add(approach9);
		approaches.add(approach10);

		Operation operation1 = new Operation("operation1", timeInterval1,
				"oprt1 dscr", new ArrayList<Worker>()), operation2 = new Operation(
				"operatiooooo2", timeInterval2, "oprt2 dscr",
				new ArrayList<Worker>()), operation3 = new Operation("vvvvvv",
				timeInterval3, "oprt3 dscr", new ArrayList<Worker>()), operation4 = new Operation(
				"operation1", timeInterval1, "oprt1 dscr",
				new ArrayList<Worker>()), operation5 = new Operation("open2",
				timeInterval2, "oprt2 dscr", new ArrayList<Worker>()), operation6 = new Operation(
				"operavvvvion3", timeInterval3, "oprt3 dvvvscr",
				new ArrayList<Worker>()), operation7 = new Operation(
				"operation1", timeInterval1, "oprt1 dscr",
				new ArrayList<Worker>()), operation8 = new Operation(
				"operatiooon2", timeInterval2, "oprt2 dscr",
				new ArrayList<Worker>()), operation9 = new Operation(
				"operation3", timeInterval3, "opvvvvvvvvvvt3 dscr",
				new ArrayList<Worker>()), operation10 = new Operation(
				"operavion1", timeInterval1, "oprt1 dscr",
				new ArrayList<Worker>()), operation11 = new Operation(
				"operatn2", timeInterval2, "oprt2 dscr",
				new ArrayList<Worker>()), operation12 = new Operation(
				"operation3", timeInterval3, "oprt3 dscr",
				new ArrayList<Worker>());

		List<Operation> operations = new ArrayList<Operation>();
		operations.add(operation1);
		operations.add(operation2);
		operations.add(operation3);
		operations.add(operation4);
		operations.add(operation5);
		operations.add(operation6);
		operations.add(operation7);
		operations.add(operation8);
		operations.add(operation9);
		operations.add(operation10);
		operations.add(operation11);
		operations.add(operation12);
		Material material1 = new Material("beton", 23, "kg"),
				material2 = new Material("kefir", 17.87f, "ml"),
				material3 = new Material("ogurec", 3, "item");
		List<Material> materials = new ArrayList<Material>();
		materials.add(material1);
		materials.add(material2);
		materials.add(material3);

		// The paths point into the external storage directory, and the list holds the same two
		// File objects several times.
		File file1 = new File(Environment.getExternalStorageDirectory()
				+ "/Bosch Toolbox/cache/50.png"), file2 = new File(
				Environment.getExternalStorageDirectory()
						+ "/Bosch Toolbox/cache/46.png");
		List<File> files = new ArrayList<File>();
		files.add(file1);
		files.add(file2);
		files.add(file1);
		files.add(file2);
		files.add(file1);
		files.add(file2);
		files.add(file2);
		// The task date and task time are each drawn at random from the dates array.
		Report rep1 = new Report(client1, "no-4", "note 1", "Pavel", true,
				"dugout", dates[rand.nextInt(dates.length)],
				dates[rand.nextInt(dates.length)], true, "",
				new ArrayList<Approach>(), // approaches
				materials, files, new ArrayList<Operation>(), timeInterval1);
		Report rep2 = new Report(
				client2,
				"gg-15",
				"Lorem ipsum dolor sit amet, consectetur adipisicing elit, sed do eiusmod tempor "
						+ "incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, "
						+ "quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo "
						+ "consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse "
						+ "cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat "
						+ "non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.",
				"Pavel", true, "Big project",
				dates[rand.nextInt(dates.length)],
				dates[rand.nextInt(dates.length)], true, file2.getFilePath(),
				approaches, new ArrayList<Material>(), files, new ArrayList<Operation>(),
				timeInterval2);
		Report rep3 = new Report(
				client3,
				"li-07",
				"Lorem ipsum dolor sit amet, consectetur adipisicing elit", "Pavel",
				true, "House", dates[rand.nextInt(dates.length)],
				dates[rand.nextInt(dates.length)], false, "",
				new ArrayList<Approach>(), new ArrayList<Material>(), files, operations, timeInterval3);
		Report rep4 = new Report(
				client4,
				"vp1",
				"Lorem ipsum dolor sit amet, consectetur adipisicing elit", "Pavel",
				false, "Stadion", dates[rand.nextInt(dates.length)],
				dates[rand.nextInt(dates.length)], true, "",
				approaches, materials, files, operations, timeInterval1);
		Report rep5 = new Report(client5, "Z", "note 1", "Pavel", true,
				"dugout", dates[rand.nextInt(dates.length)],
				dates[rand.nextInt(dates.length)], true, "",
				new ArrayList<Approach>(), materials, files, new ArrayList<Operation>(), timeInterval2);
		Report rep6 = new Report(
				client1,
				"Mi Mi",
				"Lorem ipsum dolor sit amet, consectetur adipisicing elit, sed do eiusmod tempor "
						+ "incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, "
						+ "quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo "
						+ "consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse "
						+ "cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat "
						+ "non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.",
				"Pavel", true, "Big project",
				dates[rand.nextInt(dates.length)],
				dates[rand.nextInt(dates.length)], true, file2.getFilePath(),
				approaches, new ArrayList<Material>(), files, new ArrayList<Operation>(),
				timeInterval3);
		Report rep7 = new Report(
				client2,
				"mongolia",
				"Lorem ipsum dolor sit amet, consectetur adipisicing elit",
				"Mitch",
				true, "House", dates[rand.nextInt(dates.length)],
				dates[rand.nextInt(dates.length)], false, file2.getFilePath(),
				new ArrayList<Approach>(), new ArrayList<Material>(), files, operations, timeInterval1);
		Report rep8 = new Report(
				client3,
				"WWW",
				"Lorem ipsum dolor sit amet, consectetur adipisicing esit amet, consectetur adipisicing esit amet, consectetur adipisicing esit amet, consectetur adipisicing esit amet, consectetur adipisicing elit",
				"Ronald", false, "Stadion",
				dates[rand.nextInt(dates.length)],
				dates[rand.nextInt(dates.length)], true, file2.getFilePath(),
				approaches, materials, files, operations, timeInterval2);

		repArray[0] = rep1;
		repArray[1] = rep2;
		repArray[2] = rep3;
		repArray[3] = rep4;
		repArray[4] = rep5;
		repArray[5] = rep6;
		repArray[6] = rep7;
		repArray[7] = rep8;

		// Each call inserts a new report row plus fresh copies of all its child rows, workers and
		// links.
		addNewReport(repArray[0]);
		addNewReport(repArray[1]);
		addNewReport(repArray[2]);
		addNewReport(repArray[3]);
		addNewReport(repArray[4]);
		// rand.nextInt(8) yields 0 to 7, so any of the eight reports can be chosen, and an
		// itemsCount of 0 adds just the first five.
		for (int i = 0; i < itemsCount; i++) {
			int random_number = rand.nextInt(repArray.length);
			addNewReport(repArray[random_number]);
		}
	}

}
