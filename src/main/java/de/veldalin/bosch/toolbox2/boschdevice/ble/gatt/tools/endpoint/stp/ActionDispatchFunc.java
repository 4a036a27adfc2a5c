/*
 * Packs many small callbacks into one class, where the int mode chosen at construction decides
 * which check, lookup or conversion call() passes its single input to, and what comes back. The
 * same instance can also act as an activity-result callback that only logs, and as a list
 * item-select listener that hands off to the group-selection fragment; neither of these uses mode.
 * The STP endpoints here use modes 2 and 3 as frame predicates for their notify tasks, and the
 * other modes route floodlight presenter and API calls. Because mode is final, an instance keeps
 * one behaviour for its whole lifetime.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.RecyclerItemInteractionPlugin;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightDevicesPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightGroupSettingsPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightGroupsPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightSelectDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceTimeControlBasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightSelectGroupFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import androidx.core.util.Pair;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import timber.log.Timber;

public final class ActionDispatchFunc implements Func1, ActivityResultCallback, RecyclerItemInteractionPlugin.OnItemSelectListener {
    /**
     * Selects the branch in call(): each of 0 to 26 maps to one target, and any other value,
     * negative ones included, falls to the default branch.
     */
    public final int mode;

    public ActionDispatchFunc(int mode) {
        this.mode = mode;
    }

    /**
     * The result must be a non-null Boolean, because it is cast and unboxed. It is logged as 1 for
     * true and 0 for false, and nothing else is done with it.
     */
    @Override
    public final void onActivityResult(Object result) {
        Timber.d("Permission granted %d", (Boolean) result ? 1 : 0);
    }

    /**
     * This is a raw Func1, so the input is unchecked until the cast in the chosen branch. An input
     * whose type does not match the mode throws ClassCastException there. The return value is
     * whatever the target returns, boxed if it is primitive.
     */
    @Override
    public final Object call(Object together) {
        switch (mode) {
            case 0:
                // Modes 0 to 3 take a raw notification frame and report whether it carries the
                // command an endpoint waits for. Mode 2 is the RTC predicate and mode 3 the
                // update-status predicate.
                return SetDeviceIdEndpoint.isServusCommand((byte[]) together);
            case 1:
                return SetMcuSleepTimerEndPoint.isMcuSleepTimerCommand((byte[]) together);
            case 2:
                return SetRtcTimeEndpoint.isRtcTimeCommand((byte[]) together);
            case 3:
                return SetUpdateStatusEndpoint.isUpdateStatusCommand((byte[]) together);
            case 4:
                return FloodlightDevicesPresenter.isConnectionSettled((ConnectionState) together);
            case 5:
                return FloodlightDevicesPresenter.removeUnknownDevice((FloodlightDevice) together);
            case 6:
                return FloodlightDevicesPresenter.isVisibleForConfig((FloodlightDevice) together);
            case 7:
                return FloodlightGroupSettingsPresenter.isConnectionSettledImpl((ConnectionState) together);
            case 8:
                return FloodlightGroupSettingsPresenter.isDeviceAvailableForControlImpl((FloodlightDevice) together);
            case 9:
                return FloodlightGroupSettingsPresenter.requestGroupDevicesImpl((FloodlightGroup) together);
            case 10:
                return FloodlightGroupSettingsPresenter.createGroupItemImpl((Pair) together);
            case 11:
                // Modes 11, 17 and 18 treat the input itself as the receiver and call a method on
                // that controller, rather than passing it to a static helper.
                return ((FloodlightController) together).authorizeAppToAdjustSettings();
            case 12:
                return FloodlightGroupsPresenter.isDeviceWritableAndConnected((FloodlightDevice) together);
            case 13:
                return FloodlightGroupsPresenter.isTerminalConnectionState((ConnectionState) together);
            case 14:
                // Emits each element of the list in order and then completes.
                return Observable.from((List) together);
            case 15:
                return FloodlightGroupsPresenter.requestDevicesForGroup((FloodlightGroup) together);
            case 16:
                return FloodlightGroupsPresenter.buildGroupItem((Pair) together);
            case 17:
                return ((FloodlightController) together).requestDevice();
            case 18:
                return ((FloodlightController) together).clearTokensAndRestrictionLevel();
            case 19:
                return FloodlightSelectDevicePresenter.hasStatusOtherOnFinish((FloodlightDevice) together);
            case 20:
                return FloodlightSelectDevicePresenter.saveDeviceAsActive((FloodlightDevice) together);
            case 21:
                return FloodlightAPI.deleteDevice((FloodlightDevice) together);
            case 22:
                return FloodlightSelectDevicePresenter.requestDevicesOfGroup((FloodlightGroup) together);
            case 23:
                return FloodlightSelectDevicePresenter.hasStatusOther((FloodlightDevice) together);
            case 24:
                return FloodlightDeviceTimeControlBasePresenter.isConnectionSettled((ConnectionState) together);
            case 25:
                return FloodlightGroupTimerPresenter.isConnectionFinal((ConnectionState) together);
            case 26:
                return FloodlightAPI.updateTimerNotification((FloodlightDevice) together);
            default:
                // Every mode outside 0 to 26 ends here and expects a FloodlightDevice.
                return FloodlightGroupTimerPresenter.fetchConnectedDevice((FloodlightDevice) together);
        }
    }

    @Override
    public final boolean onItemSelected(RecyclerView recyclerView, RecyclerView.ViewHolder itemHolder) {
        // Whether a tapped row can be selected does not depend on mode; the fragment's helper
        // decides.
        return FloodlightSelectGroupFragment.isSelectableItem(recyclerView, itemHolder);
    }
}
