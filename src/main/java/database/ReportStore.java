/*
 * Persists service reports and their child rows in one SQLite database opened through
 * RapportDBHelper. It maps app model objects to the tables reports, clients, approaches, files,
 * materials, operations, workers and the workers_by_operations link table; photos and documents
 * share files and are told apart by fileType. The static builders ending in Values turn model
 * objects into ContentValues, which insertReport, updateReport and updateReportSignature write
 * through writeDb. Readers such as getReport and readReport rebuild a Session from a reports row,
 * then query each child table by report id, with further queries per operation and per worker.
 * Child entries with id -1 count as not yet stored: updates insert them and write the new id back,
 * rewrite the rest, and delete stored rows the Session no longer holds.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.data.CalendarMonth;
import app.model2.DefaultFileEntry;
import app.model2.DeviceEntry;
import app.model2.FileEntry;
import app.model2.LabelPair;
import app.model2.MeasurementValue;
import app.model2.Record;
import app.model2.Sample;
import app.model2.Session;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import model.MaterialEntry;
import time.TimeSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

final public class ReportStore {
	/**
	 * Handle used for every rawQuery in this class.
	 */
	public final SQLiteDatabase readDb;

	/**
	 * Handle used for every insert, update and delete; both handles come from the same helper and
	 * close() closes both.
	 */
	public final SQLiteDatabase writeDb;

	public ReportStore(Context context) {
		// The helper is built with schema version 1 and no cursor factory, and table creation is
		// left to RapportDBHelper.
		SQLiteOpenHelper db = new RapportDBHelper(
				context, "report_database.db", null, 1);
		readDb = db.getReadableDatabase();
		writeDb = db.getWritableDatabase();
	}

	/**
	 * Maps a MeasurementValue to an approaches row. value goes to distance, name to description
	 * and note to flatCharge, and the TimeSpan splits into hours and minutes columns. An id of -1
	 * marks an unsaved entry, so the id column is left out and the insert leaves the id to the
	 * database; any other id is written, so updates and re-inserts keep it.
	 */
	public static ContentValues approachValues(
			MeasurementValue approach, long reportId) {
		ContentValues val = new ContentValues();

		if (approach.id != -1)
			val.put("id", approach.id);

		val.put("reportId", reportId);
		val.put("distance", approach.value);
		val.put("description", approach.name);
		val.put("hours", approach.unit.hours);
		val.put("minutes", approach.unit.minutes);
		val.put("flatCharge", approach.note);

		return val;
	}

	/**
	 * Maps DeviceEntry fields onto client columns by pairing, not by name: room fills preName,
	 * serial fills companyName, and so on down to type in fax. readReport, findClient and
	 * getAllClients read the same columns back into the same fields, so these pairings must change
	 * together. No id is written, so the result suits both an update by id and a plain insert.
	 */
	public static ContentValues clientValues(DeviceEntry client) {
		ContentValues val = new ContentValues();

		val.put("name", client.name);
		val.put("preName", client.room);
		val.put("companyName", client.serial);
		val.put("contactPerson", client.version);
		val.put("branch", client.hostName);
		val.put("address", client.macAddress);
		val.put("phoneNumber", client.notes);
		val.put("email", client.vendor);
		val.put("fax", client.type);

		return val;
	}

	/**
	 * Photo row in the shared files table, tagged fileType 2. getPhotos and removeStalePhotos
	 * filter on the same value, so changing it here would hide stored photos.
	 */
	public static ContentValues photoValues(FileEntry photo, long reportId) {
		ContentValues val = new ContentValues();

		if (photo.fileId != -1)
			val.put("id", photo.fileId);

		val.put("reportId", reportId);
		val.put("filePath", photo.path);
		val.put("fileType", 2);

		return val;
	}

	/**
	 * The amount goes to the column named amoung, which getMaterials reads back from position 3.
	 */
	public static ContentValues materialValues(Sample material, long reportId) {
		ContentValues val = new ContentValues();

		if (material.id != -1)
			val.put("id", material.id);

		val.put("reportId", reportId);
		val.put("materialTitle", material.label);
		val.put("amoung", material.value);
		val.put("unit", material.unit);

		return val;
	}

	/**
	 * Document row in files with fileType 1, the tag that getDocuments and removeStaleDocuments
	 * filter on.
	 */
	public static ContentValues documentValues(
			DefaultFileEntry document, long reportId) {
		ContentValues val = new ContentValues();

		if (document.id != -1)
			val.put("id", document.id);
		
		val.put("reportId", reportId);
		val.put("filePath", document.path);
		val.put("fileType", 1);

		return val;
	}

	/**
	 * Operation row without its workers; those go to workers and workers_by_operations through
	 * insertWorker and linkWorkerToOperation.
	 */
	public static ContentValues operationValues(
			Record operation, long reportId) {
		ContentValues val = new ContentValues();

		if (operation.recordId != -1)
			val.put("id", operation.recordId);

		val.put("reportId", reportId);
		val.put("operationTitle", operation.title);
		val.put("hours", operation.unit.hours);
		val.put("minutes", operation.unit.minutes);
		val.put("description", operation.note);

		return val;
	}

	/**
	 * Row for pre_saved_materials with no id column; parentId is stored as parentMaterialId, which
	 * getPresetMaterials reads back by column name.
	 */
	public static ContentValues presetMaterialValues(MaterialEntry material) {
		ContentValues val = new ContentValues();
		val.put("materialTitle", material.title);
		val.put("materialUnit", material.unit);
		val.put("parentMaterialId", material.parentId);
		return val;
	}

	/**
	 * Builds the full reports row and, as a side effect, fills in report.name when it is empty.
	 */
	public static ContentValues reportValues(Session report, long clientId) {
		ContentValues val = new ContentValues();

		val.put("clientId", clientId);

		// Fallback name: the upper-cased first letters of the client's name and room, a dash, then
		// the report id. For example, id 7 with name "ward" and an empty room gives "W-7", and
		// with both empty it is "-7". report.device must not be null here.
		if (TextUtils.isEmpty(report.name)) {
			StringBuilder initials = new StringBuilder();
			if (!TextUtils.isEmpty(report.device.name)) {
				initials.append(report.device.name.substring(0, 1)
						.toUpperCase());
			}
			if (!TextUtils.isEmpty(report.device.room)) {
				initials.append(report.device.room.substring(0, 1)
						.toUpperCase());
			}

			report.name = initials.append("-").append(Long.toString(report.id))
					.toString();
		}

		val.put("assignmentNumber", report.name);
		val.put("note", report.location);
		val.put("reportAuthor", report.owner);
		// Booleans are stored as 1 or 0; readReport compares with 1 when reading them back.
		val.put("taskState", report.active ? 1 : 0);
		val.put("taskTitle", report.summary);
		val.put("taskDate", report.startDate.getTime());

		// -1 stands for no end date, and readReport turns -1 back into null. startDate has no such
		// case and must be set.
		if (report.endDate == null)
			val.put("taskTime", -1L);
		else
			val.put("taskTime", report.endDate.getTime());

		val.put("signatureState", report.synced ? 1 : 0);
		val.put("clientSignature", report.tag);
		val.put("breakTimeHours", report.unit.hours);
		val.put("breakTimeMinutes", report.unit.minutes);

		// Only archived reports get a copy of the client in the report row, taken from
		// backupDevice, which must then be non-null. readReport reads these copies from columns 14
		// to 22 only when readOnly is 1. For other reports an update leaves these columns as they
		// are.
		if (report.archived) {
			val.put("readOnly", report.archived ? 1 : 0);

			val.put("name", report.backupDevice.name);
			val.put("preName", report.backupDevice.room);
			val.put("companyName", report.backupDevice.serial);
			val.put("contactPerson", report.backupDevice.version);
			val.put("branch", report.backupDevice.hostName);
			val.put("address", report.backupDevice.macAddress);
			val.put("phoneNumber", report.backupDevice.notes);
			val.put("email", report.backupDevice.vendor);
			val.put("fax", report.backupDevice.type);
		}

		return val;
	}

	/**
	 * Loads every report fully through readReport, so each row also triggers the child-table
	 * queries.
	 */
	public final ArrayList getReports() {
		ArrayList<Session> reports = new ArrayList<Session>();

		Cursor reportsCursor = readDb.rawQuery("Select * from reports", null);

		if (reportsCursor.moveToFirst())
			do {
				reports.add(readReport(reportsCursor));
			} while (reportsCursor.moveToNext());

		reportsCursor.close();

		return reports;
	}

	public final ArrayList getReportSummaries() {
		// only the id, client, signature and files of each report
		ArrayList<Session> reports = new ArrayList<Session>();

		Cursor reportsCursor = readDb.rawQuery("Select * from reports", null);

		if (reportsCursor.moveToFirst())
			do {
				Session report = new Session();
				report.id = reportsCursor.getInt(0);
				report.device = getClient(reportsCursor.getInt(1));
				// Column 10 is read into tag, the same position readReport uses for it.
				report.tag = reportsCursor.getString(10);
				report.photos = getPhotos(report.id);
				report.notes = getDocuments(report.id);
				reports.add(report);
			} while (reportsCursor.moveToNext());

		reportsCursor.close();

		return reports;
	}
	
	/**
	 * Groups the ids of reports whose taskDate falls in the given year and month by day of month.
	 * All rows are read and filtered in Java rather than in SQL, and each timestamp is formatted
	 * in the default time zone. For example, month 2 keeps rows whose formatted month is 03, and a
	 * row on day 15 is added under key 15, whose list is created on first use.
	 */
	public final CalendarMonth getReportIdsByDay(int year, int month) {
		CalendarMonth result = new CalendarMonth();
		
		Cursor reports = readDb.rawQuery(
				"SELECT id, taskDate FROM reports",
				null);
		
		// Separate patterns yield day, month and year as plain numbers; SimpleDateFormat is not
		// thread-safe, so these instances stay local.
		SimpleDateFormat dformat = new SimpleDateFormat("dd");
		SimpleDateFormat mformat = new SimpleDateFormat("MM");
		SimpleDateFormat yformat = new SimpleDateFormat("yyyy");
		
		Long reportId;
		Date taskDate;
		int day, dbMonth, dbYear;

		if (reports.moveToFirst()) {
			do {
				taskDate = new Date(reports.getLong(1));

				day = Integer.parseInt(dformat.format(taskDate));
				dbMonth = Integer.parseInt(mformat.format(taskDate));
				dbYear = Integer.parseInt(yformat.format(taskDate));

				// skip records outside the queried month (month is zero-based)
				if (dbYear != year || dbMonth != month + 1)
					continue;

				reportId = reports.getLong(0);

				List<Long> reportIdList = result.get(day);
				if (reportIdList == null) {
					reportIdList = new ArrayList<Long>();
					result.put(day, reportIdList);
				}

				reportIdList.add(reportId);
			} while (reports.moveToNext());
		}

		reports.close();
		
		return result;
	}

	/**
	 * Resolves an operation's workers in two steps: it collects worker ids from the link table,
	 * then reads each worker row. Each LabelPair gets key from the workers id, label from column 1
	 * and value from column 2, matching the name and position that insertWorker writes. Link rows
	 * whose worker row is gone are skipped.
	 */
	public final ArrayList getWorkersByOperation(int operationId) {
		ArrayList<LabelPair> result = new ArrayList<LabelPair>();
		String[] selectionArgs = new String[] { Integer.toString(operationId) };

		Cursor c = readDb
				.rawQuery(
						"Select workerId From workers_by_operations Where operationId = ?",
						selectionArgs);

		ArrayList<Long> workerIds = new ArrayList<Long>();

		if (c.moveToFirst()) {
			do {
				workerIds.add(c.getLong(0));
			} while (c.moveToNext());
		}

		c.close();

		Cursor worker = null;

		// pair the workers with their ids
		for (int i = 0; i < workerIds.size(); ++i) {
			selectionArgs = new String[] { Long.toString(workerIds.get(i)) };
			// Each loop pass opens a new cursor, so the previous one is closed first; the last one
			// is closed after the loop.
			if (worker != null)
				worker.close();
			worker = readDb.rawQuery("Select * from workers " + "where id = ? ",
					selectionArgs);

			if (worker.moveToFirst()) {
				long workerId;
				String label;
				String value;

				workerId = worker.getLong(0);
				label = worker.getString(1);
				value = worker.getString(2);

				LabelPair pair = new LabelPair();
				pair.key = workerId;
				pair.label = label;
				pair.value = value;

				result.add(pair);
			}
		}

		if (worker != null)
			worker.close();

		return result;
	}

	/**
	 * Turns the current row of a reports cursor into a full Session; the caller positions and
	 * closes the cursor. Columns are read by position: 0 is the id, 1 the clientId resolved
	 * through getClient (null when the client row is gone), 2 to 10 the header fields, 11 and 12
	 * the break hours and minutes, 13 readOnly, and 14 to 22 the archived client copy. It then
	 * runs one lookup per child table for the report id.
	 */
	public final Session readReport(Cursor reportsCursor) {
		Session report = new Session();

		report.id = reportsCursor.getInt(0);
		report.device = getClient(reportsCursor.getInt(1));
		report.name = reportsCursor.getString(2);
		report.location = reportsCursor.getString(3);
		report.owner = reportsCursor.getString(4);
		report.active = (reportsCursor.getInt(5) == 1);
		report.summary = reportsCursor.getString(6);
		report.startDate = new Date(reportsCursor.getLong(7));

		long rawDate = reportsCursor.getLong(8);
		if (rawDate == -1) {
			report.endDate = null;
		} else {
			report.endDate = new Date(rawDate);
		}

		report.synced = (reportsCursor.getInt(9) == 1);
		report.tag = reportsCursor.getString(10);
		report.archived = (reportsCursor.getInt(13) == 1);
		
		if (report.archived) {
			String name = reportsCursor.getString(14);
			String preName = reportsCursor.getString(15);
			String companyName = reportsCursor.getString(16);
			String contactPerson = reportsCursor.getString(17);
			String branch = reportsCursor.getString(18);
			String address = reportsCursor.getString(19);
			String phoneNumber = reportsCursor.getString(20);
			String email = reportsCursor.getString(21);
			String fax = reportsCursor.getString(22);
			
			// The copy is not a clients row, so its id is set to -1.
			report.backupDevice = new DeviceEntry(0);
			report.backupDevice.deviceId = -1;
			report.backupDevice.name = name;
			report.backupDevice.room = preName;
			report.backupDevice.serial = companyName;
			report.backupDevice.version = contactPerson;
			report.backupDevice.hostName = branch;
			report.backupDevice.macAddress = address;
			report.backupDevice.notes = phoneNumber;
			report.backupDevice.vendor = email;
			report.backupDevice.type = fax;
		}

		report.samples = getApproaches(report.id);
		report.photos = getPhotos(report.id);
		report.notes = getDocuments(report.id);
		report.records = getMaterials(report.id);
		report.attachments = getOperations(report.id);

		// Break time is read after the child lookups; these use their own cursors, so the reports
		// cursor still points at the same row.
		report.unit = new TimeSpan(
				reportsCursor.getInt(11), reportsCursor.getInt(12));

		return report;
	}

	/**
	 * Deletes nothing when no report has this id. Otherwise the child rows go first, then the
	 * report row.
	 */
	public final void deleteReport(long reportId) {
		Cursor c = readDb.rawQuery("Select * from reports where id = ?",
				new String[] { Long.toString(reportId) });

		if (c.moveToFirst()) {
			writeDb.delete("approaches", "reportId=?",
					new String[] { Long.toString(reportId) });

			writeDb.delete("files", "reportId=?",
					new String[] { Long.toString(reportId) });

			writeDb.delete("materials", "reportId=?",
					new String[] { Long.toString(reportId) });

			// Workers are found through getOperations before the operations rows are deleted,
			// because that lookup goes through operations by report id; reversing the order would
			// leave the workers and link rows behind.
			for (Record att : getOperations(reportId)) {
				for (LabelPair worker : att.items) {
					writeDb.delete("workers", "id=?",
							new String[] { Long.toString(worker.key) });
					writeDb.delete("workers_by_operations",
							"operationId=? and workerId=?",
							new String[] { Long.toString(att.recordId),
									Long.toString(worker.key) });
				}
			}

			writeDb.delete("operations", "reportId=?",
					new String[] { Long.toString(reportId) });

			writeDb.delete("reports", "id=?",
					new String[] { Long.toString(reportId) });
		}

		c.close();
	}

	/**
	 * Deletes photo rows stored for the report that are no longer in report.photos, touching only
	 * fileType 2. contains and remove use FileEntry.equals, so what counts as still used follows
	 * that method.
	 */
	public final void removeStalePhotos(Session report) {
		ArrayList<FileEntry> dbPhotos = getPhotos(report.id);
		ArrayList<FileEntry> photos = report.photos;

		for (FileEntry file : photos) {
			/*
			 * Remove files that are still being used from database entries
			 * list.
			 */
			if (dbPhotos.contains(file))
				dbPhotos.remove(file);
		}

		/* The remaining file entries are not used anymore. Delete them. */
		for (FileEntry orphan : dbPhotos) {
			writeDb.delete("files", "id=? and fileType=?", new String[] {
					Long.toString(orphan.fileId),
					Integer.toString(2) });
		}
	}

	/**
	 * Same as removeStalePhotos, but for documents matched with DefaultFileEntry.equals and
	 * limited to fileType 1.
	 */
	public final void removeStaleDocuments(Session report) {
		ArrayList<DefaultFileEntry> dbFiles =
				getDocuments(report.id);
		ArrayList<DefaultFileEntry> files = report.notes;

		for (DefaultFileEntry file : files) {
			/*
			 * Remove files that are still being used from database entries
			 * list.
			 */
			if (dbFiles.contains(file))
				dbFiles.remove(file);
		}

		/* The remaining file entries are not used anymore. Delete them. */
		for (DefaultFileEntry orphan : dbFiles) {
			writeDb.delete("files", "id=? and fileType=?", new String[] {
					Long.toString(orphan.id),
					Integer.toString(1) });
		}
	}

	/**
	 * Writes a changed Session back in this order: the report row, then each child table with
	 * insert-or-update followed by deletion of stored rows the Session no longer has, then the
	 * client row, then operations and their workers. Ids of newly inserted entries are written
	 * back into the Session. The stale checks run after the inserts, so rows just inserted are
	 * among those read back. For operations, which match on recordId, a new one survives only
	 * because its id was written back first. report.device and every child list must be non-null.
	 */
	public final void updateReport(Session report) {
		/*
		 * Start report specific stuff
		 */
		ContentValues val = reportValues(report, report.device.deviceId);
		String[] args = { Long.toString(report.id) };
		// reportValues may also set report.name here when it is empty, using the existing report
		// id.
		writeDb.update("reports", val, "id=?", args);

		/*
		 * Start Approaches.
		 */
		for (int i = 0; i < report.samples.size(); ++i) {
			// Unsaved approaches are inserted and take their new row id; stored ones are rewritten
			// in place by id.
			if (report.samples.get(i).id == -1) { // new approach
				report.samples.get(i).id = writeDb.insert("approaches",
						null, approachValues(report.samples.get(i),
								report.id));
			} else {
				writeDb.update("approaches", approachValues(
						report.samples.get(i), report.id), "id = ?",
						new String[] { Long.toString(
								report.samples.get(i).id) });
			}
		}

		/* Delete unused approach stuff. */
		ArrayList<MeasurementValue> dbApproaches =
				getApproaches(report.id);
		ArrayList<MeasurementValue> approaches = report.samples;

		// Matching uses MeasurementValue.equals; whatever stays in dbApproaches after this loop is
		// deleted below.
		for (MeasurementValue approach : approaches) {
			if (dbApproaches.contains(approach))
				dbApproaches.remove(approach);
		}

		for (MeasurementValue orphan : dbApproaches) {
			writeDb.delete("approaches", "id=?", new String[] {
					Long.toString(orphan.id) });
		}

		/*
		 * Start Photo files
		 */
		for (int i = 0; i < report.photos.size(); ++i) {
			// Same insert-or-update pattern as approaches, but leftover photos are removed by
			// removeStalePhotos.
			if (report.photos.get(i).fileId == -1) {
				report.photos.get(i).fileId = writeDb.insert("files", null,
						photoValues(report.photos.get(i), report.id));
			} else {
				// this is a just modified attachment (modify file path)
				writeDb.update("files", photoValues(
						report.photos.get(i), report.id), "id = ? ",
						new String[] { Long.toString(
								report.photos.get(i).fileId) });
			}
		}

		removeStalePhotos(report);

		/*
		 * Start document files having fileType = 1
		 */
		for (int i = 0; i < report.notes.size(); ++i) {
			if (report.notes.get(i).id == -1) { // new attachment
				long fileId = writeDb.insert("files", null,
						documentValues(report.notes.get(i),
								report.id));
				report.notes.get(i).id = fileId;
			} else {
				// this is a just modified attachment (modify file path)
				writeDb.update("files", documentValues(report.notes.get(i),
						report.id), "id = ?",
						new String[] { Long.toString(report.notes.get(i).id) });
			}
		}

		/*
		 * Delete unused file stuff.
		 */
		removeStaleDocuments(report);

		/*
		 * Start materials table.
		 */
		for (int i = 0; i < report.records.size(); ++i) {
			// Materials follow the approach pattern, with leftovers matched through Sample.equals.
			if (report.records.get(i).id == -1) {
				report.records.get(i).id = writeDb.insert(
						"materials", null,
						materialValues(report.records.get(i), report.id));
			} else {
				writeDb.update("materials", materialValues(report.records.get(i),
						report.id), "id = ?", new String[] { Long.toString(
								report.records.get(i).id) });
			}
		}

		/* Delete unused materials stuff. */
		ArrayList<Sample> dbMaterials =
				getMaterials(report.id);
		ArrayList<Sample> materials = report.records;

		for (Sample mat : materials) {
			if (dbMaterials.contains(mat))
				dbMaterials.remove(mat);
		}

		for (Sample orphan : dbMaterials) {
			writeDb.delete("materials", "id=?", new String[] {
				Long.toString(orphan.id) });
		}

		/*
		 * Update clients table.
		 */
		val = clientValues(report.device);
		// The client row is updated by the device's id; updateReport never inserts clients, so an
		// id with no stored row writes nothing.
		args = new String[] { Long.toString(report.device.deviceId) };
		writeDb.update("clients", val, "id=?", args);

		/*
		 * Start operations and workers tables.
		 */
ATTRIBUTES:		for (int i = 0; i < report.attachments.size(); ++i) {
			/*
			 * Insert a new operation.
			 */
			if (report.attachments.get(i).recordId == -1) {
				// A new operation is inserted together with its workers, each as a fresh workers
				// row plus a link row. The continue skips the re-read and update below, which an
				// operation just inserted does not need.
				long attId =
					writeDb.insert(
							"operations", null,
							operationValues(report.attachments.get(i),
									report.id));
				report.attachments.get(i).recordId = attId;

				ArrayList<LabelPair> workers =
						report.attachments.get(i).items;
				for (int j = 0; j < workers.size(); ++j) {
					linkWorkerToOperation(
							attId, insertWorker(workers.get(j)));
				}
				continue ATTRIBUTES;
			}

			// For a stored operation, its current workers are read back so they can be deleted.
			// Workers are never updated in place, only removed and inserted again, so they get new
			// rows on every save.
			Record operation = null;

			Cursor cursor = readDb.rawQuery(
					"Select * from operations where id =?", new String[]{
							Long.toString(
									report.attachments.get(i).recordId)
					});
			if (cursor.moveToFirst()) {
				operation = new Record(
						cursor.getInt(0), cursor.getString(2),
						new TimeSpan((int)cursor.getLong(3), (int)cursor.getLong(4)), 
						cursor.getString(5), getWorkersByOperation(cursor.getInt(0)));
			}
			cursor.close();

			/*
			 * Delete unused attached workers first.
			 */
			if (operation != null && operation.items != null) {
				ArrayList<LabelPair> items = operation.items;
				for (LabelPair worker : items) {
					writeDb.delete("workers", "id=?", new String[] {
						Long.toString(worker.key) });
					writeDb.delete("workers_by_operations", 
							"operationId=? AND workerId=?",
							new String[] {
							Long.toString(operation.recordId), 
							Long.toString(worker.key) });
				}
			}

			/*
			 * Insert workers anew.
			 */
			ArrayList<LabelPair> workers = report.attachments.get(i).items;
			for (int j = 0; j < workers.size(); ++j) {
				linkWorkerToOperation(
						report.attachments.get(i).recordId,
						insertWorker(report.attachments.get(i).items.get(j)));
			}

			/*
			 * Update the operation.
			 */
			val = operationValues(report.attachments.get(i), report.id);
			writeDb.update("operations", val, "id =?",
					new String[] { Long.toString(report.attachments.get(i).recordId) });
		}

		/*
		 * Delete stale operations.
		 */
		ArrayList<Record> dbOperations =
				getOperations(report.id);
		ArrayList<Record> operations = report.attachments;

		// Stale operations are matched by recordId rather than equals; a stored operation whose id
		// no longer appears in report.attachments is deleted.
		for (Record attachment : operations) {
			for (int i = 0; i < dbOperations.size(); ++i) {
				if (dbOperations.get(i).recordId == attachment.recordId) {
					dbOperations.remove(i);
					break;
				}
			}
		}

		for (Record orphan : dbOperations) {
			writeDb.delete("operations", "id=?", new String[] {
					Long.toString(orphan.recordId) });
		}
	}

	/**
	 * Same file handling as updateReport. The remaining report columns, the clients row and the
	 * other child tables stay as they are.
	 */
	public final void updateReportSignature(Session report) {
		// only the client reference, the signature and the files are written
		long clientId = report.device.deviceId;
		ContentValues reportVal = new ContentValues();

		reportVal.put("clientId", clientId);
		reportVal.put("clientSignature", report.tag);

		String[] args = { Long.toString(report.id) };
		writeDb.update("reports", reportVal, "id=?", args);

		for (int i = 0; i < report.photos.size(); ++i) {
			if (report.photos.get(i).fileId == -1) {
				report.photos.get(i).fileId =
						writeDb.insert(
								"files", null,
								photoValues(report.photos.get(i), report.id)
								);
			} else {
				// this is a just modified attachment (modify file path)
				writeDb.update("files",
						photoValues(report.photos.get(i), report.id),
						"id = ? ",
						new String[] { Long.toString(report.photos.get(i).fileId) });
			}
		}

		removeStalePhotos(report);

		for (int i = 0; i < report.notes.size(); ++i) {
			if (report.notes.get(i).id == -1) {
				report.notes.get(i).id =
						writeDb.insert(
								"files", null,
								documentValues(report.notes.get(i), report.id)
								);
			} else {
				// this is a just modified attachment (modify file path)
				writeDb.update("files",
						documentValues(report.notes.get(i), report.id),
						"id = ?",
						new String[] { Long.toString(report.notes.get(i).id) });
			}
		}

		removeStaleDocuments(report);
	}

	/**
	 * Stores a new report with all its children and returns the new reports row id, or -1 if the
	 * insert fails. Child rows are inserted with that id, but unlike updateReport the new child
	 * ids are not written back into the Session.
	 */
	public final long insertReport(Session report) {
		// update existing client info
		ContentValues val = clientValues(report.device);
		// Runs before the existence check below; for a client with id -1 or no stored row it
		// matches nothing.
		writeDb.update("clients", val, "id=?",
				new String[] { Long.toString(report.device.deviceId) });

		// Fallback name built like the one in reportValues, but numbered with the highest id in
		// reports, or 0 when the table is empty. For example, a latest id of 41 with name "ward"
		// and room "lane" gives "WL-41". Because report.name is set now, reportValues below keeps
		// it.
		if (TextUtils.isEmpty(report.name)) {
			Cursor c = readDb.rawQuery(
					"SELECT id from reports order by id DESC limit 1", null);
			long result = 0;

			if (c != null) {
				if (c.moveToFirst())
					result = (int) c.getLong(0);
				c.close();
			}

			StringBuilder initials = new StringBuilder();
			if (!TextUtils.isEmpty(report.device.name)) {
				initials.append(report.device.name.substring(0, 1)
						.toUpperCase());
			}
			if (!TextUtils.isEmpty(report.device.room)) {
				initials.append(report.device.room.substring(0, 1)
						.toUpperCase());
			}

			report.name = initials.append("-").append(Long.toString(result))
					.toString();
		}

		// insert the client if it is new or not stored yet
		if (report.device.deviceId == -1
				|| getClient(report.device.deviceId) == null)
			val = reportValues(report,
					writeDb.insert("clients", null, clientValues(report.device)));
		else
			val = reportValues(report, report.device.deviceId);

		// Just before this, the client is inserted when its id is -1 or getClient finds no row,
		// and the new id becomes clientId; report.device.deviceId itself is not changed. A nonzero
		// report.id is kept as the row id, while 0 leaves the id to the database.
		if (report.id != 0)
			val.put("id", report.id);

		long reportId = writeDb.insert("reports", null, val);

		// Child entries are inserted as they are, so an entry whose id is not -1 is inserted with
		// that id.
		for (MeasurementValue a : report.samples)
			writeDb.insert("approaches", null, approachValues(a, reportId));

		for (FileEntry file : report.photos)
			writeDb.insert("files", null,
					photoValues(file, reportId));

		for (DefaultFileEntry file : report.notes)
			writeDb.insert("files", null,
					documentValues(file, reportId));

		for (Sample m : report.records)
			writeDb.insert("materials", null, materialValues(m, reportId));

		// Operation ids are collected with their worker ids first and linked in a second pass; the
		// order of links follows HashMap iteration, which is unspecified.
		HashMap<Long, ArrayList<Long>> pairs = new HashMap<Long, ArrayList<Long>>();
		long operationId;
		ArrayList<Long> workerIds;

		// save operation and its workers
		for (Record operation : report.attachments) {
			operationId = writeDb.insert("operations", null,
					operationValues(operation, reportId));
			workerIds = new ArrayList<Long>();
			for (LabelPair worker : operation.items)
				workerIds.add(insertWorker(worker));
			pairs.put(operationId, workerIds);
		}

		// register workerByOperationValues
		for (Long oId : pairs.keySet()) {
			for (Long wId : pairs.get(oId))
				linkWorkerToOperation(oId, wId);
		}

		return reportId;
	}

	/**
	 * Adds one link row without checking for an existing pair, so calling this twice stores two
	 * rows.
	 */
	public final void linkWorkerToOperation(long operationId, long workerId) {
		ContentValues val = new ContentValues();
		val.put("operationId", operationId);
		val.put("workerId", workerId);
		writeDb.insert("workers_by_operations", null, val);
	}

	/**
	 * Inserts the worker as a new row every time and returns its id, or -1 on failure;
	 * LabelPair.key is not used.
	 */
	public final long insertWorker(LabelPair worker) {
		ContentValues val = new ContentValues();
		val.put("name", worker.label);
		val.put("position", worker.value);
		return writeDb.insert("workers", null, val);
	}

	/**
	 * Closes both handles; the store cannot run queries afterwards.
	 */
	public final void close() {
		readDb.close();
		writeDb.close();
	}

	/**
	 * Raw list with the photos first, then the documents of one report; callers must check each
	 * element's type.
	 */
	public final ArrayList getAllFiles(long reportId) {
		ArrayList files = new ArrayList();

		files.addAll(getPhotos(reportId));
		files.addAll(getDocuments(reportId));

		return files;
	}

	/**
	 * Column positions are 0 for id, 2 for distance, 3 for description, 4 and 5 for hours and
	 * minutes, and 6 for flatCharge, matching approachValues; column 1 holds reportId and is not
	 * read back.
	 */
	public final ArrayList<MeasurementValue> getApproaches(long reportId) {
		ArrayList<MeasurementValue> approaches = new ArrayList<MeasurementValue>();
		String[] selectionArgs = { Long.toString(reportId) };

		Cursor c = readDb.rawQuery(
				"Select * from approaches where reportId =? ", selectionArgs);

		if (c.moveToFirst())
			do {
				String desc;
				long id;
				float distance;
				String flatCharge;
				TimeSpan unit;

				unit = new TimeSpan((int) c.getLong(4), (int) c.getLong(5));
				id = c.getLong(0);
				distance = c.getFloat(2);
				desc = c.getString(3);
				flatCharge = c.getString(6);

				MeasurementValue approach = new MeasurementValue(0);
				approach.id = id;
				approach.value = distance;
				approach.name = desc;
				approach.unit = unit;
				approach.note = flatCharge;
				approaches.add(approach);
			} while (c.moveToNext());

		c.close();

		return approaches;
	}

	/**
	 * Returns null when no client has this id, and insertReport relies on that to decide whether
	 * to insert. It uses the ten-argument DeviceEntry constructor, while findClient sets the
	 * fields one by one.
	 */
	public final DeviceEntry getClient(long clientId) {
		String[] args = { Long.toString(clientId) };
		Cursor client = readDb.rawQuery("Select * from clients where id =?", args);

		DeviceEntry result = null;

		if (client.moveToFirst())
			result = new DeviceEntry(
					client.getInt(0), client.getString(1), client.getString(2),
					client.getString(3), client.getString(4), client.getString(5),
					client.getString(6), client.getString(7), client.getString(8),
					client.getString(9));

		client.close();

		return result;
	}
	
	/**
	 * Same lookup as getClient, but fills the fields explicitly in clientValues column order;
	 * returns null for an unknown id.
	 */
	public final DeviceEntry findClient(long id) {
		String[] args = { Long.toString(id) };
		Cursor cursor = readDb.rawQuery(
				"SELECT * FROM clients WHERE id = ?", args);

		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		DeviceEntry client = new DeviceEntry();

		client.deviceId = cursor.getLong(0);
		client.name = cursor.getString(1);
		client.room = cursor.getString(2);
		client.serial = cursor.getString(3);
		client.version = cursor.getString(4);
		client.hostName = cursor.getString(5);
		client.macAddress = cursor.getString(6);
		client.notes = cursor.getString(7);
		client.vendor = cursor.getString(8);
		client.type = cursor.getString(9);

		cursor.close();

		return client;
	}

	/**
	 * Returns every client as a DeviceEntry in clientValues column order; an empty table gives an
	 * empty list.
	 */
	public final ArrayList getAllClients() {
		ArrayList<DeviceEntry> clients = new ArrayList<DeviceEntry>();

		Cursor clientsCursor = readDb.rawQuery("Select * from clients", null);

		if (clientsCursor.moveToFirst())
			do {
				DeviceEntry newClient = new DeviceEntry();
				newClient.deviceId = clientsCursor.getLong(0);
				newClient.name = clientsCursor.getString(1);
				newClient.room = clientsCursor.getString(2);
				newClient.serial = clientsCursor.getString(3);
				newClient.version = clientsCursor.getString(4);
				newClient.hostName = clientsCursor.getString(5);
				newClient.macAddress = clientsCursor.getString(6);
				newClient.notes = clientsCursor.getString(7);
				newClient.vendor = clientsCursor.getString(8);
				newClient.type = clientsCursor.getString(9);
				clients.add(newClient);
			} while (clientsCursor.moveToNext());

		clientsCursor.close();

		return clients;
	}

	/**
	 * Full reads through readReport for one client; clientId must not be null, because
	 * Long.toString unboxes it.
	 */
	public final ArrayList getReportsByClient(Long clientId) {
		ArrayList<Session> reports = new ArrayList<Session>();

		String[] args = { Long.toString(clientId) };
		Cursor reportsCursor = readDb.rawQuery(
				"Select * from reports where clientId = ?", args);

		if (reportsCursor.moveToFirst())
			do {
				reports.add(readReport(reportsCursor));
			} while (reportsCursor.moveToNext());

		reportsCursor.close();

		return reports;
	}

	/**
	 * Each photo becomes a FileEntry holding the row id and the filePath from column 2.
	 */
	public final ArrayList<FileEntry> getPhotos(long reportId) {
		ArrayList<FileEntry> files = new ArrayList<FileEntry>();
		String[] selectionArgs = { Long.toString(reportId),
				Integer.toString(2) };

		Cursor c = readDb.rawQuery(
				"Select * from files where reportId =? and fileType =?", selectionArgs);

		if (c.moveToFirst())
			do {
				FileEntry entry = new FileEntry(
						c.getLong(0), c.getString(2));
				files.add(entry);
			} while (c.moveToNext());

		c.close();

		return files;
	}
	
	/**
	 * Header view of each report: id, client, title and dates only. No child table is queried
	 * apart from the client lookup.
	 */
	public final ArrayList getReportHeaders() {
		ArrayList<Session> reports = new ArrayList<Session>();

		Cursor reportsCursor = readDb.rawQuery("Select * from reports", null);

		if (reportsCursor.moveToFirst())
			do {
				Session report = new Session();
				report.id = reportsCursor.getInt(0);
				report.device = getClient(reportsCursor.getInt(1));
				report.summary = reportsCursor.getString(6);
				report.startDate = new Date(reportsCursor.getLong(7));

				long rawDate = reportsCursor.getLong(8);
				if (rawDate == -1) {
					report.endDate = null;
				} else {
					report.endDate = new Date(rawDate);
				}
				reports.add(report);
			} while (reportsCursor.moveToNext());

		reportsCursor.close();

		return reports;
	}

	/**
	 * Column 1 (reportId) is skipped; id, title, amount and unit map onto Sample.
	 */
	public final ArrayList<Sample> getMaterials(long reportId) {
		ArrayList<Sample> materials = new ArrayList<Sample>();
		String[] selectionArgs = new String[] { Long.toString(reportId) };

		Cursor c = readDb
				.rawQuery(
						"Select * from materials where reportId =?",
						selectionArgs);

		if (c.moveToFirst()) {
			do {
				long id = c.getLong(0);
				String title = c.getString(2);
				float amoung = c.getFloat(3);
				String unit = c.getString(4);
				Sample material = new Sample(0);
				material.id = id;
				material.label = title;
				material.value = amoung;
				material.unit = unit;
				materials.add(material);
			} while (c.moveToNext());
		}

		c.close();

		return materials;
	}

	public final ArrayList<DefaultFileEntry> getDocuments(long reportId) {
		ArrayList<DefaultFileEntry> files = new ArrayList<DefaultFileEntry>();
		String[] selectionArgs = { Long.toString(reportId),
				Integer.toString(1) };

		Cursor c = readDb.rawQuery(
				"Select * from files where reportId =? and fileType =?", selectionArgs);

		if (c.moveToFirst())
			do {
				DefaultFileEntry entry = new DefaultFileEntry(
						c.getLong(0), c.getString(2));
				files.add(entry);
			} while (c.moveToNext());

		c.close();

		return files;
	}

	/**
	 * Each operation carries its workers, fetched through getWorkersByOperation, so the cost grows
	 * with the number of operations and workers.
	 */
	public final ArrayList<Record> getOperations(long reportId) {
		ArrayList<Record> operations = new ArrayList<Record>();
		String[] selectionArgs = { Long.toString(reportId) };

		Cursor c = readDb.rawQuery("Select * from operations where reportId =?",
				selectionArgs);

		TimeSpan unit;
		if (c.moveToFirst()) {
			do {
				unit = new TimeSpan((int) c.getLong(3), (int)c.getLong(4));

				Record operation = new Record(c.getInt(0), c.getString(2),
						unit, c.getString(5), getWorkersByOperation(c.getInt(0)));
				
				operations.add(operation);
			} while (c.moveToNext());
		}

		c.close();

		return operations;
	}

	/**
	 * Reads by column name, so the column order of pre_saved_materials does not matter here; an
	 * empty table returns an empty list early.
	 */
	public final ArrayList getPresetMaterials() {
		Cursor c = readDb.rawQuery("Select * from pre_saved_materials", null);
		ArrayList<MaterialEntry> materials = new ArrayList<MaterialEntry>();

		if (!c.moveToFirst()) {
			c.close();
			return materials;
		}

		int idIndex = c.getColumnIndex("id");
		int titleIndex = c.getColumnIndex("materialTitle");
		int unitIndex = c.getColumnIndex("materialUnit");
		int parentIndex = c.getColumnIndex("parentMaterialId");
		
		// The cursor is already on the first row, so the loop reads each row before advancing.
		while(!c.isAfterLast()) {
			materials.add(new MaterialEntry(
					c.getLong(idIndex), c.getString(titleIndex), 
					c.getString(unitIndex), c.getLong(parentIndex)));
			c.moveToNext();
		}

		c.close();

		return materials;
	}

	/**
	 * Finds reports whose taskDate lies on the calendar day of reportDate in the default time
	 * zone. Formatting to a day-month-year string and parsing it back drops the time of day,
	 * giving midnight. The end bound is the next midnight, and BETWEEN includes both bounds. On a
	 * parse or query error the stack trace is printed and the reports collected so far are
	 * returned.
	 */
	public final ArrayList<Session> getReportsByDate(Date reportDate) {
        String[] args = new String[2];
        SimpleDateFormat recepts =
                new SimpleDateFormat("ddMMyyy");
        Cursor reportsCursor;
        ArrayList<Session> result = new ArrayList<Session>();

        try {
	        Date date = recepts.parse(recepts.format(reportDate));
	        Date endDate = recepts.parse(recepts.format(reportDate));
	
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTime(endDate);
	        calendar.add(Calendar.DATE, 1);
	        endDate = calendar.getTime();
	
	        args[0] = Long.toString(date.getTime());
	        args[1] = Long.toString(endDate.getTime());

            reportsCursor = readDb.rawQuery(
                "Select * from reports where taskDate BETWEEN ? and ?", args);

            if (reportsCursor.moveToFirst())
            do {
                result.add(readReport(reportsCursor));
            } while (reportsCursor.moveToNext());

            reportsCursor.close();
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
        return result;
	}

	/**
	 * Full report for one id, or null when none exists.
	 */
	public final Session getReport(long reportId) {
		String[] args = { Long.toString(reportId) };
		Cursor reportCursor = readDb.rawQuery("Select * from reports where id = ?",
				args);
		Session result = null;

		if (reportCursor.moveToFirst())
			result = readReport(reportCursor);

		reportCursor.close();

		return result;
	}
}
