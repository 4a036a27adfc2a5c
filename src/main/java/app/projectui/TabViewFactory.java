/*
 * Gives each TabHost tab an empty View whose minimum size is zero.
 */
package app.projectui;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails;

/**
 * {@link TabHost.TabContentFactory} that supplies an empty placeholder
 * View for each tab. Kind 0 creates it with the ReportDetails host.
 */
public final class TabViewFactory implements TabHost.TabContentFactory {

    public final int kind;
    public final android.content.Context context;

    public TabViewFactory(android.content.Context en, int kind) {
        super();
        this.kind = kind;
        this.context = en;
    }

    @Override
    public View createTabContent(String tag) {
        switch (kind) {
            case 0: {
                // Kind 0 needs the context to be a ReportDetails or the cast throws; other kinds
                // use the context as given.
                ReportDetails host = (ReportDetails) context;
                View v = new View(host);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
            default: {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }
    }
}
