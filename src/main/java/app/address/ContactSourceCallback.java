/*
 * Acts on the choice made in the contact source dialog. Position 0 picks a contact from the system
 * address book, but first asks for READ_CONTACTS if that permission is not granted. Position 1
 * opens a participant editor for a new contact, and its result returns to the participants
 * fragment with request code 97. Any other position does nothing, and so does closing the dialog.
 */
package app.address;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;

import app.common.PermissionUtils;
import dialogs.ChoiceListener;
import de.veldalin.bosch.toolbox2.R;

public final class ContactSourceCallback implements ChoiceListener {

    public final int kind;
    public final ParticipantsFragment host;
        public ContactSourceCallback(ParticipantsFragment host,
                              int kind
        ) {
            this.kind = kind;
            this.host = host;
        }

        @Override
        public final void onOptionSelected(int position) {
                // Position 1 matches the second chooser entry, manual input; any position other
                // than 0 and 1 returns without effect.
                if (position != 0) {
                    if (position == 1) {
                        ParticipantEditFragment participantEditFragment = new ParticipantEditFragment();
                        participantEditFragment.title = "EDIT_PARTICIPANT_FRAGMENT";
                        participantEditFragment.targetFragment = host;
                        // Code 97 is the same code ParticipantDetailsFragment checks for results
                        // from the edit screen.
                        participantEditFragment.requestCode = 97;
                        Bundle bundle = new Bundle();
                        bundle.putString("name", host.getString(R.string.new_contact));
                        // The editor receives the localized new-contact text as its name and the
                        // new_contact flag set to true.
                        bundle.putBoolean("new_contact", true);
                        participantEditFragment.setArguments(bundle);

                        host.host.pushFragment(participantEditFragment);
                        return;
                    }
                    return;
                } else if (PermissionUtils.isPermissionGranted(host.host, Manifest.permission.READ_CONTACTS)) {
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // The picker is started on the activity, not the fragment, so the picked
                    // contact arrives in the activity's result callback under request code 99.
                    host.host.startActivityForResult(contactPickerIntent, 99);


                } else {
                        // The permission is requested through the fragment, so the answer goes to
                        // the fragment's permission callback with code 118; no picker is started
                        // in this branch.
                        host.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},118);

                }



        }
        @Override
        public final void onClose() {

            // Both kinds leave closing the dialog without any effect.
            switch (kind) {
                case 0: {
                    break;
                }
                default: {
                }
            }
        }

}
