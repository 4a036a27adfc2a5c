/*
 * Binds the partial_floodlight_feature_light layout: a LinearLayout root holding a CustomSeekBar,
 * a CustomSwitch, a TextView, a ConstraintLayout with a Guideline, and two included status layouts
 * that have their own binding classes. inflate creates the view tree and passes it to bind. bind
 * resolves every required child in a fixed order and builds the nested bindings from the included
 * views it finds. It constructs the instance only after all of these steps succeed. The first
 * missing child ends the lookup with a NullPointerException naming its resource id, so a partly
 * filled binding is never returned.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

public final class PartialFloodlightFeatureLightBinding {
  @NonNull
  public final ConstraintLayout constraintLayoutFloodlightBrightness;

  @NonNull
  public final CustomSeekBar floodlightFeatureBrightnessSeekBar;

  /**
   * Same object as rootView: bind fills it by casting the root, not by looking it up.
   */
  @NonNull
  public final LinearLayout floodlightFeatureLightContent;

  @NonNull
  public final CustomSwitch floodlightFeatureLightSwitch;

  @NonNull
  public final Guideline guidelineFloodlightBrightness;

  /**
   * Nested binding created by passing the view found under layout_light_status_four_states to that
   * class's bind.
   */
  @NonNull
  public final PartialFloodlightFeatureBrightnessFourStatesBinding layoutLightStatusFourStates;

  /**
   * Nested binding whose own bind checks the three image views inside the included layout, so a
   * missing icon there throws from that nested call and names the icon's id.
   */
  @NonNull
  public final PartialFloodlightFeatureBrightnessThreeStatesBinding layoutLightStatusThreeStates;

  @NonNull
  public final TextView textFloodlightBrightness;

  @NonNull
  private final LinearLayout rootView;

  private PartialFloodlightFeatureLightBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayoutFloodlightBrightness,
      @NonNull CustomSeekBar floodlightFeatureBrightnessSeekBar,
      @NonNull LinearLayout floodlightFeatureLightContent,
      @NonNull CustomSwitch floodlightFeatureLightSwitch,
      @NonNull Guideline guidelineFloodlightBrightness,
      @NonNull PartialFloodlightFeatureBrightnessFourStatesBinding layoutLightStatusFourStates,
      @NonNull PartialFloodlightFeatureBrightnessThreeStatesBinding layoutLightStatusThreeStates,
      @NonNull TextView textFloodlightBrightness) {
    this.rootView = rootView;
    this.constraintLayoutFloodlightBrightness = constraintLayoutFloodlightBrightness;
    this.floodlightFeatureBrightnessSeekBar = floodlightFeatureBrightnessSeekBar;
    this.floodlightFeatureLightContent = floodlightFeatureLightContent;
    this.floodlightFeatureLightSwitch = floodlightFeatureLightSwitch;
    this.guidelineFloodlightBrightness = guidelineFloodlightBrightness;
    this.layoutLightStatusFourStates = layoutLightStatusFourStates;
    this.layoutLightStatusThreeStates = layoutLightStatusThreeStates;
    this.textFloodlightBrightness = textFloodlightBrightness;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialFloodlightFeatureLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialFloodlightFeatureLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so when attachToParent is true the parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.partial_floodlight_feature_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialFloodlightFeatureLightBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first gap: if both the guideline and
      // text_floodlight_brightness are missing, the message names guideline_floodlight_brightness,
      // because it is checked first.
      id = R.id.constraint_layout_floodlight_brightness;
      ConstraintLayout constraintLayoutFloodlightBrightness = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutFloodlightBrightness == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_brightness_seek_bar;
      CustomSeekBar floodlightFeatureBrightnessSeekBar = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureBrightnessSeekBar == null) {
        break missingId;
      }

      // The content layout's id belongs to the root itself, and findChildViewById searches only
      // below the root, so the root is cast instead; this throws ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout floodlightFeatureLightContent = (LinearLayout) rootView;

      id = R.id.floodlight_feature_light_switch;
      CustomSwitch floodlightFeatureLightSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureLightSwitch == null) {
        break missingId;
      }

      id = R.id.guideline_floodlight_brightness;
      Guideline guidelineFloodlightBrightness = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineFloodlightBrightness == null) {
        break missingId;
      }

      id = R.id.layout_light_status_four_states;
      // Fetched as a plain View because it is the root of an included layout; the nested class's
      // bind casts it and checks its contents.
      View layoutLightStatusFourStates = ViewBindings.findChildViewById(rootView, id);
      if (layoutLightStatusFourStates == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so an error inside the
      // four-states layout is thrown before the three-states layout or the text view is checked.
      PartialFloodlightFeatureBrightnessFourStatesBinding binding_layoutLightStatusFourStates = PartialFloodlightFeatureBrightnessFourStatesBinding.bind(layoutLightStatusFourStates);

      id = R.id.layout_light_status_three_states;
      View layoutLightStatusThreeStates = ViewBindings.findChildViewById(rootView, id);
      if (layoutLightStatusThreeStates == null) {
        break missingId;
      }
      // The same applies here: a missing icon inside this included layout throws before
      // text_floodlight_brightness is looked up.
      PartialFloodlightFeatureBrightnessThreeStatesBinding binding_layoutLightStatusThreeStates = PartialFloodlightFeatureBrightnessThreeStatesBinding.bind(layoutLightStatusThreeStates);

      id = R.id.text_floodlight_brightness;
      TextView textFloodlightBrightness = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFloodlightBrightness == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView and floodlightFeatureLightContent are
      // the same LinearLayout passed twice.
      return new PartialFloodlightFeatureLightBinding((LinearLayout) rootView,
          constraintLayoutFloodlightBrightness, floodlightFeatureBrightnessSeekBar,
          floodlightFeatureLightContent, floodlightFeatureLightSwitch, guidelineFloodlightBrightness,
          binding_layoutLightStatusFourStates, binding_layoutLightStatusThreeStates,
          textFloodlightBrightness);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
