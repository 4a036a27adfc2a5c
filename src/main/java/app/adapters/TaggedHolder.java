package app.adapters;

import workexec.WorkTaskExecutor;

import app.sketch.Photo;

import app.parcel.LocationFeatures;
import app.parcel.LocationRequestBuilder;

import insets.WindowInsetsCompat;
import insets.ViewCompat;
import insets.OnApplyInsetsListener;

import viewer.Config;

import tasks.OnCompleteListener;
import tasks.EventListener2;
import tasks.TaskCompletionSource;
import tasks.TaskHolder;
import tasks.TaskCompletionListener;
import tasks.TaskConstants;

import emojispan.SpanProvider;
import emojispan.EmojiEntry;
import emojispan.SpanWrapper;
import emojispan.SpannableHolder;

import workdb.WorkSpecId;

import fused.LocationClient;
import fused.RemoteLocationService;
import fused.LocationCallbackStub;
import fused.LocationCallbackAdapter;
import fused.RemoteCallbackAdapter;
import fused.PendingRequest;
import fused.CancelTokenResult;
import fused.ExceptionCallback;
import fused.ParcelUtils;

import binder.CancelToken;
import binder.CancelTokenProxy;
import binder.Preconditions;

import imageload.DownloadJob;
import imageload.DecodeStrategy;

import modelload.RequestState;

import app.util.WorkSpecCache;

import pool.LruNode;
import pool.LruKey;

import fonts.FontRequestResult;

import workrun.WorkSpecProcessor;
import workrun.WorkSpec;

import workstop.StartWorkRunnable;

import xmlparse.XmlHandler;
import xmlparse.XmlEncoding;

import dialogs.DialogUtils;

import emoji.ApiAvailability;
import emoji.ImageLoaderTask;

import geometry.Insets;

import scrolling.ScrollHelper;

import textwatch.TextWatcherHelper;
import textwatch.EditableFactory;

import executors.ExceptionType;

import kotlinrt.Intrinsics;

import de.veldalin.bosch.toolbox2.activity.DispatchRunnable;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsAnimation;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzee;
import com.google.android.gms.internal.location.zzeg;
import com.google.android.gms.internal.location.zzei;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LocationRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

// Multi-purpose holder; what it does depends on kind
public final class TaggedHolder implements OnCompleteListener, OnApplyInsetsListener, Config, DeviceControllerFunc, EventListener2, SpanProvider, com.bumptech.glide.load.data.c_2, androidx.preference.l_2 {

	public final int kind;

	public Object first;
	public Object second;

	public TaggedHolder(int kind, Object second, Object first) {
		this.kind = kind;
		this.second = second;
		this.first = first;
	}

	// Finishes the screen when it is active and the event's path matches the held one
	@Override
	public void finishIfMatch(Photo reference) {
		switch(kind) {
			case 14:
				final FolderBrowser folderBrowser = (FolderBrowser) this.second;
				// A null held path never matches, and a screen that is not active or not in pick
				// mode is left open.
				if (folderBrowser.active && first != null && ((String) first).equals(reference.toolboxPath)) {
					folderBrowser.finish();
				}
				break;
			case 15:
				final MeasuringCamera camera = (MeasuringCamera) this.second;
				if (camera.pickMode && first != null && ((String) first).equals(reference.toolboxPath)) {
					camera.finish();
				}
				break;
			default:
				final TabletMeasuringCamera tabletMeasuringCamera = (TabletMeasuringCamera) this.second;
				if (tabletMeasuringCamera.pickMode && first != null && ((String) first).equals(reference.toolboxPath)) {
					tabletMeasuringCamera.finish();
				}
		}
	}

	@Override
	public Object getSpannedText() {
		return (SpannableHolder) first;
	}

	@Override
	public boolean e(Preference preference) {
		((PreferenceGroup) first).V = Integer.MAX_VALUE;
		final androidx.preference.v_2 adapter = (androidx.preference.v_2) second;
		Handler handler = adapter.e;
		Callback2 callback2 = adapter.f;
		// Removing the callback before posting it leaves at most one pending run, however often
		// this fires.
		handler.removeCallbacks(callback2);
		handler.post(callback2);
		return true;
	}

	@Override
	public void unregister(TaskHolder taskHolder) {
		TaggedHolder owner = (TaggedHolder) second;
		Map map = (Map) owner.second;
		map.remove((TaskCompletionSource) first);
	}

	@Override
	public boolean applySpan(CharSequence caValue, int start, int end, final EmojiEntry emojiEntry) {
		// Entries with status bit 4 set get no span, but true is still returned.
		if ((emojiEntry.status & 4) > 0) {
			return true;
		}

		// The span holder is created on the first span only. Text that is not already Spannable is
		// wrapped in a new SpannableString, so spans go onto that wrapper and not the caller's
		// text.
		if (((SpannableHolder) first) == null) {
			first = new SpannableHolder((caValue instanceof Spannable) ? ((Spannable) caValue) : new SpannableString(caValue));
		}

		final ImageLoaderTask emojiSpanify = (ImageLoaderTask) second;
		emojiSpanify.getClass(); // null check
		final SpanWrapper spanWrapper = new SpanWrapper(emojiEntry);

		((SpannableHolder) first).setSpan(spanWrapper, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return true;
	}

	@Override
	public void release() {
		switch(kind) {
			case 14:
				// Close failures are logged and swallowed, so release never throws.
				try{((FolderBrowser) this.second).onCameraClosed();} catch (Exception e) {Timber.e(e,"");}
				break;
			case 15:
				try{((MeasuringCamera) this.second).onCameraClosed();} catch (Exception e) {Timber.e(e,"");}
				break;
			default:
				try{((TabletMeasuringCamera) this.second).onCameraClosed();} catch (Exception e) {Timber.e(e,"");}
		}
	}

	@Override
	public void d(Exception e) {
		final DownloadJob downloadJob = (DownloadJob) this.second;
		// Results are handled only while this load is still the job's current one. Callbacks from
		// an earlier, replaced load are ignored.
		if (downloadJob.currentLoad != null && downloadJob.currentLoad == first) {
			DownloadJob job = (DownloadJob) this.second;
			RequestState state = (RequestState) first;
			job.callback.onFetchFailed(job.originalKey, e, state.fetcher, state.fetcher.c());
		}
	}

	@Override
	public void h(Object data) {
		final DownloadJob downloadJob = (DownloadJob) this.second;
		if (downloadJob.currentLoad != null && downloadJob.currentLoad == first) {
			DownloadJob job = (DownloadJob) this.second;
			RequestState state = (RequestState) first;
			DecodeStrategy cacheStrategy = job.helper.cacheStrategy;
			// Non-null data from a cacheable source is stored on the job and handed back through
			// reschedule, so it goes to the cache before decoding. Other data goes straight to
			// onFetchReady.
			if (data != null && cacheStrategy.isCacheable(state.fetcher.c())) {
				job.dataToCache = data;
				job.callback.reschedule(2);
				return;
			}
			job.callback.onFetchReady(state.sourceKey, data, state.fetcher, state.fetcher.c(), job.originalKey);
		}
	}

	@Override
	public void accept(Object client, Object completionSource) {
		// Tries the current-location call first, then the legacy call, and otherwise falls back to
		// a one-shot location update request registered under the listener map.
		final TaskCompletionSource locationEventListenerImpl = (TaskCompletionSource) completionSource;
		final LocationClient locationClient = (LocationClient) client;
		final CurrentLocationRequest currentLocationRequest = (CurrentLocationRequest) first;
		final ConfirmListener cancellationTokenListener = (ConfirmListener) second;
		if (locationClient.hasFeature(LocationFeatures.currentLocationFeature)) {
			final RemoteLocationService service = (RemoteLocationService) locationClient.getService();
			final LocationCallbackStub stub = new LocationCallbackStub(locationEventListenerImpl);
			zzee request = new zzee(4, null, stub, null, null);
			final Parcel parcel = Parcel.obtain();
			parcel.writeInterfaceToken(service.descriptor);
			ParcelUtils.writeParcelable(parcel, currentLocationRequest);
			ParcelUtils.writeParcelable(parcel, request);
			// The reply holds the cancel token binder. It is read before the reply is recycled,
			// and the binder may be null, leaving no token to register.
			final Parcel reply = service.transactWithReplyUnchecked(parcel, 92);
			IBinder iBinder = reply.readStrongBinder();
			CancelToken iCancelToken = null;
			if (iBinder != null) {
				IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
				// An in-process binder gives its local interface directly. Otherwise calls go
				// through a proxy.
				iCancelToken = (iInterface instanceof CancelToken) ? ((CancelToken) iInterface) : (new CancelTokenProxy(iBinder, "com.google.android.gms.common.internal.ICancelToken", 1));
			}
			reply.recycle();
			if (cancellationTokenListener != null) {
				final CancelTokenResult fusedCancelTokenCallback = new CancelTokenResult(iCancelToken, 1);
				cancellationTokenListener.register(fusedCancelTokenCallback);
			}
		} else if (locationClient.hasFeature(LocationFeatures.legacyLocationFeature)) {
			final RemoteLocationService service2 = (RemoteLocationService) locationClient.getService();
			final LocationCallbackStub callback = new LocationCallbackStub(locationEventListenerImpl);
			final Parcel parcel2 = Parcel.obtain();
			parcel2.writeInterfaceToken(service2.descriptor);
			ParcelUtils.writeParcelable(parcel2, currentLocationRequest);
			parcel2.writeStrongBinder(callback);
			final Parcel transactWithReplyUnchecked = service2.transactWithReplyUnchecked(parcel2, 87);
			IBinder iBinder = transactWithReplyUnchecked.readStrongBinder();
			CancelToken iCancelToken2 = null;
			if (iBinder != null) {
				IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
				iCancelToken2 = (iInterface instanceof CancelToken) ? ((CancelToken) iInterface) : (new CancelTokenProxy(iBinder,"com.google.android.gms.common.internal.ICancelToken", 1));
			}
			transactWithReplyUnchecked.recycle();
			if (cancellationTokenListener != null) {
				final CancelTokenResult legacyCancelTokenCallback = new CancelTokenResult(iCancelToken2, 0);
				cancellationTokenListener.register(legacyCancelTokenCallback);
			}
		} else {
			// The kind 18 and kind 19 holders carry the client and the completion source into the
			// listener-key object and the listener callback.
			final TaggedHolder resultCompletionSource = new TaggedHolder(18, locationClient, locationEventListenerImpl);
			final GroupItemTask getCurrentLocationListenerKey = new GroupItemTask(resultCompletionSource);
			final ShowLoadingTask listenerKey = (ShowLoadingTask) getCurrentLocationListenerKey.key;
			Objects.requireNonNull(listenerKey);
			final TaggedHolder listenerCallback = new TaggedHolder(19, getCurrentLocationListenerKey, locationEventListenerImpl);
			final TaskCompletionSource resultSource = new TaskCompletionSource();
			final LocationRequestBuilder singleUpdateRequest = new LocationRequestBuilder(currentLocationRequest.e, 0L);
			singleUpdateRequest.minUpdateIntervalMillis = 0L;
			final long durationMillis = currentLocationRequest.f_2;
			// The fallback request needs a positive duration, so a zero or negative value does not
			// reach the builder.
			Preconditions.a("durationMillis must be greater than 0", durationMillis > 0L);
			singleUpdateRequest.durationMillis = durationMillis;
			singleUpdateRequest.setMaxUpdateAge(currentLocationRequest.d);
			singleUpdateRequest.setGranularity(currentLocationRequest.b);
			singleUpdateRequest.bypass = currentLocationRequest.g;
			final int h = currentLocationRequest.h;
			// Only throttle values 0, 1 and 2 are accepted. Anything else throws before a request
			// is built.
			final boolean knownThrottle = h == 0 || h == 1 || h == 2;
			final Object[] array2 = {h};
			if (!knownThrottle) {
				throw new IllegalArgumentException(String.format("throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant", array2));
			}
			singleUpdateRequest.throttleBehavior = h;
			singleUpdateRequest.waitForAccurateLocation = true;
			singleUpdateRequest.workSource = currentLocationRequest.i;
			final LocationRequest locationRequest = singleUpdateRequest.build();
			final ShowLoadingTask mapKey = (ShowLoadingTask) getCurrentLocationListenerKey.key;
			Objects.requireNonNull(mapKey);
			final boolean hasCurrentLocationFeature = locationClient.hasFeature(LocationFeatures.currentLocationFeature);
			// The listener map is locked across lookup, replacement and the remote call, so two
			// requests for the same key cannot interleave. Without the current-location feature,
			// an existing entry for the key throws IllegalStateException.
			synchronized (locationClient.listenerMap) {
				final PendingRequest pendingRequest = (PendingRequest) locationClient.listenerMap.get(mapKey);
				if (pendingRequest != null && !hasCurrentLocationFeature) {
					pendingRequest.callback.getClass();
					throw new IllegalStateException();
				}
				final PendingRequest pendingRequest2 = new PendingRequest(listenerCallback);
				locationClient.listenerMap.put(mapKey, pendingRequest2);
				if (hasCurrentLocationFeature) {
					final RemoteLocationService remoteLifecycleLocationService = (RemoteLocationService) locationClient.getService();
					// The tag ties the remote registration to this listener through its identity
					// hash code.
					final zzee context = new zzee(2, pendingRequest, pendingRequest2, null, "GetCurrentLocation@" + System.identityHashCode(mapKey.listener));
					final LocationCallbackAdapter locationEventListener = new LocationCallbackAdapter(null, resultSource);
					final Parcel parcel3 = Parcel.obtain();
					parcel3.writeInterfaceToken(remoteLifecycleLocationService.descriptor);
					ParcelUtils.writeParcelable(parcel3, context);
					ParcelUtils.writeParcelable(parcel3, locationRequest);
					parcel3.writeStrongBinder(locationEventListener);
					remoteLifecycleLocationService.transactVoid(parcel3, 88);
				} else {
					final RemoteLocationService remoteLocationService = (RemoteLocationService) locationClient.getService();
					final zzeg zzeg = new zzeg(locationRequest, null, false, false, false, false, Long.MAX_VALUE);
					final RemoteCallbackAdapter locationCallback = new RemoteCallbackAdapter(resultSource, pendingRequest2);
					final zzei zzei = new zzei(1, zzeg, null, pendingRequest2, null, locationCallback, "GetCurrentLocation@" + System.identityHashCode(mapKey.listener));
					final Parcel parcel4 = Parcel.obtain();
					parcel4.writeInterfaceToken(remoteLocationService.descriptor);
					ParcelUtils.writeParcelable(parcel4, zzei);
					remoteLocationService.transactVoid(parcel4, 59);
				}
			}
			// A failure of the internal result source is passed on to the caller's completion
			// source through ExceptionCallback. flushIfComplete covers a task that finished before
			// the listener was added.
			final TaskHolder task = resultSource.a;
			final ExceptionCallback exceptionCallback = new ExceptionCallback(locationEventListenerImpl);
			task.getClass();
			final ExceptionType executor = TaskConstants.executor;
			final TaskCompletionListener completionListener = new TaskCompletionListener(executor, exceptionCallback);
			task.listeners.add(completionListener);
			task.flushIfComplete();
			if (cancellationTokenListener != null) {
				// Kind 20 holder: on cancel, requestUpdates removes this listener key from the
				// client.
				final TaggedHolder taggedHolder = new TaggedHolder(locationClient, listenerKey, 20, false);
				cancellationTokenListener.register(taggedHolder);
			}
		}
	}

	@Override
	public void requestUpdates() {
		final LocationClient locationClient = (LocationClient) first;
		final ShowLoadingTask c = (ShowLoadingTask) this.second;
		// A RemoteException while removing the listener is dropped, so cancellation never throws.
		try {
			locationClient.removeListener(c, true, new TaskCompletionSource());
		} catch (RemoteException ignored) {
		}
	}

	public boolean contains(WorkSpecId workSpecId) {
		// second is a private lock object made by the kind 10 constructor, and every cache access
		// goes through it.
		synchronized (this.second) {
			return ((WorkSpecCache) first).map.containsKey(workSpecId);
		}
	}

	public WorkSpec getWorkSpecById(WorkSpecId workSpecId) {
		Intrinsics.e(workSpecId, "id");
		synchronized (this.second) {
			// The entry is removed from the cache here, not only looked up.
			WorkSpec workSpec = ((WorkSpecCache) this.first).remove(workSpecId);
			return workSpec;
		}
	}

	public void startWork(WorkSpec workSpec, int reason) {
		// The work is started on the task executor, not on the calling thread.
		Intrinsics.e(workSpec, "workSpecId");
		((WorkTaskExecutor) second).post(new StartWorkRunnable((WorkSpecProcessor) first, workSpec, false, reason));
	}

	public WorkSpec findWorkSpec(WorkSpecId workSpecId) {
		synchronized (this.second) {
			WorkSpec workSpec = ((WorkSpecCache) first).obtain(workSpecId);
			return workSpec;
		}
	}

	public void notifyResults(boolean updating, Status status) {
		final HashMap listenerToHasRequestsOnPendingIntents;
		// Each synchronized map is copied while holding its own lock. Copying iterates the map, so
		// the lock keeps the iteration consistent, and the callbacks then run without it.
		synchronized ((Map) first) {
			listenerToHasRequestsOnPendingIntents = new HashMap((Map) first);
		}

		final HashMap listenerToHasRequestsonListenerKey;
		synchronized ((Map) second) {
			listenerToHasRequestsonListenerKey = new HashMap((Map) second);
		}

		for (Map.Entry listenerKey : (Set<Map.Entry>) listenerToHasRequestsOnPendingIntents.entrySet()) {
			if (updating || (Boolean) listenerKey.getValue()) {
				listenerKey.getKey().getClass();
				throw new ClassCastException();
			}
		}

		for (Map.Entry listenerKey : (Set<Map.Entry>) listenerToHasRequestsonListenerKey.entrySet()) {
			// With updating set, every pending source is failed with the status. Otherwise only
			// sources whose value is true are failed.
			if (updating || (Boolean) listenerKey.getValue()) {
				((TaskCompletionSource) listenerKey.getKey()).a(new ApiException(status));
			}
		}
	}

	public void addEntry(Object valuesValue, String contentValuesKry) {
		String entry = FloodlightUtils.joinThreeStrings(contentValuesKry,"=", String.valueOf(valuesValue));
		((ArrayList<String>) first).add(entry);
	}

	// Returns the last value stored for the key and moves its group to the front
	public Object take(LruKey key) {
		// The nodes form a circular list around the sentinel in first, with the most recently used
		// group right after it. An existing key is released because the stored node already holds
		// an equal key.
		HashMap entries = (HashMap) second;
		LruNode node = (LruNode) entries.get(key);
		if (node == null) {
			node = new LruNode(key);
			entries.put(key, node);
		} else {
			key.release();
		}
		// Unlinks the node from its current place and relinks it right after the sentinel, so a
		// hit marks the group most recently used.
		LruNode prev = node.prev;
		prev.next = node.next;
		node.next.prev = prev;
		LruNode head = (LruNode) first;
		node.prev = head;
		node.next = head.next;
		node.next.prev = node;
		node.prev.next = node;
		// Values come back last-in first-out within a group. An empty or never-filled group gives
		// null but still moves to the front.
		int size = node.values != null ? node.values.size() : 0;
		if (size > 0) {
			return node.values.remove(size - 1);
		}
		return null;
	}

	public DialogUtils parseXml()
	{
		// Handler that receives the XML tags
		XmlHandler excelHandler = ((XmlHandler)this.second);

		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();

			SAXParser parser = factory.newSAXParser();

			// Parse errors are only printed. The handler's result is returned either way, so it
			// may hold partial or no data.
			parser.parse(((Context)this.first).getAssets().open(excelHandler.getAssetName()), excelHandler);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();

		}
		return excelHandler.result;
	}

	public TaggedHolder(ContextWrapper contextWrapperToolboxUtils, XmlHandler xmlHandler)
	{
		this.kind = 8;
		this.first = contextWrapperToolboxUtils;
		this.second = xmlHandler;
		// The encoding is reset before any parse so the handler starts from a known state.
		xmlHandler.encoding = XmlEncoding.none;
	}

	// Adds the value to the key's group; a new group goes to the back
	public void putInCache(LruKey key, Object value) {
		HashMap entries = (HashMap) second;
		LruNode node = (LruNode) entries.get(key);
		// A new group is linked just before the sentinel, at the least recently used end, so it is
		// the first one evict looks at until take touches it.
		if (node == null) {
			node = new LruNode(key);
			node.prev = node;
			LruNode head = (LruNode) first;
			node.prev = head.prev;
			node.next = head;
			head.prev = node;
			node.prev.next = node;
			entries.put(key, node);
		} else {
			key.release();
		}
		if (node.values == null) {
			node.values = new ArrayList<>();
		}
		node.values.add(value);
	}

	// Removes a value from the least recently used group, dropping empty groups on the way
	public Object evict() {
		// Walks from the least recently used end towards the front. The sentinel stops the loop,
		// so null means every group was empty.
		LruNode head = (LruNode) first;
		LruNode node = head.prev;

		while (!node.equals(head)) {
			Object value = node.key;
			Object removed = null;
			int size = node.values != null ? node.values.size() : 0;
			if (size > 0) {
				removed = node.values.remove(size - 1);
			}
			// A group that gives no value is unlinked, dropped from the map and has its key
			// released. The walk then goes on from its predecessor, which node.prev still points
			// to.
			if (removed != null) {
				return removed;
			}
			LruNode prev = node.prev;
			prev.next = node.next;
			node.next.prev = prev;
			((HashMap) second).remove(value);
			((LruKey) value).release();

			node = node.prev;
		}
		return null;
	}

	public void onFontRetrieved(FontRequestResult result) {
		final CustomFieldSaveListener handler = (CustomFieldSaveListener) second;
		final ConfirmListener callback = (ConfirmListener) first;
		final int resultId = result.resultCode;
		// Result code 0 delivers the typeface. Any other code is passed on to the callback
		// unchanged.
		if (resultId == 0) {
			handler.execute(new ConfirmClickListener(callback, result.typeface, 6, false));
		} else {
			handler.execute(new DispatchRunnable(resultId, 3, callback));
		}
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		final ViewGroup pager = (ViewPager) this.second;
		// The pager applies the insets first. When the check on the result holds, they are
		// returned unchanged.
		final WindowInsetsCompat applied = ViewCompat.k(view, insets);
		if (applied.a.n()) {
			return applied;
		}
		final Rect rect = (Rect) first;
		rect.left = applied.b();
		rect.top = applied.d();
		rect.right = applied.c();
		rect.bottom = applied.a();
		int childCount = pager.getChildCount();
		// Every child receives the same insets, and each side keeps the smallest value any child
		// leaves. Example: if the pager has a top of 24 and one child returns 0, the top becomes
		// 0.
		for (int i = 0; i < childCount; i++) {
			WindowInsetsCompat childInsets = ViewCompat.c(pager.getChildAt(i), applied);
			rect.left = Math.min(childInsets.b(), rect.left);
			rect.top = Math.min(childInsets.d(), rect.top);
			rect.right = Math.min(childInsets.c(), rect.right);
			rect.bottom = Math.min(childInsets.a(), rect.bottom);
		}
		return applied.f(rect.left, rect.top, rect.right, rect.bottom);
	}

	public TaggedHolder(Object jVar, Object jVar2, int i, boolean z) {
		this.kind = i;
		this.first = jVar;
		this.second = jVar2;
	}

	public TaggedHolder(Object listener) {
		this.kind = 5;

		this.second = listener;
		this.first = new ArrayList<String>();

	}

	public TaggedHolder(int i) {
		this.kind = i;
		switch (i) {
			// Kind 3 leaves both fields null.
			case 3:
				break;
			case 6:
				ApiAvailability availability = ApiAvailability.instance;
				Object mapSparseArray = new SparseIntArray();
				this.first = mapSparseArray;
				this.second = availability;
				break;
			case 22:
				// Choreographer.getInstance needs a thread with a Looper. Looper.myLooper is null
				// on a thread without one.
				this.first = Choreographer.getInstance();
				this.second = Looper.myLooper();
				break;
			case 28:
				// Sentinel head for the grouped LRU list, plus the key-to-node index.
				this.first = new LruNode(null);
				this.second = new HashMap<>();
				break;
			default:
				// Weak keys let unused listeners be collected. The synchronized wrappers make each
				// map its own lock, which notifyResults relies on.
				this.first = Collections.synchronizedMap(new WeakHashMap<>());
				this.second = Collections.synchronizedMap(new WeakHashMap<>());
				break;
		}

	}

	public TaggedHolder(WindowInsetsAnimation.Bounds bounds) {
		this.kind = 13;
		this.first = Insets.d(bounds.getLowerBound());
		this.second = Insets.d(bounds.getUpperBound());
	}

	public TaggedHolder(int i, int i2) {
		this.kind = 4;
		// Two colours at positions 0 and 1. The three-colour form adds 0.5 for the middle one.
		this.first = new int[] {i, i2};
		this.second = new float[]{0.0f, 1.0f};
	}

	public TaggedHolder(int i, int i2, int i3) {
		this.kind = 4;
		this.first = new int[] {i, i2, i3};
		this.second = new float[]{0.0f, 0.5f, 1.0f};
	}

	public TaggedHolder(ArrayList arrayList, ArrayList arrayList2) {
		this.kind = 4;
		// The second list must have at least as many elements as the first, and neither may hold
		// null.
		int size = arrayList.size();
		this.first = new int[size];
		this.second = new float[size];
		for (int i = 0; i < size; i++) {
			((int[]) this.first)[i] = ((Integer) arrayList.get(i)).intValue();
			((float[]) this.second)[i] = ((Float) arrayList2.get(i)).floatValue();
		}
	}

	public TaggedHolder(WorkSpecProcessor workSpecProcessor, WorkTaskExecutor taskExecutor) {
		this.kind = 11;
		Intrinsics.e(workSpecProcessor, "processor");
		Intrinsics.e(taskExecutor, "workTaskExecutor");
		this.first = workSpecProcessor;
		this.second = taskExecutor;
	}

	public TaggedHolder(WorkSpecCache workSpecCache) {
		this.kind = 10;
		this.first = workSpecCache;
		this.second = new Object();
	}

	public TaggedHolder(ScrollHelper scrollHelper) {
		this.kind = 21;
		this.second = scrollHelper;
	}

	public TaggedHolder(EditText editText) {
		this.kind = 24;
		this.first = editText;

		TextWatcherHelper textWatcherHelper = new TextWatcherHelper(editText);
		this.second = textWatcherHelper;
		editText.addTextChangedListener(textWatcherHelper);

		// replace the EditableFactory to allow getText() to return a spannable which can get watchers
		if (EditableFactory.instance == null) {
			Object lock = EditableFactory.instanceLock;
			synchronized (lock) {
				if (EditableFactory.instance == null) {
					EditableFactory factory = new EditableFactory();
					try {
						// The class is looked up without initialising it. Any failure leaves
						// watcherClass unset and the factory is still installed.
						Class<?> watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EditableFactory.class.getClassLoader());
						EditableFactory.watcherClass = watcherClass;
					} catch (Throwable ignore) { /* ignore */ }
					EditableFactory.instance = factory;
				}
			}
		}
		editText.setEditableFactory(EditableFactory.instance);
	}

	public TaggedHolder(ViewPager viewPager) {
		this.kind = 7;
		this.second = viewPager;
		this.first = new Rect();
	}

	@Override
	public String toString() {
		StringBuilder sb;
		switch (this.kind) {
			case 5:
				sb = new StringBuilder(100);

				// Prints the listener's simple class name followed by the added entries in braces,
				// separated by ", ".
				sb.append(this.second.getClass().getSimpleName());
				sb.append('{');
				final ArrayList<String> events = (ArrayList<String>) this.first;
				int eventsCount = events.size();
				for (int eventIndex = 0; eventIndex < eventsCount; eventIndex++) {
					sb.append(events.get(eventIndex));

					if (eventIndex < eventsCount - 1) {
						sb.append(", ");
					}
				}
				sb.append('}');

				return sb.toString();
			case 28:
				sb = new StringBuilder("GroupedLinkedMap( ");
				boolean present = false;
				LruNode queue = (LruNode) first;
				// Lists groups from most to least recently used as {key:count}. The trailing ", "
				// is cut only when at least one group was written, so an empty map prints
				// "GroupedLinkedMap(  )".
				for (LruNode node = queue.next; !node.equals(queue); node = node.next) {
					present = true;
					sb.append('{');
					sb.append(node.key);
					sb.append(':');
					int size3 = node.values != null ? node.values.size() : 0;
					sb.append(size3);
					sb.append("}, ");
				}
				if (present) {
					sb.delete(sb.length() - 2, sb.length());
				}
				sb.append(" )");
				return sb.toString();
			case 13:
				return "Bounds{lower=" + this.first + " upper=" + this.second + "}";
			default:
				return super.toString();
		}
	}
}
