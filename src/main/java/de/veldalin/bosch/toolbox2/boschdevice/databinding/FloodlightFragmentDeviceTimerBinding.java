/*
 * Binds the views of the floodlight_fragment_device_timer layout to typed, final fields so callers
 * can reach them without their own lookups. Callers use either inflate overload, which inflates
 * the layout and hands its root to bind, or call bind directly on a root they already hold. bind
 * checks that all nine children exist and casts each to its field's class before the private
 * constructor stores them. A missing child ends in a NullPointerException naming its resource ID,
 * so a half-filled binding is never returned. Unlike the two group timer bindings, this one
 * exposes a single start/stop button instead of separate start and stop buttons.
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
 * Instances cannot change after creation, because every field is final and is set once by the
 * private constructor, so they can only be obtained through inflate or bind.
 */
public final class FloodlightFragmentDeviceTimerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton floodlightFragmentTimerButtonStartStop;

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
     * Typed as LinearLayout here, while the group timer binding casts the view with the same ID to
     * FrameLayout.
     */
    @NonNull
    public final LinearLayout floodlightFragmentTimerIntervalContainer;

    /**
     * Only stores references: all presence and type checks happen in bind before this runs, which
     * is why the constructor is private.
     */
    private FloodlightFragmentDeviceTimerBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton floodlightFragmentTimerButtonStartStop,
            @NonNull TextView floodlightFragmentTimerCaution,
            @NonNull LinearLayout floodlightFragmentTimerContainer,
            @NonNull LinearLayout floodlightFragmentTimerContentRoot,
            @NonNull TextView floodlightFragmentTimerDelayActionText,
            @NonNull TextView floodlightFragmentTimerDelayText,
            @NonNull TextView floodlightFragmentTimerDurationActionText,
            @NonNull TextView floodlightFragmentTimerDurationText,
            @NonNull LinearLayout floodlightFragmentTimerIntervalContainer) {
        this.rootView = rootView;
        this.floodlightFragmentTimerButtonStartStop = floodlightFragmentTimerButtonStartStop;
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
    public static FloodlightFragmentDeviceTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloodlightFragmentDeviceTimerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false but with the parent lets the inflater build layout
        // params for that parent while leaving the adding to the next step, so bind always
        // receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.floodlight_fragment_device_timer, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloodlightFragmentDeviceTimerBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block and report its ID.
        int id;
        missingId: {
            // id is reassigned before each lookup, so after a break it still holds the ID that
            // failed: if the caution text is absent, id equals
            // R.id.floodlight_fragment_timer_caution when control reaches the throw.
            id = R.id.floodlight_fragment_timer_button_start_stop;
            // findChildViewById searches the views beneath rootView, never rootView itself, and
            // returns null when none carries the ID.
            MaterialButton floodlightFragmentTimerButtonStartStop = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerButtonStartStop == null) {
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
            LinearLayout floodlightFragmentTimerIntervalContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerIntervalContainer == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded, and since the root is cast only here,
            // a root that is not a FrameLayout fails after its children were found.
            return new FloodlightFragmentDeviceTimerBinding((FrameLayout) rootView,
                    floodlightFragmentTimerButtonStartStop, floodlightFragmentTimerCaution,
                    floodlightFragmentTimerContainer, floodlightFragmentTimerContentRoot,
                    floodlightFragmentTimerDelayActionText, floodlightFragmentTimerDelayText,
                    floodlightFragmentTimerDurationActionText, floodlightFragmentTimerDurationText,
                    floodlightFragmentTimerIntervalContainer);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, so the
        // exception message identifies the missing view readably.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
