/*
 * Helpers for inspecting and changing how views appear to accessibility services.
 * getFocusableChildViews finds focusable views through ViewUtils, using checkFocusable as the
 * test, and can install a node-info delegate on each one through changeViewAccessibilityInfo. The
 * action helpers replace or add custom actions, and the added actions run their commands through
 * runAction.
 */
package de.veldalin.bosch.toolbox2.boschdevice.utils;

import androidx.core.util.Consumer;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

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
     * Returns the views under parentView that pass checkFocusable. When callback is non-null, each
     * returned view gets a delegate that lets the callback edit its node info.
     */
    public static List<View> getFocusableChildViews(View parentView, Consumer<AccessibilityNodeInfoCompat> callback) {
        final List<View> focusableViews = ViewUtils.findViewsByCriteria(parentView,
                (v) -> checkFocusable(v));
        // The parent is removed if the search included it, so only the other views are returned
        // and changed.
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
        // True when at least one enabled accessibility service gives spoken feedback, such as a
        // screen reader.
        return !accessibilityManager.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty();
    }

    public static Boolean isAccessibilityFocusable(View view) {
        return checkFocusable(view);
    }

    /**
     * On API 28 and later a view counts when it is screen-reader-focusable or focusable; before
     * that only focusable counts. In both cases it must also be important for accessibility.
     */
    private static Boolean checkFocusable(View view) {
        boolean isFocusable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isFocusable = (view.isScreenReaderFocusable() || view.isFocusable()) && view.isImportantForAccessibility();
        } else {
            isFocusable = view.isFocusable() && view.isImportantForAccessibility();
        }
        return isFocusable;
    }

    public static boolean invokeAccessibilityAction(View view, Consumer<View> command) {
        return runAction(command, view, null);
    }

    public static void changeClickAccessibilityAction(View view, String label, AccessibilityViewCommand callback) {
        ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_CLICK, label, callback);
    }

    public static void changeLongClickAccessibilityAction(View view, String label, AccessibilityViewCommand callback) {
        ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_LONG_CLICK, label, callback);
    }

    /**
     * Replaces any delegate already set on the view. super runs first so the default node info is
     * filled in before block adjusts it.
     */
    public static void changeViewAccessibilityInfo(View view, Consumer<AccessibilityNodeInfoCompat> block) {
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                block.accept(info);
            }
        });
    }

    /**
     * label is a string resource id resolved through the view's resources. Marking parent as not
     * important for accessibility keeps the parent itself from being exposed as its own node.
     */
    public static void createAccessibilityAction(View view, View parent,
                                                 int label, Consumer<View> command) {
        if (parent != null) {
            parent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        ViewCompat.addAccessibilityAction(view,
                view.getResources().getString(label),
                (AccessibilityViewCommand) (v, arguments) -> runAction(command, v, arguments));
    }

    /**
     * The arguments are ignored and true is always returned, which reports the action as handled.
     */
    private static boolean runAction(Consumer<View> command,
                                     View originalView,
                                     AccessibilityViewCommand.CommandArguments action) {
        command.accept(originalView);
        return true;
    }

}
