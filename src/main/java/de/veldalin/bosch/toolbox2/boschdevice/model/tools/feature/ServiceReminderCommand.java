/*
 * Lists the int codes for a reminder command; with SOURCE retention the IntDef check exists only
 * at lint time and the values travel as plain ints.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {ServiceReminderCommand.UNDEFINED, ServiceReminderCommand.RESET})
@Retention(RetentionPolicy.SOURCE)
public @interface ServiceReminderCommand {

    int UNDEFINED = 0;
    int RESET = 1;
}
