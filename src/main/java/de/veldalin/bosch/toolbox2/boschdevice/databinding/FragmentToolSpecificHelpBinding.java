/*
 * Binds a help screen whose root is a nested scroll view around a linear layout container. bind
 * looks up the container by id and reuses the root as the scroll view field. If the container is
 * absent, bind throws with its resource name, so a constructed binding always holds both views.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FragmentToolSpecificHelpBinding implements ViewBinding {
  /**
   * toolSpecificHelpScrollView holds this same object.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout toolSpecificHelpContainer;

  @NonNull
  public final NestedScrollView toolSpecificHelpScrollView;

  private FragmentToolSpecificHelpBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout toolSpecificHelpContainer,
      @NonNull NestedScrollView toolSpecificHelpScrollView) {
    this.rootView = rootView;
    this.toolSpecificHelpContainer = toolSpecificHelpContainer;
    this.toolSpecificHelpScrollView = toolSpecificHelpScrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolSpecificHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolSpecificHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent only supplies layout params, and
    // the addView below does any attaching.
    View root = inflater.inflate(R.layout.fragment_tool_specific_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolSpecificHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below the root, so the container may sit at any depth under the
      // scroll view but cannot be the root itself.
      id = R.id.tool_specific_help_container;
      LinearLayout toolSpecificHelpContainer =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolSpecificHelpContainer == null) {
        break missingId;
      }

      // The cast runs only after the container is found, so a wrong root type surfaces as
      // ClassCastException only when the container exists.
      NestedScrollView toolSpecificHelpScrollView = (NestedScrollView) rootView;

      return new FragmentToolSpecificHelpBinding((NestedScrollView) rootView,
          toolSpecificHelpContainer, toolSpecificHelpScrollView);
    }
    // Only the container lookup can break out of the block, so the message always names
    // tool_specific_help_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
