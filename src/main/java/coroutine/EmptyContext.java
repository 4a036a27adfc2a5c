/*
 * The context with no elements, kept as the singleton INSTANCE. It is the identity for plus, fold
 * returns the initial value unchanged, get finds nothing, and minusKey returns itself.
 */
package coroutine;

import java.io.Serializable;

import functions.Function2;
import runtime.Intrinsics;

public final class EmptyContext implements CoroutineContext, Serializable {
    private static final long serialVersionUID = 0;
    public static final EmptyContext INSTANCE = new EmptyContext();

    private final Object readResolve() {
        // Deserialization returns the singleton, so a restored copy never forms a second instance.
        return INSTANCE;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        // The empty context adds nothing, so the result is the other context itself.
        return coroutineContext;
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        // There are no elements, so the operation is never called.
        return obj;
    }

    @Override
    public final CoroutineElement get(ContextKey contextKey) {
        Intrinsics.checkNotNullParameter(contextKey, "key");
        return null;
    }

    public final int hashCode() {
        return 0;
    }

    @Override
    public final CoroutineContext minusKey(ContextKey contextKey) {
        Intrinsics.checkNotNullParameter(contextKey, "key");
        return this;
    }

    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
