/*
 * Serves ToolMainActivity in two roles. As a tab strategy it takes each tab's text from the titles
 * of the activity's sectionsAdapter. As an Rx map step it returns a new list with the read alerts
 * dropped, keeping the original order.
 */
package app.toolalerts;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.mytools.ToolMainActivity;
import rx.functions.Func1;

/** Names the My Tools tabs, and keeps only the unread ones of the alerts the tools report. */
public final class UnreadAlertFilter implements TabLayoutMediator.TabConfigurationStrategy, Func1<List<ToolAlert>, List<ToolAlert>> {

    private final ToolMainActivity mActivity;

    public UnreadAlertFilter(ToolMainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(mActivity.sectionsAdapter.getTitle(position));
    }

    @Override
    public List<ToolAlert> call(List<ToolAlert> alerts) {
        // A new list is built so the input list is left unchanged; an empty input gives an empty
        // list.
        List<ToolAlert> unread = new ArrayList<>(alerts.size());
        for (ToolAlert alert : alerts) {
            if (!alert.isRead) {
                unread.add(alert);
            }
        }
        return unread;
    }
}
