package sorting;

import java.util.Comparator;

import records.EntryRecord;

/**
 * Orders settings rows; kind 3 orders them by id, so rows stay in the order they were added.
 */
public final class EntryComparator implements Comparator {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return Long.compare(((EntryRecord) o1).id, ((EntryRecord) o2).id);
    }
}
