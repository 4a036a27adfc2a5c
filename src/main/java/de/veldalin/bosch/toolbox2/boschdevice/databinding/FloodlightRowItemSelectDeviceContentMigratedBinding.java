/*
 * Wraps the floodlight_row_item_select_device_content_migrated layout, a FrameLayout that holds a
 * radio button, a switch image button, an image, an inner LinearLayout, a title and an
 * RssiIndicatorView. Either inflate overload inflates the layout and passes the root to bind. bind
 * resolves the six children by id in declaration order and only then casts the root. The resulting
 * binding is what FloodlightRowItemSelectDeviceMigratedBinding holds for its included content.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.RssiIndicatorView;

public final class FloodlightRowItemSelectDeviceContentMigratedBinding implements ViewBinding {
  /**
   * Unlike the non-migrated content binding, the root here is a FrameLayout, and the layout's
   * inner root is a separate child held in toolRowItemSelectContentRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton floodlightRowItemSelectContentRadio;

  @NonNull
  public final ImageButton floodlightRowItemSelectContentSwitch;

  @NonNull
  public final ImageView toolRowItemSelectContentImage;

  /**
   * A LinearLayout found by id below the FrameLayout root, so it is not the view returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout toolRowItemSelectContentRoot;

  @NonNull
  public final TextView toolRowItemSelectContentTitle;

  /**
   * Required like every other child; if the layout has no view with this id, bind throws even when
   * the other five children are present.
   */
  @NonNull
  public final RssiIndicatorView toolRowSelectItemContentRssi;

  private FloodlightRowItemSelectDeviceContentMigratedBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton floodlightRowItemSelectContentRadio,
      @NonNull ImageButton floodlightRowItemSelectContentSwitch,
      @NonNull ImageView toolRowItemSelectContentImage,
      @NonNull LinearLayout toolRowItemSelectContentRoot,
      @NonNull TextView toolRowItemSelectContentTitle,
      @NonNull RssiIndicatorView toolRowSelectItemContentRssi) {
    this.rootView = rootView;
    this.floodlightRowItemSelectContentRadio = floodlightRowItemSelectContentRadio;
    this.floodlightRowItemSelectContentSwitch = floodlightRowItemSelectContentSwitch;
    this.toolRowItemSelectContentImage = toolRowItemSelectContentImage;
    this.toolRowItemSelectContentRoot = toolRowItemSelectContentRoot;
    this.toolRowItemSelectContentTitle = toolRowItemSelectContentTitle;
    this.toolRowSelectItemContentRssi = toolRowSelectItemContentRssi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceContentMigratedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceContentMigratedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so LayoutInflater returns this layout's root; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.floodlight_row_item_select_device_content_migrated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceContentMigratedBinding bind(@NonNull View rootView) {
    // Receives each id just before its lookup, so the exception code after the block can name the
    // one that failed.
    int id;
    missingId:  {
      // The lookup order is radio, switch, image, inner root, title, then RSSI indicator; the
      // first null ends the search.
      id = R.id.floodlight_row_item_select_content_radio;
      RadioButton floodlightRowItemSelectContentRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectContentRadio == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_select_content_switch;
      ImageButton floodlightRowItemSelectContentSwitch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectContentSwitch == null) {
        break missingId;
      }

      id = R.id.tool_row_item_select_content_image;
      ImageView toolRowItemSelectContentImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemSelectContentImage == null) {
        break missingId;
      }

      // This id names a child of the FrameLayout, so findChildViewById can find it; it is not the
      // root's own id.
      id = R.id.tool_row_item_select_content_root;
      LinearLayout toolRowItemSelectContentRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemSelectContentRoot == null) {
        break missingId;
      }

      id = R.id.tool_row_item_select_content_title;
      TextView toolRowItemSelectContentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemSelectContentTitle == null) {
        break missingId;
      }

      id = R.id.tool_row_select_item_content_rssi;
      RssiIndicatorView toolRowSelectItemContentRssi = (RssiIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowSelectItemContentRssi == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after all six lookups have succeeded, so a root of the
      // wrong type is reported as ClassCastException only when every child is present.
      return new FloodlightRowItemSelectDeviceContentMigratedBinding((FrameLayout) rootView,
          floodlightRowItemSelectContentRadio, floodlightRowItemSelectContentSwitch,
          toolRowItemSelectContentImage, toolRowItemSelectContentRoot, toolRowItemSelectContentTitle,
          toolRowSelectItemContentRssi);
    }
    // Example: if the image is missing, the radio and switch lookups have succeeded, id is
    // tool_row_item_select_content_image, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
