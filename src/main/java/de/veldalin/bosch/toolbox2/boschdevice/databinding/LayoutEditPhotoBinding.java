/*
 * Holds typed references to the root ConstraintLayout and four MaterialButton children of the
 * edit-photo layout. Both inflate overloads create the view tree and pass its root to bind, which
 * callers may also call directly on a tree they already have. bind searches for each button in a
 * fixed order. It either returns a holder whose fields are final and non-null, or throws a
 * NullPointerException naming the first ID it could not find.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class LayoutEditPhotoBinding {
  /**
   * The same object is returned by getRoot and getRootLayout; it is set once in the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonChoosePicture;

  @NonNull
  public final MaterialButton buttonDeleteCurrentPhoto;

  @NonNull
  public final MaterialButton buttonTakePicture;

  private LayoutEditPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonChoosePicture,
      @NonNull MaterialButton buttonDeleteCurrentPhoto, @NonNull MaterialButton buttonTakePicture) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonChoosePicture = buttonChoosePicture;
    this.buttonDeleteCurrentPhoto = buttonDeleteCurrentPhoto;
    this.buttonTakePicture = buttonTakePicture;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LayoutEditPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is always the layout's own top
    // view; parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.layout_edit_photo, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditPhotoBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first miss, reports its resource name.
    int id;
    // A break jumps past the block with id still set to the failing ID. Example: if button_cancel
    // is found but button_choose_picture is not, id holds R.id.button_choose_picture and the last
    // two buttons are never searched.
    missingId: {
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_choose_picture;
      MaterialButton buttonChoosePicture = ViewBindings.findChildViewById(rootView, id);
      if (buttonChoosePicture == null) {
        break missingId;
      }

      id = R.id.button_delete_current_photo;
      MaterialButton buttonDeleteCurrentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteCurrentPhoto == null) {
        break missingId;
      }

      id = R.id.button_take_picture;
      MaterialButton buttonTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (buttonTakePicture == null) {
        break missingId;
      }

      return new LayoutEditPhotoBinding((ConstraintLayout) rootView, buttonCancel,
          buttonChoosePicture, buttonDeleteCurrentPhoto, buttonTakePicture);
    }
    // getResourceName turns the integer ID into its package:type/entry name, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
