/*
 * Binds the floodlight_fragment_group_interval layout to typed fields: a FrameLayout root with ten
 * required children, including separate start and stop buttons, timer text views and LinearLayout
 * containers. Either inflate overload inflates the layout and passes its root to bind. bind finds
 * and casts every child and, only when all are present, calls the private constructor, which just
 * stores them. The first absent child stops bind with a NullPointerException naming its ID. The
 * fields match the group timer binding except that here the interval container is a LinearLayout
 * rather than a FrameLayout.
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
 * Every field is final and assigned once, so a binding always reflects the views found when bind
 * ran. The same IDs appear in other floodlight bindings, but each class resolves them only beneath
 * its own root.
 */
public final class FloodlightFragmentGroupIntervalBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Start and stop are two separate buttons here, whereas the device timer binding combines them
     * into one start/stop button.
     */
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
     * Typed as LinearLayout, so a view of another class under this ID makes bind fail with a
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout floodlightFragmentTimerIntervalContainer;

    /**
     * Performs no checks: bind makes sure each argument is non-null before calling it, and the
     * constructor is private so no other path can skip those checks.
     */
    private FloodlightFragmentGroupIntervalBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton floodlightFragmentTimerButtonStart,
            @NonNull MaterialButton floodlightFragmentTimerButtonStop,
            @NonNull TextView floodlightFragmentTimerCaution,
            @NonNull LinearLayout floodlightFragmentTimerContainer,
            @NonNull LinearLayout floodlightFragmentTimerContentRoot,
            @NonNull TextView floodlightFragmentTimerDelayActionText,
            @NonNull TextView floodlightFragmentTimerDelayText,
            @NonNull TextView floodlightFragmentTimerDurationActionText,
            @NonNull TextView floodlightFragmentTimerDurationText,
            @NonNull LinearLayout floodlightFragmentTimerIntervalContainer) {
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
    public static FloodlightFragmentGroupIntervalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloodlightFragmentGroupIntervalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while keeping attachToRoot false gives the root layout params for
        // that parent but returns the root itself, which is the view bind expects.
        View root = inflater.inflate(R.layout.floodlight_fragment_group_interval, parent, false);
        // With attachToParent true the parent must not be null, or addView throws before bind
        // runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloodlightFragmentGroupIntervalBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block and report its ID.
        int id;
        missingId: {
            // id is updated ahead of every lookup, so when a break leaves the block it names the
            // view just tried. For example, a missing stop button leaves id as
            // R.id.floodlight_fragment_timer_button_stop.
            id = R.id.floodlight_fragment_timer_button_start;
            // The search covers only descendants of rootView, and null here means no descendant
            // carries the ID.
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
            LinearLayout floodlightFragmentTimerIntervalContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (floodlightFragmentTimerIntervalContainer == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a FrameLayout throws a
            // ClassCastException only after all ten children were found.
            return new FloodlightFragmentGroupIntervalBinding((FrameLayout) rootView,
                    floodlightFragmentTimerButtonStart, floodlightFragmentTimerButtonStop,
                    floodlightFragmentTimerCaution, floodlightFragmentTimerContainer,
                    floodlightFragmentTimerContentRoot, floodlightFragmentTimerDelayActionText,
                    floodlightFragmentTimerDelayText, floodlightFragmentTimerDurationActionText,
                    floodlightFragmentTimerDurationText, floodlightFragmentTimerIntervalContainer);
        }
        // Converts the failing numeric ID into its resource name for the message, and this line is
        // reached only through a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
