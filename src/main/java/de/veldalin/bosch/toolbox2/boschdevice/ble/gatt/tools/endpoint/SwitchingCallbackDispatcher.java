/*
 * Reads and compares device, feature, alert and floodlight data through a single class that serves
 * as both an RxJava 1 Func1 and a Material TabLayoutMediator tab configuration strategy, so one
 * object can be passed wherever either callback is expected. The constructor fixes the integer
 * selector and the target object. Each callback switches on the selector and casts target, and for
 * call also input, to the types that case expects. Nothing checks at construction that target
 * suits the selector, so a mismatch only shows up as a ClassCastException when the callback first
 * fires. No state is shared between calls.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetDeviceLogDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetFeatureDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetImpactModeFeatureDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetStatusDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ChargerReadChargingModeParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ChargerReadSlotErrorParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ChargerStatesParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsDeviceDataParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsFeaturesDataParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsReadFeaturesParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsDeviceIdParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsDeviceMcuSleepTimerParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadFeaturesStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceTimeControlBasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightTimeControlActivity;
import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManagerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.SharedPreferencesToolFeatureDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.SharedPreferencesToolInfoDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.SharedPreferencesToolModesLibraryDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.SharedPreferencesToolAlertDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.mytools.ToolMainActivity;

import java.util.List;

import rx.functions.Func1;

import app.toolalerts.UnreadAlertFilter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Switching callback dispatcher: forwards each callback to the static handler chosen by the selector.
 */
public final class SwitchingCallbackDispatcher implements Func1, TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Fixed at construction, so one instance always routes onConfigureTab and call to the same static handler.
     */
    public final int selector;
    /**
     * Its runtime type depends on selector. It can be an endpoint, parser, presenter or activity,
     * a Pair, a DeviceBondingState, a CommandType, a Feature, or a reference value for comparison,
     * and it is cast anew on every callback.
     */
    public final Object target;

    /**
     * Both values are stored as given, with no check that target fits selector; a null target
     * reaches the handler as null.
     */
    public SwitchingCallbackDispatcher(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    /**
     * Only selector 22 goes to the FloodlightTimeControlActivity handler; every other value treats
     * target as a ToolMainActivity. The tab and position are passed through unchanged.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // For example, a dispatcher built with selector 22 and a FloodlightTimeControlActivity
        // sets titles through that activity. One built with selector 0 around an endpoint would
        // instead cast the endpoint to ToolMainActivity here and fail.
        switch (this.selector) {
            case 22:
                FloodlightTimeControlActivity.setTabTitle((FloodlightTimeControlActivity) this.target, tab, position);
                return;
            default:
                // A fresh UnreadAlertFilter is created for every tab configured, wrapping the
                // activity. Nothing is kept between calls, so each tab is set up independently.
                new UnreadAlertFilter((ToolMainActivity) this.target).onConfigureTab(tab, position);
                return;
        }
    }

    /**
     * Forwards input, together with target as the bound first argument, to the handler picked by
     * selector, and returns that handler's result as is. Selectors 0 to 21 and 23 to 27 have their
     * own cases; 22, negative values and anything above 27 reach the default branch. input is cast
     * without a null check, so null reaches the handler unchanged.
     */
    @Override
    public Object call(Object input) {
        // As a trace, with selector 3, a CommandType target and a byte[] frame input, the result
        // is whatever SetFeatureDataEndpoint.isCommandOfType returns for that pair.
        switch (this.selector) {
            case 0:
                // Cases 0 and 6 to 9 call an instance method on target. Most other cases call a
                // static method that takes target as its first argument, so in both forms target
                // acts as the receiver or context.
                return ((GetDeviceLogDataEndpoint) this.target).buildToolInfo((ToolInfo.Builder) input);
            case 1:
                return GetFeaturesDataEndpoint.updateFeatureRepository((GetFeaturesDataEndpoint) this.target, (ToolFeatures.Builder) input);
            case 2:
                return GetStatusDataEndpoint.trackNewAlerts((GetStatusDataEndpoint) this.target, (List) input);
            case 3:
                // Here target is not an endpoint but the CommandType that each incoming frame is
                // checked against.
                return SetFeatureDataEndpoint.isCommandOfType((CommandType) this.target, (byte[]) input);
            case 4:
                // input must be a Throwable here, so this case only fits callbacks that receive
                // errors rather than data.
                return SetFeatureDataEndpoint.resumeAfterError((SetFeatureDataEndpoint) this.target, (Throwable) input);
            case 5:
                return SetLockDataEndpoint.buildWithIdentity((SetLockDataEndpoint) this.target, (ToolDevice.ToolBuilder) input);
            case 6:
                return ((GetDeviceLogDataStpEndpoint) this.target).buildToolInfo((ToolInfo.Builder) input);
            case 7:
                return ((GetFeatureDataStpEndpoint) this.target).buildToolFeatures((ToolFeatures.Builder) input);
            case 8:
                return ((GetImpactModeFeatureDataStpEndpoint) this.target).applyToolFeatures((ToolFeatures.Builder) input);
            case 9:
                return ((GetStatusDataStpEndpoint) this.target).trackNewAlerts((List) input);
            case 10:
                // Cases 10 to 18 all take a raw byte[] frame as input, with the matching parser
                // instance as target.
                return ChargerReadChargingModeParser.updateChargingModeFromBytes((ChargerReadChargingModeParser) this.target, (byte[]) input);
            case 11:
                return ChargerReadSlotErrorParser.updateSlotErrorFromBytes((ChargerReadSlotErrorParser) this.target, (byte[]) input);
            case 12:
                return ChargerStatesParser.updateStatesFromBytes((ChargerStatesParser) this.target, (byte[]) input);
            case 13:
                return ToolsDeviceDataParser.updateFromRepository((ToolsDeviceDataParser) this.target, (byte[]) input);
            case 14:
                return ToolsFeaturesDataParser.parseFeaturesData((ToolsFeaturesDataParser) this.target, (byte[]) input);
            case 15:
                return ToolsReadFeaturesParser.parseReadFeatures((ToolsReadFeaturesParser) this.target, (byte[]) input);
            case 16:
                return ToolsDeviceIdParser.parseDeviceId((ToolsDeviceIdParser) this.target, (byte[]) input);
            case 17:
                return ToolsDeviceMcuSleepTimerParser.parseMcuSleepTimer((ToolsDeviceMcuSleepTimerParser) this.target, (byte[]) input);
            case 18:
                return ToolsReadFeaturesStpParser.createResultObservable((ToolsReadFeaturesStpParser) this.target, (byte[]) input);
            case 19:
                // Case 19 binds a Feature rather than a presenter, and each FloodlightDevice
                // passed in is handed to the static method along with it.
                return FloodlightDeviceTimeControlBasePresenter.notifyTimerFeature((Feature) this.target, (FloodlightDevice) input);
            case 20:
                return FloodlightDeviceTimeControlBasePresenter.refreshWithController((FloodlightDeviceTimeControlBasePresenter) this.target, (FloodlightController) input);
            case 21:
                return FloodlightGroupTimerPresenter.refreshGroupDevices((FloodlightGroupTimerPresenter) this.target, (FloodlightGroup) input);
            case 23:
                // target is an android.util.Pair whose contents are read inside
                // autoConnectIfEligible, not here.
                return ToolsDevicesManagerImpl.autoConnectIfEligible((Pair) this.target, (ToolDevice) input);
            case 24:
                // The fixed DeviceBondingState is paired with each ToolDevice that arrives as
                // input.
                return ToolsDevicesManagerImpl.matchesBondingState((DeviceBondingState) this.target, (ToolDevice) input);
            case 25:
                // In this and the following cases target is the fixed reference value, and each
                // incoming input is compared against it.
                return SharedPreferencesToolFeatureDataStorageStrategy.isSameFeature((ToolFeatures) this.target, (ToolFeatures) input);
            case 26:
                return SharedPreferencesToolInfoDataStorageStrategy.isSameInfo((ToolInfo) this.target, (ToolInfo) input);
            case 27:
                return SharedPreferencesToolModesLibraryDataStorageStrategy.isSameCategory((ToolModesLibrary) this.target, (ToolModesLibrary) input);
            default:
                // target must be a ToolAlert in this branch, as the reference that each input
                // alert is compared against, just as in cases 25 to 27.
                return SharedPreferencesToolAlertDataStorageStrategy.isSameAlert((ToolAlert) this.target, (ToolAlert) input);
        }
    }
}
