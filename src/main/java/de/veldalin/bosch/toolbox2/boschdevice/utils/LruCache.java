package de.veldalin.bosch.toolbox2.boschdevice.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class that implements a map that has a limited, configurable number of entries being held in
 * memory at the same time. For every newly added entry an existing one may be evicted. No loading
 * logic is provided so that client has to {@code put} the values into the cache.
 * <p>
 * Methods of this implementation can be safely called from multiple threads if the cache was
 * created as thread-safe.
 *
 * @param <Key>   - the type of the keys, used in this cache
 * @param <Value> - the type of the values, associated with the keys
 */
public class LruCache<Key, Value> {

    /**
     * An access-ordered LinkedHashMap, so reads move entries to the end and the eldest entry is
     * the least recently used.
     */
    private final Map<Key, CacheEntry<Value>> mData;
    private final long expiryTimeInMillis;

    /**
     * Class that represents value in the cache.
     *
     * @param <Value> - the type of the value
     */
    public static class CacheEntry<Value> {
        final Value value;
        final long timeStamp;

        public CacheEntry(Value value) {
            this.value = value;
            this.timeStamp = System.currentTimeMillis();
        }

        /**
         * Expired only when the age is strictly greater than threshold. With a threshold of 1000
         * ms, an entry aged exactly 1000 ms is still live.
         */
        public final boolean isExpired(long threshold) {
            long currentTime = System.currentTimeMillis();
            return (currentTime - timeStamp > threshold);
        }
    }

    /**
     * Creates LRU Cache.
     *
     * @param maxSize            - the maximum number of entries, that the cache may hold
     * @param expiryTimeInMillis - the time after which an entry counts as expired
     * @param isThreadSafe       - whether the underlying map is synchronized
     */
    public LruCache(final int maxSize, final long expiryTimeInMillis, final boolean isThreadSafe) {
        if (maxSize <= 0 && expiryTimeInMillis <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 || expiryTimeInMillis <= 0");
        }

        this.expiryTimeInMillis = expiryTimeInMillis;

        if (isThreadSafe) {
            final Map<Key, CacheEntry<Value>> map = createData(maxSize);
            mData = Collections.synchronizedMap(map);
        } else {
            mData = createData(maxSize);
        }
    }

    private Map<Key, CacheEntry<Value>> createData(final int maxSize) {

        final float loadFactor = 0.75f;

        // Created with accessOrder true. With insertion order, get would not refresh recency.
        return new LinkedHashMap<Key, CacheEntry<Value>>(maxSize, loadFactor, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<Key, CacheEntry<Value>> eldest) {
                // Checked after each put, and removes at most the single eldest entry, either for
                // exceeding maxSize or for having expired. Other expired entries stay until they
                // are read or listed.
                return size() > maxSize || eldest.getValue().isExpired(expiryTimeInMillis);
            }
        };
    }

    public void clear() {
        mData.clear();
    }

    public final Value get(Key key) {
        CacheEntry<Value> result = mData.get(key);

        if (result != null) {
            // An expired entry is removed and reported as a miss. A stored null value is also
            // indistinguishable from a miss.
            if (!result.isExpired(expiryTimeInMillis)) {
                return result.value;
            } else {
                synchronized (mData) {
                    if (mData.get(key) == result) {
                        mData.remove(key);
                    }
                }
            }
        }

        return null;
    }

    public final Value put(Key key, Value newValue) {
        // Putting an existing key replaces its entry and restarts its age.
        CacheEntry<Value> value = new CacheEntry<>(newValue);
        mData.put(key, value);

        return newValue;
    }

    public void remove(Key key) {
        mData.remove(key);
    }

    public Collection<Value> values() {
        ArrayList<Value> values = new ArrayList<>();
        // Prunes expired entries while collecting the live ones, in order from least to most
        // recently used.
        synchronized (mData) {
            Iterator<Map.Entry<Key, CacheEntry<Value>>> iterator = mData.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Key, CacheEntry<Value>> entry = iterator.next();
                CacheEntry<Value> cacheEntry = entry.getValue();

                if (cacheEntry.isExpired(expiryTimeInMillis)) {
                    iterator.remove();
                } else {
                    values.add(cacheEntry.value);
                }
            }
        }

        return values;
    }

    public static <Key, Value> long getExpiryTimeInMillis(LruCache<Key, Value> cache) {
        return cache.expiryTimeInMillis;
    }
}
