/*
 * Holds a preset operation's id, title and parent id; `toString` returns the title, so lists show
 * it directly.
 */
package model;

import java.io.Serializable;

/**
 * A preset operation (pre_saved_operations).
 */
public class OperationEntry implements Serializable {
	public long id = -1;

	public String title;

	public long parentId = -1;

	public OperationEntry(long id, String title, long parentId) {
		this.id = id;
		this.title = title;
		this.parentId = parentId;
	}

	@Override
	public String toString() {
		return title;
	}
}
