/*
 * Binds the tool_activity_select_ota_file layout: an app bar and toolbar, a RecyclerView, an
 * import button and a RelativeLayout content area under a CoordinatorLayout root. Both inflate
 * overloads defer to bind, which requires all five children and throws on the first absent one, so
 * a constructed instance has no null view fields.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolActivitySelectOtaFileBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbar;

  public final MaterialButton buttonImportOtaFiles;

  /**
   * Same object as rootView; bind assigns the root to both.
   */
  public final CoordinatorLayout mainContent;

  public final RecyclerView recyclerViewFotaFiles;

  public final Toolbar toolbar;

  public final RelativeLayout toolsActivitySelectOtaFileContent;

  private ToolActivitySelectOtaFileBinding(CoordinatorLayout rootView,
      AppBarLayout appbar, MaterialButton buttonImportOtaFiles,
      CoordinatorLayout mainContent, RecyclerView recyclerViewFotaFiles,
      Toolbar toolbar, RelativeLayout toolsActivitySelectOtaFileContent) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonImportOtaFiles = buttonImportOtaFiles;
    this.mainContent = mainContent;
    this.recyclerViewFotaFiles = recyclerViewFotaFiles;
    this.toolbar = toolbar;
    this.toolsActivitySelectOtaFileContent = toolsActivitySelectOtaFileContent;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public CoordinatorLayout getRootLayout() {
    return rootView;
  }

  public static ToolActivitySelectOtaFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolActivitySelectOtaFileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root; a parent, if any, contributes
    // only layout parameters.
    View root = inflater.inflate(R.layout.tool_activity_select_ota_file, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent; a null one throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolActivitySelectOtaFileBinding bind(View rootView) {
    // The id of the last looked-up required view is reported if it is missing.
    int id;
    // Breaking out of this block skips the return and lands on the exception, with id naming the
    // view that failed.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_import_ota_files;
      // A view with this id that is not a MaterialButton throws ClassCastException rather than the
      // missing-view error.
      MaterialButton buttonImportOtaFiles = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonImportOtaFiles == null) {
        break missingId;
      }

      // Requires the layout root to be a CoordinatorLayout; otherwise this cast throws
      // ClassCastException.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.recycler_view_fota_files;
      RecyclerView recyclerViewFotaFiles = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFotaFiles == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last of five required checks; if both this and the button were missing, only the button's
      // id would be reported.
      id = R.id.tools_activity_select_ota_file_content;
      RelativeLayout toolsActivitySelectOtaFileContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolsActivitySelectOtaFileContent == null) {
        break missingId;
      }

      return new ToolActivitySelectOtaFileBinding((CoordinatorLayout) rootView, appbar,
          buttonImportOtaFiles, mainContent, recyclerViewFotaFiles, toolbar,
          toolsActivitySelectOtaFileContent);
    }
    // Converts the stored id to its resource name, for example
    // package:id/recycler_view_fota_files.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
