/*
 * Drives the timer and on/off screens for a group of floodlights. refresh loads the group,
 * setTimer and turnGroup push changes through request chains over the group's devices, and
 * updateTimeControl saves the group's time control. The success and failure paths of the group
 * requests end in updateView, which hands a rebuilt group (or null) to the view and decides
 * whether the screen must stay on the current timer. mRequestSubscription holds the running
 * refresh so cancelRefresh can stop it before a write starts or when the screen stops.
 * computeRefreshedGroup derives status, light mode and the shared time control from a device list
 * and stores the authorized devices in mGroupItem, which both tracking methods read.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer;

import app.rapport.MultiActionListener;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolCallDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.ActionDispatchFunc;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ActionPerformedTooFastException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ConnectionFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.DeviceNotConnectedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightsGroupHelper;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.ProjectExportFunc;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.GroupResultRouter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.ConnectionStateRouter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightGroupTimerView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupIntervalFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.LightMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.TimerFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for the timer screens of a floodlight group
 */
public class FloodlightGroupTimerPresenter extends BasePresenter<FloodlightGroupTimerView> {

	/**
	 * Id of the group shown; refreshImpl reloads the group by it.
	 */
	private final String mGroupId;
	/**
	 * Set only by refreshImpl and unsubscribed by cancelRefresh; it is not cleared afterwards.
	 */
	private Subscription mRequestSubscription;
	/**
	 * Group plus its authorized devices from the last computeRefreshedGroup call; null until then,
	 * and while null no tracking event is sent.
	 */
	private GroupItem mGroupItem;

	public FloodlightGroupTimerPresenter(String groupId) {
		super(FloodlightGroupTimerView.class);
		mGroupId = groupId;
	}

	@Override
	public void onCreated() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStarted(boolean firstStart) {
		// Loading stays visible until the refresh subscriber completes or fails.
		mView.showLoading(true);
		refresh();
	}

	@Override
	public void onStopped() {
		cancelRefresh();
	}

	public void refresh() {
		refreshImpl();
	}

	public void setTimer(FloodlightGroup group) {
		// A running refresh is cancelled first, so only this chain updates the view until it ends.
		cancelRefresh();
		mView.showLoading(true);
		// Tracking runs before any device is reached and uses the devices stored in mGroupItem,
		// not the passed group.
		trackTimerChangeForGroup(group.timeControl);
		// The per-device results are collected into one list, reduced to whether that list is
		// empty, and that flag goes to a GroupResultRouter whose output reaches onNext as the
		// group to display.
		FloodlightAPI
					.requestDevices(group, true)
					.flatMap(new ActionDispatchFunc(14))
					.filter(new GroupResultRouter(group, 3))
					.flatMap(new GroupTimerFunc(this, group, 0))
					.concatMap(new ActionDispatchFunc(26))
					.toList()
					.map(devices -> ((List) devices).isEmpty())
					.flatMap(new GroupResultRouter(group, 4))
					.subscribe(new Subscriber<FloodlightGroup>() {
				@Override
				public void onCompleted() {
					mView.showLoading(false);
				}

				@Override
				public void onError(Throwable exception) {
					mView.showLoading(false);
					// A new refresh starts here, and the null update below disables the screen
					// until that refresh delivers a group.
					refreshPresenter(FloodlightGroupTimerPresenter.this);
					if (exception instanceof BluetoothNotEnabledException) {
						mView.showError("error_bluetooth_not_enabled");
					} else if (exception instanceof IncorrectPinException) {
						mView.showError("error_invalid_pin");
					} else if (!FloodlightGroupTimerPresenter.super.handleError(exception)) {
						mView.showError("error_bluetooth_transferred");
					}
					updateViewWith(FloodlightGroupTimerPresenter.this, null);
				}

				@Override
				public void onNext(FloodlightGroup group) {
					updateViewWith(FloodlightGroupTimerPresenter.this, group);
				}
			});
	}

	public void turnGroup(FloodlightGroup group, int lightMode) {
		// Same cancellation as in setTimer, so no refresh result interleaves with the switching.
		cancelRefresh();
		mView.showLoading(true);
		trackLightChangeForGroup(lightMode);
		// Each device passes through a ProjectExportFunc with the requested light mode, and toList
		// makes onNext run once with all results.
		FloodlightAPI
					.requestDevices(group, true)
					.flatMap(new ActionDispatchFunc(14))
					.flatMap(new ProjectExportFunc(lightMode, 3, this))
					.toList()
					.subscribe(new Subscriber<List<FloodlightDevice>>() {
						@Override
						public void onCompleted() {
							mView.showLoading(false);
							// Success refreshes as well, since onNext only recounts the light mode
							// and keeps the rest of the passed group.
							refresh();
						}

						@Override
						public void onError(Throwable exception) {
							mView.showLoading(false);
							if (exception instanceof BluetoothNotEnabledException) {
								mView.showError("error_bluetooth_not_enabled");
							} else if (exception instanceof IncorrectPinException) {
								mView.showError("error_invalid_pin");
							} else if (!(exception instanceof ActionPerformedTooFastException) && !FloodlightGroupTimerPresenter.super.handleError(exception)) {
								mView.showError("error_bluetooth_transferred");
							}
							// The view is reloaded after a failure too, so it reflects whatever
							// the devices now report.
							refresh();
						}

						@Override
						public void onNext(List<FloodlightDevice> devices) {
							// The shown group keeps the passed time control but takes its light
							// mode from the returned devices.
							updateViewWith(FloodlightGroupTimerPresenter.this, FloodlightGroup.Builder.createWith(group)
																											.setTimeControl(group.timeControl)
																											.setLightMode(FloodlightsGroupHelper
																																	.countLightModeForGroup(devices))
																											.build());
						}
					});
	}

	public void updateTimeControl(FloodlightGroup group) {
		// single() turns an empty or multi-item result into an error; the subscriber only reports
		// errors and ignores the saved group.
		FloodlightAPI.updateGroup(group)
						.single()
						.subscribe(new Subscriber<FloodlightGroup>() {
							@Override
							public void onCompleted() {
							}

							@Override
							public void onError(Throwable exception) {
								if (exception instanceof BluetoothNotEnabledException) {
									mView.showError("error_bluetooth_not_enabled");
								} else if (exception instanceof IncorrectPinException) {
									mView.showError("error_invalid_pin");
								} else if (!FloodlightGroupTimerPresenter.super.handleError(exception)) {
									mView.showError("error_bluetooth_transferred");
								}
							}

							@Override
							public void onNext(FloodlightGroup group) {
							}
						});
		// Runs right after subscribing, so the view shows the new time control even if the save
		// later fails.
		updateView(group);
	}

	private void cancelRefresh() {
		// Null before the first refresh.
		if (mRequestSubscription != null) {
			mRequestSubscription.unsubscribe();
		}
		// The view's own refresh is cancelled in every case.
		mView.cancelRefresh();
	}

	private void refreshImpl() {
		// Kept so a later setTimer, turnGroup or onStopped can cancel this request.
		mRequestSubscription = FloodlightAPI.requestGroup(mGroupId)
														.concatMap(new SwitchingCallbackDispatcher(21, this))
														.single()
														.subscribe(new Subscriber<FloodlightGroup>() {
															@Override
															public void onCompleted() {
																mView.showLoading(false);
															}

															@Override
															public void onError(Throwable exception) {
																mView.showLoading(false);
																if (exception instanceof BluetoothNotEnabledException) {
																	mView.showError("error_bluetooth_not_enabled");
																} else if (!(exception instanceof ConnectionFailedException || exception instanceof DeviceNotConnectedException)) {
																	FloodlightGroupTimerPresenter.super.handleError(exception);
																}
																// A failed refresh blanks the view through
																// updateView(null).
																updateViewWith(FloodlightGroupTimerPresenter.this, null);
															}

															@Override
															public void onNext(FloodlightGroup group) {
																updateViewWith(FloodlightGroupTimerPresenter.this, group);
															}
														});
	}

	public static void refreshPresenter(FloodlightGroupTimerPresenter presenter) {
		presenter.refreshImpl();
	}

	public static void updateViewWith(FloodlightGroupTimerPresenter presenter, FloodlightGroup group) {
		presenter.updateView(group);
	}

	private boolean shouldHoldScreen(FloodlightGroup group) {
		final boolean needToHoldScreen;
		// The interval fragment holds while a started timer has a real duration; every other view
		// holds while a started timer has the disabled duration, so the same started timer holds
		// exactly one of the two screens.
		if (mView instanceof FloodlightGroupIntervalFragment) {
			needToHoldScreen = group.timeControl.started && !group.timeControl.duration.equals(Duration.DISABLED_DURATION);
		} else {
			needToHoldScreen = group.timeControl.started && group.timeControl.duration.equals(Duration.DISABLED_DURATION);
		}
		return needToHoldScreen;
	}

	private void trackLightChangeForGroup(int lightMode) {
		ArrayList<String> defaultNamesArray = new ArrayList<>();
		ArrayList<String> baretoolsArray = new ArrayList<>();
		// Nothing is tracked before the first refresh fills mGroupItem.
		if (mGroupItem != null) {
			for (FloodlightDevice device : mGroupItem.devices) {
				// Only devices passing the same writable checks as turnDeviceImpl are counted.
				if (device.connected && device.status == DeviceStatus.ACTIVE_SAVED && device.localPin == device.remotePin && device.isAppAuthorizedToWriteOnThisTool()) {
					defaultNamesArray.add(device.toolType.factoryName);
					// Bare numbers are optional, so baretoolsArray can be shorter than
					// defaultNamesArray.
					if (!TextUtils.isEmpty(device.bareNumber)) {
						baretoolsArray.add(device.bareNumber);
					}
				}
			}
			// No event is sent when no device qualifies.
			if (!defaultNamesArray.isEmpty()) {
				Map<String, Object> data = new HashMap<>();
				data.put("defaultNamesArray", defaultNamesArray);
				data.put("baretoolsArray", baretoolsArray);
				data.put("lightState", LightMode.getValueForTracking(lightMode));
				TealiumHelper.trackEvent("setFloodlightGroupState", data);
			}
		}
	}

	private void trackTimerChangeForGroup(TimeControl timeControl) {
		ArrayList<String> defaultNamesArray = new ArrayList<>();
		ArrayList<String> baretoolsArray = new ArrayList<>();
		if (mGroupItem != null) {
			for (FloodlightDevice device : mGroupItem.devices) {
				// Same device filter as trackLightChangeForGroup.
				if (device.connected && device.status == DeviceStatus.ACTIVE_SAVED && device.localPin == device.remotePin && device.isAppAuthorizedToWriteOnThisTool()) {
					defaultNamesArray.add(device.toolType.factoryName);
					if (!TextUtils.isEmpty(device.bareNumber)) {
						baretoolsArray.add(device.bareNumber);
					}
				}
			}
			if (!defaultNamesArray.isEmpty()) {
				Map<String, Object> data = new HashMap<>();
				data.put("defaultNamesArray", defaultNamesArray);
				data.put("baretoolsArray", baretoolsArray);
				// A disabled time control is tracked as a timer deletion carrying only the device
				// lists; any other sends delay, duration and the delay action.
				if (!timeControl.equals(TimeControl.DISABLED_TIMER_CONTROL)) {
					data.put("delayHours", timeControl.delay.hours);
					data.put("delayMinutes", timeControl.delay.minutes);
					data.put("durationHours", timeControl.duration.hours);
					data.put("durationMinutes", timeControl.duration.minutes);
					data.put("lightState", Delay.getActionValueForTracking(timeControl.delay.action));
					TealiumHelper.trackEvent("setFloodlightGroupTimer", data);
				} else {
					TealiumHelper.trackEvent("deleteFloodlightGroupTimer", data);
				}
			}
		}
	}

	private FloodlightGroup computeRefreshedGroup(FloodlightGroup group, List<FloodlightDevice> devices) {
		ArrayList<FloodlightDevice> authorizedDevices = new ArrayList<>();
		// 1: no connected device with a matching pin, 2: none of those authorized, 3: only some authorized, 0: otherwise
		int groupStatus = 1;
		// Stays true only when every device's module passes isBuffaloModule; a null device list
		// also gives true.
		boolean hasOnlyNewLights;
		if (devices != null) {
			boolean noMatchingPin = true;
			hasOnlyNewLights = true;
			int connectedCount = 0;
			int authorizedCount = 0;
			for (FloodlightDevice device : devices) {
				// Only connected ACTIVE_SAVED devices count toward the totals, while every device
				// affects hasOnlyNewLights.
				if (device.connected && device.status == DeviceStatus.ACTIVE_SAVED) {
					connectedCount++;
					// A counted device with matching pins clears noMatchingPin whether or not it
					// is authorized.
					if (device.remotePin == device.localPin) {
						if (device.isAppAuthorizedToWriteOnThisTool()) {
							authorizedCount++;
							authorizedDevices.add(device);
						}
						noMatchingPin = false;
					}
				}
				if (!BleModuleUtil.isBuffaloModule(device.bleModuleVariant)) {
					hasOnlyNewLights = false;
				}
			}
			// Example: three connected ACTIVE_SAVED devices, all with matching pins, two
			// authorized, give connectedCount 3, authorizedCount 2 and groupStatus 3; with none
			// authorized it would be 2.
			if (!noMatchingPin) {
				if (connectedCount > 0) {
					if (authorizedCount == 0) {
						groupStatus = 2;
					} else if (authorizedCount < connectedCount) {
						groupStatus = 3;
					} else {
						groupStatus = 0;
					}
				} else {
					groupStatus = 0;
				}
			}
		} else {
			// Without a device list the status is 0, the same as a fully authorized group.
			hasOnlyNewLights = true;
			groupStatus = 0;
		}
		// The group's time control comes from authorized devices only; with a null device list
		// this list is empty.
		TimeControl timeControlForGroupOfLights = FloodlightsGroupHelper.getTimeControlForGroupOfLights(authorizedDevices);
		FloodlightGroup updatedGroup = FloodlightGroup.Builder
					.createWith(group)
					.setGroupStatus(groupStatus)
					.setLightMode(FloodlightsGroupHelper.countLightModeForGroup(devices))
					.setHasOnlyNewLights(hasOnlyNewLights)
					.setTimeControl(timeControlForGroupOfLights)
					.build();
		// Stores only the authorized devices, which the tracking methods filter again.
		mGroupItem = new GroupItem(updatedGroup, authorizedDevices);
		return updatedGroup;
	}

	private void updateView(FloodlightGroup group) {
		// A null group, as sent by the failure paths, empties the view and calls
		// disableScreenNonDevice.
		if (group == null) {
			mView.updateWithGroup(null);
			mView.disableScreenNonDevice();
		} else {
			mView.updateWithGroup(FloodlightGroup.Builder.createWith(group)
																						.setTimeControl(group.timeControl)
																						.build());
			// The hold flag is recomputed on every non-null update, so the view can release the
			// screen once the timer stops.
			mView.holdCurrentScreenTimeControlActivated(shouldHoldScreen(group));
		}
	}

	/**
	 * The public static methods forward to private implementations; those that need instance state
	 * take the presenter as their first argument.
	 */
	public static Observable applyGroupTurnState(FloodlightGroupTimerPresenter presenter, FloodlightController controller, FloodlightDevice device, int lightMode, ConnectionState state) {
		return presenter.applyGroupTurnStateImpl(controller, device, lightMode, state);
	}

	public static Boolean isTimerEligible(FloodlightDevice device, FloodlightGroup group) {
		return checkTimerEligible(group, device);
	}

	public static Observable refreshGroupDevices(FloodlightGroupTimerPresenter presenter, FloodlightGroup group) {
		return presenter.loadGroupDevices(group);
	}

	public static Observable fetchConnectedDevice(FloodlightDevice device) {
		return fetchConnectedDeviceImpl(device);
	}

	public static Boolean isVisibleInGroup(FloodlightDevice device, FloodlightGroup group) {
		return checkVisibleInGroup(group, device);
	}

	public static Observable setTimerForDevice(FloodlightGroupTimerPresenter presenter, FloodlightGroup group, FloodlightDevice dev) {
		return presenter.setTimerForDeviceImpl(group, dev);
	}

	public static Observable updateGroupIfNeeded(FloodlightGroup group, Boolean isValid) {
		return updateGroupIfNeededImpl(group, isValid);
	}

	public static Observable turnDevice(FloodlightGroupTimerPresenter presenter, int lightMode, FloodlightDevice dev) {
		return presenter.turnDeviceImpl(lightMode, dev);
	}

	public static Observable applyTimerToDevice(FloodlightGroupTimerPresenter presenter, FloodlightGroup group, FloodlightDevice device, FloodlightController controller) {
		return presenter.applyTimerToDeviceImpl(group, device, controller);
	}

	public static FloodlightGroup buildRefreshedGroup(FloodlightGroupTimerPresenter presenter, FloodlightGroup group, List<FloodlightDevice> devices) {
		return presenter.computeRefreshedGroup(group, devices);
	}

	public static Observable turnDeviceWithController(FloodlightGroupTimerPresenter presenter, FloodlightDevice device, int lightMode, FloodlightController controller) {
		return presenter.turnDeviceWithControllerImpl(device, lightMode, controller);
	}

	public static Boolean isConnectionFinal(ConnectionState status) {
		return checkConnectionFinal(status);
	}


	/**
	 * Builds a chain like setTimer's but with other action codes and a GroupResultRouter built
	 * with 5, then maps the collected list with a GroupTimerFunc built with 1 instead of 0.
	 */
	private Observable loadGroupDevices(FloodlightGroup group) {
		return FloodlightAPI.requestDevices(group, true)
										.flatMap(new ActionDispatchFunc(14))
										.filter(new GroupResultRouter(group, 5))
										.flatMap(new ActionDispatchFunc(27))
										.toList()
										.map(new GroupTimerFunc(this, group, 1));
	}

	private static Observable fetchConnectedDeviceImpl(FloodlightDevice device) {
		// Only connected ACTIVE_SAVED devices are fetched through their controller; any other
		// device is emitted unchanged.
		return device.connected && device.status == DeviceStatus.ACTIVE_SAVED ? FloodlightAPI.getDeviceController(device.id).flatMap(new ActionDispatchFunc(17))
																																		 : Observable.just(device);
	}

	private static Boolean checkVisibleInGroup(FloodlightGroup group, FloodlightDevice device) {
		FloodlightConfiguration configuration = FloodlightAPI.getConfiguration();
		// A device must belong to the group, not be OTHER and be connected; when a configuration
		// exists with showOfflineDevices off, it must also be ACTIVE_SAVED, while a missing
		// configuration skips that last check.
		return group.devices.contains(device.id)
					&& device.status != DeviceStatus.OTHER
					&& device.connected
					&& (configuration == null || configuration.showOfflineDevices || device.status == DeviceStatus.ACTIVE_SAVED);
	}

	private Observable applyGroupTurnStateImpl(FloodlightController controller, FloodlightDevice device, int lightMode, ConnectionState state) {
		// Only an OPENED connection applies the light mode; any other state completes without
		// emitting.
		if (state == ConnectionState.OPENED) {
			View view = mView;
			// The max-connections warning is only shown; the feature is still applied afterwards.
			if (view instanceof ViewBaseFragment && ((ViewBaseFragment) view).isMaxNumberOfConnectionsReached()) {
				mView.showWarningAsPopup(R.string.caution,
						R.string.floodlight_fragment_error_max_concurrent_connections_reached);
			}
			return controller.applyFeature(device, StatusFeature.createTargetValue(device, lightMode));
		}
		return Observable.empty();
	}

	private static Boolean checkConnectionFinal(ConnectionState connectionState) {
		return connectionState == ConnectionState.OPENED || connectionState == ConnectionState.CLOSED || connectionState == ConnectionState.FAILED;
	}

	private static Boolean checkTimerEligible(FloodlightGroup group, FloodlightDevice device) {
		// The same writable checks as turnDeviceImpl plus group membership.
		return group.devices.contains(device.id) && device.connected && device.remotePin == device.localPin && device.isAppAuthorizedToWriteOnThisTool() && device.status == DeviceStatus.ACTIVE_SAVED;
	}

	private Observable setTimerForDeviceImpl(FloodlightGroup group, FloodlightDevice dev) {
		// The device's controller is looked up by id and passed, with the group and device, to a
		// MultiActionListener.
		return FloodlightAPI.getDeviceController(dev.id).flatMap(new MultiActionListener(this, group, dev, 12));
	}

	private Observable applyTimerToDeviceImpl(FloodlightGroup group, FloodlightDevice dev, FloodlightController controller) {
		TimeControl timeControl;
		// A disabled time control is sent as it is; any other one is rebuilt with started forced
		// to true.
		if (group.timeControl.equals(TimeControl.DISABLED_TIMER_CONTROL)) {
			timeControl = group.timeControl;
		} else {
			TimeControl.Builder timeControlBuilder = TimeControl.Builder.createWith(group.timeControl);
			// For a device whose module passes isBuffaloModule, a timer with the disabled duration
			// and a DIM delay action is sent as DIM_HIGH with the same delay, so 1 h 30 min DIM
			// becomes 1 h 30 min DIM_HIGH.
			if (BleModuleUtil.isBuffaloModule(dev.bleModuleVariant)) {
				if (group.timeControl.duration.equals(Duration.DISABLED_DURATION)) {
					Delay delay = group.timeControl.delay;
					if (delay.action == Delay.TimerAction.DIM) {
						timeControlBuilder.setDelay(delay.hours, delay.minutes, Delay.TimerAction.DIM_HIGH);
					}
				}
			}
			timeControl = timeControlBuilder
										.setStarted(true)
										.build();
		}
		// The feature carries the device's own localPin.
		return controller.applyFeature(dev, new TimerFeature(dev.localPin, timeControl, true));
	}

	private static Observable updateGroupIfNeededImpl(FloodlightGroup group, Boolean isGroupValid) {
		// A null or true flag emits the group unchanged; only false saves it through updateGroup.
		return isGroupValid == null || isGroupValid ? Observable.just(group) : FloodlightAPI.updateGroup(group);
	}


	private Observable turnDeviceWithControllerImpl(FloodlightDevice device, int lightMode, FloodlightController controller) {
		// An already connected controller applies the light mode at once.
		if (controller.isConnected()) {
			return controller.applyFeature(device, StatusFeature.createTargetValue(device, lightMode));
		}
		// Otherwise, if the device allows it, a connection is started and only the first state
		// passing the filter is handed to ConnectionStateRouter; if none arrives within seven
		// seconds on the main thread, the chain completes empty.
		if (device.shouldAutomaticallyConnectWithDevice()) {
			controller.connect(true, false);
			return controller.observeConnection()
							.filter(new ActionDispatchFunc(25))
							.take(1)
							.take(7L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
							.flatMap(new ConnectionStateRouter(this, controller, device, lightMode, 2));
		}
		// Devices that are neither connected nor set to connect automatically are emitted
		// unchanged.
		return Observable.just(device);
	}

	private Observable turnDeviceImpl(int lightMode, FloodlightDevice dev) {
		// Only writable devices are switched through a ToolCallDispatcher; all others are emitted
		// unchanged.
		return dev.connected && dev.status == DeviceStatus.ACTIVE_SAVED && dev.localPin == dev.remotePin && dev.isAppAuthorizedToWriteOnThisTool()
					 ? FloodlightAPI.getDeviceController(dev.id).flatMap(new ToolCallDispatcher(this, dev, lightMode, 3))
					 : Observable.just(dev);
	}

}
