/*
 * Shows or hides the list_index strip of the ClientReportsFragment held as a ReportFilter's
 * target: mode 0 makes it INVISIBLE, keeping its space, and any other value VISIBLE. The target
 * must be that fragment with a created rootView, or the cast or lookup fails.
 */
package app.rapport3;

import android.view.View;

import app.rapport2.ReportFilter;

import de.veldalin.bosch.toolbox2.R;

public final class IndexVisibilityRunnable implements Runnable
{
    public final int visibility;
    public final ReportFilter holder;

    public IndexVisibilityRunnable(ReportFilter holder, int visibility) {
        this.visibility = visibility;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (visibility) {
            default: {
                ((ClientReportsFragment)holder.target).rootView.findViewById(R.id.list_index).setVisibility(View.VISIBLE);
                break;
            }
            case 0: {
                ((ClientReportsFragment)holder.target).rootView.findViewById(R.id.list_index).setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
