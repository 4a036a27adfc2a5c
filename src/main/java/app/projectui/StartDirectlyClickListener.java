package app.projectui;

import android.app.Activity;
import android.view.View;

/**
 * "Start directly" on a tutorial screen: leaves the tutorial.
 */
public final class StartDirectlyClickListener implements View.OnClickListener {
    public final Activity activity;

    public StartDirectlyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
