/*
 * Expands or collapses every InfoSection held by infoHolder at once, switching each time the view
 * is clicked. The hint text is changed to match, and the expanded flag records which action the
 * next click will perform.
 */
package rapport;

import android.view.View;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;

import collapsible.InfoSection;
import work.network.DeferredActions;

public final class ExpandClickListener implements View.OnClickListener {
    /**
     * Starts false, so the first click expands all sections.
     */
    public boolean expanded;
    public final DeferredActions infoHolder;
    public final TextView hintView;

    public ExpandClickListener(DeferredActions infoHolder, TextView hintView) {
        this.infoHolder = infoHolder;
        this.hintView = hintView;
        this.expanded = false;
    }

    @Override
    public void onClick(View view) {
        // With an empty list, a click still swaps the hint text and flips the flag.
        ArrayList<InfoSection> sections = this.infoHolder.sections;
        int i = 0;
        if (this.expanded) {
            int size = sections.size();
            while (i < size) {
                sections.get(i).collapse();
                i++;
            }
            this.hintView.setText(R.string.show_more_information_hint);
        } else {
            int size = sections.size();
            while (i < size) {
                sections.get(i).expand();
                i++;
            }
            this.hintView.setText(R.string.hide_information_hint);
        }
        // Flipped only after the sections and hint are updated, so while the loops run it still
        // describes the old state.
        this.expanded = !this.expanded;
    }
}
