/*
 * Binds the partial_tool_feature_laser_control_setting layout, whose root is an
 * ExpandableLinearLayout, to typed final fields. inflate builds the view tree and passes its root
 * to bind. bind finds the expand button, two texts, the afterglow button and the content container
 * below the root, then builds the binding through the private constructor. layoutToolLaserControl
 * is not looked up; it is the root itself, so it and getRoot return the same object.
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

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

/**
 * @noinspection ALL
 */
public final class PartialToolFeatureLaserControlSettingBinding {

  /**
   * The inflated root, cast to ExpandableLinearLayout in bind, so the layout's root element must
   * be of that type or a ClassCastException is thrown.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton buttonToolFeatureLaserControlExpanding;

  /**
   * Holds the same object as rootView, because bind assigns both from the root. Any change made
   * through either reference affects one view.
   */
  @NonNull
  public final ExpandableLinearLayout layoutToolLaserControl;

  @NonNull
  public final TextView textFeatureLaserAfterglow;

  @NonNull
  public final TextView textToolFeatureLaserControlHeader;

  @NonNull
  public final MaterialButton toolFeatureLaserAfterglowButton;

  /**
   * A container found by its own ID below the root; it is a separate view from the root.
   */
  @NonNull
  public final LinearLayout toolFeatureLaserControlContent;

  /**
   * Private, so only bind creates instances, after checking each looked-up view for null.
   */
  private PartialToolFeatureLaserControlSettingBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton buttonToolFeatureLaserControlExpanding,
      @NonNull ExpandableLinearLayout layoutToolLaserControl,
      @NonNull TextView textFeatureLaserAfterglow,
      @NonNull TextView textToolFeatureLaserControlHeader,
      @NonNull MaterialButton toolFeatureLaserAfterglowButton,
      @NonNull LinearLayout toolFeatureLaserControlContent) {
    this.rootView = rootView;
    this.buttonToolFeatureLaserControlExpanding = buttonToolFeatureLaserControlExpanding;
    this.layoutToolLaserControl = layoutToolLaserControl;
    this.textFeatureLaserAfterglow = textFeatureLaserAfterglow;
    this.textToolFeatureLaserControlHeader = textToolFeatureLaserControlHeader;
    this.toolFeatureLaserAfterglowButton = toolFeatureLaserAfterglowButton;
    this.toolFeatureLaserControlContent = toolFeatureLaserControlContent;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolFeatureLaserControlSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then adds the root by hand. The parent only shapes the
   * layout params, and the binding wraps the layout root. attachToParent true requires a non-null
   * parent.
   */
  @NonNull
  public static PartialToolFeatureLaserControlSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_tool_feature_laser_control_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolFeatureLaserControlSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so a break leaves it at the ID that came back null for the
    // exception message.
    missingId: {
      id = R.id.button_tool_feature_laser_control_expanding;
      FlippingImageButton buttonToolFeatureLaserControlExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureLaserControlExpanding == null) {
        break missingId;
      }

      // No lookup is done here, because findChildViewById searches only below the root's children
      // and could not return the root. id keeps the previous value, and no break can happen on
      // this line.
      ExpandableLinearLayout layoutToolLaserControl = (ExpandableLinearLayout) rootView;

      id = R.id.text_feature_laser_afterglow;
      TextView textFeatureLaserAfterglow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFeatureLaserAfterglow == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_laser_control_header;
      TextView textToolFeatureLaserControlHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureLaserControlHeader == null) {
        break missingId;
      }

      id = R.id.tool_feature_laser_afterglow_button;
      MaterialButton toolFeatureLaserAfterglowButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureLaserAfterglowButton == null) {
        break missingId;
      }

      id = R.id.tool_feature_laser_control_content;
      LinearLayout toolFeatureLaserControlContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureLaserControlContent == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so the constructor receives the same
      // reference twice.
      return new PartialToolFeatureLaserControlSettingBinding((ExpandableLinearLayout) rootView,
          buttonToolFeatureLaserControlExpanding, layoutToolLaserControl, textFeatureLaserAfterglow,
          textToolFeatureLaserControlHeader, toolFeatureLaserAfterglowButton,
          toolFeatureLaserControlContent);
    }
    // The stored id is turned into its resource name for the message. Only the first missing view
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
