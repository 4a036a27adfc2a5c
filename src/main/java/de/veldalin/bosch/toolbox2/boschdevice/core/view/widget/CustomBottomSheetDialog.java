/*
 * Bottom sheet dialog that opens fully expanded and, when dragged down, hides at once instead of
 * stopping at the collapsed peek height.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** A bottom sheet that opens fully expanded. */
public class CustomBottomSheetDialog extends BottomSheetDialog {

    public CustomBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, once the behavior is in place, so the sheet starts expanded
        // rather than at its peek height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setSkipCollapsed(true);
    }
}
