package app.toolalerts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import de.veldalin.bosch.toolbox2.mytools.ToolMainActivity;

/** The error bar's fade: kind 0 hides it once faded out, kind 1 shows it before it fades in. */
public final class AnimatorHideListener extends AnimatorListenerAdapter {

    private final ToolMainActivity mActivity;
    private final int mKind;

    public AnimatorHideListener(ToolMainActivity activity, int kind) {
        mActivity = activity;
        mKind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (mKind == 1) {
            mActivity.errorBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (mKind == 0) {
            mActivity.errorBar.setVisibility(View.GONE);
        }
    }
}
