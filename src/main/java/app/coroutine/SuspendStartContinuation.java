/*
 * A continuation over a given completion that always reports the empty coroutine context; resuming
 * rethrows a failed result and otherwise passes the value through unchanged.
 */
package app.coroutine;

import kotlin.ResultKt;


import coroutine.Continuation;
import coroutine.CoroutineContext;
import coroutine.EmptyContext;

import continuation.ContinuationImpl;

public final class SuspendStartContinuation extends ContinuationImpl {
    public SuspendStartContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
