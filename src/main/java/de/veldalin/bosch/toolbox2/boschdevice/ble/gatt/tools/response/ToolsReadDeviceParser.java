/*
 * Applies raw response packets from a connected tool or charger to a ToolDevice builder.
 * createResult seeds a builder with the values already held by the known device. updateResult is
 * then called once per packet: it classifies the bytes with CommandType.qualifyCommand, decodes
 * them with the matching coder, and stores the result on the builder. Types without a case fall to
 * default and leave the builder as it was. Charger-only types cast the builder, and for state of
 * charge the device, to the charger classes, so they expect a charger.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response;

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
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.ChargerBaseInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStateOfCharge;

import java.util.List;

public class ToolsReadDeviceParser extends GattRequestParser<ToolDevice.ToolBuilder> {
	/**
	 * Snapshot of the device as known before this parse; its toolType, protocol version and slot
	 * error and mode state steer decoding, and this class only reads it.
	 */
	private final ToolDevice device;

	public ToolsReadDeviceParser(ToolDevice device) {
		this.device = device;
	}

	// Reports 60% for the slot if a charge-too-high error is already set while the slot is in charging mode 4.
	private SlotStateOfCharge getStateOfCharge(ChargerDevice charger, SlotStateOfCharge soc) {
		// With no slot error list, the decoded value passes through unchanged.
		if (charger.mSlotError != null) {
			List<ToolAlertType> errors = charger.mSlotError.getValue();
			if (errors.contains(ToolAlertType.BATTERY_CHARGE_TOO_HIGH) || errors.contains(ToolAlertType.BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE)) {
				// Both checks must hold: for example, with BATTERY_CHARGE_TOO_HIGH listed and mode
				// 4 the slot reports 60, but with mode 3 or a null mode the decoded value is kept.
				if (charger.mSlotChargingMode != null && charger.mSlotChargingMode.getValue() == 4) {
					return new SlotStateOfCharge(soc.getSlotNumber(), 60);
				}
			}
		}

		return soc;
	}

	@Override
	public ToolDevice.ToolBuilder createResult() {
		// setFrom copies the device's current fields, so anything no later packet updates keeps
		// its earlier value.
		return ToolDevice.builder(this.device.toolType).setFrom(device);
	}

	@Override
	public ToolDevice.ToolBuilder updateResult(ToolDevice.ToolBuilder result, byte[] rawData) {
		// The packet bytes alone pick the branch below.
		CommandType type = CommandType.qualifyCommand(rawData);
		switch (type) {
			case SERIAL_NUMBER: {
				result.setSerialNumber(new SerialNumbersCoder().decode(rawData));
				break;
			}
			case BATTERY: {
				result.setBatteryLevel(new BatteryCoder().decode(rawData));
				break;
			}
			case MOTOR_LOCK: {
				result.setMotorLocked(new MotorLockCoder().decode(rawData));
				break;
			}
			case LOCKED: {
				result.setLocked(new LockedCoder().decode(rawData));
				break;
			}
			// Both protocol version replies are decoded by the same coder into
			// usedProtocolVersion.
			case USED_PROTOCOL_VERSION:
			case MAX_PROTOCOL_VERSION : {
				result.setUsedProtocolVersion(new UsedProtocolVersionCoder().decode(rawData));
				break;
			}
			case PRODUCTION_DATE:
			case PRODUCTION_DATE_NEW: {
				// The date format depends on the device's protocol version;
				// without a known version nothing is decoded.
				CommandType targetType;
				// Chargers always use the new date format, whatever their protocol version.
				if (this.device.toolType.getCategory().equals("CHARGER")) {
					targetType = CommandType.PRODUCTION_DATE_NEW;
				} else {
					targetType = null;
					// This reads the version stored on the device snapshot, so a version packet
					// handled earlier in the same parse does not affect the choice here.
					String usedProtocolVersion = this.device.usedProtocolVersion;
					if (usedProtocolVersion != null) {
						// The startsWith check runs first, so "0123" selects the old format
						// without parsing; otherwise the whole string must parse as an integer or
						// parseInt throws. "124" gives the old format, "125" the new.
						if (usedProtocolVersion.startsWith("0") || Integer.parseInt(this.device.usedProtocolVersion) < 125) {
							targetType = CommandType.PRODUCTION_DATE;
						} else {
							targetType = CommandType.PRODUCTION_DATE_NEW;
						}
					}
				}

				if (targetType != null) {
					result.setProductionDate(new ProductionDateCoder(targetType).decode(rawData));
				}
				break;
			}
			// Each charger branch casts the builder and throws ClassCastException if createResult
			// built a non-charger builder.
			case CHARGER_SLOTS_STATUS: {
				((ChargerDevice.ChargerBuilder) result).setChargerStatusState(new ChargerSlotsStatusCoder().decode(rawData));
				break;
			}
			// The coder is given the qualified type rather than working it out again.
			case CHARGER_SLOT_CURRENT_MODE: {
				((ChargerDevice.ChargerBuilder) result).setChargingMode(new ChargingModeCoder(type).decode(rawData));

				break;
			}
			case CHARGER_SLOT_INSERTED_BATTERY: {
				((ChargerDevice.ChargerBuilder) result).setSlotBatteryInfo(new SlotBatteryInsertedCoder().decode(rawData));
				break;
			}
			case BATTERY_SLOT_TEMPERATURE: {
				((ChargerDevice.ChargerBuilder) result).setSlotTemperature(new SlotBatteryTemperatureCoder().decode(rawData));
				break;
			}
			case BATTERY_SLOT_SOC: {
				((ChargerDevice.ChargerBuilder) result).setBatteryStateOfCharge(getStateOfCharge((ChargerDevice) this.device, new SlotBatteryStateOfChargeCoder().decode(rawData)));
				break;
			}
			case CHARGER_SLOT_DERATING: {
				((ChargerDevice.ChargerBuilder) result).setSlotDeratingValue(new SlotDeratingCoder().decode(rawData));
				break;
			}
			case BATTERY_SOH_STATUS:
				((ChargerDevice.ChargerBuilder) result).setSlotBatteryStatus(new BatterySohStatusCoder().decode(rawData));
				break;
			case BATTERY_SOH_COULOMB_COUNTING:
				((ChargerDevice.ChargerBuilder) result).setBatterySohCoulombCounting(new BatterySohCoulombCountingCoder().decode(rawData));
				break;
			case BATTERY_SOH_START_OCV_CELL:
				((ChargerDevice.ChargerBuilder) result).setBatterySohCellsInfo(new BatterySohStartOcvCellCoder().decode(rawData));
				break;
			// Unhandled types leave the builder untouched.
			default: {
				break;
			}
		}

		// Returns the same builder instance that was passed in.
		return result;
	}

}
