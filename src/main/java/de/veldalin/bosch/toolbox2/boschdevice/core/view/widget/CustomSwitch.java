/*
 * SwitchCompat subclass that only passes the code and XML inflation constructors through, adding
 * no behaviour of its own.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** The switch of the device screens. */
public class CustomSwitch extends SwitchCompat {

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
