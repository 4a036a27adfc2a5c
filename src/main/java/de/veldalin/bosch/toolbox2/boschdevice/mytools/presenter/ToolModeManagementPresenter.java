/*
 * Loads one tool's impact-control state and lets the user edit its modes. Each load combines the
 * device, the tool's IMPACT_CONTROL feature and the mode library for the tool's category, matches
 * the tool's active mode against the library, and pushes the result to the view. Loads repeat
 * every five seconds while the presenter is started. Each write (saving or deleting a library
 * mode, writing a feature, clearing cached feature data, authorizing the app) cancels the pending
 * refresh, shows loading, and starts a new load when it ends. Delayed refreshes need the Handler
 * that exists only between onStarted and onStopped. Connection and bonding streams are held in
 * subscriptions that the lifecycle methods open and close.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;



import android.os.Handler;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolControllerGen2;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerGen2Impl;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.exception.AccessLevelNotGrantedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ConnectionFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.RequestFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.SwitchFunctionAdapter;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModePreset;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolModeManagementView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.ModeConfigurationViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.factory.ModeConfigurationItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ToolModeManagementPresenter extends BasePresenter<ToolModeManagementView>
{
	private final String deviceId;
	/**
	 * Key of the tool mode this screen shows: used as String.valueOf(modeOfOperation) to find the
	 * active mode in the feature's map, and as the map key when a new mode is written to the tool.
	 */
	private final int modeOfOperation;

	/**
	 * Created in onStarted and set to null in onStopped; refreshDelayed and refreshDelayedFor do
	 * nothing while it is null, so polling stops whenever the screen is stopped.
	 */
	private Handler mHandler;
	/**
	 * One shared Runnable instance, so removeCallbacks can find and drop an earlier posting before
	 * a new one is queued, keeping at most one delayed refresh pending.
	 */
	private final Runnable mRefreshTask = this::refreshNowImpl;

	/**
	 * The current or last load started by refreshImpl. cancelRefresh unsubscribes it but keeps the
	 * reference, and refresh() reads that state to decide whether a new load may start.
	 */
	private Subscription subscription;
	private CompositeSubscription connectionSubscription;
	private Subscription deviceBondingSubscription;

	/**
	 * Filled by each load's onNext. saveModeConfig and deleteMode return early while cachedDevice
	 * is null, and the uniqueness and naming checks read cachedLibrary.
	 */
	private ImpactControlFeature cachedFeature;
	private ToolDevice cachedDevice;
	private ToolModesLibrary cachedLibrary;

	/**
	 * Set only in buildActiveModeResultImpl, when the tool's mode is matched in the library or a
	 * custom-mode entry is built for it; a load that finds no match leaves the earlier value in
	 * place.
	 */
	private ModeConfiguration activeModeOnTool;

	/**
	 * While true, onStarted skips its refresh, and refresh() starts a load only if an earlier load
	 * exists and has ended. writeFeature and clearFeatureCachedData set it back to false when they
	 * finish.
	 */
	private boolean stopRefreshBecauseOfResult = false;
	// position of the mode shown in the take-over wizard, -1 if none
	private int positionWizardTakeOverMode = -1;
	/**
	 * Chooses between ToolsAPI.readDevice and ToolsAPI.requestDevice when a load fetches the
	 * device.
	 */
	private final boolean isTablet;

	/**
	 * Passed to every item view factory made by getItemViewFactory; item actions arrive in
	 * startWizardIfRequested.
	 */
	private final ModeConfigurationViewHolder.ModeItemOnActionListener modeItemOnActionListener = this::startWizardIfRequested;

	public ToolModeManagementPresenter(String deviceId, int modeOfOperation, boolean isTablet)
	{
		super(ToolModeManagementView.class);

		this.deviceId = deviceId;
		this.modeOfOperation = modeOfOperation;
		this.isTablet = isTablet;
		// Bonding updates start here rather than in onStarted, so they outlive stop and start
		// cycles and end only in onDestroy.
		enableDeviceBondingUpdates(true);
	}

	private void enableDeviceBondingUpdates(boolean isSubscribe)
	{
		if (isSubscribe)
		{
			// onError and onCompleted are empty, so a failing bonding stream ends without notice
			// and is not subscribed again.
			this.deviceBondingSubscription = ToolsAPI
					.requestDeviceBondingStates()
					.subscribe(new Subscriber<DeviceBondingState>()
					{
						@Override
						public void onCompleted()
						{

						}

						@Override
						public void onError(Throwable e)
						{

						}

						@Override
						public void onNext(DeviceBondingState deviceBondingState)
						{
							mView.onDeviceBondingStateChanged(deviceBondingState);
						}
					});
		}
		else
		{
			cancelDeviceBondingSubscription();
		}
	}

	private void cancelDeviceBondingSubscription()
	{
		if (deviceBondingSubscription != null)
		{
			deviceBondingSubscription.unsubscribe();
			deviceBondingSubscription = null;
		}
	}


	void startWizardIfRequested(int requestedAction, ModeConfiguration configuration, Object[] params)
	{
		// Only action code 1 opens the create-custom-mode wizard; every other code is ignored.
		if (requestedAction == 1)
		{
			mView.startCreateCustomModeWizard();
		}
	}

	/**
	 * True when the list already holds the create-mode item; addEmptyCustomModeToLibrary uses it
	 * so at most one such item is appended to a library instance.
	 */
	public boolean containsEmptyCustomMode(List<ModeConfiguration> modes)
	{
		// Runs backwards because the create-mode item is appended at the end; the loop runs down to
		// index 0 inclusive. An empty list returns false.
		for (int i = modes.size() - 1; i >= 0; i--)
		{
			ModeConfiguration item = modes.get(i);
			if (item.isCreateModeItem())
			{
				return true;
			}

		}
		return false;
	}

	public void setStopRefreshBecauseOfResult()
	{
		stopRefreshBecauseOfResult = true;
	}

	@Override
	public void onStarted(boolean orientationChanged)
	{
		// A new Handler each time the screen starts, bound to the looper of the thread calling
		// onStarted; delayed refreshes run on that thread.
		mHandler = new Handler();

		// The first load is skipped after an orientation change or while a result has asked to
		// stop refreshing. Connection notifications always restart, because onStopped tore them
		// down.
		if (!orientationChanged && !stopRefreshBecauseOfResult)
		{
			refresh();
		}

		startConnectionNotifications();
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();

		enableDeviceBondingUpdates(false);
	}

	@Override
	public void onStopped()
	{
		// cancelRefresh needs mHandler to remove the pending task, so it must run before mHandler
		// is set to null.
		cancelRefresh();
		stopConnectionNotifications();
		mHandler = null;
	}

	public void startConnectionNotifications()
	{
		// The composite is stored before anything subscribes, so connection streams added later in
		// onNext are also torn down by stopConnectionNotifications.
		final CompositeSubscription connections = new CompositeSubscription();
		connectionSubscription = connections;

		connections.add(ToolsAPI.getDeviceController(deviceId).subscribe(new Subscriber<ToolController>()
		{
			@Override
			public void onCompleted()
			{
			}

			@Override
			public void onError(Throwable e)
			{
				// Only a disabled Bluetooth adapter is reported; any other failure to get the
				// controller is ignored.
				if (e instanceof BluetoothNotEnabledException)
				{
					mView.showError("error_bluetooth_not_enabled");
				}
			}

			@Override
			public void onNext(ToolController controller)
			{
				// Each controller emission adds one more connection-state subscription to the same
				// composite.
				connections.add(controller.observeConnection().subscribe(state -> onConnectionStateImpl(state)));
			}

		}));

		// Device-level connection events, separate from the controller's own state above; they
		// drive the lost-connection info and the dialog closing in handleConnectionPairImpl.
		connections.add(ToolsAPI.requestToolConnections()
				.subscribe(pair -> handleConnectionPairImpl(pair))
				);
	}

	// cases are the ordinals of the connection state
	void onConnectionStateImpl(ConnectionState state)
	{
		// Only cases 2 and 4 reload: case 2 queues a load in five seconds, and case 4 goes through
		// refresh(), which starts one only if no load is running. The other states only switch the
		// loading indicator.
		switch (state.ordinal())
		{
			case 1:
				mView.showLoading(true, 1);
				return;
			case 2:
				mView.showLoading(false, 1);
				refreshDelayed();
				return;
			case 3:
				mView.showLoading(true, 0);
				return;
			case 0:
				mView.showLoading(false, 1);
				return;
			case 4:
				mView.showLoading(false, 0);
				refresh();
				return;
			default:
				return;
		}
	}

	public void stopConnectionNotifications()
	{
		if (connectionSubscription != null)
		{
			connectionSubscription.unsubscribe();
			connectionSubscription = null;
		}
	}

	private Observable<ToolDevice> getObservableForDeviceData()
	{
		// Tablets read the device with readDevice; other layouts use requestDevice.
		return isTablet ? ToolsAPI
				.readDevice(deviceId) : ToolsAPI.requestDevice(deviceId);

	}

	public void refresh()
	{
		// A load starts either when none was ever started and no stop was requested, or when the
		// last one has ended or been cancelled; the second case ignores the stop flag. Example:
		// flag true and subscription null gives no load; after cancelRefresh the same call loads.
		if ((!stopRefreshBecauseOfResult && subscription == null)
				|| (subscription != null && subscription.isUnsubscribed()))
		{
			refreshImpl(true);
		}
	}

	public void refreshImpl(boolean clear)
	{
		// Cancelling first drops any queued delayed refresh and the running load, so two loads
		// never overwrite the cached fields at once.
		cancelRefresh();

		if (clear)
		{
			mView.showLoading(true);
		}

		// The combined stream gets 15 seconds in total; a TimeoutException then reaches onError,
		// which takes the retry branch.
		subscription = ToolsAPI.getDeviceController(deviceId) // get controller
				.flatMap(this::loadDeviceAndFeaturesImpl)
				.timeout(15000L, TimeUnit.MILLISECONDS)
				.subscribe(new Subscriber<Pair>()
				{
					@Override
					public void onCompleted()
					{
						mView.showLoading(false);

						// The take-over check runs with position A included, then the next poll is
						// queued five seconds later; this is how loads repeat while the screen is
						// started.
						compareModesForFeature(true);
						refreshDelayed();
					}

					@Override
					public void onError(Throwable e)
					{
						mView.showLoading(false);
						if (e instanceof BluetoothNotEnabledException)
						{
							mView.showError("error_bluetooth_not_enabled");
						}
						else
						{
							// A failed connection is only logged, and disabled Bluetooth only
							// shown, so neither schedules another load; every other error, the
							// timeout included, retries after five seconds.
							if (e instanceof ConnectionFailedException)
							{
								Timber.e("Error connecting to tool %s", e.getMessage());
							}
							else
							{
								refreshDelayed();
							}
						}
					}

					// device paired with (feature, library)
					@Override
					public void onNext(Pair pair)
					{
						cachedDevice = (ToolDevice) pair.first;
						final Pair featureAndLibrary = (Pair) pair.second;
						cachedLibrary = (ToolModesLibrary) featureAndLibrary.second;
						cachedFeature = (ImpactControlFeature) featureAndLibrary.first;
						// The create-mode item is appended to the library before the view gets it,
						// so the grid always ends with that item.
						if (cachedLibrary != null && cachedDevice != null)
						{
							addEmptyCustomModeToLibrary(
									cachedLibrary
									, cachedDevice
									);
						}
						// The view is not updated until some load has matched an active mode;
						// before that only the cached fields change.
						if (activeModeOnTool != null)
						{
							mView.updateView(
									(ToolDevice) pair.first
									, cachedLibrary
									, activeModeOnTool
									);
						}
					}

				});
	}

	public void compareModesForFeature(boolean isCompareActive)
	{
		// The check is skipped without a connected cached device, while the custom-mode wizard is
		// open, or once a take-over has been shown and not reset. Position A is compared only when
		// isCompareActive is true; B is always compared.
		if (cachedDevice == null
			|| !cachedDevice.isConnected()
			|| mView.isCustomModeWizardInProgress()
			|| positionWizardTakeOverMode != -1)
		{
			return;
		}

		final Map<String, ModeConfiguration> featureValue = cachedFeature.getValue();

		if (isCompareActive)
		{
			compareModesForPositionA(featureValue);
		}
		compareModesForPositionB(featureValue);

	}

	private void compareModesForPositionB(Map<String, ModeConfiguration> featureValue)
	{
		// The feature map holds a position's mode under its number as a string and a second mode
		// under that string joined with "_SAVED_ON_TOOL"; both must be present to compare.
		final String positionBModeKey = String.valueOf(7);
		final String positionBModeSavedKey = FloodlightUtils
				.joinStrings(positionBModeKey, "_SAVED_ON_TOOL");
		if (featureValue.containsKey(positionBModeKey)
				&& featureValue.containsKey(positionBModeSavedKey))
		{
			// The value under the plain key is passed first to the view and the "_SAVED_ON_TOOL"
			// value second, whatever the local names say.
			final ModeConfiguration savedPositionBMode = featureValue.get(positionBModeKey);
			final ModeConfiguration activePositionBMode = featureValue
					.get(positionBModeSavedKey);

			// Check for take over only if no take over was started before
			if (savedPositionBMode != null
					&& activePositionBMode != null && positionWizardTakeOverMode == -1)
			{
				// The extra -1 check stops B from opening a second take-over wizard when A opened
				// one earlier in the same call.
				if (!ImpactControlUtil.haveSimilarSettings(savedPositionBMode, activePositionBMode))
				{
					positionWizardTakeOverMode = 7;
					mView.onShowModeTakeOverWizard(savedPositionBMode, activePositionBMode, positionWizardTakeOverMode);
				}
			}
		}
	}

	private void compareModesForPositionA(Map<String, ModeConfiguration> featureValue)
	{
		final String positionAModeKey = String.valueOf(6);
		final String positionAModeSavedKey = FloodlightUtils.joinStrings(positionAModeKey, "_SAVED_ON_TOOL");
		if (featureValue.containsKey(positionAModeKey)
				&& featureValue.containsKey(positionAModeSavedKey))
		{
			final ModeConfiguration savedPositionAMode = featureValue.get(positionAModeKey);
			final ModeConfiguration activePositionAMode = featureValue.get(positionAModeSavedKey);

			if (savedPositionAMode != null
					&& activePositionAMode != null )
			{
				// Any difference by ImpactControlUtil.haveSimilarSettings opens the wizard and
				// records position 6, which blocks position B and later checks until
				// resetPositionWizardTakeOver runs.
				if (!ImpactControlUtil.haveSimilarSettings(savedPositionAMode, activePositionAMode))
				{
					positionWizardTakeOverMode = 6;
					mView.onShowModeTakeOverWizard(savedPositionAMode, activePositionAMode, positionWizardTakeOverMode);
				}
			}
		}
	}

	private void cancelRefresh()
	{
		// Removes the queued delayed refresh and cancels the current load. The subscription
		// reference is kept, so refresh() sees it as ended and may start again.
		if (mHandler != null)
		{
			mHandler.removeCallbacks(mRefreshTask);
		}
		if (subscription != null)
		{
			subscription.unsubscribe();
		}
	}

	private void refreshDelayed()
	{
		if (mHandler != null)
		{
			mHandler.removeCallbacks(mRefreshTask);
			// Removing first keeps at most one refresh queued; the new one runs five seconds from
			// now.
			mHandler.postDelayed(mRefreshTask, 5000L);
		}
	}

	private void refreshDelayedFor(long delay)
	{
		if (mHandler != null)
		{
			mHandler.removeCallbacks(mRefreshTask);
			// Same as refreshDelayed with a caller-chosen delay; updateToolImpactControlFeature
			// uses 1000 ms after success and 500 ms after failure.
			mHandler.postDelayed(mRefreshTask, delay);
		}
	}

	private void addEmptyCustomModeToLibrary(
			ToolModesLibrary cachedLibrary, ToolDevice device)
	{
		if (!containsEmptyCustomMode(cachedLibrary.modes))
		{
			// The create item is enabled only for a connected device with status ACTIVE_SAVED, and
			// only if the library size is not equal to the limit. Example: five predefined modes
			// give a limit of 25; a library of 24 modes gets an enabled item, one of 25 a disabled
			// item.
			boolean activeNewModeItem = device.status == DeviceStatus.ACTIVE_SAVED && device.connected;
			int maxLibrarySize = mView.getParametersProviderForToolCategory(device.toolType.getCategory())
					.getSupportedPredefinedModes().size() + 20;

			final ModeConfiguration.Builder modeConfigurationBuilder = ModeConfiguration.builder();
			// the new mode will be appended to the end of the List
			modeConfigurationBuilder
					.setUuid(String.valueOf(3))
					.setCreateModeActive(!(cachedLibrary.modes.size() == (maxLibrarySize)) && activeNewModeItem);

			cachedLibrary.modes.add(modeConfigurationBuilder.build());
		}
	}

	public ModeConfigurationItemViewFactory getItemViewFactory()
	{
		return new ModeConfigurationItemViewFactory(modeItemOnActionListener);
	}

	public void savePresetForModeWithName(ModeConfiguration.Builder modeBuilder, final String presetName)
	{
		// Each preset gets a random UUID and the current time in milliseconds, and keeps only the
		// settings marked active on the tool.
		final ModePreset.Builder modePresetBuilder = ModePreset.builder();
		modePresetBuilder.setName(presetName).setId(UUID.randomUUID().toString()).setDate(System.currentTimeMillis());

		for (ImpactControlSetting s : modeBuilder.getCurrentSettings())
		{
			if (s.isActiveOnTool())
			{
				modePresetBuilder.addSettingToPreset(s);
			}
		}
		modeBuilder.addPreset(modePresetBuilder.build());

		// Saved as an existing mode, so the save ends with a reload rather than a write to the
		// tool.
		saveModeConfig(modeBuilder.build(), false);
	}

	public void saveModeConfig(final ModeConfiguration mode, final boolean isNewMode)
	{
		if (cachedDevice == null)
		{
			return;
		}

		cancelRefresh();
		mView.showLoading(true);

		// single() turns an empty stream or more than one library into onError; the emitted
		// library is ignored, and the screen reloads instead.
		ToolsAPI.saveModeConfig(cachedDevice.toolType.getCategory(), mode)
				.single()
				.subscribe(new Subscriber<ToolModesLibrary>()
				{
					@Override
					public void onCompleted()
					{
						// A new mode is written to the tool as a one-entry feature keyed by
						// modeOfOperation. The wizard closes and success is reported at once,
						// without waiting for that write; loading and the follow-up refresh are
						// left to updateToolImpactControlFeature.
						if (isNewMode)
						{
							final Map<String, ModeConfiguration> modes = new HashMap<String, ModeConfiguration>(1);
							modes.put(String.valueOf(modeOfOperation), mode);
							final ImpactControlFeature impactControlFeature = new ImpactControlFeature(modes);

							updateToolImpactControlFeature(impactControlFeature);

							mView.closeCustomModeWizard();
							mView.onModeSavedSuccessfully();
						}
						else
						{
							mView.showLoading(false);
							refreshImpl(false);
						}
					}

					@Override
					public void onError(Throwable e)
					{
						mView.showLoading(false);

						// Errors without a message show nothing. refresh() then restarts loading,
						// because cancelRefresh left the old subscription unsubscribed.
						if (e.getMessage() != null)
						{
							mView.showError(e.getMessage());
						}
						refresh();
					}

					@Override
					public void onNext(ToolModesLibrary library)
					{
						// We are not using `library`
					}
				});
	}

	public void updateToolImpactControlFeature(ImpactControlFeature updatedFeature)
	{
		cancelRefresh();
		mView.showLoading(true);
		// The write needs a ToolControllerGen2Impl. The loading indicator is not hidden here; the
		// delayed reload's completion hides it.
		ToolsAPI.getDeviceController(deviceId)
				.flatMap(controller -> ((ToolControllerGen2Impl) controller)
						.createObservableToUpdateToolImpactControlFeature(updatedFeature))
				.subscribe(new Subscriber<ToolFeatures>()
				{
					@Override
					public void onCompleted()
					{
						refreshDelayedFor(1000L);
					}

					@Override
					public void onError(Throwable e)
					{
						// Only failure reaches the view here; success is seen through the reload
						// one second later.
						mView.onFeatureUpdateCompleted(false);
						refreshDelayedFor(500L);
					}

					@Override
					public void onNext(ToolFeatures toolFeatures)
					{
						// We are not using `features`
					}
				});
	}
	public void deleteMode(final ModeConfiguration mode)
	{
		if (cachedDevice == null)
		{
			return;
		}

		cancelRefresh();
		mView.showLoading(true);

		ToolsAPI.deleteModeConfig(
				cachedDevice.toolType.getCategory(),
				mode
				)
				.single()
				.subscribe(new Subscriber<ToolModesLibrary>()
				{
					@Override
					public void onCompleted()
					{
						// The mode leaves the view at once; the reload without clearing then shows
						// the library as stored.
						mView.remove(mode);
						mView.showLoading(false);
						refreshImpl(false);
					}

					@Override
					public void onError(Throwable e)
					{
						mView.showLoading(false);

						if (e.getMessage() != null)
						{
							mView.showError(e.getMessage());
						}
						refresh();
					}

					@Override
					public void onNext(ToolModesLibrary library)
					{
						// We are not using `library`
					}
				});
	}

	/**
	 * Polling stops before the write. If the cached device already reports write authorization,
	 * the feature is written directly; otherwise the tool is asked first.
	 */
	public void updateFeature(Feature<?> feature)
	{
		cancelRefresh();
		checkIfAppIsAuthorizedForWritingFeature(feature);
	}

	private void checkIfAppIsAuthorizedForWritingFeature(final Feature<?> feature)
	{
		if (cachedDevice != null && cachedDevice.isAppAuthorizedToWriteOnThisTool())
		{
			writeFeature(feature);
		}
		else
		{
			isAppAuthorizedByTool(feature);
		}
	}

	private void isAppAuthorizedByTool(final Feature<?> feature)
	{
		// SwitchFunctionAdapter(5) turns the controller into a stream of ToolDevice values, and
		// results are handled on the main thread.
		ToolsAPI.getDeviceController(deviceId)
				// get observable to check if app is authorized by tool
				.flatMap(new SwitchFunctionAdapter(5))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ToolDevice>()
				{
					// Latches true once any emitted device reports write authorization; the
					// decision waits until the stream completes.
					private boolean isAuthorized = false;

					@Override
					public void onCompleted()
					{
						// Without authorization the view asks the user to authorize, passing the
						// feature so it can be written afterwards.
						if (isAuthorized)
						{
							writeFeature(feature);
						}
						else
						{
							mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, deviceId, feature);
						}
					}

					@Override
					public void onError(Throwable e)
					{
						// If authorization was already seen before the failure, nothing is shown
						// and the feature is not written.
						if (!isAuthorized)
						{
							if (mView.shouldOverwriteToolSettingsWithWizardSettings())
							{
								mView.showError("error_wizard_settings_transferred");
							}
							else
							{
								mView.showError("error_bluetooth_transferred");
							}
						}
					}

					@Override
					public void onNext(ToolDevice device)
					{
						if (device.isAppAuthorizedToWriteOnThisTool())
						{
							this.isAuthorized = true;
						}
					}
				});
	}

	private void writeFeature(final Feature<?> feature)
	{
		// Loading kind 2 is switched off again in both callbacks below.
		mView.showLoading(true, 2);

		ToolsAPI.getDeviceController(deviceId)
				.flatMap(controller -> applyFeatureToToolImpl(feature, controller))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Pair>()
				{
					@Override
					public void onCompleted()
					{
						// Clearing the take-over marker lets the next load's
						// compareModesForFeature detect a new difference. refreshImpl does not
						// read the stop flag, so clearing it afterwards affects only later
						// refresh() calls.
						resetPositionWizardTakeOver();
						mView.onFeatureUpdateCompleted(true);

						mView.showLoading(false, 2);
						refreshImpl(false);
						clearStopRefreshFlag();
					}

					@Override
					public void onError(Throwable e)
					{
						clearStopRefreshFlag();
						mView.showLoading(false, 2);

						// Disabled Bluetooth only shows an error. A missing access level goes to
						// handleAccessLevelErrorForFeature, which may write the feature again. Any
						// other error shows a transfer error and reloads. Every branch then resets
						// the take-over marker and reports failure.
						if (e instanceof BluetoothNotEnabledException)
						{
							mView.showError("error_bluetooth_not_enabled");
						}
						else if (e instanceof AccessLevelNotGrantedException)
						{
							handleAccessLevelErrorForFeature(feature);
						}
						else
						{
							if (mView.shouldOverwriteToolSettingsWithWizardSettings())
							{
								mView.showError("error_wizard_settings_transferred");
							}
							else
							{
								mView.showError("error_bluetooth_transferred");
							}
							refreshImpl(false);
						}
						resetPositionWizardTakeOver();
						mView.onFeatureUpdateCompleted(false);

					}

					@Override
					public void onNext(Pair pair)
					{
						// We are not using Pair here
					}
				});
	}

	public void clearFeatureCachedData(FeatureType featureType, Object... params)
	{
		cancelRefresh();

		mView.showLoading(true);

		// Success and failure run the same cleanup; only the flag passed to
		// onFeatureUpdateCompleted differs, and both resume polling in five seconds.
		ToolsAPI.getDeviceController(deviceId)
				.flatMap(controller -> ((ToolControllerGen2Impl) controller).clearFeatureCachedData(featureType, params))
				.subscribe(new Subscriber<ToolFeatures>()
				{
					@Override
					public void onCompleted()
					{
						resetPositionWizardTakeOver();
						clearStopRefreshFlag();
						mView.onFeatureUpdateCompleted(true);
						mView.showLoading(false);
						refreshDelayed();
					}

					@Override
					public void onError(Throwable e)
					{
						resetPositionWizardTakeOver();
						clearStopRefreshFlag();
						mView.onFeatureUpdateCompleted(false);
						mView.showLoading(false);
						refreshDelayed();
					}

					@Override
					public void onNext(ToolFeatures toolFeatures)
					{

					}
				});
	}

	public void authorizeAppToAdjustDeviceSettings(
			final String deviceId,
			final Feature<?> feature,
			boolean shouldTransferSettingsWithWizardSettingAfterAuthorize
			)
	{
		// Settings are transferred only when requested and a feature is given; with a null feature
		// a granted authorization just reloads.
		final boolean shouldTransferSetting = shouldTransferSettingsWithWizardSettingAfterAuthorize
				&& feature != null;

		// The token-confirmation info stays visible while the tool waits for confirmation and is
		// hidden in both onCompleted and onError.
		mView.showInfo(
				AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, true
				);

		cancelRefresh();

		ToolsAPI.getDeviceController(deviceId)
				.flatMap(controller -> ((ToolControllerGen2) controller).authorizeAppToAdjustSettings())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Device>()
				{
					// Holds the authorization state from the latest emitted device; onCompleted
					// acts on it.
					private boolean isAuthorized = false;

					@Override
					public void onCompleted()
					{
						mView.showInfo(
								AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false
								);

						if (isAuthorized)
						{
							if (shouldTransferSetting)
							{
								writeFeature(feature);
							}
							else
							{
								refreshImpl(false);
							}
						}
						else
						{
							mView.showError(
									"error_authorization_not_confirmed",
									!shouldTransferSetting,
									deviceId,
									cachedDevice.getClass());
							refreshImpl(false);
						}

					}

					@Override
					public void onError(Throwable e)
					{
						mView.showInfo(
								AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false
								);
						mView.onToolAuthorized(cachedDevice, false);
						// A timeout or RequestFailedException shows the
						// authorization-not-confirmed error; other errors show the transfer error.
						// Every error path reloads.
						if (e instanceof TimeoutException || e instanceof RequestFailedException)
						{
							mView.showError(
									"error_authorization_not_confirmed",
									!shouldTransferSetting,
									deviceId,
									cachedDevice.getClass());
						}
						else
						{
							mView.showError("error_bluetooth_transferred");
						}
						refreshImpl(false);
					}

					@Override
					public void onNext(Device device)
					{
						// Each emission replaces the earlier state and is reported to the view, so
						// a later unauthorized device cancels an earlier grant.
						isAuthorized = device.isAppAuthorizedToWriteOnThisTool();
						mView.onToolAuthorized(cachedDevice, isAuthorized);
					}
				});
	}

	public boolean isCustomModeNameUnique(final String newModeName)
	{
		// A missing or empty library means no clash, so the name is accepted.
		if (cachedLibrary != null && !cachedLibrary.modes.isEmpty())
		{
			for (ModeConfiguration mode : cachedLibrary.modes)
			{
				// Library custom modes are compared by trimmed name, skipping the entry built for
				// a custom mode found on the tool. Example: "Drill " clashes with "Drill". The
				// first clash shows the info and returns false.
				if (!mode.isCustomModeOnTool()
					&& mode.isCustomMode()
					&& newModeName.trim().equals(mode.getName().trim()))
				{
					mView.showInfo(ToolModeManagementView.INFO_CUSTOM_MODE_NAME_ALREADY_EXISTING);
					return false;
				}
			}
		}
		return true;
	}

	public boolean isCustomModeUnique(final ModeConfiguration modeToBeSaved)
	{
		if (cachedLibrary != null && !cachedLibrary.modes.isEmpty())
		{
			// Searches for another library mode (different uuid) whose first setting has mode id 4
			// and whose active settings equal the candidate's, compared in order by List.equals.
			ModeConfiguration uniqueMode = null;
			for (ModeConfiguration mode : cachedLibrary.modes)
			{
				if (!mode.isCustomModeOnTool()
					&& mode.getCurrentSettings() != null
					&& !mode.getCurrentSettings().isEmpty()
					&& mode.getCurrentSettings().get(0).getModeId() == 4
					&& !mode.getUuid().equals(modeToBeSaved.getUuid())
					&& getActiveSettings(mode.getCurrentSettings()).equals(getActiveSettings(modeToBeSaved.getCurrentSettings())))
				{
					uniqueMode = mode;
					break;
				}
			}

			if (uniqueMode != null)
			{
				mView.showInfo(ToolModeManagementView.INFO_CUSTOM_MODE_SETTINGS_ALREADY_EXISTING, uniqueMode.getName());
				return false;
			}
		}
		return true;
	}

	/**
	 * Keeps only the settings marked active on the tool, in their original order.
	 */
	private List<ImpactControlSetting> getActiveSettings(List<ImpactControlSetting> list)
	{
		List<ImpactControlSetting> settings = new ArrayList<>();

		for (ImpactControlSetting setting : list)
		{
			if (setting.isActiveOnTool())
			{
				settings.add(setting);
			}
		}

		return settings;
	}

	public String generateCustomModeName()
	{
		// Suffixes start at 1 and are zero-padded to two digits in the default locale: "Custom
		// Mode 01", then "02", and so on; 100 gives "Custom Mode 100".
		int customModeSuffix = 1;
		boolean modeExists;

		if (cachedLibrary != null && !cachedLibrary.modes.isEmpty())
		{
			do
			{
				modeExists = false;
				final String customModeName = "Custom Mode " + String
						.format(Locale.getDefault(), "%02d", customModeSuffix);
				for (ModeConfiguration mode : cachedLibrary.modes)
				{
					if (mode.isCustomMode()
						&& customModeName.equals(mode.getName()))
					{
						// A clash moves to the next suffix and restarts the scan over the whole
						// library. Example: existing "Custom Mode 01" and "Custom Mode 02" give
						// "Custom Mode 03". An empty library gives "01".
						customModeSuffix++;
						modeExists = true;
						break;
					}
				}
			}
			while (modeExists);
		}
		return "Custom Mode " + String
				.format(Locale.getDefault(), "%02d", customModeSuffix);
	}


	static Boolean isToolWritable(ToolController controller, ToolDevice toolDevice)
	{
		// A tool counts as writable while its controller is connected or its device status is
		// ACTIVE_SAVED; applyFeatureToToolImpl uses this as a filter.
		return controller.isConnected() || toolDevice.status == DeviceStatus.ACTIVE_SAVED;
	}

	void handleConnectionPairImpl(Pair<ToolDevice, ConnectionState> connectionStatePair)
	{
		// The view learns whether the link is open. A FAILED state may add the lost-connection
		// info, and OPENED closes any info dialog still showing.
		mView.onConnectionChanged(connectionStatePair.second == ConnectionState.OPENED);

		if (shouldShowDeviceLostConnectionInfo(connectionStatePair))
		{
			mView.showInfo(ToolModeManagementView.INFO_DEVICE_LOST_CONNECTION, connectionStatePair.first);
		}

		if (connectionStatePair.second == ConnectionState.OPENED)
		{
			if (mView.isInfoDialogShowing())
			{
				mView.closeInfoDialog();
			}
		}
	}

	private boolean shouldShowDeviceLostConnectionInfo(
			Pair<ToolDevice, ConnectionState> connectionStatePair)
	{

		if (connectionStatePair.second == ConnectionState.FAILED)
		{
			// For tools accepted by BleModuleUtil.isStpTool, the info appears only when
			// autoConnect is set and toolScanInfo.isEloAwake is true; for all other tools, every
			// FAILED state shows it.
			return BleModuleUtil
					.isStpTool(connectionStatePair.first.bleModuleVariant)
					? connectionStatePair.first.autoConnect
					&& connectionStatePair.first.toolScanInfo.isEloAwake
					: true;

		}
		return false;
	}

	Observable<Pair> loadDeviceAndFeaturesImpl(final ToolController toolController)
	{
		// Nested combineLatest: feature and library pass through buildActiveModeResultImpl into
		// Pair(feature, library), which is then paired with the device. This gives the
		// Pair(device, Pair(feature, library)) that refreshImpl unpacks. Nothing is emitted until
		// every source has emitted, and any later emission yields a new pair.
		return Observable.combineLatest(

				getObservableForDeviceData(),

				Observable.combineLatest(
						((ToolControllerGen2Impl) toolController)
								.requestFeature(FeatureType.IMPACT_CONTROL),
						((ToolControllerGen2Impl) toolController).requestToolModesLibrary()
						, (feature, library) -> buildActiveModeResultImpl(feature, library)
						),

				(device, featureAndLibrary) -> new Pair(device, featureAndLibrary)
		);
	}

	private Observable<Pair> applyFeatureToToolImpl(final Feature<?> feature,
			final ToolController controller)
	{
		// Device values for which the tool is not writable are dropped. zipWith pairs the n-th
		// remaining device with the n-th applyFeature result, so no pair is emitted until the tool
		// has been seen writable.
		return ToolsAPI.requestDevice(deviceId)
				.filter(device -> isToolWritable(controller, device))
				.zipWith(
						controller
								.applyFeature(feature)
						, (device, features) -> new Pair(device, features)
				);
	}

	private void markInLibraryActiveSettingsFoundOnTool(
			List<ImpactControlSetting> librarySettings
			, List<ImpactControlSetting> activeSettingsOnTool
			)
	{
		// go through every setting in library
		for (int librarySettingIndex = 0; librarySettingIndex < librarySettings.size(); librarySettingIndex++)
		{
			// Each library setting is rebuilt from a copy and written back at the same index, so
			// the list must be mutable.
			ImpactControlSetting librarySettingFound = librarySettings
					.get(librarySettingIndex);

			ImpactControlSetting.ImpactControlBuilder builder = ImpactControlSetting
					.builder();
			builder.setFrom(librarySettingFound);

			// Set by the first tool setting that isSettingTheSame accepts; that same call also
			// copies the tool's values into the builder.
			boolean isLibrarySettingActive = false;

			// compare with every active setting found on tool
			for(ImpactControlSetting controlSetting : activeSettingsOnTool)
			{
				// skip if active setting is different
				if(!isSettingTheSame(controlSetting, librarySettingFound, builder))
				{
					continue;
				}

				isLibrarySettingActive = true;
				break;
			}

			// Library settings that match no tool setting are marked inactive even if they were
			// active before.
			builder.setIsActiveOnTool(isLibrarySettingActive);

			// update the library setting
			librarySettings.set(librarySettingIndex, builder.build());
		}
	}

	public boolean isParameterEditableForSetting(String parameter, ImpactControlSetting setting)
	{
		// A setting without an editable-parameter list has no editable parameters.
		return setting.getEditableParameters() != null
				&& setting.getEditableParameters().contains(parameter);
	}

	private boolean isSettingTheSame(
			ImpactControlSetting activeSettingOnTool
			, ImpactControlSetting libraryActiveSetting
			, ImpactControlSetting.ImpactControlBuilder builder
			)
	{
		// A tool setting matches only when it is active on the tool and has the same spindle
		// motion and reaction type; on a mismatch the builder is left untouched.
		if(activeSettingOnTool.getSpindleMotion()
				!= libraryActiveSetting.getSpindleMotion()
				|| activeSettingOnTool.getReactionType() != libraryActiveSetting.getReactionType()
				|| !activeSettingOnTool.isActiveOnTool())
		{
			return false;
		}

		// The impact-control flag is always copied from the tool. The four values below are copied
		// only when the library setting lists them as editable; the others keep the library's
		// values.
		builder.setIsImpactControlEnabled(activeSettingOnTool.isImpactControlEnabled());

		if (isParameterEditableForSetting("sensitivity", libraryActiveSetting))
		{
			builder.setSensitivity(activeSettingOnTool.getSensitivity());
		}
		if (isParameterEditableForSetting("duration", libraryActiveSetting))
		{
			builder.setReactionDuration(activeSettingOnTool.getDuration());
		}
		if (isParameterEditableForSetting("speedInReaction", libraryActiveSetting))
		{
			builder.setSpeedInReaction(activeSettingOnTool.getSpeedInReaction());
		}
		if (isParameterEditableForSetting("speedBeforeReaction", libraryActiveSetting))
		{
			builder.setSpeedBeforeReaction(activeSettingOnTool.getSpeedBeforeReaction());
		}

		return true;
	}

	Pair buildActiveModeResultImpl(final Feature feature,
			final ToolModesLibrary library)
	{
		// Always returns Pair(feature, library). Besides that, it may set activeModeOnTool, mark
		// library settings as active, and append an entry to library.modes.
		if (feature != null)
		{
			final Map<String, ModeConfiguration> activeModesOnTool = ((ImpactControlFeature) feature)
					.getValue();

			final ModeConfiguration modeActivated = activeModesOnTool.get(
					String.valueOf(
							modeOfOperation
					));

			DefaultsProvider supportedModesProvider = mView
					.getParametersProviderForToolCategory(library.toolCategory);

			// With no settings for this mode on the tool, the library is returned untouched and
			// activeModeOnTool keeps its previous value.
			if(modeActivated == null
					|| modeActivated.getCurrentSettings() == null
					|| modeActivated.getCurrentSettings().isEmpty())
			{
				return new Pair(feature, library);
			}

			// get active settings on tool

			List<ImpactControlSetting> activeSettingsOnTool = modeActivated.getCurrentSettings();
			// A mode is identified by the mode id of its first setting, on the tool and in each
			// library mode.
			int activeModeOnToolId = activeSettingsOnTool.get(0).getModeId();

			boolean isActiveModePredefined = false;

			// check if mode exists in library
			for (ModeConfiguration libraryMode : library.modes)
			{
				// Among library modes with the same id, a custom mode on the tool matches only a
				// mode with identical settings, and the search goes on otherwise. A predefined
				// mode on the tool takes the first mode with that id and gets its active settings
				// marked.
				if (libraryMode.getCurrentSettings().get(0).getModeId()
						!= activeModeOnToolId)
				{
					continue;
				}

				// the mode found on tool is custom mode
				if (modeActivated.isCustomMode())
				{
					// check if mode on tool contains the same settings
					if (ImpactControlUtil.areSettingsIdentical(
							activeSettingsOnTool
							, libraryMode.getCurrentSettings())
						)
					{
						activeModeOnTool = libraryMode;
						isActiveModePredefined = true;
						break;
					}
				}
				// found predefined mode
				else
				{
					isActiveModePredefined = true;
					activeModeOnTool = libraryMode;
					markInLibraryActiveSettingsFoundOnTool(
							libraryMode.getCurrentSettings()
							, activeSettingsOnTool
							);
					break;
				}
			}

			// A custom mode with no identical library entry gets a synthesized entry. An unmatched
			// predefined mode changes nothing.
			if (!isActiveModePredefined)
			{
				if (modeActivated.isCustomMode())
				{
					// mode configuration that represents the custom mode found on tool
					final ModeConfiguration customModeOnTool = ModeConfiguration
							.builder()
							.setFrom(supportedModesProvider.getDefaultMode(4))
							.setName("Custom mode on tool")
							.setUuid("Custom mode on tool")
							.build();

					// The entry is built from default mode 4 of the category, with name and uuid
					// "Custom mode on tool". Its settings are marked with the tool's active values
					// before it is appended to the library.
					markInLibraryActiveSettingsFoundOnTool(customModeOnTool.getCurrentSettings(), activeSettingsOnTool);

					activeModeOnTool = customModeOnTool;
					library.modes.add(activeModeOnTool);
				}
			}
		}
		return new Pair(feature, library);
	}

	private void handleAccessLevelErrorForFeature(final Feature<?> feature)
	{

		final Device currentDevice = cachedDevice;

		// With restriction level 1 and a nonzero access token, the tokens and the restriction
		// level are cleared first and the user is then asked to authorize. Otherwise authorization
		// is requested directly, and the feature is written if it is granted. Errors on either
		// path only reload.
		if (currentDevice.mAppSessionRestrictionLevel == 1
				&& currentDevice.mAccessToken != 0)
		{
			ToolsAPI.getDeviceController(deviceId)
					.flatMap(controller -> ((ToolControllerGen2Impl) controller).clearTokensAndRestrictionLevel())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<ToolDevice>()
					{
						@Override
						public void onCompleted()
						{
							mView.showInfo(
									AuthorizationView.INFO_AUTHORIZE_APP
									, deviceId, feature
									);
						}

						@Override
						public void onError(Throwable e)
						{
							refreshImpl(false);
						}

						@Override
						public void onNext(ToolDevice device)
						{
							// no result expected
						}
					});
		}
		else
		{
			ToolsAPI.getDeviceController(deviceId)
					.flatMap(controller -> ((ToolControllerGen2Impl) controller).authorizeAppToAdjustSettings())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Device>()
					{
						private boolean isAuthorized = false;

						@Override
						public void onCompleted()
						{
							if (isAuthorized)
							{
								writeFeature(feature);
							}
							else
							{
								mView.showInfo(
										AuthorizationView.INFO_AUTHORIZE_APP,
										deviceId,
										feature
										);
							}
						}

						@Override
						public void onError(Throwable e)
						{
							refreshImpl(false);
						}

						@Override
						public void onNext(Device device)
						{
							if (device.isAppAuthorizedToWriteOnThisTool())
							{
								isAuthorized = true;
							}
						}
					});
		}

	}

	private void clearStopRefreshFlag()
	{
		// Lets onStarted and refresh() load normally again.
		stopRefreshBecauseOfResult = false;
	}

	private void resetPositionWizardTakeOver()
	{
		// -1 means no take-over wizard is pending, which compareModesForFeature requires before it
		// compares.
		positionWizardTakeOverMode = -1;
	}

	private void refreshNowImpl()
	{
		// Runs from the Handler for every delayed refresh; it reloads without showing the loading
		// indicator.
		refreshImpl(false);
	}

}
