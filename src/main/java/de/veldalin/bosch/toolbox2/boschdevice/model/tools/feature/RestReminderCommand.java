/*
 * Int constants for rest reminder commands, UNDEFINED as 0 and RESET as 1; SOURCE retention keeps
 * the annotation out of class files.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface RestReminderCommand {

    int UNDEFINED = 0;
    int RESET = 1;
}
