/*
 * Holds typed references to the views of the floodlight_row_item_group_content layout: a
 * LinearLayout row with a header (title and overflow button) and a panel holding an
 * ExpandGroupButton and two image buttons. It is bound either on its own through inflate, or from
 * FloodlightRowItemGroupBinding.bind, which passes in the view found under
 * floodlight_row_item_group_content_root. In both cases bind resolves seven children by id, and
 * the private constructor stores them together with the root.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandGroupButton;

public final class FloodlightRowItemGroupContentBinding {
  /**
   * Backing field for getRoot; it holds the same view as floodlightRowItemGroupContentRoot. When
   * this binding is nested, that view is a child inside the enclosing card rather than a top-level
   * layout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout floodlightRowItemGroupContentHeader;

  @NonNull
  public final ImageButton floodlightRowItemGroupContentHeaderOverflow;

  @NonNull
  public final TextView floodlightRowItemGroupContentHeaderTitle;

  /**
   * Typed as ExpandGroupButton, unlike the plain ImageButtons beside it, so a layout that puts
   * another widget type under this id fails the cast in bind.
   */
  @NonNull
  public final ExpandGroupButton floodlightRowItemGroupContentPanelActionAddToGroup;

  @NonNull
  public final ImageButton floodlightRowItemGroupContentPanelActionSwitch;

  @NonNull
  public final ImageButton floodlightRowItemGroupContentPanelActionTimer;

  @NonNull
  public final LinearLayout floodlightRowItemGroupContentPanelRoot;

  @NonNull
  public final LinearLayout floodlightRowItemGroupContentRoot;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private FloodlightRowItemGroupContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout floodlightRowItemGroupContentHeader,
      @NonNull ImageButton floodlightRowItemGroupContentHeaderOverflow,
      @NonNull TextView floodlightRowItemGroupContentHeaderTitle,
      @NonNull ExpandGroupButton floodlightRowItemGroupContentPanelActionAddToGroup,
      @NonNull ImageButton floodlightRowItemGroupContentPanelActionSwitch,
      @NonNull ImageButton floodlightRowItemGroupContentPanelActionTimer,
      @NonNull LinearLayout floodlightRowItemGroupContentPanelRoot,
      @NonNull LinearLayout floodlightRowItemGroupContentRoot) {
    this.rootView = rootView;
    this.floodlightRowItemGroupContentHeader = floodlightRowItemGroupContentHeader;
    this.floodlightRowItemGroupContentHeaderOverflow = floodlightRowItemGroupContentHeaderOverflow;
    this.floodlightRowItemGroupContentHeaderTitle = floodlightRowItemGroupContentHeaderTitle;
    this.floodlightRowItemGroupContentPanelActionAddToGroup = floodlightRowItemGroupContentPanelActionAddToGroup;
    this.floodlightRowItemGroupContentPanelActionSwitch = floodlightRowItemGroupContentPanelActionSwitch;
    this.floodlightRowItemGroupContentPanelActionTimer = floodlightRowItemGroupContentPanelActionTimer;
    this.floodlightRowItemGroupContentPanelRoot = floodlightRowItemGroupContentPanelRoot;
    this.floodlightRowItemGroupContentRoot = floodlightRowItemGroupContentRoot;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemGroupContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must attach the returned root if it is to be
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemGroupContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching LayoutParams. The root is attached afterwards by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.floodlight_row_item_group_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When called from FloodlightRowItemGroupBinding, the lookups search only inside the passed
   * view, so matching ids elsewhere in the card are never found here. A failure throws from this
   * method and passes through the enclosing bind unchanged.
   */
  @NonNull
  public static FloodlightRowItemGroupContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Leaving this block by a break is the only way to reach the throw below. Example: if header,
    // overflow and title are found but the ExpandGroupButton is missing, id holds
    // R.id.floodlight_row_item_group_content_panel_action_add_to_group at the break, and the
    // switch, timer and panel lookups never run.
    missingId: {
      id = R.id.floodlight_row_item_group_content_header;
      LinearLayout floodlightRowItemGroupContentHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentHeader == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_header_overflow;
      ImageButton floodlightRowItemGroupContentHeaderOverflow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentHeaderOverflow == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_header_title;
      TextView floodlightRowItemGroupContentHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentHeaderTitle == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_panel_action_add_to_group;
      ExpandGroupButton floodlightRowItemGroupContentPanelActionAddToGroup = (ExpandGroupButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentPanelActionAddToGroup == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_panel_action_switch;
      ImageButton floodlightRowItemGroupContentPanelActionSwitch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentPanelActionSwitch == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_panel_action_timer;
      ImageButton floodlightRowItemGroupContentPanelActionTimer = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentPanelActionTimer == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_panel_root;
      LinearLayout floodlightRowItemGroupContentPanelRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentPanelRoot == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a bound view that is not a LinearLayout throws
      // ClassCastException only after all seven child lookups succeed.
      LinearLayout floodlightRowItemGroupContentRoot = (LinearLayout) rootView;
      return new FloodlightRowItemGroupContentBinding((LinearLayout) rootView,
          floodlightRowItemGroupContentHeader, floodlightRowItemGroupContentHeaderOverflow,
          floodlightRowItemGroupContentHeaderTitle, floodlightRowItemGroupContentPanelActionAddToGroup,
          floodlightRowItemGroupContentPanelActionSwitch, floodlightRowItemGroupContentPanelActionTimer,
          floodlightRowItemGroupContentPanelRoot, floodlightRowItemGroupContentRoot);
    }
    // Resolves the failed id to its package:type/entry name through the bound view's resources, so
    // the message names the layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
