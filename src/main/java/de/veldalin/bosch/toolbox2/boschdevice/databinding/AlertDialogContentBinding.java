/*
 * Binds the alert_dialog_content layout, whose root is a ScrollView wrapping the warranty
 * TextView. inflate builds the view tree and hands it to bind. bind succeeds only when the
 * text_warranty child exists; otherwise it throws a NullPointerException carrying that ID's
 * resource name.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class AlertDialogContentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView textWarranty;

  private AlertDialogContentBinding(@NonNull ScrollView rootView, @NonNull TextView textWarranty) {
    this.rootView = rootView;
    this.textWarranty = textWarranty;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so the returned view is always the layout root
    // and not the parent.
    View root = inflater.inflate(R.layout.alert_dialog_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_warranty;
      TextView textWarranty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textWarranty == null) {
        break missingId;
      }

      // The casts throw ClassCastException if the root is not a ScrollView or text_warranty is not
      // a TextView.
      return new AlertDialogContentBinding((ScrollView) rootView, textWarranty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
