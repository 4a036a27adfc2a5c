/*
 * Carries one deferred action for the camera screen, fixed at construction by kind: 0 hides the
 * progress indicator and any other value opens the export method sheet.
 */
package app.measuring.callbacks;

import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;

/**
 * Runs deferred UI actions of the MeasuringCamera screen.
 */
public final class MeasuringCameraRunnable implements Runnable {

    public final int kind;
    public final MeasuringCamera camera;

    public MeasuringCameraRunnable(MeasuringCamera camera, int kind) {
        this.kind = kind;
        this.camera = camera;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                camera.setProgressVisible(false);
                break;
            default:
                camera.showExportMethodSheet();
                break;
        }
    }
}
