/*
 * Presents the floodlight groups screen. It loads groups with their devices, works out each
 * group's status, light mode and timer state, and pushes GroupItem rows to the view. A load runs
 * through refreshImpl, which replaces any load still running and, when it ends or fails, posts
 * itself again through the Handler after 1.5 seconds, so the list keeps polling while the screen
 * is started. Actions on group rows and device sub-rows arrive through two listeners; they create,
 * rename and delete groups, remove devices, navigate, or set a light mode on each writable,
 * connected device. Each changing action stops the polling first and restarts it when its request
 * ends.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import androidx.core.util.Pair;

import android.os.Handler;
import android.text.TextUtils;


import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolCallDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.ActionDispatchFunc;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ActionPerformedTooFastException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightsGroupHelper;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightGroupsView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.GroupDeviceSubViewHolderMigrated;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.GroupItemViewHolderMigrated;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.factory.GroupItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.LightMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;


public class FloodlightGroupsPresenter extends BasePresenter<FloodlightGroupsView> {

  /**
   * Created in onCreated and cleared in onDestroy; while it is null, refreshDelayed does nothing
   * and cancelRefresh only unsubscribes.
   */
  private Handler mHandler;
  /**
   * One shared Runnable instance, so removeCallbacks can find a pending refresh and drop it before
   * another is posted or the screen stops.
   */
  private final Runnable mRefreshTask = new Runnable() {

    @Override
    public void run() {
      refreshImpl();
    }
  };

  /**
   * Handles actions on a whole group row, as sent by the row views built through
   * getItemViewFactory or by dispatchItemAction.
   */
  private final GroupItemViewHolderMigrated.OnActionListener mItemActionListener = new GroupItemViewHolderMigrated.OnActionListener() {

    @Override
    public void onItemAction(int action, GroupItem groupItem, Object... params) {
      if (action == ACTION_REMOVE) {
        deleteGroup(groupItem);
      } else if (action == ACTION_EDIT) {
        mView.showGroupRenameDialog(groupItem.group);
      } else if (action == 2) {
        mView.go("navigation://app.com/floodlight/devices?type=saved&groupId={groupId}", groupItem.group.id);
      } else if (action == 6 && !groupItem.group.devices.isEmpty()) {
        mView.go("navigation://app.com/floodlight/groups/{groupId}/timer", groupItem.group.id, "timer");
      } else if (action == 7 && !groupItem.group.devices.isEmpty()) {
        mView.go("navigation://app.com/floodlight/groups/{groupId}/timer", groupItem.group.id, "interval");
      } else if (action == 8) {
        // For expand and collapse, params[0] must be a Long; any other type fails the cast with a
        // ClassCastException.
        mView.expandItem(groupItem, (Long) params[0]);
      } else if (action == 9) {
        mView.collapseItem(groupItem, (Long) params[0]);
      } else if (action == 10) {
        // params[0] carries the requested light mode as a boxed Integer, unboxed here.
        int lightMode = (int) params[0];
        toggleOnOffDim(groupItem, lightMode);
      }
    }

  };

  /**
   * Handles actions on a single device row inside a group. For removal, params[0] must hold the id
   * of the enclosing group.
   */
  private final GroupDeviceSubViewHolderMigrated.GroupDeviceActionListener mSubItemActionListener = new GroupDeviceSubViewHolderMigrated.GroupDeviceActionListener() {

    @Override
    public void onItemAction(int action, FloodlightDevice device, Object... params) {
      if (action == ACTION_REMOVE) {
        deleteDeviceFromGroup((String) params[0], device.id);
      } else if (action == 1) {
        // Prefers the tool's unique id and falls back to the device id when the unique id is null
        // or empty.
        String deviceIdToNavigateTo = TextUtils.isEmpty(device.toolUniqueId) ? device.id : device.toolUniqueId;
        mView.onFloodlightSelected(deviceIdToNavigateTo, device.getClass().getName());
      } else if (action == ACTION_AUTHORIZE) {
        mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, device.toolUniqueId, (Class) device.getClass());
      }
    }

  };

  /**
   * Holds the subscription of the group load now running; cancelRefresh unsubscribes it, so a late
   * result from an older load never reaches the view.
   */
  private Subscription mRequestSubscription;

  public FloodlightGroupsPresenter() {
    super(FloodlightGroupsView.class);
  }

  /**
   * Public static entry points like this one let outside code reach the private listeners and
   * helpers of a given presenter.
   */
  public static void dispatchItemAction(FloodlightGroupsPresenter presenter, int action, GroupItem groupItem, Object[] params) {
    presenter.mItemActionListener.onItemAction(action, groupItem, params);
  }

  public static void dispatchSubItemAction(FloodlightGroupsPresenter presenter, int action, FloodlightDevice device, Object[] params) {
    presenter.mSubItemActionListener.onItemAction(action, device, params);
  }

  public static void runRefresh(FloodlightGroupsPresenter presenter) {
    presenter.refreshImpl();
  }

  public static Observable requestDevicesForGroup(FloodlightGroup group) {
    return fetchDevicesForGroup(group);
  }

  /**
   * Requests the stored devices for the group and passes each result to a GroupResultRouter built
   * for that group.
   */
  private static Observable fetchDevicesForGroup(FloodlightGroup group) {
    return FloodlightAPI.requestDevices(group, false)
        .flatMap(new GroupResultRouter(group, 1));
  }

  public static GroupItem buildGroupItem(Pair result) {
    return computeGroupItem(result);
  }

  /**
   * Builds the list entry for one group from a pair where result.first holds the group and result.second
   * the device list. Devices not listed in group.devices are ignored, so a wider device list can
   * be passed in.
   */
  private static GroupItem computeGroupItem(Pair result) {
    // Only devices that are connected, ACTIVE_SAVED, pin-matched and app-authorized land here, and
    // only these feed the group's time control below.
    List<FloodlightDevice> writableDevices = new ArrayList<>();
    List<FloodlightDevice> groupDevices = new ArrayList<>();
    List<FloodlightDevice> devicesList = (List<FloodlightDevice>) result.second;
    FloodlightGroup group = (FloodlightGroup) result.first;

    boolean hide = true;
    int numberOfAppropriateDevices = 0;
    int numberOfTrustedDevices = 0;
    boolean anyTimerRunning = false;
    boolean togglingIsEnabled = true;

    // devices that were already added are skipped to prevent duplicates
    for (FloodlightDevice device : devicesList) {
      if (group.devices.contains(device.id) && !groupDevices.contains(device)) {
        groupDevices.add(device);
        // A device counts as appropriate when it is connected and ACTIVE_SAVED. It counts as
        // trusted when its pins also match and the app may write to it. Example: three appropriate
        // devices with one trusted gives groupStatus 3.
        if (device.connected && device.status == DeviceStatus.ACTIVE_SAVED) {
          numberOfAppropriateDevices++;
          if (device.remotePin == device.localPin) {
            if (device.isAppAuthorizedToWriteOnThisTool()) {
              numberOfTrustedDevices++;
              writableDevices.add(device);
            }

            // Any connected, saved device with matching pins makes the group visible, even if the
            // app is not yet authorized to write to it.
            hide = false;
          }
        }

        // A device counts as running a timer when its duration or its delay differs from the
        // disabled value; one such device sets the flag for the whole group.
        if (!device.timeControl.duration.equals(Duration.DISABLED_DURATION) ||
            !device.timeControl.delay.equals(Delay.DISABLED_DELAY)) {
          anyTimerRunning = true;
        }
        // a single module that is not a Buffalo module means the group does not consist only of new lights
        if (!BleModuleUtil.isBuffaloModule(device.bleModuleVariant)) {
          togglingIsEnabled = false;
        }
      }
    }

    // 1: no connected device with matching pin, 2: none writable, 3: only some writable, 0: all writable
    int groupStatus = 1;
    if (!hide) {
      if (numberOfAppropriateDevices > 0) {
        if (numberOfTrustedDevices == 0) {
          groupStatus = 2;
        } else if (numberOfTrustedDevices < numberOfAppropriateDevices) {
          groupStatus = 3;
        } else {
          groupStatus = 0;
        }
      } else {
        groupStatus = 0;
      }
    }

    // The time control comes only from the writable devices, while the light mode is counted over
    // all group devices, so the two can be based on different sets.
    TimeControl groupTimeControl = FloodlightsGroupHelper.getTimeControlForGroupOfLights(writableDevices);
    // Copies the incoming group with the derived values; the input group object itself is not
    // changed.
    group = FloodlightGroup.Builder.createWith(group)
        .setTimeControl(groupTimeControl)
        .setGroupStatus(groupStatus)
        .setLightMode(FloodlightsGroupHelper.countLightModeForGroup(groupDevices))
        .setIsAtLeastOneTimerRunning(anyTimerRunning)
        .setHasOnlyNewLights(togglingIsEnabled)
        .build();

    // Hands the derived group to FloodlightAPI.updateGroup before the row is built, so the API
    // side gets the same status the row shows.
    FloodlightAPI.updateGroup(group);
    return new GroupItem(group, groupDevices);
  }

  private Observable applyLightModeOnOpened(FloodlightController controller, FloodlightDevice device, int lightMode, ConnectionState connectionState) {
    // Writes only once the connection reports OPENED. For CLOSED or FAILED the stream ends empty,
    // so that device is skipped without an error.
    if (connectionState == ConnectionState.OPENED) {
      if (mView instanceof ViewBaseFragment) {
        // When the view reports the connection limit, a warning popup appears, but the write is
        // still attempted.
        if (((ViewBaseFragment) mView).isMaxNumberOfConnectionsReached()) {
          mView.showWarningAsPopup(R.string.caution,
              R.string.floodlight_fragment_error_max_concurrent_connections_reached);
        }
      }

      return controller.applyFeature(device, StatusFeature.createTargetValue(device, lightMode));
    } else {
      return Observable.empty();
    }
  }

  private Observable connectDeviceAndApply(FloodlightDevice floodlightDevice, int lightMode, FloodlightController controller) {
    // Three paths: write at once over an existing connection, connect and then write, or, if the
    // device should not connect by itself, emit the device unchanged without writing.
    if (controller.isConnected()) {
      return controller.applyFeature(floodlightDevice, StatusFeature.createTargetValue(floodlightDevice, lightMode));
    } else {
      if (floodlightDevice.shouldAutomaticallyConnectWithDevice()) {
        controller.connect(true, false);

        // Waits for the first OPENED, CLOSED or FAILED state. The timed take ends the stream after
        // 7 seconds with no error if no such state arrives, and the result goes to a
        // ConnectionStateRouter.
        return controller.observeConnection()
            .filter(new Func1<ConnectionState, Boolean>() {

              @Override
              public Boolean call(ConnectionState connectionState ) {
                return isTerminalState(connectionState);
              }

            })
            .take(1)
            .take(7L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .flatMap(new ConnectionStateRouter(this, controller, floodlightDevice, lightMode, 1));
      } else {
        return Observable.just(floodlightDevice);
      }
    }
  }

  public static Boolean isDeviceWritableAndConnected(FloodlightDevice device) {
    return isWritableAndConnectedDevice(device);
  }

  public static Boolean isTerminalConnectionState(ConnectionState connectionState ) {
    return isTerminalState(connectionState);
  }

  /**
   * Same conditions the group status uses for a trusted device: connected, ACTIVE_SAVED, equal
   * local and remote pin, and app authorization.
   */
  private static Boolean isWritableAndConnectedDevice(FloodlightDevice device) {
    return device.connected &&
        device.status == DeviceStatus.ACTIVE_SAVED &&
        device.localPin == device.remotePin &&
        device.isAppAuthorizedToWriteOnThisTool();
  }

  /**
   * States after which a connection attempt has settled; any other state keeps the filter waiting.
   */
  private static Boolean isTerminalState(ConnectionState connectionState ) {
    return connectionState == ConnectionState.OPENED ||
        connectionState == ConnectionState.CLOSED ||
        connectionState == ConnectionState.FAILED;
  }

  private Observable applyLightModeViaController(int lightMode, FloodlightDevice device) {
    // Gets the device's controller and hands it, with the device and light mode, to a
    // ToolCallDispatcher that holds this presenter.
    return FloodlightAPI.getDeviceController(device.id)
        .flatMap(new ToolCallDispatcher(this, device, lightMode, 2));
  }

  public static Observable applyLightModeWhenOpened(FloodlightGroupsPresenter presenter, FloodlightController controller, FloodlightDevice device, int lightMode, ConnectionState connectionState) {
    return presenter.applyLightModeOnOpened(controller, device, lightMode, connectionState);
  }

  public static Observable connectAndApplyLightMode(FloodlightGroupsPresenter presenter, FloodlightDevice device, int lightMode, FloodlightController controller) {
    return presenter.connectDeviceAndApply(device, lightMode, controller);
  }

  public static Observable applyLightModeToDevice(FloodlightGroupsPresenter presenter, int lightMode, FloodlightDevice device) {
    return presenter.applyLightModeViaController(lightMode, device);
  }

  public static Observable pairGroupWithDevices(FloodlightGroup group, List list) {
    return wrapGroupAndDevices(group, list);
  }

  private static Observable wrapGroupAndDevices(FloodlightGroup group, List list) {
    return Observable.just(new Pair(group, list));
  }

  public static Observable renameGroupObservable(String groupId, FloodlightGroup group) {
    return updateRenamedGroup(groupId, group);
  }

  /**
   * Builds a copy of the group carrying the new name and returns the API's update stream; nothing
   * is saved until the caller subscribes.
   */
  private static Observable updateRenamedGroup(String s, FloodlightGroup group) {
    FloodlightGroup updated = FloodlightGroup.Builder.createWith(group)
        .setName(s)
        .build();
    return FloodlightAPI.updateGroup(updated);
  }

  public static Boolean matchesGroupId(String s, FloodlightGroup group) {
    return isSameGroupId(s, group);
  }

  private static Boolean isSameGroupId(String targetId, FloodlightGroup group) {
    // Calls equals on group.id, so a group with a null id throws a NullPointerException rather
    // than returning false.
    return group.id.equals(targetId);
  }

  /**
   * Runs the authorization exchange with one device while polling and master refresh are turned
   * off; both come back in onCompleted and onError.
   */
  public void authorizeAppToAdjustDeviceSettings(final String deviceId, final Class deviceClass, final boolean retryIfFailed) {
    final Subscriber<Device> subscriber = new Subscriber<Device>() {
      // Keeps the result of the last emitted device; if the stream completes without emitting, it
      // stays false and an error is shown.
      boolean isAuthorized = false;

      @Override public void onCompleted() {
        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false);
        if (!isAuthorized) {
          mView.showError("error_authorization_not_confirmed", retryIfFailed, deviceId, deviceClass);
        }

        scheduleRefresh(FloodlightGroupsPresenter.this);
        mView.enableContainerMasterRefresh(true);
      }

      @Override public void onError(Throwable e) {
        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false);

        // Only a timeout shows the retry error; other errors just close the info dialog and reload
        // right away.
        if (e instanceof TimeoutException) {
          mView.showError("error_authorization_not_confirmed", retryIfFailed, deviceId, deviceClass);
        }

        refreshGroupsNow(FloodlightGroupsPresenter.this);
        mView.enableContainerMasterRefresh(true);
      }

      @Override public void onNext(Device device) {
        isAuthorized = device.isAppAuthorizedToWriteOnThisTool();
      }
    };

    mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, true);
    cancelRefresh();
    mView.enableContainerMasterRefresh(false);
    FloodlightAPI.getDeviceController(deviceId)
        .flatMap(new ActionDispatchFunc(11))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber);
  }

  /**
   * Stops polling, removes the device from the group through the API and, either way, starts a new
   * load with the loading indicator shown.
   */
  private void deleteDeviceFromGroup(final String groupId, final String deviceId) {
    cancelRefresh();
    mView.showLoading(true);

    FloodlightAPI.deleteDeviceFromGroup(deviceId, groupId)
        .single()
        .subscribe(new Subscriber<FloodlightGroup>() {
          @Override public void onCompleted() {
            mView.showLoading(false);
            // The view drops the device row at once, before the reload that follows confirms it.
            mView.deleteDeviceFromGroup(groupId, deviceId);
            refresh();
          }

          @Override public void onError(Throwable e) {
            mView.showLoading(false);
            mView.showError(e.getMessage());
            refresh();
          }

          @Override public void onNext(FloodlightGroup group) {

          }
        });
  }

  /**
   * On success the row is removed locally and the next load is only scheduled; on failure a load
   * starts at once to restore the list.
   */
  private void deleteGroup(final GroupItem groupItem) {
    cancelRefresh();
    mView.showLoading(true);

    FloodlightAPI.deleteGroup(groupItem.group)
        .single()
        .subscribe(new Subscriber<FloodlightGroup>() {
          @Override public void onCompleted() {
            mView.showLoading(false);
            mView.remove(groupItem);

            scheduleRefresh(FloodlightGroupsPresenter.this);
          }

          @Override public void onError(Throwable e) {
            mView.showLoading(false);
            mView.showError(e.getMessage());
            refresh();
          }

          @Override public void onNext(FloodlightGroup group) {
          }
        });
  }

  /**
   * Stops both halves of polling, the pending Runnable and the load in flight, and is safe to call
   * with no Handler and no load.
   */
  public void cancelRefresh() {
    if (mHandler != null) {
      mHandler.removeCallbacks(mRefreshTask);
    }
    if (mRequestSubscription != null) {
      mRequestSubscription.unsubscribe();
    }
  }

  /**
   * The new group gets a random UUID string as its id and starts with no devices.
   */
  public void createGroup(String s) {
    cancelRefresh();
    mView.showLoading(true);
    FloodlightGroup newGroup = new FloodlightGroup.Builder()
        .setId(UUID.randomUUID().toString())
        .setName(s)
        .build();
    FloodlightAPI.createGroup(newGroup).single().subscribe(new Subscriber<FloodlightGroup>() {
      @Override public void onCompleted() {
        mView.showLoading(false);
        scheduleRefresh(FloodlightGroupsPresenter.this);
      }

      @Override public void onError(Throwable e) {
        mView.showLoading(false);
        mView.showError(e.getMessage());
        refresh();
      }

      @Override public void onNext(FloodlightGroup group) {
        // Shows the new group as an empty row at once, before the delayed reload brings its real
        // data.
        mView.updateGroups(new GroupItem(group, Collections.EMPTY_LIST));
      }
    });
  }

  /**
   * A new factory is built on each call, but every factory shares this presenter's two listeners.
   */
  public GroupItemViewFactory getItemViewFactory() {
    return new GroupItemViewFactory(mItemActionListener, mSubItemActionListener);
  }

  @Override public void onCreated() {
    mHandler = new Handler();
  }

  @Override public void onDestroy() {
    mHandler = null;
  }

  @Override public void onStarted(boolean useRemoteInitiatedState) {
    refresh();
  }

  @Override public void onStopped() {
    cancelRefresh();
  }

  /**
   * The user-facing load shows the loading indicator; polling calls refreshImpl directly and
   * leaves it hidden.
   */
  public void refresh() {
    mView.showLoading(true);
    refreshImpl();
  }

  public static void refreshGroupsNow(FloodlightGroupsPresenter presenter) {
    presenter.refreshImpl();
  }

  public static void scheduleRefresh(FloodlightGroupsPresenter presenter) {
    presenter.refreshDelayed();
  }

  /**
   * Removing first keeps at most one refresh pending; a second call within 1.5 seconds restarts
   * the wait instead of queueing another run.
   */
  private void refreshDelayed() {
    if (mHandler != null) {
      mHandler.removeCallbacks(mRefreshTask);
      mHandler.postDelayed(mRefreshTask, 1500L);
    }
  }

  /**
   * Cancels the previous load before starting, so at most one group load is active. The chain
   * gives up with a TimeoutException after 15 seconds and delivers each GroupItem on the main
   * thread.
   */
  private void refreshImpl() {
    cancelRefresh();
    mRequestSubscription = FloodlightAPI.requestGroups()
      .flatMap(new ActionDispatchFunc(14))
      .distinct()
      .flatMap(new ActionDispatchFunc(15))
      .map(new ActionDispatchFunc(16))
      .timeout(15000L, TimeUnit.MILLISECONDS)
      .subscribeOn(AndroidSchedulers.mainThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Subscriber<GroupItem>() {

        @Override public void onCompleted() {
          mView.showLoading(false);
          // Success and failure both schedule the next run, which keeps the polling loop going
          // until cancelRefresh or onStopped.
          scheduleRefresh(FloodlightGroupsPresenter.this);
        }

        @Override public void onError(Throwable e) {
          FloodlightGroupsPresenter.super.handleError(e);
          mView.showLoading(false);
          scheduleRefresh(FloodlightGroupsPresenter.this);
        }

        @Override public void onNext(GroupItem groupItem) {
          mView.updateGroups(groupItem);
        }

      });
  }

  /**
   * Hides the plain loading indicator and shows the two-argument variant for the duration of the
   * light change.
   */
  private void toggleOnOffDim(final GroupItem groupItem, final int lightMode) {
    mView.showLoading(false);
    cancelRefresh();
    mView.showLoading(true, true);

    trackLightChangeForGroup(groupItem, lightMode);

    // Only writable, connected devices get the new mode; others in the group are left as they are.
    Observable.from(groupItem.devices)
        .filter(new Func1<FloodlightDevice, Boolean>() {

          @Override public Boolean call(FloodlightDevice device) {
            return isWritableAndConnectedDevice(device);
          }

        })
        .flatMap(new ProjectExportFunc(lightMode, 2, this))
        .delay(1200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<FloodlightDevice>() {
          @Override public void onCompleted() {

            mView.showLoading(false, true);
            // Updates the row with the requested light mode before the reload, then refresh()
            // replaces it with the values read back.
            mView.updateGroups(new GroupItem(FloodlightGroup.Builder.createWith(groupItem.group)
                .setLightMode(lightMode)
                .build(), groupItem.devices));

            refresh();
          }

          @Override public void onError(Throwable e) {

            mView.showLoading(false, true);
            // Bluetooth-off and wrong-pin errors get their own messages. A too-fast action only
            // redraws the list on a FloodlightGroupsFragment. Other errors show a transfer error
            // only when the base handleError does not handle them.
            if (e instanceof BluetoothNotEnabledException) {
              mView.showError("error_bluetooth_not_enabled");
            } else if (e instanceof IncorrectPinException) {
              mView.showError("error_invalid_pin");
            } else if (e instanceof ActionPerformedTooFastException) {
              if (mView instanceof FloodlightGroupsFragment) {
                FloodlightGroupsFragment fragment = (FloodlightGroupsFragment) mView;
                fragment.forceAdapterRedraw();
              }

            } else if (!FloodlightGroupsPresenter.super.handleError(e)) {
              mView.showError("error_bluetooth_transferred");
            }

            // Puts the original row back so the view drops any state changed during the failed
            // attempt.
            mView.updateGroups(groupItem);
            refresh();
          }

          @Override public void onNext(FloodlightDevice floodlightDevice) {
          }

        });
  }

  /**
   * Collects tracking data only from writable, connected devices. Bare numbers are added only when
   * present, so that list can be shorter than the names list, and no event is sent when no such
   * device exists.
   */
  private void trackLightChangeForGroup(GroupItem groupItem, int lightMode) {
    List<String> defaultNamesArray = new ArrayList<>();
    List<String> baretoolsArray = new ArrayList<>();
    for (FloodlightDevice device : groupItem.devices) {
      if (isWritableAndConnectedDevice(device)) {
        defaultNamesArray.add(device.toolType.factoryName);
        if (!TextUtils.isEmpty(device.bareNumber)) {
          baretoolsArray.add(device.bareNumber);
        }
      }
    }

    if (!defaultNamesArray.isEmpty()) {
      Map<String, Object> trackingData = new HashMap<>();
      trackingData.put("defaultNamesArray", defaultNamesArray);
      trackingData.put("baretoolsArray", baretoolsArray);
      trackingData.put("lightState", LightMode.getValueForTracking(lightMode));
      TealiumHelper.trackEvent("setFloodlightGroupState", trackingData);
    }
  }

  public void renameGroup(String groupId, String newName) {
    cancelRefresh();
    mView.showLoading(true);

    // Takes the first group whose id matches; if none does, the stream ends empty, single() fails
    // and onError shows the message.
    FloodlightAPI.requestGroups()
        .flatMap(new ActionDispatchFunc(14))
        .takeFirst(group -> ((FloodlightGroup) group).id.equals(groupId))
        .flatMap(group -> FloodlightAPI.updateGroup(FloodlightGroup.Builder.createWith((FloodlightGroup) group).setName(newName).build()))
        .single()
        .subscribe(new Subscriber<FloodlightGroup>() {

          @Override public void onCompleted() {
            mView.showLoading(false);
            refresh();
          }

          @Override public void onError(Throwable e) {
            mView.showLoading(false);
            mView.showError(e.getMessage());

            refresh();
          }

          @Override public void onNext(FloodlightGroup floodlightGroup) {
          }

        });
  }

  public void showDeviceDashboard(String toolUniqueId, String toolType, boolean isNewTool) {
    mView.go("navigation://app.com/tool/devices/{deviceId}", toolUniqueId, toolType, isNewTool);
  }

  public void showGroupSettings(String groupId) {
    mView.go("navigation://app.com/floodlight/groups/{groupId}/settings", groupId);
  }

  /**
   * Starts polling with the 1.5-second delay instead of loading at once; it does nothing when
   * there is no Handler.
   */
  public void startRefresh() {
    refreshDelayed();
  }

}
