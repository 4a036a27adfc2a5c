/*
 * Wraps the work-light brightness layout, whose root LinearLayout is itself the only bound content
 * view, so getRoot and toolFeatureWorkLightBrightnessContent return the same object. inflate
 * builds the layout and passes its root to bind, which does no child lookups.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFeatureWorkLightBrightnessBinding {
    private final LinearLayout rootView;

    public final LinearLayout toolFeatureWorkLightBrightnessContent;

    private ToolFeatureWorkLightBrightnessBinding(LinearLayout rootView,
            LinearLayout toolFeatureWorkLightBrightnessContent) {
        this.rootView = rootView;
        this.toolFeatureWorkLightBrightnessContent = toolFeatureWorkLightBrightnessContent;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ToolFeatureWorkLightBrightnessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolFeatureWorkLightBrightnessBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.tool_feature_work_light_brightness, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolFeatureWorkLightBrightnessBinding bind(View rootView) {
        // A null root is rejected here with a NullPointerException whose message is rootView. A
        // non-null root that is not a LinearLayout instead fails on the cast below with a
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout toolFeatureWorkLightBrightnessContent = (LinearLayout) rootView;

        return new ToolFeatureWorkLightBrightnessBinding((LinearLayout) rootView,
                toolFeatureWorkLightBrightnessContent);
    }
}
