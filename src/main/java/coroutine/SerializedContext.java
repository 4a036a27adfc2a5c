package coroutine;

import java.io.Serializable;

/**
 * The serialized form of a combined context. It holds the parts and rebuilds them into one context
 * when read back.
 */
public final class SerializedContext implements Serializable {
    private static final long serialVersionUID = 0;
    public final CoroutineContext[] contexts;

    public SerializedContext(CoroutineContext[] contexts) {
        this.contexts = contexts;
    }

    // Rebuilds the combined context from its stored parts on deserialization.
    private final Object readResolve() {
        CoroutineContext empty = EmptyContext.INSTANCE;
        // Folds the parts from the empty context in array order. An empty array yields
        // EmptyContext.INSTANCE.
        for (CoroutineContext coroutineContext : this.contexts) {
            empty = empty.plus(coroutineContext);
        }
        return empty;
    }
}
