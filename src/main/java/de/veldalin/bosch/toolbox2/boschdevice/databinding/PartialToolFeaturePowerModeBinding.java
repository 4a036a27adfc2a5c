/*
 * Wraps the partial_tool_feature_power_mode layout in typed view references. inflate() builds the
 * view tree from the layout resource and hands its root to bind(). bind() looks up each required
 * child by id and passes them, with the root, to the private constructor. bind() can also be
 * called on a tree inflated elsewhere. All fields are final and set once, so a binding points at
 * one fixed tree, and a missing child makes bind() throw rather than return a partial binding.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class PartialToolFeaturePowerModeBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView imagePowerModeHelp;

    @NonNull
    public final RelativeLayout layoutToolFeaturePowerMode;

    @NonNull
    public final TextView textToolFeatureDiscoveryModeTitle;

    @NonNull
    public final CustomSwitch toolFeaturePowerModeSwitch;

    /**
     * Private, so the only way to get an instance is bind(), which has already resolved every
     * argument.
     */
    private PartialToolFeaturePowerModeBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView imagePowerModeHelp,
            @NonNull RelativeLayout layoutToolFeaturePowerMode,
            @NonNull TextView textToolFeatureDiscoveryModeTitle,
            @NonNull CustomSwitch toolFeaturePowerModeSwitch) {
        this.rootView = rootView;
        this.imagePowerModeHelp = imagePowerModeHelp;
        this.layoutToolFeaturePowerMode = layoutToolFeaturePowerMode;
        this.textToolFeatureDiscoveryModeTitle = textToolFeatureDiscoveryModeTitle;
        this.toolFeaturePowerModeSwitch = toolFeaturePowerModeSwitch;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartialToolFeaturePowerModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is not attached
        // to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartialToolFeaturePowerModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so bind() receives the layout's own root
        // rather than the parent, and the parent only supplies layout params; with attachToParent
        // true the parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.partial_tool_feature_power_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartialToolFeaturePowerModeBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups run in field order and stop at the first null result from findChildViewById, so only the
        // first absent view is named.
        missingId: {
            id = R.id.image_power_mode_help;
            AppCompatImageView imagePowerModeHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imagePowerModeHelp == null) {
                break missingId;
            }

            // The root is not looked up: it is cast and reused, and a root of any other type fails
            // here with ClassCastException rather than the missing-view error.
            RelativeLayout layoutToolFeaturePowerMode = (RelativeLayout) rootView;

            id = R.id.text_tool_feature_discovery_mode_title;
            TextView textToolFeatureDiscoveryModeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textToolFeatureDiscoveryModeTitle == null) {
                break missingId;
            }

            id = R.id.tool_feature_power_mode_switch;
            CustomSwitch toolFeaturePowerModeSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
            if (toolFeaturePowerModeSwitch == null) {
                break missingId;
            }

            return new PartialToolFeaturePowerModeBinding((RelativeLayout) rootView,
                    imagePowerModeHelp, layoutToolFeaturePowerMode,
                    textToolFeatureDiscoveryModeTitle, toolFeaturePowerModeSwitch);
        }
        // Reached only through a break, so id still names the failed lookup, e.g. a missing switch
        // gives a message ending in id/tool_feature_power_mode_switch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
