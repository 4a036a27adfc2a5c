/*
 * Decides when to ask the user for an app rating and shows the rating dialog, keeping its state in
 * the private "rating" SharedPreferences. addCount raises a use counter, and matches returns true
 * once the counter reaches RATING_TIMES, unless deactivate has recorded an answer. matches also
 * stores the current version name, and a change of version re-arms the prompt. The dialog's
 * positive and negative buttons call deactivate, while the neutral button leaves the state as it
 * is, so the prompt comes back on the next check.
 */
package de.veldalin.bosch.toolbox2.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.AppLauncher;

public class RatingCondition {
	/**
	 * Threshold for the use counter; matches answers true from this count on.
	 */
	private static final int RATING_TIMES = 5;
	private static final String SHARED_PREFERENCES_NAME = "rating";
	private static final String TOKEN_APP_VERSION = "app.version";
	private static final String TOKEN_APP_USED = "user.app_used";
	private static final String TOKEN_RATED = "user.rated";

	private static final String MARKET_DETAILS_URL = "market://details?id=";
    private static final String MARKET_URL_BROWSER = "http://play.google.com/store/apps/details?id=";

	/**
	 * Returns true when the user has not answered and the counter is at least 5 (4 gives false;
	 * one addCount makes it 5 and gives true), or when the stored version name differs from the
	 * installed one. Each call writes the current version back, so a given version change is
	 * reported only once.
	 */
	public static boolean matches(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		String version = null;
		String currentVersion = null;
		
		try{
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo("de.veldalin.bosch.toolbox2", 0);
			currentVersion = packageInfo.versionName;
			// The stored version defaults to the current one, so a first run with no stored value
			// does not count as a version change.
			version = sp.getString(TOKEN_APP_VERSION, currentVersion);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		int appUsed = sp.getInt(TOKEN_APP_USED, 0);
		boolean rated = sp.getBoolean(TOKEN_RATED, false);

		boolean versionChanged = false;
		// If the package lookup failed, currentVersion stays null and no version change is
		// reported.
		if (currentVersion != null && !currentVersion.equals(version)){
			versionChanged = true;
		}
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(TOKEN_APP_VERSION, currentVersion);

		// On a new version the rated flag is cleared and the counter is set straight to the
		// threshold, so later calls keep returning true until deactivate runs.
		if (versionChanged){
			editor.putBoolean(TOKEN_RATED, false);
			editor.putInt(TOKEN_APP_USED, RATING_TIMES);
		}
		
		editor.apply();
		// Uses the values read before the edit, but versionChanged alone already makes the result
		// true after an update.
		return (rated ? false : (appUsed >= RATING_TIMES)) || versionChanged;
	}

	public static void addCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// Read, add one and write back; the counter is not capped at the threshold.
		int appUsed = sp.getInt(TOKEN_APP_USED, 0) + 1;
		editor.putInt(TOKEN_APP_USED, appUsed);

		editor.apply();
	}

	/**
	 * Sets the rated flag, which makes matches return false until the next version change.
	 */
	public static void deactivate(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean(TOKEN_RATED, true);
		editor.apply();
	}

	public static void displayRatingDialog(final Context context) {
        final String packageName = context.getPackageName();
        final Uri marketUri = Uri.parse(MARKET_DETAILS_URL + packageName);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.rating_title);
		builder.setMessage(R.string.rating_body);

        builder.setPositiveButton(R.string.rating_positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				deactivate(context);

                // The store's own URI scheme is tried first; if no activity can handle it, the
                // explicit throw sends control to the same fallback as a real
                // ActivityNotFoundException, which opens the web store page.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                    if (context != null && AppLauncher.isIntentAvailable(context, intent)) {
                        context.startActivity(intent);
                    } else {
                        throw new ActivityNotFoundException();
                    }
                } catch (ActivityNotFoundException exception) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL_BROWSER + packageName));
                    if (context != null && AppLauncher.isIntentAvailable(context, intent)) {
                        context.startActivity(intent);
                    }
                }

				dialog.dismiss();
			}
		});

		// Neutral leaves both flags as they are, so the prompt is only postponed.
		builder.setNeutralButton(R.string.rating_neutral, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.rating_negative, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deactivate(context);

				dialog.dismiss();
			}
		});

		builder.show();
	}
}
