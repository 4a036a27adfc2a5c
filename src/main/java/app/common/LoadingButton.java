/*
 * Switches a button inside a ConstraintLayout between two states: a disabled, grey-tinted loading
 * state with a visible progress bar, and an enabled, blue-tinted idle state. Both switches first
 * look up the button and progress bar among the layout's direct children. layout must therefore be
 * set beforehand; while it is null, nothing happens.
 */
package app.common;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.veldalin.bosch.toolbox2.R;

import java.io.Serializable;

public final class LoadingButton implements Serializable
{
    public ConstraintLayout layout;
    public Button button;
    public ProgressBar progressBar;

    public final void showLoading()
    {
        if (layout != null)
        {
            findViews();
            if (this.button != null && progressBar != null)
            {
                this.button.setEnabled(false);

                this.button.getBackground().setColorFilter(layout.getContext().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hideLoading()
    {
        if (layout != null)
        {
            findViews();
            if (this.button != null && progressBar != null)
            {
                this.button.setEnabled(true);
                this.button.getBackground().setColorFilter(layout.getContext().getColor(R.color.bosch_primary_blue_color), PorterDuff.Mode.MULTIPLY);
                // INVISIBLE rather than GONE keeps the progress bar's space, so the layout does
                // not shift when loading ends.
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Scans only direct children, and if several buttons or progress bars exist, the last one
     * found wins. A field found earlier is kept when no match is found.
     */
    public final void findViews()
    {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View view = layout.getChildAt(i);
            if (view instanceof Button)
            {
                button = (Button) view;
            }
            if (view instanceof ProgressBar)
            {
                progressBar = (ProgressBar) view;
            }
        }
    }
}
