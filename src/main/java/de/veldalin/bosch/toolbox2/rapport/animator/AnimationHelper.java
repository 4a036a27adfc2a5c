package de.veldalin.bosch.toolbox2.rapport.animator;

/**
 * Durations of the expand and collapse animations, in milliseconds.
 */
public final class AnimationHelper {

    public static final int DURATION_MEDIUM = 400;

    private AnimationHelper() {
    }
}
