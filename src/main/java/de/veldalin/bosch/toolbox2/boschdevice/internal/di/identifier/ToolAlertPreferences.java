package de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * identifier for all Tool alerts data preferences
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ToolAlertPreferences
{
}
