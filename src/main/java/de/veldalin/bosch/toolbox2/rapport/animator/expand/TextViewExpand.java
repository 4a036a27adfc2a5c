/*
 * Wraps the base height animation for a text view. When isExpandFake is true, expand does nothing,
 * while collapse still animates.
 */
package de.veldalin.bosch.toolbox2.rapport.animator.expand;

import android.widget.TextView;

/**
 * Animator-class for text views, whose expansion can be suppressed
 */
public class TextViewExpand extends CustomExpand {

    private final boolean mIsExpandFake;

    public TextViewExpand(TextView view, int duration, boolean isExpandFake) {
        super(view, duration);

        mIsExpandFake = isExpandFake;
    }

    @Override
    public void expand() {
        if (!mIsExpandFake) {
            super.expand();
        }
    }

    @Override
    public void collapse() {
        super.collapse();
    }

}
