/*
 * Binds the partial_tool_feature_power_train_rpm_per_speed_level layout, a LinearLayout root
 * exposed through 19 public fields: buttons, images, labels, nested layouts, a RecyclerView and a
 * CustomSwitch. inflate() creates the tree from the layout resource and hands its root to bind().
 * bind() resolves 18 children by id in field order and reuses the root for the remaining field.
 * Only then does it call the constructor, so a binding either holds every view or is never
 * created.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class PartialToolFeaturePowerTrainRpmPerSpeedLevelBinding {
    /**
     * The inflated root; layoutRpmContent refers to the same LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton buttonAscSpmValue;

    @NonNull
    public final MaterialButton buttonCancelRpmChanges;

    @NonNull
    public final MaterialButton buttonSaveRpmChanges;

    /**
     * Typed as a plain ImageView, unlike the help icons, so the cast in bind() accepts any
     * ImageView subclass found under this id.
     */
    @NonNull
    public final ImageView imageRpmAscMode;

    @NonNull
    public final AppCompatImageView imageRpmAscModeHelp;

    @NonNull
    public final ImageView imageRpmEcoMode;

    @NonNull
    public final AppCompatImageView imageRpmEcoModeHelp;

    @NonNull
    public final RelativeLayout layoutAscLevel;

    @NonNull
    public final RelativeLayout layoutAscMode;

    @NonNull
    public final RelativeLayout layoutEcoMode;

    /**
     * Not looked up by id: bind() fills it with the cast root, so it is the same object getRoot()
     * returns.
     */
    @NonNull
    public final LinearLayout layoutRpmContent;

    @NonNull
    public final LinearLayout layoutRpmEditOptions;

    @NonNull
    public final RecyclerView recyclerViewRpmPerSpeedLevels;

    @NonNull
    public final CustomSwitch switchEditRpmLevels;

    @NonNull
    public final TextView textRpmAscModeLabel;

    @NonNull
    public final TextView textRpmEcoModeLabel;

    @NonNull
    public final TextView textSpeedLevels;

    @NonNull
    public final TextView textViewAsc;

    @NonNull
    public final TextView textViewRpm;

    /**
     * Only stores its arguments and checks nothing, relying on bind() to have resolved each one;
     * parameters follow the fields in alphabetical order.
     */
    private PartialToolFeaturePowerTrainRpmPerSpeedLevelBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton buttonAscSpmValue,
            @NonNull MaterialButton buttonCancelRpmChanges,
            @NonNull MaterialButton buttonSaveRpmChanges, @NonNull ImageView imageRpmAscMode,
            @NonNull AppCompatImageView imageRpmAscModeHelp, @NonNull ImageView imageRpmEcoMode,
            @NonNull AppCompatImageView imageRpmEcoModeHelp,
            @NonNull RelativeLayout layoutAscLevel, @NonNull RelativeLayout layoutAscMode,
            @NonNull RelativeLayout layoutEcoMode, @NonNull LinearLayout layoutRpmContent,
            @NonNull LinearLayout layoutRpmEditOptions,
            @NonNull RecyclerView recyclerViewRpmPerSpeedLevels,
            @NonNull CustomSwitch switchEditRpmLevels, @NonNull TextView textRpmAscModeLabel,
            @NonNull TextView textRpmEcoModeLabel, @NonNull TextView textSpeedLevels,
            @NonNull TextView textViewAsc, @NonNull TextView textViewRpm) {
        this.rootView = rootView;
        this.buttonAscSpmValue = buttonAscSpmValue;
        this.buttonCancelRpmChanges = buttonCancelRpmChanges;
        this.buttonSaveRpmChanges = buttonSaveRpmChanges;
        this.imageRpmAscMode = imageRpmAscMode;
        this.imageRpmAscModeHelp = imageRpmAscModeHelp;
        this.imageRpmEcoMode = imageRpmEcoMode;
        this.imageRpmEcoModeHelp = imageRpmEcoModeHelp;
        this.layoutAscLevel = layoutAscLevel;
        this.layoutAscMode = layoutAscMode;
        this.layoutEcoMode = layoutEcoMode;
        this.layoutRpmContent = layoutRpmContent;
        this.layoutRpmEditOptions = layoutRpmEditOptions;
        this.recyclerViewRpmPerSpeedLevels = recyclerViewRpmPerSpeedLevels;
        this.switchEditRpmLevels = switchEditRpmLevels;
        this.textRpmAscModeLabel = textRpmAscModeLabel;
        this.textRpmEcoModeLabel = textRpmEcoModeLabel;
        this.textSpeedLevels = textSpeedLevels;
        this.textViewAsc = textViewAsc;
        this.textViewRpm = textViewRpm;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartialToolFeaturePowerTrainRpmPerSpeedLevelBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartialToolFeaturePowerTrainRpmPerSpeedLevelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so bind() always receives this layout's root and not the
        // parent; attaching is done by hand and needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.partial_tool_feature_power_train_rpm_per_speed_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartialToolFeaturePowerTrainRpmPerSpeedLevelBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each lookup sets id before its search, and a null result skips every later lookup, so
        // the views after the failing one are never searched.
        missingId: {
            id = R.id.button_asc_spm_value;
            MaterialButton buttonAscSpmValue = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonAscSpmValue == null) {
                break missingId;
            }

            id = R.id.button_cancel_rpm_changes;
            MaterialButton buttonCancelRpmChanges = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancelRpmChanges == null) {
                break missingId;
            }

            id = R.id.button_save_rpm_changes;
            MaterialButton buttonSaveRpmChanges = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonSaveRpmChanges == null) {
                break missingId;
            }

            id = R.id.image_rpm_asc_mode;
            ImageView imageRpmAscMode = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageRpmAscMode == null) {
                break missingId;
            }

            id = R.id.image_rpm_asc_mode_help;
            AppCompatImageView imageRpmAscModeHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageRpmAscModeHelp == null) {
                break missingId;
            }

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

            id = R.id.layout_asc_level;
            RelativeLayout layoutAscLevel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutAscLevel == null) {
                break missingId;
            }

            id = R.id.layout_asc_mode;
            RelativeLayout layoutAscMode = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutAscMode == null) {
                break missingId;
            }

            // Example: if layout_eco_mode is absent, the nine lookups above succeed, this tenth
            // one returns null, and the break leaves id holding R.id.layout_eco_mode for the error
            // message.
            id = R.id.layout_eco_mode;
            RelativeLayout layoutEcoMode = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutEcoMode == null) {
                break missingId;
            }

            // The root is cast rather than searched for, and id is left unchanged; a root of
            // another type throws ClassCastException here.
            LinearLayout layoutRpmContent = (LinearLayout) rootView;

            id = R.id.layout_rpm_edit_options;
            LinearLayout layoutRpmEditOptions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutRpmEditOptions == null) {
                break missingId;
            }

            id = R.id.recycler_view_rpm_per_speed_levels;
            RecyclerView recyclerViewRpmPerSpeedLevels = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewRpmPerSpeedLevels == null) {
                break missingId;
            }

            id = R.id.switch_edit_rpm_levels;
            // A view that has this id but is not a CustomSwitch makes the cast throw
            // ClassCastException, not the missing-view NullPointerException.
            CustomSwitch switchEditRpmLevels = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
            if (switchEditRpmLevels == null) {
                break missingId;
            }

            id = R.id.text_rpm_asc_mode_label;
            TextView textRpmAscModeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textRpmAscModeLabel == null) {
                break missingId;
            }

            id = R.id.text_rpm_eco_mode_label;
            TextView textRpmEcoModeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textRpmEcoModeLabel == null) {
                break missingId;
            }

            id = R.id.text_speed_levels;
            TextView textSpeedLevels = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textSpeedLevels == null) {
                break missingId;
            }

            id = R.id.text_view_asc;
            TextView textViewAsc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewAsc == null) {
                break missingId;
            }

            id = R.id.text_view_rpm;
            TextView textViewRpm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewRpm == null) {
                break missingId;
            }

            // Reached only when all 18 lookups returned non-null; several parameters share a type
            // (three MaterialButtons, five TextViews), so swapping two of them here would still
            // compile but wire the wrong views.
            return new PartialToolFeaturePowerTrainRpmPerSpeedLevelBinding((LinearLayout) rootView,
                    buttonAscSpmValue, buttonCancelRpmChanges, buttonSaveRpmChanges, imageRpmAscMode,
                    imageRpmAscModeHelp, imageRpmEcoMode, imageRpmEcoModeHelp, layoutAscLevel,
                    layoutAscMode, layoutEcoMode, layoutRpmContent, layoutRpmEditOptions,
                    recyclerViewRpmPerSpeedLevels, switchEditRpmLevels, textRpmAscModeLabel,
                    textRpmEcoModeLabel, textSpeedLevels, textViewAsc, textViewRpm);
        }
        // getResourceName returns the full package, type and entry name, so the message ends in
        // something like id/layout_eco_mode.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
