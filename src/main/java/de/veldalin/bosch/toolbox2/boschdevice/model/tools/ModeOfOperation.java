/*
 * Source-only int-def of the operation-mode codes: 0x00 through 0x07, then 0x0A and 0x0B, with
 * MODE_ALL at 0x7F; codes 0x08 and 0x09 are not defined. flag = true lets lint accept bitwise
 * combinations of these values wherever the annotation is used, such as
 * ImpactControlSetting.modeId.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(flag = true, value = {ModeOfOperation.DEFAULT, ModeOfOperation.SPEED_SELECTION_MODE, ModeOfOperation.ECO_MODE
        ,ModeOfOperation.AUTO_MODE,ModeOfOperation.FAVORITE_MODE,ModeOfOperation.SOFT_MODE,ModeOfOperation.CUSTOM_A_MODE,ModeOfOperation.CUSTOM_B_MODE,ModeOfOperation.ASC_MAX_SPEED_MODE, ModeOfOperation.HIGH_ALTITUDE_MODE,ModeOfOperation.MODE_ALL})
public @interface ModeOfOperation {
    int MODE_ALL = 0x7F;
    int DEFAULT = 0x00;
    int SPEED_SELECTION_MODE = 0x01;
    int ECO_MODE = 0x02;
    int AUTO_MODE = 0x03;
    int FAVORITE_MODE = 0x04;
    int SOFT_MODE = 0x05;
    int CUSTOM_A_MODE = 0x06;
    int CUSTOM_B_MODE = 0x07;
    int ASC_MAX_SPEED_MODE = 0x0A;
    int HIGH_ALTITUDE_MODE = 0x0B;

}
