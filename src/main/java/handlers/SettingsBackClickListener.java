/*
 * Finishes the given activity on each click, so the view it is set on works as a back button for
 * that screen.
 */
package handlers;

import android.app.Activity;
import android.view.View;

/**
 * Closes the construction documents tablet settings.
 */
public final class SettingsBackClickListener implements View.OnClickListener {
    public final Activity activity;

    public SettingsBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
