/*
 * Routes clicks from many screens through one listener class. The type code picks a branch, and
 * first and second are cast to the objects that branch needs, so the type and the constructor
 * arguments must match or onClick throws ClassCastException. Branches close the rating dialog,
 * queue storage migrations, pass time picker values, select measurement units, reload an app list,
 * handle input dialog buttons, clear a text field, add a category field, open videos read-only,
 * confirm an entry deletion and forward a click to the current pager page. The clicked View itself
 * is used only in type 5, type 7 and the default branch.
 */
package app.rating;

import app.adapters.TimePickerDialog2;
import app.address.ReportEditFragment;
import app.common.OnValuesChangedListener;
import app.listener.PreferenceAdapter;
import app.projectui.DialogDismissListener;
import app.rapport.DialogClickListener;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.pridalor.PridaLorMainActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.CategoriesScreen;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocumentsVideoOverview;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;
import de.veldalin.bosch.toolbox2.home.EditHelperActivity;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.powertools.PTParentActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationTabletActivity;

import viewmodel.AppHubViewModel;
import records.EntryRecord;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightMainActivity;
import dialogs.DialogUtils;

import java.io.File;

/**
 * Click listener shared by several screens; {@code type} selects the action and
 * {@code first} and {@code second} are the objects that action works on.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values without a case, including 8, fall to the default
     * branch.
     */
    public final int type;
    public final Object first;
    public final Object second;

    public MultiActionClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {

        switch (type) {
            //ratings
            case 0: {
                // Used for the rating dialog's close icon, where closing counts as rated.
                EditHelperActivity activity = (EditHelperActivity) first;
                AlertDialog dialog = (AlertDialog) second;
                RatingDialogs.markAsRated(activity);
                dialog.dismiss();
                break;
            }

            case 1: {
                // Types 1 and 2 act the same for the two activity classes: each queues a migration
                // of the activity's module under the given key.
                StorageMigrationActivity activity = (StorageMigrationActivity) first;
                String key = (String) second;
                activity.viewModel.enqueueMigration(activity.module, key);
                break;
            }

            case 2: {
                StorageMigrationTabletActivity activity = (StorageMigrationTabletActivity) first;
                String key = (String) second;
                activity.viewModel.enqueueMigration(activity.module, key);
                break;
            }

            // TimePicker
            case 3: {
                // The listener receives the hour (0 to 23) first, then the minute.
                TimePickerDialog2 tpd = (TimePickerDialog2) first;
                OnValuesChangedListener listener = (OnValuesChangedListener) second;
                // Both values are read from the dialog's time picker.
                listener.onValuesChanged(tpd.timePicker.getHour(), tpd.timePicker.getMinute());
                break;
            }

            //Units - seettings
            case 4: {
                ImageDetails imageDetails = (ImageDetails) first;
                ImageButton button = (ImageButton) second;
                // An empty string selects no unit for the measured object; the button passed as
                // second is then highlighted as the chosen option.
                imageDetails.measureView.setSelectedObjectUnit("");
                // All unit buttons are reset before the chosen one is highlighted, so only that
                // button keeps the selected colour; reversing the order would clear the highlight
                // again.
                for (int i = 0; i < imageDetails.unitsContainer.getChildCount(); i++) {
                    imageDetails.unitsContainer.getChildAt(i).setBackgroundColor(imageDetails.getColor(R.color.unit_button_color));
                }
                button.setBackgroundColor(imageDetails.getColor(R.color.unit_selected_button_color));
                break;
            }

            // Unit button whose tag holds the unit
            case 5: {
                ImageDetails imageDetails = (ImageDetails) first;
                Button button = (Button) second;
                // The unit comes from the clicked view's tag, so the view must carry a String tag.
                imageDetails.measureView.setSelectedObjectUnit((String) v.getTag());
                for (int i = 0; i < imageDetails.unitsContainer.getChildCount(); i++) {
                    imageDetails.unitsContainer.getChildAt(i).setBackgroundColor(imageDetails.getColor(R.color.unit_button_color));
                }
                button.setBackgroundColor(imageDetails.getColor(R.color.unit_selected_button_color));
                break;
            }

            //PridaLor
            case 6: {
                PridaLorMainActivity pridaLorMainActivity = (PridaLorMainActivity) first;
                AppHubViewModel pridaLorViewModel = (AppHubViewModel) second;
                // The error view may be null; when present, it is hidden before the apps are
                // reloaded for the activity's locale tag.
                if (pridaLorMainActivity.browserErrorView != null) {
                    pridaLorMainActivity.browserErrorView.setVisibility(View.GONE);
                }
                pridaLorViewModel.loadApps(pridaLorMainActivity.localeTag);
                break;
            }

            //InputButtonsDialogFragment
            case 7: {
                InputButtonsDialogFragment inputButtonsDialogFragment = (
                        InputButtonsDialogFragment) first;
                // Handling is delegated with the fragment, its dialog and the clicked view, which
                // identifies the pressed button.
                InputButtonsDialogFragment.handleButtonClick(inputButtonsDialogFragment, (AlertDialog) second, v);
                break;
            }

            //PTParentActivity
            case 9: {
                final PTParentActivity ptParentActivity = (PTParentActivity) first;
                final EditText editText = (EditText) second;
                // Only a non-empty field is cleared, and the clear button is hidden in the same
                // step; an empty field leaves both unchanged.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    editText.getText().clear();
                    ptParentActivity.clearButton.setVisibility(View.INVISIBLE);
                }
                break;
            }

            //CategoriesScreen
            case 10: {
                CategoriesScreen categoriesScreen = (CategoriesScreen) first;
                FloatingActionButton actionButton = (FloatingActionButton) second;
                // The floating button is passed on so the screen's handler can work with it.
                categoriesScreen.onNewFieldClicked(actionButton);
                break;
            }

            //EditReport
            case 11: {
                EditReport editReport = (EditReport) first;
                String videoPath = (String) second;
                // The path becomes a file URI string; EXTRA_READ_ONLY set to true opens the video
                // overview without editing.
                editReport.startActivity(new Intent(editReport,
                        ConstructionDocumentsVideoOverview.class).
                        putExtra("EXTRA_VIDEO_PATH", Uri.fromFile(new File(videoPath)).toString())
                        .putExtra("EXTRA_READ_ONLY", true));
                break;
            }

            // Confirm deletion of an adapter entry
            case 12: {
                PreferenceAdapter adapter = (PreferenceAdapter) first;
                EntryRecord record = (EntryRecord) second;
                // The adapter's context must be a FragmentActivity, because the confirm dialog is
                // shown through its support fragment manager.
                final FragmentActivity context = (FragmentActivity) adapter.getContext();
                // The adapter and record go to DialogClickListener with code 8 for the confirm
                // button; this click only shows the dialog under the tag "delete_dialog".
                DialogUtils.createConfirmDialog(context,
                        R.string.delete_entry,
                        android.R.string.yes, android.R.string.no,
                        new DialogClickListener(8, adapter, record),
                        new DialogDismissListener(2))
                        .show(context.getSupportFragmentManager(), "delete_dialog");
                break;
            }

            // Open a video read-only
            case 13: {
                ReportEditFragment reportEditFragment = (ReportEditFragment)first;
                String videoPath = (String) second;
                File file = new File(videoPath);
                // Same as type 11, but launched from a fragment, with its host as the intent's
                // context.
                reportEditFragment.startActivity(new Intent(reportEditFragment.host, ConstructionDocumentsVideoOverview.class).
                        putExtra("EXTRA_VIDEO_PATH", Uri.fromFile(file).toString())
                        .putExtra("EXTRA_READ_ONLY", true));
                break;
            }

            // Forward the click to the current page if it handles clicks
            default:
                // first is the pager adapter and second its ViewPager; the fragment at the current
                // item index gets the click only if it implements View.OnClickListener, otherwise
                // nothing happens.
                FloodlightMainActivity.SectionsPagerAdapter pagerHolder = (FloodlightMainActivity.SectionsPagerAdapter) first;
                ViewPager viewPager = (ViewPager) second;
                Fragment fragment = pagerHolder.mFragments.get(viewPager.getCurrentItem());
                if (fragment instanceof View.OnClickListener) {
                        ((View.OnClickListener)fragment).onClick(v);
                }
                break;
        }
    }

}
