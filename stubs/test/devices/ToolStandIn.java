// A stand-in for a real Bluetooth power tool: the Peer of a StandInBleDevice. It plays one tool of
// either generation: a COMO 1.1 module (variant 1) speaking Gen1 frames, or a COMO 2 module
// (variant 2) speaking STP frames that carry protobuf-lite messages, plus the OTA service that
// takes a firmware image. It keeps real state (Gen1 objects, STP messages, impact settings, the
// status it reports, its log counters, the app tokens it granted, the firmware received) and
// answers what the SDK writes, decoded and encoded with the SDK's own coders and messages.
package devices;

import app.proto.ClientSettings;
import app.proto.ExportSettings;
import app.proto.ExportSettingsBuilder;
import app.proto.IntListSettings;
import app.proto.IntListSettingsBuilder;
import app.proto.Names;
import app.proto.NamesBuilder;
import app.proto.PacketLists;
import app.proto.RawEnumMessage;
import app.proto.Settings3;
import app.proto.SettingsBuilder;

import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.AccessMethod;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpMessageType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.GenericMessageCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.VersionCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo11Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo2Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsFotaProfile;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import pair.ExportResult;

public class ToolStandIn implements StandInBleDevice.Peer {

    private static final UUID OTA_METADATA = ToolsFotaProfile.CHARACTERISTICS_OTA_METADATA.uuid;
    private static final UUID OTA_IMAGE = ToolsFotaProfile.CHARACTERISTICS_OTA_IMAGE_TRANSFER.uuid;

    public final int variant;
    private final String toolNumber;
    private final byte[] uniqueId;
    public int batteryLevel = 80;

    /** Gen1: the value of each object the tool holds, as its payload bytes. */
    public final Map<CommandType, byte[]> objects = new EnumMap<>(CommandType.class);
    /** Gen2: the current message of each STP object the tool holds. */
    public final Map<StpCommandType, GeneratedMessageLite> messages = new EnumMap<>(StpCommandType.class);
    /** Gen2: the impact control setting held for each mode of operation (6 position A, 7 position B) and spindle motion. */
    public final Map<List<Integer>, ClientSettings> impactControl = new HashMap<>();
    /** Log counters by virtual address (Gen1 keeps them as logging objects). */
    public final Map<Integer, Integer> log = new HashMap<>();
    /** Tokens apps asked the user to allow, and those the user allowed on the tool. */
    public final List<Integer> askedTokens = new ArrayList<>();
    public final Set<Integer> grantedTokens = new LinkedHashSet<>();
    /** Whether the user presses the tool's confirm button when an app asks for a token. */
    public boolean userConfirms = true;
    /** The restriction level (protocol number: 0 medium, 1 low, 2 high) of an app without and with a granted token. */
    public int restrictionWithoutToken = 2;
    public int restrictionWithToken = 1;

    /** Firmware update: the main header, the sub-header and the image as received. */
    public final ByteArrayOutputStream firmwareHeaders = new ByteArrayOutputStream();
    public final ByteArrayOutputStream firmwareImage = new ByteArrayOutputStream();
    private int firmwareImageSize;
    private int firmwareMtu = 20;
    public boolean firmwareInstalled;

    private boolean tokenHeldThisConnection;

    /**
     * @param variant    1: COMO 1.1 (Gen1 frames), 2: COMO 2 (STP frames)
     * @param toolNumber the ten-character bare tool number it advertises, e.g. "3601JG0100"
     * @param uniqueId   the module's identifier bytes (6 for COMO 1.1, 10 for COMO 2)
     */
    public ToolStandIn(int variant, String toolNumber, byte[] uniqueId) {
        this.variant = variant;
        this.toolNumber = toolNumber;
        this.uniqueId = uniqueId;
    }

    private boolean isStp() {
        return variant != ToolsComo11Profile.BLE_MODULE_VARIANT;
    }

    private UUID frameCharacteristic() {
        return isStp() ? ToolsComo2Profile.CHARACTERISTICS_GENERIC_FRAME.uuid : ToolsComo11Profile.CHARACTERISTICS_GENERIC_FRAME.uuid;
    }

    @Override
    public Map<UUID, List<UUID>> services() {
        Map<UUID, List<UUID>> services = new LinkedHashMap<>();
        services.put(ToolsComo2Profile.SERVICE_PT.uuid, List.of(frameCharacteristic()));
        if (isStp()) {
            services.put(ToolsFotaProfile.SERVICE_OTA.uuid, List.of(OTA_METADATA, OTA_IMAGE));
        }
        return services;
    }

    /** Flags, then the manufacturer data with the module variant at byte 7, then the 16-bit service UUID. */
    @Override
    public byte[] advertisement() {
        byte[] data = isStp() ? como2Data() : como11Data();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(data.length + 1);
        out.write(0xFF);
        out.write(data, 0, data.length);
        int uuid16 = (int) (ToolsComo11Profile.SERVICE_ADVERTISING.uuid.getMostSignificantBits() >>> 32);
        out.write(new byte[]{3, 0x03, (byte) uuid16, (byte) (uuid16 >> 8)}, 0, 4);
        return out.toByteArray();
    }

    /** Record bytes from 5: company id, variant (7), module MAC (8-13), flags (14), id type (21), number (22-31), battery (32). */
    private byte[] como11Data() {
        byte[] data = new byte[28];
        data[0] = (byte) 0xA6; data[1] = 0x02;
        data[2] = (byte) variant;
        System.arraycopy(uniqueId, 0, data, 3, 6);
        boolean locked = objects.containsKey(CommandType.LOCKED) && objects.get(CommandType.LOCKED)[0] != 0;
        data[9] = (byte) (ToolsComo11Profile.MASK_CONNECTIBLE | (locked ? ToolsComo11Profile.MASK_PIN : 0));
        byte[] number = toolNumber.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(number, 0, data, 17, 10);
        data[27] = (byte) batteryLevel;
        return data;
    }

    /** Record bytes from 5: company id, variant (7), battery (8), flags (9), identifier (10-19): part number key, 6-bit characters, date and serial. */
    private byte[] como2Data() {
        byte[] data = new byte[15];
        data[0] = (byte) 0xA6; data[1] = 0x02;
        data[2] = (byte) variant;
        data[3] = (byte) batteryLevel;
        data[4] = 0x02 | 0x04; // awake, wake-up allowed
        System.arraycopy(uniqueId, 0, data, 5, 10);
        return data;
    }

    /** A COMO 2 impact wrench, tool number 3601JL5000, that runs software 1.0.3, bootloader and hardware 1.0.0, with its factory modes. */
    public static ToolStandIn como2ImpactWrench() {
        ToolStandIn tool = new ToolStandIn(2, "3601JL5000", como2Identifier(50, "JL5000", new byte[]{0x32, 0x10, 0x12, 0x34}));
        tool.holdVersions();
        tool.holdFactoryModes();
        return tool;
    }

    /** COMO 2: the module runs software 1.0.3, bootloader and hardware 1.0.0; the SDK reads them last when it identifies the tool. */
    public void holdVersions() {
        NamesBuilder versions = (NamesBuilder) Names.defaultInstance.newBuilderForType();
        versions.copyOnWrite();
        Names names = (Names) versions.instance;
        names.bitField |= 1 | 2 | 4;
        names.firstName = VersionCoder.getVersionAsByteString("1.0.3");
        names.secondName = VersionCoder.getVersionAsByteString("1.0.0");
        names.thirdName = VersionCoder.getVersionAsByteString("1.0.0");
        messages.put(StpCommandType.MESSAGE_COMO_VERSION, versions.build());
    }

    /** An impact tool as it leaves the factory: mode 1 on position A, mode 2 on position B. */
    public void holdFactoryModes() {
        holdImpactControl(6, 2, 1, 1, true);
        holdImpactControl(6, 1, 1, 0, false);
        holdImpactControl(7, 2, 2, 4, true);
        holdImpactControl(7, 1, 2, 0, false);
    }

    /** The setting of a position and spindle motion (2 tightening, 1 loosening): mode id and reaction type, impact control on or off. */
    public void holdImpactControl(int modeOfOperation, int spindleMotion, int modeId, int reactionType, boolean enabled) {
        ClientSettings setting = (ClientSettings) ClientSettings.newBuilder().setMode(modeOfOperation + 1).setLevel(spindleMotion + 1)
                .setTimeout(modeId << 4 | reactionType).setPaused(enabled)
                .setMaxSize(3).setMinSize(200).setWindow(100).setThreshold(30).build();
        impactControl.put(List.of(modeOfOperation, spindleMotion), setting);
    }

    /** The identifier bytes a COMO 2 module advertises for a tool number such as "3601JL5000": part key 50 = "3601". */
    public static byte[] como2Identifier(int partKey, String rest, byte[] dateAndSerial) {
        long packed = 0;
        for (char c : rest.toCharArray()) {
            packed = (packed << 6) | ((c - 32) & 0x3F);
        }
        byte[] id = new byte[10];
        id[0] = (byte) partKey;
        for (int i = 0; i < 5; i++) {
            id[1 + i] = (byte) (packed >>> (8 * (4 - i)));
        }
        System.arraycopy(dateAndSerial, 0, id, 6, 4);
        return id;
    }

    /** The unique id the SDK reads from the advertisement: the identifier bytes, last first, colon-separated. */
    public static String como2UniqueId(ToolStandIn tool) {
        StringBuilder id = new StringBuilder();
        for (int i = tool.uniqueId.length - 1; i >= 0; i--) {
            id.append(String.format("%02X", tool.uniqueId[i])).append(i > 0 ? ":" : "");
        }
        return id.toString();
    }

    @Override
    public byte[] read(UUID characteristic) {
        return null;
    }

    @Override
    public void connected() {
        tokenHeldThisConnection = false;
    }

    @Override
    public void write(StandInBleDevice device, UUID characteristic, byte[] value) {
        if (OTA_METADATA.equals(characteristic)) {
            otaMetadata(device, value);
        } else if (OTA_IMAGE.equals(characteristic)) {
            otaImage(device, value);
        } else if (isStp()) {
            stpFrame(device, value);
        } else {
            gen1Frame(device, value);
        }
    }

    // Gen1: [service id, control, object id (2), payload]. Control bits 5-7: 1 get, 2 set, 3 set with answer.

    private void gen1Frame(StandInBleDevice device, byte[] frame) {
        CommandType type = CommandType.qualifyCommand(frame);
        int access = (frame[1] & 0xE0) >> 5;
        if (access >= 2) {
            byte[] payload = Arrays.copyOfRange(frame, 4, frame.length);
            if (type == CommandType.RESTORE_FACTORY_SETTING) {
                objects.keySet().retainAll(List.of(CommandType.SERIAL_NUMBER, CommandType.PRODUCTION_DATE,
                        CommandType.USED_PROTOCOL_VERSION, CommandType.MAX_PROTOCOL_VERSION, CommandType.STATUS));
            } else {
                objects.put(type, payload);
            }
            if (access == 2) {
                return;
            }
        }
        device.notify(frameCharacteristic(), gen1Answer(type));
    }

    private byte[] gen1Answer(CommandType type) {
        byte[] value = gen1Value(type);
        byte[] answer = new byte[4 + value.length];
        answer[0] = type.serviceId;
        answer[1] = (byte) (0x20 | (2 + value.length));
        answer[2] = type.dataId[0];
        answer[3] = type.dataId[1];
        System.arraycopy(value, 0, answer, 4, value.length);
        return answer;
    }

    private byte[] gen1Value(CommandType type) {
        if (type == CommandType.BATTERY) {
            return new byte[]{(byte) batteryLevel};
        }
        byte[] value = objects.get(type);
        if (value == null && type.serviceId == 0x14) {
            int counter = log.getOrDefault(type.dataId[1] & 0xFF, 0);
            value = new byte[type.dataSize];
            for (int i = 0; i < value.length; i++) {
                value[value.length - 1 - i] = (byte) (counter >>> (8 * i));
            }
        }
        return value != null ? value : new byte[type.dataSize];
    }

    /** The tool reports a new status, as it does when something happens while it runs. */
    public void reportStatus(StandInBleDevice device, byte[] statusBits) {
        if (isStp()) {
            PacketLists status;
            try {
                status = (PacketLists) PacketLists.DEFAULT_INSTANCE.getParserForType().parseFrom(statusBits);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            messages.put(StpCommandType.MESSAGE_TOOL_STATUS, status);
            device.notify(frameCharacteristic(), coder(StpCommandType.MESSAGE_TOOL_STATUS, StpMessageType.EVENT, 3).encode(status));
        } else {
            objects.put(CommandType.STATUS, statusBits);
            device.notify(frameCharacteristic(), gen1Answer(CommandType.STATUS));
        }
    }

    // Gen2 (STP): the message id field carries the access method in its two low bits. A read request changes
    // nothing on the tool; its payload, where it has one, names what is read.

    private static GenericMessageCoder coder(StpCommandType type, int messageType, int accessMethod) {
        return StpCommandType.getCoder(type, messageType, accessMethod);
    }

    private void stpFrame(StandInBleDevice device, byte[] frame) {
        ExportResult<StpCommandType, Integer> command = StpCommandType.getCommand(frame);
        StpCommandType type = command.commandType;
        int accessMethod = command.value;
        if (type == StpCommandType.MESSAGE_IGNORE) {
            return;
        }
        int messageType = (frame[ToolStpDataCoder.MESSAGE_BYTE_POSITION] >> 3) & 0x03;
        GenericMessageCoder coder = coder(type, messageType, accessMethod);
        GeneratedMessageLite request = (frame[0] & 0x60) != 0 ? coder.decode(frame) : null;
        boolean read = accessMethod == AccessMethod.READ && messageType == StpMessageType.REQUEST;
        GeneratedMessageLite answer;
        if (type == StpCommandType.MESSAGE_TOOL_ACCESS_TOKEN && request != null) {
            answer = accessToken((Settings3) request);
        } else if (type == StpCommandType.MESSAGE_TOOL_DATA_LOG && request != null) {
            answer = logValues((IntListSettings) request);
        } else if (type == StpCommandType.MESSAGE_TOOL_PERMISSION) {
            answer = restrictionLevel();
        } else if (type == StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS && request != null) {
            answer = impactControl((ClientSettings) request, read);
        } else {
            if (request != null && !read) {
                messages.put(type, request);
            }
            answer = messages.get(type);
        }
        if (answer == null || answer.getSerializedSize() == 0) {
            return;
        }
        device.notify(frameCharacteristic(), coder(type, StpMessageType.RESPONSE, accessMethod).encode(answer));
    }

    /** A read names the mode of operation and spindle motion; a write sets the setting it carries for them. */
    private ClientSettings impactControl(ClientSettings request, boolean read) {
        List<Integer> key = List.of(request.mode, request.level);
        if (!read) {
            impactControl.put(key, request);
        }
        return impactControl.get(key);
    }

    /** Kind 2 (ask to add, raw token): the user confirms on the tool or not. Kind 1 (validate): granted if the tool knows the token. */
    private Settings3 accessToken(Settings3 request) {
        boolean accepted;
        if (request.kind == 2) {
            askedTokens.add(request.count);
            accepted = userConfirms;
            if (accepted) {
                grantedTokens.add(request.count);
            }
        } else {
            accepted = grantedTokens.contains(request.count);
        }
        tokenHeldThisConnection = accepted;
        SettingsBuilder builder = (SettingsBuilder) Settings3.defaultInstance.newBuilderForType();
        builder.copyOnWrite();
        Settings3 answer = (Settings3) builder.instance;
        answer.bitField |= 1 | 2 | 4 | 8;
        answer.kind = request.kind;
        answer.status = accepted ? 1 : 2;
        answer.count = request.count;
        answer.level = restrictionLevel().value_;
        return (Settings3) builder.build();
    }

    private RawEnumMessage restrictionLevel() {
        int level = tokenHeldThisConnection ? restrictionWithToken : restrictionWithoutToken;
        try {
            return (RawEnumMessage) RawEnumMessage.DEFAULT_INSTANCE.getParserForType()
                    .parseFrom(new byte[]{0x30, (byte) level});
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers each requested virtual address with its counter, in the order asked. */
    private IntListSettings logValues(IntListSettings request) {
        IntListSettingsBuilder builder = (IntListSettingsBuilder) IntListSettings.DEFAULT_INSTANCE.newBuilderForType();
        builder.copyOnWrite();
        IntListSettings answer = (IntListSettings) builder.instance;
        Internal.IntList addresses = answer.firstList_.mutableCopyWithCapacity(request.firstList_.size());
        Internal.IntList values = answer.secondList_.mutableCopyWithCapacity(request.firstList_.size());
        for (int i = 0; i < request.firstList_.size(); i++) {
            int address = request.firstList_.getInt(i);
            addresses.addInt(address);
            values.addInt(log.getOrDefault(address, 0));
        }
        answer.firstList_ = addresses;
        answer.secondList_ = values;
        return (IntListSettings) builder.build();
    }

    // Firmware update over the OTA service. Metadata frames: [packet type, data type, packet number, payload];
    // the tool acknowledges each on the metadata characteristic ([2, data type, number, 0 = accepted, ...]),
    // then asks for image blocks by number on the image characteristic and reports the node done (data type 14).

    private void otaMetadata(StandInBleDevice device, byte[] frame) {
        int dataType = frame[1];
        int number = frame[2] & 0xFF;
        byte[] payload = Arrays.copyOfRange(frame, 3, frame.length);
        switch (dataType) {
            case 0:
                firmwareHeaders.reset();
                firmwareImage.reset();
                firmwareInstalled = false;
                firmwareHeaders.write(payload, 0, payload.length);
                device.notify(OTA_METADATA, new byte[]{2, 0, (byte) number, 0});
                break;
            case 13:
                firmwareMtu = payload[0] & 0xFF;
                device.notify(OTA_METADATA, new byte[]{2, 13, (byte) number, 0, (byte) firmwareMtu});
                break;
            case 1:
                firmwareHeaders.write(payload, 0, payload.length);
                device.notify(OTA_METADATA, new byte[]{2, 1, (byte) number, 0});
                if (firmwareHeaders.size() >= 16 + 36) {
                    byte[] headers = firmwareHeaders.toByteArray();
                    firmwareImageSize = (headers[45] & 0xFF) | (headers[46] & 0xFF) << 8
                            | (headers[47] & 0xFF) << 16 | (headers[48] & 0xFF) << 24;
                    requestBlock(device, 1);
                }
                break;
            default:
                break;
        }
    }

    private void requestBlock(StandInBleDevice device, int block) {
        device.notify(OTA_IMAGE, new byte[]{(byte) (block >> 8), (byte) block});
    }

    private void otaImage(StandInBleDevice device, byte[] frame) {
        int block = (frame[0] & 0xFF) << 8 | (frame[1] & 0xFF);
        int length = Math.min(frame.length - 2, firmwareImageSize - firmwareImage.size());
        firmwareImage.write(frame, 2, length);
        if (firmwareImage.size() < firmwareImageSize) {
            requestBlock(device, block + 1);
        } else {
            firmwareInstalled = true;
            device.notify(OTA_METADATA, new byte[]{2, 14, 1, 0});
            waitForInstallPermission(device);
        }
    }

    /** A second after the image is in, the tool reports its update waiting for the user's permission (item 0, level 1), with the new software version of the sub-header. */
    private void waitForInstallPermission(StandInBleDevice device) {
        ExportSettingsBuilder builder = (ExportSettingsBuilder) ExportSettings.DEFAULT_INSTANCE.newBuilderForType();
        builder.copyOnWrite();
        ExportSettings waiting = (ExportSettings) builder.instance;
        waiting.bitField0_ |= 1 | 2 | 4;
        waiting.level_ = 1;
        waiting.data_ = ByteString.copyFrom(firmwareHeaders.toByteArray(), 16 + 22, 3);
        messages.put(StpCommandType.MESSAGE_SOFTWARE_UPDATE, builder.build());
        byte[] event = coder(StpCommandType.MESSAGE_SOFTWARE_UPDATE, StpMessageType.EVENT, 3).encode(builder.build());
        new Handler(Looper.getMainLooper()).postDelayed(() -> device.notify(frameCharacteristic(), event), 1000);
    }
}
