package de.veldalin.bosch.toolbox2.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Small view helpers shared by several screens.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * Converts a dp value to whole pixels; the fraction is dropped.
     */
    public static int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Draws the view on a white bitmap of the given size (e.g. a scroll view's whole content), or
     * returns null for an empty size.
     */
    public static Bitmap viewToBitmap(View view, int height, int width) {
        if (height <= 0 || width <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Moves the accessibility focus to the view, so that a screen reader reads its new content.
     */
    public static void focusForAccessibility(View view) {
        view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
