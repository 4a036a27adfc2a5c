/*
 * Toggles every collapsible InfoSection of the owner together on each click, and switches the
 * label between the hide hint and the show-more hint to match.
 */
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
        // The list is read from the owner on each click, so sections added after construction are
        // included; with an empty list only the label changes.
        ArrayList<InfoSection> infoSections = this.owner.sections;
        boolean wasCollapsed = this.collapsed;
        if (collapsed) {
            Iterator<InfoSection> it = infoSections.iterator();
            while (it.hasNext()) {
                it.next().expand();
            }
            this.label.setText(R.string.hide_information_hint);
        } else {
            Iterator<InfoSection> it = infoSections.iterator();
            while (it.hasNext()) {
                it.next().collapse();
            }
            this.label.setText(R.string.show_more_information_hint);
        }

        // Flipped after the loop, so the next click does the opposite.
        this.collapsed = !wasCollapsed;
    }
}
