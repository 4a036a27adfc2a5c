package app.rapport;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;

/**
 * The sort choice of the measuring camera screens: kind 8 the folder browser, kind 9 the phone
 * gallery, kind 11 the tablet gallery. The chosen order is kept in the screen's static field and
 * the grid is built again with it. Kind 10 opens the app's system settings, where a denied
 * permission can be granted by hand.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 8:
                FolderBrowser.sortOrder = which;
                ((FolderBrowser) target).initAdapter();
                break;
            case 9:
                MeasuringCamera.sortMode = which;
                ((MeasuringCamera) target).reloadFirstPage();
                break;
            case 10:
                Activity activity = (Activity) target;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                break;
            default:
                TabletMeasuringCamera.sortPosition = which;
                ((TabletMeasuringCamera) target).selectAllPages();
                break;
        }
        dialog.dismiss();
    }
}
