package app.support;

import storage.StorageUtils;

import adapters.ConnectionListener;
import app.adapters.TaggedHolder;

import app.connection.ConnectionCallbacks;
import app.connection.ConnectionClient;
import app.connection.ConnectionFailedListener;

import suspension.CoroutineState;

import app.imagegrid.ImageGridAdapter;

import app.ui.datepicker.ExportScopeDialog;

import threads.WorkerThreadFactory;

import work.network.WorkTaskLambda;

import clients.ItemViewHolder2;

import callbacks.ReportCallback;

import scope.ConfirmListener;

import result.ExportResult;

import cursor.CursorUtil;

import logging.AppLogger;

import timeout.Segment;

import listeners.ConfirmClickListener;

import rows.RowList;
import rows.ShowLoadingTask;

import com.google.android.material.datepicker.H;

import coroutine.ContextKey;
import coroutine.CoroutineContext;
import coroutine.CoroutineElement;
import coroutine.EmptyContext;

import navigation.NavigatorName;
import navigation.NavigatorNameCache;

import database.DatabaseBuilder;

import geometry.OffsetPacker;

import functions.FragmentHost;

import setup.SetupFunction;
import setup.SetupResult;
import setup.SetupScope;
import setup.SetupState;

import checks.ContinuationHelper;
import checks.Intrinsics;

import schema.ForeignKey;
import schema.ForeignKeyColumn;
import schema.Keyed;
import schema.Tagged;
import schema.TableInfo;

import sqlite.SqliteConnection;
import sqlite.SqliteStatement;

import camera.MeasuringCameraHolder;

import text.StringsKt;

import launch.CoroutineLauncher;
import launch.ResultFailure;


import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class AppUtils {

	public static CoroutineContext plusContext(CoroutineElement element, CoroutineContext context) {
		Intrinsics.checkParameter(context, "context");
		// Adding to the empty context yields the element alone; otherwise the context is folded
		// with the element as the starting value.
		return context == EmptyContext.INSTANCE ? element : (CoroutineContext) context.fold(element,
				new ReportCallback(5));
	}

	// An offset packs x in the high 32 bits and y in the low 32 bits as float bits.
	public static final float unpackX(long offset) {
		return Float.intBitsToFloat((int) (offset >> 32));
	}

	public static final float unpackY(long offset) {
		return Float.intBitsToFloat((int) (offset & 0xffffffff));
	}

	/**
	 * Adds componentwise: (1, 2) plus (3, 4) packs (4, 6).
	 */
	public static final long addOffset(long offset, long other) {
		float ax = unpackX(offset);
		float bx = unpackX(other);
		float ay = unpackY(offset);
		float by = unpackY(other);
		return OffsetPacker.pack(ax + bx, ay + by);
	}

	public static final long subtractOffset(long offset, long other) {
		float ax = unpackX(offset);
		float bx = unpackX(other);
		float ay = unpackY(offset);
		float by = unpackY(other);
		return OffsetPacker.pack(ax - bx, ay - by);
	}

	/**
	 * Example: (1, 2)·(3, 4) = 3 + 8 = 11.
	 */
	public static final float dotProduct(long offset, long other) {
		float ax = unpackX(offset);
		float bx = unpackX(other);
		float ay = unpackY(offset);
		float by = unpackY(other);
		return (ax * bx) + (ay * by);
	}

	public static final long scaleOffset(long offset, float scalar) {
		float ax = unpackX(offset) * scalar;
		float ay = unpackY(offset) * scalar;
		return OffsetPacker.pack(ax, ay);
	}

	/**
	 * Division by zero is not checked here and follows float rules, giving infinities or NaN.
	 */
	public static final long divideOffset(long offset, float scalar) {
		float ax = unpackX(offset) / scalar;
		float ay = unpackY(offset) / scalar;
		return OffsetPacker.pack(ax, ay);
	}

	/**
	 * Scales to unit length. For (3, 4) the magnitude is 5, giving (0.6, 0.8).
	 */
	public static final long normalizeOffset(long offset) {
		float ax = unpackX(offset);
		float ay = unpackY(offset);
		float v = (ax * ax) + (ay * ay);
		float magnitude = (float) Math.sqrt(v);
		// A zero vector has no direction, so it is rejected here instead of being divided by zero.
		if(magnitude > 0.0f) {
			return divideOffset(offset, magnitude);
		}
		throw new IllegalArgumentException("Can't get the direction of a 0-length vector");
	}

	public static TableInfo readTableInfo(SqliteConnection connection, String tableName) {
		Intrinsics.checkParameter(connection, "connection");
		Map map;
		// Columns: one row per column, stored by name. A table with no rows yields the shared
		// empty map.
		SqliteStatement prepare = connection.prepare("PRAGMA table_info(`" + tableName + "`)");
		try {
			if(!prepare.step()) {
				map = ConfirmClickListener.EMPTY_MAP;
			} else {
				int columnIndex = CursorUtil.getColumnIndex(prepare, "name");
				int columnIndex2 = CursorUtil.getColumnIndex(prepare, "type");
				int columnIndex3 = CursorUtil.getColumnIndex(prepare, "notnull");
				int columnIndex4 = CursorUtil.getColumnIndex(prepare, "pk");
				int columnIndex5 = CursorUtil.getColumnIndex(prepare, "dflt_value");
				ShowLoadingTask showLoadingTask = new ShowLoadingTask();
				do {
					String text = prepare.getString(columnIndex);
					// Each column becomes a Keyed built from its type, a nonzero notnull flag, its
					// pk position and its default value, which stays null when SQL NULL.
					showLoadingTask.put(text, new Keyed(text, prepare.getString(columnIndex2),
							prepare.getLong(columnIndex3) != 0, (int) prepare.getLong(columnIndex4),
							prepare.isNull(columnIndex5) ? null : prepare.getString(columnIndex5), 2));
				} while(prepare.step());
				map = showLoadingTask.build();
			}
		} catch(Throwable failure) {
			com.bumptech.glide.e_2.c(prepare, failure);
			throw failure;
		}
		com.bumptech.glide.e_2.c(prepare, null);

		prepare = connection.prepare("PRAGMA foreign_key_list(`" + tableName + "`)");
		RowList<ForeignKey> rowList;
		try {
			int columnIndex = CursorUtil.getColumnIndex(prepare, "id");
			int columnIndex2 = CursorUtil.getColumnIndex(prepare, "seq");
			int columnIndex3 = CursorUtil.getColumnIndex(prepare, "table");
			int columnIndex4 = CursorUtil.getColumnIndex(prepare, "on_delete");
			int columnIndex5 = CursorUtil.getColumnIndex(prepare, "on_update");
			// All foreign-key column rows are read up front, then reset rewinds the statement so
			// the same rows can be walked again for the per-key data.
			Iterable readForeignKeys = AppLogger.readForeignKeys(prepare);
			prepare.reset();
			RowList<ForeignKey> rowList2 = new RowList<>();
			while(prepare.step()) {
				// A key with several columns spans several rows sharing one id. Only its seq-0 row
				// starts a ForeignKey, whose from and to lists gather every collected column row
				// with that id, in read order.
				if(prepare.getLong(columnIndex2) == 0) {
					int id = (int) prepare.getLong(columnIndex);
					List<String> arrayList = new ArrayList<>();
					List<String> arrayList2 = new ArrayList<>();
					List arrayList3 = new ArrayList();
					for(Object obj2 : readForeignKeys) {
						if(((ForeignKeyColumn) obj2).id == id) {
							arrayList3.add(obj2);
						}
					}
					Iterator it = arrayList3.iterator();
					while(it.hasNext()) {
						ForeignKeyColumn foreignKeyColumn = (ForeignKeyColumn) it.next();
						arrayList.add(foreignKeyColumn.from);
						arrayList2.add(foreignKeyColumn.to);
					}
					rowList2.add(
							new ForeignKey(prepare.getString(columnIndex3), prepare.getString(columnIndex4),
									prepare.getString(columnIndex5), arrayList, arrayList2));
				}
			}
			rowList = StorageUtils.makeImmutable(rowList2);
		} catch(Throwable failure) {
			com.bumptech.glide.e_2.c(prepare, failure);
			throw failure;
		}
		com.bumptech.glide.e_2.c(prepare, null);

		prepare = connection.prepare("PRAGMA index_list(`" + tableName + "`)");
		RowList<Tagged> indices;
		try {
			int columnIndex = CursorUtil.getColumnIndex(prepare, "name");
			int indexOf = CursorUtil.getColumnIndex(prepare, "origin");
			int unique = CursorUtil.getColumnIndex(prepare, "unique");
			// If the result lacks any needed column, indices stays null, meaning unknown rather
			// than empty.
			if(columnIndex == -1 || indexOf == -1 || unique == -1) {
				indices = null;
			} else {
				RowList<Tagged> rowList2 = new RowList<>();
				// An index that cannot be read leaves the whole index list unknown.
				boolean complete = true;
				while(prepare.step()) {
					// SQLite gives origin "c" to indexes made by CREATE INDEX; indexes from UNIQUE
					// or PRIMARY KEY constraints are skipped.
					if("c".equals(prepare.getString(indexOf))) {
						Tagged index = AppLogger.readIndex(connection, prepare.getString(columnIndex),
								prepare.getLong(unique) == 1);
						if(index == null) {
							complete = false;
							break;
						}
						rowList2.add(index);
					}
				}
				indices = complete ? StorageUtils.makeImmutable(rowList2) : null;
			}
		} catch(Throwable failure) {
			com.bumptech.glide.e_2.c(prepare, failure);
			throw failure;
		}
		com.bumptech.glide.e_2.c(prepare, null);
		return new TableInfo(tableName, map, rowList, indices);
	}

	/**
	 * Opens the export-scope dialog with no excluded options; its selection goes to a
	 * WorkTaskLambda holding the adapter and activity.
	 */
	public static final void showExportOptions(FragmentActivity activity, ImageGridAdapter photosAdapter) {
		Intrinsics.checkParameter(activity, "activity");
		Intrinsics.checkParameter(photosAdapter, "photosAdapter");
		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList("EXTRA_EXCLUDED_SELECTION_OPTIONS", null);
		ExportScopeDialog dialogFrag = new ExportScopeDialog();
		dialogFrag.setArguments(bundle);
		dialogFrag.onSelectedListener = new WorkTaskLambda(10, photosAdapter, activity);
		dialogFrag.show(activity.getSupportFragmentManager(), "ExportSelectionOptionsDialog");
	}

	/**
	 * Runs fragmenthost as a suspendable call and resumes confirmlistener with its outcome.
	 */
	public static final Object executeSafely(ConfirmListener confirmlistener, ConfirmListener confirmlistener2, FragmentHost fragmenthost) {
		try {
			Object wrap;
			try {
				ContinuationHelper.markCoroutine(2, fragmenthost);
				wrap = fragmenthost.invoke(confirmlistener2, confirmlistener);
			} catch(Throwable failure) {
				// A throw from the call is turned into a ResultFailure so it goes through the same
				// resume path as a normal value.
				wrap = new ResultFailure(failure, false);
			}
			Object result = CoroutineState.COROUTINE_SUSPENDED;
			// If the call suspended, COROUTINE_SUSPENDED is returned without resuming; resumption
			// then happens elsewhere.
			if(wrap != result) {
				Object resumed = confirmlistener.resume(wrap);
				// PENDING from resume also leaves COROUTINE_SUSPENDED as the result; a
				// ResultFailure is unwrapped and its exception thrown.
				if(resumed != CoroutineLauncher.PENDING) {
					if(resumed instanceof ResultFailure) {
						throw ((ResultFailure) resumed).exception;
					}
					result = CoroutineLauncher.wrap(resumed);
				}
			}
			return result;
		} catch(Throwable failure) {
			// rethrowUnchecked never returns; the throw keyword only satisfies the compiler.
			throw rethrowUnchecked(failure);
		}
	}

	// Maps the offset through the holder's matrix, using its point buffer.
	public static final long transformOffset(long offset, TaggedHolder holder) {
		float ax = unpackX(offset);
		float ay = unpackY(offset);
		// The holder's float array is reused as scratch, so concurrent calls sharing one holder
		// would overwrite each other's points.
		float[] pts = (float[]) holder.first;
		pts[0] = ax;
		pts[1] = ay;
		((Matrix) holder.second).mapPoints(pts);
		float resX = pts[0];
		float resY = pts[1];
		long packed = OffsetPacker.pack(resX, resY);
		int ix = (int) (packed >> 32);
		int iy = (int) (packed & 0xffffffff);
		return OffsetPacker.pack(Float.intBitsToFloat(ix), Float.intBitsToFloat(iy));
	}

	/**
	 * Example: index 5 with size 5 fails with "index (5) must be less than size (5)". A negative
	 * size is only reported when index is non-negative.
	 */
	public static void checkElementIndex(int index, int size) {
		if(index >= 0 && index < size) {
			return;
		}
		String message;
		if(index >= 0) {
			if(size < 0) {
				throw new IllegalArgumentException(new StringBuilder(String.valueOf(size).length() + 15).
						append("negative size: ").append(size).toString());
			}
			message = String.format(Locale.US, "%s (%s) must be less than size (%s)", "index", index, size);
		} else {
			message = String.format(Locale.US, "%s (%s) must not be negative", "index", index);
		}
		throw new IndexOutOfBoundsException(message);
	}

	public static void checkRangeBounds(int start, int end, int size) {
		// The message names the first bad bound. Example: start 2, end 1, size 5 passes both bound
		// checks and reports that end is less than start.
		if(start < 0 || end < start || end > size) {
			throw new IndexOutOfBoundsException(
					start < 0 || start > size ? outOfBoundsMessage(start, size, "start index")
							: (end < 0 || end > size) ? outOfBoundsMessage(end, size, "end index")
									: String.format(Locale.US, "end index (%s) must not be less than start index (%s)",
											Integer.valueOf(end), Integer.valueOf(start)));
		}
	}

	public static String outOfBoundsMessage(int index, int size, String description) {
		// A negative index is reported before size is checked, so a negative size with a negative
		// index yields only the index message.
		if(index < 0) {
			return String.format(Locale.US, "%s (%s) must not be negative", description, index);
		}
		if(size < 0) {
			throw new IllegalArgumentException(
					new StringBuilder(String.valueOf(size).length() + 15).append("negative size: ").append(size)
							.toString());
		}
		return String.format(Locale.US, "%s (%s) must not be greater than size (%s)", description, index, size);
	}

	/**
	 * Uses available processors minus one, clamped to 2..4 threads. With 8 cores: 7 becomes 4;
	 * with 2 cores: 1 becomes 2.
	 */
	public static final ExecutorService newBoundedExecutor(boolean daemon) {
		WorkerThreadFactory workerThreadFactory = new WorkerThreadFactory(daemon);
		int processors = Runtime.getRuntime().availableProcessors() - 1;
		int coreCount = Math.max(2, Math.min(processors, 4));
		ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(coreCount, workerThreadFactory);
		Intrinsics.checkExpression(newFixedThreadPool, "newFixedThreadPool(...)");
		return newFixedThreadPool;
	}

	/**
	 * T is erased at runtime, so the cast does nothing and checked exceptions escape without being
	 * declared.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable to) throws T {
		throw (T) to;
	}

	// Waits for the next expired segment; returns head when idle long enough, null when it should poll again.
	public static Segment awaitNextSegment() throws InterruptedException {
		// Segment.head is a sentinel; the pending segments hang off its next link in order, the
		// first being checked against its deadline.
		Segment head = Segment.head;
		Intrinsics.checkNotNull(head);
		Segment next = head.next;
		if(next == null) {
			long startNanos = System.nanoTime();
			Segment.condition.await(Segment.idleMillis, TimeUnit.MILLISECONDS);
			Segment segment = Segment.head;
			Intrinsics.checkNotNull(segment);
			// An empty queue after the wait returns null if a segment arrived or the full idle
			// time has not yet elapsed; only a full idle wait returns the head itself.
			if(segment.next != null || System.nanoTime() - startNanos < Segment.idleNanos) {
				return null;
			}
			return Segment.head;
		}
		long waitNanos = next.deadline - System.nanoTime();
		// A deadline still in the future causes a wait for the remaining time, then null, so the
		// caller loops and checks again.
		if(waitNanos > 0) {
			Segment.condition.await(waitNanos, TimeUnit.NANOSECONDS);
			return null;
		}
		Segment segment2 = Segment.head;
		Intrinsics.checkNotNull(segment2);
		// The expired segment is unlinked from just after the head and its next is cleared before
		// it is returned.
		segment2.next = next.next;
		next.next = null;
		return next;
	}

	public static void requireState(String message, boolean condition) {
		if(!condition) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void requireNotNull(Object value, String message) {
		if(value == null) {
			throw new NullPointerException(message);
		}
	}

	public abstract void setEnabledState(boolean enabled);

	public abstract void setActive(boolean active);

	public abstract void onDetach();

	public abstract void dispatchScroll(MeasuringCameraHolder measuringcameraholder, float dx, float dy);

	public abstract void release();

	public abstract boolean isReady();

	public static void requireNonNegative(int value) {
		if(value < 0) {
			throw new IllegalArgumentException();
		}
	}

	// Returns 0 when granted, -1 when the permission is denied, -2 when its app op is denied.
	public static int checkPermissionAndOp(Context context, String permission) {
		int pid = android.os.Process.myPid();
		int uid = android.os.Process.myUid();
		String packageName = context.getPackageName();
		int permissionCheck = context.checkPermission(permission, pid, uid);
		// -1 matches the denied result of checkPermission, so a denied permission ends here
		// without consulting app ops.
		if(permissionCheck == -1) {
			return -1;
		}
		String permissionToOp = AppOpsManager.permissionToOp(permission);
		// A permission with no app op is decided by the permission check alone.
		if(permissionToOp == null) {
			return 0;
		}
		if(packageName == null) {
			String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
			// Without a package name the uid's first package is used; a uid with no packages
			// counts as denied.
			if(packagesForUid == null || packagesForUid.length <= 0) {
				return -1;
			}
			packageName = packagesForUid[0];
		}
		int mode;
		// uid is always this process's uid, so the branch depends only on whether this context's
		// package name equals packageName.
		if(android.os.Process.myUid() == uid && Objects.equals(context.getPackageName(), packageName)) {
			// From API 29 the op is checked for the calling uid first and then, if allowed, for
			// this uid under this package.
			if(Build.VERSION.SDK_INT >= 29) {
				AppOpsManager ops = (AppOpsManager) context.getSystemService(AppOpsManager.class);
				int callingUid = Binder.getCallingUid();
				// Mode 0 means allowed; a missing AppOpsManager is treated as mode 1, so the
				// result becomes -2.
				mode = ops == null ? 1
						: ops.checkOpNoThrow(permissionToOp, callingUid, packageName);
				if(mode == 0) {
					mode = ops == null ? 1
							: ops.checkOpNoThrow(permissionToOp, uid, packageName);
				}
			} else {
				mode = ((AppOpsManager) context.getSystemService(AppOpsManager.class)).noteProxyOpNoThrow(
						permissionToOp, packageName);
			}
		} else {
			mode = ((AppOpsManager) context.getSystemService(AppOpsManager.class)).noteProxyOpNoThrow(
					permissionToOp, packageName);
		}
		// Any mode other than allowed, including ignored or errored, maps to -2.
		if(mode != 0) {
			return -2;
		}
		return 0;
	}

	public static final DatabaseBuilder databaseBuilder(Context context, Class cls, String name) {
		Intrinsics.checkParameter(context, "context");
		// Null or empty names and SQLite's reserved ":memory:" name are rejected before any
		// builder is made.
		if(StringsKt.isNullOrEmpty(name)) {
			throw new IllegalArgumentException(
					"Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
		}
		if(name.equals(":memory:")) {
			throw new IllegalArgumentException(
					"Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
		}
		return new DatabaseBuilder(context, cls, name);
	}

	public static SetupResult executeRequest(SetupFunction setupfunction) {
		// The scope and result point at each other, and value starts as the function's class until
		// apply returns non-null.
		SetupScope setupscope = new SetupScope();
		setupscope.state = new SetupState();
		SetupResult setupresult = new SetupResult(setupscope);
		setupscope.result = setupresult;
		setupscope.value = setupfunction.getClass();
		try {
			Object obj = setupfunction.apply(setupscope);
			if(obj != null) {
				setupscope.value = obj;
				return setupresult;
			}
			return setupresult;
		} catch(Exception exception) {
			setupresult.errors.record(exception);
			return setupresult;
		}
	}

	public static String formatDate(long timestamp) {
		Calendar today = H.f();
		Calendar date = H.g(null);
		date.setTimeInMillis(timestamp);
		// Field 1 is Calendar.YEAR: dates in the current year omit the year.
		boolean sameYear = today.get(1) == date.get(1);
		return sameYear ? formatMonthDay(timestamp, Locale.getDefault()) : formatYearMonthDay(timestamp, Locale.getDefault());
	}

	public static String formatMonthDay(long timestamp, Locale locale) {
		return H.b(locale, "MMMd").format(new Date(timestamp));
	}

	public static String navigatorName(Class cls) {
		LinkedHashMap linkedHashMap = NavigatorNameCache.NAMES;
		// Names are cached per class in a shared map, so the annotation is read only on the first
		// lookup.
		String name = (String) linkedHashMap.get(cls);
		if(name == null) {
			NavigatorName annotation = (NavigatorName) cls.getAnnotation(NavigatorName.class);
			String string = annotation != null ? annotation.value() : null;
			// A missing annotation or an empty value fails rather than falling back to a name.
			if(string == null || string.length() <= 0) {
				throw new IllegalArgumentException(
						("No @Navigator.Name annotation found for " + cls.getSimpleName()).toString());
			}
			linkedHashMap.put(cls, string);
			name = string;
		}
		Intrinsics.checkNotNull(name);
		return name;
	}

	public static String formatYearMonthDay(long ts, Locale locale) {
		return H.b(locale, "yMMMd").format(new Date(ts));
	}

	public static ExportResult formatDateRange(Long start, Long end) {
		// A missing end formats only the start, and a missing start formats only the end, each
		// with formatDate's current-year rule.
		if(start == null && end == null) {
			return new ExportResult(null, null);
		}
		if(start == null) {
			return new ExportResult(null, formatDate(end.longValue()));
		}
		if(end == null) {
			return new ExportResult(formatDate(start.longValue()), null);
		}

		Calendar today = H.f();
		Calendar startCal = H.g(null);
		startCal.setTimeInMillis(start.longValue());
		Calendar endCal = H.g(null);
		endCal.setTimeInMillis(end.longValue());

		// Years differ: both ends show their year. Same year equal to the current year: neither
		// does. Same earlier or later year: only the end shows it.
		boolean sameYear = startCal.get(1) == endCal.get(1);
		if(!sameYear) {
			String start2 = formatYearMonthDay(start.longValue(), Locale.getDefault());
			String end2 = formatYearMonthDay(end.longValue(), Locale.getDefault());
			return new ExportResult(start2, end2);
		}
		boolean yearIsToday = startCal.get(1) == today.get(1);
		if(yearIsToday) {
			String start2 = formatMonthDay(start.longValue(), Locale.getDefault());
			String end2 = formatMonthDay(end.longValue(), Locale.getDefault());
			return new ExportResult(start2, end2);
		}
		String start2 = formatMonthDay(start.longValue(), Locale.getDefault());
		String end2 = formatYearMonthDay(end.longValue(), Locale.getDefault());
		return new ExportResult(start2, end2);
	}

	/**
	 * Treats the element as a one-entry context: it matches its own key or nothing.
	 */
	public static CoroutineElement findEntryByKey(CoroutineElement element, ContextKey key) {
		Intrinsics.checkParameter(key, "key");
		if(Intrinsics.areEqual(element.getKey(), key)) {
			return element;
		}
		return null;
	}

	public static CoroutineContext minusEntryKey(CoroutineElement element, ContextKey key) {
		Intrinsics.checkParameter(key, "key");
		// Removing the element's own key leaves the empty context; any other key leaves it
		// unchanged.
		return Intrinsics.areEqual(element.getKey(), key) ? EmptyContext.INSTANCE : element;
	}

	public ConnectionClient createClient(Context context, Looper looper, ItemViewHolder2 clientSettings, Object options,
			ConnectionCallbacks connectionCallbacks, ConnectionFailedListener onConnectionFailedListener) {
		// Both callbacks are cast to ConnectionListener, so arguments that don't implement it fail
		// here with ClassCastException.
		return buildClient(context, looper, clientSettings, options, (ConnectionListener) connectionCallbacks, (ConnectionListener) onConnectionFailedListener);
	}

	public ConnectionClient buildClient(Context context, Looper looper, ItemViewHolder2 clientSettings, Object options,
			ConnectionListener connectionCallbacks, ConnectionListener onConnectionFailedListener) {
		// Subclasses must override this; createClient relies on it.
		throw new UnsupportedOperationException("buildClient must be implemented");
	}

}
