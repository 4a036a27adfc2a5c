/*
 * Base activity that applies the stored locale when it is created and restarts itself when it
 * comes back from the background if that locale has changed or a home restart was requested.
 * onCreate calls updateLocale, which keeps the locale it applied in the locale field. onPause sets
 * paused, so the checks in onResume run only on a resume that follows a pause. Those checks
 * compare the kept locale with the stored preference.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.activity.ActivityHelper;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.util.Locale;

public class LocaleActivity extends AppCompatActivity
{

    private Locale locale;
    private boolean paused;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        updateLocale();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume()
    {
        // This is skipped on the first resume after onCreate, because only onPause sets paused.
        if (paused)
        {
            paused = false;

            if (!LocaleDelegate
                    .isPreferenceLocale(this, locale))
            {
                ActivityHelper.restart(this);
            }
            else if (PreferenceConnector
                    .readBoolean(this, "HOME_RESTART_REQUESTED", false))
            {
                // The flag is cleared before the restart so that the next resume does not restart
                // the activity again.
                PreferenceConnector
                        .writeBoolean(getApplicationContext(),
                                "HOME_RESTART_REQUESTED", false);
                ActivityHelper
                        .restart(this, Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        super.onResume();
    }

    protected void updateLocale()
    {
        Locale locale = LocaleDelegate
                .getPreferenceLocale(this);
        // With no stored locale, the device default is passed through getAcceptedLocale and saved
        // with setPreferenceLocale, so later lookups find a stored value.
        if (locale == null)
        {
            locale = Locale.getDefault();
            locale = LocaleDelegate
                    .getAcceptedLocale(this, locale);
            LocaleDelegate
                    .setPreferenceLocale(this, locale);
        }
        this.locale = locale;
        LocaleDelegate
                .updateConfiguration(this, locale);
    }
}
