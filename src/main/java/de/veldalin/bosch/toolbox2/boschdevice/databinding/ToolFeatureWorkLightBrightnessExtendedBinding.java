/*
 * Wraps the extended work-light brightness layout: a LinearLayout root holding a nested brightness
 * bar, which is bound through PartialToolLedBrightnessBinding, plus top and bottom CustomSwitch
 * controls. inflate produces the root detached, adds it to the parent only on request, then calls
 * bind. bind checks the bar, the bottom switch and the top switch in that order, and the first one
 * missing decides which id the thrown NullPointerException names.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import android.widget.LinearLayout;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureWorkLightBrightnessExtendedBinding {
    private final LinearLayout rootView;

    public final PartialToolLedBrightnessBinding layoutWorkLightBrightnessBar;

    public final LinearLayout layoutWorkLightBrightnessContent;

    public final CustomSwitch switchWorkLightBottom;

    public final CustomSwitch switchWorkLightTop;

    private ToolFeatureWorkLightBrightnessExtendedBinding(LinearLayout rootView,
            PartialToolLedBrightnessBinding layoutWorkLightBrightnessBar,
            LinearLayout layoutWorkLightBrightnessContent, CustomSwitch switchWorkLightBottom,
            CustomSwitch switchWorkLightTop) {
        this.rootView = rootView;
        this.layoutWorkLightBrightnessBar = layoutWorkLightBrightnessBar;
        this.layoutWorkLightBrightnessContent = layoutWorkLightBrightnessContent;
        this.switchWorkLightBottom = switchWorkLightBottom;
        this.switchWorkLightTop = switchWorkLightTop;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ToolFeatureWorkLightBrightnessExtendedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolFeatureWorkLightBrightnessExtendedBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching lets it provide layout params; when
        // attachToParent is true the parent must not be null, since addView is called on it.
        View root = inflater.inflate(R.layout.tool_feature_work_light_brightness_extended, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolFeatureWorkLightBrightnessExtendedBinding bind(View rootView) {
        // When a required view is missing, id holds the id of the first one not found.
        int id;
        missingId: {
            View layoutWorkLightBrightnessBar;
            id = R.id.layout_work_light_brightness_bar;
            layoutWorkLightBrightnessBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutWorkLightBrightnessBar == null) {
                break missingId;
            }

            // The nested binding is created as soon as the bar view is found and before the
            // switches are checked. So it is built even when a later switch turns out to be
            // missing and the call then throws.
            PartialToolLedBrightnessBinding layoutWorkLightBrightnessBarBinding = PartialToolLedBrightnessBinding.bind(layoutWorkLightBrightnessBar);
            
            // The content field is the root itself rather than a child lookup, so it and getRoot
            // always return the same LinearLayout.
            LinearLayout layoutWorkLightBrightnessContent = (LinearLayout) rootView;

            id = R.id.switch_work_light_bottom;
            CustomSwitch switchWorkLightBottom = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
            if (switchWorkLightBottom == null) {
                break missingId;
            }

            id = R.id.switch_work_light_top;
            CustomSwitch switchWorkLightTop = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
            if (switchWorkLightTop == null) {
                break missingId;
            }

            return new ToolFeatureWorkLightBrightnessExtendedBinding((LinearLayout) rootView,
                    layoutWorkLightBrightnessBarBinding, layoutWorkLightBrightnessContent,
                    switchWorkLightBottom, switchWorkLightTop);
        }
        // getResourceName turns the recorded id into its full resource name. For example, when
        // only the top switch is absent, the message ends in package:id/switch_work_light_top.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
