/*
 * Source-only int-def of spindle-motion codes: UNDEFINED 0x00, ROTATE_LEFT 0x01, ROTATE_RIGHT
 * 0x02, LINEAR 0x03 and ALL 0x7F; flag = true lets lint accept combinations of them.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(flag = true, value = {SpecificSpindleMotion.UNDEFINED, SpecificSpindleMotion.ROTATE_LEFT, SpecificSpindleMotion.ROTATE_RIGHT,SpecificSpindleMotion.LINEAR,SpecificSpindleMotion.ALL})
public @interface SpecificSpindleMotion {
    int ALL = 0x7F;
    int UNDEFINED = 0x00;
    int ROTATE_LEFT = 0x01;
    int ROTATE_RIGHT = 0x02;
    int LINEAR = 0x03;
}
