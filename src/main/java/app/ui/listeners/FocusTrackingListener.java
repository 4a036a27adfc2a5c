/*
 * Records in RitalinLayout.contentView the most recently focused view that sits inside the
 * layout's first child, so that LayoutCallback mode 0 can return focus to it after layout.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import de.veldalin.bosch.toolbox2.rapport.view.RitalinLayout;

public final class FocusTrackingListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

    public final RitalinLayout layout;

    public FocusTrackingListener(RitalinLayout layout) {
        this.layout = layout;
    }

    public final void onGlobalFocusChanged(View parent, View child) {
        if (child != null) {
            RitalinLayout content = layout;
            View contentView = content.getChildAt(0);
            if (child != contentView) {
                ViewParent parentEl = child.getParent();
                // Climbs the ancestors until it reaches null or a parent that reports itself as
                // its own parent. The first child itself is never recorded, and focus outside it
                // leaves the old value.
                while(parentEl != null && parentEl != parentEl.getParent()) {
                    if (parentEl == contentView) {
                        content.contentView = child;
                        break;
                    }
                    parentEl = parentEl.getParent();
                }
            }
        }
    }
}
