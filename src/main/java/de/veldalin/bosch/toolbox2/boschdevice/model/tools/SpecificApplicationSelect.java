/*
 * Source-only int-def of application codes: UNDEFINED 0x00, HAMMER_DRILL 0x01, CHISEL 0x02 and ALL
 * 0x7F, with flag = true letting lint accept combinations of them.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(flag = true, value = {SpecificApplicationSelect.UNDEFINED, SpecificApplicationSelect.HAMMER_DRILL, SpecificApplicationSelect.CHISEL,SpecificApplicationSelect.ALL})
public @interface SpecificApplicationSelect {
    int ALL = 0x7F;
    int UNDEFINED = 0x00;
    int HAMMER_DRILL = 0x01;
    int CHISEL = 0x02;
}
