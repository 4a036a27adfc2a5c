package collapsible;

import android.view.View;

import animations.ThemeColors;

/**
 * A view that expands and collapses with the ThemeColors animation.
 */
public class InfoSection {
    public final int duration;
    public final View view;

    public InfoSection(int duration, View view) {
        this.duration = duration;
        this.view = view;
    }

    public void expand() {
        ThemeColors.show(view);
    }

    public void collapse() {
        ThemeColors.hide(view);
    }
}
