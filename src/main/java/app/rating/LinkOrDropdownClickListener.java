/*
 * Serves two unrelated click targets, selected by the action code: the store link of the positive
 * feedback dialog and the header toggle of the report date screen. The three generic fields are
 * cast per action, so a caller must pass the matching object types or onClick throws
 * ClassCastException. When toggling, it flips RapportDateFragment.firstLoad and keeps the header,
 * list, icons, title and adapter selection in step with it.
 */
package app.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;


import de.veldalin.bosch.toolbox2.boschdevice.R;

import app.rapport2.DateReportsAdapter;
import app.rapport3.RapportDateFragment;

import animations.ThemeColors;

/**
 * This class implements {@link View.OnClickListener} and includes methods related
 * to reacting to a click on the store link in the positive feedback dialog or to
 * toggling a dropdown of the date screen.
 */
public final class LinkOrDropdownClickListener implements View.OnClickListener {

    public final int action;
    public final Object first;
    public final Object second;
    /**
     * Typed as KeyEvent.Callback because both AlertDialog and LinearLayout implement it, so one
     * field can hold the dialog for action 0 and the list layout otherwise.
     */
    public final KeyEvent.Callback third;

    public LinkOrDropdownClickListener(Object first, Object second, KeyEvent.Callback third, int action) {

        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;

    }

    @Override
    public void onClick(View v) {

        switch (action) {

            // Expects first to be a Context, second the store Uri and third the dialog.
            case 0: {
                Context context = (Context) first;
                Uri uri = (Uri) second;
                AlertDialog dialog = (AlertDialog) third;
                // The app is marked rated before the store opens, even when no activity can handle
                // the URI.
                RatingDialogs.markAsRated(context);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity returns null when no app handles the URI; skipping startActivity
                // then avoids ActivityNotFoundException, and the dialog is still dismissed.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
                dialog.dismiss();
                break;
            }

            default: {
                RapportDateFragment rapportDateFragment = (RapportDateFragment) first;
                LinearLayout headerLayout = (LinearLayout) second;
                LinearLayout listLayout = (LinearLayout) third;

                // firstLoad true means the header is showing; this branch hides it and reveals the
                // list.
                if (rapportDateFragment.firstLoad) {

                    ThemeColors.hide(headerLayout);

                    // expanded is set only when the list was hidden and is now shown.
                    if (listLayout.getVisibility() != View.VISIBLE) {
                        ThemeColors.show(listLayout);
                        rapportDateFragment.expanded = true;
                    }

                    rapportDateFragment.updateTitle(null, rapportDateFragment.selectedDate);
                    rapportDateFragment.listIcon.setImageResource(R.drawable.vector_new_dropdown_expand);
                    rapportDateFragment.calendarIcon.setImageResource(R.drawable.vector_new_dropdown_hide);
                    rapportDateFragment.firstLoad = false;
                    DateReportsAdapter adapter = ((DateReportsAdapter) rapportDateFragment.dateList.getAdapter());
                    // -1 clears the highlighted row before the list is redrawn.
                    adapter.selectedIndex = -1;
                    adapter.notifyDataSetChanged();

                } else {

                    // Reverse branch: the header is shown again, the title is cleared and
                    // firstLoad is set back, so the next click takes the first branch; the list
                    // layout is left as it is.
                    ThemeColors.show(headerLayout);
                    rapportDateFragment.calendarIcon.setImageResource(R.drawable.vector_new_dropdown_expand);
                    rapportDateFragment.firstLoad = true;
                    rapportDateFragment.updateTitle(null, "");

                }

                break;
            }
        }

    }

}
