/*
 * Wraps a y5.g_2 delegate together with a ProgressCancelListener owner. Context, dispatch,
 * cancellation and plain resumes go straight to the delegate. The two resume paths h and i also
 * clear the owner's slot through ProgressCancelListener.ownerUpdater, and each attaches a
 * TriggerFunction as the cancellation callback.
 */
package app.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import D5.q_2;
import D5.s_2;

import y5.n0_2;

public final class DelegatingContinuation implements y5.f, n0_2 {

    public final ProgressCancelListener owner;
    public final y5.g_2 delegate;

    public DelegatingContinuation (ProgressCancelListener owner, y5.g_2 continuationImpl) {
        this.owner = owner;
        this.delegate = continuationImpl;
    }

    @Override
    public final void a(q_2 runnable, int tmode) {
        delegate.a(runnable, tmode);
    }

    @Override
    public final e5.i_2 getContext() {
        return delegate.g;
    }

    @Override
    public final void h(Object value, Function3 handler) {
        ProgressCancelListener progressCancelListener = owner;
        // The owner is cleared before the delegate resumes with Unit.INSTANCE. The handler argument is
        // ignored.
        ProgressCancelListener.ownerUpdater.set(progressCancelListener, null);
        ResultHandler h = new ResultHandler(progressCancelListener, this);
        y5.g_2 delegate = this.delegate;
        int s = delegate.e;
        // Mode 2 routes a cancellation cause through TriggerFunction's default branch to the
        // ResultHandler built above.
        TriggerFunction onCancellation = new TriggerFunction(2, h);
        delegate.A(Unit.INSTANCE, s, onCancellation);
    }

    @Override
    public final s_2 i(Object value, Function3 idempotent) {
        Unit unwrappedValue = (Unit)value;
        ProgressCancelListener progressCancelListener = owner;
        // Mode 0 callback: on cancellation it clears the owner and calls owner.complete(null).
        TriggerFunction onCancellation = new TriggerFunction(progressCancelListener, this);

        s_2 token = delegate.i(unwrappedValue, onCancellation);
        // The owner is cleared only when the delegate returns a token. A null token leaves the
        // owner set and is returned as is.
        if (token != null) {
            ProgressCancelListener.ownerUpdater.set(progressCancelListener, null);
        }

        return token;
    }

    @Override
    public final void j(Object cause) {
        delegate.j(cause);
    }

    @Override
    public final void resumeWith(Object result) {
        delegate.resumeWith(result);
    }
}
