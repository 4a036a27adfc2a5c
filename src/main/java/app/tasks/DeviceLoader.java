/*
 * Acts as one Rx mapping function that switches on kind and calls a static helper with the stored
 * target, the stored arg and the value flowing through the stream. Each kind fixes the casts, so
 * an instance must be built with the target and arg types its kind expects. It must also sit on a
 * stream that emits the matching input type. A mismatch throws ClassCastException only when call
 * runs.
 */
package app.tasks;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.measuring.callbacks.DrawingExporter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ChargerStatesParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsDeviceDataParser;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceTimeControlBasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;
import rx.Observable;
import rx.functions.Func1;

/** The stream steps of the device parsers, the dashboard and timer presenters and the gallery export, one per kind; input is the stream's value. */
public final class DeviceLoader implements Func1 {

    /**
     * Selects the branch in call; every kind other than 3, 8, 9, 15, 20, 21 and 22 takes the
     * default branch.
     */
    private final int kind;
    /**
     * The object the chosen helper works on, cast according to kind.
     */
    private final Object target;
    /**
     * A value captured when the step is built and passed to the helper next to the stream's input;
     * its type also depends on kind.
     */
    private final Object arg;

    public DeviceLoader(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object call(Object input) {
        switch (kind) {
            case 3:
                return DrawingExporter.copyToGallery((DrawingExporter) target, (File) arg, (Uri) input);
            case 8:
                return ChargerStatesParser.filterAlertsForCharger((ToolDevice) target, (ArrayList) arg, (List) input);
            case 9:
                return ToolsDeviceDataParser.updateFromDevice((ToolsDeviceDataParser) target, (byte[]) arg, (ToolDevice) input);
            case 15:
                return FloodlightDeviceTimeControlBasePresenter.deviceOnConnectionState(
                        (FloodlightDeviceTimeControlBasePresenter) target, (FloodlightController) arg, (ConnectionState) input);
            case 20:
                return ToolDashboardPresenter.refreshFloodlightDevice((ToolDashboardPresenter) target, (FloodlightDevice) arg,
                        (FloodlightController) input);
            case 21:
                return ToolDashboardPresenter.writeFeaturesToTool((ToolDashboardPresenter) target, (List) arg, (ToolController) input);
            case 22:
                return ToolDashboardPresenter.installFirmwareAfterDelay((ToolDashboardPresenter) target, (String) arg, (ToolController) input);
            default:
                // The default branch takes its arguments in a different order: the controller from
                // arg, the feature from the input, and the presenter last.
                return ToolDashboardPresenter.writeMixedFeatureToController((ToolController) arg, (Feature<?>) input,
                        (ToolDashboardPresenter) target);
        }
    }
}
