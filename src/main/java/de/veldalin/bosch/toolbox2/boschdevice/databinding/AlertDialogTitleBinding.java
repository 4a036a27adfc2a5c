/*
 * Binds alert_dialog_title, a layout consisting of a single TextView. Because the root is the
 * title view, bind needs no child lookup, and rootView and alertDalogTitle point to the same
 * object.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class AlertDialogTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView alertDalogTitle;

  private AlertDialogTitleBinding(@NonNull TextView rootView, @NonNull TextView alertDalogTitle) {
    this.rootView = rootView;
    this.alertDalogTitle = alertDalogTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogTitleBinding bind(@NonNull View rootView) {
    // With no child lookup there is no missing-ID path, so a null root is the only failure checked
    // here; a root that is not a TextView fails in the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView alertDalogTitle = (TextView) rootView;

    return new AlertDialogTitleBinding((TextView) rootView, alertDalogTitle);
  }
}
