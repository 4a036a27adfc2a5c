/*
 * Handles a long press on a file entry in AddNotesFragment by opening the "really delete entry"
 * confirmation dialog. Kind 0 casts the entry to DefaultFileEntry and passes action code 4 to
 * DialogActionListener. Every other kind passes the entry unchanged with code 5. The method always
 * returns true, so the long click is consumed.
 */
package app.rapport3;

import android.view.View;

import app.model2.DefaultFileEntry;
import app.model2.FileEntry;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.DialogActionListener;
import dialogs.DialogUtils;

public final class PhotoLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final FileEntry entry;
    public final AddNotesFragment owner;

    public PhotoLongClickListener(AddNotesFragment owner, FileEntry entry, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch(this.kind) {
            case 0: {
                // Kind 0 requires the entry to be a DefaultFileEntry; any other type makes this
                // cast throw ClassCastException.
                DefaultFileEntry fileEntry = (DefaultFileEntry) this.entry;
                AddNotesFragment fragment = this.owner;
                DialogUtils.showConfirmDialog(fragment.getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DialogActionListener(fragment, fileEntry, view, 4));
                break;
            }
            default: {
                AddNotesFragment fragment = this.owner;
                DialogUtils.showConfirmDialog(fragment.getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DialogActionListener(fragment, this.entry, view, 5));
                break;
            }
        }

        return true;
    }
}
