/*
 * Binds the tool_item_header layout, a RelativeLayout root holding a tool title with edit button,
 * a profile image, a battery indicator, a corded-status icon and a status area with thumbnail,
 * title and description. inflate builds the tree and passes it to bind. bind resolves eleven child
 * views in a fixed order and stops at the first missing one, throwing NullPointerException with
 * that id's resource name. When every lookup succeeds it passes all of them to the private
 * constructor, so a returned binding has no null fields.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;

public final class ToolItemHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageToolStatusThumbnail;

  /**
   * Container for the battery indicator; the BatteryIndicatorView itself is held separately in
   * toolItemHeaderBatteryIndicator.
   */
  @NonNull
  public final RelativeLayout layoutBatteryIndicator;

  /**
   * Status area grouping the status thumbnail, title and description.
   */
  @NonNull
  public final ConstraintLayout layoutToolStatus;

  @NonNull
  public final TextView textToolStatusDescription;

  @NonNull
  public final TextView textToolStatusTitle;

  /**
   * Custom widget type from this program; the lookup result is typed to it, so a view with this id
   * of another class would throw ClassCastException.
   */
  @NonNull
  public final BatteryIndicatorView toolItemHeaderBatteryIndicator;

  /**
   * The root view itself, cast in bind, rather than a child found by id.
   */
  @NonNull
  public final RelativeLayout toolItemHeaderContent;

  /**
   * Container around the profile image, distinct from toolItemHeaderImageProfile.
   */
  @NonNull
  public final ConstraintLayout toolItemHeaderContentImageProfile;

  /**
   * Typed as AppCompatImageView, narrower than the plain ImageView used for the other images.
   */
  @NonNull
  public final AppCompatImageView toolItemHeaderCordedStatus;

  @NonNull
  public final ImageView toolItemHeaderImageProfile;

  @NonNull
  public final TextView toolItemHeaderTitle;

  /**
   * Edit button placed next to the title text.
   */
  @NonNull
  public final ImageButton toolItemHeaderTitleEdit;

  private ToolItemHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageToolStatusThumbnail,
      @NonNull RelativeLayout layoutBatteryIndicator,
      @NonNull ConstraintLayout layoutToolStatus,
      @NonNull TextView textToolStatusDescription,
      @NonNull TextView textToolStatusTitle,
      @NonNull BatteryIndicatorView toolItemHeaderBatteryIndicator,
      @NonNull RelativeLayout toolItemHeaderContent,
      @NonNull ConstraintLayout toolItemHeaderContentImageProfile,
      @NonNull AppCompatImageView toolItemHeaderCordedStatus,
      @NonNull ImageView toolItemHeaderImageProfile, @NonNull TextView toolItemHeaderTitle,
      @NonNull ImageButton toolItemHeaderTitleEdit) {
    this.rootView = rootView;
    this.imageToolStatusThumbnail = imageToolStatusThumbnail;
    this.layoutBatteryIndicator = layoutBatteryIndicator;
    this.layoutToolStatus = layoutToolStatus;
    this.textToolStatusDescription = textToolStatusDescription;
    this.textToolStatusTitle = textToolStatusTitle;
    this.toolItemHeaderBatteryIndicator = toolItemHeaderBatteryIndicator;
    this.toolItemHeaderContent = toolItemHeaderContent;
    this.toolItemHeaderContentImageProfile = toolItemHeaderContentImageProfile;
    this.toolItemHeaderCordedStatus = toolItemHeaderCordedStatus;
    this.toolItemHeaderImageProfile = toolItemHeaderImageProfile;
    this.toolItemHeaderTitle = toolItemHeaderTitle;
    this.toolItemHeaderTitleEdit = toolItemHeaderTitleEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached header with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, addView attaches
    // the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolItemHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the first missing view. It is set just before each break, so it is always
    // assigned when the throw below runs.
    int id;
    missingId:
    {
      // Lookups run in field order and each failure breaks out immediately. If both the thumbnail
      // and the title are absent, only image_tool_status_thumbnail is reported.
      ImageView imageToolStatusThumbnail = ViewBindings.findChildViewById(rootView, R.id.image_tool_status_thumbnail);
      if (imageToolStatusThumbnail == null) {
        id = R.id.image_tool_status_thumbnail;
        break missingId;
      }

      RelativeLayout layoutBatteryIndicator = ViewBindings.findChildViewById(rootView, R.id.layout_battery_indicator);
      if (layoutBatteryIndicator == null) {
        id = R.id.layout_battery_indicator;
        break missingId;
      }

      ConstraintLayout layoutToolStatus = ViewBindings.findChildViewById(rootView, R.id.layout_tool_status);
      if (layoutToolStatus == null) {
        id = R.id.layout_tool_status;
        break missingId;
      }

      TextView textToolStatusDescription = ViewBindings.findChildViewById(rootView, R.id.text_tool_status_description);
      if (textToolStatusDescription == null) {
        id = R.id.text_tool_status_description;
        break missingId;
      }

      TextView textToolStatusTitle = ViewBindings.findChildViewById(rootView, R.id.text_tool_status_title);
      if (textToolStatusTitle == null) {
        id = R.id.text_tool_status_title;
        break missingId;
      }

      BatteryIndicatorView toolItemHeaderBatteryIndicator = ViewBindings.findChildViewById(rootView, R.id.tool_item_header_battery_indicator);
      if (toolItemHeaderBatteryIndicator == null) {
        id = R.id.tool_item_header_battery_indicator;
        break missingId;
      }

      // This cast comes after the first six lookups. A root of the wrong type is therefore
      // reported as ClassCastException only when those six views exist; otherwise the missing-view
      // exception comes first.
      RelativeLayout toolItemHeaderContent = (RelativeLayout) rootView;

      // The remaining five lookups follow the same pattern: record the id, then break out on null.
      ConstraintLayout toolItemHeaderContentImageProfile = ViewBindings.findChildViewById(rootView, R.id.tool_item_header_content_image_profile);
      if (toolItemHeaderContentImageProfile == null) {
        id = R.id.tool_item_header_content_image_profile;
        break missingId;
      }

      AppCompatImageView toolItemHeaderCordedStatus = ViewBindings.findChildViewById(rootView, R.id.tool_item_header_corded_status);
      if (toolItemHeaderCordedStatus == null) {
        id = R.id.tool_item_header_corded_status;
        break missingId;
      }

      ImageView toolItemHeaderImageProfile = ViewBindings.findChildViewById(rootView, R.id.tool_item_header_image_profile);
      if (toolItemHeaderImageProfile == null) {
        id = R.id.tool_item_header_image_profile;
        break missingId;
      }

      TextView toolItemHeaderTitle = ViewBindings.findChildViewById(rootView, R.id.tool_item_header_title);
      if (toolItemHeaderTitle == null) {
        id = R.id.tool_item_header_title;
        break missingId;
      }

      ImageButton toolItemHeaderTitleEdit = ViewBindings.findChildViewById(rootView, R.id.tool_item_header_title_edit);
      if (toolItemHeaderTitleEdit == null) {
        id = R.id.tool_item_header_title_edit;
        break missingId;
      }

      // The root is cast again for rootView, so rootView and toolItemHeaderContent are the same
      // object.
      return new ToolItemHeaderBinding((RelativeLayout) rootView, imageToolStatusThumbnail,
          layoutBatteryIndicator, layoutToolStatus, textToolStatusDescription, textToolStatusTitle,
          toolItemHeaderBatteryIndicator, toolItemHeaderContent, toolItemHeaderContentImageProfile,
          toolItemHeaderCordedStatus, toolItemHeaderImageProfile, toolItemHeaderTitle,
          toolItemHeaderTitleEdit);
    }
    // Converts the recorded id to its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
