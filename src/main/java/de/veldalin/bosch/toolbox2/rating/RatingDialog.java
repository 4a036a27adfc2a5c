package de.veldalin.bosch.toolbox2.rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.AppLauncher;

/**
 * Asks the user to rate the app in the Play Store. The positive answer opens the store page
 * and stops further rating requests, the negative answer only stops further requests, and the
 * neutral answer just closes the dialog.
 */

public class RatingDialog extends Dialog {
	private static final String MARKET_DETAILS_URL = "market://details?id=";
	/**
	 * Web fallback for the same page, used when the store link cannot be opened.
	 */
	private static final String MARKET_URL_BROWSER = "http://play.google.com/store/apps/details?id=";

	/**
	 * Initializes this dialog.
	 * 
	 * @param context context holding the needed resources
	 */
	private RatingDialog(final Context context) {
		super(context);

		setContentView(R.layout.rating_dialog);

		setTitle(R.string.rating_title);

		// Back and outside taps do not close the dialog, so the user has to choose one of the
		// three buttons.
		setCancelable(false);

		// The dialog's own title view is set to wrap and center so a long title is not cut to one
		// line.
		final TextView title = (TextView) findViewById(android.R.id.title);
		title.setSingleLine(false);
		title.setGravity(Gravity.CENTER);

		final String packageName = context.getPackageName();
		final Uri marketUri = Uri.parse(MARKET_DETAILS_URL + packageName);

		final Button positiveButton = (Button) findViewById(R.id.rating_positive);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// Requests stop before the store is opened, so they stay off even if no app can
				// show the page.
				RatingCondition.deactivate(context);

				try {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);

					if ((context != null) && AppLauncher.isIntentAvailable(context, marketIntent)) {
						context.startActivity(marketIntent); // pass context and check if intent is available for other apps
					} else {
						throw new ActivityNotFoundException();
					}
				} catch (ActivityNotFoundException anfe) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(MARKET_URL_BROWSER + packageName));

					if ((context != null) && AppLauncher.isIntentAvailable(context, browserIntent)) {
						context.startActivity(browserIntent); // pass context and check if intent is available for other apps
					}
				}

				// Closes in every case, even when neither link was started.
				dismiss();
			}
		});

		final Button neutralButton = (Button) findViewById(R.id.rating_neutral);
		neutralButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});


		final Button negativeButton = (Button) findViewById(R.id.rating_negative);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RatingCondition.deactivate(context);
				
				dismiss();
			}
		});
	}

	/**
	 * Creates a new rating dialog.
	 * 
	 * @param context context holding the needed resources
	 * @return instance of this dialog
	 */
	public static Dialog create(final Context context) {
		// The constructor is private, so this is the only way to get the dialog.
		return new RatingDialog(context);
	}

}
