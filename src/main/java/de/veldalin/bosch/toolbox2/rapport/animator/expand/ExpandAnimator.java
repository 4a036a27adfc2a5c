/*
 * Contract letting callers show or hide a view whatever the animation style.
 */
package de.veldalin.bosch.toolbox2.rapport.animator.expand;

public interface ExpandAnimator {

    void expand();

    void collapse();

}
