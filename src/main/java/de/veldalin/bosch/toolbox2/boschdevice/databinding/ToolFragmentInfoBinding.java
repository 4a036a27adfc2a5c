/*
 * Binds the views of the tool_fragment_info layout to typed final fields, so callers reach them
 * without repeated ID lookups. inflate builds the view tree from R.layout.tool_fragment_info and
 * passes its top view to bind. bind looks up each required child by ID in a fixed order, casts it
 * to its expected widget class, wraps the included banner in its own binding, and only then calls
 * the private constructor. Because the constructor runs only after every lookup succeeds, a
 * binding never holds a null view, and the first absent ID stops the process with an exception
 * naming that resource.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;

/**
 * Holds one reference per ID'd view plus the root. Every field is final and set once, so each
 * field keeps pointing at the view found during bind even if that view is later removed from or
 * replaced in the tree.
 */
public final class ToolFragmentInfoBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, whose return type is narrowed to RelativeLayout because
   * bind casts the root to that class before construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutInfoSerialNumber;

  @NonNull
  public final SwipeRefreshLayout layoutSwipeToRefresh;

  @NonNull
  public final RelativeLayout layoutToolIdentityUuid;

  @NonNull
  public final RelativeLayout layoutToolRegisterTool;

  @NonNull
  public final RecyclerView recyclerViewSpecs;

  @NonNull
  public final TextView textBaretoolNumberLabel;

  @NonNull
  public final TextView textLabelUuid;

  @NonNull
  public final TextView textRegisterToolLabel;

  @NonNull
  public final TextView textValueUuid;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView toolFragmentInfoBaretoolNamber;

  @NonNull
  public final LinearLayout toolFragmentInfoContent;

  @NonNull
  public final TextView toolFragmentInfoContentAdditionalSpecsLinks;

  @NonNull
  public final NestedScrollView toolFragmentInfoContentScrollView;

  @NonNull
  public final ExpandableLinearLayout toolFragmentInfoContentSectionFirmwareUpdate;

  @NonNull
  public final ExpandableLinearLayout toolFragmentInfoContentSectionId;

  @NonNull
  public final ExpandableLinearLayout toolFragmentInfoContentSectionSpecs;

  @NonNull
  public final TextView toolFragmentInfoContentSectionTimeStamp;

  @NonNull
  public final ExpandableLinearLayout toolFragmentInfoContentSectionUsage;

  @NonNull
  public final LinearLayout toolFragmentInfoContentUsage;

  @NonNull
  public final TextView toolFragmentInfoContentUserManualLinks;

  @NonNull
  public final TextView toolFragmentInfoFactoryName;

  @NonNull
  public final AppCompatImageView toolFragmentInfoIconHelpBareNumber;

  @NonNull
  public final AppCompatImageView toolFragmentInfoIconHelpManufactureData;

  @NonNull
  public final AppCompatImageView toolFragmentInfoIconHelpSerialNumber;

  @NonNull
  public final TextView toolFragmentInfoManufacturingDate;

  @NonNull
  public final RelativeLayout toolFragmentInfoRepairCollection;

  @NonNull
  public final TextView toolFragmentInfoSerialNumber;

  @NonNull
  public final TextView toolFragmentSpecsFootNotes;

  @NonNull
  public final TextView toolInfoRepairSmallLabel;

  /**
   * Not a raw view: the included banner layout is exposed through its own binding class, so its
   * children are reached through this object's fields rather than by further lookups.
   */
  @NonNull
  public final LayoutBannerNotAuthorizedBinding viewAuthorizedBanner;

  /**
   * Private, so instances come only from bind, which has already found and cast every argument;
   * the constructor just stores the references and does no checks of its own.
   */
  private ToolFragmentInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutInfoSerialNumber,
      @NonNull SwipeRefreshLayout layoutSwipeToRefresh,
      @NonNull RelativeLayout layoutToolIdentityUuid,
      @NonNull RelativeLayout layoutToolRegisterTool, @NonNull RecyclerView recyclerViewSpecs,
      @NonNull TextView textBaretoolNumberLabel, @NonNull TextView textLabelUuid,
      @NonNull TextView textRegisterToolLabel, @NonNull TextView textValueUuid,
      @NonNull TextView textView, @NonNull TextView toolFragmentInfoBaretoolNamber,
      @NonNull LinearLayout toolFragmentInfoContent,
      @NonNull TextView toolFragmentInfoContentAdditionalSpecsLinks,
      @NonNull NestedScrollView toolFragmentInfoContentScrollView,
      @NonNull ExpandableLinearLayout toolFragmentInfoContentSectionFirmwareUpdate,
      @NonNull ExpandableLinearLayout toolFragmentInfoContentSectionId,
      @NonNull ExpandableLinearLayout toolFragmentInfoContentSectionSpecs,
      @NonNull TextView toolFragmentInfoContentSectionTimeStamp,
      @NonNull ExpandableLinearLayout toolFragmentInfoContentSectionUsage,
      @NonNull LinearLayout toolFragmentInfoContentUsage,
      @NonNull TextView toolFragmentInfoContentUserManualLinks,
      @NonNull TextView toolFragmentInfoFactoryName,
      @NonNull AppCompatImageView toolFragmentInfoIconHelpBareNumber,
      @NonNull AppCompatImageView toolFragmentInfoIconHelpManufactureData,
      @NonNull AppCompatImageView toolFragmentInfoIconHelpSerialNumber,
      @NonNull TextView toolFragmentInfoManufacturingDate,
      @NonNull RelativeLayout toolFragmentInfoRepairCollection,
      @NonNull TextView toolFragmentInfoSerialNumber, @NonNull TextView toolFragmentSpecsFootNotes,
      @NonNull TextView toolInfoRepairSmallLabel,
      @NonNull LayoutBannerNotAuthorizedBinding viewAuthorizedBanner) {
    this.rootView = rootView;
    this.layoutInfoSerialNumber = layoutInfoSerialNumber;
    this.layoutSwipeToRefresh = layoutSwipeToRefresh;
    this.layoutToolIdentityUuid = layoutToolIdentityUuid;
    this.layoutToolRegisterTool = layoutToolRegisterTool;
    this.recyclerViewSpecs = recyclerViewSpecs;
    this.textBaretoolNumberLabel = textBaretoolNumberLabel;
    this.textLabelUuid = textLabelUuid;
    this.textRegisterToolLabel = textRegisterToolLabel;
    this.textValueUuid = textValueUuid;
    this.textView = textView;
    this.toolFragmentInfoBaretoolNamber = toolFragmentInfoBaretoolNamber;
    this.toolFragmentInfoContent = toolFragmentInfoContent;
    this.toolFragmentInfoContentAdditionalSpecsLinks = toolFragmentInfoContentAdditionalSpecsLinks;
    this.toolFragmentInfoContentScrollView = toolFragmentInfoContentScrollView;
    this.toolFragmentInfoContentSectionFirmwareUpdate = toolFragmentInfoContentSectionFirmwareUpdate;
    this.toolFragmentInfoContentSectionId = toolFragmentInfoContentSectionId;
    this.toolFragmentInfoContentSectionSpecs = toolFragmentInfoContentSectionSpecs;
    this.toolFragmentInfoContentSectionTimeStamp = toolFragmentInfoContentSectionTimeStamp;
    this.toolFragmentInfoContentSectionUsage = toolFragmentInfoContentSectionUsage;
    this.toolFragmentInfoContentUsage = toolFragmentInfoContentUsage;
    this.toolFragmentInfoContentUserManualLinks = toolFragmentInfoContentUserManualLinks;
    this.toolFragmentInfoFactoryName = toolFragmentInfoFactoryName;
    this.toolFragmentInfoIconHelpBareNumber = toolFragmentInfoIconHelpBareNumber;
    this.toolFragmentInfoIconHelpManufactureData = toolFragmentInfoIconHelpManufactureData;
    this.toolFragmentInfoIconHelpSerialNumber = toolFragmentInfoIconHelpSerialNumber;
    this.toolFragmentInfoManufacturingDate = toolFragmentInfoManufacturingDate;
    this.toolFragmentInfoRepairCollection = toolFragmentInfoRepairCollection;
    this.toolFragmentInfoSerialNumber = toolFragmentInfoSerialNumber;
    this.toolFragmentSpecsFootNotes = toolFragmentSpecsFootNotes;
    this.toolInfoRepairSmallLabel = toolInfoRepairSmallLabel;
    this.viewAuthorizedBanner = viewAuthorizedBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object bind received, so for a binding made by inflate it is the top view
    // of the freshly inflated layout.
    return rootView;
  }

  @NonNull
  public static ToolFragmentInfoBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the last ID tried, which the
    // error message below reports.
    int id;
    // Labelled block used as a single early exit: every null check breaks here, which skips the
    // constructor call and falls through to the throw after the block.
    missingId: {
      // IDs are checked in the order of these statements, and the first absent one ends the
      // search. For example, if both text_label_uuid and text_value_uuid are absent, only
      // text_label_uuid is reported, because it is tried first.
      id = R.id.layout_info_serial_number;
      // The cast assumes the view under this ID is a LinearLayout or a subclass; a view of another
      // class fails with ClassCastException instead of the missing-view error.
      LinearLayout layoutInfoSerialNumber = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoSerialNumber == null) {
        break missingId;
      }

      id = R.id.layout_swipe_to_refresh;
      // Here the SwipeRefreshLayout is a descendant found by ID, not the root, so the root stays a
      // RelativeLayout that contains it.
      SwipeRefreshLayout layoutSwipeToRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipeToRefresh == null) {
        break missingId;
      }

      id = R.id.layout_tool_identity_uuid;
      RelativeLayout layoutToolIdentityUuid = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolIdentityUuid == null) {
        break missingId;
      }

      id = R.id.layout_tool_register_tool;
      RelativeLayout layoutToolRegisterTool = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolRegisterTool == null) {
        break missingId;
      }

      id = R.id.recycler_view_specs;
      // A required lookup like the others: the binding cannot be built unless this RecyclerView is
      // present, so callers may set its adapter without a null check.
      RecyclerView recyclerViewSpecs = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSpecs == null) {
        break missingId;
      }

      id = R.id.text_baretool_number_label;
      TextView textBaretoolNumberLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBaretoolNumberLabel == null) {
        break missingId;
      }

      id = R.id.text_label_uuid;
      TextView textLabelUuid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLabelUuid == null) {
        break missingId;
      }

      id = R.id.text_register_tool_label;
      TextView textRegisterToolLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRegisterToolLabel == null) {
        break missingId;
      }

      id = R.id.text_value_uuid;
      TextView textValueUuid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textValueUuid == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_baretool_namber;
      TextView toolFragmentInfoBaretoolNamber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoBaretoolNamber == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_content;
      LinearLayout toolFragmentInfoContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoContent == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_content_additional_specs_links;
      TextView toolFragmentInfoContentAdditionalSpecsLinks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoContentAdditionalSpecsLinks == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_content_scroll_view;
      // The view under this ID must be the androidx NestedScrollView or a subclass; a platform
      // ScrollView under the same ID would fail this cast.
      NestedScrollView toolFragmentInfoContentScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoContentScrollView == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_content_section_firmware_update;
      // ExpandableLinearLayout is a widget from this codebase. Four section IDs use it, and each
      // must be declared with that class or a subclass for its cast to pass.
      ExpandableLinearLayout toolFragmentInfoContentSectionFirmwareUpdate = (ExpandableLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoContentSectionFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_content_section_id;
      ExpandableLinearLayout toolFragmentInfoContentSectionId = (ExpandableLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoContentSectionId == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_content_section_specs;
      ExpandableLinearLayout toolFragmentInfoContentSectionSpecs = (ExpandableLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoContentSectionSpecs == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_content_section_time_stamp;
      // Unlike the four expandable sections around it, this ID is cast to a plain TextView, so the
      // layout must not declare it as a section container.
      TextView toolFragmentInfoContentSectionTimeStamp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoContentSectionTimeStamp == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_content_section_usage;
      ExpandableLinearLayout toolFragmentInfoContentSectionUsage = (ExpandableLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoContentSectionUsage == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_content_usage;
      LinearLayout toolFragmentInfoContentUsage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoContentUsage == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_content_user_manual_links;
      TextView toolFragmentInfoContentUserManualLinks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoContentUserManualLinks == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_factory_name;
      TextView toolFragmentInfoFactoryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoFactoryName == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_icon_help_bare_number;
      // Each of the three help-icon lookups requires the inflated view to be an AppCompatImageView
      // or a subclass; a view of a different class under the same ID fails the cast.
      AppCompatImageView toolFragmentInfoIconHelpBareNumber = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoIconHelpBareNumber == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_icon_help_manufacture_data;
      AppCompatImageView toolFragmentInfoIconHelpManufactureData = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoIconHelpManufactureData == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_icon_help_serial_number;
      AppCompatImageView toolFragmentInfoIconHelpSerialNumber = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoIconHelpSerialNumber == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_manufacturing_date;
      TextView toolFragmentInfoManufacturingDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoManufacturingDate == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_repair_collection;
      RelativeLayout toolFragmentInfoRepairCollection = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoRepairCollection == null) {
        break missingId;
      }

      id = R.id.tool_fragment_info_serial_number;
      TextView toolFragmentInfoSerialNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentInfoSerialNumber == null) {
        break missingId;
      }

      id = R.id.tool_fragment_specs_foot_notes;
      TextView toolFragmentSpecsFootNotes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentSpecsFootNotes == null) {
        break missingId;
      }

      id = R.id.tool_info_repair_small_label;
      TextView toolInfoRepairSmallLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolInfoRepairSmallLabel == null) {
        break missingId;
      }

      id = R.id.view_authorized_banner;
      // Fetched as a plain View because it is the top of an included layout; its children are
      // checked by the nested bind, not here.
      View viewAuthorizedBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthorizedBanner == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested binding always receives a real view. Nothing
      // here catches exceptions, so any exception from the nested bind propagates out of this
      // bind.
      LayoutBannerNotAuthorizedBinding binding_viewAuthorizedBanner = LayoutBannerNotAuthorizedBinding.bind(viewAuthorizedBanner);

      // Reached only when all 31 lookups succeeded. The root cast still means that a layout whose
      // top view is not a RelativeLayout fails here with ClassCastException, even though every
      // child was found.
      return new ToolFragmentInfoBinding((RelativeLayout) rootView, layoutInfoSerialNumber,
          layoutSwipeToRefresh, layoutToolIdentityUuid, layoutToolRegisterTool, recyclerViewSpecs,
          textBaretoolNumberLabel, textLabelUuid, textRegisterToolLabel, textValueUuid, textView,
          toolFragmentInfoBaretoolNamber, toolFragmentInfoContent,
          toolFragmentInfoContentAdditionalSpecsLinks, toolFragmentInfoContentScrollView,
          toolFragmentInfoContentSectionFirmwareUpdate, toolFragmentInfoContentSectionId,
          toolFragmentInfoContentSectionSpecs, toolFragmentInfoContentSectionTimeStamp,
          toolFragmentInfoContentSectionUsage, toolFragmentInfoContentUsage,
          toolFragmentInfoContentUserManualLinks, toolFragmentInfoFactoryName,
          toolFragmentInfoIconHelpBareNumber, toolFragmentInfoIconHelpManufactureData,
          toolFragmentInfoIconHelpSerialNumber, toolFragmentInfoManufacturingDate,
          toolFragmentInfoRepairCollection, toolFragmentInfoSerialNumber, toolFragmentSpecsFootNotes,
          toolInfoRepairSmallLabel, binding_viewAuthorizedBanner);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, for example a name
    // ending in id/text_label_uuid, so the message identifies the layout entry rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolFragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the inflater then has no parent from which to build LayoutParams,
    // so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so that the call returns the layout's own root
    // rather than the parent. The parent is still passed, so the root's layout_* attributes are
    // turned into that parent's LayoutParams type.
    View view = inflater.inflate(R.layout.tool_fragment_info, parent, false);
    // Attaching is done by hand after inflation, so bind receives the layout's top view whether or
    // not the view is attached.
    if (attachToParent) {
      parent.addView(view);
    }
    // bind runs after any addView, so if an ID is absent the exception is thrown with the view
    // already attached to parent.
    return bind(view);
  }
}
