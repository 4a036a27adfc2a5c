/*
 * Finishes the activity it was given on a click of any view it is set on, closing that screen.
 */
package handlers;

import android.app.Activity;
import android.view.View;

/**
 * Closes the construction documents tablet help.
 */
public final class HelpBackClickListener implements View.OnClickListener {
    public final Activity activity;

    public HelpBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
