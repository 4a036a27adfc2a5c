/*
 * Turns the motor runtime in milliseconds from each MotorRuntimeLogInfoItem into an
 * hours:minutes:seconds label. Integer division drops the sub-second milliseconds. inflate must
 * run before the other methods.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.MotorRuntimeLogInfoItem;

import java.util.Locale;

public class MotorRuntimeLogViewHolder extends InfoViewHolder<MotorRuntimeLogInfoItem> {

    private TextView mLabel;
    private View mRootView;

    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        mRootView = inflater.inflate(R.layout.tool_info_motor_runtime, parent, false);
        parent.addView(mRootView);
        final View valueView = mRootView.findViewById(R.id.tool_info_motor_runtime_content);
        mLabel = valueView.findViewById(R.id.tool_info_motor_runtime_label);
    }

    public void remove() {
        final ViewGroup parent = (ViewGroup) mRootView.getParent();
        parent.removeView(mRootView);
    }

    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);
    }

    public void update(MotorRuntimeLogInfoItem motorRuntimeLogInfoItem) {
        // Get total seconds from milliseconds
        long totalSeconds = motorRuntimeLogInfoItem.getValue() / 1000;

        // Get total hours, minutes and seconds from total seconds
        long hours = totalSeconds / 3600;
        // Example: 3,723,500 ms gives 3723 s, which is 1 h with 123 s left, then 2 min with 3 s
        // left, shown as 01:02:03.
        totalSeconds = totalSeconds - hours * 3600;
        long minutes = totalSeconds / 60;
        totalSeconds = totalSeconds - minutes * 60;
        long seconds = totalSeconds;

        // Hours are not capped and %02d sets only a minimum width, so 100 hours prints as
        // 100:00:00. Locale.ROOT keeps the digits the same in every locale.
        mLabel.setText(String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds));
    }
}
