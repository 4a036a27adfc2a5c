/*
 * Animates a view's height with a ValueAnimator and writes each animated value into the view's
 * layout params. Expand runs from zero to the view's unconstrained measured height. Collapse runs
 * from the current height down to zero and leaves the view visible at height zero.
 */
package de.veldalin.bosch.toolbox2.rapport.animator.expand;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class SlideExpand implements ExpandAnimator {

    private final View mView;

    public SlideExpand(View view) {
        assert view != null;

        mView = view;
    }

    /**
     * Every update reassigns the layout params, which requests a new layout so the height change
     * shows on screen.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                mView.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    public void expand() {
        //set Visible
        if (mView.getVisibility() != View.VISIBLE
                || (mView.getLayoutParams() != null && mView.getLayoutParams().height == 0)) {
            // A view that is visible but at height zero, as collapse leaves it, still counts as
            // hidden and is expanded again.
            mView.setVisibility(View.VISIBLE);

            final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mView.measure(widthSpec, heightSpec);

            // After expanding, the height stays fixed at this measured value rather than
            // WRAP_CONTENT.
            ValueAnimator mAnimator = slideAnimator(0, mView.getMeasuredHeight());
            mAnimator.start();
        }
    }

    @Override
    public void collapse() {
        if (mView.getVisibility() != View.GONE) {
            int finalHeight = mView.getHeight();
            ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
            mAnimator.start();
        }
    }
}
