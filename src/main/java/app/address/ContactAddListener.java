/*
 * Routes clicks on the participants screen. A listener built with kind 0 hands the participant
 * list back to its fragment and refreshes the title. Any other kind opens a two-option contact
 * source chooser, and a ContactSourceCallback handles the answer.
 */
package app.address;

import android.view.View;

import dialogs.ChooserDialog;
import de.veldalin.bosch.toolbox2.R;

public final class ContactAddListener implements View.OnClickListener {


    /**
     * Chooses the action in onClick: 0 returns the participants, and every other value shows the
     * contact source chooser.
     */
    public final int kind;
    public final ParticipantsFragment host;
    public ContactAddListener(ParticipantsFragment host,
                      int kind
    ) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind){
            case 0 : {

                host.returnParticipants();
                host.applyTitle();

                break ;
            }
            default :{

                // The dialog is skipped while the host activity is finishing, so nothing is shown
                // on an activity that is being torn down.
                if (!host.host.isFinishing()) {
                    ContactSourceCallback callback = new ContactSourceCallback(host,1);
                    // The option order matters, because ContactSourceCallback treats position 0 as
                    // the address book and position 1 as manual input, matching this array.
                    ChooserDialog.newInstance(R.string.select_contact, new int[]{R.string.from_address_book, R.string.manual_input}, callback).show(host.host.getSupportFragmentManager(), "new_contact");



                }
                break ;
            }
        }


    }
}
