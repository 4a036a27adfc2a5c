/*
 * Converts FOTA packets to and from the raw byte frames of the OTA metadata and image-transfer
 * characteristics. decode tells the two apart only by frame length: more than three bytes is read
 * as a metadata notification with a header, an optional error code and an optional MTU byte, and
 * anything shorter is read as a block-number request. encode picks one of two frame layouts from
 * the characteristic passed to the constructor, so it needs the one-argument constructor. The
 * endpoints create one coder per write task, bound to the characteristic being written.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.Coder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsFotaProfile;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacket;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class FotaCoder implements Coder<FotaPacket> {

    public static final int MAX_PAYLOAD_CHAR1 = 17;

    /**
     * Chooses the frame layout in encode; only an equals match with the metadata characteristic
     * selects the header layout.
     */
    private Attribute mCharacteristic;

    public FotaCoder(Attribute characteristic) {
        mCharacteristic = characteristic;
    }

    public FotaCoder() {
    }

    /**
     * Builds a packet that carries metadata only; no payload is set from the frame.
     */
    @Override
    public FotaPacket decode(byte[] rawData) {

        FotaPacket.Builder packetBuilder = FotaPacket.builder();
        FotaPacketMetaData.Builder fotaMetaDataBuilder = FotaPacketMetaData.builder();

        // MetaData
        if (rawData.length > 3) {
            // notification on char.1
            int responseType = readResponseDataFromChar1(rawData);
            // Metadata frame layout: byte 0 is the packet type, byte 1 the data type, byte 2 the
            // packet number and byte 3 the response type.
            fotaMetaDataBuilder.setPacketType(getPacketTypeFromFrame(rawData))
                    .setDataType(getDataTypeFromFrame(rawData))
                    .setPacketNumber(getPacketNumberFromFrame(rawData))
                    .setResponseType(responseType)
                    .setMtuSize(readMtuSizeFromChar1Payload(rawData, responseType));

            // A 4-byte frame, or any response type other than 1 or 2, leaves the error code unset.
            if (rawData.length >= 5 && (responseType == 1 ||
                    responseType == 2)) {
                // error code, plus additional data when the frame has 6 bytes
                int errorCode = getErrorCodeFromFrame(rawData);
                fotaMetaDataBuilder.setErrorCode(errorCode);
                // With error code 1 and exactly six bytes, byte 5 replaces the packet number taken
                // from byte 2; for example, frame [t, d, 7, 1, 1, 9] yields packet number 9.
                if (errorCode != 0 && rawData.length == 6) {
                    int additionalData = getAdditionalPayloadForNackFromFrame(rawData);
                    if (errorCode == 1) {
                        fotaMetaDataBuilder.setPacketNumber(additionalData);
                    }
                }

            }

        } else {
            // notification on char.2
            fotaMetaDataBuilder.setPacketNumber(getRequestedBlockNumber(rawData))
                    .setDataType(16)
                    .setPacketType(1);
        }
        // Frames of three bytes or fewer reached the else branch, which sets data type 16 and
        // packet type 1 and takes the block number from the whole array.
        return packetBuilder.setPacketMetaData(fotaMetaDataBuilder.build()).build();
    }

    @Override
    public byte[] encode(FotaPacket packet) {
        // Metadata frames get a 3-byte header (createSetDataFrameForChar1); every other
        // characteristic gets a 2-byte block number prefix.
        if(mCharacteristic.equals(ToolsFotaProfile.CHARACTERISTICS_OTA_METADATA)) {
            return createSetDataFrameForChar1(packet);
        } else { // CHARACTERISTIC.2
            return createSetDataFrameForChar2(packet);
        }
    }


    /**
     * Hands the whole short frame to BytesParser.parseInt.
     */
    private int getRequestedBlockNumber(byte[] data) {
        return BytesParser.parseInt(data);
    }

    private int readResponseDataFromChar1(byte[] payload) {
        return payload[3] & 0xFF;
    }

    /**
     * Only data type 13 carries an MTU byte: byte 4 for response type 0 and byte 5 for response
     * type 1; other response types give 0. Example: data type 13, response 0, byte 4 = 0xF4 gives
     * 244.
     */
    private int readMtuSizeFromChar1Payload(byte[] payload, int responseType) {
        if (getDataTypeFromFrame(payload) == 13) {
            byte mtuSizeLSBByte = 0;
            if (responseType == 0) {
                mtuSizeLSBByte = payload[4];
            }
            else if (responseType == 1) {
                mtuSizeLSBByte = payload[5];
            }
            return mtuSizeLSBByte & 0xFF;
        } else {
            return 0;
        }
    }

    private byte getPacketTypeFromFrame(byte[] rawData) {
        return rawData[0];
    }

    private byte getDataTypeFromFrame(byte[] rawData) {
        return rawData[1];
    }

    private int getErrorCodeFromFrame(byte[] rawData) {
        return rawData[4] & 0xFF;
    }

    private int getPacketNumberFromFrame(byte[] rawData) {
        return rawData[2] & 0xFF;
    }

    private int getAdditionalPayloadForNackFromFrame(byte[] rawData) {
        return rawData[5] & 0xFF;
    }

    /**
     * Returns an empty array for a null packet. Otherwise the frame is packet type, data type and
     * the low 8 bits of the packet number, then the payload; packet number 300 puts 44 in byte 2.
     */
    private byte[] createSetDataFrameForChar1(FotaPacket packet) {
        if(packet == null) return new byte[0];
        byte setDataPacket[] = new byte[ packet.getPayload().length +
                3 ];
        setDataPacket[0] =
                (byte) packet.getFotaMetadata().getPacketType();
        setDataPacket[1] =
                (byte) packet.getFotaMetadata().getDataType();
        setDataPacket[2] =
                (byte) (packet.getFotaMetadata().getPacketNumber() & 0xFF);
        System.arraycopy(packet.getPayload(), 0, setDataPacket,
                3, packet.getPayload().length);
        return setDataPacket;
    }

    /**
     * Prefixes the payload with the packet number as two bytes, high byte first; 300 becomes 0x01,
     * 0x2C. Bits above 16 are dropped, and a null packet yields an empty array.
     */
    private byte[] createSetDataFrameForChar2(FotaPacket packet) {
        if(packet == null) return new byte[0];
        byte setBlockNumberPayload[] = new byte[ packet.getPayload().length +
                2];
        setBlockNumberPayload[0] =
                (byte) ((packet.getFotaMetadata().getPacketNumber() >> 8) & 0xFF);
        setBlockNumberPayload[1] =
                (byte) (packet.getFotaMetadata().getPacketNumber() & 0xFF);
        // just copy received byte array
        System.arraycopy(packet.getPayload(), 0, setBlockNumberPayload,
                2, packet.getPayload().length);
        return setBlockNumberPayload;
    }
}
