/*
 * Binds one per-level speed row: a constraint layout root holding value controls (a button and a
 * seek bar), min and max labels, two images, two inner layouts, and a switch with its label. bind
 * resolves ten children in declaration order, each guarded so the first missing one ends the block
 * with id naming it. Only after all ten are found is the root cast and reused as
 * toolFeatureRpmItemContent. The inflate overloads always route through bind, so every binding
 * they return has all eleven public fields non-null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ItemRpmSpeedPerLevelBinding implements ViewBinding {
  /**
   * Same object as toolFeatureRpmItemContent; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonRpmValuePerSpeedLevel;

  @NonNull
  public final ImageView imageRpmLevelMaterial;

  @NonNull
  public final ImageView imageRpmSpeedLevel;

  /**
   * Found by id from the root like the rest; textViewRpmMin and textViewRpmMax are looked up from
   * the root as well, so the binding does not depend on them sitting inside this layout.
   */
  @NonNull
  public final RelativeLayout layoutMinMaxValues;

  @NonNull
  public final RelativeLayout layoutRpmLevel;

  @NonNull
  public final SeekBar seekBarRpmValuePerSpeedLevel;

  @NonNull
  public final SwitchCompat switchAscEnable;

  @NonNull
  public final TextView textViewAscLabel;

  @NonNull
  public final TextView textViewRpmMax;

  @NonNull
  public final TextView textViewRpmMin;

  @NonNull
  public final ConstraintLayout toolFeatureRpmItemContent;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemRpmSpeedPerLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonRpmValuePerSpeedLevel, @NonNull ImageView imageRpmLevelMaterial,
      @NonNull ImageView imageRpmSpeedLevel, @NonNull RelativeLayout layoutMinMaxValues,
      @NonNull RelativeLayout layoutRpmLevel, @NonNull SeekBar seekBarRpmValuePerSpeedLevel,
      @NonNull SwitchCompat switchAscEnable, @NonNull TextView textViewAscLabel,
      @NonNull TextView textViewRpmMax, @NonNull TextView textViewRpmMin,
      @NonNull ConstraintLayout toolFeatureRpmItemContent) {
    this.rootView = rootView;
    this.buttonRpmValuePerSpeedLevel = buttonRpmValuePerSpeedLevel;
    this.imageRpmLevelMaterial = imageRpmLevelMaterial;
    this.imageRpmSpeedLevel = imageRpmSpeedLevel;
    this.layoutMinMaxValues = layoutMinMaxValues;
    this.layoutRpmLevel = layoutRpmLevel;
    this.seekBarRpmValuePerSpeedLevel = seekBarRpmValuePerSpeedLevel;
    this.switchAscEnable = switchAscEnable;
    this.textViewAscLabel = textViewAscLabel;
    this.textViewRpmMax = textViewRpmMax;
    this.textViewRpmMin = textViewRpmMin;
    this.toolFeatureRpmItemContent = toolFeatureRpmItemContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRpmSpeedPerLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout attributes from the layout file unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRpmSpeedPerLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params; the addView below attaches
    // only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rpm_speed_per_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRpmSpeedPerLevelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup walks the tree from the root again, and the order of the ten lookups decides
    // which id is reported when several views are missing.
    missingId: {
      id = R.id.button_rpm_value_per_speed_level;
      MaterialButton buttonRpmValuePerSpeedLevel =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonRpmValuePerSpeedLevel == null) {
        break missingId;
      }

      id = R.id.image_rpm_level_material;
      ImageView imageRpmLevelMaterial =
          (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageRpmLevelMaterial == null) {
        break missingId;
      }

      id = R.id.image_rpm_speed_level;
      ImageView imageRpmSpeedLevel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageRpmSpeedLevel == null) {
        break missingId;
      }

      id = R.id.layout_min_max_values;
      RelativeLayout layoutMinMaxValues =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMinMaxValues == null) {
        break missingId;
      }

      id = R.id.layout_rpm_level;
      RelativeLayout layoutRpmLevel =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRpmLevel == null) {
        break missingId;
      }

      // Cast to SeekBar assumes the view with this id is a SeekBar; a view of another type fails
      // with ClassCastException, not the missing-view error.
      id = R.id.seek_bar_rpm_value_per_speed_level;
      SeekBar seekBarRpmValuePerSpeedLevel =
          (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarRpmValuePerSpeedLevel == null) {
        break missingId;
      }

      id = R.id.switch_asc_enable;
      SwitchCompat switchAscEnable = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchAscEnable == null) {
        break missingId;
      }

      id = R.id.text_view_asc_label;
      TextView textViewAscLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewAscLabel == null) {
        break missingId;
      }

      id = R.id.text_view_rpm_max;
      TextView textViewRpmMax = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewRpmMax == null) {
        break missingId;
      }

      id = R.id.text_view_rpm_min;
      TextView textViewRpmMin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewRpmMin == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a wrong root type shows up as
      // ClassCastException only when all ten children are present.
      ConstraintLayout toolFeatureRpmItemContent = (ConstraintLayout) rootView;

      return new ItemRpmSpeedPerLevelBinding((ConstraintLayout) rootView,
          buttonRpmValuePerSpeedLevel, imageRpmLevelMaterial, imageRpmSpeedLevel,
          layoutMinMaxValues, layoutRpmLevel, seekBarRpmValuePerSpeedLevel, switchAscEnable,
          textViewAscLabel, textViewRpmMax, textViewRpmMin, toolFeatureRpmItemContent);
    }
    // Example: if switch_asc_enable is missing, the label, max and min lookups never run, and the
    // message ends in ":id/switch_asc_enable" even if those views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
