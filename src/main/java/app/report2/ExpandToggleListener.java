/*
 * Click handler that shows or hides a report section's content text and switches the toggle
 * label's text and arrow icon to match. The InfoSection animator is created on the first click and
 * reused after that. The content view is prepared through ThemeColors whenever its layout height
 * is zero or less. Whether the content view is GONE decides which direction runs.
 */
package app.report2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import animations.ThemeColors;
import collapsible.InfoSection;

import de.veldalin.bosch.toolbox2.R;

public final class ExpandToggleListener implements View.OnClickListener {

    @Nullable
    public InfoSection expandAnimation;
    public final Drawable arrowUp;
    public final Drawable arrowDown;
    public final TextView toggleLabel;
    public final TextView contentView;
    public final ReportOverviewFragment fragment;

    public ExpandToggleListener(ReportOverviewFragment fragment, TextView contentView, TextView toggleLabel) {
        super();
        this.fragment = fragment;
        this.contentView = contentView;
        this.toggleLabel = toggleLabel;

        // Both arrow drawables are loaded once here, so each click only swaps references.
        arrowDown = fragment.context.getDrawable(R.drawable.selector_vector_arrow_down_blue);
        arrowUp = fragment.context.getDrawable(R.drawable.selector_vector_arrow_up_blue);
    }

    @Override
    public void onClick(View v) {
        if (expandAnimation == null) {
            expandAnimation = new InfoSection(ThemeColors.animationDuration, contentView);
        }

        // Preparation runs only while the layout height is zero or less; once the height is
        // positive, later clicks skip this step.
        if (contentView.getLayoutParams().height <= 0) {
            ThemeColors.prepare((Activity)fragment.context, contentView);
        }

        // GONE counts as collapsed, so the section expands with the hide hint and an up arrow. Any
        // other visibility, VISIBLE or INVISIBLE, collapses it.
        if (contentView.getVisibility() == View.GONE) {
            toggleLabel.setText(R.string.hide_information_hint);
            toggleLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);

            expandAnimation.expand();
        } else {
            toggleLabel.setText(R.string.show_more_information_hint);
            toggleLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);

            expandAnimation.collapse();
        }
    }
}
