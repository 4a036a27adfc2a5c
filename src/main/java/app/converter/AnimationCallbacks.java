/*
 * Reacts to the end of an animation in one of two ways chosen by type: type 0 hides a
 * ConverterFragment's keyboard, and any other type sets a NotesSwitchListener's currentAnimation
 * back to null.
 */
package app.converter;

import android.view.View;
import android.view.animation.Animation;

import app.rapport3.NotesSwitchListener;

public final class AnimationCallbacks implements Animation.AnimationListener {

    public final int type;
    /**
     * Must be a ConverterFragment when type is 0 and a NotesSwitchListener otherwise, or the cast
     * in onAnimationEnd throws ClassCastException.
     */
    public final Object target;

    public AnimationCallbacks(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void noOpFirst(Animation animation) {
    }

    private final void noOpSecond(Animation animation) {
    }

    private final void noOpThird(Animation animation) {
    }

    private final void noOpFourth(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (type) {
            case 0:
                ((ConverterFragment) this.target).keyboard.setVisibility(View.GONE);
                return;
            default:
                ((NotesSwitchListener) this.target).currentAnimation = null;
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        int i = this.type;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        int i = this.type;
    }
}
