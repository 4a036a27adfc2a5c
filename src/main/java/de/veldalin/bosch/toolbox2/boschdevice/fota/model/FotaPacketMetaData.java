/*
 * Holds the decoded header fields of one packet, set once through a Builder and read through
 * getters. The static accessors ending in 2 read the same fields from a given instance, and
 * Builder.setFrom uses them to copy every field, so a caller can clone an instance and change only
 * selected values before building. Fields never set on the builder default to 0, or to null for
 * the byte string.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.model;

public class FotaPacketMetaData {

    /**
     * These fields are not final, but no method writes them after the constructor, so each
     * instance keeps the values it was built with.
     */
    private int packetType;
    private int dataType;
    private int responseType;
    private int packetNumber;
    private int errorCode;
    private int mtuSize;
    private int imagePacketsCount;
    private String bytes;

    /**
     * Reads the builder's values at this moment; later changes to the builder do not reach this
     * instance, because every field is an int or a String reference.
     */
    public FotaPacketMetaData(Builder builder) {
        this.packetType = builder.packetType;
        this.dataType = builder.dataType;
        this.responseType = builder.responseType;
        this.packetNumber = builder.packetNumber;
        this.mtuSize = builder.mtuSize;
        this.errorCode = builder.errorCode;
        this.imagePacketsCount = builder.imagePacketsCount;
        this.bytes = builder.bytes;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Static counterpart of getPacketType; like the other static accessors here, it throws
     * NullPointerException when data is null.
     */
    public static int getPacketType2(FotaPacketMetaData data) {
        return data.packetType;
    }

    public static int getDataType2(FotaPacketMetaData data) {
        return data.dataType;
    }

    public static int getResponseType2(FotaPacketMetaData data) {
        return data.responseType;
    }

    public static int getPacketNumber2(FotaPacketMetaData data) {
        return data.packetNumber;
    }

    public static int getMtuSize2(FotaPacketMetaData data) {
        return data.mtuSize;
    }

    public static int getErrorCode2(FotaPacketMetaData data) {
        return data.errorCode;
    }

    public static int getImagePacketsCount2(FotaPacketMetaData data) {
        return data.imagePacketsCount;
    }

    public static String getBytes2(FotaPacketMetaData data) {
        return data.bytes;
    }

    public int getPacketType() {
        return packetType;
    }

    public int getDataType() {
        return dataType;
    }

    public int getResponseType() {
        return responseType;
    }

    public int getPacketNumber() {
        return packetNumber;
    }

    public int getMtuSize() {
        return mtuSize;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getImagePacketsCount() {
        return imagePacketsCount;
    }

    public String getBytes() {
        return bytes;
    }

    /**
     * Mutable holder that can be reused; each build call creates a new instance from the builder's
     * current values.
     */
    public static class Builder {

        int packetType;
        int dataType;
        int responseType;
        int packetNumber;
        int mtuSize;
        int errorCode;
        int imagePacketsCount;
        String bytes;

        public FotaPacketMetaData build() {
            return new FotaPacketMetaData(this);
        }

        public Builder setBytes(String bytes) {
            this.bytes = bytes;
            return this;
        }

        public Builder setDataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Copies all eight fields from data and overwrites anything set before; setter calls made
         * after it replace single fields. Example: builder().setFrom(m).setPacketNumber(5).build()
         * gives a copy of m whose packet number is 5 and whose other fields match m.
         */
        public Builder setFrom(FotaPacketMetaData data) {
            this.packetType = getPacketType2(data);
            this.dataType = getDataType2(data);
            this.responseType = getResponseType2(data);
            this.packetNumber = getPacketNumber2(data);
            this.mtuSize = getMtuSize2(data);
            this.errorCode = getErrorCode2(data);
            this.imagePacketsCount = getImagePacketsCount2(data);
            this.bytes = getBytes2(data);
            return this;
        }

        public Builder setImagePacketsCount(int imagePacketsCount) {
            this.imagePacketsCount = imagePacketsCount;
            return this;
        }

        public Builder setMtuSize(int mtuSize) {
            this.mtuSize = mtuSize;
            return this;
        }

        public Builder setPacketNumber(int packetNumber) {
            this.packetNumber = packetNumber;
            return this;
        }

        public Builder setPacketType(int packetType) {
            this.packetType = packetType;
            return this;
        }

        public Builder setResponseType(int responseType) {
            this.responseType = responseType;
            return this;
        }

    }

}
