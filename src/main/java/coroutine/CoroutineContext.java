/*
 * A keyed set of elements that can be combined, folded, looked up by key and narrowed by removing
 * a key.
 */
package coroutine;

import functions.Function2;

public interface CoroutineContext {
    CoroutineContext plus(CoroutineContext coroutineContext);

    Object fold(Object obj, Function2 operation);

    CoroutineElement get(ContextKey contextKey);

    CoroutineContext minusKey(ContextKey contextKey);
}
