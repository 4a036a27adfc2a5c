/*
 * Click handler for the folder browser activity; an int kind fixed at construction picks the
 * action. Kinds 0 and 1 close the item popup and turn on move mode, then update the count text
 * with the grid's item count. Kind 2 opens an add/export bottom sheet answered by
 * FolderBrowserCallback kind 1. Kind 3 requests a rename of the selected index, and any other kind
 * shows DeleteConfirmDialogFragment for it.
 */
package app.measuring.callbacks;

import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;

import app.measure.DeleteConfirmDialogFragment;
import dialogs.BottomSheetDialog;
import app.sheet.items.SheetItem;

import java.util.ArrayList;

public final class FolderBrowserClickListener implements View.OnClickListener {

    /**
     * Any value other than 0 to 3 falls to the default DeleteConfirmDialogFragment branch.
     */
    public final int kind;
    public final FolderBrowser browser;

    public FolderBrowserClickListener(FolderBrowser browser, int kind) {
        this.kind = kind;
        this.browser = browser;
    }

    @Override
    public final void onClick(View view) {
        FolderBrowser browser = this.browser;
        switch (this.kind) {
            case 0:
                browser.popupWindow.dismiss();
                // The flag is set before the menu and selection are refreshed. updateCountText then
                // receives the full item count.
                browser.moveMode = true;
                browser.invalidateOptionsMenu();
                browser.showFolderPicker();
                browser.updateCountText(browser.gridAdapter.items.size());
                return;
            case 1:
                browser.popupWindow.dismiss();
                // Unlike kind 0, the mode goes through setMoveMode instead of the field, and no
                // folder picker is shown.
                browser.setMoveMode(true);
                browser.updateCountText(browser.gridAdapter.items.size());
                return;
            case 2:
                FolderBrowserCallback callback = new FolderBrowserCallback(browser, 1);
                ArrayList items = new ArrayList();
                // The items and the id array share one order, and FolderBrowserCallback kind 1
                // gets the chosen index. Export is enabled only while browser.bottomSheetReady is
                // set.
                items.add(new SheetItem(R.string.add_foto_btn, 0, true));
                items.add(new SheetItem(R.string.export_button, 0, browser.bottomSheetReady));
                BottomSheetDialog sheet = BottomSheetDialog.newInstance(new int[]{R.string.add_foto_btn, R.string.export_button}, callback);
                browser.bottomSheet = sheet;
                sheet.items = items;
                sheet.show(browser.getSupportFragmentManager(), "bottom_sheet_fragment");
                return;
            case 3:
                browser.onRenameRequested(browser.selectedIndex);
                browser.popupWindow.dismiss();
                return;
            default:
                // The index is read before the popup is dismissed and handed to the dialog
                // fragment with the browser.
                int position = browser.selectedIndex;
                DeleteConfirmDialogFragment dialogFragment = new DeleteConfirmDialogFragment(browser, position);
                dialogFragment.show(browser.getSupportFragmentManager(), "dDialog");
                browser.popupWindow.dismiss();
                return;
        }
    }
}
