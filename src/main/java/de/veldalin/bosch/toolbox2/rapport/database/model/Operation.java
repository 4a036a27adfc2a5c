/*
 * Holds one operation of a report: a title, a TimeInterval, a description and its list of workers,
 * with getters and setters. The constructor without an id leaves the id at -1 for an operation
 * that is not yet stored.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model;

import java.io.Serializable;
import de.veldalin.bosch.toolbox2.rapport.database.model.support.TimeInterval;
import java.util.List;

/**
 * An operation of a report with its working time and workers.
 */
public class Operation implements Serializable {

    /**
     * -1 is the default for a new operation, and the constructor without an id keeps it.
     */
    private long mId = -1;
    private String mOperationTitle;
    private TimeInterval mTimeInterval;
    private String mDescription;
    private List<Worker> mWorkers;

    public Operation(long id, String operationTitle, TimeInterval timeInterval, String description, List<Worker> workers) {
        mId = id;
        mOperationTitle = operationTitle;
        mTimeInterval = timeInterval;
        mDescription = description;
        // The list is stored as given, not copied. Later changes the caller makes to it show
        // through getWorkers, and a null list stays null.
        mWorkers = workers;
    }

    public Operation(String operationTitle, TimeInterval timeInterval, String description, List<Worker> workers) {
        mOperationTitle = operationTitle;
        mTimeInterval = timeInterval;
        mDescription = description;
        mWorkers = workers;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getOperationTitle() {
        return mOperationTitle;
    }

    public void setOperationTitle(String operationTitle) {
        mOperationTitle = operationTitle;
    }

    public TimeInterval getTimeInterval() {
        return mTimeInterval;
    }

    public void setTimeInterval(TimeInterval timeInterval) {
        mTimeInterval = timeInterval;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Returns the held list itself, so adding to it changes this operation.
     */
    public List<Worker> getWorkers() {
        return mWorkers;
    }

    public void setWorkers(List<Worker> workers) {
        mWorkers = workers;
    }

}
