/*
 * Gives dialog buttons a close action chosen by an integer fixed at construction, so one class
 * serves many dialogs. The listener either calls dismiss() on the clicked dialog or leaves it
 * untouched. It keeps no state beyond that integer.
 */
package app.projectui;

import android.content.DialogInterface;

import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;

/**
 * One {@link android.content.DialogInterface.OnClickListener} class for
 * dialog buttons that only close the dialog. Kinds 1, 2, 5 and 7 do
 * nothing; all other kinds dismiss the dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * Any int is accepted; values above 14 and negative values reach the default branch, which
     * dismisses.
     */
    public final int kind;

    /**
     * The kind never changes afterwards, so one instance behaves the same on every click.
     */
    public DialogDismissListener(int kind) {
        super();
        this.kind = kind;
    }

    // No-op stub.

    private void ignoreDialogClick(DialogInterface dialog, int which) {
        // no-op
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button wired to this listener acts the same.
        switch (kind) {
            case 0: {
                dialog.dismiss();
                break;
            }
            // For this kind the listener does nothing itself; whether the dialog closes depends on
            // the dialog.
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                dialog.dismiss();
                break;
            }
            case 4: {
                final int i = ConstructionDocumentsTablet.DEFAULT_INDEX;
                dialog.dismiss();
                break;
            }
            case 5: {
                break;
            }
            case 6: {
                dialog.dismiss();
                break;
            }
            case 7: {
                break;
            }
            case 8: {
                dialog.dismiss();
                break;
            }
            case 9: {
                dialog.dismiss();
                break;
            }
            case 10: {
                dialog.dismiss();
                break;
            }
            case 11: {
                dialog.dismiss();
                break;
            }
            case 12: {
                dialog.dismiss();
                break;
            }
            case 13: {
                dialog.dismiss();
                break;
            }
            case 14: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
