package work.network;

import java.util.ArrayList;

import collapsible.InfoSection;

/**
 * The sections that one expand toggle shows and hides together.
 */
public final class DeferredActions {
    public final ArrayList<InfoSection> sections;

    public DeferredActions(int capacity) {
        this.sections = new ArrayList<>(capacity);
    }

    public final void add(InfoSection section) {
        sections.add(section);
    }
}
