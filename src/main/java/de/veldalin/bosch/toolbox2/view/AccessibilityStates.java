/*
 * Installs an accessibility delegate that lets the platform fill a view's node info first and then
 * hands it to the caller's consumer. A view has one delegate, so a second call on the same view
 * keeps only the latest consumer.
 */
package de.veldalin.bosch.toolbox2.view;

import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Lets a consumer add to the accessibility node of a view, such as its state description.
 */
public final class AccessibilityStates {

    private AccessibilityStates() {
    }

    public static void setNodeInfo(View view, final Consumer<AccessibilityNodeInfoCompat> consumer) {
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                // The default node is filled before the consumer runs, so whatever the consumer
                // sets takes precedence.
                super.onInitializeAccessibilityNodeInfo(host, info);
                consumer.accept(info);
            }
        });
    }
}
