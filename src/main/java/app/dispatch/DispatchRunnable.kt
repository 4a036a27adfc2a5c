/*
 * Packs one of several deferred calls into a Runnable: the opcode picks the target, receiver is
 * cast to that target's type and payload supplies its arguments, while position reaches every
 * branch, shifted by one for opcode 12. The secondary constructor builds the Bluetooth case. All
 * four fields are read-only vals, so each call to run dispatches the same way.
 */
package app.dispatch

import android.bluetooth.BluetoothGatt
import app.storage.AssetFileReader
import app.ui.datepicker.ExportFragment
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
     * Fixes opcode 2 and moves position from the last parameter to the first, so host becomes the
     * receiver and gatt the payload that the opcode 2 branch casts back.
     */
    constructor(host: GattGateService?, gatt: BluetoothGatt?, position: Int) :
        this(position, 2, host, gatt)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Receiver and payload must match the types cast in the chosen branch, or run throws
        // ClassCastException. Any opcode outside 2 to 12 goes to the AssetFileReader branch.
        when (opcode) {
            // The receiver is passed as an explicit argument to a function called through the
            // class name, not used as the call's target.
            2 -> GattGateService.delegateCancelReconnect(receiver as GattGateService, payload as BluetoothGatt, position)
            // Spreads the payload's elements as the trailing arguments, so a two-element payload
            // [a, b] becomes showInfo(position, a, b).
            3 -> (receiver as FloodlightGroupSettingsFragment).showInfo(
                position,
                *(payload as Array<Any?>),
            )
            4 -> (receiver as FloodlightGroupTimeControlViewBaseFragment<*>).showInfo(
                position,
                *(payload as Array<Any?>),
            )
            5 -> (receiver as ToolDashboardFragment).showInfo(
                position,
                *(payload as Array<Any?>),
            )
            // Unlike the neighbouring branches, the array is passed whole as one argument instead
            // of being spread.
            6 -> ToolDevicesFragment.showInfoWithArgs(
                receiver as ToolDevicesFragment,
                position,
                payload as Array<Any?>,
            )
            7 -> (receiver as ToolEditModeFragment).showInfo(
                position,
                *(payload as Array<Any?>),
            )
            8 -> (receiver as ToolInfoFragment).showInfo(
                position,
                *(payload as Array<Any?>),
            )
            9 -> (receiver as ToolModeManagementFragment).showInfo(
                position,
                *(payload as Array<Any?>),
            )
            // For opcodes 3 to 11, position and the argument array pass through unchanged to that
            // fragment's info dialog.
            10 -> (receiver as ToolSelectModePresetFragment).showInfo(
                position,
                *(payload as Array<Any?>),
            )
            11 -> (receiver as ToolSettingsFragment).showInfo(
                position,
                *(payload as Array<Any?>),
            )
            12 -> {
                val progress = receiver as ExportFragment
                // Only the list's size is read and its elements are never inspected; a payload
                // that is not an ArrayList fails this cast.
                val items = payload as ArrayList<*>
                val exportState = PhaseOutExportActivity.NO_FILTER
                // Reports a one-based step against the total, so position 0 with three items gives
                // setProgress(1, 3) and position 2 gives setProgress(3, 3).
                progress.setProgress(position + 1, items.size)
            }
            else -> (receiver as AssetFileReader).callback.onData(position, payload)
        }
    }
}
