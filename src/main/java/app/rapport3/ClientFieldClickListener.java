/*
 * Routes clicks from the report form's client, task-state, date and time views to actions on the
 * owning CreateReportFragment, choosing the action by the clicked view's id. The import button
 * opens the system contact picker when READ_CONTACTS is granted and otherwise asks for that
 * permission. The edit-client views open client data in the right-hand container. The date and
 * time views open pickers seeded from the report's stored dates. The fragment is handed to each
 * picker and starts the contact activity, and the listener keeps no state beyond that reference.
 */
package app.rapport3;

import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;

import app.adapters.FragmentTransactions;
import app.adapters.TimePickerDialog2;
import app.common.PermissionUtils;
import app.documents.DatePickerFragment2;
import androidx.core.app.ActivityCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class ClientFieldClickListener implements View.OnClickListener {
    public final CreateReportFragment fragment;

    public ClientFieldClickListener(CreateReportFragment createReportFragment) {
        this.fragment = createReportFragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        int importClientId = R.id.rapport_btn_import_client;
        // The import button is handled last, in the outer else branches; an id matched by none of
        // the inner checks does nothing.
        if (id != importClientId) {
            if (id == R.id.include) {
                // Flipping the switch from code fires whatever checked-change listener the switch
                // has, just as a direct tap would.
                SwitchCompat switchCompat = fragment.taskStateSwitch;
                switchCompat.setChecked(!switchCompat.isChecked());
            } else if (id == R.id.imageViewEditClient || id == R.id.layoutEditClientData || id == R.id.textview_client_info) {
                // On tablets the create-report fragment, found by its tag, is hidden in its own
                // committed transaction before showClientData fills rightContainerRapport; on
                // phones it stays visible.
                if (fragment.getResources().getBoolean(R.bool.isTablet)) {
                    FragmentManager supportFragmentManager = ((FragmentActivity) fragment.context).getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.hide(supportFragmentManager.findFragmentByTag("createNewReportFragment"));
                    transaction.commit();
                }
                fragment.showClientData(R.id.rightContainerRapport);
            } else if (id == R.id.rapport_layout_date || id == R.id.rapport_tv_date) {
                // The date field turns blue as soon as the picker is requested, before any date is
                // chosen.
                fragment.dateEditText.setTextColor(fragment.context.getColor(R.color.rapport_tv_blue));
                Date date = fragment.reportProvider.getReport().startDate;
                DialogFragment datePickerDialog = null;
                if (date != null) {
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    // MONTH is zero-based, so March is passed as 2. With no report date, today's
                    // date is used.
                    datePickerDialog = DatePickerFragment2.newInstance(fragment, 3, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    Calendar today = Calendar.getInstance();
                    datePickerDialog = DatePickerFragment2.newInstance(fragment, 3, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                }
                // The date picker goes to the parent fragment manager under tag date_picker_dlg,
                // while the time picker below uses the child fragment manager.
                datePickerDialog.show(fragment.getParentFragmentManager(), "date_picker_dlg");
            } else if (id == R.id.rapport_layout_client_time) {
                // The time picker is seeded from the report's endDate, not startDate; with no
                // endDate the two-argument constructor is used.
                Date workStartTime = fragment.reportProvider.getReport().endDate;
                TimePickerDialog2 timePickerDialog = workStartTime != null ? new TimePickerDialog2(fragment.getActivity(), fragment, workStartTime) : new TimePickerDialog2(fragment.getActivity(), fragment);
                timePickerDialog.show(fragment.getChildFragmentManager(), "time_picker_dlg");
            }
        } else if (PermissionUtils.isPermissionGranted((Activity) fragment.context, "android.permission.READ_CONTACTS")) {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            try {
                // The pick result reaches the fragment's onActivityResult with request code 1; if
                // no app handles ACTION_PICK on contacts, the failure is only logged.
                fragment.startActivityForResult(contactPickerIntent, 1);
            } catch (ActivityNotFoundException anfe) {
                Timber.e("Intent not found %s", anfe.getMessage());
            }
        } else {
            // The request goes through the activity with code 116, so the answer arrives in the
            // activity's onRequestPermissionsResult rather than the fragment's; the picker is not
            // opened on this click.
            ActivityCompat.requestPermissions((Activity) fragment.context, new String[]{"android.permission.READ_CONTACTS"}, 116);
        }
    }
}
