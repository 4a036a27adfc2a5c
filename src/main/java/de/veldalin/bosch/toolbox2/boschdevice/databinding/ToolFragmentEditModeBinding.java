/*
 * Binds ten child views of the tool_fragment_edit_mode layout (four buttons, a text field, an icon
 * frame, two images and two labels) under a ScrollView root. The inflate methods inflate that
 * layout and hand the root to bind, which looks the views up in a fixed order and stops at the
 * first one missing. A returned instance therefore has all ten fields set, and no partly built
 * instance is ever created.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFragmentEditModeBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which returns it typed as ScrollView rather than as a
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonCancelModeEditing;

  @NonNull
  public final MaterialButton buttonSaveMode;

  @NonNull
  public final MaterialButton buttonSelectPicture;

  @NonNull
  public final MaterialButton buttonTakePicture;

  @NonNull
  public final EditText editModeName;

  @NonNull
  public final FrameLayout frameIcon;

  @NonNull
  public final ImageView imageModeScrewIcon;

  @NonNull
  public final ImageView imageRemoveIcon;

  @NonNull
  public final TextView textEditModeIcon;

  @NonNull
  public final TextView textEditModeName;

  /**
   * Only stores references and runs no checks; the non-null guarantee comes from bind, the only
   * caller of this private constructor.
   */
  private ToolFragmentEditModeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonCancelModeEditing, @NonNull MaterialButton buttonSaveMode,
      @NonNull MaterialButton buttonSelectPicture, @NonNull MaterialButton buttonTakePicture,
      @NonNull EditText editModeName, @NonNull FrameLayout frameIcon,
      @NonNull ImageView imageModeScrewIcon, @NonNull ImageView imageRemoveIcon,
      @NonNull TextView textEditModeIcon, @NonNull TextView textEditModeName) {
    this.rootView = rootView;
    this.buttonCancelModeEditing = buttonCancelModeEditing;
    this.buttonSaveMode = buttonSaveMode;
    this.buttonSelectPicture = buttonSelectPicture;
    this.buttonTakePicture = buttonTakePicture;
    this.editModeName = editModeName;
    this.frameIcon = frameIcon;
    this.imageModeScrewIcon = imageModeScrewIcon;
    this.imageRemoveIcon = imageRemoveIcon;
    this.textEditModeIcon = textEditModeIcon;
    this.textEditModeName = textEditModeName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFragmentEditModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ToolFragmentEditModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, because the view is added to parent below
    // and bind needs the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.tool_fragment_edit_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFragmentEditModeBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // The lookup order only decides which id the error names: if several views are missing, the
    // first in this order is reported. For example, with both the save button and the name field
    // absent, the message names button_save_mode.
    missingId: {
      id = R.id.button_cancel_mode_editing;
      MaterialButton buttonCancelModeEditing = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelModeEditing == null) {
        break missingId;
      }

      id = R.id.button_save_mode;
      MaterialButton buttonSaveMode = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveMode == null) {
        break missingId;
      }

      id = R.id.button_select_picture;
      MaterialButton buttonSelectPicture = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectPicture == null) {
        break missingId;
      }

      id = R.id.button_take_picture;
      MaterialButton buttonTakePicture = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonTakePicture == null) {
        break missingId;
      }

      id = R.id.edit_mode_name;
      // If the view under edit_mode_name exists but is not an EditText, this cast throws
      // ClassCastException instead of the NullPointerException below.
      EditText editModeName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editModeName == null) {
        break missingId;
      }

      id = R.id.frame_icon;
      FrameLayout frameIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameIcon == null) {
        break missingId;
      }

      id = R.id.image_mode_screw_icon;
      ImageView imageModeScrewIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageModeScrewIcon == null) {
        break missingId;
      }

      id = R.id.image_remove_icon;
      ImageView imageRemoveIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageRemoveIcon == null) {
        break missingId;
      }

      id = R.id.text_edit_mode_icon;
      TextView textEditModeIcon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textEditModeIcon == null) {
        break missingId;
      }

      id = R.id.text_edit_mode_name;
      TextView textEditModeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textEditModeName == null) {
        break missingId;
      }

      // The cast of rootView to ScrollView runs only after all ten lookups succeed, so a root of
      // the wrong type surfaces here as a ClassCastException.
      return new ToolFragmentEditModeBinding((ScrollView) rootView, buttonCancelModeEditing,
          buttonSaveMode, buttonSelectPicture, buttonTakePicture, editModeName, frameIcon,
          imageModeScrewIcon, imageRemoveIcon, textEditModeIcon, textEditModeName);
    }
    // Reached only through a break, with id set to the missing view; the NullPointerException
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
