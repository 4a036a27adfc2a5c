/*
 * Integer codes for the packet type field, marking a packet as a request (1), a response (2) or a
 * broadcast event (3).
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FotaPacketType {
    int PACKET_TYPE_REQUEST = 0x01;
    int PACKET_TYPE_RESPONSE = 0x02;
    int PACKET_TYPE_BROADCAST_EVENT = 0x03;
}
