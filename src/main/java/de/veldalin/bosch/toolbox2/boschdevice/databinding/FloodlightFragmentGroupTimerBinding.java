/*
 * Binds the floodlight_fragment_group_timer layout to typed fields: a FrameLayout root with ten
 * required children, including separate start and stop buttons, delay and duration texts, a
 * caution text and three containers. The inflate overloads inflate the layout and pass its root to
 * bind. bind resolves and casts the children in a fixed order and only then calls the private
 * constructor, which does no checks. A child that cannot be found ends bind with a
 * NullPointerException carrying its resource name, so no partial binding exists. It mirrors the
 * group interval binding except that the interval container here is a FrameLayout.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

/**
 * Holds only view references and keeps neither the inflater nor the parent, so the views belong to
 * whatever hierarchy the root is added to.
 */
public final class FloodlightFragmentGroupTimerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton floodlightFragmentTimerButtonStart;

    @NonNull
    public final MaterialButton floodlightFragmentTimerButtonStop;

    @NonNull
    public final TextView floodlightFragmentTimerCaution;

    @NonNull
    public final LinearLayout floodlightFragmentTimerContainer;

    @NonNull
    public final LinearLayout floodlightFragmentTimerContentRoot;

    @NonNull
    public final TextView floodlightFragmentTimerDelayActionText;

    @NonNull
    public final TextView floodlightFragmentTimerDelayText;

    @NonNull
    public final TextView floodlightFragmentTimerDurationActionText;

    @NonNull
    public final TextView floodlightFragmentTimerDurationText;

    /**
     * Declared as FrameLayout, while the group interval binding casts the same ID to LinearLayout,
     * so each layout must use its own element class under that ID.
     */
    @NonNull
    public final FrameLayout floodlightFragmentTimerIntervalContainer;

    /**
     * Assigns fields without checking them, relying on bind to have rejected every null first.
     */
    private FloodlightFragmentGroupTimerBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton floodlightFragmentTimerButtonStart,
            @NonNull MaterialButton floodlightFragmentTimerButtonStop,
            @NonNull TextView floodlightFragmentTimerCaution,
            @NonNull LinearLayout floodlightFragmentTimerContainer,
            @NonNull LinearLayout floodlightFragmentTimerContentRoot,
            @NonNull TextView floodlightFragmentTimerDelayActionText,
            @NonNull TextView floodlightFragmentTimerDelayText,
            @NonNull TextView floodlightFragmentTimerDurationActionText,
            @NonNull TextView floodlightFragmentTimerDurationText,
            @NonNull FrameLayout floodlightFragmentTimerIntervalContainer) {
        this.rootView = rootView;
        this.floodlightFragmentTimerButtonStart = floodlightFragmentTimerButtonStart;
        this.floodlightFragmentTimerButtonStop = floodlightFragmentTimerButtonStop;
        this.floodlightFragmentTimerCaution = floodlightFragmentTimerCaution;
        this.floodlightFragmentTimerContainer = floodlightFragmentTimerContainer;
        this.floodlightFragmentTimerContentRoot = floodlightFragmentTimerContentRoot;
        this.floodlightFragmentTimerDelayActionText = floodlightFragmentTimerDelayActionText;
        this.floodlightFragmentTimerDelayText = floodlightFragmentTimerDelayText;
        this.floodlightFragmentTimerDurationActionText = floodlightFragmentTimerDurationActionText;
        this.floodlightFragmentTimerDurationText = floodlightFragmentTimerDurationText;
        this.floodlightFragmentTimerIntervalContainer = floodlightFragmentTimerIntervalContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloodlightFragmentGroupTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloodlightFragmentGroupTimerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given, so the inflater returns the layout
        // root for bind instead of the parent, while the parent still shapes the layout params.
        View root = inflater.inflate(R.layout.floodlight_fragment_group_timer, parent, false);
        // A null parent combined with attachToParent true throws a NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloodlightFragmentGroupTimerBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block and report its ID.
        int id;
        missingId: {
            // Each lookup first stores its ID in id, so the value left after a break is exactly
            // the child that was not found.
            id = R.id.floodlight_fragment_timer_button_start;
            // Returns null when no view below rootView carries the ID, and rootView itself is not
            // considered.
            MaterialButton floodlightFragmentTimerButtonStart = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerButtonStart == null) {
                break missingId;
            }

            id = R.id.floodlight_fragment_timer_button_stop;
            MaterialButton floodlightFragmentTimerButtonStop = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerButtonStop == null) {
                break missingId;
            }

            id = R.id.floodlight_fragment_timer_caution;
            TextView floodlightFragmentTimerCaution = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerCaution == null) {
                break missingId;
            }

            id = R.id.floodlight_fragment_timer_container;
            LinearLayout floodlightFragmentTimerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerContainer == null) {
                break missingId;
            }

            id = R.id.floodlight_fragment_timer_content_root;
            LinearLayout floodlightFragmentTimerContentRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerContentRoot == null) {
                break missingId;
            }

            id = R.id.floodlight_fragment_timer_delay_action_text;
            TextView floodlightFragmentTimerDelayActionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerDelayActionText == null) {
                break missingId;
            }

            id = R.id.floodlight_fragment_timer_delay_text;
            TextView floodlightFragmentTimerDelayText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerDelayText == null) {
                break missingId;
            }

            id = R.id.floodlight_fragment_timer_duration_action_text;
            TextView floodlightFragmentTimerDurationActionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerDurationActionText == null) {
                break missingId;
            }

            id = R.id.floodlight_fragment_timer_duration_text;
            TextView floodlightFragmentTimerDurationText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerDurationText == null) {
                break missingId;
            }

            id = R.id.floodlight_fragment_timer_interval_container;
            // This cast to FrameLayout is the one that differs from the group interval binding, so
            // a LinearLayout under this ID throws a ClassCastException here.
            FrameLayout floodlightFragmentTimerIntervalContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerIntervalContainer == null) {
                break missingId;
            }

            // All ten children are present at this point, and the root is cast last, so a root of
            // another class fails only here.
            return new FloodlightFragmentGroupTimerBinding((FrameLayout) rootView,
                    floodlightFragmentTimerButtonStart, floodlightFragmentTimerButtonStop,
                    floodlightFragmentTimerCaution, floodlightFragmentTimerContainer,
                    floodlightFragmentTimerContentRoot, floodlightFragmentTimerDelayActionText,
                    floodlightFragmentTimerDelayText, floodlightFragmentTimerDurationActionText,
                    floodlightFragmentTimerDurationText, floodlightFragmentTimerIntervalContainer);
        }
        // Reached only by a break, and it turns the stored numeric ID into a readable resource
        // name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
