/*
 * Handles a click on one of the phone's warranty landing page buttons, with the action chosen by
 * the kind fixed at construction. Registering opens the Warranty screen and logging in is left to
 * the activity. Any other kind downloads the PDF, asking first for the storage permission on older
 * Android versions.
 */
package support;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import de.veldalin.bosch.toolbox2.warranty.LandingPageActivity;
import de.veldalin.bosch.toolbox2.warranty.Warranty;

/**
 * Buttons of the phone's warranty landing page: 0 register, 1 log in, 2 the all-info PDF.
 */
public final class WarrantyClickListener implements View.OnClickListener {
    public final LandingPageActivity activity;
    /**
     * Only 0 and 1 have their own branch, so every other value falls through to the download
     * branch.
     */
    public final int kind;

    public WarrantyClickListener(LandingPageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, Warranty.class);
                // Marks the started Warranty screen as opened for registering. No other branch
                // here sets this extra.
                intent.putExtra("openWithRegister", true);
                activity.startActivity(intent);
                return;
            }
            case 1:
                activity.openWarrantyLogin();
                return;
            default:
                // Below API 29 the download needs the storage permission; its result (request
                // code 100) starts the download.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The download is not started in this branch, so nothing more happens on this
                    // click until the permission result comes back.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    activity.downloadWarrantyPdf();
                }
        }
    }
}
