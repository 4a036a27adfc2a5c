/*
 * Holds typed references to the views of the floodlight_row_item_group_content_migrated layout: a
 * RelativeLayout row whose header has two text views, two status images and an overflow button,
 * beside a FlippingImageButton. It reuses several ids from the floodlight_row_item_group_content
 * layout but expects different view types for some of them, such as a RelativeLayout header. As in
 * the other bindings, the inflate overloads end in bind, which resolves seven children and only
 * then calls the private constructor.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class FloodlightRowItemGroupContentMigratedBinding {
  /**
   * Backing field for getRoot, holding the same RelativeLayout object as
   * floodlightRowItemGroupContentRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout floodlightRowItemGroupContentHeader;

  @NonNull
  public final AppCompatImageView floodlightRowItemGroupContentHeaderLightStatus;

  @NonNull
  public final TextView floodlightRowItemGroupContentHeaderNrTools;

  @NonNull
  public final ImageButton floodlightRowItemGroupContentHeaderOverflow;

  @NonNull
  public final AppCompatImageView floodlightRowItemGroupContentHeaderTimerStatus;

  @NonNull
  public final TextView floodlightRowItemGroupContentHeaderTitle;

  /**
   * The only panel control in this binding. There are no switch, timer or panel-root fields as in
   * FloodlightRowItemGroupContentBinding, so code that works with both bindings cannot rely on
   * those.
   */
  @NonNull
  public final FlippingImageButton floodlightRowItemGroupContentPanelActionAddToGroup;

  @NonNull
  public final RelativeLayout floodlightRowItemGroupContentRoot;

  /**
   * Private, so bind is the only source of instances and every argument has already passed its
   * null check.
   */
  private FloodlightRowItemGroupContentMigratedBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout floodlightRowItemGroupContentHeader,
      @NonNull AppCompatImageView floodlightRowItemGroupContentHeaderLightStatus,
      @NonNull TextView floodlightRowItemGroupContentHeaderNrTools,
      @NonNull ImageButton floodlightRowItemGroupContentHeaderOverflow,
      @NonNull AppCompatImageView floodlightRowItemGroupContentHeaderTimerStatus,
      @NonNull TextView floodlightRowItemGroupContentHeaderTitle,
      @NonNull FlippingImageButton floodlightRowItemGroupContentPanelActionAddToGroup,
      @NonNull RelativeLayout floodlightRowItemGroupContentRoot) {
    this.rootView = rootView;
    this.floodlightRowItemGroupContentHeader = floodlightRowItemGroupContentHeader;
    this.floodlightRowItemGroupContentHeaderLightStatus = floodlightRowItemGroupContentHeaderLightStatus;
    this.floodlightRowItemGroupContentHeaderNrTools = floodlightRowItemGroupContentHeaderNrTools;
    this.floodlightRowItemGroupContentHeaderOverflow = floodlightRowItemGroupContentHeaderOverflow;
    this.floodlightRowItemGroupContentHeaderTimerStatus = floodlightRowItemGroupContentHeaderTimerStatus;
    this.floodlightRowItemGroupContentHeaderTitle = floodlightRowItemGroupContentHeaderTitle;
    this.floodlightRowItemGroupContentPanelActionAddToGroup = floodlightRowItemGroupContentPanelActionAddToGroup;
    this.floodlightRowItemGroupContentRoot = floodlightRowItemGroupContentRoot;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemGroupContentMigratedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches the returned root where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemGroupContentMigratedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the LayoutParams here. attachToParent true with a null parent makes
    // the addView call below throw NullPointerException.
    View root = inflater.inflate(R.layout.floodlight_row_item_group_content_migrated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves seven children in a fixed order and throws at the first one that is absent. The order
   * decides which missing id is reported when several are gone.
   */
  @NonNull
  public static FloodlightRowItemGroupContentMigratedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      // This id is shared with FloodlightRowItemGroupContentBinding, which casts it to
      // LinearLayout. A view tree that satisfies that binding fails here with ClassCastException,
      // since a LinearLayout is not a RelativeLayout.
      id = R.id.floodlight_row_item_group_content_header;
      RelativeLayout floodlightRowItemGroupContentHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentHeader == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_header_light_status;
      AppCompatImageView floodlightRowItemGroupContentHeaderLightStatus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentHeaderLightStatus == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_header_nr_tools;
      TextView floodlightRowItemGroupContentHeaderNrTools = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentHeaderNrTools == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_header_overflow;
      ImageButton floodlightRowItemGroupContentHeaderOverflow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentHeaderOverflow == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_header_timer_status;
      AppCompatImageView floodlightRowItemGroupContentHeaderTimerStatus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentHeaderTimerStatus == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_header_title;
      TextView floodlightRowItemGroupContentHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentHeaderTitle == null) {
        break missingId;
      }

      // Example: if all six header lookups succeed but this button is absent, id is
      // R.id.floodlight_row_item_group_content_panel_action_add_to_group at the break, and that
      // name appears in the exception message.
      id = R.id.floodlight_row_item_group_content_panel_action_add_to_group;
      FlippingImageButton floodlightRowItemGroupContentPanelActionAddToGroup = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentPanelActionAddToGroup == null) {
        break missingId;
      }

      // The root is used as-is, so a non-RelativeLayout root throws ClassCastException only after
      // every child lookup has passed.
      RelativeLayout floodlightRowItemGroupContentRoot = (RelativeLayout) rootView;
      return new FloodlightRowItemGroupContentMigratedBinding((RelativeLayout) rootView,
          floodlightRowItemGroupContentHeader, floodlightRowItemGroupContentHeaderLightStatus,
          floodlightRowItemGroupContentHeaderNrTools, floodlightRowItemGroupContentHeaderOverflow,
          floodlightRowItemGroupContentHeaderTimerStatus, floodlightRowItemGroupContentHeaderTitle,
          floodlightRowItemGroupContentPanelActionAddToGroup, floodlightRowItemGroupContentRoot);
    }
    // Turns the id of the failed lookup into its resource name, using the resources of the view
    // being bound, to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
