/*
 * Folds STP responses read from a tool over GATT into a ToolDevice builder. createResult seeds the
 * builder with a copy of the device given at construction. updateResult then classifies each
 * response by command type and passes it to one helper, which decodes it with a coder built from
 * the access method and sets only the fields whose presence bits are set. Responses of any other
 * type leave the builder unchanged. The device and access method never change after construction,
 * so successive responses build up on the one builder the caller passes back in.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp;

import app.adapters.FragmentTransactions;

import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;

import app.proto.ExportSettings;
import app.proto.Settings3;
import app.proto.Names;
import app.proto.Label;
import app.proto.Limit;
import app.proto.MultiFieldMessage;
import app.proto.RawEnumMessage;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.RtcTimeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.SoftwareUpdateCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ToolAccessTokenCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ToolIdentityUuidCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ToolInfoCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ToolPermissionCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.VersionCoder;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.SoftwareUpdateStatus;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.nio.ByteBuffer;
import java.util.UUID;

import util.Strings;

public class ToolsReadDeviceStpParser extends GattRequestParser<ToolDevice.ToolBuilder> {

    /**
     * Source of the initial builder state and of the current software update status that
     * updateSoftwareStatus starts from.
     */
    private final ToolDevice mDevice;
    /**
     * Passed to every coder this parser builds; it also picks the element id used for permission
     * responses.
     */
    private final int mAccessMethod;

    public ToolsReadDeviceStpParser(ToolDevice device, int accessMethod) {
        mDevice = device;
        mAccessMethod = accessMethod;
    }

    private void updateAccessTokenAndRestriction(
            ToolDevice.ToolBuilder builder, byte[] value) {
        // Presence bit 1 gates the whole update: without it neither the restriction level nor the
        // token is touched.
        Settings3 green = new ToolAccessTokenCoder(2, mAccessMethod).decode(value);

        if ((green.bitField & 1) == 1) {

            // Bit 8 carries the restriction level; if restrictionLevelFromNumber yields 0, level 1
            // is used instead.
            if ((green.bitField & 8) == 8) {
                final int levelField = FragmentTransactions.restrictionLevelFromNumber
                        (green.level);
                int sessionRestrictionLevel = Strings.toValue
                        (levelField != 0 ? levelField : 1);
                builder.setSessionRestrictionLevel(sessionRestrictionLevel);
            }

            // The token is kept only when both bit 2 and bit 4 are present.
            if ((green.bitField & 2) == 2
                    && (green.bitField & 4) == 4) {
                final int statusField = green.status;
                final int status;
                // Raw status 0, 1 and 2 become 1, 2 and 3, and any other value becomes 0.
                switch (statusField) {
                    case 0:
                        status = 1;
                        break;
                    case 1:
                        status = 2;
                        break;
                    case 2:
                        status = 3;
                        break;
                    default:
                        status = 0;
                        break;
                }
                // A result of 0 is read as 1, so only raw status 1 (mapped to 2) stores a token;
                // raw 0, raw 2 and unknown values fall through to the reset below.
                if ((status != 0 ? status : 1) == 2) {
                    // the token is kept XOR-ed with a freshly generated hashing key
                    int hashingKey = ToolsAPI.generateHashingKey();
                    builder.setAccessToken(green.count ^ hashingKey);
                    builder.setTokenHashingKey(hashingKey);
                    // Returning here keeps the reset below from wiping the token that was just
                    // set.
                    return;
                }
            }
            // Reached when bit 1 is set but bit 2 or 4 is missing, or the status does not map to
            // 2; token and key are both cleared to 0.
            builder.setAccessToken(0);
            builder.setTokenHashingKey(0);
        }
    }

    private void updateComoVersion(ToolDevice.ToolBuilder builder, byte[] value) {
        // Each of the three presence bits sets one version on its own, so a partial response
        // leaves the other versions as they were.
        Names itemListMessage = new VersionCoder(StpCommandType.MESSAGE_COMO_VERSION,
                2, mAccessMethod).decode(value);
        if ((itemListMessage.bitField & 1) == 1) {
            builder.setSoftwareVersion(VersionCoder.getVersionFromByteString(
                    itemListMessage.firstName));
        }
        if ((itemListMessage.bitField & 2) == 2) {
            builder.setHardwareVersion(VersionCoder.getVersionFromByteString(
                    itemListMessage.secondName));
        }
        if ((itemListMessage.bitField & 4) == 4) {
            builder.setBootloaderVersion(VersionCoder.getVersionFromByteString(
                    itemListMessage.thirdName));
        }
    }

    private void updateSessionRestrictionLevel(ToolDevice.ToolBuilder builder, byte[] value) {
        // Access method 0 decodes element 2; any other access method decodes element 0.
        int elementId = mAccessMethod == 0 ? 2 : 0;
        RawEnumMessage enumMessage = new ToolPermissionCoder(elementId,
                mAccessMethod).decode(value);
        // A value that restrictionLevelFromNumber maps to 0 falls back to 1 before conversion.
        if ((enumMessage.bitField0_ & 1) == 1) {
            final int enumValue = FragmentTransactions.restrictionLevelFromNumber
                    (enumMessage.value_);
            int sessionRestrictionLevel = Strings.toValue
                    (enumValue != 0 ? enumValue : 1);
            builder.setSessionRestrictionLevel(sessionRestrictionLevel);
            return;
        }
        // A missing value bit is stored as -1, which keeps it apart from any decoded level.
        builder.setSessionRestrictionLevel(-1);
    }

    private void updateSoftwareStatus(ToolDevice.ToolBuilder builder, byte[] value) {
        ExportSettings softwareUpdates = new SoftwareUpdateCoder(0, mAccessMethod).decode(value);
        SoftwareUpdateStatus.Builder softUpdateStatus = SoftwareUpdateStatus.builder();
        // Starting from the device's current status keeps its other fields; the three fields below
        // are each set on both branches, so they are always overwritten.
        softUpdateStatus.setFrom(mDevice.softUpdateStatus);

        if ((softwareUpdates.bitField0_ & 1) == 1) {
            final int mode;
            // Raw mode 0, 1 and 2 become 1, 2 and 3; an unknown mode becomes 0 and is then read as
            // 1, so raw 2 is logged as 3 and raw 7 as 1.
            switch (softwareUpdates.mode_) {
                case 0:
                    mode = 1;
                    break;
                case 1:
                    mode = 2;
                    break;
                case 2:
                    mode = 3;
                    break;
                default:
                    mode = 0;
                    break;
            }
            Timber.i("como confirmation item %d",
                    Strings.toValue(
                            mode != 0 ? mode : 1));
            // Uses the same mapping as above, so the stored item always matches the logged one.
            final int status;
            switch (softwareUpdates.mode_) {
                case 0:
                    status = 1;
                    break;
                case 1:
                    status = 2;
                    break;
                case 2:
                    status = 3;
                    break;
                default:
                    status = 0;
                    break;
            }
            softUpdateStatus.setComoConfirmationItem(Strings.toValue
                    (status != 0 ? status : 1));
        } else {
            // Without bit 1 the confirmation item is 0, a value the mapping above never produces.
            softUpdateStatus.setComoConfirmationItem
                    (0);
        }

        if ((softwareUpdates.bitField0_ & 2) == 2) {
            final int level;
            // Raw level 0, 1 and 2 become 1, 2 and 3, with unknown levels read as 1, the same
            // mapping as for the mode.
            switch (softwareUpdates.level_) {
                case 0:
                    level = 1;
                    break;
                case 1:
                    level = 2;
                    break;
                case 2:
                    level = 3;
                    break;
                default:
                    level = 0;
                    break;
            }
            Timber.i("como confirmation status %d",
                    Strings.toValue(
                            level != 0 ? level : 1));
            final int updateStatusLevel;
            switch (softwareUpdates.level_) {
                case 0:
                    updateStatusLevel = 1;
                    break;
                case 1:
                    updateStatusLevel = 2;
                    break;
                case 2:
                    updateStatusLevel = 3;
                    break;
                default:
                    updateStatusLevel = 0;
                    break;
            }
            int updateStatus = Strings.toValue
                    (updateStatusLevel != 0 ? updateStatusLevel : 1);
            softUpdateStatus.setUpdateStatus(updateStatus);
        } else {
            // Without bit 2 the update status defaults to 1, the same value an unknown raw level
            // produces.
            softUpdateStatus
                    .setUpdateStatus(1);
        }

        if ((softwareUpdates.bitField0_ & 4) == 4) {
            Timber.i("como available software %s", VersionCoder.getVersionFromByteString(softwareUpdates.data_));
            // The available version string is set only with bit 4; otherwise it is cleared to an
            // empty string, not left at the device's old value.
            softUpdateStatus.setSoftVersion(VersionCoder.getVersionFromByteString(softwareUpdates.data_));
        } else {
            softUpdateStatus
                    .setSoftVersion("");
        }

        // The rebuilt status replaces the tool's software update status as a whole.
        builder.setSoftwareUpdateStatus(softUpdateStatus.build());
    }

    private void updateToolIdentityUuid(ToolDevice.ToolBuilder builder, byte[] value) {
        // Nothing changes unless bit 1 is set in the decoded message.
        Label quantityMessage = new ToolIdentityUuidCoder(2, mAccessMethod).decode(value);
        if ((quantityMessage.bitField & 1) == 1) {
            ByteString byteString = quantityMessage.name;
            int size = byteString.size();
            byte[] bytes;
            // An empty payload uses the shared empty array instead of allocating a new one.
            if (size == 0) {
                bytes = Internal.EMPTY_BYTE_ARRAY;
            } else {
                bytes = new byte[size];
                byteString.copyTo(bytes, 0);
            }
            String uuid = GattTask.bytesToString(bytes);
            // the raw bytes hold the UUID's most and least significant halves
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            // ByteBuffer reads big-endian, so the first 8 bytes form the high half and the next 8
            // the low half; fewer than 16 bytes makes getLong throw BufferUnderflowException.
            long high = bb.getLong();
            long low = bb.getLong();
            UUID resultUuid = new UUID(high, low);
            // Stored as the standard UUID form, a blank line, then the GattTask.bytesToString text
            // of the same bytes.
            builder.setIdentityUuid(resultUuid + "\n\n" + uuid);
        }
    }

    private void updateToolInfo(ToolDevice.ToolBuilder builder, byte[] value) {
        MultiFieldMessage itemListMessage = new ToolInfoCoder(2, mAccessMethod)
                .decode(value);
        if ((itemListMessage.bitField0_ & 1) == 1) {
            // Bit 1 takes the battery level from the message's mode field as is.
            builder.setBatteryLevel(itemListMessage.mode);
        }
        if ((itemListMessage.bitField0_ & 8) == 8) {
            // Bit 8 maps the scale field to a mode of operation, using 1 when the mapping gives 0.
            final int modeField = FragmentTransactions.modeOfOperationFromNumber
                    (itemListMessage.scale);
            final int mode = modeField != 0 ? modeField : 1;
            builder.setActiveModeOfOperation(FragmentTransactions.modeOfOperationValue(mode));
        }
        if ((itemListMessage.bitField0_ & 0x10) == 16) {
            // The device counts speed levels from 1, so offset 3 is stored as level 2.
            builder.setActiveSpeedLevel(itemListMessage.offset - 1);
        }

        if ((itemListMessage.bitField0_ & 0x80) == 128) {
            final int identifierField = itemListMessage.strategy;
            final int identifier;
            // Raw strategy 0, 1 and 127 become 1, 2 and 3; anything else becomes 0 and is then
            // read as 1.
            switch (identifierField) {
                case 0:
                    identifier = 1;
                    break;
                case 1:
                    identifier = 2;
                    break;
                case 127:
                    identifier = 3;
                    break;
                default:
                    identifier = 0;
                    break;
            }
            int strategy = identifier != 0 ? identifier : 1;
            final int paramChangeAllowanceState;
            // Turns the result back into 0, 1 or 127, so raw 5 ends as state 0 through identifier
            // 0 and strategy 1.
            switch (strategy) {
                case 1:
                    paramChangeAllowanceState = 0;
                    break;
                case 2:
                    paramChangeAllowanceState = 1;
                    break;
                case 3:
                    paramChangeAllowanceState = 127;
                    break;
                default:
                    throw null;
            }
            builder.setParamChangeAllowanceState
                    (paramChangeAllowanceState);
        }
    }

    @Override
    public ToolDevice.ToolBuilder createResult() {
        // A fresh builder for the same tool type, copied from the device so unset fields keep
        // their current values.
        return ToolDevice.builder(mDevice.toolType).setFrom(mDevice);
    }

    @Override
    public ToolDevice.ToolBuilder updateResult(ToolDevice.ToolBuilder builder, byte[] response) {
        // The command type read from the response decides which helper, if any, decodes it.
        StpCommandType type = StpCommandType.qualifyCommand(response);

        switch (type) {
            case MESSAGE_TOOL_INFO:
                updateToolInfo(builder, response);
                break;
            case MESSAGE_TOOL_IDENTITY_UUID:
                updateToolIdentityUuid(builder, response);
                break;
            case MESSAGE_TOOL_ACCESS_TOKEN:
                updateAccessTokenAndRestriction(builder, response);
                break;
            case MESSAGE_TOOL_PERMISSION:
                updateSessionRestrictionLevel(builder, response);
                break;
            case MESSAGE_COMO_VERSION:
                updateComoVersion(builder, response);
                break;
            case MESSAGE_RTC_TIME:
                // RTC time is decoded here; the limit field is copied only when bit 1 is present.
                Limit rtc = new RtcTimeCoder(2,
                        mAccessMethod).decode(response);
                if ((rtc.bitField & 1) == 1) {
                    builder.setRtcTime(rtc.limit);
                }
                break;
            case MESSAGE_SOFTWARE_UPDATE:
                updateSoftwareStatus(builder, response);
                break;
            default:
                break;
        }

        return builder;
    }
}
