package de.veldalin.bosch.toolbox2.rapport.animator.expand;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for handling some animation at one time
 */
public class MultiExpand {

    /**
     * Animators run in insertion order.
     */
    private final List<ExpandAnimator> mAnimatorList;

    /**
     * Default constructor
     *
     */
    public MultiExpand() {
        this(new ArrayList<ExpandAnimator>());
    }

    /**
     * Constructor
     *
     * @param animatorList list of animators
     */
    public MultiExpand(List<ExpandAnimator> animatorList) {
        if (animatorList == null) {
            throw new IllegalArgumentException("Argument animatorList should not be null");
        }

        // Stored as given, not copied, so adds through the caller's list and through this object
        // change the same list.
        mAnimatorList = animatorList;
    }

    /**
     * Adds new animator to list of animators
     *
     * @param animator new animator
     */
    public void add(ExpandAnimator animator) {
        mAnimatorList.add(animator);
    }

    /**
     * Adds new animators to list of animators
     *
     * @param animators new animators
     */
    public void add(ExpandAnimator[] animators) {
        // A null array throws NullPointerException; null elements are accepted here and only fail
        // in expand or collapse.
        for (ExpandAnimator animator : animators) {
            mAnimatorList.add(animator);
        }
    }

    /**
     * Starts expand animation of every animator in the list
     */
    public void expand() {
        // One animator that throws stops the rest of the list.
        for (ExpandAnimator animator : mAnimatorList) {
            animator.expand();
        }
    }

    /**
     * Starts collapse animation of every animator in the list
     */
    public void collapse() {
        for (ExpandAnimator animator : mAnimatorList) {
            animator.collapse();
        }
    }

}
