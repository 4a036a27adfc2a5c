/*
 * A continuation built on a given completion and coroutine context; resuming rethrows a failed
 * result and otherwise returns the value unchanged.
 */
package app.coroutine;

import kotlin.ResultKt;


import coroutine.Continuation;
import coroutine.CoroutineContext;

import continuation.ContinuationWithContextImpl;

public final class SuspendContinuationWithContext extends ContinuationWithContextImpl {
    public SuspendContinuationWithContext(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
