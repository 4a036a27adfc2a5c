/*
 * Binds the views of the tool_feature_mode_of_operation layout to typed fields, so callers reach
 * the mode-of-operation switch, help image and title without repeated lookups. Both inflate
 * overloads end in bind, which fetches each required child by id, checks that it is present and
 * builds the holder. The root RelativeLayout is exposed twice, through getRoot and through
 * layoutFeatureModeOfOperation. A missing child stops binding with a NullPointerException that
 * names it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureModeOfOperationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomSwitch featureModeOfOperationSwitch;

  @NonNull
  public final AppCompatImageView imageModeOfOperationHelp;

  @NonNull
  public final RelativeLayout layoutFeatureModeOfOperation;

  @NonNull
  public final TextView textFeatureModeOfOperationTitle;

  private ToolFeatureModeOfOperationBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSwitch featureModeOfOperationSwitch,
      @NonNull AppCompatImageView imageModeOfOperationHelp,
      @NonNull RelativeLayout layoutFeatureModeOfOperation,
      @NonNull TextView textFeatureModeOfOperationTitle) {
    this.rootView = rootView;
    this.featureModeOfOperationSwitch = featureModeOfOperationSwitch;
    this.imageModeOfOperationHelp = imageModeOfOperationHelp;
    this.layoutFeatureModeOfOperation = layoutFeatureModeOfOperation;
    this.textFeatureModeOfOperationTitle = textFeatureModeOfOperationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureModeOfOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureModeOfOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that match it;
    // attaching is left to addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_mode_of_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureModeOfOperationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the code after the block can name the first absent view. Lookup order therefore decides
    // which name is reported when several views are missing.
    missingId: {
      id = R.id.feature_mode_of_operation_switch;
      CustomSwitch featureModeOfOperationSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (featureModeOfOperationSwitch == null) {
        break missingId;
      }

      id = R.id.image_mode_of_operation_help;
      AppCompatImageView imageModeOfOperationHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageModeOfOperationHelp == null) {
        break missingId;
      }

      // The root is this RelativeLayout itself, so it needs no lookup or null check; a root of
      // another type fails the cast with ClassCastException.
      RelativeLayout layoutFeatureModeOfOperation = (RelativeLayout) rootView;

      id = R.id.text_feature_mode_of_operation_title;
      TextView textFeatureModeOfOperationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFeatureModeOfOperationTitle == null) {
        break missingId;
      }

      return new ToolFeatureModeOfOperationBinding((RelativeLayout) rootView,
          featureModeOfOperationSwitch, imageModeOfOperationHelp, layoutFeatureModeOfOperation,
          textFeatureModeOfOperationTitle);
    }
    // getResourceName turns the failed id into a package:type/entry name, for example one ending
    // in id/text_feature_mode_of_operation_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
