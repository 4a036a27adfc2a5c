package app.rapport3;

import android.view.View;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.Iterator;

import work.network.DeferredActions;
import collapsible.InfoSection;

public final class ToggleInfoClickListener implements View.OnClickListener {
    public final TextView label;
    /**
     * Starts true because the sections begin hidden, so the first click shows them.
     */
    public boolean collapsed;
    public final DeferredActions owner;

    public ToggleInfoClickListener(DeferredActions deferredActions, TextView textView) {
        this.owner = deferredActions;
        this.label = textView;
        this.collapsed = true;
    }

    @Override
    public void onClick(View view) {
        // The list is read from the owner on each click, so sections added later are also toggled.
        ArrayList<InfoSection> infoSections = this.owner.sections;
        boolean orig = this.collapsed;
        TextView textView = this.label;
        if (collapsed) {
            Iterator<InfoSection> it = infoSections.iterator();
            while (it.hasNext()) {
                it.next().expand();
            }
            // The label names what the next click will do: after expanding it offers to hide, and
            // after hiding it offers to show more.
            textView.setText(R.string.hide_information_hint);
        } else {
            Iterator<InfoSection> it2 = infoSections.iterator();
            while (it2.hasNext()) {
                it2.next().collapse();
            }
            textView.setText(R.string.show_more_information_hint);
        }

        this.collapsed = !orig;
    }
}
