/*
 * Clickable layout that builds, in code, a vertical column of an icon above a centred caption and
 * centres the column in itself. The icon and caption come from the image and text XML attributes
 * or from the setters, and setHighlighted marks the button as chosen.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;

/** An icon over a caption; a highlighted one marks the chosen reaction of a mode. */
public class ReactionButton extends RelativeLayout {

    private final ImageView mImage;
    private final TextView mText;

    public ReactionButton(Context context) {
        this(context, null);
    }

    public ReactionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout is not clickable by default; this lets it take clicks and show pressed
        // and selected states.
        setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        mImage = new ImageView(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        column.addView(mImage);
        column.addView(mText);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(column, params);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ReactionButton);
        try {
            mImage.setImageDrawable(ta.getDrawable(R.styleable.ReactionButton_image));
            mText.setText(ta.getText(R.styleable.ReactionButton_text));
        } finally {
            ta.recycle();
        }
        // Every button starts unhighlighted: unselected and at half opacity.
        setHighlighted(false);
    }

    public void setIcon(int resId) {
        mImage.setImageResource(resId);
    }

    public void setText(int resId) {
        mText.setText(resId);
    }

    public void setHighlighted(boolean highlighted) {
        // The selected state lets state-list backgrounds react; the alpha dims a button that is
        // not chosen to 0.5 and shows a chosen one fully.
        setSelected(highlighted);
        setAlpha(highlighted ? 1f : 0.5f);
    }
}
