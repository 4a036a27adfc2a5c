/*
 * Shows the restart protection activation count from each RestartProtectionLogInfoItem as an
 * integer formatted for the default locale. inflate creates the row, attaches it to the parent and
 * looks up the label inside the row's content view. The other three methods depend on those stored
 * views.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.RestartProtectionLogInfoItem;

import java.util.Locale;

public class RestartProtectionActivationsNumberLogViewHolder extends InfoViewHolder<RestartProtectionLogInfoItem> {

    private TextView mLabel;
    private View mRootView;

    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        mRootView = inflater.inflate(R.layout.tool_info_restart_protection_activations_number, parent, false);
        parent.addView(mRootView);
        final View valueView = mRootView.findViewById(R.id.tool_info_restart_protection_activations_number_content);
        mLabel = valueView.findViewById(R.id.tool_info_restart_protection_activations_number_label);
    }

    public void remove() {
        // Detaches the row from whatever parent it has now; if the row has no parent, this throws
        // a NullPointerException.
        final ViewGroup parent = (ViewGroup) mRootView.getParent();
        parent.removeView(mRootView);
    }

    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);
    }

    public void update(RestartProtectionLogInfoItem restartProtectionLogInfoItem) {
        mLabel.setText(String.format(Locale.getDefault(), "%d", restartProtectionLogInfoItem.getValue()));
    }
}
