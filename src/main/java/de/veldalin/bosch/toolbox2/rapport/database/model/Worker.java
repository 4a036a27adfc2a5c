/*
 * Holds a worker of an operation by name and position, with an optional stored id. The constructor
 * that takes only a name and position leaves the id at -1.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model;

import java.io.Serializable;

/**
 * A worker on an operation.
 */
public class Worker implements Serializable {

    /**
     * -1 marks a worker with no stored row yet. setId replaces it.
     */
    private long mId = -1;
    private String mName;
    private String mPosition;

    public Worker(String name, String position) {
        mName = name;
        mPosition = position;
    }

    public Worker(long id, String name, String position) {
        mId = id;
        mName = name;
        mPosition = position;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        mPosition = position;
    }

}
