/*
 * Base for report screens: registers a document-tree picker callback at construction and, on
 * request code 0, saves the pending file into the picked document through FileSharing, then clears
 * the pending name.
 */
package de.veldalin.bosch.toolbox2.rapport.activity.support;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContracts;

import de.veldalin.bosch.toolbox2.util.FileSharing;

import de.veldalin.bosch.toolbox2.activity.TitleActivity;

import java.util.Locale;

import locale.LocaleUtils;

public abstract class RapportBaseActivity extends TitleActivity {
    
    public static final int REQUEST_CODE_ACTIVITY_RESULT = 0;
    
    public String pendingFileName;
    
    public RapportBaseActivity() {
        // Registration happens in the constructor because activity result callbacks have to be
        // registered before the activity is started.
        registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new StorageFolderCallback(this));
    }
    
    public void onSetup() {
    }

    /**
     * The app's saved locale, or the device default.
     */
    public Locale getLocale() {
        return LocaleUtils.getLocale(this);
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled whatever the resultCode is; the method is final, so subclasses cannot intercept
        // this request code.
        if (requestCode == REQUEST_CODE_ACTIVITY_RESULT) {
            FileSharing.saveToPickedDocument(this, data, pendingFileName);
            // Cleared so that a later result cannot reuse an old file name.
            pendingFileName = null;
        }
    }

}
