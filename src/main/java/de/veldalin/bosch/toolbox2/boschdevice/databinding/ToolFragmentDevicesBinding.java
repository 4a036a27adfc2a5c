/*
 * Binds the views of the tool_fragment_devices layout to typed fields. Its root is a
 * SwipeRefreshLayout, and beneath it are a RecyclerView, TextViews, a ScrollView and several
 * ImageViews and RelativeLayouts. inflate passes the new root to bind, which looks up twelve child
 * views by ID and throws, naming the first missing one. The root itself fills two fields, the
 * private rootView and the public toolFragmentRootRefresh, which are the same object.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

/**
 * Only the static methods create instances; the refresh layout is both the root and a public
 * field.
 */
public final class ToolFragmentDevicesBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView quickstartFirstArrow;

  @NonNull
  public final RelativeLayout quickstartFirstStep;

  @NonNull
  public final ImageView quickstartSecondArrow;

  @NonNull
  public final RelativeLayout quickstartSecondStep;

  @NonNull
  public final RelativeLayout quickstartThirdStep;

  @NonNull
  public final TextView textviewQuickstartTitle;

  @NonNull
  public final RecyclerView toolFragmentListCard;

  @NonNull
  public final TextView toolFragmentListEmpty;

  @NonNull
  public final ScrollView toolFragmentQuickstart;

  /**
   * Always the same object as rootView, since bind assigns the root here instead of looking it up.
   */
  @NonNull
  public final SwipeRefreshLayout toolFragmentRootRefresh;

  @NonNull
  public final ImageView tutorialStep1;

  @NonNull
  public final ImageView tutorialStep2;

  @NonNull
  public final ImageView tutorialStep3;

  /**
   * Called only by bind, with the root passed twice: as rootView and as toolFragmentRootRefresh.
   */
  private ToolFragmentDevicesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView quickstartFirstArrow, @NonNull RelativeLayout quickstartFirstStep,
      @NonNull ImageView quickstartSecondArrow, @NonNull RelativeLayout quickstartSecondStep,
      @NonNull RelativeLayout quickstartThirdStep, @NonNull TextView textviewQuickstartTitle,
      @NonNull RecyclerView toolFragmentListCard, @NonNull TextView toolFragmentListEmpty,
      @NonNull ScrollView toolFragmentQuickstart,
      @NonNull SwipeRefreshLayout toolFragmentRootRefresh, @NonNull ImageView tutorialStep1,
      @NonNull ImageView tutorialStep2, @NonNull ImageView tutorialStep3) {
    this.rootView = rootView;
    this.quickstartFirstArrow = quickstartFirstArrow;
    this.quickstartFirstStep = quickstartFirstStep;
    this.quickstartSecondArrow = quickstartSecondArrow;
    this.quickstartSecondStep = quickstartSecondStep;
    this.quickstartThirdStep = quickstartThirdStep;
    this.textviewQuickstartTitle = textviewQuickstartTitle;
    this.toolFragmentListCard = toolFragmentListCard;
    this.toolFragmentListEmpty = toolFragmentListEmpty;
    this.toolFragmentQuickstart = toolFragmentQuickstart;
    this.toolFragmentRootRefresh = toolFragmentRootRefresh;
    this.tutorialStep1 = tutorialStep1;
    this.tutorialStep2 = tutorialStep2;
    this.tutorialStep3 = tutorialStep3;
  }

  /**
   * Returns the SwipeRefreshLayout, identical to toolFragmentRootRefresh.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false); without a parent, no layout params are generated
   * for the root.
   */
  @NonNull
  public static ToolFragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the result is the inflated SwipeRefreshLayout, not
    // parent.
    View root = inflater.inflate(R.layout.tool_fragment_devices, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFragmentDevicesBinding bind(@NonNull View rootView) {
    // Survives the labeled block so the throw can report which lookup broke out of it.
    int id;
    missingId: {
      // Lookups run top to bottom and the first null wins; with quickstart_first_arrow and
      // tutorial_step_3 both absent, only quickstart_first_arrow is named.
      id = R.id.quickstart_first_arrow;
      ImageView quickstartFirstArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quickstartFirstArrow == null) {
        break missingId;
      }

      id = R.id.quickstart_first_step;
      RelativeLayout quickstartFirstStep = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (quickstartFirstStep == null) {
        break missingId;
      }

      id = R.id.quickstart_second_arrow;
      ImageView quickstartSecondArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quickstartSecondArrow == null) {
        break missingId;
      }

      id = R.id.quickstart_second_step;
      RelativeLayout quickstartSecondStep = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (quickstartSecondStep == null) {
        break missingId;
      }

      id = R.id.quickstart_third_step;
      RelativeLayout quickstartThirdStep = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (quickstartThirdStep == null) {
        break missingId;
      }

      id = R.id.textview_quickstart_title;
      TextView textviewQuickstartTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickstartTitle == null) {
        break missingId;
      }

      id = R.id.tool_fragment_list_card;
      // Cast to RecyclerView; a view with this ID of another type throws ClassCastException
      // instead of reaching the missing-view message.
      RecyclerView toolFragmentListCard = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentListCard == null) {
        break missingId;
      }

      id = R.id.tool_fragment_list_empty;
      TextView toolFragmentListEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentListEmpty == null) {
        break missingId;
      }

      id = R.id.tool_fragment_quickstart;
      ScrollView toolFragmentQuickstart = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentQuickstart == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so there is nothing to search for and no break.
      // This cast throws ClassCastException if the root has another type, before the tutorial
      // lookups run.
      SwipeRefreshLayout toolFragmentRootRefresh = (SwipeRefreshLayout) rootView;

      // The three tutorial ImageViews are looked up one by one, and each can end the block.
      id = R.id.tutorial_step_1;
      ImageView tutorialStep1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tutorialStep1 == null) {
        break missingId;
      }

      id = R.id.tutorial_step_2;
      ImageView tutorialStep2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tutorialStep2 == null) {
        break missingId;
      }

      id = R.id.tutorial_step_3;
      ImageView tutorialStep3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tutorialStep3 == null) {
        break missingId;
      }

      // The root is cast again for rootView; argument order must match the constructor, where
      // several ImageView and RelativeLayout parameters sit side by side.
      return new ToolFragmentDevicesBinding((SwipeRefreshLayout) rootView, quickstartFirstArrow,
          quickstartFirstStep, quickstartSecondArrow, quickstartSecondStep, quickstartThirdStep,
          textviewQuickstartTitle, toolFragmentListCard, toolFragmentListEmpty,
          toolFragmentQuickstart, toolFragmentRootRefresh, tutorialStep1, tutorialStep2,
          tutorialStep3);
    }
    // id holds the failing lookup's ID, for example R.id.tool_fragment_list_empty, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
