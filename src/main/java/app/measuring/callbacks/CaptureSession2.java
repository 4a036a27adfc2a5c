/*
 * Plain container of public fields that bundles a capture helper, page state, a toggle state, two
 * flag holders and a value holder.
 */
package app.measuring.callbacks;

import app.imagegrid.StateSnapshot;

import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;

public final class CaptureSession2 {

    public ImageCaptureHelper captureHelper;
    public StateSnapshot pageState;
    public ToggleState toggleState;
    public FlagHolder firstFlags;
    public FlagHolder secondFlags;
    public ValueHolder valueHolder;
}
