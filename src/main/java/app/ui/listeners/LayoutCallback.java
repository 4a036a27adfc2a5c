/*
 * Global layout listener whose mode selects the work. Mode 0 restores focus to the view that
 * FocusTrackingListener recorded, mode 1 reads two ImageDetails heights, and the default mode sets
 * 20 dp margins on the converter keyboard. Mode 1 and the default mode remove themselves after one
 * pass. Mode 0 does not remove itself, so it runs on each layout pass while registered.
 */
package app.ui.listeners;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.rapport.view.RitalinLayout;

import app.converter.ConverterFragment;

/**
 * One layout listener for several targets. Mode sets the type of target: 0 RitalinLayout, 1
 * ImageDetails, any other value ConverterFragment. A mismatched target throws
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
        // Nothing is restored until a focused view inside the content has been recorded.
        if (contentView != null) {
          contentView.requestFocus();
        }
        break;
      case 1:
        ImageDetails imageDetails = (ImageDetails)this.target;
        View measureView = imageDetails.measureView;
        measureView.getHeight();
        View detailsLayout = imageDetails.tabletContainer;
        detailsLayout.getHeight();
        // Removal goes through tabletContainer's observer, so the listener stops only if it was
        // added to that tree.
        imageDetails.tabletContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        break;
      default:
        ConverterFragment converter = (ConverterFragment)this.target;
        // getView() must be non-null here, so the fragment's view must exist when layout fires.
        LinearLayout converterLayout = converter.getView().findViewById(R.id.converter_lt);
        int converterHeight = converterLayout.getHeight();
        String converterHeightText = String.valueOf(converterHeight);
        View listView = converter.listLayout;
        int listHeight = listView.getHeight();
        String listHeightText = String.valueOf(listHeight);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)converter.keyboard.getLayoutParams();
        // 20 dp in pixels, e.g. 40 px at density 2.0. The cast truncates any fraction.
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, converter.getResources().getDisplayMetrics());
        layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);
        converter.keyboard.setLayoutParams(layoutParams);
        // Unregisters after the first pass, so the margins are applied once.
        converter.listLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

  }
}
