/*
 * Routes a click to one of three screens, picked by the mode given at construction: target is the
 * screen object, argument the extra object it needs, and index a button or row number. Mode 0
 * either leaves the tutorial or advances its pager. Mode 1 dismisses a dialog and passes the index
 * to the start-site fragment. Any other mode opens a calendar for date entries of kind 2, then
 * marks the clicked row as selected in the date list adapter. The casts rely on mode matching the
 * objects passed in, otherwise onClick throws ClassCastException.
 */
package app.screens;


import app.rapport.CalendarFragment;
import app.rapport2.DateReportsAdapter;
import app.report.DateEntry;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.general.userprofile.fragment.StartSiteFragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.general.tutorial.GeneralTutorialActivity;
import de.veldalin.bosch.toolbox2.general.userprofile.UserProfileActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0, 1, or anything else for the date list.
     */
    public final int mode;
    public final int index;
    public final Object target;
    public final Object argument;

    /**
     * Argument order is index then mode, unlike the field order.
     */
    public ActionClickListener(final int index, final int mode, final Object target, final Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.index = index;
    }

    @Override
    public void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final GeneralTutorialActivity generalTutorialActivity = (GeneralTutorialActivity) this.target;
                final ViewPager viewPager = (ViewPager) this.argument;
                generalTutorialActivity.getClass();
                // On pager item 2, the third page, index 0 opens the user profile with a boolean
                // extra set to true and finishes the tutorial, while index 1 only finishes it.
                if (viewPager.getCurrentItem() == 2 && this.index == 0) {
                    final Intent intent = new Intent(generalTutorialActivity, UserProfileActivity.class);
                    intent.putExtra("tealium_consent", true);
                    generalTutorialActivity.startActivity(intent);
                    generalTutorialActivity.finish();
                    return;
                }
                if (viewPager.getCurrentItem() == 2 && this.index == 1) {
                    generalTutorialActivity.finish();
                    return;
                }
                // Any other click advances one page, e.g. item 0 moves to item 1 whatever the
                // index.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                return;
            }
            case 1: {
                final StartSiteFragment startSiteFragment = (StartSiteFragment) this.target;
                ((AppCompatDialog) this.argument).dismiss();
                // Stores the option; any non-zero option deletes the stored tile arrangement for
                // the current country.
                startSiteFragment.setStartSiteOption(this.index);
                return;
            }
            default: {
                final DateReportsAdapter dateReportsAdapter = (DateReportsAdapter) this.target;
                final DateEntry dateEntry = (DateEntry) this.argument;
                final FragmentActivity activity = (FragmentActivity) dateReportsAdapter.activity;
                // Only entries of kind 2 open a calendar; every kind still updates the selection
                // below.
                if (dateEntry.kind == 2) {
                    // Tablets show CalendarFragment in the right pane and hand over the date
                    // through the static selectedTime, so it must be set before the fragment is
                    // shown.
                    if (BottomPanelActivity.tabletSize) {
                        TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                        CalendarFragment.selectedTime = dateEntry.date.getTime();
                        final CalendarFragment fragment = new CalendarFragment();
                        ReportUtils.showFragment(activity, fragment, activity.getString(R.string.report_sheet_title), R.id.rightContainerRapport);
                    } else {
                        // Phones start CalendarActivity with the date in milliseconds under "date"
                        // and request code 2, so the result comes back to the activity's
                        // onActivityResult with that code.
                        final Intent calendarIntent = new Intent(activity, CalendarActivity.class);
                        calendarIntent.putExtra("date", dateEntry.date.getTime());
                        activity.startActivityForResult(calendarIntent, 2);
                    }
                }
                // Storing the index and then notifying rebinds every row, so the old selection is
                // redrawn as unselected.
                dateReportsAdapter.selectedIndex = this.index;
                dateReportsAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
