/*
 * Shows and edits the name and image of one device, choosing between ToolsAPI and FloodlightAPI
 * once, from the device class name. Tool and charger devices go through ToolsAPI, and every other
 * class goes through FloodlightAPI. Each start reloads the device into the view. Saving sends a
 * Tealium edit event, writes a rebuilt copy of the device with the new name and image URL, and
 * navigates back on success.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolEditView;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.Map;

import rx.Subscriber;

public class ToolEditPresenter extends BasePresenter<ToolEditView> {
    private final String mDeviceId;
    private final boolean mIsTool;


    public ToolEditPresenter(String deviceId, String deviceClassName) {
        super(ToolEditView.class);
        mDeviceId = deviceId;
        // The class name is compared by exact string, so subclasses or a differently named class
        // fall through to the floodlight branch; a null name throws here.
        mIsTool = deviceClassName.equals(ToolDevice.class.getName()) || deviceClassName.equals(ChargerDevice.class.getName());
    }

    private void refreshImpl() {
        if (mIsTool) {
            // Both branches handle errors the same way: a disabled adapter gets a dedicated
            // message, and every other error goes to BasePresenter.handleError.
            ToolsAPI.requestDevice(mDeviceId).subscribe(new Subscriber<ToolDevice>() {
                @Override
                public void onCompleted() {
                    mView.showLoading(false);
                    // An empty string clears any earlier error once the device has loaded.
                    mView.showError("");
                }

                @Override
                public void onError(Throwable e) {
                    mView.showLoading(false);
                    if (e instanceof BluetoothNotEnabledException) {
                        mView.showError("error_bluetooth_not_enabled");
                    } else {
                        ToolEditPresenter.super.handleError(e);
                    }
                }

                @Override
                public void onNext(ToolDevice ToolDevice) {
                    mView.updateView(ToolDevice);
                }
            });
        } else {
            FloodlightAPI.requestDevice(mDeviceId).subscribe(new Subscriber<FloodlightDevice>() {
                @Override
                public void onCompleted() {
                    mView.showLoading(false);
                    mView.showError("");
                }

                @Override
                public void onError(Throwable e) {
                    mView.showLoading(false);
                    if (e instanceof BluetoothNotEnabledException) {
                        mView.showError("error_bluetooth_not_enabled");
                    } else {
                        ToolEditPresenter.super.handleError(e);
                    }
                }

                @Override
                public void onNext(FloodlightDevice device) {
                    mView.updateView(device);
                }
            });
        }
    }

    /**
     * Unlike the other presenters, this one reloads even when the view is recreated.
     */
    @Override public void onStarted(boolean isRecreated) {
        refresh();
    }

    public void refresh() {
        mView.showLoading(true);
        refreshImpl();
    }

    public void updateToolDevice(Device device, String friendlyName, String zoomedUrl) {
        mView.showLoading(true);
        // The edit event is tracked before the update is sent, so it is recorded even if the save
        // later fails.
        Map<String, Object> data = TealiumHelper.getDefaultDataToTrack(device);
        TealiumHelper.trackEvent("editDeviceInfo", data);


        if (mIsTool) {
            // The device must be a ToolDevice when mIsTool is set, otherwise the cast throws
            // before any request is made. The builder copies every field from the device and then
            // overrides only the name and the image URL.
            ToolsAPI.updateDevice(ToolDevice.builder(device.toolType)
                .setFrom((ToolDevice) device)
                .setName(friendlyName)
                .setImageUrl(zoomedUrl)
                .build())
                .single()
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {
                        // On success, the view is marked as saved and loading is hidden before
                        // navigating back through the navigation URI.
                        mView.setSettingsSaved(true);
                        mView.showLoading(false);
                        mView.go("navigation://app.com/back");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        // A save error with a null message hides loading without showing any text.
                        if (e.getMessage() != null) {
                            mView.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ToolDevice ToolDevice) {

                    }
                });
        } else {
            // In this branch, the device must be a FloodlightDevice for the cast to succeed, and
            // the same copy-and-override build is used.
            FloodlightAPI.updateDevice(FloodlightDevice.builder()
                .setFrom((FloodlightDevice) device)
                .setName(friendlyName)
                .setImageUrl(zoomedUrl)
                .build())
                .single()
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        mView.setSettingsSaved(true);
                        mView.showLoading(false);
                        mView.go("navigation://app.com/back");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        if (e != null) {
                            mView.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {

                    }
                });

        }
    }
}
