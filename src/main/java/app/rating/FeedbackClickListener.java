/*
 * Handles clicks in the two feedback dialogs that RatingDialogs builds. Depending on the action
 * code, it either records that the user has rated the app or composes a feedback e-mail with
 * device details. It dismisses the dialog in every branch. The listener keeps the context and
 * dialog it was created with, so the dialog must already exist when the listener is built.
 */
package app.rating;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.helper.EmailComposer;

import de.veldalin.bosch.toolbox2.R;

import java.util.Locale;

/**
 * This class implements {@link View.OnClickListener} and includes methods related
 * to marking the application as rated or sending feedback by e-mail, and to dismiss
 * either the positive or the negative feedback dialog.
 */
public final class FeedbackClickListener implements View.OnClickListener {

    /**
     * Action code chosen by RatingDialogs: 0 for the positive dialog's close icon, 1 for the
     * negative dialog's send link and 2 for the negative dialog's close icon.
     */
    public final int action;
    public final Context context;
    public final AlertDialog dialog;

    public FeedbackClickListener(Context context, AlertDialog dialog, int action) {

        this.action = action;
        this.context = context;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {

        switch (action) {

            // Closing the positive dialog counts as rated, so the prompt stays off until
            // shouldShowRatingPrompt sees a new version.
            case 0: {
                RatingDialogs.markAsRated(context);
                dialog.dismiss();
                break;
            }

            case 1: {

                final String[] recipients = new String[]{context.getResources().getString(R.string.email_feedback)};
                final String subject = context.getResources().getString(R.string.app_name);
                // Stays null when the package lookup fails; the version line of the body is then
                // empty, but the e-mail is still composed.
                PackageInfo pInfo = null;
                try {
                    pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String version = "";
                if (pInfo != null) {
                    version = "V. " + pInfo.versionName;
                }

                // Holds the display name of the default locale's country, not a short code.
                final String countryCode = Locale.getDefault().getDisplayCountry();
                final String manufacturer = Build.MANUFACTURER;
                final String model = Build.MODEL;
                final String androidVersion = Build.VERSION.RELEASE;

                // The body has one value per line, e.g. "Details:\nV.
                // 2.1\n<manufacturer>\n<model>\n13\nGermany\n".
                final StringBuilder msgBuilder = new StringBuilder();
                msgBuilder.append("Details:").append("\n");
                msgBuilder.append(version).append("\n");
                msgBuilder.append(manufacturer).append("\n");
                msgBuilder.append(model).append("\n");
                msgBuilder.append(androidVersion).append("\n");
                msgBuilder.append(countryCode).append("\n");

                // A Toast is shown when no mail app takes the message. The dialog is dismissed in both
                // cases.
                if (!EmailComposer.compose(context, recipients, subject, msgBuilder.toString())) {
                    Toast.makeText(context, context.getResources().getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
                break;
            }

            // Any other code, in practice 2 from the negative dialog's close icon, also marks the
            // app as rated before dismissing.
            default: {
                RatingDialogs.markAsRated(context);
                dialog.dismiss();
                break;
            }
        }

    }

}
