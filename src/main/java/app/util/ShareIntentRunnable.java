package app.util;

import android.view.View;
import android.view.animation.Animation;

import app.address.ProjectDetailsFragment;

/**
 * Runs later on the main thread. Kind 11 slides away the project details hint unless the user
 * has already dismissed it.
 */
public final class ShareIntentRunnable implements Runnable {
    public final Object owner;
    public final View view;
    public final Animation animation;
    public final int kind;

    public ShareIntentRunnable(Object owner, View view, Animation animation, int kind) {
        this.owner = owner;
        this.view = view;
        this.animation = animation;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                if (!((ProjectDetailsFragment) owner).hintDismissed) {
                    view.startAnimation(animation);
                }
        }
    }
}
