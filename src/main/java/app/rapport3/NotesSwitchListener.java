/*
 * Slides the AddNotesFragment notes layout in or out with a SlideAnimation whenever the notes
 * switch changes. A running animation is cancelled first, so only one acts on the layout at a
 * time. The start state is captured in wasVisible, bottomMargin and translationY. The direction
 * follows the layout's current margin rather than isChecked. For example, with a height of 300 and
 * a bottomMargin of 0, translationY is -300, and any non-zero margin gives 0. AnimationCallbacks
 * with kind 1 receives the animation events.
 */
package app.rapport3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.converter.AnimationCallbacks;
import animations.SlideAnimation;
import animations.ThemeColors;

public final class NotesSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public SlideAnimation currentAnimation;
    public final AddNotesFragment owner;

    public NotesSwitchListener(AddNotesFragment owner) {
        super();
        this.owner = owner;
        this.currentAnimation = null;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(this.currentAnimation != null) {
            this.currentAnimation.cancel();
        }

        AddNotesFragment fragment = this.owner;
        View notesLayout = fragment.notesLayout;
        int duration = ThemeColors.animationDuration;
        SlideAnimation animation = new SlideAnimation();
        animation.wasVisible = false;
        animation.hideOnEnd = false;
        animation.setDuration(duration);
        animation.view = notesLayout;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)notesLayout.getLayoutParams();
        animation.layoutParams = params;
        boolean visible = true;
        // 0 is View.VISIBLE, so both INVISIBLE and GONE count as not visible.
        if(notesLayout.getVisibility() != 0) {
            visible = false;
        }

        animation.wasVisible = visible;
        animation.bottomMargin = params.bottomMargin;
        animation.translationY = animation.bottomMargin == 0 ? -notesLayout.getHeight() : 0;
        // The earlier visibility is already kept in wasVisible, so the layout is shown before the
        // slide starts.
        notesLayout.setVisibility(View.VISIBLE);
        this.currentAnimation = animation;
        this.currentAnimation.setAnimationListener(new AnimationCallbacks(1, this));
        fragment.notesLayout.startAnimation(this.currentAnimation);
    }
}
