/*
 * Wraps the work-light LED layout, which consists of a single CustomSwitch serving as both the
 * root and the bound switch field. inflate creates it detached, adds it to the parent only when
 * attachToParent is true, and calls bind, which only checks for null and casts.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureWorkLightLedBinding {
    private final CustomSwitch rootView;

    public final CustomSwitch toolFeatureWorkLightSwitch;

    private ToolFeatureWorkLightLedBinding(CustomSwitch rootView, CustomSwitch toolFeatureWorkLightSwitch) {
        this.rootView = rootView;
        this.toolFeatureWorkLightSwitch = toolFeatureWorkLightSwitch;
    }

    public CustomSwitch getRoot() {
        return rootView;
    }

    public static ToolFeatureWorkLightLedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolFeatureWorkLightLedBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.tool_feature_work_light_led, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolFeatureWorkLightLedBinding bind(View rootView) {
        // A null root throws a NullPointerException with message rootView. A root that is not a
        // CustomSwitch throws ClassCastException at the cast, so the layout's top element must be
        // the switch.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        CustomSwitch toolFeatureWorkLightSwitch = (CustomSwitch) rootView;

        return new ToolFeatureWorkLightLedBinding((CustomSwitch) rootView, toolFeatureWorkLightSwitch);
    }
}
