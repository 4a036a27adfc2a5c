package de.veldalin.bosch.toolbox2.boschdevice.utils;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

import android.view.View;
import android.view.ViewGroup;

/**
 * Utility class for easier edge to edge layout in the app.
 */
public class EdgeToEdgeUtil {

    private EdgeToEdgeUtil() {
    }

    /**
     * Use this method to apply passed in system bars insets as extra margin to the passed in view.
     * In other word, adds system bars margin to the view.
     * You can pass on which side of the view (top, bottom, left, right side) you want to apply the inset margin
     *
     * @param view           view to of which margin applied to.
     * @param typeMask       to indicate which type of insets to apply the margins to
     * @param applyLeft      flag to indicate to apply inset margin to left of the view or not
     * @param applyTop       flag to indicate to apply inset margin to top of the view or not
     * @param applyRight     flag to indicate to apply inset margin to right of the view or not
     * @param applyBottom    flag to indicate to apply inset margin to bottom of the view or not
     */
    public static void applyInsetsAsExtraMargin(View view,
                                                int typeMask,
                                                boolean applyLeft,
                                                boolean applyTop,
                                                boolean applyRight,
                                                boolean applyBottom) {
        // The view's layout params must be MarginLayoutParams, otherwise the cast throws when
        // insets arrive. Sides not applied keep the current margin.
        OnApplyWindowInsetsListener listener = (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(typeMask);

            // Get current margins
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

            // Calculate new margins based on the insets and current layout params
            int left = applyLeft ? mlp.leftMargin + insets.left : mlp.leftMargin;
            int top = applyTop ? mlp.topMargin + insets.top : mlp.topMargin;
            int right = applyRight ? mlp.rightMargin + insets.right : mlp.rightMargin;
            int bottom = applyBottom ? mlp.bottomMargin + insets.bottom : mlp.bottomMargin;

            mlp.setMargins(left, top, right, bottom);
            // Setting the params again makes the new margins take effect in the next layout pass.
            v.setLayoutParams(mlp);
            // Insets are returned as received, so child views still get them.
            return windowInsets;
        };

        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /**
     * Use this method to apply passed in system bars insets as margin to the passed in view.
     * In other word, replace the view's original margin with the system bars inset margin.
     * You can pass on which side of the view (top, bottom, left, right side) you want to replace the inset margin
     *
     * @param view           view to apply the margins to
     * @param typeMask       to indicate which type of insets to apply the margins to
     * @param applyLeft      flag to indicate to apply margins to the view's left or not
     * @param applyTop       flag to indicate to apply margins to the view's top or not
     * @param applyRight     flag to indicate to apply margins to the view's right or not
     * @param applyBottom    flag to indicate to apply margins to the view's bottom or not
     */
    public static void applyInsetsAsMargin(View view,
                                           int typeMask,
                                           boolean applyLeft,
                                           boolean applyTop,
                                           boolean applyRight,
                                           boolean applyBottom) {
        // Replaces margins on all four sides. Sides not selected become 0, and the view's original
        // margins are discarded. The layout params must be MarginLayoutParams.
        OnApplyWindowInsetsListener listener = (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(typeMask);

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.setMargins(
                    applyLeft? insets.left : 0,
                    applyTop? insets.top : 0,
                    applyRight? insets.right : 0,
                    applyBottom ? insets.bottom : 0);
            v.setLayoutParams(mlp);
            // Return CONSUMED if you don't want want the window insets to keep being
            // passed down to descendant views.
            return windowInsets;
        };

        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /**
     * Use this method to apply passed in system bars insets as padding to the passed in view.
     * You can pass on which side of the view (top, bottom, left, right side) you want to apply the inset padding
     *
     * @param view           view to apply the padding to
     * @param typeMask       to see what type of insets to apply the paddings to
     * @param applyLeft      flag to indicate to apply padding to the view's left or not
     * @param applyTop       flag to indicate to apply padding to the view's top or not
     * @param applyRight     flag to indicate to apply padding to the view's right or not
     * @param applyBottom    flag to indicate to apply padding to the view's bottom or not
     */
    public static void applyInsetsAsPadding(View view,
                                            int typeMask,
                                            boolean applyLeft,
                                            boolean applyTop,
                                            boolean applyRight,
                                            boolean applyBottom) {
        // Replaces padding on all four sides. Sides not selected become 0, so any padding from the
        // layout is lost.
        OnApplyWindowInsetsListener listener = (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(typeMask);

            // Apply the insets as paddings to the selected sides of the view, the others get 0
            v.setPadding(
                    applyLeft? insets.left : 0,
                    applyTop? insets.top : 0,
                    applyRight? insets.right : 0,
                    applyBottom ? insets.bottom : 0);

            // Return CONSUMED if you don't want want the window insets to keep being
            // passed down to descendant views.
            return windowInsets;
        };

        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }


}
