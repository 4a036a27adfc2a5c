/*
 * Static helpers that give a button pressed feedback by graying its text and top icon, then
 * restore white text. The touch listener grays on ACTION_DOWN and restores on up, cancel or
 * outside events, only while the button is enabled. It returns false, so the button's normal click
 * handling still runs. Both helpers ignore a null button and a missing top icon.
 */
package de.veldalin.bosch.toolbox2.coupon.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class ButtonAdapter {

    public static View.OnTouchListener getOnTouchListenerForBlackButton() {
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cast assumes the listener is attached only to Button views.
                Button button = (Button) v;

                if (button.isEnabled()) {
                    switch (event.getAction()) {
                        case (MotionEvent.ACTION_DOWN):
                            setGrayedStatus(button);
                            break;
                        case (MotionEvent.ACTION_CANCEL):
                        case (MotionEvent.ACTION_OUTSIDE):
                        case (MotionEvent.ACTION_UP):
                            clearStatus(button);
                            break;
                    }
                }
                // Not consuming the event lets clicks and the pressed state proceed as usual.
                return false;
            }
        };
        return onTouchListener;
    }

    public static void clearStatus(Button button) {
        if (button != null) {
            // Index 1 of getCompoundDrawables is the top drawable (left, top, right, bottom).
            Drawable drawable = button.getCompoundDrawables()[1];
            if (drawable != null) {
                drawable.clearColorFilter();
            }

            button.setTextColor(Color.WHITE);
            // Forces the background to redraw so the state change shows right away.
            button.getBackground().invalidateSelf();
        }
    }

    public static void setGrayedStatus(Button button) {
        if (button != null) {
            Drawable drawable = button.getCompoundDrawables()[1];
            if (drawable != null) {
                int grayPixelColor = Color.GRAY;
                // MULTIPLY with gray darkens every icon pixel proportionally.
                drawable.setColorFilter(grayPixelColor, PorterDuff.Mode.MULTIPLY);
            }

            int grayTextColor = Color.GRAY;
            button.setTextColor(grayTextColor);
            button.getBackground().invalidateSelf();
        }
    }
}
