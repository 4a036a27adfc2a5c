/*
 * Function object whose only state is caseIndex, serving many unrelated steps. call dispatches on
 * caseIndex to device-selection, settings, accessibility and stream helpers, each with a single
 * cast input, and it is the only method that reads caseIndex. c returns false for any view. On API
 * level 34, get tests whether a bitmap can be copied into hardware memory and reports the outcome
 * as a Boolean; on every other level it returns FALSE.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import N.r_2;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.utils.AccessibilityViewUtils;
import de.veldalin.bosch.toolbox2.boschdevice.utils.DistinctLastTransformer;

import java.util.List;

import rx.functions.Func1;
import rx.observables.GroupedObservable;

public final class ToolSettingsFunction implements Func1, t1.h_2, r_2 {

    public final int caseIndex;

    public ToolSettingsFunction(final int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public boolean c(final View unused) {
        int value = y3.e_2.f;
        return false;
    }

    @Override
    public Object call(Object input) {
        // Indices 0 and 1 serve device selection, 2 to 10 and 15 tool settings, 11 to 14 light
        // settings, and 16 a view accessibility check. 17 and above, or negative values, reach the
        // default.
        switch (caseIndex) {
            case 0:
                return ToolSelectDevicePresenter.isUnregisteredFloodlight((FloodlightDevice) input);
            case 1:
                return ToolSelectDevicePresenter.addFloodlightDevice((FloodlightDevice) input);
            case 2:
                return ToolSettingsPresenter.isFirmwareUpdateCandidate((ToolDevice) input);
            case 3:
                return ToolSettingsPresenter.isAutoConnectOrConnected((ToolDevice) input);
            case 4:
                // Cases 4 and 12 take a whole List rather than a single device.
                return ToolSettingsPresenter.updateToolsAutoConnectOff((List) input);
            case 5:
                return ToolSettingsPresenter.getDisconnectToolController((ToolDevice) input);
            case 6:
                return ToolSettingsPresenter.disconnectToolController((ToolController) input);
            case 7:
                return ToolSettingsPresenter.isToolConnected((ToolDevice) input);
            case 8:
                return ToolSettingsPresenter.getResetControllerFor((ToolDevice) input);
            case 9:
                return ToolSettingsPresenter.resetToolController((ToolController) input);
            case 10:
                return ToolSettingsPresenter.getUpdateControllerFor((ToolDevice) input);
            case 11:
                return ToolSettingsPresenter.isLightAutoConnectOrConnected((FloodlightDevice) input);
            case 12:
                return ToolSettingsPresenter.disableAutoConnectForLights((List) input);
            case 13:
                return ToolSettingsPresenter.getLightDisconnectController((FloodlightDevice) input);
            case 14:
                return ToolSettingsPresenter.disconnectLightController((FloodlightController) input);
            case 15:
                return ToolSettingsPresenter.isStpToolDevice((ToolDevice) input);
            case 16:
                return AccessibilityViewUtils.isAccessibilityFocusable((View) input);
            default:
                // Input must be a GroupedObservable, and the result is whatever takeLastEmission
                // builds from that group.
                return DistinctLastTransformer.takeLastEmission((GroupedObservable) input);
        }
    }

    @Override
    public Object get() {
        // On API 34, reports whether copying a bitmap to the hardware config fails.
        if (Build.VERSION.SDK_INT == 34) {
            // A 1x1 bitmap, the smallest size possible, keeps the probe's memory cost minimal.
            final Bitmap swBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            // Bitmap.copy returns null when the conversion fails, and that null is the signal
            // tested below.
            final Bitmap hwBitmap = swBitmap.copy(Bitmap.Config.HARDWARE, false);
            // The source is freed right away, since only whether the copy is null matters
            // afterwards.
            swBitmap.recycle();
            final boolean isDenied = hwBitmap == null;
            // The hardware copy is freed too when one was made, so the probe leaves no bitmap
            // behind.
            if (hwBitmap != null) {
                hwBitmap.recycle();
            }
            return Boolean.valueOf(isDenied);
        }
        return Boolean.FALSE;
    }
}
