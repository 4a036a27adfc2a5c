/*
 * Mutable holder with no behavior, grouping a capture's mode and index with its camera, listener,
 * processor, saver and helper objects.
 */
package app.measuring.callbacks;

import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;

import app.camera.CameraHolder;

public final class CaptureSession {
    public int mode;
    public CaptureListener listener;
    public CameraHolder cameraHolder;
    public CaptureProcessor processor;
    public CaptureSaver saver;
    public ImageCaptureHelper captureHelper;
    public int index;
}
