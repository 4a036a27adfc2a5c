package collapsible;

import android.view.View;

/**
 * A row of optional information: it stays hidden while its value is empty.
 */
public final class HintColorTarget extends InfoSection {
    public final boolean empty;

    public HintColorTarget(View view, int duration, boolean empty) {
        super(duration, view);
        this.empty = empty;
    }

    @Override
    public void expand() {
        if (!empty) {
            super.expand();
        }
    }

    @Override
    public void collapse() {
        if (!empty) {
            super.collapse();
        }
    }
}
