package app.dispatch

import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.content.IntentSender
import app.contract.ResultHolder
import app.event.EventRelay
import app.export.ExportProgressCallback
import app.export.ProgressCallback
import app.result.ActivityResultCallback
import app.result.ActivityResultRegistry
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupSettingsFragment
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupTimeControlViewBaseFragment
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDevicesFragment
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolEditModeFragment
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolInfoFragment
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolSelectModePresetFragment
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolSettingsFragment
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity

// Deferred call whose target and arguments are chosen by [opcode].
class DispatchRunnable(
    val position: Int,
    val opcode: Int,
    val receiver: Any?,
    val payload: Any?,
) : Runnable {

    /**
     * Fixes opcode 2, so the run calls GattGateService.delegateCancelReconnect with this host,
     * gatt and position.
     */
    constructor(host: GattGateService?, gatt: BluetoothGatt?, position: Int) :
        this(position, 2, host, gatt)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Receiver and payload must match the types cast in the chosen branch, or run throws
        // ClassCastException. Any opcode outside 0 to 12 goes to the EventRelay branch.
        when (opcode) {
            0 -> {
                val registry: ActivityResultRegistry = receiver as ComponentResultRegistry
                val result = (payload as ResultHolder).result
                // Position is the request code here. An unregistered code drops the result without
                // any call.
                val key = registry.rcToKey.get(position)
                if (key != null) {
                    val entry = registry.keyToCallback.get(key)
                    if (entry?.callback == null) {
                        // No live callback: keep the result until one is registered
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults.put(key, result)
                    } else {
                        val callback = entry.callback as ActivityResultCallback<Any?>
                        // remove returns true only for a key still marked launched, so each launch
                        // delivers its result at most once.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(result)
                        }
                    }
                }
            }
            1 -> {
                val registry: ActivityResultRegistry = receiver as ComponentResultRegistry
                val exception = payload as IntentSender.SendIntentException
                // Result code 0 is RESULT_CANCELED. The exception rides in the intent-sender
                // contract's extra, so the registered contract can read it from the result.
                registry.dispatchResult(
                    position,
                    0,
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception),
                )
            }
            2 -> GattGateService.delegateCancelReconnect(receiver as GattGateService, payload as BluetoothGatt, position)
            3 -> FloodlightGroupSettingsFragment.callSuperShowInfo(
                receiver as FloodlightGroupSettingsFragment,
                position,
                payload as Array<Any?>,
            )
            4 -> FloodlightGroupTimeControlViewBaseFragment.showInfoDialog(
                receiver as FloodlightGroupTimeControlViewBaseFragment,
                position,
                payload as Array<Any?>,
            )
            5 -> ToolDashboardFragment.showInfoDialog(
                receiver as ToolDashboardFragment,
                position,
                payload as Array<Any?>,
            )
            6 -> ToolDevicesFragment.showInfoDialog(
                receiver as ToolDevicesFragment,
                position,
                payload as Array<Any?>,
            )
            7 -> ToolEditModeFragment.showInfoDialog(
                receiver as ToolEditModeFragment,
                position,
                payload as Array<Any?>,
            )
            8 -> ToolInfoFragment.showInfoDialog(
                receiver as ToolInfoFragment,
                position,
                payload as Array<Any?>,
            )
            9 -> ToolModeManagementFragment.applyInfoDialog(
                receiver as ToolModeManagementFragment,
                position,
                payload as Array<Any?>,
            )
            // For opcodes 3 to 11, position and the argument array pass through unchanged to that
            // fragment's info-dialog helper.
            10 -> ToolSelectModePresetFragment.showInfoInternal(
                receiver as ToolSelectModePresetFragment,
                position,
                payload as Array<Any?>,
            )
            11 -> ToolSettingsFragment.showInfoDialog(
                receiver as ToolSettingsFragment,
                position,
                payload as Array<Any?>,
            )
            12 -> {
                val progress: ProgressCallback = receiver as ExportProgressCallback
                val items = payload as ArrayList<*>
                val exportState = PhaseOutExportActivity.exportState
                // Position is a zero-based index, so with 5 items index 0 reports 1 of 5 and index
                // 4 reports 5 of 5.
                progress.onProgress(position + 1, items.size)
            }
            else -> (receiver as EventRelay).target.dispatch(position, payload)
        }
    }
}
