/*
 * Maps the index chosen in a dialog to a FolderBrowser action, and kind decides which mapping
 * applies. For header options, 0 opens the camera and 1 the image picker. For holder options, 0
 * shows the add-photo dialog and 1 the export options. Other indices, and closing the dialog, do
 * nothing.
 */
package app.measuring.callbacks;

import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;

/**
 * Listener implementing both {@link dialogs.ChoiceListener}
 * and {@link dialogs.CloseListener} for FolderBrowser.
 */
public final class FolderBrowserCallback implements dialogs.ChoiceListener, dialogs.CloseListener {

    static final int HEADER_ACTIONS = 0;
    static final int HOLDER_ACTIONS = 1;

    public final FolderBrowser activity;
    public final int kind;

    public FolderBrowserCallback(FolderBrowser activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClose() {
        // No-op
    }

    @Override
    public void onOptionSelected(int which) {
        switch (kind) {
            case HEADER_ACTIONS:
                switch (which) {
                    case 0: activity.launchCamera(); break;
                    case 1: activity.startImagePicker(); break;
                }
                break;
            case HOLDER_ACTIONS:
            // Any kind other than HEADER_ACTIONS uses the holder mapping.
            default:
                switch (which) {
                    case 0: activity.showAddPhotoDialog(); break;
                    case 1: activity.showExportOptions(); break;
                }
                break;
        }
    }
}
