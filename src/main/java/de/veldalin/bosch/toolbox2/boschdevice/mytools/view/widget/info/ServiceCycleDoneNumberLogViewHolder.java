/*
 * Shows how many service cycles are done, taking the count from each ServiceCycleDoneLogInfoItem.
 * The count is written as a default-locale integer into a label inside the row's content view. The
 * row is inflated once and must exist before update, setEnabled or remove.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.ServiceCycleDoneLogInfoItem;

import java.util.Locale;

public class ServiceCycleDoneNumberLogViewHolder extends InfoViewHolder<ServiceCycleDoneLogInfoItem> {

    private TextView label;
    private View rootView;


    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.tool_info_service_cycle_done_number, parent, false);
        if (parent != null) {
            parent.addView(rootView);
        }
        final View valueView = rootView.findViewById(R.id.tool_info_service_cycle_done_number_content);
        // The label is searched inside the content view rather than the whole row, so both ids
        // must exist in tool_info_service_cycle_done_number.
        label = valueView.findViewById(R.id.tool_info_service_cycle_done_number_label);
    }

    public void remove() {
        final ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
    }

    public void setEnabled(boolean enabled) {
        rootView.setEnabled(enabled);
    }

    public void update(ServiceCycleDoneLogInfoItem serviceCycleDoneLogInfoItem) {
        label.setText(String.format(Locale.getDefault(), "%d", serviceCycleDoneLogInfoItem.getValue()));
    }
}
