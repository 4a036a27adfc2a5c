/*
 * Turns decoded charger slot data into ToolAlert items and also decodes raw slot-status bytes.
 * parseAlertsForDevice walks each slot of the charger's last status and derives alert types from
 * three sources: the slot state, the slot error reported for that slot, and the current charging
 * mode. It builds each alert with getAlertFromAlertType, then requests the alerts already saved
 * for the tool and passes both on through a DeviceLoader. Byte decoding uses the same dispatcher
 * pattern as the other response parsers, with selector 12.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response;

import app.adapters.FragmentTransactions;

import app.tasks.DeviceLoader;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargerSlotsStatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolsAlertsFilterer;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.LastStatusState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStatusState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

@SuppressWarnings("rawtypes")
public class ChargerStatesParser extends GattRequestParser<LastStatusState> {

    /**
     * Builds an active, new alert for one slot, stamped with the current time. The id is the
     * type's ordinal followed directly by the timestamp, so ordinal 3 and timestamp 1500 give
     * "31500". Two alerts of one type made with the same timestamp therefore share an id. A device
     * with an empty name is labelled with its tool type's factory name.
     */
    public static ToolAlert getAlertFromAlertType(ChargerDevice device, ToolAlertType alertType, int slotNr) {
        final ToolAlert.Builder result = ToolAlert.builder();
        final long timeStamp = FragmentTransactions.currentTimestamp();
        result.setId(String.format(Locale.US, "%d%d", alertType.ordinal(), timeStamp))
                .setIsActive(true)
                .setIsNew(true)
                .setAlertType(alertType)
                .setTimeStamp(timeStamp)
                .setLastModifiedTime(timeStamp)
                .setDeviceId(device.id)
                .setToolUniqueId(device.toolUniqueId)
                .setToolType(device.toolType)
                .setDeviceName(TextUtils.isEmpty(device.name) ? device.toolType.factoryName : device.name)
                .setSlotNumber(slotNr);
        // Only these battery-related and completion types carry the slot battery info; every other
        // type leaves it unset.
        switch (alertType) {
            case BATTERY_TOO_WARM_ALERT:
            case BATTERY_TOO_COLD_ALERT:
            case POWER_BOOST_COMPLETE:
            case STANDARD_MODE_COMPLETE:
            case MAX_LIFETIME_COMPLETE:
            case STORAGE_MODE_COMPLETE:
            case BATTERY_HEALTH_STATUS:
            case BATTERY_DEFECT_WARNING:
            case BATTERY_TOO_COLD_WARNING:
            case BATTERY_OVERHEAT_WARNING:
            case BATTERY_DEEP_DISCHARGED_WARNING:
            case BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE:
            case BATTERY_CHARGE_TOO_HIGH_FOR_TRANSPORT:
                result.setBatteryInfo(device.mSlotBatteryInfo);
                break;
        }
        return result.build();
    }

    /**
     * Maps a slot state and the charging mode to a completion alert. State 5 gives
     * POWER_BOOST_COMPLETE for mode 2 and STORAGE_MODE_COMPLETE for mode 4. For mode 6 it gives
     * POWER_BOOST_COMPLETE only when the charge is unknown or below 70, so state 5, mode 6, charge
     * 40 gives POWER_BOOST_COMPLETE. State 6 gives MAX_LIFETIME_COMPLETE for modes 3 and 6 and
     * STANDARD_MODE_COMPLETE for mode 1. Any other combination yields STANDBY. mSlotChargingMode
     * must be non-null.
     */
    @SuppressWarnings("unchecked")
    private static ToolAlertType getAlertTypeBasedOnChargingMode(int slotState, ChargerDevice device) {
        ToolAlertType alertType = ToolAlertType.STANDBY;
        if (slotState == 5) {
            switch (device.mSlotChargingMode.getValue()) {
                case 2:
                    alertType = ToolAlertType.POWER_BOOST_COMPLETE;
                    break;
                case 4:
                    alertType = ToolAlertType.STORAGE_MODE_COMPLETE;
                    break;
                case 6:
                    // a state of charge of 70 or more counts as not finished for this mode
                    if (device.mSlotBatterySOC != null && device.mSlotBatterySOC.getValue() >= 70) {
                        alertType = ToolAlertType.STANDBY;
                    } else {
                        alertType = ToolAlertType.POWER_BOOST_COMPLETE;
                    }
                    break;
                default:
                    alertType = ToolAlertType.STANDBY;
            }
        } else if (slotState == 6) {
            if (device.mSlotChargingMode.getValue() == 6
                    || device.mSlotChargingMode.getValue() == 3) {
                alertType = ToolAlertType.MAX_LIFETIME_COMPLETE;
            } else if (device.mSlotChargingMode.getValue() == 1) {
                alertType = ToolAlertType.STANDARD_MODE_COMPLETE;
            } else {
                alertType = ToolAlertType.STANDBY;
            }
        }
        return alertType;
    }

    /**
     * Emits each alert kept by the charger filter as its own item rather than as one list.
     */
    private static Observable filterAlertsObservable(ToolDevice device, List apiAlerts, List savedAlerts) {
        return Observable.from(ToolsAlertsFilterer.filterAlertsForCharger(device, apiAlerts, savedAlerts));
    }

    /**
     * Edits the slot error's alert-type list in place. The first BATTERY_CHARGE_TOO_HIGH is
     * removed; in mode 4 or 5 the storage or transport variant is then appended at the end. With
     * any other mode, or no mode, the generic entry is just dropped. mSlotError must be non-null.
     */
    private static void parseAlertTypesFromSlotError(ChargerDevice device) {
        if (!device.mSlotError.getValue().isEmpty()) {
            List<ToolAlertType> alertTypes = device.mSlotError.getValue();
            //replace charge too high
            int indexOfElementToReplace = alertTypes.indexOf(ToolAlertType.BATTERY_CHARGE_TOO_HIGH);
            if (indexOfElementToReplace != -1) {
                alertTypes.remove(indexOfElementToReplace);
                if (device.mSlotChargingMode != null) {
                    if (device.mSlotChargingMode.getValue() == 4) {
                        //set charge too high for storage
                        alertTypes.add(ToolAlertType.BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE);
                    } else if (device.mSlotChargingMode.getValue() == 5) {
                        //set charge too high for transport
                        alertTypes.add(ToolAlertType.BATTERY_CHARGE_TOO_HIGH_FOR_TRANSPORT);
                    }
                }
            }
        }
    }


    /**
     * The cast throws ClassCastException for anything but a ChargerDevice. With no status state no
     * slot alerts are built, but saved alerts are still requested.
     */
    public static Observable<ToolAlert> parseAlertsForDevice(ToolDevice theDevice) {
        final ChargerDevice device = (ChargerDevice) theDevice;
        ArrayList<ToolAlert> alerts = new ArrayList<>();
        //check slot states
        if (device.mChargerStatusState != null) {
            for (int i = 0; i < device.mChargerStatusState.getSlotsState().size(); ++i) {
                SlotStatusState slotStateObject = device.mChargerStatusState.getSlotsState().get(i);
                ToolAlertType alertType = null;
                // States 2 and 3 map directly to the warm and cold alerts.
                if (slotStateObject.getValue() == 2) {
                    alertType = ToolAlertType.BATTERY_TOO_WARM_ALERT;
                }
                if (slotStateObject.getValue() == 3) {
                    alertType = ToolAlertType.BATTERY_TOO_COLD_ALERT;
                }

                boolean alertsDetermined = false;
                // Error alerts are added only for the slot the error names, and they skip the
                // battery-presence check applied further down.
                if (device.mSlotError != null && slotStateObject.getSlotNumber() == device.mSlotError.getSlotNumber()) {
                    final int errorSlotSlotNr = device.mSlotError.getSlotNumber();
                    final List<ToolAlertType> alertTypes = device.mSlotError.getValue();
                    //set alerts based on slot error
                    parseAlertTypesFromSlotError(device);
                    //dont get the alerts based on charging mode if we already have alerts based on slot error
                    alertsDetermined = alertTypes.contains(ToolAlertType.BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE);

                    for (ToolAlertType item : alertTypes) {
                        alerts.add(getAlertFromAlertType(device, item, errorSlotSlotNr));
                    }
                }
                //do we have a valid slot charging mode from the device
                if (!alertsDetermined && (device.mSlotChargingMode != null)
                        //check if we have a specific slotState that warrants an alert
                        && (slotStateObject.getValue() == 5
                        || slotStateObject.getValue() == 6)) {
                    // Reached only for states 5 and 6, so it never replaces a warm or cold type
                    // chosen above.
                    alertType = getAlertTypeBasedOnChargingMode(slotStateObject.getValue(), device);
                }

                // A state-derived alert is kept only if it is not STANDBY and battery info exists
                // with a type other than "No battery detected". Without battery info even warm or
                // cold alerts are dropped.
                if (alertType != null && alertType != ToolAlertType.STANDBY
                        && device.mSlotBatteryInfo != null
                        && !device.mSlotBatteryInfo.batteryType.getValue().equals("No battery detected")) {
                    alerts.add(getAlertFromAlertType(device, alertType, slotStateObject.getSlotNumber()));
                }
            }
        }
        // Saved alerts are fetched by the tool's unique id, and the freshly built list goes with
        // the device into the DeviceLoader that combines them.
        Observable<List<ToolAlert>> savedAlerts = ToolsAPI.requestToolSavedAlertsAsArray(device.toolUniqueId);
        // filter the device alerts with the saved alerts
        return savedAlerts.flatMap(new DeviceLoader(8, device, alerts));
    }

    @Override
    public LastStatusState createResult() {
        return null;
    }

    @Override
    public Observable<LastStatusState> transformDataObservable(Observable<byte[]> bytesOriginalObservable) {
        return bytesOriginalObservable.flatMap(new SwitchingCallbackDispatcher(12, this));
    }

    @Override
    public LastStatusState updateResult(LastStatusState res, final byte[] mValue) {
        return null;
    }

    /**
     * Decodes one slot-status payload with a new ChargerSlotsStatusCoder and emits it as a single
     * item.
     */
    private Observable<LastStatusState> updateResult(final byte[] mValue) {
        ChargerSlotsStatusCoder mUpdatedValue = new ChargerSlotsStatusCoder();
        return Observable.just(mUpdatedValue.decode(mValue));
    }

    /**
     * Public entry to the private Observable wrapper around
     * ToolsAlertsFilterer.filterAlertsForCharger.
     */
    public static Observable filterAlertsForCharger(ToolDevice device, ArrayList deviceAlerts, List savedAlerts) {
        return ChargerStatesParser.filterAlertsObservable(device, deviceAlerts, savedAlerts);
    }

    /**
     * Static, so code outside the class can reach the private decoder through an explicit parser
     * instance.
     */
    public static Observable updateStatesFromBytes(ChargerStatesParser thisObject, final byte[] mValue) {
        return thisObject.updateResult(mValue);
    }
}
