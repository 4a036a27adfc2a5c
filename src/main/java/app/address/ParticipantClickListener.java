/*
 * Handles the two header buttons of the participant details screen. Kind 0 opens the edit screen.
 * Kind 1, and any other value, report the current person to the details fragment's listener as a
 * "save" result and then refresh the title.
 */
package app.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class ParticipantClickListener implements View.OnClickListener {

    public final int kind;
    public final ParticipantDetailsFragment parent;
    public ParticipantClickListener (ParticipantDetailsFragment parent, int index){
        this.kind = index;
        this.parent = parent;
    }
    @Override
    public final void onClick(View v) {
        switch (kind){
            case 0:{
                parent.onInfoClicked(null);
                return;
            }

            case 1:
            default:{
                Intent result = new Intent("save");
                result.putExtra("person", parent.person);
                if (parent.listener != null) {
                    // The parent's own requestCode is used, so the listener can tell which request
                    // this save answers; without a listener the save is dropped but the title
                    // still updates.
                    parent.listener.handleActivityResult(parent.requestCode, Activity.RESULT_OK, result);
                }
                parent.applyTitle();
            }


        }

    }
}
