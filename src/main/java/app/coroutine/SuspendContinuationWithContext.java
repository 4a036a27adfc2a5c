package app.coroutine;

import com.bumptech.glide.f;

import coroutine.Continuation;
import coroutine.CoroutineContext;

import continuation.ContinuationWithContextImpl;

/**
 * Hands the resumed result straight back and keeps the context given at construction.
 */
public final class SuspendContinuationWithContext extends ContinuationWithContextImpl {
    public SuspendContinuationWithContext(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        f.J(result);
        return result;
    }
}
