package app.listeners;

import android.content.DialogInterface;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupTimeControlViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDevicesFragment;

/**
 * One listener class serves many dialogs, and the id picks the action. Ids outside 0–28 fall into
 * the default branch. The which argument matters only to the handlers in cases 11–15.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int id;

    public DialogActionListener(int id) {
        this.id = id;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (id) {
            // Cases that only return do not dismiss the dialog themselves.
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                dialogInterface.dismiss();
                return;
            }
            case 5: {
                dialogInterface.dismiss();
                return;
            }
            case 6: {
                return;
            }
            case 7: {
                dialogInterface.dismiss();
                return;
            }
            case 8: {
                return;
            }
            case 9: {
                dialogInterface.dismiss();
                return;
            }
            case 10:
                dialogInterface.dismiss();
                return;
            case 11:
                // Cases 11–15 pass the dialog and the pressed button unchanged to static handlers
                // on the fragments.
                FloodlightGroupTimeControlViewBaseFragment.ignoreLockedWarningClick(dialogInterface, which);
                return;
            case 12:
                FloodlightGroupTimeControlViewBaseFragment.ignoreLightsChangeClick(dialogInterface, which);
                return;
            case 13:
                FloodlightGroupTimeControlViewBaseFragment.ignoreLockedWarningClick(dialogInterface, which);
                return;
            case 14:
                ToolDevicesFragment.noOpRegisterDialogClick(dialogInterface, which);
                return;
            case 15:
                ToolDevicesFragment.noOpRepairDialogClick(dialogInterface, which);
                return;
            // The cancel buttons of the register and repair dialogs do nothing.
            case 16:
                return;
            case 17:
                return;
            // Cases 18 and 19 only dismiss.
            case 18:
                dialogInterface.dismiss();
                return;
            case 19:
                dialogInterface.dismiss();
                return;
            case 20: {
                dialogInterface.dismiss();
                return;
            }
            case 21: {
                dialogInterface.dismiss();
                return;
            }
            // Of cases 22–24 only 23 and 24 dismiss. Case 22 leaves the dialog open.
            case 22: {
                return;
            }
            case 23: {
                dialogInterface.dismiss();
                return;
            }
            case 24: {
                dialogInterface.dismiss();
                return;
            }
            // Cases 25–27 follow the same pattern: only 26 and 27 dismiss.
            case 25: {
                return;
            }
            case 26: {
                dialogInterface.dismiss();
                return;
            }
            case 27: {
                dialogInterface.dismiss();
                return;
            }
            case 28: {
                return;
            }
            // Handles id 29 and any id not listed above.
            default: {
                return;
            }
        }
    }
}
