package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** An image button that turns upside down while its section is open. */
public class FlippingImageButton extends AppCompatImageButton {

    public FlippingImageButton(Context context) {
        super(context);
    }

    public FlippingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlipped(boolean flipped) {
        setRotation(flipped ? 180f : 0f);
    }
}
