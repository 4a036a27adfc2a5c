/*
 * Decides when to prompt for an app rating and builds the rating and feedback dialogs, keeping
 * their state in the private "rating" shared preferences. shouldShowRatingPrompt reads and updates
 * the stored version, use count and rated flag. showRatingDialog wires each button to a listener
 * that opens the positive or negative feedback dialog, and those dialogs end in markAsRated, an
 * e-mail or a store link. Every close icon marks the app as rated, so the prompt returns only
 * after a version change.
 */
package app.rating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.EditHelperActivity;

/**
 * Helpers for the app rating prompt: checking the app version and the stored rating
 * state to decide whether {@link RatingDialogs#showRatingDialog(EditHelperActivity)}
 * should be shown, and several methods to show the rating and feedback dialogs.
 */
public abstract class RatingDialogs {

    private static final String PREFERENCES_NAME = "rating";
    private static final String KEY_APP_VERSION = "app.version";
    private static final String KEY_USER_RATED = "user.rated";
    private static final String KEY_APP_USED = "user.app_used";
    /**
     * Minimum stored use count for the prompt; a version change also sets the count to this value.
     */
    private static final int APP_USED_QUOTA = 5;

    /**
     * Returns whether the rating dialog should be shown: when the application has been
     * used at least {@link #APP_USED_QUOTA} times and was not rated yet, or when its
     * {@code versionName} has changed since the last check.
     */
    public static boolean shouldShowRatingPrompt(EditHelperActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Both stay null if the package lookup fails; versionChanged is then false, and the result
        // depends only on the rated flag and the count.
        String newVersion = null;
        String curVersion = null;

        try {
            newVersion = activity.getPackageManager().getPackageInfo("de.veldalin.bosch.toolbox2", 0).versionName;
            // The stored version defaults to the installed one, so the first run does not count as
            // a version change.
            curVersion = prefs.getString(KEY_APP_VERSION, newVersion);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int appUsed   = prefs.getInt(KEY_APP_USED, 0);
        boolean rated = prefs.getBoolean(KEY_USER_RATED, false);
        // Example: stored "1.0" and installed "1.1" give true; equal strings give false.
        boolean versionChanged = newVersion != null && !newVersion.equals(curVersion);

        // Update shared prefs.
        SharedPreferences.Editor editor = prefs.edit();
        // The installed version is stored on every call, so a change is reported once and the next
        // call compares equal values.
        editor.putString(KEY_APP_VERSION, newVersion);

        if (versionChanged) {
            // Reset shared prefs if version has changed.
            editor.putBoolean(KEY_USER_RATED, false);
            editor.putInt(KEY_APP_USED, APP_USED_QUOTA);
        }

        editor.apply();
        // Read as (!rated && appUsed >= 5) || versionChanged, using the values read before the
        // edits. For example, rated=false with appUsed=5 gives true, while rated=true with
        // appUsed=9 gives false unless the version changed.
        return !rated && appUsed >= APP_USED_QUOTA || versionChanged;
    }

    /**
     * Shows rating dialog with interactive buttons, each of them marked by an icon.
     */
    public static void showRatingDialog(EditHelperActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rating_new, null);

        ImageButton one   = view.findViewById(R.id.img_btn_rating_1);
        ImageButton two   = view.findViewById(R.id.img_btn_rating_2);
        ImageButton three = view.findViewById(R.id.img_btn_rating_3);
        ImageButton four  = view.findViewById(R.id.img_btn_rating_4);
        ImageButton five  = view.findViewById(R.id.img_btn_rating_5);

        TextView tv = view.findViewById(R.id.dialog_text);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        ImageView closeButton = view.findViewById(R.id.close_btn);

        builder.setView(view);
        // The dialog is created before the listeners because each listener keeps a reference to it
        // for dismissal.
        AlertDialog dialog = builder.create();

        // Closing the rating dialog marks the app as rated through MultiActionClickListener type
        // 0.
        closeButton.setOnClickListener(new MultiActionClickListener(0, activity, dialog));
        closeButton.setContentDescription(activity.getString(R.string.close));

        // Codes 0 to 2 on the first three buttons lead to the negative feedback dialog; codes 3
        // and 4 on the last two lead to the positive one.
        one.setOnClickListener(new RatingButtonClickListener(dialog, 0));
        one.setContentDescription(activity.getString(R.string.accessibility_rating_dialog_rating_1));

        two.setOnClickListener(new RatingButtonClickListener(dialog, 1));
        two.setContentDescription(activity.getString(R.string.accessibility_rating_dialog_rating_2));

        three.setOnClickListener(new RatingButtonClickListener(dialog, 2));
        three.setContentDescription(activity.getString(R.string.accessibility_rating_dialog_rating_3));

        four.setOnClickListener(new RatingButtonClickListener(dialog, 3));
        four.setContentDescription(activity.getString(R.string.accessibility_rating_dialog_rating_4));

        five.setOnClickListener(new RatingButtonClickListener(dialog, 4));
        five.setContentDescription(activity.getString(R.string.accessibility_rating_dialog_rating_5));

        dialog.show();


    }

    /**
     * Shows a dialog with a link to the app in the Play Store, for rating the app.
     */
    public static void showPositiveFeedbackDialog(Context context) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The market URI is meant for a store app; if nothing resolves it,
        // LinkOrDropdownClickListener skips the launch.
        final Uri appUri = Uri.parse("market://details?id=de.veldalin.bosch.toolbox2");

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_feedback, null);
        TextView textView = view.findViewById(R.id.feedback_txt);
        TextView linkView = view.findViewById(R.id.feedback_link);
        ImageView imgView = view.findViewById(R.id.img_view_close);
        imgView.setContentDescription(context.getString(R.string.close));

        textView.setText(context.getResources().getString(R.string.rating_positive_message));
        linkView.setText(context.getResources().getString(R.string.button_go_to_store));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        linkView.setTypeface(Typeface.DEFAULT_BOLD);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The link marks the app rated and opens the store; the close icon (FeedbackClickListener
        // code 0) also marks it rated.
        linkView.setOnClickListener(new LinkOrDropdownClickListener(context, appUri, dialog, 0));
        imgView.setOnClickListener(new FeedbackClickListener(context, dialog, 0));
        dialog.show();
    }

    /**
     * Shows a dialog with a button to send feedback by e-mail.
     */
    public static void showNegativeFeedbackDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_feedback, null);
        TextView textView = view.findViewById(R.id.feedback_txt);
        TextView linkView = view.findViewById(R.id.feedback_link);
        ImageView imgView = view.findViewById(R.id.img_view_close);
        imgView.setContentDescription(context.getString(R.string.close));

        textView.setText(context.getResources().getString(R.string.rating_negative_message));
        linkView.setText(context.getResources().getString(R.string.button_send_feedback));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        linkView.setTypeface(Typeface.DEFAULT_BOLD);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Code 1 on the link sends the feedback e-mail; code 2 on the close icon marks the app as
        // rated.
        linkView.setOnClickListener(new FeedbackClickListener(context, dialog, 1));
        imgView.setOnClickListener(new FeedbackClickListener(context, dialog, 2));
        dialog.show();

    }

    /**
     * Marks the application as rated and stores it in the shared preferences.
     */
    public static void markAsRated(Context context) {
        // apply writes asynchronously; shouldShowRatingPrompt reads the flag on a later call.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_USER_RATED, true);
        editor.apply();
    }

}
