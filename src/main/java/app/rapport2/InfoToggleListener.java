/*
 * Toggles a row's description between hidden and shown, switching the hint text and arrow icon to
 * match; the icons use larger variants on tablets.
 */
package app.rapport2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;

import animations.ThemeColors;
import collapsible.InfoSection;

public final class InfoToggleListener implements View.OnClickListener {
    public final View infoView;
    public final TextView hintText;
    public final Drawable showIcon;
    public final Drawable hideIcon;
    public final RapportOperationAdapter owner;
    public InfoSection expander;

    public InfoToggleListener(RapportOperationAdapter owner, TextView infoView, TextView hintText) {
        this.owner = owner;
        this.infoView = infoView;
        this.hintText = hintText;
        Context context = owner.activity;
        showIcon = context.getDrawable(ToolboxApplication.instance.isTablet()
                ? R.drawable.selector_vector_arrow_down_blue_28
                : R.drawable.selector_vector_arrow_down_blue);
        hideIcon = context.getDrawable(ToolboxApplication.instance.isTablet()
                ? R.drawable.selector_vector_arrow_up_blue_28
                : R.drawable.selector_vector_arrow_up_blue);
    }

    @Override
    public void onClick(View v) {
        // The InfoSection is created on the first click and reused for every later toggle.
        if (expander == null) {
            expander = new InfoSection(ThemeColors.animationDuration, infoView);
        }
        // The view is prepared through ThemeColors only while its layout height is zero or
        // negative.
        if (infoView.getLayoutParams().height <= 0) {
            ThemeColors.prepare(owner.activity, infoView);
        }
        // GONE means collapsed, so this branch sets the hide text with the up arrow and expands.
        // Otherwise the code shows the down arrow and collapses.
        if (infoView.getVisibility() == View.GONE) {
            hintText.setText(R.string.hide_information_hint);
            hintText.setCompoundDrawablesWithIntrinsicBounds(null, null, hideIcon, null);
            expander.expand();
            return;
        }
        hintText.setText(R.string.show_more_information_hint);
        hintText.setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon, null);
        expander.collapse();
    }
}
