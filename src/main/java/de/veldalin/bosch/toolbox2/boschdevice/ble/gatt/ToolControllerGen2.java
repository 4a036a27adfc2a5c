/*
 * Extra operations for newer tools, built on bond state callbacks rather than on DeviceController.
 * They cover restriction level and tokens, per-type feature requests, the tool modes library,
 * bonding and software update state, firmware installation, and identification.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.BondStateCallback;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.SoftwareUpdateStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;

import rx.Observable;

public interface ToolControllerGen2 extends BondStateCallback {
    Observable<ToolDevice> readToolRestrictionLevel();

    /**
     * The varargs data are passed along with the feature type and may be left empty.
     */
    Observable<Feature> requestFeature(FeatureType featureType, Object... data);

    Observable<ToolFeatures> clearFeatureCachedData(FeatureType featureType, Object... data);

    Observable<ToolDevice> clearTokensAndRestrictionLevel();

    Observable<Device> authorizeAppToAdjustSettings();

    Observable<ToolModesLibrary> requestToolModesLibrary();

    /**
     * Emits bonding state changes over time rather than a single read.
     */
    Observable<DeviceBondingState> requestToolBondingStateChanges();

    Observable<SoftwareUpdateStatus> observeSoftwareUpdateStatus();

    Observable<ToolDevice> installFirmware();

    Observable<String> requestToolIsIdentified();
}
