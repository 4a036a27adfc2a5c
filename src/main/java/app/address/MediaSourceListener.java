/*
 * Acts on the choice made in the report editor's photo-or-video source dialog and carries the
 * field type that the dialog was opened for into the camera launch, the system picker or the
 * storage permission request.
 */
package app.address;

import app.common.PermissionUtils;
import app.data.FieldType;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import dialogs.ChoiceListener;

/**
 * Source of a report's photo or video from the add dialog: 0 the camera, 1 the gallery. Without
 * the system picker the gallery asks for the storage permission first (request 121).
 */
public final class MediaSourceListener implements ChoiceListener {
    public final ReportEditFragment fragment;
    public final FieldType fieldType;

    public MediaSourceListener(ReportEditFragment fragment, FieldType fieldType) {
        this.fragment = fragment;
        this.fieldType = fieldType;
    }

    @Override
    public void onOptionSelected(int position) {
        // Positions other than 0 and 1 do nothing.
        switch (position) {
            case 0:
                if (PermissionUtils.isPermissionGranted(fragment.host, "android.permission.CAMERA")) {
                    fragment.launchCamera(fieldType);
                } else {
                    // The field type is kept on the fragment because a permission result arrives
                    // with only the request code, permissions and grant results.
                    fragment.pendingMediaType = fieldType;
                    fragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 122);
                }
                break;
            case 1:
                if (PhotoPickerTool.isPhotoPickerAvailable()) {
                    // Any field type other than Video asks the picker for photos.
                    fragment.pickerLauncher.launch(fieldType == FieldType.Video
                            ? PhotoPickerTool.getRequestForSelectingVideo()
                            : PhotoPickerTool.getRequestForSelectingPhoto());
                } else {
                    fragment.requestMediaPermission(fieldType);
                }
                break;
        }
    }
}
