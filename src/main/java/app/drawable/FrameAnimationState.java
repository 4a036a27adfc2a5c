package app.drawable;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;


public final class FrameAnimationState extends f {
    public final ObjectAnimator animator;
    public final boolean autoReverse;

    public FrameAnimationState(AnimationDrawable animation, boolean reversed, boolean autoReverse) {
        int numberOfFrames = animation.getNumberOfFrames();
        // Reversed playback runs from the last frame to frame 0; for five frames that is index 4
        // down to 0.
        int fromFrame = reversed ? numberOfFrames - 1 : 0;
        int toFrame = reversed ? 0 : numberOfFrames - 1;
        BaseDetailsFragment frameInterpolator = new BaseDetailsFragment();

        int frameCount = animation.getNumberOfFrames();
        frameInterpolator.frameCount = frameCount;
        int[] existing = frameInterpolator.frameDurations;
        // The duration array is reused when already long enough and replaced only when missing or
        // too short.
        if (existing == null || existing.length < frameCount) {
            frameInterpolator.frameDurations = new int[frameCount];
        }

        // Each slot holds one frame's duration, the sum is the whole animation's length
        int[] durations = frameInterpolator.frameDurations;
        int duration = 0;
        for (int i = 0; i < frameCount; i++) {
            // When reversed, slot i holds the duration of frame frameCount-1-i, so the durations
            // follow playback order.
            int frameIndex = reversed ? (frameCount - i) - 1 : i;
            durations[i] = animation.getDuration(frameIndex);
            duration += durations[i];
        }
        frameInterpolator.totalDuration = duration;

        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(animation, "currentIndex", new int[]{fromFrame, toFrame});
        // Auto-cancel makes starting this animator stop any other ObjectAnimator driving the same
        // target and property.
        objectAnimator.setAutoCancel(true);
        objectAnimator.setDuration(frameInterpolator.totalDuration);
        objectAnimator.setInterpolator(frameInterpolator);
        this.autoReverse = autoReverse;
        this.animator = objectAnimator;
    }

    @Override // com.bumptech.glide.f
    public final boolean b() {
        return this.autoReverse;
    }

    @Override // com.bumptech.glide.f
    public final void E() {
        this.animator.reverse();
    }

    @Override // com.bumptech.glide.f
    public final void G() {
        this.animator.start();
    }

    @Override // com.bumptech.glide.f
    public final void I() {
        this.animator.cancel();
    }
}
