/*
 * FrameLayout that, as soon as it is constructed, registers a global focus-change listener and a
 * global layout listener on its ViewTreeObserver, each built with a reference to this layout; the
 * public contentView field is not assigned in this class.
 */
package de.veldalin.bosch.toolbox2.rapport.view;

import app.ui.listeners.FocusTrackingListener;
import app.ui.listeners.LayoutCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class RitalinLayout extends FrameLayout {
    public View contentView;

    public RitalinLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalFocusChangeListener(new FocusTrackingListener(this));
        viewTreeObserver.addOnGlobalLayoutListener(new LayoutCallback(0, this));
    }
}
