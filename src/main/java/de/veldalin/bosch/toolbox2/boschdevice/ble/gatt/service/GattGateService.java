/*
 * Manages one BLE GATT connection to a single device and runs a serial queue of GATT tasks over
 * it. GattCallback receives stack callbacks, copies out the UUIDs and values, and posts them to a
 * main-looper Handler, where small Runnable classes dispatch on a message type to handlers that
 * advance the head of tasksQueue or a notification holder in notifiedTasks. processTask starts a
 * task only while the shared GattOperationLocker is free, locks it with this object's hash code,
 * and the completion paths unlock it. Connection progress moves through ConnectionState values
 * published to a ConnectionCallback and a BehaviorSubject, with retries on some error statuses and
 * a 20-second watchdog. setConnectionCallback and setDeviceScanner must be called before
 * openConnection, since state changes and the watchdog use them without null checks.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker.GattOperationLocker;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo11Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.ble.exception.NotFoundCharacteristicException;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.CustomHandler;
import de.veldalin.bosch.toolbox2.boschdevice.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class GattGateService {

	public static final String TAG = "";
	private static final String CONSTANT_TASK_ERROR_LOG = "Error to process a task:";

	/**
	 * Upper bound for reconnectCounter; openConnection(false) starts the counter here, so no retry
	 * happens, while openConnection(true) starts it at 0, allowing three retries through
	 * retryToConnect.
	 */
	private static final int MAX_RECONNECT_RETRIES = 3;
	/**
	 * This and the next status are the codes isGenericConnectionError treats as retryable.
	 */
	private static final int GATT_ERROR = 133;
	private static final int GATT_FAILED_TO_ESTABLISH_CONNECTION_ERROR = 62;
	private static final int GATT_CONN_TERMINATE_LOCAL_HOST = 0x16; /* connection terminated by local host */
	private static final int GATT_CONN_TIMEOUT = 0x08; /* 08 connection timeout */

	private BondStateCallback bondStateCallback;

	/**
	 * Starts at 0x17 and is overwritten on the stack thread by each successful onMtuChanged; read
	 * through getSupportedMtu.
	 */
	private int supportedMtu = 0x17;
	/**
	 * Written on the main thread after a successful readRemoteRssi; otherwise keeps its last
	 * value.
	 */
	private int rssiLevel;

	private final GattCallback gattCallback = new GattCallback();
	private DeviceScanner deviceScanner;
	private final BluetoothDevice bluetoothDevice;
	/**
	 * Retries used by the current connection attempt; compared against MAX_RECONNECT_RETRIES and
	 * reset to 0 when an established link drops.
	 */
	private int reconnectCounter;
	/**
	 * Set by openConnection, reconnectRunnable and onDiscovered; cleared to null by a non-forced
	 * disconnect and by onDisconnect.
	 */
	private BluetoothGatt gattGate;
	private final BluetoothAdapter bluetoothAdapter;
	/**
	 * Changed only through updateConnectionState, so the callback and the subject both see each
	 * transition.
	 */
	private ConnectionState connectionState = ConnectionState.CLOSED;

	/**
	 * Replays the latest state to new subscribers; workaroundToConnect skips that replayed value
	 * to watch only later changes.
	 */
	private final BehaviorSubject<ConnectionState> connectionStateSubject = BehaviorSubject.create(connectionState);
	/**
	 * The head element is the operation in flight: it stays queued while the device works on it
	 * and is removed by the completion path that unlocks operationLocker.
	 */
	private final LinkedList<GattTask> tasksQueue = new LinkedList<>();
	/**
	 * One holder per characteristic UUID collecting notify callbacks; every holder is failed in
	 * onDisconnect and the map is emptied by clearTasksQueue.
	 */
	private final Map<UUID, NotifiedCallbackHolderGattTask> notifiedTasks = new HashMap<>(3);
	private final GattOperationLocker operationLocker;
	private final PublishSubject<Integer> mtuSubject = PublishSubject.create();
	/**
	 * processTask handed to the locker as a listener; registered in onDiscovered and unregistered
	 * in onDisconnect.
	 */
	private final GattOperationLocker.OnGattLockListener onGattLockListener = GattGateService.this::processTask;

	/**
	 * Queue, state and callback handling is posted here so it runs on the main thread, which
	 * processTask asserts.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ConnectionCallback connectionCallback;
	private Handler reconnectHandler;
	/**
	 * Set by closeConnection so the next disconnect callback closes normally instead of being
	 * handled as a failure; handleDisconnected clears it.
	 */
	private boolean isDisconnectRequestedByUser = false;
	/**
	 * Pending TaskRemoveRunnable timers keyed by task hashCode; created lazily by
	 * scheduleTimerToRemoveGattTask, and removeGattTaskForCommand returns early while it is null.
	 */
	private SparseArray<TaskRemoveRunnable> arrayTasksRunnable;

	public GattGateService(BluetoothDevice bluetoothDevice, BluetoothManager bluetoothManager, BluetoothAdapter bluetoothAdapter, GattOperationLocker operationLocker) {
		this.bluetoothDevice = bluetoothDevice;
		this.bluetoothAdapter = bluetoothAdapter;
		this.operationLocker = operationLocker;
	}

	/**
	 * Called before connecting and before each task starts; does nothing when the adapter is not
	 * discovering.
	 */
	@SuppressLint("MissingPermission")
	private void cancelInProgressDiscovery() {
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
	}

	/**
	 * Stops any pending retry, then posts the failure to the main thread, where GattGateRunnable
	 * leads to onFailConnection and a forced disconnect with the same status.
	 */
	private void cancelReconnect(BluetoothGatt gatt, int status) {
		cancelReconnectHandler();
		handler.post(new GattGateRunnable(this, gatt, status));
	}

	/**
	 * Removes the queued reconnectRunnable and drops the handler; calling it again with no pending
	 * retry does nothing.
	 */
	private void cancelReconnectHandler() {
		if (reconnectHandler != null) {
			reconnectHandler.removeCallbacks(reconnectRunnable);
			reconnectHandler = null;
		}
	}

	/**
	 * Forced: marks FAILED first, so onDisconnect's state switch leaves the state alone and its
	 * FAILED check calls gatt.disconnect before close. Not forced: marks CLOSING, asks the stack
	 * to disconnect and clears gattGate; the disconnect callback then reaches onDisconnect, which
	 * closes the gatt.
	 */
	@SuppressLint("MissingPermission")
	private void disconnect(BluetoothGatt gatt, boolean forceDisconnect, int status) {
		// errors while disconnecting are ignored
		if (forceDisconnect) {
			updateConnectionState(ConnectionState.FAILED);
			try {
				onDisconnect(gatt, true, status);
			} catch (Exception e) {
			}
		} else {
			updateConnectionState(ConnectionState.CLOSING);
			try {
				gatt.disconnect();
				gattGate = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Runs after the connected event; an exception from the stack becomes a forced failure,
	 * otherwise the result arrives through onServicesDiscovered.
	 */
	@SuppressLint("MissingPermission")
	private void discoverServices(BluetoothGatt gatt) {
		try {
			gatt.discoverServices();
		} catch (Exception e) {
			Timber.e(e, CONSTANT_TASK_ERROR_LOG);
			onFailConnection(gatt, 0);
		}
	}

	/**
	 * Called directly on the callback thread for any nonzero status. Example: status 133 with
	 * reconnectCounter 1 retries; with the counter at 3 it falls to the last branch. A local-host
	 * termination retries only for a bonded device, and once its retries run out the bond callback
	 * is told BONDED to NONE before giving up.
	 */
	@SuppressLint("MissingPermission")
	private void handleFailedConnection(BluetoothGatt gatt, int status) {
		if (isGenericConnectionError(status) && reconnectCounter < MAX_RECONNECT_RETRIES) {
			retryToConnect(gatt);
		} else if (status == GATT_CONN_TERMINATE_LOCAL_HOST) {
			final BluetoothDevice bluetoothDevice = gatt.getDevice();

			final int bondState = bluetoothDevice.getBondState();

			Timber.i("handleFailedConnection: deviceMac %s, status %d, bondState %d", bluetoothDevice.getAddress(), status, bondState);

			if (bondState == BluetoothDevice.BOND_BONDED) {
				if (reconnectCounter < MAX_RECONNECT_RETRIES) {
					retryToConnect(gatt);
				} else {
					if (bondStateCallback != null) {
						bondStateCallback.onBondStateChanged(bluetoothDevice, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_NONE);
					}
					cancelReconnect(gatt, status);
				}
			} else {
				cancelReconnect(gatt, status);
			}
		} else {
			cancelReconnect(gatt, status);
		}
	}

	private boolean isGenericConnectionError(int status) {
		return status == GATT_ERROR || status == GATT_FAILED_TO_ESTABLISH_CONNECTION_ERROR;
	}

	/**
	 * Combiner for the watchdog zip in workaroundToConnect; returns the state unchanged and does
	 * not use the scan result.
	 */
	public static ConnectionState selectConnectionState(ConnectionState connectionState, ScanResult scanResult) {
		return returnState(connectionState, scanResult);
	}

	/**
	 * Main-thread end of cancelReconnect; runs a forced disconnect carrying the original status.
	 */
	private void runCancelReconnect(BluetoothGatt gatt, int status) {
		onFailConnection(gatt, status);
	}

	/**
	 * Drops the given tasks from the queue and, for NotifyFrameCallbackGattTask entries, also from
	 * the callback list of the holder registered for the same characteristic, matched with equals.
	 * Removal here does not touch the locker.
	 */
	private void removeTasks(List<GattTask> tasks) {
		tasksQueue.removeAll(tasks);
		for (GattTask task : tasks) {
			if (task instanceof NotifyFrameCallbackGattTask) {
				if (!notifiedTasks.isEmpty()) {
					NotifiedCallbackHolderGattTask notifiedGattTask = notifiedTasks.get(task.getCharacteristicUUID());
					if (notifiedGattTask != null) {
						// Iterator removal lets matching entries be dropped while walking the list
						// without a ConcurrentModificationException.
						Iterator<ReadGattTask> callbackTaskIterator = notifiedGattTask.getCallbackFrameGattTaskList().iterator();
						while (callbackTaskIterator.hasNext()) {
							ReadGattTask readGattTask = callbackTaskIterator.next();
							if (task.equals(readGattTask)) {
								callbackTaskIterator.remove();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Closes the current gatt without a forced disconnect; the state still walks down to CLOSED
	 * through onDisconnect.
	 */
	private void disconnectOnBluetoothOff() {
		onDisconnect(gattGate, false, 0);
	}

	/**
	 * Runs on the main thread through GattTasksRunnable; processTask starts the head task only if
	 * nothing is in flight.
	 */
	private void addTasksAndProcess(List<GattTask> tasks) {
		tasksQueue.addAll(tasks);
		processTask();
	}

	/**
	 * The RSSI read is fired before queuing and outside the locker; its result reaches rssiLevel
	 * through onReadRemoteRssi, and a failing read is logged while the tasks are still queued.
	 */
	@SuppressLint("MissingPermission")
	private void addTasksWithRssi(boolean requestRssi, List<GattTask> tasks) {
		try {
			if (gattGate != null && isBluetoothEnabled() && requestRssi) {
				gattGate.readRemoteRssi();
			}
		} catch (Exception e) {
			Timber.e("Error reading rss %s ", e.getCause());
		}
		tasksQueue.addAll(tasks);
		processTask();
	}

	/**
	 * Does nothing unless connected; the negotiated value comes back through onMtuChanged into
	 * supportedMtu and observeNegotiatedMtu.
	 */
	@SuppressLint("MissingPermission")
	private void requestMtuNow(int mtu) {
		if (gattGate != null && isBluetoothEnabled() && isConnected()) {
			Timber.i("MTU_REQUEST");
			gattGate.requestMtu(mtu);
		}
	}

	/**
	 * Emits the state current at run time, so when posted with a delay it may publish a later
	 * state than the one that scheduled it.
	 */
	private void notifyConnectionState() {
		connectionStateSubject.onNext(connectionState);
	}

	private static ConnectionState returnState(ConnectionState connectionState, ScanResult scanResult) {
		return connectionState;
	}

	/**
	 * Receives isEmpty from the watchdog: true means no state change paired with a scan element
	 * within 20 seconds. Setting the counter to the maximum makes both retry branches of
	 * handleFailedConnection fail their check before the forced disconnect marks FAILED.
	 */
	private void workaroundConnect(Boolean timedOut) {
		if (timedOut != null && timedOut) {
			reconnectCounter = MAX_RECONNECT_RETRIES;
			cancelReconnectHandler();
			disconnect(gattGate, true, 0);
		}
	}

	/**
	 * Runs on the reconnect handler after 200 ms; it clears that handler and opens a fresh
	 * connection whose callbacks go to the same gattCallback.
	 */
	private final Runnable reconnectRunnable = new Runnable() {

		@SuppressLint("MissingPermission")
		@Override
		public void run() {
			cancelReconnectHandler();
			gattGate = bluetoothDevice.connectGatt(null, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
		}
	};

	/**
	 * Acts only while OPENED or OPENING; in other states it just cancels pending retries. The flag
	 * makes handleDisconnected treat the coming drop as requested.
	 */
	public void closeConnection() {
	    cancelReconnectHandler();
	    if (connectionState == ConnectionState.OPENED || connectionState == ConnectionState.OPENING) {
	      disconnect(gattGate, false, 0);
	      isDisconnectRequestedByUser = true;
	    }
	}

	/**
	 * Skips the close when no gatt is held; otherwise the close runs on the main thread.
	 */
	public void disconnectAtBluetoothTurnOff() {
		cancelReconnectHandler();
		if (gattGate != null) {
			handler.post(new BluetoothSwitchOffRunnable(this));
		}
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	/**
	 * Emits the current state first, then each change; a change to OPENED is delivered 500 ms late
	 * by updateConnectionState.
	 */
	public Observable<ConnectionState> getConnectionState() {
		return connectionStateSubject.asObservable();
	}

	public int getRssiLevel() {
		return rssiLevel;
	}

	public int getSupportedMtu() {
		return supportedMtu;
	}

	public boolean isBluetoothEnabled() {
		return bluetoothAdapter.isEnabled();
	}

	/**
	 * OPENING after the link is up but before service discovery returns false, so tasks wait until
	 * discovery succeeds.
	 */
	public boolean isConnected() {
		return connectionState == ConnectionState.OPENED;
	}

	/**
	 * Hot stream: only MTU changes after subscription are seen; the latest value is also kept in
	 * supportedMtu.
	 */
	public Observable<Integer> observeNegotiatedMtu() {
		return mtuSubject.asObservable();
	}

	/**
	 * The retry budget is reset before the state check, so a call while OPENING or OPENED still
	 * changes reconnectCounter although it returns early. Throws BluetoothNotEnabledException when
	 * the adapter is off; otherwise connects with autoConnect false over LE and starts the
	 * watchdog.
	 */
	@SuppressLint("MissingPermission")
	public void openConnection(boolean forceConnect) {
		if(bluetoothAdapter.isEnabled()) {
			reconnectCounter = forceConnect ? 0 : MAX_RECONNECT_RETRIES;

			if(connectionState != ConnectionState.CLOSED && connectionState != ConnectionState.FAILED && connectionState != ConnectionState.CLOSING) {
				return;
			}
			updateConnectionState(ConnectionState.OPENING);

			cancelInProgressDiscovery();

			gattGate = bluetoothDevice.connectGatt(null, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
			workaroundToConnect();
		} else {
			throw new BluetoothNotEnabledException();
		}
	}

	/**
	 * Posts the append to the main handler, keeping every queue change on one thread.
	 */
	@SuppressLint("MissingPermission")
	public void pushTasks(List<GattTask> tasks) {
		handler.post(new GattTasksRunnable(this, tasks, GattTasksRunnable.PUSH));
	}

	/**
	 * Same as pushTasks but may first start an RSSI read; see addTasksWithRssi.
	 */
	@SuppressLint("MissingPermission")
	public void pushTasks(List<GattTask> tasks, boolean requestRssi) {
		handler.post(() -> addTasksWithRssi(requestRssi, tasks));
	}

	/**
	 * Delayed by 500 ms, then dropped unless connected at that moment.
	 */
	@SuppressLint("MissingPermission")
	public void requestMtu(int mtu) {
	    handler.postDelayed(new GattMtuRunnable(this, mtu), 500);
	}

	/**
	 * The state stays OPENING here; it becomes OPENED only after services are discovered.
	 */
	private void onConnected(BluetoothGatt gatt) {
		discoverServices(gatt);
	}

	/**
	 * Receives a BONDED to NONE change when a bonded device keeps terminating the link after its
	 * retries.
	 */
	public void setBondStateCallback(BondStateCallback bondStateCallback) {
	    this.bondStateCallback = bondStateCallback;
	}

	public void setConnectionCallback(ConnectionCallback connectionCallback) {
		this.connectionCallback = connectionCallback;
	}

	public void setDeviceScanner(DeviceScanner deviceScanner) {
		this.deviceScanner = deviceScanner;
	}

	/**
	 * Called on every updateConnectionState call, including ones where old and new state are
	 * equal.
	 */
	public interface ConnectionCallback {
	    void onConnectionChanged(ConnectionState newState, ConnectionState oldState);
	}

	/**
	 * Descriptor-write path for a holder that processTask put at the queue head. The holder stays
	 * in notifiedTasks only while isNotified is true; if it is the head it is removed and the lock
	 * released. A missing holder raises an exception here, which is logged and unlocks the locker.
	 */
	private void updateNotifiedTask(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID, int status, byte[] value) {
		try {
			NotifiedCallbackHolderGattTask notifiedGattTask = this.notifiedTasks.get(characteristicUUID);
			notifiedGattTask.handleProcess(gatt, serviceUUID, characteristicUUID, descriptorUUID, status, value);

			if (!notifiedGattTask.isNotified()) {
				notifiedTasks.remove(characteristicUUID);
			}

			if (notifiedGattTask.equals(tasksQueue.peek())) {
				tasksQueue.remove();
				operationLocker.unlock(hashCode());
			}
		} catch (Exception e) {
			Timber.e(e, CONSTANT_TASK_ERROR_LOG);
			operationLocker.unlock(hashCode());
		}
	}

	/**
	 * Notification path: the holder handles the value with status -1 and never leaves the queue
	 * here. For the generic frame characteristic the value is also matched against waiting
	 * WriteGetFrameGattTask entries by command type.
	 */
	private void updateNotifiedTask(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, byte[] value) {
		try {
			NotifiedCallbackHolderGattTask task = notifiedTasks.get(characteristicUUID);
			task.handleProcess(gatt, serviceUUID, characteristicUUID, -1, value);

			if (ToolsComo11Profile.CHARACTERISTICS_GENERIC_FRAME.uuid.equals(characteristicUUID)) {
				removeGattTaskForCommand(value);
			}
		} catch (Exception e) {
			Timber.e(e, CONSTANT_TASK_ERROR_LOG);
			operationLocker.unlock(hashCode());
		}
	}

	/**
	 * Read and write results always go to the queue head. A finished WriteGetFrameGattTask on the
	 * generic frame characteristic keeps its slot and the lock until its reply frame arrives or a
	 * 1000 ms timer fires; any other finished task is removed and unlocked at once, and unfinished
	 * tasks keep the lock.
	 */
	private void updateTask(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, int status, byte[] value) {
		try {
			GattTask task = tasksQueue.peek();
			task.handleProcess(gatt, serviceUUID, characteristicUUID, status, value);

			if (task.isFinished()) {
				if (ToolsComo11Profile.CHARACTERISTICS_GENERIC_FRAME.uuid.equals(characteristicUUID) && task instanceof WriteGetFrameGattTask) {
					scheduleTimerToRemoveGattTask(task);
				} else {

					try {
						tasksQueue.remove();
					} catch (Exception e) {
						Timber.d("Task couldn't be removed because list is empty");
					}

					operationLocker.unlock(hashCode());
				}
			}
		} catch (Exception e) {
			Timber.e(e, CONSTANT_TASK_ERROR_LOG);
			operationLocker.unlock(hashCode());
		}
	}

	/**
	 * skip(1) drops the state replayed at subscription, and startWith(null) gives zip a scan
	 * element at once, so the first later state change completes a pair. With no pair within 20
	 * seconds, isEmpty emits true and workaroundConnect forces a failure.
	 */
	private void workaroundToConnect() {
		// gives up when the connection state does not change within 20 seconds
		getConnectionState().skip(1).zipWith(deviceScanner.scan().startWith(Observable.just(null)), (ConnectionState connectionState, ScanResult scanResult) -> GattGateService.selectConnectionState(connectionState, scanResult))
				.take(20, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).take(1).isEmpty().subscribe(isEmpty -> delegateWorkaroundToConnect(this, isEmpty));
	}

	/**
	 * Overrides run on the stack's threads; each copies what it needs and posts work to the main
	 * handler, except nonzero connection statuses, which handleFailedConnection processes at once.
	 */
	public class GattCallback extends BluetoothGattCallback {
		private static final int ON_CONNECTION_STATE_SUCCESSFUL = 0;
		private static final int ON_CONNECTION_STATE_CHANGE_CONNECTED = BluetoothGatt.STATE_CONNECTED;
		private static final int ON_CONNECTION_STATE_CHANGE_DISCONNECTED = BluetoothGatt.STATE_DISCONNECTED;
		/**
		 * Message types of GattCallbackRunnable. The read and write values below are those of
		 * GattCallbackUpdateRunnable.
		 */
		private static final int ON_CONNECTED = 0;
		private static final int ON_DISCONNECTED = 1;
		private static final int ON_FAILED = 2;
		private static final int ON_SERVICE_DISCOVERED_SUCCESS = 3;
		private static final int ON_SERVICE_DISCOVERED_FAILURE = 4;
		private static final int ON_KITKAT_CHARACTERISTIC_READ = 1;
		private static final int ON_CHARACTERISTIC_WRITE = 0;
		private static final int ON_MTU_CHANGE_SUCCESS = 1;
		private static final int ON_READ_RSS_SUCCESS = 0;

	    /**
	     * True between a handled connected event and the next disconnected one; a disconnect seen
	     * while false falls to the failure branch.
	     */
	    boolean connected;

	    @Override
	    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
	      final UUID serviceUUID = gattCharacteristic.getService().getUuid();
	      final UUID characteristicUUID = gattCharacteristic.getUuid();
	      final byte[] value = gattCharacteristic.getValue();
	      // Notifications with any missing part are dropped before logging or posting.
	      if (gatt == null || serviceUUID == null || characteristicUUID == null || value == null) {
	        return;
	      }
	      Timber.i("ON_UPDATE: deviceMac %s, value %s", bluetoothDevice.getAddress(), GattTask.bytesToString(value));

	      handler.post(() -> handleCharacteristicChanged(gatt, serviceUUID, characteristicUUID, value));
	    }

	    @Override
	    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic gattCharacteristic, final int status) {
	      final UUID serviceUUID = gattCharacteristic.getService().getUuid();
	      final UUID characteristicUUID = gattCharacteristic.getUuid();
	      final byte[] value = gattCharacteristic.getValue();

	      // Reads with no value are not forwarded to the queue.
	      if (value != null) {
	        Timber.i("ON_READ: deviceMac %s, value %s", bluetoothDevice.getAddress(), GattTask.bytesToString(value));

	        handler.post(new GattCallbackUpdateRunnable(this, gatt, serviceUUID, characteristicUUID, status, value, ON_KITKAT_CHARACTERISTIC_READ));
	      }
	    }

	    @Override
	    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic gattCharacteristic, final int status) {
	      final UUID serviceUUID = gattCharacteristic.getService().getUuid();
	      final UUID characteristicUUID = gattCharacteristic.getUuid();
	      final byte[] value = gattCharacteristic.getValue();

	      if (value != null) {
	        Timber.i("ON_WRITE: deviceMac %s, value %s", bluetoothDevice.getAddress(), GattTask.bytesToString(value));

	        handler.post(new GattCallbackUpdateRunnable(this, gatt, serviceUUID, characteristicUUID, status, value, ON_CHARACTERISTIC_WRITE));
	      }
	    }

		/**
		 * A nonzero status goes to the retry logic regardless of newState. A connected event is
		 * ignored while no gatt is held and none was connected, such as after closeConnection
		 * cleared gattGate. A disconnect without a prior connect, or a connect with the adapter
		 * off, counts as a failure.
		 */
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Timber.i(" onConnectionStateChange: deviceMac %s, status %d, newState %d", bluetoothDevice.getAddress(), status, newState);
			if (status != ON_CONNECTION_STATE_SUCCESSFUL) {
				handleFailedConnection(gatt, status);
			} else if (newState == ON_CONNECTION_STATE_CHANGE_CONNECTED && isBluetoothEnabled()) {
				if (gattGate == null && !connected) {
					return;
				}
				cancelReconnectHandler();
				connected = true;
				handler.post(new GattCallbackRunnable(this, gatt, ON_CONNECTED));
			} else if (newState == ON_CONNECTION_STATE_CHANGE_DISCONNECTED && connected) {
				connected = false;
				// Dropping an established link restores the full retry budget for the next
				// attempt.
				reconnectCounter = 0;
				cancelReconnectHandler();
				handler.post(new GattCallbackRunnable(this, gatt, ON_DISCONNECTED));
			} else {
				cancelReconnectHandler();
				handler.post(new GattCallbackRunnable(this, gatt, ON_FAILED));
			}
		}

	    /**
	     * Completes the subscription step that processTask started for a new notification holder.
	     */
	    @Override
	    public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor gattDescriptor, final int status) {
	      final UUID serviceUUID = gattDescriptor.getCharacteristic().getService().getUuid();
	      final UUID characteristicUUID = gattDescriptor.getCharacteristic().getUuid();
	      final UUID descriptorUUID = gattDescriptor.getUuid();
	      final byte[] value = gattDescriptor.getValue();

	      if (value != null) {
	        handler.post(() -> handleDescriptorWrite(gatt, serviceUUID, characteristicUUID, descriptorUUID, status, value));
	      }
	    }

		/**
		 * supportedMtu is written here on the stack thread, while subscribers are notified later
		 * on the main thread; a failure keeps the old value.
		 */
		@Override
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
			Timber.i("ON_MTU_CHANGED: deviceMac %s, MTU %d, status %d", bluetoothDevice.getAddress(), mtu, status);
			if (status == ON_CONNECTION_STATE_SUCCESSFUL) {
				supportedMtu = mtu;
				handler.post(new GattCallbackIntRunnable(mtu, ON_MTU_CHANGE_SUCCESS, this));
			} else {
				Timber.e("GattGateService: Mtu change failed with status %d", status);
			}
		}

	    /**
	     * Failed reads leave rssiLevel unchanged.
	     */
	    @Override
	    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
	      if (status == ON_CONNECTION_STATE_SUCCESSFUL) {
	        handler.post(new GattCallbackIntRunnable(rssi, ON_READ_RSS_SUCCESS, this));
	      }
	    }

		/**
		 * Either result is posted; failure ends in a forced disconnect, success in onDiscovered.
		 */
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == ON_CONNECTION_STATE_SUCCESSFUL) {
				handler.post(new GattCallbackRunnable(this, gatt, ON_SERVICE_DISCOVERED_SUCCESS));
			} else {
				handler.post(new GattCallbackRunnable(this, gatt, ON_SERVICE_DISCOVERED_FAILURE));
			}
		}

		private void handleCharacteristicChanged(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, byte[] value) {
			updateNotifiedTask(gatt, serviceUUID, characteristicUUID, value);
		}

		private void handleCharacteristicRead(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, int status, byte[] value) {
			updateTask(gatt, serviceUUID, characteristicUUID, status, value);
		}

		private void handleCharacteristicWrite(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, int status, byte[] value) {
			updateTask(gatt, serviceUUID, characteristicUUID, status, value);
		}

		private void handleConnected(BluetoothGatt gatt) {
			onConnected(gatt);
		}

		/**
		 * A drop not requested through closeConnection is handled as a failure on the current
		 * gattGate, so the state ends FAILED rather than CLOSED; the flag is cleared either way.
		 */
		private void handleDisconnected(BluetoothGatt gatt) {
			if (isDisconnectRequestedByUser) {
				onDisconnect(gatt, false, 0);
			} else {
				delegateDisconnectWithFailure(GattGateService.this, getGattGateOf(GattGateService.this));
			}
			clearDisconnectRequestedOf(GattGateService.this);
		}

		private void handleConnectionFailure(BluetoothGatt gatt) {
			onFailConnection(gatt, 0);
		}

		private void handleDescriptorWrite(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID, int status, byte[] value) {
			updateNotifiedTask(gatt, serviceUUID, characteristicUUID, descriptorUUID, status, value);
		}

		private void handleMtuChanged(int mtu) {
			mtuSubject.onNext(mtu);
		}

		private void handleReadRemoteRssi(int rssi) {
			rssiLevel = rssi;
		}

		private void handleServicesDiscovered(BluetoothGatt gatt) {
			onDiscovered(gatt);
		}

		private void handleServicesDiscoveredFailure(BluetoothGatt gatt) {
			onFailConnection(gatt, 0);
		}
	}

	/**
	 * Carries a task list to the main thread; CLEAR maps to removeTasks and PUSH to
	 * addTasksAndProcess.
	 */
	private final class GattTasksRunnable implements Runnable {

		private static final int CLEAR = 0;
		private static final int PUSH = 1;

		private final GattGateService owner;
		private final List<GattTask> tasks;
		private final int messageType;

		public GattTasksRunnable(GattGateService owner, List<GattTask> tasks, int messageType) {
			this.owner = owner;
			this.tasks = tasks;
			this.messageType = messageType;
		}

		@Override
		public void run() {
			switch (this.messageType) {
				case CLEAR:
					this.owner.removeTasks(tasks);
					return;
				case PUSH:
					this.owner.addTasksAndProcess(tasks);
					return;
				default:
					return;
			}
		}
	}

	/**
	 * Removal runs on the main thread after anything already posted, such as earlier pushTasks
	 * calls.
	 */
	public void clearTasks(List<GattTask> tasks) {
		this.handler.post(new GattTasksRunnable(this, tasks, GattTasksRunnable.CLEAR));
	}

	/**
	 * Main-thread dispatch for connection and discovery events, keyed by the GattCallback message
	 * constants.
	 */
	private final class GattCallbackRunnable implements Runnable {

		private final GattCallback owner;
		private final BluetoothGatt gatt;
		private final int messageType;

		public GattCallbackRunnable(GattCallback owner, BluetoothGatt gatt, int messageType) {
			this.owner = owner;
			this.gatt = gatt;
			this.messageType = messageType;
		}

		@Override
		public void run() {
			switch (this.messageType) {
				case GattCallback.ON_CONNECTED:
					owner.handleConnected(this.gatt);
					return;
				case GattCallback.ON_DISCONNECTED:
					owner.handleDisconnected(this.gatt);
					return;
				case GattCallback.ON_FAILED:
					owner.handleConnectionFailure(this.gatt);
					return;
				case GattCallback.ON_SERVICE_DISCOVERED_SUCCESS:
					owner.handleServicesDiscovered(this.gatt);
					return;
				case GattCallback.ON_SERVICE_DISCOVERED_FAILURE:
					owner.handleServicesDiscoveredFailure(this.gatt);
					return;
				default:
					return;
			}
		}
	}

	/**
	 * Carries a read or write result; both end in the same completion logic of updateTask.
	 */
	private final class GattCallbackUpdateRunnable implements Runnable {
		private final GattCallback owner;
		private final BluetoothGatt gatt;
		private final UUID serviceUUID;
		private final UUID characteristicUUID;
		private final byte[] value;
		private final int messageType;
		private final int status;

		public GattCallbackUpdateRunnable(GattCallback owner, BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, int status, byte[] value, int messageType) {
			this.owner = owner;
			this.gatt = gatt;
			this.serviceUUID = serviceUUID;
			this.characteristicUUID = characteristicUUID;
			this.status = status;
			this.messageType = messageType;
			this.value = value;
		}

		@Override
		public void run() {
			switch (this.messageType) {
				case GattCallback.ON_CHARACTERISTIC_WRITE:
					owner.handleCharacteristicWrite(this.gatt, this.serviceUUID, this.characteristicUUID, this.status, this.value);
					return;
				case GattCallback.ON_KITKAT_CHARACTERISTIC_READ:
					owner.handleCharacteristicRead(this.gatt, this.serviceUUID, this.characteristicUUID, this.status, this.value);
					return;
				default:
					return;
			}
		}
	}

	/**
	 * Delivers the RSSI or MTU value to the matching GattCallback handler on the main thread.
	 */
	private final class GattCallbackIntRunnable implements Runnable {
		private final GattCallback owner;
		private final int value;
		private final int messageType;

		public GattCallbackIntRunnable(int value, int messageType, GattCallback owner) {
			this.owner = owner;
			this.value = value;
			this.messageType = messageType;
		}

		@Override
		public void run() {
			switch (this.messageType) {
				case GattCallback.ON_READ_RSS_SUCCESS /* 0 */:
					owner.handleReadRemoteRssi(this.value);
					return;
				case GattCallback.ON_MTU_CHANGE_SUCCESS /* 1 */:
					owner.handleMtuChanged(this.value);
					return;
				default:
					return;
			}
		}
	}

	/**
	 * Timeout for a WriteGetFrameGattTask that got no reply frame: after 1000 ms it drops the
	 * task, releases the lock and forgets its timer. removeGattTaskForCommand cancels it when the
	 * reply arrives first.
	 */
	public final class TaskRemoveRunnable implements Runnable {

		private final GattTask task;

		public TaskRemoveRunnable(GattTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			getTasksQueueOf(GattGateService.this).remove(this.task);
			getOperationLockerOf(GattGateService.this).unlock(GattGateService.this.hashCode());
			getArrayTasksRunnableOf(GattGateService.this).remove(this.task.hashCode());
		}
	}

	/**
	 * Lets requestMtu defer the request; the connection is checked only when it runs.
	 */
	private final class GattMtuRunnable implements Runnable {

		private final GattGateService owner;
		private final int mtu;

		GattMtuRunnable(GattGateService owner, int mtu) {
			this.owner = owner;
			this.mtu = mtu;
		}

		@Override
		public void run() {
			owner.requestMtuNow(mtu);
		}
	}

	private final class BluetoothSwitchOffRunnable implements Runnable {

		private final GattGateService owner;

		public BluetoothSwitchOffRunnable(GattGateService owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			this.owner.disconnectOnBluetoothOff();
		}
	}

	/**
	 * Posted by cancelReconnect so failure handling runs on the main thread with the original
	 * status.
	 */
	private final class GattGateRunnable implements Runnable {

		private final BluetoothGatt gatt;
		private final GattGateService owner;
		private final int status;

		public GattGateRunnable(final GattGateService owner, final BluetoothGatt gatt, final int status) {
			this.owner = owner;
			this.gatt = gatt;
			this.status = status;
		}

		@Override
		public void run() {
			this.owner.runCancelReconnect(gatt, status);
		}
	}

	/**
	 * Tears down a connection: every notification holder gets onFail with GATT_FAILURE, the locker
	 * listener is removed, and a queue clear is posted. The state walks to CLOSED through
	 * intermediate states, while FAILED and CLOSED are left alone. Example: from OPENING the
	 * callback sees OPENED, CLOSING, CLOSED, and the delayed OPENED notification later emits
	 * CLOSED.
	 */
	@SuppressLint("MissingPermission")
	private void onDisconnect(BluetoothGatt gatt, boolean forceDisconnect, int status) {
		for (NotifiedCallbackHolderGattTask task : notifiedTasks.values()) {
			task.onFail(gatt, BluetoothGatt.GATT_FAILURE);
		}
		operationLocker.unregisterListener(onGattLockListener);
		clearTasksQueue();
		switch (connectionState) {
			case OPENED: {
				updateConnectionState(ConnectionState.CLOSING);
				updateConnectionState(ConnectionState.CLOSED);
				break;
			}
			case OPENING: {
				updateConnectionState(ConnectionState.OPENED);
				updateConnectionState(ConnectionState.CLOSING);
				updateConnectionState(ConnectionState.CLOSED);
				break;
			}
			case CLOSING: {
				updateConnectionState(ConnectionState.CLOSED);
				break;
			}
		}
		// A forced call arrives with the state already FAILED, so it disconnects before close;
		// otherwise only the listed statuses add a disconnect. Any exception, including one from a
		// null gatt, is logged and gattGate is still cleared.
		try {
			if (forceDisconnect && (connectionState == ConnectionState.OPENED || connectionState == ConnectionState.OPENING || connectionState == ConnectionState.FAILED)) {
				gatt.disconnect();
			} else if (status == GATT_CONN_TIMEOUT || status == 15 || status == 5) {
				gatt.disconnect();
			}
			gatt.close();
		} catch (Exception e) {
			Timber.e("onDisconnect error %s", e.getCause());
		}
		gattGate = null;
	}

	/**
	 * The queue clear is posted, so it runs after work already in the handler but before tasks
	 * pushed later; OPENED reaches subject observers after 500 ms.
	 */
	private void onDiscovered(BluetoothGatt gatt) {
		gattGate = gatt;
		clearTasksQueue();
		operationLocker.registerListener(onGattLockListener);
		updateConnectionState(ConnectionState.OPENED);
	}

	/**
	 * Every failure path ends here in a forced disconnect and the FAILED state.
	 */
	private void onFailConnection(BluetoothGatt gatt, int status) {
		disconnect(gatt, true, status);
	}

	/**
	 * Starts at most one task per call; a disabled adapter fails the connection instead. It needs
	 * OPENED, a non-empty queue and a free locker, locks with this object's hash code, and each
	 * branch either releases the lock itself or leaves the task at the head for a callback to
	 * finish.
	 */
	private void processTask() {
		ThreadUtils.ensureMainThread();
		if (!bluetoothAdapter.isEnabled()) {
			onFailConnection(gattGate, 0);
			return;
		}
		if (isConnected() && !tasksQueue.isEmpty() && !operationLocker.isLocked()) {
			operationLocker.lock(hashCode());
			cancelInProgressDiscovery();
			GattTask task = tasksQueue.peek();
			// NotifiedGattTask entries are dropped without any GATT call.
			if (task instanceof NotifiedGattTask) {
				tasksQueue.remove();
				operationLocker.unlock(hashCode());
			} else if (task instanceof NotifyCallbackGattTask) {
				// The first callback for a characteristic creates a holder and enables
				// notifications; later callbacks for the same UUID are only appended to that
				// holder.
				tasksQueue.remove();
				NotifyCallbackGattTask notifyCallbackGattTask = (NotifyCallbackGattTask)task;
				NotifiedCallbackHolderGattTask notifiedCallbackHolderGattTask = notifiedTasks.get(notifyCallbackGattTask.getCharacteristicUUID());
				if (notifiedCallbackHolderGattTask == null) {
					notifiedCallbackHolderGattTask = new NotifiedCallbackHolderGattTask(notifyCallbackGattTask, notifyCallbackGattTask.getDescriptorValue());
					notifiedTasks.put(notifyCallbackGattTask.getCharacteristicUUID(), notifiedCallbackHolderGattTask);
					boolean processed;
					// A missing characteristic drops just this holder and frees the lock; other
					// exceptions fail the whole connection.
					try {
						processed = notifiedCallbackHolderGattTask.doProcess(gattGate, null);
					} catch (NotFoundCharacteristicException e) {
						Timber.e(e, CONSTANT_TASK_ERROR_LOG);
						notifiedTasks.remove(notifyCallbackGattTask.getCharacteristicUUID());
						operationLocker.unlock(hashCode());
						return;
					} catch (Exception e) {
						Timber.e(e, CONSTANT_TASK_ERROR_LOG);
						onFailConnection(gattGate, 0);
						return;
					}
					// A started subscription occupies the queue head and keeps the lock until
					// onDescriptorWrite completes it.
					if (processed) {
						tasksQueue.addFirst(notifiedCallbackHolderGattTask);
						return;
					}
					operationLocker.unlock(hashCode());
					return;
				}
				notifiedCallbackHolderGattTask.addCallbackGattTask(notifyCallbackGattTask);
				operationLocker.unlock(hashCode());
			} else {
				// Plain tasks stay at the head; updateTask removes them when their callback
				// reports completion.
				try {
					task.doProcess(gattGate, null);
				} catch (NotFoundCharacteristicException e) {
					Timber.e(e, CONSTANT_TASK_ERROR_LOG);
					tasksQueue.remove();
					operationLocker.unlock(hashCode());
				} catch (Exception e) {
					Timber.e(e, CONSTANT_TASK_ERROR_LOG);
					onFailConnection(gattGate, 0);
				}
			}
		}
	}

	/**
	 * Matches a reply frame to waiting WriteGetFrameGattTask entries that still have a timer, by
	 * the command type decoded from the frame. Every match has its timer cancelled and forgotten,
	 * but only the last match's index is kept, so at most one task is removed and one unlock done
	 * per frame.
	 */
	private void removeGattTaskForCommand(byte[] frameResponse) {
		if (arrayTasksRunnable == null) {
			return;
		}
		CommandType commandType = CommandType.qualifyCommand(frameResponse);
		int index = -1;

		for (GattTask task : tasksQueue) {
			if(task instanceof WriteGetFrameGattTask) {
				ToolDataCoder coder = (ToolDataCoder) ((WriteGetFrameGattTask)task).getCoder();
				if(coder.commandType.equals(commandType) && arrayTasksRunnable.get(task.hashCode()) != null) {
					handler.removeCallbacks(arrayTasksRunnable.get(task.hashCode()));
					arrayTasksRunnable.remove(task.hashCode());
					index = tasksQueue.indexOf(task);
				}
			}
		}
		if(index != -1) {
			tasksQueue.remove(index);
			operationLocker.unlock(hashCode());
		}
	}

	/**
	 * Closes the failed gatt and schedules a fresh connect 200 ms later on a new handler named
	 * RECONNECT_HANDLER, which cancelReconnectHandler can cancel.
	 */
	@SuppressLint("MissingPermission")
	private void retryToConnect(BluetoothGatt gatt) {
		reconnectCounter++;
		gatt.close();
		reconnectHandler = new CustomHandler("RECONNECT_HANDLER");
		reconnectHandler.postDelayed(reconnectRunnable, 200);
	}

	/**
	 * Keys the timer by task hashCode so removeGattTaskForCommand can find and cancel it; a second
	 * task with the same hash replaces the earlier entry.
	 */
	private void scheduleTimerToRemoveGattTask(GattTask task) {
		TaskRemoveRunnable runnable = new TaskRemoveRunnable(task);
		handler.postDelayed(runnable, 1000);
		if(null == arrayTasksRunnable) {
			arrayTasksRunnable = new SparseArray<>();
		}
		arrayTasksRunnable.put(task.hashCode(), runnable);

	}

	/**
	 * Posted rather than immediate, so a clear requested from onDisconnect or onDiscovered takes
	 * effect after runnables already in the handler queue.
	 */
	public void clearTasksQueue() {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				getNotifiedTasksOf(GattGateService.this).clear();
				getTasksQueueOf(GattGateService.this).clear();
				getOperationLockerOf(GattGateService.this).unlock(hashCode());
			}
		});
	}

	/**
	 * connectionCallback must already be set, as it is called on every call without a null check,
	 * even when the state does not change. The subject only sees real changes; OPENED is published
	 * 500 ms later by notifyConnectionState, which emits whatever the state is by then.
	 */
	private void updateConnectionState(ConnectionState newState) {
		ConnectionState oldState = connectionState;
		connectionState = newState;
		connectionCallback.onConnectionChanged(newState, oldState);

		if (oldState != newState) {
			if (connectionState == ConnectionState.OPENED) {
				handler.postDelayed(this::notifyConnectionState, 500);
			} else {
				connectionStateSubject.onNext(connectionState);
			}
		}
	}

	/**
	 * These static accessors read or write the given instance directly; delegates that reach
	 * processTask, such as delegatePushTasks, must be called on the main thread because it asserts
	 * that.
	 */
	public static void clearDisconnectRequestedOf(GattGateService gattGateService) {
		gattGateService.isDisconnectRequestedByUser = false;
	}

	public static void resetReconnectCounterOf(GattGateService gattGateService) {
		gattGateService.reconnectCounter = 0;
	}

	public static void setRssiLevelOf(GattGateService gattGateService, int rssiLevel) {
		gattGateService.rssiLevel = rssiLevel;
	}

	public static void setSupportedMtuOf(GattGateService gattGateService, int mtu) {
		gattGateService.supportedMtu = mtu;
	}

	public static BluetoothGatt getGattGateOf(GattGateService gattGateService) {
		return gattGateService.gattGate;
	}

	public static void setGattGateOf(GattGateService gattGateService, BluetoothGatt bluetoothGatt) {
		gattGateService.gattGate = bluetoothGatt;
	}

	public static PublishSubject getMtuSubjectOf(GattGateService gateService) {
		return gateService.mtuSubject;
	}

	public static LinkedList getTasksQueueOf(GattGateService gattGateService) {
		return gattGateService.tasksQueue;
	}

	public static GattOperationLocker getOperationLockerOf(GattGateService gattGateService) {
		return gattGateService.operationLocker;
	}

	public static SparseArray getArrayTasksRunnableOf(GattGateService gattGateService) {
		return gattGateService.arrayTasksRunnable;
	}

	public static Map getNotifiedTasksOf(GattGateService gattGateService) {
		return gattGateService.notifiedTasks;
	}

	public static BluetoothDevice getBluetoothDeviceOf(GattGateService gattGateService) {
		return gattGateService.bluetoothDevice;
	}

	public static Handler getHandlerOf(GattGateService gattGateService) {
		return gattGateService.handler;
	}

	public static void cancelReconnectHandlerOf(GattGateService gattGateService) {
		gattGateService.cancelReconnectHandler();
	}

	public static GattCallback getGattCallbackOf(GattGateService gattGateService) {
		return gattGateService.gattCallback;
	}

	public static boolean isDisconnectRequestedByUserOf(GattGateService gattGateService) {
		return gattGateService.isDisconnectRequestedByUser;
	}

	/**
	 * Delegates call the private method directly on the caller's thread; unlike the public
	 * methods, nothing is posted to the handler.
	 */
	public static void delegateWorkaroundToConnect(GattGateService gattGateService, Boolean timedOut) {
		gattGateService.workaroundConnect(timedOut);
	}


	public static void delegateDisconnectAtBluetoothTurnOff(GattGateService gattGateService) {
		gattGateService.disconnectOnBluetoothOff();
	}

	public static void delegateUpdateConnectionState(GattGateService gattGateService) {
		gattGateService.notifyConnectionState();
	}

	public static void delegateCancelReconnect(GattGateService gattGateService, BluetoothGatt bluetoothGatt, int status) {
		gattGateService.runCancelReconnect(bluetoothGatt, status);
	}

	public static void delegateClearTasks(GattGateService gattGateService, List<GattTask> tasks) {
		gattGateService.removeTasks(tasks);
	}

	public static void delegatePushTasks(GattGateService gattGateService, List<GattTask> tasks) {
		gattGateService.addTasksAndProcess(tasks);
	}

	public static void delegatePushTasksWithRssi(GattGateService gattGateService, boolean requestRssi, List<GattTask> tasks) {
		gattGateService.addTasksWithRssi(requestRssi, tasks);
	}

	public static void delegateRequestMtu(GattGateService gattGateService, int mtu) {
		gattGateService.requestMtuNow(mtu);
	}

	public static void delegateOnConnected(GattGateService gattGateService, BluetoothGatt bluetoothGatt) {
		gattGateService.onConnected(bluetoothGatt);
	}

	public static void delegateOnDisconnect(GattGateService gattGateService, BluetoothGatt bluetoothGatt) {
		gattGateService.onDisconnect(bluetoothGatt, false, 0);
	}

	public static void delegateOnDiscovered(GattGateService gattGateService, BluetoothGatt bluetoothGatt) {
		gattGateService.onDiscovered(bluetoothGatt);
	}

	public static void delegateOnFailConnection(GattGateService gattGateService, BluetoothGatt bluetoothGatt) {
		gattGateService.onFailConnection(bluetoothGatt, 0);
	}

	public static void delegateUpdateNotifiedTaskWithDescriptor(GattGateService gattGateService, BluetoothGatt bluetoothGatt, UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID, int status, byte[] value) {
		gattGateService.updateNotifiedTask(bluetoothGatt, serviceUUID, characteristicUUID, descriptorUUID, status, value);
	}

	public static void delegateUpdateNotifiedTask(GattGateService gattGateService, BluetoothGatt bluetoothGatt, UUID serviceUUID, UUID characteristicUUID, byte[] value) {
		gattGateService.updateNotifiedTask(bluetoothGatt, serviceUUID, characteristicUUID, value);
	}

	public static void delegateUpdateTask(GattGateService gattGateService, BluetoothGatt bluetoothGatt, UUID serviceUUID, UUID characteristicUUID, int status, byte[] value) {
		gattGateService.updateTask(bluetoothGatt, serviceUUID, characteristicUUID, status, value);
	}

	/**
	 * Forced disconnect with status 0, the same path handleDisconnected uses for drops not
	 * requested through closeConnection.
	 */
	public static void delegateDisconnectWithFailure(GattGateService gattGateService, BluetoothGatt bluetoothGatt) {
		gattGateService.disconnect(bluetoothGatt, true, 0);
	}

	public static void delegateHandleFailedConnection(GattGateService gattGateService, BluetoothGatt bluetoothGatt, int status) {
		gattGateService.handleFailedConnection(bluetoothGatt, status);
	}

}
