/*
 * Plays a height animation on one view through ExpandCollapseAnimation, reusing the view and
 * duration given at construction for both expand and collapse.
 */
package de.veldalin.bosch.toolbox2.rapport.animator.expand;

import android.view.View;
import android.view.animation.Animation;

import de.veldalin.bosch.toolbox2.rapport.animator.ExpandCollapseAnimation;

public class CustomExpand implements ExpandAnimator {

    private final View mView;
    private final int mDuration;

    public CustomExpand(View view, int duration) {
        assert view != null;

        mView = view;
        mDuration = duration;
    }

    @Override
    public void expand() {
        // A new animation object is built on every call, and true selects the expanding mode,
        // false the collapsing one.
        Animation anim = new ExpandCollapseAnimation(mView, mDuration, true);
        mView.startAnimation(anim);
    }

    @Override
    public void collapse() {
        Animation anim = new ExpandCollapseAnimation(mView, mDuration, false);
        mView.startAnimation(anim);
    }
}
