/*
 * Shows one number: the sum of the high and low counters of every cut-off log entry received so
 * far. Each update stores the item's LogInfoPair under the item's own InfoType, replacing any
 * earlier pair for that type. It then re-sums all stored pairs and writes the total to the label.
 * inflate must run before update, setEnabled or remove, since all three use the views it stores.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.CutOffProtectionLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.LogInfoPair;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public class CutOffProtectionNumberLogViewHolder extends InfoViewHolder<CutOffProtectionLogInfoItem> {

    private TextView label;
    private View rootView;
    /**
     * Created on the first update and kept for this holder's lifetime, so a new holder starts from
     * an empty total.
     */
    private Map<InfoType, LogInfoPair> mapCutOffProtectionCounters;

    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the row itself is returned while parent still supplies layout
        // params. A null parent leaves the row unattached.
        rootView = inflater.inflate(R.layout.tool_info_cut_off_protection_number, parent, false);
        if (parent != null) {
            parent.addView(rootView);
        }
        final View valueView = rootView.findViewById(R.id.tool_info_cut_off_protection_number_content);
        this.label = valueView.findViewById(R.id.tool_info_cut_off_protection_number_label);
    }

    public void remove() {
        final ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
    }

    public void setEnabled(boolean enabled) {
        rootView.setEnabled(enabled);
    }

    public void update(CutOffProtectionLogInfoItem cutOffProtectionLogInfoItem) {
        if (mapCutOffProtectionCounters == null) {
            mapCutOffProtectionCounters = new EnumMap<>(InfoType.class);
        }
        mapCutOffProtectionCounters.put(cutOffProtectionLogInfoItem.getType(), cutOffProtectionLogInfoItem.getValue());

        int counter = 0;
        for (Map.Entry<InfoType, LogInfoPair> infoTypeLogInfoPairEntry : mapCutOffProtectionCounters.entrySet()) {
            // Example: stored pairs with high 2, low 3 and with high 0, low 5 give 10.
            counter += infoTypeLogInfoPairEntry.getValue().getCounterHigh() + infoTypeLogInfoPairEntry.getValue().getCounterLow();
        }
        label.setText(String.format(Locale.getDefault(), "%d", counter));
    }
}
