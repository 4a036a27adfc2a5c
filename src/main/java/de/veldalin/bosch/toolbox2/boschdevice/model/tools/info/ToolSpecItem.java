package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

/**
 *
 * Represents a Tool specification item for display in the specification section
 * of the dashboard of a device.
 */
public class ToolSpecItem implements Comparable<ToolSpecItem> {
    
    /**
     * All fields are final; an item cannot change after construction.
     */
    private final String title;
    private final String value;
    private final boolean hasHelp;
    
    /**
     * Items built this way never offer a help screen.
     */
    public ToolSpecItem(String title, String value) {
        super();
        this.title = title;
        this.value = value;
        this.hasHelp = false;
    }

    /**
     * Creates an instance that may have a help screen associated.
     *
     * @param title     the title of this specification show first in the view
     * @param value     the description of the specification shown below the first title
     * @param hasHelp   true if this item has a help description window to display
     */
    public ToolSpecItem(String title, String value, boolean hasHelp) {
        super();
        this.title = title;
        this.value = value;
        this.hasHelp = hasHelp;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getValue() {
        return value;
    }

    public boolean hasHelp() {
        return hasHelp;
    }
    
    @Override
    public int compareTo(ToolSpecItem another) {
        // no common sort order is defined for specification items
        return -1;
    }
    
    /**
     * Equality and hash come from Object, so two items with equal title and value are still
     * distinct.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public String toString() {
        return "ToolSpecItem{title: " + title + ", value: " + value + "}";
    }
}
