/*
 * Serializable value holding a label with start and end ints, all fixed at construction.
 */
package app.model;

import java.io.Serializable;

public final class LabelSpan implements Serializable {
    public final String label;
    public final int start, end;

    public LabelSpan(String label, int start, int end) {
        this.label = label;
        this.start = start;
        this.end = end;
    }
}
