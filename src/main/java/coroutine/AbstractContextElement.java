/*
 * A base for a context made of one element that holds its own key. fold applies the operation
 * once, to the given initial value and this element. plus, get and minusKey pass the work to
 * AppUtils.
 */
package coroutine;

import app.support.AppUtils;
import functions.Function2;

public abstract class AbstractContextElement implements CoroutineElement {
    /**
     * Fixed at construction. getKey returns it.
     */
    public final ContextKey key;

    public AbstractContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return AppUtils.plusContext(this, coroutineContext);
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        // A single element means exactly one step: operation(initial, this).
        return operation.invoke(obj, this);
    }

    @Override
    public CoroutineElement get(ContextKey contextKey) {
        return AppUtils.findEntryByKey(this, contextKey);
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(ContextKey contextKey) {
        return AppUtils.minusEntryKey(this, contextKey);
    }
}
