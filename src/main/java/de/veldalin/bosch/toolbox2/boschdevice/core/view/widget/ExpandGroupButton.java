package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/** The button that opens a floodlight group; it shows the group's member count. */
public class ExpandGroupButton extends MaterialButton {

    public ExpandGroupButton(Context context) {
        super(context);
    }

    public ExpandGroupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        super.setText(text);
    }
}
