/*
 * Binds the views of the tool_fragment_mode_management layout to typed final fields. inflate
 * builds the tree and passes its top view to bind. bind looks up six required children by ID,
 * wraps the included wizard container in its own binding, and builds the object only if every
 * lookup succeeds. Otherwise it throws with the name of the first absent ID. The root
 * CoordinatorLayout is stored twice: once as the private root and once as
 * layoutFragmentModeManagement.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomRelativeLayout;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.TextButtonBottomBarView;

public final class ToolFragmentModeManagementBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextButtonBottomBarView bottomBar;

  /**
   * Holds the included wizard container's own binding rather than a raw view, so its children are
   * reached through that object.
   */
  @NonNull
  public final CustomWizardContainerBinding customWizardContainer;

  /**
   * Refers to the same object as rootView; bind assigns both fields from the root.
   */
  @NonNull
  public final CoordinatorLayout layoutFragmentModeManagement;

  @NonNull
  public final CustomRelativeLayout layoutModeAssignment;

  @NonNull
  public final NestedScrollView layoutModeContent;

  @NonNull
  public final CoordinatorLayout layoutSnackbar;

  @NonNull
  public final RecyclerView recyclerViewModes;

  @NonNull
  public final TextView textModesCounter;

  private ToolFragmentModeManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextButtonBottomBarView bottomBar,
      @NonNull CustomWizardContainerBinding customWizardContainer,
      @NonNull CoordinatorLayout layoutFragmentModeManagement,
      @NonNull CustomRelativeLayout layoutModeAssignment,
      @NonNull NestedScrollView layoutModeContent, @NonNull CoordinatorLayout layoutSnackbar,
      @NonNull RecyclerView recyclerViewModes, @NonNull TextView textModesCounter) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.customWizardContainer = customWizardContainer;
    this.layoutFragmentModeManagement = layoutFragmentModeManagement;
    this.layoutModeAssignment = layoutModeAssignment;
    this.layoutModeContent = layoutModeContent;
    this.layoutSnackbar = layoutSnackbar;
    this.recyclerViewModes = recyclerViewModes;
    this.textModesCounter = textModesCounter;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFragmentModeManagementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in statement order, and the first null stops the search with id set to that
      // ID.
      id = R.id.bottom_bar;
      TextButtonBottomBarView bottomBar = (TextButtonBottomBarView) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.custom_wizard_container;
      // Fetched as a plain View because it is an included layout's top view; the nested bind
      // checks its children, and any exception it throws passes straight out of this method.
      View customWizardContainer = ViewBindings.findChildViewById(rootView, id);
      if (customWizardContainer == null) {
        break missingId;
      }
      CustomWizardContainerBinding binding_customWizardContainer = CustomWizardContainerBinding.bind(customWizardContainer);

      // The root view itself carries this field, so it is taken by casting rather than by a child
      // lookup, and no null check is needed; a non-CoordinatorLayout root fails here with
      // ClassCastException.
      CoordinatorLayout layoutFragmentModeManagement = (CoordinatorLayout) rootView;

      id = R.id.layout_mode_assignment;
      // CustomRelativeLayout is a widget from this codebase; the view under this ID must be that
      // class or a subclass for the cast to pass.
      CustomRelativeLayout layoutModeAssignment = (CustomRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutModeAssignment == null) {
        break missingId;
      }

      id = R.id.layout_mode_content;
      NestedScrollView layoutModeContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (layoutModeContent == null) {
        break missingId;
      }

      id = R.id.layout_snackbar;
      CoordinatorLayout layoutSnackbar = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSnackbar == null) {
        break missingId;
      }

      id = R.id.recycler_view_modes;
      RecyclerView recyclerViewModes = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewModes == null) {
        break missingId;
      }

      id = R.id.text_modes_counter;
      TextView textModesCounter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textModesCounter == null) {
        break missingId;
      }

      return new ToolFragmentModeManagementBinding((CoordinatorLayout) rootView, bottomBar,
          binding_customWizardContainer, layoutFragmentModeManagement, layoutModeAssignment,
          layoutModeContent, layoutSnackbar, recyclerViewModes, textModesCounter);
    }
    // Converts the failing numeric ID into its resource name so the message names the layout
    // entry, then throws instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolFragmentModeManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentModeManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the layout's own root is returned, and attaches by hand afterwards;
    // when parent is null, the root's layout_* attributes are not applied.
    View view = inflater.inflate(R.layout.tool_fragment_mode_management, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
