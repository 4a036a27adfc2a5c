/*
 * Animates a view's height from zero to its measured size and back by setting the layout height on
 * each frame of a plain Animation. Both directions run at one pixel per density unit per
 * millisecond, so taller views take longer. Expand ends at WRAP_CONTENT, and collapse ends with
 * the view GONE.
 */
package de.veldalin.bosch.toolbox2.rapport.animator.expand;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class LinearExpand implements ExpandAnimator {

    private final View mView;

    public LinearExpand(View view) {
        assert view != null;

        mView = view;
    }

    @Override
    public void expand() {
        // Measuring against the parent's width lets wrapped content report its real height; when
        // there is no laid-out parent, the width is left unconstrained.
        final int parentWidth = mView.getParent() instanceof View ? ((View) mView.getParent()).getWidth() : 0;
        mView.measure(parentWidth > 0
                        ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // targetHeight also sets the duration: 300 px at density 2 gives 150 ms.
        final int targetHeight = mView.getMeasuredHeight();

        // Height is zeroed before the view is made visible, so the first frame starts from nothing
        // rather than from full size.
        mView.getLayoutParams().height = 0;
        mView.setVisibility(View.VISIBLE);
        Animation a = new Animation() {

            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT, so the view can still resize if its
                // content changes later.
                mView.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                mView.requestLayout();
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / mView.getContext().getResources().getDisplayMetrics().density));
        mView.startAnimation(a);
    }

    @Override
    public void collapse() {
        final int initialHeight = mView.getHeight();

        Animation a = new Animation() {

            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // Height shrinks linearly: 200 px at time 0.25 gives 150 px. At time 1 the view is
                // hidden and WRAP_CONTENT is restored for when it is shown again.
                mView.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : initialHeight - (int) (initialHeight * interpolatedTime);
                if (interpolatedTime == 1) {
                    mView.setVisibility(View.GONE);
                }
                mView.requestLayout();
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / mView.getContext().getResources().getDisplayMetrics().density));
        mView.startAnimation(a);
    }

}
