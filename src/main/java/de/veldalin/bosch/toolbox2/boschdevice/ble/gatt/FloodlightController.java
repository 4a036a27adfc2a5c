/*
 * Floodlight operations on top of the common device contract. Each returns an Observable, mostly
 * of the updated FloodlightDevice: PIN unlock, applying a feature, reading the device and its
 * notifications, plus two authorization calls that emit a plain Device.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt;

import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.Observable;

public interface FloodlightController extends DeviceController {

    Observable<FloodlightDevice> unlockPin(FloodlightDevice floodlight, int pin);

    Observable<FloodlightDevice> applyFeature(FloodlightDevice device, Feature feature);

    Observable<FloodlightDevice> requestDevice();

    Observable<FloodlightDevice> requestNotifications();

    Observable<Device> authorizeAppToAdjustSettings();

    Observable<Device> clearTokensAndRestrictionLevel();
}
