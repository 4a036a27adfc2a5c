/*
 * Three-argument callback whose invoke forwards to c. For modes 0 and 1, c casts each argument to
 * its expected type (Throwable, Unit, e5.i_2) and then acts only on the target, so a wrongly typed
 * argument throws ClassCastException before the action runs.
 */
package app.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;


/**
 * Three-argument callback. Mode sets the type of target: 0 ProgressCancelListener, 1
 * DeviceControllerFunc, any other value ResultHandler. Every branch returns Unit.INSTANCE.
 */
public final class TriggerFunction implements Function3 {

    public final int mode;
    public final Object target;

    public TriggerFunction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public TriggerFunction(ProgressCancelListener owner, DelegatingContinuation continuation) {
        this.mode = 0;
        this.target = owner;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object context) {
        return c(cause, value, context);
    }

    public final Object c(Object cause, Object value, Object context) {
        switch(this.mode) {
            case 0:
                Throwable error = (Throwable)cause;
                Unit unit = (Unit)value;
                e5.i_2 coroutineContext = (e5.i_2)context;

                ProgressCancelListener progressCancelListener = (ProgressCancelListener)this.target;
                // Clears the owner slot before complete(null), the same order
                // DelegatingContinuation uses before it resumes.
                ProgressCancelListener.ownerUpdater.set(progressCancelListener, null);
                progressCancelListener.complete(null);
                return Unit.INSTANCE;
            case 1:
                DeviceControllerFunc deviceControllerFunc = (DeviceControllerFunc)this.target;
                Throwable throwable = (Throwable)cause;
                Unit unitValue = (Unit)value;
                e5.i_2 ctx = (e5.i_2)context;
                // Calls release on the target whatever the cause was.
                deviceControllerFunc.release();
                return Unit.INSTANCE;
            default:
                // Passes the cancellation cause, possibly null, to the ResultHandler, whose own
                // mode decides how it is cast next.
                ResultHandler listener = (ResultHandler)this.target;
                Throwable result = (Throwable)cause;
                listener.invoke(result);
                return Unit.INSTANCE;
        }
    }
}
