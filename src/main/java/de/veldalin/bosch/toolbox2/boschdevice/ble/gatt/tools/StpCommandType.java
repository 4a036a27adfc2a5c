/*
 * Maps STP message ids to protobuf parsers and decodes the message id from the header of a
 * received frame. Each constant pairs a numeric id with the parser of one generated message class.
 * MESSAGE_IGNORE has id 0 and no parser and is the fallback for ids not in the table. getCommand
 * and qualifyCommand run the same header arithmetic, using ToolStpDataCoder to test flags in the
 * second byte; getCommand also returns the low two bits of the raw id field in an ExportResult.
 * getCoder wraps a constant's parser in a GenericMessageCoder.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools;

import com.google.protobuf.Parser;

import pair.ExportResult;

import app.proto.BooleanSetting;
import app.proto.ExportSettings;
import app.proto.IntListSettings;
import app.proto.PacketLists;
import app.proto.Options;
import app.proto.Ping;
import app.proto.DeviceState;
import app.proto.DeviceStatus2;
import app.proto.SampleBatch;
import app.proto.FlagMessage;
import app.proto.Config;
import app.proto.Settings2;
import app.proto.EventLog;
import app.proto.Flags;
import app.proto.Options2;
import app.proto.Limit;
import app.proto.Settings3;
import app.proto.Mode;
import app.proto.Names;
import app.proto.Label;
import app.proto.SimpleFlagMessage;
import app.proto.MultiFieldMessage;
import app.proto.FiveFieldMessage;
import app.proto.ZigZagIntMessage;
import app.proto.IntFlagMessage;
import app.proto.RawEnumMessage;
import app.proto.Int32Message;
import app.proto.Int32PairMessage;
import app.proto.EnumPairMessage;
import app.proto.Uint32Message;
import app.proto.BoolPairMessage;
import app.proto.SyncOptions;
import app.proto.ClientSettings;
import app.proto.ReportOptions;
import app.proto.Limits;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.GenericMessageCoder;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.util.Arrays;

public enum StpCommandType {
    /**
     * Its null parser is what getCoder passes on when given this constant.
     */
    MESSAGE_IGNORE(0, null),
    MESSAGE_SERVUS_COMMAND(107, EventLog.defaultInstance.getParserForType()),
    MESSAGE_RTC_TIME(99, Limit.defaultInstance.getParserForType()),
    MESSAGE_SOFTWARE_UPDATE(81, ExportSettings.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_COMO_VERSION(97, Names.defaultInstance.getParserForType()),
    MESSAGE_POWERTRAIN_COUNT_OF_SPEED_LEVELS(94, Ping.defaultInstance.getParserForType()),
    MESSAGE_POWERTRAIN_RPM_PER_SPEED_LEVEL(93, SampleBatch.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_HCU_AFTERGLOW_DURATION(106, Int32Message.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_HCU_BRIGHTNESS(105, EnumPairMessage.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_TOOL_COMMAND(110, Mode.defaultInstance.getParserForType()),
    MESSAGE_TOOL_INFO(84, MultiFieldMessage.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_TOOL_DATA_LOG(108, IntListSettings.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_TOOL_STATUS(82, PacketLists.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL(118, Options.defaultInstance.getParserForType()),
    MESSAGE_KICK_BACK_CONTROL(123, ReportOptions.defaultInstance.getParserForType()),
    MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL(119, DeviceState.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_WORKLIGHT_BRIGHTNESS(121, SyncOptions.defaultInstance.getParserForType()),
    MESSAGE_WORKLIGHT_AFTERGLOW(122, Uint32Message.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_TOOL_PERMISSION(120, RawEnumMessage.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_TOOL_ACCESS_TOKEN(113, Settings3.defaultInstance.getParserForType()),
    MESSAGE_TOOL_ORIENTATION_SETTING(125, ZigZagIntMessage.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_IMPACT_CONTROL_SETTINGS(126, ClientSettings.defaultInstance.getParserForType()),
    MESSAGE_SOFT_START(76, FlagMessage.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_POWER_MODE(75, Options2.defaultInstance.getParserForType()),
    MESSAGE_TOOL_IDENTITY_UUID(88, Label.defaultInstance.getParserForType()),
    MESSAGE_SERVICE_REMINDER_SETTINGS(74, Settings2.defaultInstance.getParserForType()),
    MESSAGE_LASER_CONTROL(71, Limits.defaultInstance.getParserForType()),
    MESSAGE_FREE_FALL_DETECTION(68, IntFlagMessage.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_CRASH_DETECTION(69, SimpleFlagMessage.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_VACUUM_SETTINGS(70, Int32PairMessage.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_POWER_TRAIN_MODE_OF_OPERATION(92, DeviceStatus2.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_REST_REMINDER(128, Config.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_ADDITIONAL_INFORMATION_INDICATOR(132, Flags.defaultInstance.getParserForType()),
    MESSAGE_HMI_LOCK(133, BoolPairMessage.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_MCU_SLEEP_TIMER_COMMAND(135, BooleanSetting.DEFAULT_INSTANCE.getParserForType()),
    MESSAGE_FREE_SOCKET_MODE(131, FiveFieldMessage.DEFAULT_INSTANCE.getParserForType())
    ;

    public final int messageId;
    /**
     * Declared as a raw Parser, so its parse methods return Object and callers must cast; null for
     * MESSAGE_IGNORE.
     */
    public final Parser parser;

    StpCommandType(int messageId, Parser parser) {
        this.messageId = messageId;
        this.parser = parser;
    }

    /**
     * id and idSlot go unchanged to GenericMessageCoder together with the constant and its parser.
     */
    public static GenericMessageCoder getCoder(StpCommandType commandType, int id, int idSlot) {
        return new GenericMessageCoder(commandType.parser, commandType, id, idSlot);
    }


    /**
     * Needs at least two bytes for the header reads. Arrays.copyOfRange throws when the id offset
     * lies past the end of value, and pads with zeros when the id field runs past it.
     */
    public static ExportResult getCommand(byte[] value) {
        byte headerId = value[0];
        byte secondByte = value[1];

        // Bits 5 and 6 of the header give a count of 0 to 3. The id field starts that many bytes
        // after the two fixed header bytes, and one byte later again when the status flag is set.
        int lengthOfLengthByte = (headerId & 0x60) >> 5;
        int size = lengthOfLengthByte + 2;
        boolean secondByteEnabled = ToolStpDataCoder.isSecondByteEnabled(secondByte);

        boolean statusByteEnabled = ToolStpDataCoder.isStatusByteEnabled(secondByte);
        if (statusByteEnabled) {
            size += 1;
        }

        // The second-byte flag widens the id field from one byte to two.
        int lengthOfMessage = secondByteEnabled ? 2 : 1;

        byte[] messageId = Arrays.copyOfRange(value, size, size + lengthOfMessage);
        // Reversal acts on the copy, so value itself is left as it was.
        BytesParser.reverseArray(messageId);

        int secondByteInt = secondByte & 1;
        // messageIdValue keeps the whole field; its low two bits, 0 to 3, cover the same range as
        // the four StpMessageType codes.
        int messageIdValue = BytesParser.parseInt(messageId);
        // the two lowest bits of the message id field carry the message type
        Integer isRequest = messageIdValue & 3;
        // Drops bit 0 of the raw id and puts bit 0 of the second byte in as the new top bit; the
        // next line drops one more bit. Example with a one-byte field 0xAC and second-byte bit 0
        // set: 172 >> 1 = 86, 86 | 128 = 214, 214 >> 1 = 107, giving MESSAGE_SERVUS_COMMAND with
        // type 172 & 3 = 0. A one-byte field yields at most 127, so ids 128 and above need the
        // two-byte form.
        int messageIdWithoutServiceBit = secondByteEnabled ? ((messageIdValue >> 1) | (secondByteInt << 15)) : ((messageIdValue >> 1) | (secondByteInt << 7));
        int messageIdTemp = messageIdWithoutServiceBit >> 1;
        // Linear scan in declaration order; the ids in the table are distinct, so at most one
        // constant matches.
        for (StpCommandType type : values()) {
            if (type.messageId == messageIdTemp) {
                return new ExportResult(type, isRequest);
            }
        }
        // Unknown ids map to MESSAGE_IGNORE instead of throwing, and the type bits are still
        // returned.
        return new ExportResult(MESSAGE_IGNORE, isRequest);
    }

    /**
     * Same decoding as getCommand without the type bits, so both must change together if the
     * header layout changes.
     */
    public static StpCommandType qualifyCommand(byte[] value) {
        byte headerId = value[0];
        byte secondByte = value[1];

        int lengthOfLengthByte = (headerId & 0x60) >> 5;

        int size = lengthOfLengthByte + 2;
        boolean secondByteEnabled = ToolStpDataCoder.isSecondByteEnabled(secondByte);

        boolean statusByteEnabled = ToolStpDataCoder.isStatusByteEnabled(secondByte);
        if (statusByteEnabled) {
            size += 1;
        }

        int lengthOfMessage = secondByteEnabled ? 2 : 1;

        byte[] messageId = Arrays.copyOfRange(value, size, size + lengthOfMessage);
        BytesParser.reverseArray(messageId);

        int secondByteInt = secondByte & 1;
        int messageIdWithoutServiceBit = secondByteEnabled ? ((BytesParser.parseInt(messageId) >> 1) | (secondByteInt << 15)) : ((BytesParser.parseInt(messageId) >> 1) | (secondByteInt << 7));
        int messageIdTemp = messageIdWithoutServiceBit >> 1;
        // A decoded id of 0 also reaches MESSAGE_IGNORE through this loop, since that constant's
        // id is 0.
        for (StpCommandType type : values()) {
            if (type.messageId == messageIdTemp) {
                return type;
            }
        }
        return MESSAGE_IGNORE;
    }
}
