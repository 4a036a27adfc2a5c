/*
 * Map that caches its hashCode and clears the cached value in each mutator overridden here: clear,
 * putAll, removeAt, setValueAt and put.
 */
package app.util2;

import app.collection.IntSparseMap;

public final class CachingLruCache extends IntSparseMap {

    /**
     * Stays zero until hashCode first computes it.
     */
    public int cachedHashCode;

    public final void clear() {
        this.cachedHashCode = 0;
        super.clear();
    }

    public final void putAll(IntSparseMap map) {
        this.cachedHashCode = 0;
        super.putAll(map);
    }

    public final Object removeAt(int index) {
        this.cachedHashCode = 0;
        return super.removeAt(index);
    }

    public final int hashCode() {
        // Zero means not yet computed, so a map whose real hash is 0 recomputes it on every call.
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = super.hashCode();
        }
        return this.cachedHashCode;
    }

    public final Object setValueAt(int index, Object value) {
        this.cachedHashCode = 0;
        return super.setValueAt(index, value);
    }

    public final Object put(Object key, Object value) {
        this.cachedHashCode = 0;
        return super.put(key, value);
    }

    public CachingLruCache(int initialCapacity) {
        super(initialCapacity);
    }
}
