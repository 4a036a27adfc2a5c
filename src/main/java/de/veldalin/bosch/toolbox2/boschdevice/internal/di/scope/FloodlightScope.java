/*
 * Runtime-retained javax.inject scope: bindings carrying it share one instance within a component
 * of this scope.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface FloodlightScope {}
