/*
 * A LinearLayout with two prebuilt 200 ms slide animations. show and hide start them only when the
 * visibility would change. The listener on each animation sets the final visibility, so the
 * animation, not the caller, is what changes the view's state.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A menu bar that slides in from the bottom when shown and slides out when hidden.
 */
public class AnimatedLinearLayout extends LinearLayout {
    public final Animation showAnimation;
    public final Animation hideAnimation;

    public AnimatedLinearLayout(Context context) {
        this(context, null);
    }

    public AnimatedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Y runs from 1.0 to 0.0 of the view's own height: the bar starts one full height below
        // its resting place and slides up into it. X stays fixed.
        this.showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        this.showAnimation.setDuration(200L);
        this.showAnimation.setAnimationListener(new VisibilityListener(View.VISIBLE));
        // The reverse slide: from the resting place (0.0) down by one full own height (1.0).
        this.hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        this.hideAnimation.setDuration(200L);
        this.hideAnimation.setAnimationListener(new VisibilityListener(View.GONE));
    }

    public void show() {
        // Guards against restarting the slide when the bar is already visible. A hidden bar,
        // whether INVISIBLE or GONE, counts as not visible and is shown.
        if (getVisibility() != View.VISIBLE) {
            startAnimation(this.showAnimation);
        }
    }

    public void hide() {
        // Only a fully visible bar is hidden. A call during the show slide still hides it, because
        // the show listener made it VISIBLE at the start.
        if (getVisibility() == View.VISIBLE) {
            startAnimation(this.hideAnimation);
        }
    }

    /**
     * Holds the visibility that one animation should leave behind.
     */
    private final class VisibilityListener implements Animation.AnimationListener {
        private final int visibility;

        VisibilityListener(int visibility) {
            this.visibility = visibility;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // A GONE view draws nothing, so a showing slide must make the bar visible as it
            // starts. A hiding slide keeps it visible until the end so the motion can be seen.
            if (this.visibility == View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Applies the final state. For the hide animation this is GONE, so the bar gives up
            // its layout space only after sliding out.
            setVisibility(this.visibility);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
