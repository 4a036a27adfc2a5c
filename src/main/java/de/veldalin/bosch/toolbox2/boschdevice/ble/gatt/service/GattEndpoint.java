/*
 * Base for endpoints that build their GATT task list in produceTasks and publish parsed data
 * through a subject that subscribers see only as an observable. getTasks returns null until init
 * runs.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public abstract class GattEndpoint<Data> {

    protected final PublishSubject<Data> subject = PublishSubject.create();

    protected List<GattTask> taskList;

    public final Observable<Data> getDataObservable() {
        return subject.asObservable();
    }

    public List<GattTask> getTasks() {
        return taskList;
    }

    public void init() {
        taskList = produceTasks();
    }

    public abstract List<GattTask> produceTasks();
}
