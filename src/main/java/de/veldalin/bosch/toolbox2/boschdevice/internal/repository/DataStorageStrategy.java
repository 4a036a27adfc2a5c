package de.veldalin.bosch.toolbox2.boschdevice.internal.repository;

/**
 * Marker interface for the storage strategies a repository delegates its operations to.
 *
 * @param <TEntity> entity to store or to get.
 * @param <TKey>    query specification key used to get data.
 */
public interface DataStorageStrategy<TEntity, TKey> extends Repository<TEntity, TKey> {

}
