/*
 * Pairs decoded packet metadata with its payload bytes in final fields; build passes the Builder
 * itself to the constructor, which copies both references across.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.model;

public class FotaPacket {

    private final FotaPacketMetaData fotaMetadata;
    /**
     * The array is stored by reference: the builder, this field and getPayload all hand out the
     * same array, so a change made through any one of them is seen by all.
     */
    private final byte[] payload;

    public FotaPacket(Builder builder) {
        fotaMetadata = builder.fotaMetadata;
        payload = builder.payload;
    }

    public static Builder builder() {
        return new Builder();
    }

    public FotaPacketMetaData getFotaMetadata() {
        return fotaMetadata;
    }

    public byte[] getPayload() {
        return payload;
    }

    public static class Builder {

        FotaPacketMetaData fotaMetadata;
        byte[] payload;

        public FotaPacket build() {
            return new FotaPacket(this);
        }

        public Builder setFrom(FotaPacket packet) {
            this.fotaMetadata = packet.getFotaMetadata();
            this.payload = packet.getPayload();
            return this;
        }

        public Builder setPacketMetaData(FotaPacketMetaData fotaMetadata) {
            this.fotaMetadata = fotaMetadata;
            return this;
        }

        public Builder setPacketPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

    }

}
