/*
 * Chip that swaps its icon for a running circular spinner and disables itself while a reset runs,
 * then puts back the icon it was built with.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.google.android.material.chip.Chip;

import de.veldalin.bosch.toolbox2.boschdevice.R;

/** A reset chip that shows a spinner while its reset runs. */
public class ResetChip extends Chip {

    private Drawable mInitialIcon;

    public ResetChip(Context context) {
        super(context);
        mInitialIcon = getChipIcon();
    }

    public ResetChip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured after the superclass has applied the XML attributes, so this is the icon that
        // turning progress off later restores.
        mInitialIcon = getChipIcon();
    }

    public void enableProgressForChip(boolean enable) {
        Drawable icon = getChipIcon();
        // A spinner already shown is stopped first, so a repeated call does not leave an unseen
        // animation running.
        if (icon instanceof CircularProgressDrawable) {
            ((CircularProgressDrawable) icon).stop();
        }
        if (enable) {
            CircularProgressDrawable spinner = new CircularProgressDrawable(getContext());
            spinner.setStyle(CircularProgressDrawable.DEFAULT);
            spinner.setColorSchemeColors(getContext().getColor(R.color.colorPrimary));
            spinner.start();
            setChipIconVisible(true);
            setChipIcon(spinner);
            // Disabled while spinning so the reset cannot be tapped again until progress is turned
            // off.
            setEnabled(false);
        } else {
            setChipIcon(mInitialIcon);
            setEnabled(true);
        }
    }

    public void resetChipToInitialState() {
        enableProgressForChip(false);
        setChecked(false);
    }
}
