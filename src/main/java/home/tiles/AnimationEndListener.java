package home.tiles;

import android.view.View;
import android.view.animation.Animation;

/**
 * Tidies a view once its animation ends. Kinds 0 and 1 (tile entry and exit slides) clear the
 * finished animation, so the next drag can animate the tile again; kinds 2, 4 and 5 (panels that
 * slide away) hide the view.
 */
public final class AnimationEndListener implements Animation.AnimationListener {

    public final int kind;
    public final View view;

    public AnimationEndListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (kind) {
            case 0:
            case 1:
                view.clearAnimation();
                return;
            default:
                view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
