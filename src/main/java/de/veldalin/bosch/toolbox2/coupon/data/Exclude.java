/*
 * Marker annotation for fields, retained at runtime so that reflection can detect it on a field.
 */
package de.veldalin.bosch.toolbox2.coupon.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target (ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Exclude {
}
