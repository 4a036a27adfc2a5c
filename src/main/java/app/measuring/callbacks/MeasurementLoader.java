package app.measuring.callbacks;

import storage.StorageUtils;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;

import java.io.IOException;

import rx.Observable;
import rx.functions.Func1;

import androidx.core.util.Pair;
import app.sketch.Photo;
import app.sketch.Sketch;

/**
 * Rx mapping function. Variant 0 turns a Photo into its Pair and uses the flag as
 * alignToCenter. Other variants pass the flag and a FloodlightDevice to ToolDashboardPresenter.
 */
public final class MeasurementLoader implements Func1 {
    public final boolean cached;
    public final int variant;

    public MeasurementLoader(boolean cached, int variant) {
        this.variant = variant;
        this.cached = cached;
    }

    @Override
    public final Object call(Object item) {
        switch (this.variant) {
            case 0:
                return cachedMeasurements(this.cached, (Photo) item);
            default:
                return ToolDashboardPresenter.shouldConnectLight(this.cached, (FloodlightDevice) item);
        }
    }

    private Observable<Pair> cachedMeasurements(boolean alignToCenter, Photo photo) {
        String path = photo.path;
        // Only the first non-whitespace character matters here. A path that is empty or all
        // whitespace yields Pair(null, null).
        for (int i = 0; i < path.length(); ) {
            int codePoint = path.codePointAt(i);
            if (Character.isWhitespace(codePoint)) {
                i += Character.charCount(codePoint);
                continue;
            } else {
                String sidecarPath = "";
                try {
                    sidecarPath = StorageUtils.getSidecarPath(path, alignToCenter);
                    String json = DrawingExporter.readJsonFile(sidecarPath);
                    Sketch fromJson = Sketch.fromJson(json);
                    return Observable.just(new Pair(photo, fromJson));
                } catch (IOException e) {
                    Timber.e("Error loading measurements from file %s", sidecarPath);
                    return Observable.just(new Pair(photo, null));
                }
            }
        }
        return Observable.just(new Pair(null, null));
    }
}
