/*
 * Source-only annotation whose constants are the string keys for the four adjustable impact
 * detection properties; it leaves no trace at runtime.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ImpactDetectionAdjustableProperty {
    String SENSITIVITY = "sensitivity";
    String SPEED_BEFORE_REACTION = "speedBeforeReaction";
    String SPEED_IN_REACTION = "speedInReaction";
    String DURATION = "duration";
}
