/*
 * Routes height and cleanup callbacks back into a RapportDateFragment: its reports list gets a
 * fixed height only once there are several day items, and a finished cleanup sets the host
 * activity's result to OK.
 */
package app.rapport3;

import android.app.Activity;
import android.widget.LinearLayout;

import app.data.CleanupListener;
import app.controller.HeightListener;

public final class CalendarCallbackAdapter implements HeightListener, CleanupListener {

    public final RapportDateFragment owner;

    public CalendarCallbackAdapter(RapportDateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTotalHeight(int h) {
        RapportDateFragment owner_ = owner;
        // With zero or one day items, h is ignored and the list wraps its content.
        LinearLayout.LayoutParams layoutParams = (owner.dayItems.size() < 2) ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        owner_.reportsList.setLayoutParams(layoutParams);
    }

    @Override
    public void onCleanupCompleted(boolean removed_any) {
        RapportDateFragment owner_ = owner;
        if (owner_.getActivity() != null) {owner_.getActivity().setResult(Activity.RESULT_OK);
        }

    }

}
