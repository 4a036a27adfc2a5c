package de.veldalin.bosch.toolbox2.boschdevice.internal.repository;

import java.util.List;

import rx.Observable;

/**
 * Repository of domain entities that can be queried with a specification.
 *
 * @param <TEntity>        Type of domain entity this repository works with
 * @param <TSpecification> Type of object representing the specification for the repository query
 *                         interface.
 */
public interface Repository<TEntity, TSpecification> {

    /**
     * Create a domain entity using repository.
     *
     * @param entity to be created.
     * @return an Observable that emits the created entity.
     */
    Observable<TEntity> create(TEntity entity);

    /**
     * Remove a previously stored domain entity from the repository.
     *
     * @param entity to be removed.
     * @return an Observable that emits the removed entity.
     */
    Observable<TEntity> delete(TEntity entity);

    /**
     * Finds an entity in the repository matching the specification.
     *
     * @param specification object used to filter data within the repository.
     * @return an Observable that emits the entity matching the specification.
     */
    Observable<TEntity> query(TSpecification specification);

    /**
     * Return all objects from this repository.
     *
     * @return an Observable that emits a list of all objects in repository.
     */
    Observable<List<TEntity>> readAll();

    /**
     * Updates a previously stored domain entity.
     *
     * @param entity to be updated.
     * @return an Observable that emits the updated entity.
     */
    Observable<TEntity> update(TEntity entity);

    /**
     * Updates a list of previously stored domain entities.
     *
     * @param entity the entities to be updated.
     * @return an Observable that emits the updated entities.
     */
    Observable<List<TEntity>> update(List<TEntity> entity);
}
