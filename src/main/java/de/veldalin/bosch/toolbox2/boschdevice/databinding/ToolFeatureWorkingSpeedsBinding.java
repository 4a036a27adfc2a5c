/*
 * Binds the working-speeds feature layout: an ExpandableLinearLayout root containing a header row
 * with a flipping expand button, an eco-mode row with icon, help image and label, an rpm text and
 * a RecyclerView of per-speed-level rows. The inflate overloads create the root detached, attach
 * it only on request, and delegate to bind. bind resolves ten required children one after another
 * and reuses the root as the expandable layout. It returns a binding only when every lookup
 * succeeds; otherwise it throws a NullPointerException naming the first missing id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolFeatureWorkingSpeedsBinding {
    private final ExpandableLinearLayout rootView;

    public final FlippingImageButton buttonToolFeatureWorkingSpeedsExpanding;

    public final ImageView imageRpmEcoMode;

    public final AppCompatImageView imageRpmEcoModeHelp;

    public final RelativeLayout layoutEcoMode;

    public final LinearLayout layoutToolFeatureWorkingSpeedsContent;

    /**
     * This is the same object that getRoot returns, because bind assigns the cast root to both.
     */
    public final ExpandableLinearLayout layoutToolFeatureWorkingSpeedsExpandable;

    public final RelativeLayout layoutToolFeatureWorkingSpeedsHeader;

    /**
     * Holds one row per speed level; nothing in this class sets an adapter on it.
     */
    public final RecyclerView recyclerViewRpmPerSpeedLevels;

    public final TextView textRpmEcoModeLabel;

    public final TextView textToolFeatureWorkingSpeedsHeader;

    public final TextView textViewRpm;

    private ToolFeatureWorkingSpeedsBinding(ExpandableLinearLayout rootView,
            FlippingImageButton buttonToolFeatureWorkingSpeedsExpanding, ImageView imageRpmEcoMode,
            AppCompatImageView imageRpmEcoModeHelp, RelativeLayout layoutEcoMode,
            LinearLayout layoutToolFeatureWorkingSpeedsContent,
            ExpandableLinearLayout layoutToolFeatureWorkingSpeedsExpandable,
            RelativeLayout layoutToolFeatureWorkingSpeedsHeader, RecyclerView recyclerViewRpmPerSpeedLevels,
            TextView textRpmEcoModeLabel, TextView textToolFeatureWorkingSpeedsHeader, TextView textViewRpm) {
        this.rootView = rootView;
        this.buttonToolFeatureWorkingSpeedsExpanding = buttonToolFeatureWorkingSpeedsExpanding;
        this.imageRpmEcoMode = imageRpmEcoMode;
        this.imageRpmEcoModeHelp = imageRpmEcoModeHelp;
        this.layoutEcoMode = layoutEcoMode;
        this.layoutToolFeatureWorkingSpeedsContent = layoutToolFeatureWorkingSpeedsContent;
        this.layoutToolFeatureWorkingSpeedsExpandable = layoutToolFeatureWorkingSpeedsExpandable;
        this.layoutToolFeatureWorkingSpeedsHeader = layoutToolFeatureWorkingSpeedsHeader;
        this.recyclerViewRpmPerSpeedLevels = recyclerViewRpmPerSpeedLevels;
        this.textRpmEcoModeLabel = textRpmEcoModeLabel;
        this.textToolFeatureWorkingSpeedsHeader = textToolFeatureWorkingSpeedsHeader;
        this.textViewRpm = textViewRpm;
    }

    public ExpandableLinearLayout getRoot() {
        return rootView;
    }

    public static ToolFeatureWorkingSpeedsBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    public static ToolFeatureWorkingSpeedsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater use parent for layout
        // params. Attachment then happens only through the explicit addView, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.tool_feature_working_speeds, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolFeatureWorkingSpeedsBinding bind(View rootView) {
        // When a required view is missing, id holds the id of the first one not found.
        int id;
        // Each lookup first stores its id, then breaks out of this block on null, so after the
        // block id names the failed lookup; reaching the return means every child was found.
        missingId: {
            id = R.id.button_tool_feature_working_speeds_expanding;
            FlippingImageButton buttonToolFeatureWorkingSpeedsExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonToolFeatureWorkingSpeedsExpanding == null) {
                break missingId;
            }

            // If this image is absent while the expand button exists, the break leaves id equal to
            // R.id.image_rpm_eco_mode and the exception names that resource. Views missing later
            // in the order are never reported in the same call.
            id = R.id.image_rpm_eco_mode;
            ImageView imageRpmEcoMode = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageRpmEcoMode == null) {
                break missingId;
            }

            id = R.id.image_rpm_eco_mode_help;
            AppCompatImageView imageRpmEcoModeHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageRpmEcoModeHelp == null) {
                break missingId;
            }

            id = R.id.layout_eco_mode;
            RelativeLayout layoutEcoMode = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutEcoMode == null) {
                break missingId;
            }

            id = R.id.layout_tool_feature_working_speeds_content;
            LinearLayout layoutToolFeatureWorkingSpeedsContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutToolFeatureWorkingSpeedsContent == null) {
                break missingId;
            }

            // The expandable layout is not a child lookup. The root is cast directly, so a root of
            // another type throws ClassCastException here, before the remaining lookups run.
            ExpandableLinearLayout layoutToolFeatureWorkingSpeedsExpandable = (ExpandableLinearLayout) rootView;

            id = R.id.layout_tool_feature_working_speeds_header;
            RelativeLayout layoutToolFeatureWorkingSpeedsHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutToolFeatureWorkingSpeedsHeader == null) {
                break missingId;
            }

            id = R.id.recycler_view_rpm_per_speed_levels;
            // A RecyclerView with this id anywhere below the root satisfies the lookup. If the
            // found view has a different class, the cast throws ClassCastException rather than the
            // missing-view exception.
            RecyclerView recyclerViewRpmPerSpeedLevels = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewRpmPerSpeedLevels == null) {
                break missingId;
            }

            id = R.id.text_rpm_eco_mode_label;
            TextView textRpmEcoModeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textRpmEcoModeLabel == null) {
                break missingId;
            }

            id = R.id.text_tool_feature_working_speeds_header;
            TextView textToolFeatureWorkingSpeedsHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textToolFeatureWorkingSpeedsHeader == null) {
                break missingId;
            }

            id = R.id.text_view_rpm;
            TextView textViewRpm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewRpm == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order. Several arguments share
            // the types TextView or RelativeLayout, so swapping two of them would still compile
            // but would bind the wrong views.
            return new ToolFeatureWorkingSpeedsBinding((ExpandableLinearLayout) rootView,
                    buttonToolFeatureWorkingSpeedsExpanding, imageRpmEcoMode, imageRpmEcoModeHelp, layoutEcoMode,
                    layoutToolFeatureWorkingSpeedsContent, layoutToolFeatureWorkingSpeedsExpandable,
                    layoutToolFeatureWorkingSpeedsHeader, recyclerViewRpmPerSpeedLevels, textRpmEcoModeLabel,
                    textToolFeatureWorkingSpeedsHeader, textViewRpm);
        }
        // getResourceName yields the full name of the recorded id, such as
        // package:id/text_view_rpm, which is appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
