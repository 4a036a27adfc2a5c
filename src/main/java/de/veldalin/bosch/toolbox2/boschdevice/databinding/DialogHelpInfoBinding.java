/*
 * Inflates or wraps a layout whose root is a RelativeLayout and exposes its two image views, two
 * text views and a ScrollView as public final fields. Both inflate overloads end in bind, and bind
 * is the only caller of the private constructor. bind resolves every child by ID below the root
 * before anything is built, so a caller either receives a binding whose five fields and root are
 * all set, or an exception.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class DialogHelpInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView dialogHelpInfoButtonCancel;

  @NonNull
  public final AppCompatImageView dialogHelpInfoImageBanner;

  @NonNull
  public final TextView dialogHelpInfoText;

  @NonNull
  public final TextView dialogHelpInfoTitle;

  @NonNull
  public final ScrollView scrollviewOverlay;

  private DialogHelpInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView dialogHelpInfoButtonCancel,
      @NonNull AppCompatImageView dialogHelpInfoImageBanner, @NonNull TextView dialogHelpInfoText,
      @NonNull TextView dialogHelpInfoTitle, @NonNull ScrollView scrollviewOverlay) {
    this.rootView = rootView;
    this.dialogHelpInfoButtonCancel = dialogHelpInfoButtonCancel;
    this.dialogHelpInfoImageBanner = dialogHelpInfoImageBanner;
    this.dialogHelpInfoText = dialogHelpInfoText;
    this.dialogHelpInfoTitle = dialogHelpInfoTitle;
    this.scrollviewOverlay = scrollviewOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHelpInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout parameters are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHelpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is left to the explicit addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_help_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHelpInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    // CHECKSTYLE:OFF
    int id;
    missingId: {
      id = R.id.dialog_help_info_button_cancel;
      // If the view found under this ID is not an AppCompatImageView, the cast throws
      // ClassCastException rather than reporting a missing view.
      AppCompatImageView dialogHelpInfoButtonCancel = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogHelpInfoButtonCancel == null) {
        break missingId;
      }

      id = R.id.dialog_help_info_image_banner;
      AppCompatImageView dialogHelpInfoImageBanner = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogHelpInfoImageBanner == null) {
        break missingId;
      }

      id = R.id.dialog_help_info_text;
      TextView dialogHelpInfoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogHelpInfoText == null) {
        break missingId;
      }

      id = R.id.dialog_help_info_title;
      TextView dialogHelpInfoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogHelpInfoTitle == null) {
        break missingId;
      }

      id = R.id.scrollview_overlay;
      ScrollView scrollviewOverlay = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollviewOverlay == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root that is not a
      // RelativeLayout therefore fails here with ClassCastException, not with the missing-view
      // error.
      return new DialogHelpInfoBinding((RelativeLayout) rootView, dialogHelpInfoButtonCancel,
          dialogHelpInfoImageBanner, dialogHelpInfoText, dialogHelpInfoTitle, scrollviewOverlay);
    }
    // id still holds the last ID tried. For example, if the banner is absent, the message ends
    // with the resource name of dialog_help_info_image_banner in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    // CHECKSTYLE:ON
  }
}
