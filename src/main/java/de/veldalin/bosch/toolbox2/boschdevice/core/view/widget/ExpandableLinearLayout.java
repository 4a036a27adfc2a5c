package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header; clicking it shows or hides the other children.
 * A FlippingImageButton in the header turns with the state.
 */
public class ExpandableLinearLayout extends LinearLayout {

    public interface OnExpandListener {
        void onExpandableStateChanged(boolean isExpanded);
    }

    private boolean mExpanded;
    private OnExpandListener mOnExpandListener;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new ExpandableLinearLayoutClickListener(this, 0));
            FlippingImageButton button = findFlippingButton(getChildAt(0));
            if (button != null) {
                button.setOnClickListener(new ExpandableLinearLayoutClickListener(this, 1));
            }
        }
        updateChildren();
    }

    private static FlippingImageButton findFlippingButton(View view) {
        if (view instanceof FlippingImageButton) {
            return (FlippingImageButton) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                FlippingImageButton button = findFlippingButton(group.getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    static void onPrimaryClick(ExpandableLinearLayout layout, View view) {
        layout.toggleByUser();
    }

    static void onSecondaryClick(ExpandableLinearLayout layout, View view) {
        layout.toggleByUser();
    }

    /** A tap on the header: the listener hears of it. */
    private void toggleByUser() {
        setExpanded(!mExpanded);
        if (mOnExpandListener != null) {
            mOnExpandListener.onExpandableStateChanged(mExpanded);
        }
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    /** Sets the state from code (a row restoring its item's state), without telling the listener. */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        updateChildren();
    }

    private void updateChildren() {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(mExpanded ? VISIBLE : GONE);
        }
        if (getChildCount() > 0) {
            FlippingImageButton button = findFlippingButton(getChildAt(0));
            if (button != null) {
                button.setFlipped(mExpanded);
            }
        }
    }
}
