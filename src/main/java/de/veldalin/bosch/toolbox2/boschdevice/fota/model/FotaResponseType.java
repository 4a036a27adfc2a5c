/*
 * Integer codes for the response type field: 0 for ACK, 1 for NACK and 2 for a rejected request.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FotaResponseType {
    int RESPONSE_TYPE_ACK = 0x00;
    int RESPONSE_TYPE_NACK = 0x01;
    int RESPONSE_TYPE_REJECTED = 0x02;
}
