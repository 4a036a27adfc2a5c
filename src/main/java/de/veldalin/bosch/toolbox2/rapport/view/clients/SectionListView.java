package de.veldalin.bosch.toolbox2.rapport.view.clients;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The client list beside the letter index; the sections come from its ListRowAdapter.
 */
public class SectionListView extends ListView {

    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
