/*
 * Click handler whose mode picks the action. Mode 0 closes the break-time editor of a
 * RapportOperationAdapter, and any other mode toggles the list panel of a RapportDateFragment. The
 * target, the view and the two extra objects are cast according to the mode, so callers must pass
 * matching types.
 */
package app.rapport2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import animations.ThemeColors;
import app.rapport3.RapportDateFragment;

public final class ToggleClickListener implements View.OnClickListener {
  public final Object target;
  public final View view;
  public final View panel;
  public final Object extra;
  public final int mode;

  /**
   * Arguments are stored crosswise: the third parameter goes to panel and the fourth to extra,
   * which is how onClick reads them.
   */
  public ToggleClickListener(Object target, View view, View extra, Object panel, int mode) {
    this.mode = mode;
    this.target = target;
    this.view = view;
    this.panel = extra;
    this.extra = panel;
  }

  @Override
  public void onClick(View v) {
    switch (mode) {
      case 0:
        RapportOperationAdapter model = (RapportOperationAdapter) target;
        TextView iconView = (TextView) panel;
        Drawable showIcon = (Drawable) extra;
        // Hides the editor, puts the drawable given as extra back on the icon view, and notifies
        // the adapter so totalTime is recomputed.
        view.setVisibility(View.GONE);
        iconView.setCompoundDrawables(null, null, showIcon, null);
        model.notifyDataSetChanged();
        break;
      default:
        RapportDateFragment fragment = (RapportDateFragment) target;
        LinearLayout emptyView = (LinearLayout) view;
        ScrollView reportLayout = (ScrollView) panel;
        LinearLayout dateLayout = (LinearLayout) extra;
        // The title is cleared on every click, in both branches.
        fragment.updateTitle(null, "");
        // While the panel is collapsed, a click only hides the empty view, swaps the list icon and
        // marks the panel as expanded.
        if (!fragment.expanded) {
          ThemeColors.hide(emptyView);
          fragment.listIcon.setImageResource(R.drawable.vector_new_dropdown_expand);
          fragment.expanded = true;
          return;
        }
        // Otherwise the floating action button is shown on whichever activity type matches the
        // tablet flag.
        if (BottomPanelActivity.tabletSize) {
          ((TabletRapportMainActivity) fragment.getActivity()).showFAB(true);
        } else {
          ((RapportMainActivity) fragment.getActivity()).showFAB(true);
        }
        ThemeColors.show(emptyView);
        // The date layout is hidden, and firstLoad set, only while the report layout is visible.
        if (reportLayout.getVisibility() == View.VISIBLE) {
          ThemeColors.hide(dateLayout);
          fragment.firstLoad = true;
        }
        fragment.calendarIcon.setImageResource(R.drawable.vector_new_dropdown_expand);
        fragment.listIcon.setImageResource(R.drawable.vector_new_dropdown_hide);
        fragment.expanded = false;
        // Checked rows in the reports list are cleared before its adapter redraws.
        fragment.reportsList.clearChoices();
        ((CalendarReportAdapter) fragment.reportsList.getAdapter()).notifyDataSetChanged();
        break;
    }
  }
}
