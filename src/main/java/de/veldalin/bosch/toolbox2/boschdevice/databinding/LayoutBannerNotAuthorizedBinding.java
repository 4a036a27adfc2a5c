/*
 * Binds a layout whose whole tree is a single text view used as a not-authorized banner. bind does
 * no id lookup: it null-checks the root and casts it, so both fields hold the same TextView.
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

public final class LayoutBannerNotAuthorizedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textNotAuthorizedBanner;

  /**
   * Private, so instances come only from bind, which passes the root for both arguments.
   */
  private LayoutBannerNotAuthorizedBinding(@NonNull TextView rootView,
      @NonNull TextView textNotAuthorizedBanner) {
    this.rootView = rootView;
    this.textNotAuthorizedBanner = textNotAuthorizedBanner;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerNotAuthorizedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannerNotAuthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_banner_not_authorized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannerNotAuthorizedBinding bind(@NonNull View rootView) {
    // No lookup dereferences the root here, so without this check a null root would be cast and
    // wrapped instead of failing; the exception message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails with ClassCastException; this binding has no missing-id
    // error path.
    TextView textNotAuthorizedBanner = (TextView) rootView;

    return new LayoutBannerNotAuthorizedBinding((TextView) rootView, textNotAuthorizedBanner);
  }
}
