/*
 * Wraps a list element with an id and view state (selection, expansion, total count) for the
 * adapter.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.Generator;

import java.util.concurrent.atomic.AtomicInteger;

public class AdapterItem<Item> {
    /**
     * Shared by every AdapterItem created without an explicit id; starts at 1.
     */
    private static final AtomicInteger NEXT_GENERATED_ID = new AtomicInteger(1);
    public boolean isSelected;
    public boolean isExpanded;
    public int totalItems;
    public final long id;
    public final Item item;

    public AdapterItem(Item item, long idOfItem) {
        this.id = idOfItem;
        this.item = item;
    }

    public AdapterItem(Item item) {
        this(item, Generator.generateId(NEXT_GENERATED_ID));
    }

    /**
     * Keeps the id and the selected and expanded flags but not totalItems, which updateData
     * recounts afterwards.
     */
    public AdapterItem<Item> copyWith(Item item) {
        AdapterItem<Item> newItem = new AdapterItem<Item>(item ,this.id);
        newItem.isExpanded = this.isExpanded;
        newItem.isSelected = this.isSelected;
        return newItem;
    }
}
