/*
 * Tool operations on top of the common device contract, each answered through an Observable:
 * reading the device and streaming its updates, setting a PIN, applying features, and reading
 * alerts, info and features.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;

import java.util.List;

import rx.Observable;

public interface ToolController extends DeviceController {
    Observable<ToolDevice> requestDevice();

    /**
     * A synchronous setter, unlike the Observable-returning requests around it.
     */
    void setToolUniqueId(String toolUniqueId);

    Observable<ToolDevice> requestToolDataUpdates();

    Observable<ToolDevice> setPin(int pin);

    Observable<ToolFeatures> applyFeature(Feature feature);

    Observable<List<ToolAlert>> requestAlerts();

    Observable<ToolInfo> requestInfo();

    Observable<ToolFeatures> requestFeatures();

    Observable<ToolFeatures> requestFeaturesUpdates();
}
