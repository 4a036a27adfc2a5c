package app.measuring.callbacks;

import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;

import state.CaptureOptions;

/**
 * What the phone gallery keeps across a configuration change: the page, the orientation, the
 * photo being taken and the modes of the screen.
 */
public final class ExportSession {
    public ToggleState toggle;
    public CaptureOptions capture;
    public ExportFlags flags;
    public LabelState labels;
    public int step;
    public int pinIndex;
    public ImageCaptureHelper captureHelper;
}
