package app.di;

import java.util.Objects;

/**
 * A {@link Provider} implementation that implements scoping semantics of the given {@code delegate}
 * Provider. The delegate will be only invoked once and subsequently always return the same instance
 * when invoking {@link #get()}.
 */
public final class ScopedProvider implements Provider {
    /**
     * Singleton instance for comparing with an unscoped element in {@link #get()}.
     */
    public static final Object UNINITIALIZED = new Object();

    /**
     * Scopes the given delegate provider.
     */
    public static Provider of(Provider delegate) {
        Objects.requireNonNull(delegate);
        // Avoid double scoping.
        if (delegate instanceof ScopedProvider) {
            // An already scoped provider is returned as is, so it is never wrapped in a second
            // lock and cache.
            return delegate;
        } else {
            ScopedProvider scopedProvider = new ScopedProvider();
            scopedProvider.instance = UNINITIALIZED;
            scopedProvider.delegate = delegate;
            return scopedProvider;
        }
    }

    public volatile Object instance;
    public volatile Provider delegate;

    @Override
    public final Object get() {
        // Read the volatile field once into a local so the common path after initialization costs
        // a single volatile read and never takes the lock.
        Object result = instance;

        if (result != UNINITIALIZED) {
            return result;
        }

        synchronized (this) {
            result = instance;
            // Check again under the lock, because another thread may have filled the instance
            // between the unlocked read and entering the monitor.
            if (result == UNINITIALIZED) {
                result = delegate.get();

                // The monitor is reentrant, so delegate.get() can call back into this provider on
                // the same thread and set instance; a different value then means a dependency
                // cycle.
                @SuppressWarnings({"FieldAccessNotGuarded"})
                Object doubleCheck = instance;
                if (doubleCheck != UNINITIALIZED && doubleCheck != result) {
                    throw new IllegalStateException("Scoped provider was invoked recursively "
                            + "returning different results: " + doubleCheck + " & " + result + ". "
                            + "This is likely due to a circular dependency.");
                }

                instance = result;
                // instance is written before delegate is cleared, and delegate is only read while
                // instance is still UNINITIALIZED.
                delegate = null; // allow GC
            }
        }

        return result;
    }
}
