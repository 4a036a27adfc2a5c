/*
 * Mirrors batches of tool features pushed by the device into local storage. Each CHARGING_MODE
 * feature is also written into the stored device record as a charger's charging mode. After that,
 * the whole batch goes to the feature repository. Completion or an error cancels the controller's
 * features notification subscription, so the stream is not left registered.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;

import rx.Observable;
import rx.Subscriber;

class FeatureUpdatesSubscriber extends Subscriber<ToolFeatures> {
    final ToolControllerImpl controller;

    public FeatureUpdatesSubscriber(ToolControllerImpl impl) {
        super();
        controller = impl;
    }

    public static Observable applyChargingMode(FeatureUpdatesSubscriber subscriber, Feature feature, ToolDevice device) {
        return subscriber.saveChargingMode(feature, device);
    }

    private Observable saveChargingMode(Feature feature, ToolDevice chargerDevice) {
        ChargerDevice.ChargerBuilder builder = ChargerDevice.builder();
        builder.setFrom(chargerDevice);
        // The cast expects every CHARGING_MODE feature to carry a SlotChargingMode value; any
        // other value type makes this save fail.
        builder.setChargingMode((SlotChargingMode) feature.getValue());
        return controller.toolStorage.deviceRepository.update(builder.build());

    }

    @Override
    public void onCompleted() {
        controller.disableFeaturesNotifications();
    }

    @Override
    public void onError(Throwable throwable) {
        controller.disableFeaturesNotifications();
    }

    @Override
    public void onNext(ToolFeatures toolFeatures) {
        for (Feature feature : toolFeatures.features) {

            if (feature.getType() == FeatureType.CHARGING_MODE) {
                // Each matching feature starts its own query and save without keeping the
                // subscription, so several matches in one batch run independently of the batch
                // update below.
                controller.toolStorage.deviceRepository
                        .query(controller.toolUniqueId)
                        .flatMap(chargerDevice -> saveChargingMode(feature, chargerDevice)).subscribe();
            }
        }

        // The helper gets the controller's features subject, the same one that
        // requestFeaturesUpdates exposes to callers.
        controller.toolStorage.featureRepository
                .update(toolFeatures)
                .subscribe(new RepositoryUpdateFunc(3, ToolControllerImpl.getFeaturesSubject(controller))::callAction);
    }
}
