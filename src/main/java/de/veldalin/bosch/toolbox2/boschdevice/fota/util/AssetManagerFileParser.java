/*
 * Loads an OTA firmware file and splits it into a fixed 16-byte main header, a sub-header of 24 or
 * 36 bytes, and an image whose length is read from the file itself. The file comes from the
 * bundled assets or from the app's external MyTools/OtaFiles folder, depending on the option
 * stored in the "OTA_FILE_SELECTED" preferences. readFromInput fills otaFileBytes, reads the image
 * size and then cuts out the sub-header and image, so setParsingVersion must be called before
 * loading for the offsets to match the layout. getFotaPacketForMetaData then serves packet
 * payloads from those arrays by data type, and getVersion formats three sub-header bytes as a
 * dotted string.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacket;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Pulls out data from ota file
 */
public class AssetManagerFileParser {

    private static final String OTA_EXTENSION = ".ota";
    private static final int MAIN_HEADER_SIZE = 16;
    private static final int SUB_HEADER_SIZE = 36;
    private static final int NONCE_SIZE = 12;
    /**
     * These three positions are relative to the start of the sub-header and apply to the older
     * layout; the newer layout uses 4, 7 and 10 instead.
     */
    private static final int BYTE_SOFTWARE_REVISION_START_POSITION = 22;
    private static final int BYTE_BOOTLOADER_REVISION_START_POSITION = 19;
    private static final int BYTE_HARDWARE_REVISION_START_POSITION = 16;
    /**
     * Unlike the revision positions, this is an absolute offset into the whole file (16 header
     * bytes plus 29); the newer layout uses 33.
     */
    private static final int BYTE_NODE_IMAGE_SIZE_START_POSITION = 45;

    private byte[] bytesOtaImage;
    private byte[] bytesSubHeader;
    private byte[] otaFileBytes;
    private boolean isNewParsingVersion = false;

    private int nodesCounter = 0;
    /**
     * Cached image length; 0 means it has not been read yet, so getImageSizeCount reads it again.
     */
    private int imageSize = 0;

    /**
     * Returns true only when the default bundled option is selected and fileName plus ".ota" is
     * listed at the asset root. Any user-imported option, or an IOException while listing, returns
     * false.
     */
    public static boolean checkIfFileExists(AssetManager assetManager, Context context, String fileName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("OTA_FILE_SELECTED", Context.MODE_PRIVATE);
        String defaultFileOption = context.getString(R.string.mytools_compatible_ota_file);
        String fileOption = sharedPreferences.getString("key_file_option", defaultFileOption);
        String otaFileName= FloodlightUtils.joinStrings(fileName,OTA_EXTENSION);

        try {
            if (fileOption.equals(defaultFileOption)){
                String[] fileList = assetManager.list("");
                return fileList != null && Arrays.asList(fileList).contains(otaFileName);
            }
        } catch (IOException unused) {
            return false;
        }

         return false;
    }
    /**
     * Needs imageSize to be read first. If the file is shorter than the declared image,
     * copyOfRange pads bytesOtaImage with zeros up to imageSize; a file shorter than the headers
     * makes it throw.
     */
    private void extractSubHeaderAndImageBytes() {
            int end = MAIN_HEADER_SIZE + getSubHeaderSize();
            this.bytesSubHeader = Arrays.copyOfRange(this.otaFileBytes, 16, end);
            int imageEnd = end + this.imageSize;

            this.bytesOtaImage = Arrays.copyOfRange(this.otaFileBytes, end, imageEnd);
    }

    private byte[] getMainHeaderPayload() {
            byte[] fileBytes = this.otaFileBytes;
            return Arrays.copyOfRange(fileBytes, 0, 16);
    }

    /**
     * Sends only the low 8 bits of the MTU, so 247 becomes 0xF7 and 256 would become 0.
     */
    private byte[] getMtuPacketPayload(FotaPacketMetaData fotaPacketMetaData) {
            byte[] payload = new byte[1];
            payload[0] = (byte) (fotaPacketMetaData.getMtuSize() & 255);
        return payload;
    }

    /**
     * Packet numbers are 1-based, and each chunk is MTU minus 2 bytes. With MTU 23, chunks are 21
     * bytes and packet 3 starts at offset 42. If imageSize is 50, packet 3 copies bytes 42 to 49
     * and leaves the last 13 of its 21 bytes as zero. An offset past imageSize gives an empty
     * array, and an offset exactly at the end gives null.
     */
    private byte[] getOtaImagePacketPayload(FotaPacketMetaData fotaPacketMetaData) {
            int mtuSize = fotaPacketMetaData.getMtuSize() - 2;
            int offset = (fotaPacketMetaData.getPacketNumber() - 1) * mtuSize;

            int imageSize = this.imageSize;
            if (offset > imageSize) {
                return new byte[0];
            }

            int packetNumber = (fotaPacketMetaData.getPacketNumber() - 1) * mtuSize;
            if (packetNumber < this.bytesOtaImage.length) {
                byte[] payload = new byte[mtuSize];
                int index = 0;

                while (index < mtuSize) {
                    byte[] imageBytes = this.bytesOtaImage;
                    if (packetNumber >= imageBytes.length) {
                        break;
                    }
                    payload[index] = imageBytes[packetNumber];
                    index++;
                    packetNumber++;
                }
                return payload;
            }
            return null;
    }

    /**
     * Serves the sub-header in fixed 17-byte chunks. For a 36-byte sub-header, packets 1 and 2 are
     * full, packet 3 (offset 34) holds 2 bytes plus 15 zeros, and packet 4 (offset 51) is empty.
     * For 24 bytes, packet 2 holds 7 bytes and packet 3 is empty.
     */
    private byte[] getSubHeaderPacketPayload(FotaPacketMetaData fotaPacketMetaData) {
            int offset = (fotaPacketMetaData.getPacketNumber() - 1) * 17;
            int subHeaderSize = getSubHeaderSize();

            if (offset > subHeaderSize) {
                return new byte[0];
            }

            byte[] subHeader = this.bytesSubHeader;
            byte lastByte = subHeader[subHeader.length - 1];
            int packetNumber = (fotaPacketMetaData.getPacketNumber() - 1) * 17;

            if (packetNumber < this.bytesSubHeader.length) {
                byte[] payload = new byte[17];
                int index = 0;

                while (index < 17) {
                    byte[] subHeaderBytes = this.bytesSubHeader;
                    if (packetNumber >= subHeaderBytes.length) {
                        break;
                    }
                    payload[index] = subHeaderBytes[packetNumber];
                    index++;
                    packetNumber++;
                }
                return payload;
            }
            return null;
    }

    public int getBootloaderByteStartPosition() {
        return this.isNewParsingVersion ? 7 : BYTE_BOOTLOADER_REVISION_START_POSITION;
    }

    /**
     * Data type 0 gives the main header, 1 the sub-header, 13 the MTU byte and 16 an image chunk.
     * Any other type still builds a packet, but with a null payload.
     */
    public FotaPacket getFotaPacketForMetaData(FotaPacketMetaData fotaPacketMetaData, int bitsOfNodesAssociated) {
        byte[] packetPayload = null;

        int dataType = fotaPacketMetaData.getDataType();

        if (dataType != 0) {
            switch (dataType) {
                case 1:
                    packetPayload = getSubHeaderPacketPayload(fotaPacketMetaData);
                    break;
                case 13:
                    packetPayload = getMtuPacketPayload(fotaPacketMetaData);
                    break;
                case 16:
                    packetPayload = getOtaImagePacketPayload(fotaPacketMetaData);
                    break;
            }

        } else {
            packetPayload = getMainHeaderPayload();
        }
        return FotaPacket.builder()
                .setPacketMetaData(fotaPacketMetaData)
                .setPacketPayload(packetPayload)
                .build();
    }
    public byte[] getOtaBytes() {
        return this.otaFileBytes;
    }
    public int getHardwareByteStartPosition() {
        return this.isNewParsingVersion ? 4 : BYTE_HARDWARE_REVISION_START_POSITION;
    }

    /**
     * Reads 4 bytes at the layout's offset and reverses them before BytesParser.parseInt, so the
     * field is stored in the opposite byte order from the one parseInt reads. The value is cached
     * once it is nonzero; a real size of 0 is read again on every call.
     */
    public int getImageSizeCount() {
        int startPosition;
        if (this.imageSize == 0) {
            if (this.isNewParsingVersion) {
                startPosition = 33;
            } else {
                startPosition = BYTE_NODE_IMAGE_SIZE_START_POSITION;
            }
            byte[] fileBytes = this.otaFileBytes;
            byte[] sizeBytes = Arrays.copyOfRange(fileBytes, startPosition, startPosition + 4);
            BytesParser.reverseArray(sizeBytes);
            this.imageSize = BytesParser.parseInt(sizeBytes);
        }
        return this.imageSize;

    }

    public int getNumberOfNodes() {
        return this.nodesCounter;
    }

    public int getSoftwareByteStartPosition() {
        return this.isNewParsingVersion ? 10 : BYTE_SOFTWARE_REVISION_START_POSITION;
    }

    public int getSubHeaderSize() {
        return this.isNewParsingVersion ? 24 : 36;
    }

    /**
     * Type 0 selects hardware, 1 bootloader, and any other value software. Each byte is masked
     * with 255 so it prints unsigned: bytes 2, 0, 0xC8 give "2.0.200" rather than a negative last
     * part.
     */
    public String getVersion(int type) {

        int startPosition;

        if (type == 0) {
            startPosition = getHardwareByteStartPosition();
        } else if (type == 1) {
            startPosition = getBootloaderByteStartPosition();
        } else {
            startPosition = getSoftwareByteStartPosition();
        }

        byte[] subHeader = Arrays.copyOfRange(this.otaFileBytes, 16, getSubHeaderSize() + 16);

        byte[] versionBytes = Arrays.copyOfRange(subHeader, startPosition, startPosition + 3);

        StringBuilder sb = new StringBuilder();

        for (int index = 0; index < versionBytes.length; index++) {
            sb.append(versionBytes[index] & 255);

            if (index < versionBytes.length - 1) {
                sb.append(".");
            }
        }

        return sb.toString();
    }


    /**
     * Returns -1 when the stored option is empty, otherwise the byte count from readFromInput.
     * With the default option it opens the asset fileName + ".ota". With any other option, that
     * option is the file name inside the external folder and fileName is ignored. A missing file
     * propagates as an IOException.
     */
    public int loadOtaSource(AssetManager assetManager, Context context, String fileName) throws IOException {

        SharedPreferences sharedPreferences = context.getSharedPreferences("OTA_FILE_SELECTED", Context.MODE_PRIVATE);
        String defaultFileOption = context.getString(R.string.mytools_compatible_ota_file);
        String fileOption = sharedPreferences.getString("key_file_option", defaultFileOption);

        InputStream inputStream = null;
        // If the option is not empty, load the corresponding file
        if (!TextUtils.isEmpty(fileOption)) {
            if (fileOption.equals(defaultFileOption)) {
                // Open the input stream for reading the file content
                inputStream = assetManager.open(fileName+OTA_EXTENSION);
            } else {
                File externalStorageDirectory = context.getExternalFilesDir(null);
                String folderPath = externalStorageDirectory + File.separator + "MyTools" + File.separator + "OtaFiles" + File.separator;
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File imageFile = new File(FloodlightUtils.joinStrings(folderPath,fileOption));
                inputStream = new FileInputStream(imageFile);
            }
        } else {
            return -1;
        }

        return readFromInput(inputStream);
    }

    /**
     * The buffer is sized from available() and filled by one read, so result is the number of
     * bytes actually read and can be less than the buffer length. The stream is closed here. The
     * size must be read before slicing, because extractSubHeaderAndImageBytes uses imageSize.
     */
    public int readFromInput(InputStream inputStream) throws IOException {
        this.otaFileBytes = new byte[inputStream.available()];
        int result = inputStream.read(this.otaFileBytes);
        inputStream.close();
        getImageSizeCount();
        extractSubHeaderAndImageBytes();
        return result;
    }

    /**
     * Changes every offset and the sub-header size, so call it before loading; changing it
     * afterwards does not re-slice the arrays already cut.
     */
    public void setParsingVersion(boolean isNewParsingVersion) {
        this.isNewParsingVersion = isNewParsingVersion;
    }



}
