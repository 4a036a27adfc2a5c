/*
 * Binds the floodlight interval screen layout, whose root is a FrameLayout, to typed fields for
 * its start/stop button, caution text, containers and delay and duration texts. Both inflate
 * overloads funnel into bind. bind finds the nine children in a fixed order, and the first absent
 * one aborts with a NullPointerException naming its resource. Instances exist only through bind,
 * so every field is non-null.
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

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightFragmentDeviceIntervalBinding {
  /**
   * Private and reachable only through getRoot; none of the public fields refers to the root
   * itself.
   */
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

  @NonNull
  public final LinearLayout floodlightFragmentTimerIntervalContainer;

  /**
   * Called only from bind once all nine views are found, so no field is null.
   */
  private FloodlightFragmentDeviceIntervalBinding(@NonNull FrameLayout rootView,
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

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightFragmentDeviceIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is detached and the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightFragmentDeviceIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root its layout params from parent but
    // keeps the inflated view as the result. addView does the attaching afterwards.
    View root = inflater.inflate(R.layout.floodlight_fragment_device_interval, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent reaches addView on null, so parent is required in
      // that case.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for nine ids, one after another. The first missing id stops
   * the search and is named in the exception. A found view of the wrong class throws
   * ClassCastException rather than reaching the missing-view message.
   */
  @NonNull
  public static FloodlightFragmentDeviceIntervalBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    missingId: {
      // The lookup order decides which id is reported if several are absent: a missing start/stop
      // button is reported before a missing caution text.
      id = R.id.floodlight_fragment_timer_button_start_stop;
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

      // The root is cast to FrameLayout only here, after all nine lookups. A root of another type
      // still passes every lookup and then fails with ClassCastException.
      return new FloodlightFragmentDeviceIntervalBinding((FrameLayout) rootView, floodlightFragmentTimerButtonStartStop, floodlightFragmentTimerCaution, floodlightFragmentTimerContainer, floodlightFragmentTimerContentRoot, floodlightFragmentTimerDelayActionText, floodlightFragmentTimerDelayText, floodlightFragmentTimerDurationActionText, floodlightFragmentTimerDurationText, floodlightFragmentTimerIntervalContainer);
    }
    // Turns the int left in id into a readable package:id/name string for the message, for example
    // one ending in id/floodlight_fragment_timer_caution when that view was the first missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
