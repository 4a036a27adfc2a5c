package de.veldalin.bosch.toolbox2.boschdevice.utils;

import L.a_2;

import M.a0_2;
import M.b_2;

import N.d_2;
import N.g_2;
import N.j_2;
import N.r_2;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ViewUtils;

import java.util.List;

/**
 * Helper class providing utility methods around Accessibility.
 */
public class AccessibilityViewUtils {

    private AccessibilityViewUtils() {
    }

    /**
     * Returns the descendants that pass checkFocusable. When callback is non-null, it is also
     * applied to each returned view's accessibility node info.
     */
    public static List<View> getFocusableChildViews(View parentView, a_2 callback) {
        final List<View> focusableViews = ViewUtils.findViewsByCriteria(parentView,
                (v) -> checkFocusable(v));
        // Drops parentView in case the search matched it, so only descendants are returned.
        focusableViews.remove(parentView);

        if (callback != null) {
            for (View focusableView : focusableViews) {
                changeViewAccessibilityInfo(focusableView, callback);
            }
        }

        return focusableViews;
    }

    public static boolean isSpokenFeedbackEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(
                Context.ACCESSIBILITY_SERVICE);
        // True when at least one enabled service gives spoken feedback. An empty service list
        // means no screen reader is active.
        return !accessibilityManager.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty();
    }

    public static Boolean isAccessibilityFocusable(View view) {
        return checkFocusable(view);
    }

    private static Boolean checkFocusable(View view) {
        boolean isFocusable;
        // isScreenReaderFocusable exists only from API 28 (P). Older versions fall back to
        // isFocusable alone. Both branches also require isImportantForAccessibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isFocusable = (view.isScreenReaderFocusable() || view.isFocusable()) && view.isImportantForAccessibility();
        } else {
            isFocusable = view.isFocusable() && view.isImportantForAccessibility();
        }
        return isFocusable;
    }

    /**
     * No action arguments are passed. The result is always true because runAction never reports
     * failure.
     */
    public static boolean invokeAccessibilityAction(View view, a_2 command) {
        return runAction(command, view, null);
    }

    public static void changeClickAccessibilityAction(View view, String label, r_2 callback) {
        a0_2.o(view, d_2.g, label, callback);
    }

    public static void changeLongClickAccessibilityAction(View view, String label, r_2 callback) {
        a0_2.o(view, d_2.h, label, callback);
    }

    /**
     * Installs a delegate whose node info is first filled in the default way and then handed to
     * block for changes.
     */
    public static void changeViewAccessibilityInfo(View view, a_2 block) {
        a0_2.q(view, new b_2() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, g_2 info) {
                // Runs before block so that block edits the default node info instead of starting
                // from an empty one.
                super.onInitializeAccessibilityNodeInfo(host, info);
                block.accept(info);
            }
        });
    }

    public static void createAccessibilityAction(View view, View parent,
                                                 int label, a_2 command) {
        // A null parent is left untouched. Otherwise the parent is marked as not important for
        // accessibility.
        if (parent != null) {
            parent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        a0_2.a(view,
                view.getResources().getString(label),
                (r_2) (v, arguments) -> runAction(command, v, arguments));
    }

    /**
     * The action arguments are ignored. The command always runs and the action always counts as
     * handled.
     */
    private static boolean runAction(a_2 command,
                                     View originalView,
                                     j_2 action) {
        command.accept(originalView);
        return true;
    }

}
