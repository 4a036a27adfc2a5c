/*
 * Runs one of two deferred actions, chosen by caseId, with value and target read differently per
 * case. Case 0 opens the home module whose sort order matches value. Case 2 decodes a raw image
 * resource for a tutorial fragment and posts it to the fragment's root view. Any other case id
 * does nothing.
 */
package de.veldalin.bosch.toolbox2.activity;

import app.screens.TutorialFragment;
import runnables.TaskRunnable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import de.veldalin.bosch.toolbox2.activity.impl.GeneralUrlLauncher;
import de.veldalin.bosch.toolbox2.general.settings.SettingsActivity;
import de.veldalin.bosch.toolbox2.general.settings.tablet.SettingsActivityTablet;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run: 0 navigates from a BoschNavigationActivity and 2 loads a bitmap for
     * a TutorialFragment. The target must be of the matching type, or the cast throws
     * ClassCastException.
     */
    public final int caseId;
    public final Object target;
    /**
     * In case 0 this is the sort order to match; in case 2 it is the raw resource id to decode.
     */
    public final int value;

    public DispatchRunnable(int value, int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0: {
                BoschNavigationActivity activity = (BoschNavigationActivity) this.target;
                HomeField pickedEntry = null;
                ArrayList listItems = activity.getCountryObject().fields;
                // The loop scans the whole list without breaking, so if several fields share the
                // sort order, the last one wins. No match leaves null, and the method returns
                // below.
                for (Iterator iterator = listItems.iterator(); iterator.hasNext(); ) {
                    HomeField entry = (HomeField) iterator.next();
                    if (entry.sortOrder == this.value) {
                        pickedEntry = entry;
                    }
                }
                if (pickedEntry == null) {
                    return;
                }
                // Stores the chosen class on the activity; every later check reads it back through
                // getIntentClass.
                BoschNavigationActivity.setIntentClass(activity, pickedEntry.activityClass);
                // Stops without starting anything when the class is DispatchRunnable or one of its
                // supertypes, such as Runnable or Object.
                if (DispatchRunnable.class.isAssignableFrom(BoschNavigationActivity.getIntentClass(activity))) {
                    return;
                }
                boolean externalApp = false;
                // True when the class is GeneralUrlLauncher or a supertype of it; such targets
                // leave the home activity open below.
                if (BoschNavigationActivity.getIntentClass(activity).isAssignableFrom(GeneralUrlLauncher.class)) {
                    externalApp = true;
                }

                Intent intent = new Intent(activity, BoschNavigationActivity.getIntentClass(activity));
                // Sends extraValue when it is non-empty, otherwise target; GeneralUrlLauncher
                // reads this "tile" extra to pick its page. For example, an empty extraValue and a
                // target of "x" send "x".
                intent.putExtra("tile", !TextUtils.isEmpty(pickedEntry.extraValue) ? pickedEntry.extraValue : pickedEntry.target);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("tutorial", activity.getTutorialIntent(BoschNavigationActivity.getIntentClass(activity)));
                activity.startActivity(intent);
                activity.navigatedToModule(true);
                // Settings screens, matched by the same supertype test, are not reported to
                // onHomeItemClicked.
                if (!BoschNavigationActivity.getIntentClass(activity).isAssignableFrom(SettingsActivity.class) && !BoschNavigationActivity.getIntentClass(activity).isAssignableFrom(SettingsActivityTablet.class)) {
                    activity.onHomeItemClicked(pickedEntry.key);
                }
                if (externalApp) {
                    return;
                }
                // Every other module replaces the home activity, so the home activity is finished
                // after starting it.
                activity.finish();
                return;
            }
            case 2: {
                TutorialFragment tutorialFragment = (TutorialFragment) this.target;
                InputStream rawStream = tutorialFragment.getActivity().getResources().openRawResource(this.value);
                Bitmap decodeStream;
                try {
                    decodeStream = BitmapFactory.decodeStream(rawStream);
                } finally {
                    try {
                        rawStream.close();
                    } catch (IOException ignored) {
                        // Nothing more to do if closing the resource stream fails.
                    }
                }
                View view = tutorialFragment.rootView;
                // Posting hands the bitmap to TaskRunnable on the UI thread. Without a root view,
                // the decoded bitmap is dropped.
                if (view != null) {
                    view.post(new TaskRunnable(1, this, decodeStream));
                    return;
                }
                return;
            }
        }
    }
}
