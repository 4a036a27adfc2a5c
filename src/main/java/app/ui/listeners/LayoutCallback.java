package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.material.internal.E_2;
import com.google.android.material.navigation.NavigationView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.rapport.view.RitalinLayout;

import app.converter.ConverterFragment;

/**
 * One layout listener for several targets. Mode sets the type of target: 0 RitalinLayout, 1
 * ImageDetails, 2 NavigationView, any other value ConverterFragment. A mismatched target throws
 * ClassCastException.
 */
public final class LayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
  public final int mode;
  public final Object target;

  public LayoutCallback(int mode, Object target) {
    this.mode = mode;
    this.target = target;
  }

  public final void onGlobalLayout() {
    switch (this.mode) {
      case 0:
        RitalinLayout content = (RitalinLayout)this.target;
        View contentView = content.contentView;
        if (contentView != null) {
          // Runs after every layout pass and is never removed, so focus keeps returning to the
          // last tracked view.
          contentView.requestFocus();
        }
        break;
      case 1:
        ImageDetails imageDetails = (ImageDetails)this.target;
        View viewTreeObserver = imageDetails.previewView;
        viewTreeObserver.getHeight();
        View detailsLayout = imageDetails.detailsLayout;
        detailsLayout.getHeight();
        // Removes itself, so this branch runs after the first layout only.
        imageDetails.detailsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        break;
      case 2:
        NavigationView navigationView = (NavigationView)this.target;
        int[] view = navigationView.n;
        navigationView.getLocationOnScreen(view);
        // getLocationOnScreen fills [x, y]. A top at y 0 means the view sits at the very top of
        // the screen.
        boolean windowContext = view[1] == 0;
        navigationView.k.setBehindStatusBar(windowContext);
        navigationView.setDrawTopInsetForeground(windowContext && navigationView.q);
        boolean rtl = navigationView.getLayoutDirection() == 1;
        int inset = view[0];
        // True when the left edge is at x 0, or when the right edge (width + x) is at x 0.
        boolean inset2 = inset == 0 || navigationView.getWidth() + inset == 0;
        navigationView.setDrawLeftInsetForeground(inset2 && (rtl ? navigationView.t : navigationView.s));

        Context context = navigationView.getContext();

        // walk up the context wrappers to find the hosting activity
        Activity activity = null;
        // If no Activity is found, activity stays null and the bottom and right inset flags keep
        // their previous values.
        while (context instanceof ContextWrapper) {
          if (context instanceof Activity) {
            activity = ((Activity)context);
            break;
          }

          context = ((ContextWrapper)context).getBaseContext();
        }

        if (activity != null) {
          Rect rect = E_2.g(activity);
          // diff equals the top y only when the view's bottom meets the rect's bottom. For
          // example, a 2000-high rect and a 1900-high view give 100, which matches when the view
          // starts at y 100.
          int diff = rect.height() - navigationView.getHeight();
          boolean diffEqual = diff == view[1];
          int alpha = Color.alpha(activity.getWindow().getNavigationBarColor());
          // A fully transparent navigation bar colour (alpha 0) turns off the bottom inset
          // drawing.
          boolean hasAlpha = alpha != 0;
          navigationView.setDrawBottomInsetForeground(diffEqual && hasAlpha && navigationView.r);
          inset2 = rect.width() == view[0] || rect.width() - navigationView.getWidth() == view[0];

          navigationView.setDrawRightInsetForeground(inset2 && (rtl ? navigationView.s : navigationView.t));
        }
        break;
      default:
        ConverterFragment converter = (ConverterFragment)this.target;
        LinearLayout converterLayout = (LinearLayout)converter.getView().findViewById(R.id.converter_lt);
        int l = converterLayout.getHeight();
        String s = String.valueOf(l);
        View listView = converter.listLayout;
        int l1 = listView.getHeight();
        String s1 = String.valueOf(l1);
        ViewGroup.LayoutParams field = converter.keyboard.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)field;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 20 dp in pixels, e.g. 40 px at density
        // 2.0. The cast truncates any fraction.
        int resource = (int) TypedValue.applyDimension(1, 20, converter.getResources().getDisplayMetrics());
        layoutParams.setMargins(resource, resource, resource, resource);
        View keyboardView = converter.keyboard;
        keyboardView.setLayoutParams(layoutParams);
        View listView_1 = converter.listLayout;
        ViewTreeObserver ViewTreeObserver = listView_1.getViewTreeObserver();
        // Removed after the first pass, so the margins are applied once.
        ViewTreeObserver.removeOnGlobalLayoutListener(this);
    }

  }
}
