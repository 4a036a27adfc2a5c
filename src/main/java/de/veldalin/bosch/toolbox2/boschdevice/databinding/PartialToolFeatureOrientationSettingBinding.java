/*
 * Binds the partial_tool_feature_orientation_setting layout, rooted in an ExpandableLinearLayout,
 * to typed final fields. inflate builds the view tree and passes its root to bind. bind looks up
 * the expand button, the help image, two texts, the custom-angle button and its content container
 * below the root, casting each to its field type. layoutToolLevelingAdjustment is the root itself
 * rather than a looked-up child, so it matches getRoot. A missing child makes bind throw a
 * NullPointerException naming that ID.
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
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

/**
 * @noinspection ALL
 */
public final class PartialToolFeatureOrientationSettingBinding {

  /**
   * The inflated root. bind casts it to ExpandableLinearLayout, so a differently typed root
   * element throws ClassCastException.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton buttonToolFeatureLevelingExpanding;

  /**
   * Typed as AppCompatImageView, so the layout must declare that class or a subclass under this ID
   * for bind's cast to succeed.
   */
  @NonNull
  public final AppCompatImageView imageFeatureLevelingHelp;

  /**
   * The same object as rootView, because bind assigns both from the root. It is not a separate
   * child view.
   */
  @NonNull
  public final ExpandableLinearLayout layoutToolLevelingAdjustment;

  @NonNull
  public final TextView textFeatureCustomUserAngle;

  @NonNull
  public final TextView textToolFeatureLevelingHeader;

  @NonNull
  public final MaterialButton toolFeatureCustomUserAngleButton;

  @NonNull
  public final LinearLayout toolFeatureCustomUserAngleContent;

  /**
   * Private, so only bind creates instances, after every looked-up view has been checked for null.
   */
  private PartialToolFeatureOrientationSettingBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton buttonToolFeatureLevelingExpanding,
      @NonNull AppCompatImageView imageFeatureLevelingHelp,
      @NonNull ExpandableLinearLayout layoutToolLevelingAdjustment,
      @NonNull TextView textFeatureCustomUserAngle,
      @NonNull TextView textToolFeatureLevelingHeader,
      @NonNull MaterialButton toolFeatureCustomUserAngleButton,
      @NonNull LinearLayout toolFeatureCustomUserAngleContent) {
    this.rootView = rootView;
    this.buttonToolFeatureLevelingExpanding = buttonToolFeatureLevelingExpanding;
    this.imageFeatureLevelingHelp = imageFeatureLevelingHelp;
    this.layoutToolLevelingAdjustment = layoutToolLevelingAdjustment;
    this.textFeatureCustomUserAngle = textFeatureCustomUserAngle;
    this.textToolFeatureLevelingHeader = textToolFeatureLevelingHeader;
    this.toolFeatureCustomUserAngleButton = toolFeatureCustomUserAngleButton;
    this.toolFeatureCustomUserAngleContent = toolFeatureCustomUserAngleContent;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolFeatureOrientationSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches afterwards. The parent serves only to build
   * layout params, and the binding wraps the layout root. Passing attachToParent true with a null
   * parent makes parent.addView throw NullPointerException.
   */
  @NonNull
  public static PartialToolFeatureOrientationSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_tool_feature_orientation_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolFeatureOrientationSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block. id still holds the ID that returned null,
    // because it is assigned before each search.
    missingId: {
      id = R.id.button_tool_feature_leveling_expanding;
      FlippingImageButton buttonToolFeatureLevelingExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureLevelingExpanding == null) {
        break missingId;
      }

      id = R.id.image_feature_leveling_help;
      AppCompatImageView imageFeatureLevelingHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFeatureLevelingHelp == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, since findChildViewById searches only under the
      // root's children and would never find the root. id is left unchanged, and no break occurs
      // here.
      ExpandableLinearLayout layoutToolLevelingAdjustment = (ExpandableLinearLayout) rootView;

      id = R.id.text_feature_custom_user_angle;
      TextView textFeatureCustomUserAngle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFeatureCustomUserAngle == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_leveling_header;
      TextView textToolFeatureLevelingHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureLevelingHeader == null) {
        break missingId;
      }

      id = R.id.tool_feature_custom_user_angle_button;
      MaterialButton toolFeatureCustomUserAngleButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureCustomUserAngleButton == null) {
        break missingId;
      }

      id = R.id.tool_feature_custom_user_angle_content;
      LinearLayout toolFeatureCustomUserAngleContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureCustomUserAngleContent == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root is passed both as rootView and as
      // layoutToolLevelingAdjustment.
      return new PartialToolFeatureOrientationSettingBinding((ExpandableLinearLayout) rootView,
          buttonToolFeatureLevelingExpanding, imageFeatureLevelingHelp,
          layoutToolLevelingAdjustment, textFeatureCustomUserAngle, textToolFeatureLevelingHeader,
          toolFeatureCustomUserAngleButton, toolFeatureCustomUserAngleContent);
    }
    // getResourceName gives the full package:type/entry name of the first missing ID for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
