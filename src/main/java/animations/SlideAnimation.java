package animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view in or out by moving its bottom margin from bottomMargin to translationY. A view
 * that was visible when the slide started is hidden at its end.
 */
public final class SlideAnimation extends Animation {
    public View view;
    public ViewGroup.MarginLayoutParams layoutParams;
    public int bottomMargin;
    public int translationY;
    public boolean wasVisible;
    public boolean hideOnEnd;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            layoutParams.bottomMargin = bottomMargin + (int) ((translationY - bottomMargin) * interpolatedTime);
            view.requestLayout();
        } else if (!hideOnEnd) {
            layoutParams.bottomMargin = translationY;
            view.requestLayout();
            if (wasVisible) {
                view.setVisibility(View.GONE);
            }
            hideOnEnd = true;
        }
    }
}
