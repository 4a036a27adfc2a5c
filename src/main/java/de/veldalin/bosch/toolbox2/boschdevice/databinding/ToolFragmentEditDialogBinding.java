/*
 * Binds the four buttons of the tool_fragment_edit_dialog layout, under a ConstraintLayout root,
 * into one immutable holder. Both inflate methods inflate that layout and pass the result to bind;
 * callers that already have the view can call bind directly. bind looks up each button by id and
 * either returns a fully populated instance or throws, so every public field of a returned object
 * is non-null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFragmentEditDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final AppCompatButton buttonChoosePicture;

  @NonNull
  public final AppCompatButton buttonDefaultPicture;

  @NonNull
  public final AppCompatButton buttonTakePicture;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ToolFragmentEditDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonCancel, @NonNull AppCompatButton buttonChoosePicture,
      @NonNull AppCompatButton buttonDefaultPicture, @NonNull AppCompatButton buttonTakePicture) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonChoosePicture = buttonChoosePicture;
    this.buttonDefaultPicture = buttonDefaultPicture;
    this.buttonTakePicture = buttonTakePicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFragmentEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static ToolFragmentEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand below lets the root take
    // layout parameters from parent while bind still receives the root view itself.
    View root = inflater.inflate(R.layout.tool_fragment_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFragmentEditDialogBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that was not
    // found; a run where every lookup succeeds returns inside the block and never reaches the code
    // after it.
    missingId: {
      id = R.id.button_cancel;
      AppCompatButton buttonCancel = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_choose_picture;
      AppCompatButton buttonChoosePicture = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonChoosePicture == null) {
        break missingId;
      }

      id = R.id.button_default_picture;
      AppCompatButton buttonDefaultPicture = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonDefaultPicture == null) {
        break missingId;
      }

      id = R.id.button_take_picture;
      AppCompatButton buttonTakePicture = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonTakePicture == null) {
        break missingId;
      }

      return new ToolFragmentEditDialogBinding((ConstraintLayout) rootView, buttonCancel,
          buttonChoosePicture, buttonDefaultPicture, buttonTakePicture);
    }
    // getResourceName turns the numeric id into a readable resource name for the message. A view
    // found under an id but of another type fails earlier, with a ClassCastException at its cast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
