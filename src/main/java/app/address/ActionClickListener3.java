/*
 * Routes a click on the project details screen according to kind. Kind 0 calls applyTitle on the
 * owning fragment. Any other kind opens a bottom sheet with four actions (edit, new report,
 * reports archive, export), passing it a PercentHolder built from 18 and the owner.
 */
package app.address;

import android.view.View;

import androidx.fragment.app.Fragment;

import dialogs.BottomSheetDialog;
import app.projectui.PercentHolder;

import de.veldalin.bosch.toolbox2.R;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 applies the title, and every other value opens the action
     * sheet.
     */
    public final int kind;
    public final ProjectDetailsFragment owner;

    public ActionClickListener3(ProjectDetailsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                this.owner.applyTitle();
                break;
            default:
                PercentHolder percentHolder = new PercentHolder(18, this.owner);
                Fragment fragmentObject = this.owner;
                fragmentObject.getActivity();
                // The labels are given as string resource ids, and their order here is the order
                // in which the sheet receives them.
                BottomSheetDialog bottomSheetFragment = BottomSheetDialog.newInstance(new int[]{R.string.edit, R.string.new_report, R.string.reports_archive, R.string.export_button}, percentHolder);
                bottomSheetFragment.show(fragmentObject.getFragmentManager(), "bottom_sheet_fragment");
        }
    }
}
