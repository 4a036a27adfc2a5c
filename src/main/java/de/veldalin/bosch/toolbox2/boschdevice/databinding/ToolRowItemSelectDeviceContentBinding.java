/*
 * Binds the tool_row_item_select_device_content layout, a FrameLayout root holding ten required
 * child views: text views, image views, buttons, an RSSI indicator view and a cover view. It can
 * be created on its own through inflate, or by calling bind on a view already inside a larger
 * tree, as ToolRowItemSelectDeviceBinding does. bind looks the children up in a fixed order and
 * stops at the first absent one, reporting that view's resource name in a NullPointerException.
 * Otherwise every reference is stored once in a final field.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.RssiIndicatorView;

/**
 * No public field here is the root itself: every exposed view is found by a child lookup below the
 * FrameLayout.
 */
public final class ToolRowItemSelectDeviceContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up first in bind, so if several views are absent and this is one of them, this is the
   * id the exception names.
   */
  @NonNull
  public final ImageButton floodlightRowItemSelectContentSwitch;

  @NonNull
  public final AppCompatImageView imageAppIcon;

  @NonNull
  public final TextView textToolAppLink;

  @NonNull
  public final ImageView toolRowItemSelectContentImage;

  @NonNull
  public final TextView toolRowItemSelectContentMac;

  @NonNull
  public final AppCompatImageButton toolRowItemSelectContentPlus;

  /**
   * Shares its id with the view that ToolRowItemSelectDeviceBinding passes in as this binding's
   * root; here it is found below that root and must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout toolRowItemSelectContentRoot;

  @NonNull
  public final AppCompatTextView toolRowItemSelectContentTitle;

  /**
   * Declared as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View toolRowItemSelectCoverView;

  @NonNull
  public final RssiIndicatorView toolRowSelectItemContentRssi;

  /**
   * Private; bind is the only caller and supplies every argument non-null.
   */
  private ToolRowItemSelectDeviceContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton floodlightRowItemSelectContentSwitch,
      @NonNull AppCompatImageView imageAppIcon, @NonNull TextView textToolAppLink,
      @NonNull ImageView toolRowItemSelectContentImage, @NonNull TextView toolRowItemSelectContentMac,
      @NonNull AppCompatImageButton toolRowItemSelectContentPlus,
      @NonNull LinearLayout toolRowItemSelectContentRoot,
      @NonNull AppCompatTextView toolRowItemSelectContentTitle,
      @NonNull View toolRowItemSelectCoverView,
      @NonNull RssiIndicatorView toolRowSelectItemContentRssi) {
    this.rootView = rootView;
    this.floodlightRowItemSelectContentSwitch = floodlightRowItemSelectContentSwitch;
    this.imageAppIcon = imageAppIcon;
    this.textToolAppLink = textToolAppLink;
    this.toolRowItemSelectContentImage = toolRowItemSelectContentImage;
    this.toolRowItemSelectContentMac = toolRowItemSelectContentMac;
    this.toolRowItemSelectContentPlus = toolRowItemSelectContentPlus;
    this.toolRowItemSelectContentRoot = toolRowItemSelectContentRoot;
    this.toolRowItemSelectContentTitle = toolRowItemSelectContentTitle;
    this.toolRowItemSelectCoverView = toolRowItemSelectCoverView;
    this.toolRowSelectItemContentRssi = toolRowSelectItemContentRssi;
  }

  /**
   * Returns the FrameLayout root; when ToolRowItemSelectDeviceBinding creates this binding, that
   * root is the view it found under tool_row_item_select_content_root, not the card.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolRowItemSelectDeviceContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolRowItemSelectDeviceContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own FrameLayout; attaching, when
    // requested, happens afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_row_item_select_device_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs rootView to be a FrameLayout, because the result casts it; lookups search only below it.
   */
  @NonNull
  public static ToolRowItemSelectDeviceContentBinding bind(@NonNull View rootView) {
    // When a lookup fails, id holds the view that could not be found.
    int id;
    // Each failed lookup breaks to the throw below with id still set to that lookup's resource;
    // e.g. if image_app_icon is absent, the later lookups never run and the message names
    // image_app_icon.
    missingId: {
      id = R.id.floodlight_row_item_select_content_switch;
      ImageButton floodlightRowItemSelectContentSwitch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectContentSwitch == null) {
        break missingId;
      }

      id = R.id.image_app_icon;
      AppCompatImageView imageAppIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageAppIcon == null) {
        break missingId;
      }

      id = R.id.text_tool_app_link;
      TextView textToolAppLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolAppLink == null) {
        break missingId;
      }

      id = R.id.tool_row_item_select_content_image;
      ImageView toolRowItemSelectContentImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemSelectContentImage == null) {
        break missingId;
      }

      id = R.id.tool_row_item_select_content_mac;
      TextView toolRowItemSelectContentMac = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemSelectContentMac == null) {
        break missingId;
      }

      id = R.id.tool_row_item_select_content_plus;
      AppCompatImageButton toolRowItemSelectContentPlus = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemSelectContentPlus == null) {
        break missingId;
      }

      id = R.id.tool_row_item_select_content_root;
      LinearLayout toolRowItemSelectContentRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemSelectContentRoot == null) {
        break missingId;
      }

      id = R.id.tool_row_item_select_content_title;
      AppCompatTextView toolRowItemSelectContentTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemSelectContentTitle == null) {
        break missingId;
      }

      id = R.id.tool_row_item_select_cover_view;
      View toolRowItemSelectCoverView = ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemSelectCoverView == null) {
        break missingId;
      }

      id = R.id.tool_row_select_item_content_rssi;
      RssiIndicatorView toolRowSelectItemContentRssi = (RssiIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowSelectItemContentRssi == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null views.
      return new ToolRowItemSelectDeviceContentBinding((FrameLayout) rootView,
          floodlightRowItemSelectContentSwitch, imageAppIcon, textToolAppLink,
          toolRowItemSelectContentImage, toolRowItemSelectContentMac, toolRowItemSelectContentPlus,
          toolRowItemSelectContentRoot, toolRowItemSelectContentTitle, toolRowItemSelectCoverView,
          toolRowSelectItemContentRssi);
    }
    // getResourceName resolves the numeric id to its package, type and entry name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
