/*
 * Binds the views of the tool_fragment_edit layout to typed fields. The layout has a
 * NestedScrollView root with image views, text labels, a ConstraintLayout and a MaskedEditText.
 * The inflate overloads inflate the layout and hand the root to bind. bind finds seven required
 * views by ID in a fixed order and either builds the binding or throws, naming the first missing
 * ID.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.github.pinball83.maskededittext.MaskedEditText;

import de.veldalin.bosch.toolbox2.boschdevice.R;

/**
 * Created only via the static methods; the fields are final references to views inside the scroll
 * view returned by getRoot.
 */
public final class ToolFragmentEditBinding implements ViewBinding {
  /**
   * bind casts the given root to NestedScrollView, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView toolFragmentEditChangePicture;

  @NonNull
  public final LinearLayout toolFragmentEditContent;

  @NonNull
  public final ConstraintLayout toolFragmentEditContentImageProfile;

  /**
   * A MaskedEditText from the com.github.pinball83 library rather than a platform EditText; bind
   * casts the found view to this type.
   */
  @NonNull
  public final MaskedEditText toolFragmentEditName;

  @NonNull
  public final TextView toolFragmentEditTitleName;

  @NonNull
  public final TextView toolFragmentEditTitlePicture;

  @NonNull
  public final ImageView toolFragmentImageProfile;

  /**
   * Only bind calls this, after all seven lookups returned non-null.
   */
  private ToolFragmentEditBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView toolFragmentEditChangePicture,
      @NonNull LinearLayout toolFragmentEditContent,
      @NonNull ConstraintLayout toolFragmentEditContentImageProfile,
      @NonNull MaskedEditText toolFragmentEditName,
      @NonNull TextView toolFragmentEditTitleName,
      @NonNull TextView toolFragmentEditTitlePicture,
      @NonNull ImageView toolFragmentImageProfile) {
    this.rootView = rootView;
    this.toolFragmentEditChangePicture = toolFragmentEditChangePicture;
    this.toolFragmentEditContent = toolFragmentEditContent;
    this.toolFragmentEditContentImageProfile = toolFragmentEditContentImageProfile;
    this.toolFragmentEditName = toolFragmentEditName;
    this.toolFragmentEditTitleName = toolFragmentEditTitleName;
    this.toolFragmentEditTitlePicture = toolFragmentEditTitlePicture;
    this.toolFragmentImageProfile = toolFragmentImageProfile;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false), leaving the root unattached and without parent
   * layout params.
   */
  @NonNull
  public static ToolFragmentEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root; attaching, if asked for, follows by
    // hand.
    View root = inflater.inflate(R.layout.tool_fragment_edit, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFragmentEditBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw after this block, with id still set to that lookup's
    // ID.
    missingId: {
      id = R.id.tool_fragment_edit_change_picture;
      ImageView toolFragmentEditChangePicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentEditChangePicture == null) {
        break missingId;
      }

      id = R.id.tool_fragment_edit_content;
      LinearLayout toolFragmentEditContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentEditContent == null) {
        break missingId;
      }

      id = R.id.tool_fragment_edit_content_image_profile;
      ConstraintLayout toolFragmentEditContentImageProfile = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentEditContentImageProfile == null) {
        break missingId;
      }

      id = R.id.tool_fragment_edit_name;
      // If the view with this ID is not a MaskedEditText, the cast throws ClassCastException
      // rather than the missing-view exception.
      MaskedEditText toolFragmentEditName = (MaskedEditText) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentEditName == null) {
        break missingId;
      }

      id = R.id.tool_fragment_edit_title_name;
      TextView toolFragmentEditTitleName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentEditTitleName == null) {
        break missingId;
      }

      id = R.id.tool_fragment_edit_title_picture;
      TextView toolFragmentEditTitlePicture = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentEditTitlePicture == null) {
        break missingId;
      }

      id = R.id.tool_fragment_image_profile;
      ImageView toolFragmentImageProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentImageProfile == null) {
        break missingId;
      }

      // The two TextView arguments are adjacent and of the same type, so swapping them would
      // compile yet bind each to the other's field.
      return new ToolFragmentEditBinding((NestedScrollView) rootView,
          toolFragmentEditChangePicture, toolFragmentEditContent,
          toolFragmentEditContentImageProfile, toolFragmentEditName, toolFragmentEditTitleName,
          toolFragmentEditTitlePicture, toolFragmentImageProfile);
    }
    // Example: if tool_fragment_edit_content is absent, id is R.id.tool_fragment_edit_content and
    // the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
