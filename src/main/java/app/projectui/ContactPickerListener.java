/*
 * Turns a tap in the participants screen's choice sheet into an activity launch, with the screen
 * as the Context and as the receiver of every result. A contact pick needs READ_CONTACTS, so
 * without it only a permission request is sent. The outcomes come back to the screen through its
 * own callbacks under request codes 118, 99 and 97.
 */
package app.projectui;

import android.content.Intent;
import android.provider.ContactsContract;

import app.common.PermissionUtils;
import androidx.core.app.ActivityCompat;
import dialogs.ChoiceListener;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditParticipant;
import de.veldalin.bosch.toolbox2.constructiondocuments.ParticipantsScreen;

/**
 * {@link ChoiceListener} impl that drives the choice sheet in
 * {@link de.veldalin.bosch.toolbox2.constructiondocuments.ParticipantsScreen}:
 * option 0 opens the system contact picker (asking for the contacts
 * permission first if needed), option 1 opens the new-contact edit
 * screen.
 */
public final class ContactPickerListener implements ChoiceListener {

    /**
     * Selects the branch in both callbacks; mode 0 and every other value lead to the same
     * launches.
     */
    public final int mode;
    public final ParticipantsScreen screen;

    /**
     * The screen must outlive the sheet, since each tap uses it to check permissions and start
     * activities.
     */
    public ContactPickerListener(final ParticipantsScreen screen, final int mode) {
        super();
        this.mode = mode;
        this.screen = screen;
    }

    private void onResumeHook() {
        // no-op
    }

    private void onPauseHook() {
        // no-op
    }

    @Override
    public void onClose() {
        // Closing the sheet triggers nothing in any mode.
        switch (mode) {
            case 0: {}
            default: {}
        }
    }

    @Override
    public void onOptionSelected(final int pos) {
        switch (mode) {
            case 0: {
                // Positions other than 0 and 1 do nothing.
                if (pos == 0) {
                    // With the permission missing, only the request is sent and the method
                    // returns; the picker is not opened on this tap, and the grant arrives in the
                    // screen's permission callback under code 118.
                    if (!PermissionUtils.isPermissionGranted(screen, "android.permission.READ_CONTACTS")) {
                        ActivityCompat.requestPermissions(screen, new String[]{"android.permission.READ_CONTACTS"}, 118);
                        return;
                    }
                    // ACTION_PICK on the contacts content URI lets the user choose one contact,
                    // whose URI returns to the screen's onActivityResult with request code 99.
                    screen.startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 99);
                } else if (pos == 1) {
                    final Intent intent = new Intent(screen, EditParticipant.class);
                    // The editor gets the localized new-contact text as its name and a true
                    // new_contact flag; its result returns with request code 97.
                    intent.putExtra("name", screen.getString(R.string.new_contact));
                    intent.putExtra("new_contact", true);
                    screen.startActivityForResult(intent, 97);
                }
                break;
            }
            default:
                if (pos == 0) {
                    if (!PermissionUtils.isPermissionGranted(screen, "android.permission.READ_CONTACTS")) {
                        ActivityCompat.requestPermissions(screen, new String[]{"android.permission.READ_CONTACTS"}, 118);
                    }
                    else screen.startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI),
                            99);
                } else if (pos == 1) {
                    final Intent intent = new Intent(screen, EditParticipant.class);
                    intent.putExtra("name", screen.getString(R.string.new_contact));
                    intent.putExtra("new_contact", true);
                    screen.startActivityForResult(intent, 97);
                }
        }

    }
}
