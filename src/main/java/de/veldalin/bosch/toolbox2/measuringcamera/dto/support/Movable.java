/*
 * Contract for shifting an object by relative x and y offsets.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto.support;

public interface Movable {

    void moveX(float moveX);

    void moveY(float moveY);
}
