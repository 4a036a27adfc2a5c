/*
 * Handles the five rating buttons: codes 0 to 2 open the negative feedback dialog, and 3 or any
 * higher code opens the positive one. The rating dialog is dismissed after the follow-up dialog is
 * shown, which is built from the clicked view's context.
 */
package app.rating;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * This class implements {@link View.OnClickListener} and includes methods related to
 * showing the positive or negative feedback dialog and to dismiss the dialog.
 */
public final class RatingButtonClickListener implements View.OnClickListener {

    /**
     * Set by showRatingDialog from the button position, 0 for the first button through 4 for the
     * fifth.
     */
    public final int action;
    public final AlertDialog dialog;

    public RatingButtonClickListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        switch (action) {

            case 0: {
                RatingDialogs.showNegativeFeedbackDialog(v.getContext());
                dialog.dismiss();
                break;
            }

            case 1: {
                RatingDialogs.showNegativeFeedbackDialog(v.getContext());
                dialog.dismiss();
                break;
            }

            case 2: {
                RatingDialogs.showNegativeFeedbackDialog(v.getContext());
                dialog.dismiss();
                break;
            }

            case 3: {
                RatingDialogs.showPositiveFeedbackDialog(v.getContext());
                dialog.dismiss();
                break;
            }

            default: {
                RatingDialogs.showPositiveFeedbackDialog(v.getContext());
                dialog.dismiss();
                break;
            }

        }

    }

}
