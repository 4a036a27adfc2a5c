/*
 * Group-management contract for a group type: fetch one or all groups, create, update and delete
 * groups, and add or remove a device by id. Each result is delivered as an rx Observable.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.model.Group;

import java.util.List;

import rx.Observable;

public interface GroupsManager<TGroup extends Group> {

    Observable<TGroup> requestGroup(String id);

    Observable<List<TGroup>> requestGroups();

    Observable<TGroup> createGroup(TGroup group);

    Observable<TGroup> updateGroup(TGroup group);

    Observable<TGroup> deleteGroup(TGroup group);

    Observable<TGroup> addDeviceToGroup(String groupId, String deviceId);

    Observable<TGroup> deleteDeviceFromGroup(String groupId, String deviceId);
}
