/*
 * Applies raw GATT reply bytes to a ToolDevice builder, one field per reply. createResult seeds a
 * builder from the stored device. updateResult identifies the command from the bytes, decodes them
 * with the matching coder and sets that field on the same builder it was given. Some replies are
 * read using the stored device's tool type, protocol version, slot error and charging mode, so
 * those follow the device given to the constructor, not the builder being updated. Helpers wrap a
 * single update in an Observable, either from a given device or after a repository query.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response;

import app.tasks.DeviceLoader;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.BatteryCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.LockedCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.MotorLockCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ProductionDateCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.SerialNumbersCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.UsedProtocolVersionCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.BatterySohCoulombCountingCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.BatterySohStartOcvCellCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.BatterySohStatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargerSlotsStatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargingModeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBatteryInsertedCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBatteryStateOfChargeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBatteryTemperatureCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotDeratingCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStateOfCharge;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotTemperature;

import rx.Observable;

@SuppressWarnings("rawtypes")
public class ToolsDeviceDataParser extends GattRequestParser<ToolDevice.ToolBuilder> {

    /**
     * Read during decoding for tool type, protocol version and charger state; this class never
     * changes it.
     */
    final private ToolDevice device;
    /**
     * Used only to look up the tool by its unique id before a reply is applied.
     */
    final private ToolsRepository toolsRepository;


    public ToolsDeviceDataParser(final ToolDevice device, final ToolsRepository repository) {
        this.device = device;
        this.toolsRepository = repository;
    }

    /**
     * Returns 60 for the same slot when the charger is in mode 4 and its slot error holds
     * BATTERY_CHARGE_TOO_HIGH or the storage variant; otherwise the decoded value is returned
     * unchanged. For example, a reading of 85 in mode 4 with that error becomes 60. The decoded
     * value must be non-null when this override applies.
     */
    private SlotStateOfCharge getStateOfCharge(ChargerDevice device, SlotStateOfCharge mSlotBatterySOC) {
        if (device.mSlotError != null && (
                device.mSlotError.getValue().contains(ToolAlertType.BATTERY_CHARGE_TOO_HIGH)
                        || device.mSlotError.getValue().contains(ToolAlertType.BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE)
        )
                && device.mSlotChargingMode != null
                && device.mSlotChargingMode.getValue() == 4) {
            return new SlotStateOfCharge(mSlotBatterySOC.getSlotNumber(), 60);
        }
        return mSlotBatterySOC;
    }

    /**
     * Starts from a copy of the device passed in, not the stored one, applies the single reply and
     * emits the builder once.
     */
    private Observable updateFromDeviceObservable(byte[] mValue, ToolDevice device) {
        ToolDevice.ToolBuilder builder = ToolDevice.builder(device.toolType).setFrom(device);
        return Observable.just(updateResult(builder, mValue));
    }

    /**
     * Queries the repository by the stored tool's unique id and hands each result, with this
     * parser and the reply bytes, to a DeviceLoader.
     */
    @SuppressWarnings("unchecked")
    private Observable queryRepositoryThenUpdate(final byte[] mValue) {
        return toolsRepository.query(device.toolUniqueId).flatMap(new DeviceLoader(9, this, mValue));
    }

    @Override
    public Observable<ToolDevice.ToolBuilder> transformDataObservable(Observable<byte[]> bytesOriginalObservable) {
        return bytesOriginalObservable.flatMap(new SwitchingCallbackDispatcher(13, this));
    }

    @Override
    public ToolDevice.ToolBuilder createResult() {
        return ToolDevice.builder(device.toolType).setFrom(device);
    }

    /**
     * The parameter named device is the builder and shadows the field, so the field is reached as
     * this.device. The builder is changed and returned as is; an unrecognised command leaves it
     * unchanged.
     */
    @Override
    public ToolDevice.ToolBuilder updateResult(ToolDevice.ToolBuilder device, final byte[] mValue) {
        CommandType command = CommandType.qualifyCommand(mValue);
        ToolDevice.ToolBuilder mUpdatedValue = device;
        switch (command) {
            case LOCKED:
                mUpdatedValue.setLocked(new LockedCoder().decode(mValue));
                break;
            case BATTERY:
                mUpdatedValue.setBatteryLevel(new BatteryCoder().decode(mValue));
                break;
            case SERIAL_NUMBER:
                mUpdatedValue.setSerialNumber(new SerialNumbersCoder().decode(mValue));
                break;
            case PRODUCTION_DATE_NEW:
            case PRODUCTION_DATE:
                CommandType commandType = null;
                // Chargers always use the newer date layout, and the command in the bytes does not
                // affect the choice. For other tools, a version starting with "0" or below 125
                // uses the older layout: "124" and "0130" give PRODUCTION_DATE, while "125" gives
                // PRODUCTION_DATE_NEW. With no known version no date is set. A non-numeric version
                // makes Integer.parseInt throw NumberFormatException.
                if (this.device.toolType.getCategory().equals("CHARGER")) {
                    commandType = CommandType.PRODUCTION_DATE_NEW;
                } else if (this.device.usedProtocolVersion != null) {
                    if (this.device.usedProtocolVersion.startsWith("0") || (Integer.parseInt(this.device.usedProtocolVersion) < 125)) {
                        commandType = CommandType.PRODUCTION_DATE;
                    } else {
                        commandType = CommandType.PRODUCTION_DATE_NEW;
                    }
                }
                if (commandType != null) {
                    mUpdatedValue.setProductionDate(new ProductionDateCoder(commandType).decode(mValue));
                }
                break;
            case MOTOR_LOCK:
                mUpdatedValue.setMotorLocked(new MotorLockCoder().decode(mValue));
                break;
            case USED_PROTOCOL_VERSION:
            case MAX_PROTOCOL_VERSION:
                mUpdatedValue.setUsedProtocolVersion(new UsedProtocolVersionCoder().decode(mValue));
                break;
            // Every charger case casts the builder to ChargerBuilder, so these replies must only
            // reach a charger builder, or ClassCastException is thrown.
            case CHARGER_SLOTS_STATUS:
                ((ChargerDevice.ChargerBuilder) mUpdatedValue).setChargerStatusState(new ChargerSlotsStatusCoder().decode(mValue));
                break;
            case CHARGER_SLOT_INSERTED_BATTERY:
                ((ChargerDevice.ChargerBuilder) mUpdatedValue).setSlotBatteryInfo(new SlotBatteryInsertedCoder().decode(mValue));
                break;
            case BATTERY_SLOT_TEMPERATURE:
                SlotTemperature slotTemperature = new SlotBatteryTemperatureCoder().decode(mValue);
                // Readings flagged as extreme are dropped, which keeps any temperature already on
                // the builder.
                if (!slotTemperature.isExtremeTemperature()) {
                    ((ChargerDevice.ChargerBuilder) mUpdatedValue).setSlotTemperature(slotTemperature);
                }
                break;
            // The decoded charge goes through getStateOfCharge, which casts the stored device, so
            // this.device must be a ChargerDevice for this reply.
            case BATTERY_SLOT_SOC:
                ((ChargerDevice.ChargerBuilder) mUpdatedValue).setBatteryStateOfCharge(getStateOfCharge((ChargerDevice) this.device, new SlotBatteryStateOfChargeCoder().decode(mValue)));
                break;
            case CHARGER_SLOT_DERATING:
                ((ChargerDevice.ChargerBuilder) mUpdatedValue).setSlotDeratingValue(new SlotDeratingCoder().decode(mValue));
                break;
            case BATTERY_SOH_STATUS:
                ((ChargerDevice.ChargerBuilder) mUpdatedValue).setSlotBatteryStatus(new BatterySohStatusCoder().decode(mValue));
                break;
            case BATTERY_SOH_COULOMB_COUNTING:
                ((ChargerDevice.ChargerBuilder) mUpdatedValue).setBatterySohCoulombCounting(new BatterySohCoulombCountingCoder().decode(mValue));
                break;
            case BATTERY_SOH_START_OCV_CELL:
                ((ChargerDevice.ChargerBuilder) mUpdatedValue).setBatterySohCellsInfo(new BatterySohStartOcvCellCoder().decode(mValue));
                break;
            // Here the qualified command itself configures the coder, unlike the fixed command in
            // the standalone charging-mode parser.
            case CHARGER_SLOT_CURRENT_MODE:
                ((ChargerDevice.ChargerBuilder) mUpdatedValue).setChargingMode(new ChargingModeCoder(command).decode(mValue));
                break;
            default:
                //nothing to do here
                break;

        }
        return mUpdatedValue;
    }

    /**
     * Static entry to the private update that starts from a given device.
     */
    public static Observable updateFromDevice(ToolsDeviceDataParser thisObject, byte[] mValue, ToolDevice device) {
        return thisObject.updateFromDeviceObservable(mValue, device);
    }

    /**
     * Static entry to the private update that queries the repository first.
     */
    public static Observable updateFromRepository(ToolsDeviceDataParser thisObject, byte[] mValue) {
        return thisObject.queryRepositoryThenUpdate(mValue);
    }
}
