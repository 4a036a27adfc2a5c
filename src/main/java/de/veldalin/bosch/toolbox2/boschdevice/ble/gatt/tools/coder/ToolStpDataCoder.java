/*
 * Encodes STP request frames for one StpCommandType and decodes their responses. Both create
 * methods derive a command high bit and a service id from commandType.messageId and accessMethod.
 * They then write a transport control byte, a byte holding messageType and that bit, and the
 * service id in one or two bytes. The set variant also puts one or two payload size bytes before
 * the service id and appends the data. readPayloadData walks a response header by its flag bits,
 * throws when the status byte reports a problem, and returns what follows the command id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.Coder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.exception.AccessLevelNotGrantedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.RequestFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.util.Arrays;

public abstract class ToolStpDataCoder<V> implements Coder<V> {

    /**
     * Index of the response byte whose bits hold the message type and flags; its bit 0 goes into
     * the first byte of the command id.
     */
    public static final int MESSAGE_BYTE_POSITION = 1;
    public static final int MASK_COMMAND_HIGHEST_BYTE = 0b1;

    /**
     * Transport control with only bit 2 set; getTransportByteBasedOnPayload adds the count of size
     * bytes in bits 5-6.
     */
    private static final byte TRANSPORT_CONTROL_WITHOUT_CRC_BYTE = 0b100;
    private static final int MASK_SECOND_COMMAND_BYTE_ENABLED = 0b10;
    private static final int MASK_STATUS_BYTE_ENABLED = 0b100;
    private static final int MASK_HIGHEST_BIT_IN_ONE_BYTE_MESSAGE_ID = 0b10000000;
    private static final int MASK_HIGHEST_BIT_IN_TWO_BYTE_MESSAGE_ID = 0b1000000000000000;

    /**
     * A status byte with all four low bits set means the request failed.
     */
    private static final int MASK_REQUEST_FAILED = 0b1111;
    private static final int MASK_ACCESS_LEVEL_NOT_GRANTED = 0b10;

    public final StpCommandType commandType;
    /**
     * Written into bits 3 and up of byte 1 of each request. The value 3 also makes readPayloadData
     * skip one more header byte.
     */
    private final int messageType;
    /**
     * ORed into the two low bits of the service id, which getServiceId leaves zero.
     */
    private final int accessMethod;

    public ToolStpDataCoder(final StpCommandType commandTypeValue, int messageType, int accessMethod) {
        this.commandType = commandTypeValue;
        this.messageType = messageType;
        this.accessMethod = accessMethod;
    }

    /**
     * Returns the messageId bit that getServiceId drops: bit 6 for ids below 128, bit 14
     * otherwise. For 0x45, 0x45 << 1 = 0x8A, masked to 0x80 and shifted down by 7, gives 1.
     */
    private int getCmdHighestBit(final int messageId) {
        if (commandType.messageId < 128) { //one byte range
            return (messageId << 1 & MASK_HIGHEST_BIT_IN_ONE_BYTE_MESSAGE_ID) >> 7;
        } else { //two byte range
            return (messageId << 1 & MASK_HIGHEST_BIT_IN_TWO_BYTE_MESSAGE_ID) >> 15;
        }
    }

    /**
     * Keeps the low six bits of messageId (fourteen bits for ids of 128 and more), shifts them up
     * two places and puts accessMethod in the freed low bits. Id 0x45 with accessMethod 1 gives
     * 0x8A & 0x7F = 0x0A, then 0x14 | 1 = 0x15. With accessMethod up to 3, one-byte ids stay at or
     * below 255.
     */
    private int getServiceId() {
        int serviceId = commandType.messageId;

        if (commandType.messageId < 128) { //one byte range
            serviceId = (serviceId << 1 & 0x7F);
        } else { //two byte range
            serviceId = (serviceId << 1 & 0x7FFF);
        }
        serviceId = (serviceId << 1) | accessMethod;
        return serviceId;
    }

    private byte[] getServiceIdBytes(int serviceId) {
        return BytesParser.getBytesFromInt(serviceId);
    }

    public static boolean isSecondByteEnabled(byte transportFrame) {
        return (transportFrame & MASK_SECOND_COMMAND_BYTE_ENABLED) == MASK_SECOND_COMMAND_BYTE_ENABLED;
    }

    public static boolean isStatusByteEnabled(byte transportFrame) {
        return (transportFrame & MASK_STATUS_BYTE_ENABLED) == MASK_STATUS_BYTE_ENABLED;
    }

    /**
     * Gives the number of size bytes a set frame needs: 0 for a null or empty payload, 1 up to 255
     * bytes, and 2 beyond that.
     */
    private int getFramePayloadSizeBasedOnPayloadLength(byte[] payload) {
        if (payload != null && payload.length != 0) {
            if (payload.length <= 255) { //size fits into one byte
                return 1;
            } else { //size needs two bytes
                return 2;
            }
        } else { // no content
            return 0;
        }
    }

    private byte getTransportByteBasedOnPayload(byte[] payload) {
        //mask TRANSPORT_CONTROL_WITHOUT_CRC_BYTE
        //frame payload size length is stored from bit 5 on
        int frameSize = getFramePayloadSizeBasedOnPayloadLength(payload);
        // For 10 data bytes this gives 0b100 | 1 << 5 = 0x24; null gives 0x04.
        byte transport = (byte) (TRANSPORT_CONTROL_WITHOUT_CRC_BYTE | (frameSize << 5));
        return transport;
    }

    private boolean isRequestFailed(byte statusByte) {
        return (statusByte & MASK_REQUEST_FAILED) == MASK_REQUEST_FAILED;
    }

    /**
     * Only bit 1 is tested, so any status with that bit set counts, unless isRequestFailed has
     * matched first.
     */
    private boolean isAccessLevelNotGranted(byte statusByte) {
        return (statusByte & MASK_ACCESS_LEVEL_NOT_GRANTED) == MASK_ACCESS_LEVEL_NOT_GRANTED;
    }

    public byte[] createStpGetDataFrame() {

        //byte 0 : transport control byte
        //byte 1 : message type with highest command bit
        //byte 2.. : serviceId bytes
        int cmdHighestBit = getCmdHighestBit(commandType.messageId);
        final int serviceId = getServiceId();
        final byte[] serviceIdBytes = getServiceIdBytes(serviceId);
        // Bits 3 and up hold messageType and bit 0 holds the messageId bit that the service id
        // drops, so messageType 1 with a high bit of 1 gives 0x09.
        byte msgTypeWithSubmsgHighestBit = (byte) (messageType << 3 | cmdHighestBit);

        int payloadOffset = 3;

        if (serviceId > 511) { //serviceId does not fit into one byte, a second one is needed
            // Bit 1 of byte 1 tells the reader that the service id takes two bytes.
            msgTypeWithSubmsgHighestBit = (byte) (msgTypeWithSubmsgHighestBit | MASK_SECOND_COMMAND_BYTE_ENABLED);
            payloadOffset++;
        }
        final byte[] payload = new byte[payloadOffset];

        // A get frame has no data, so the transport byte announces no size bytes (0x04).
        payload[0] = getTransportByteBasedOnPayload(null);
        payload[1] = msgTypeWithSubmsgHighestBit;

        // Values up to 511 are written as index 3 of the getBytesFromInt result alone; larger ones
        // write index 3 and then index 2.
        if (serviceId > 511) {
            payload[2] = serviceIdBytes[3];
            payload[3] = serviceIdBytes[2];
        } else {
            payload[2] = serviceIdBytes[3];
        }

        return payload;
    }

    public byte[] createStpSetDataFrame(byte[] data) {
        //byte 0 : transport control byte
        //byte 1 : message type with highest command bit
        //then payload size bytes, serviceId bytes and the data
        int cmdHighestBit = getCmdHighestBit(commandType.messageId);
        final int serviceId = getServiceId();
        final byte[] serviceIdBytes = getServiceIdBytes(serviceId);
        byte msgTypeWithSubmsgHighestBit = (byte) (messageType << 3 | cmdHighestBit);

        int payloadOffset = 3;
        if (serviceId > 511) { //serviceId does not fit into one byte, a second one is needed
            msgTypeWithSubmsgHighestBit = (byte) (msgTypeWithSubmsgHighestBit | MASK_SECOND_COMMAND_BYTE_ENABLED);
            payloadOffset++;
        }
        // The frame is the header, then the size bytes, then the data. 10 data bytes with a
        // one-byte service id give 3 + 1 + 10 = 14 bytes. data must not be null.
        final byte[] payload = new byte[payloadOffset + getFramePayloadSizeBasedOnPayloadLength(data) + data.length];
        payload[0] = getTransportByteBasedOnPayload(data);
        payload[1] = msgTypeWithSubmsgHighestBit;

        final byte[] dataSizeBytes = BytesParser.getBytesFromInt(data.length);

        // The service id follows the size bytes: at index 4 after two size bytes, index 3 after
        // one, and index 2 when data is empty.
        int serviceIdIndex = 4;
        if (data.length > 255) {
            payload[2] = dataSizeBytes[3];
            payload[3] = dataSizeBytes[2];
        } else if (data.length > 0) {
            payload[2] = dataSizeBytes[3];
            serviceIdIndex = 3;
        } else {
            serviceIdIndex = 2;
        }

        int dataStart = serviceIdIndex + 1;
        payload[serviceIdIndex] = serviceIdBytes[3];
        // A second service id byte moves the start of the data one place further.
        if (serviceId > 511) {
            payload[dataStart] = serviceIdBytes[2];
            dataStart = serviceIdIndex + 2;
        }

        // In the 14-byte example, the data starts at index 4.
        System.arraycopy(data, 0, payload, dataStart, data.length);

        return payload;
    }

    public byte[] readPayloadData(final byte[] result) {

        // Bits 5-6 of byte 0 give the number of size bytes, as written by
        // getTransportByteBasedOnPayload; bits 3-4 give a count of header bytes to skip.
        int messageTransportSizeType = ((result[0] & 0b01100000) >> 5);
        int messageSizeType = ((result[0] & 0b00011000) >> 3);
        int messageType = (((int) result[1]) & 0xC0) >> 6;

        // A nonzero value in the top two bits of byte 1 marks an error response. It is returned as
        // an empty array, unlike the null returned for a response with no payload.
        if (messageType != 0) { //if err response
            return new byte[0];
        }

        // Bit 5 of byte 1 adds one skipped header byte. Bit 1, read through isSecondByteEnabled,
        // decides whether the command id is one byte or two.
        int isSecondCommandByteEnabled = (((int) result[1]) & 0x20) >> 5;
        boolean isCommandBytesEnabled = isSecondByteEnabled(result[1]);

        boolean isStatusByteEnabled = isStatusByteEnabled(result[1]);

        int realPayloadSizeIndex = 2;
        int realPayloadSize;

        // Type 3 reads no size bytes and just counts as a nonempty payload. Types 1 and 2 read
        // that many bytes, reverse them before parsing, and move the index past them.
        if (messageTransportSizeType == 3) {
            realPayloadSize = 1;
        } else if (messageTransportSizeType == 1 || messageTransportSizeType == 2) { //size stored in one or two bytes
            final byte[] payloadSizeData = Arrays.copyOfRange(result, realPayloadSizeIndex, realPayloadSizeIndex + messageTransportSizeType);
            BytesParser.reverseArray(payloadSizeData);
            realPayloadSize = BytesParser.parseInt(payloadSizeData);
            realPayloadSizeIndex += messageTransportSizeType;
        } else {
            realPayloadSize = 0;
        }

        // Size type 1 or 2 skips one byte, and type 3 skips two.
        if (messageSizeType > 0) {
            realPayloadSizeIndex++;
            if (messageSizeType == 3) {
                realPayloadSizeIndex++;
            }
        }

        if (messageType == 1) {
            realPayloadSizeIndex += 2;
        }

        if (isSecondCommandByteEnabled == 1) {
            realPayloadSizeIndex++;
        }

        // Uses this coder's own messageType, not the one read from the response.
        if (this.messageType == 3){ //if information
            realPayloadSizeIndex++;
        }

        // Bit 2 of byte 1 says a status byte sits at the current index.
        if (isStatusByteEnabled) {
            byte statusByte = result[realPayloadSizeIndex];
            // Failure is tested first because its pattern 0b1111 also has bit 1 set, and would
            // otherwise be reported as access level not granted.
            if (isRequestFailed(statusByte)){
                throw new RequestFailedException(commandType);
            } else if (isAccessLevelNotGranted(statusByte)){
                throw new AccessLevelNotGrantedException(commandType);
            }
            realPayloadSizeIndex++;
        }

        // The command id, one or two bytes long, ends where the returned data starts.
        final int payloadOffset = realPayloadSizeIndex + (isCommandBytesEnabled ? 2 : 1);

        byte[] commandId = Arrays.copyOfRange(result,
                realPayloadSizeIndex,
                payloadOffset);
        BytesParser.reverseArray(commandId);
        byte[] fullCommandId = new byte[commandId.length + 1];
        fullCommandId[0] = (byte) (result[ToolStpDataCoder.MESSAGE_BYTE_POSITION] & 0b00000001);
        System.arraycopy(commandId, 0, fullCommandId, 1, commandId.length);

        // The size only decides between null and a copy. The copy runs from payloadOffset to the
        // end of result, whatever the size field said.
        if (realPayloadSize > 0) {
            return Arrays.copyOfRange(result, payloadOffset, result.length);
        } else {
            return null;
        }
    }
}
