/*
 * Builds a stream when call runs, choosing it by kind. Only kind 2 is handled: it casts target to
 * a DeviceScanner and returns its scan stream. Any other kind throws IllegalStateException.
 */
package functions;

import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;

import rx.Observable;
import rx.functions.Func0;

/**
 * Deferred start of a stream; kind 2 is the scan of a DeviceScanner.
 */
public final class DeferredScanAction implements Func0 {

    public final int kind;
    public final Object target;

    public DeferredScanAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Observable call() {
        switch (kind) {
            case 2:
                return DeviceScanner.invokeScan((DeviceScanner) target);
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
