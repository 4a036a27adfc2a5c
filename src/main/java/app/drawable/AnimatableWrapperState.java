/*
 * Wraps an Animatable behind the start and stop hooks G and I, with the mode fixed at construction
 * choosing which call path each hook takes. Any non-zero mode casts the target to
 * CompatAnimatedVector, so such a mode needs an object of that type or the cast throws.
 */
package app.drawable;

import android.graphics.drawable.Animatable;


import vector.CompatAnimatedVector;

public final class AnimatableWrapperState extends f {

    public final Animatable animatable;
    public final int mode;

    public AnimatableWrapperState(Animatable target, int mode) {
        super();
        this.mode = mode;
        this.animatable = target;
    }

    // Mode 0 drives a platform Animatable, any other mode the compat animated vector
    @Override
    public final void G() {
        switch (mode) {
            case 0:
                animatable.start();
                break;
            default:
                ((CompatAnimatedVector) animatable).start();
                break;
        }
    }

    @Override
    public final void I() {
        // Uses the same mode split as G, so stop always reaches the same object that start did.
        switch (mode) {
            case 0:
                animatable.stop();
                break;
            default:
                ((CompatAnimatedVector) animatable).stop();
                break;
        }
    }
}
