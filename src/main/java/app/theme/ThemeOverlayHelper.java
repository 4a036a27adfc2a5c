package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Wraps a context in the materialThemeOverlay from the attributes or default style. Extra overlays
 * and android:theme or app:theme are then layered on top.
 */
public abstract class ThemeOverlayHelper {
   public static final int[] THEME_ATTRS = new int[]
           {
                   android.R.attr.theme,
                   R.attr.theme
           };

   public static final int[] THEME_OVERLAY_ATTRS = new int[]
           {
                   com.google.android.material.R.attr.materialThemeOverlay
           };

   /**
    * Same as wrapContextWithOverlays with no extra overlay attributes.
    */
   public static Context wrapContext(Context context, AttributeSet attrs, int themeAttrId, int themeStyleAttrId)
   {
      return wrapContextWithOverlays(context, attrs, new int[] {}, themeAttrId, themeStyleAttrId);
   }

   public static Context wrapContextWithOverlays(Context context, AttributeSet attrs, int[] overlayAttrIds, int themeAttrId, int themeStyleId)
   {
      TypedArray ta = context.obtainStyledAttributes(attrs, THEME_OVERLAY_ATTRS, themeAttrId, themeStyleId);
      int themeOverlayResId = ta.getResourceId(0, 0);
      ta.recycle();
      final int themeResId = themeOverlayResId;

      // Nothing to wrap if the context already uses this overlay
      final boolean contextTagSameThemeOverlay =
              context instanceof ContextThemeWrapper
                      && ((ContextThemeWrapper) context).getThemeResId() == themeResId;

      // A zero id means no overlay was set. The context also comes back unchanged when it already
      // wraps that theme.
      if (themeResId != 0 && !contextTagSameThemeOverlay) {
         ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeResId);

         // Load up the context theme wrapper, applying any custom overlay styles
         int[] overlayStyleResIds = new int[overlayAttrIds.length];
         if (overlayStyleResIds.length > 0) {
            ta = context.obtainStyledAttributes(attrs, overlayAttrIds, themeAttrId, themeStyleId);
            for (int i = 0; i < overlayAttrIds.length; i++) {
               overlayStyleResIds[i] = ta.getResourceId(i, 0);
            }
            ta.recycle();
         }
         // Zero entries are unresolved attributes and are skipped. Forced styles override matching
         // values from the base overlay.
         for (int styleResId : overlayStyleResIds) {
            if (styleResId != 0) {
               contextThemeWrapper.getTheme().applyStyle(styleResId, /* force= */ true);
            }
         }

         // Load up the original theme ids to see if there are any theme styles to apply.
         ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
         int themeStyleResId = ta.getResourceId(0, 0);
         int appCompatThemeStyleResId = ta.getResourceId(1, 0);
         ta.recycle();
         // android:theme takes priority. app:theme is used only when android:theme is unset.
         if (themeStyleResId == 0) {
            themeStyleResId = appCompatThemeStyleResId;
         }

         // If there is a non-zero theme id, we want to apply the style to the theme
         if (themeStyleResId != 0) {
            // Applied last so the view's own theme overrides every overlay.
            contextThemeWrapper.getTheme().applyStyle(themeStyleResId, /* force= */ true);
         }

         return contextThemeWrapper;
      } else {
         return context;
      }
   }
}
