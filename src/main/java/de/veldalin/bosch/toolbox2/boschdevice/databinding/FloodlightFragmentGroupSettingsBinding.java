/*
 * Binds the floodlight_fragment_group_settings layout, a RelativeLayout holding an edit icon and a
 * group-name text view, to typed fields. inflate passes the inflated root to bind, which requires
 * both children and otherwise throws a NullPointerException naming the first ID not found.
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
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightFragmentGroupSettingsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView fragmentGroupSettingsEditGroupIcon;

    @NonNull
    public final TextView fragmentGroupSettingsGroupName;

    private FloodlightFragmentGroupSettingsBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView fragmentGroupSettingsEditGroupIcon,
            @NonNull TextView fragmentGroupSettingsGroupName) {
        this.rootView = rootView;
        this.fragmentGroupSettingsEditGroupIcon = fragmentGroupSettingsEditGroupIcon;
        this.fragmentGroupSettingsGroupName = fragmentGroupSettingsGroupName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloodlightFragmentGroupSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloodlightFragmentGroupSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind gets the layout root, and the optional addView
        // afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.floodlight_fragment_group_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloodlightFragmentGroupSettingsBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block and report its ID.
        int id;
        missingId: {
            id = R.id.fragment_group_settings_edit_group_icon;
            AppCompatImageView fragmentGroupSettingsEditGroupIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentGroupSettingsEditGroupIcon == null) {
                break missingId;
            }

            id = R.id.fragment_group_settings_group_name;
            TextView fragmentGroupSettingsGroupName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentGroupSettingsGroupName == null) {
                break missingId;
            }

            // The root is cast only here, after both children were found, so a root that is not a
            // RelativeLayout fails with a ClassCastException rather than with the missing-view
            // error.
            return new FloodlightFragmentGroupSettingsBinding((RelativeLayout) rootView,
                    fragmentGroupSettingsEditGroupIcon, fragmentGroupSettingsGroupName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
