package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A vertical layout whose first child is a header; clicking it shows or hides the other children.
 * A FlippingImageButton in the header turns with the state. Folding hides only the children that
 * show, and opening shows only those again, so a child that the code hides stays hidden: folded
 * children stand invisible below the header, outside the layout's height, so the code may still
 * hide them while the layout is folded.
 */
public class ExpandableLinearLayout extends LinearLayout {

    public interface OnExpandListener {
        void onExpandableStateChanged(boolean isExpanded);
    }

    private boolean mExpanded;
    private OnExpandListener mOnExpandListener;
    private final Set<View> mFolded = new HashSet<>();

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
        requestLayout();
    }

    private void updateChildren() {
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!mExpanded && child.getVisibility() == VISIBLE) {
                child.setVisibility(INVISIBLE);
                mFolded.add(child);
            } else if (mExpanded && mFolded.contains(child) && child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
                child.requestLayout();
            }
        }
        if (mExpanded) {
            mFolded.clear();
        }
        if (getChildCount() > 0) {
            FlippingImageButton button = findFlippingButton(getChildAt(0));
            if (button != null) {
                button.setFlipped(mExpanded);
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        mFolded.remove(child);
    }

    /** Folded, the layout is as high as its header. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mExpanded && getChildCount() > 0) {
            View header = getChildAt(0);
            int height = getPaddingTop() + getPaddingBottom();
            if (header.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams) header.getLayoutParams();
                height += header.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            }
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }
}
