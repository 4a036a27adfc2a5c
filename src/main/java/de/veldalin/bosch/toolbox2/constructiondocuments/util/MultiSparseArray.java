package de.veldalin.bosch.toolbox2.constructiondocuments.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each int key to a list of values. Adding under an existing key appends to its list instead
 * of replacing it.
 */
public class MultiSparseArray<E> extends SparseArray<List<E>> {

    /**
     * SparseArray.append is meant for keys larger than all present ones; putItem suits keys in any
     * order.
     */
    public void appendItem(int key, E value) {
        List<E> valueList = get(key);

        if(valueList == null) {
            valueList = new ArrayList<>();
            super.append(key, valueList);
        }

        valueList.add(value);
    }

    public void putItem(int key, E value) {
        List<E> valueList = get(key);

        if(valueList == null) {
            valueList = new ArrayList<>();
            super.put(key, valueList);
        }

        valueList.add(value);
    }

    /**
     * Returns null, not an empty array, for a key with no list. The array is an Object array,
     * whatever the element type.
     */
    public Object[] getItems(int key) {
        return super.get(key) != null ? super.get(key).toArray() : null;
    }

}
