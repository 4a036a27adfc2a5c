package coroutine;

/**
 * A shared key object, exposed through INSTANCE, for context lookups.
 */
public final class CoroutineKey implements ContextKey {
    public static final CoroutineKey INSTANCE = new CoroutineKey();
}
