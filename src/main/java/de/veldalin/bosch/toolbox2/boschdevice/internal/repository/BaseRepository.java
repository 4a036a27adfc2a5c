/*
 * Implements every Repository operation by forwarding it unchanged to the DataStorageStrategy
 * given at construction. Subclasses inherit the storage behaviour and can override single
 * operations. Each method returns the strategy's Observable as is, with no caching, threading or
 * error handling of its own.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository;

import java.util.List;

import rx.Observable;

public abstract class BaseRepository<E, K> implements Repository<E, K> {
    /**
     * Shared with subclasses; all six operations read from or write to this strategy and nothing
     * else.
     */
    protected final DataStorageStrategy<E, K> dataStorageStrategy;

    /**
     * Constructor that accepts a data storage strategy for the repository
     *
     * @param dataStorageStrategy the strategy used to store and retrieve data.
     */
    public BaseRepository(DataStorageStrategy<E, K> dataStorageStrategy) {
        this.dataStorageStrategy = dataStorageStrategy;
    }

    @Override
    public Observable<E> create(E entity) {
        return dataStorageStrategy.create(entity);
    }

    @Override
    public Observable<E> delete(E entity) {
        return dataStorageStrategy.delete(entity);
    }

    @Override
    public Observable<E> query(K spec) {
        return dataStorageStrategy.query(spec);
    }

    @Override
    public Observable<List<E>> readAll() {
        return dataStorageStrategy.readAll();
    }

    @Override
    public Observable<E> update(E entity) {
        return dataStorageStrategy.update(entity);
    }

    @Override
    public Observable<List<E>> update(List<E> entities) {
        return dataStorageStrategy.update(entities);
    }
}
