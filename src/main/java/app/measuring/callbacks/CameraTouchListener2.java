package app.measuring.callbacks;

import android.view.MotionEvent;
import android.view.View;

import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;

/**
 * Touch handler for the measuring camera. Kind 0 serves the sort control and any other kind serves
 * the popup window.
 */
public final class CameraTouchListener2 implements View.OnTouchListener {

    public final int kind;
    public final TabletMeasuringCamera camera;

    public CameraTouchListener2(TabletMeasuringCamera camera, int kind) {
        this.kind = kind;
        this.camera = camera;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean unclaimed = true;
        TabletMeasuringCamera camera = this.camera;
        switch (this.kind) {
            case 0:
                camera.getClass();
                // Kind 0 acts only on ACTION_UP and consumes every event it gets.
                if (event.getAction() != MotionEvent.ACTION_UP) break;
                camera.showSortDialog();
                break;
            default:
                camera.getClass();
                // ACTION_OUTSIDE closes the popup and consumes the event. Any other event
                // returns false and passes on.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    camera.popupWindow.dismiss();
                } else {
                    unclaimed = false;
                }
                return unclaimed;
        }
        return true;
    }
}
