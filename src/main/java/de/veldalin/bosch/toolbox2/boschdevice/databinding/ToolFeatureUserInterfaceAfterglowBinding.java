/*
 * Wraps the afterglow user-interface row layout so callers get typed references to its button,
 * option text and container instead of looking them up by ID. Either inflate overload builds the
 * view tree and hands it to bind. bind resolves each required child and fails fast with a
 * NullPointerException naming the first ID it cannot find. Otherwise it returns an instance whose
 * fields are final. The root LinearLayout also serves as the content field, so both refer to one
 * view.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFeatureUserInterfaceAfterglowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton toolFeatureUserInterfaceAfterglowButton;

  @NonNull
  public final LinearLayout toolFeatureUserInterfaceAfterglowContent;

  @NonNull
  public final TextView userInterfaceAfterglowOption;

  private ToolFeatureUserInterfaceAfterglowBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton toolFeatureUserInterfaceAfterglowButton,
      @NonNull LinearLayout toolFeatureUserInterfaceAfterglowContent,
      @NonNull TextView userInterfaceAfterglowOption) {
    this.rootView = rootView;
    this.toolFeatureUserInterfaceAfterglowButton = toolFeatureUserInterfaceAfterglowButton;
    this.toolFeatureUserInterfaceAfterglowContent = toolFeatureUserInterfaceAfterglowContent;
    this.userInterfaceAfterglowOption = userInterfaceAfterglowOption;
  }

  /**
   * Returns the same view as toolFeatureUserInterfaceAfterglowContent; this is the method the
   * ViewBinding interface requires.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureUserInterfaceAfterglowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureUserInterfaceAfterglowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so the root gets layout params that suit it.
    // Attaching is done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_user_interface_afterglow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureUserInterfaceAfterglowBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the throw below while id still holds the
    // last ID tried, so the message names exactly the missing view.
    missingId: {
      id = R.id.tool_feature_user_interface_afterglow_button;
      MaterialButton toolFeatureUserInterfaceAfterglowButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureUserInterfaceAfterglowButton == null) {
        break missingId;
      }

      // The content view is the root itself, which findChildViewById does not search, so it is
      // taken by casting instead and can never be reported missing.
      LinearLayout toolFeatureUserInterfaceAfterglowContent = (LinearLayout) rootView;

      id = R.id.user_interface_afterglow_option;
      TextView userInterfaceAfterglowOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userInterfaceAfterglowOption == null) {
        break missingId;
      }

      return new ToolFeatureUserInterfaceAfterglowBinding((LinearLayout) rootView,
          toolFeatureUserInterfaceAfterglowButton, toolFeatureUserInterfaceAfterglowContent,
          userInterfaceAfterglowOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
