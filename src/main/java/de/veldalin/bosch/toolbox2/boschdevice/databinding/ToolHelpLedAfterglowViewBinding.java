/*
 * Binds the tool_help_led_afterglow_view layout, whose root must be an ExpandableLinearLayout, to
 * four typed child fields: two TextViews, a FlippingImageButton and a MaterialButton. The inflate
 * overloads inflate the layout, optionally add it to a parent, and then call bind. bind looks each
 * child up by id and casts it. It builds the binding only when all four are found; otherwise it
 * throws a NullPointerException naming the first id that was missing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

/**
 * getRoot is the only access to the root. The four child fields are public and final and are
 * assigned once, by the private constructor.
 */
public final class ToolHelpLedAfterglowViewBinding implements ViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView textToolHelpAfterglowTitle;

  @NonNull
  public final TextView textToolHelpLedAfterglowDesc;

  @NonNull
  public final FlippingImageButton toolHelpLedAfterglowArrow;

  @NonNull
  public final MaterialButton toolHelpLedAfterglowButton;

  private ToolHelpLedAfterglowViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView textToolHelpAfterglowTitle, @NonNull TextView textToolHelpLedAfterglowDesc,
      @NonNull FlippingImageButton toolHelpLedAfterglowArrow,
      @NonNull MaterialButton toolHelpLedAfterglowButton) {
    this.rootView = rootView;
    this.textToolHelpAfterglowTitle = textToolHelpAfterglowTitle;
    this.textToolHelpLedAfterglowDesc = textToolHelpLedAfterglowDesc;
    this.toolHelpLedAfterglowArrow = toolHelpLedAfterglowArrow;
    this.toolHelpLedAfterglowButton = toolHelpLedAfterglowButton;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpLedAfterglowViewBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // The checks run title, description, arrow, then button. The first null stops the rest, and id
    // holds that view's id for the message below.
    missingId: {
      id = R.id.text_tool_help_afterglow_title;
      TextView textToolHelpAfterglowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolHelpAfterglowTitle == null) {
        break missingId;
      }

      id = R.id.text_tool_help_led_afterglow_desc;
      TextView textToolHelpLedAfterglowDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolHelpLedAfterglowDesc == null) {
        break missingId;
      }

      id = R.id.tool_help_led_afterglow_arrow;
      FlippingImageButton toolHelpLedAfterglowArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpLedAfterglowArrow == null) {
        break missingId;
      }

      id = R.id.tool_help_led_afterglow_button;
      // A view with this id that is not a MaterialButton throws ClassCastException here instead of
      // being reported as missing.
      MaterialButton toolHelpLedAfterglowButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpLedAfterglowButton == null) {
        break missingId;
      }

      return new ToolHelpLedAfterglowViewBinding((ExpandableLinearLayout) rootView,
          textToolHelpAfterglowTitle, textToolHelpLedAfterglowDesc, toolHelpLedAfterglowArrow,
          toolHelpLedAfterglowButton);
    }
    // Reached only through a break. The numeric id becomes its resource name, for example
    // tool_help_led_afterglow_button when only the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolHelpLedAfterglowViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpLedAfterglowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_help_led_afterglow_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
