/*
 * Holds a tool category with an ordered list of mode configurations. A builder keeps the modes
 * distinct in insertion order, and build copies them into a LinkedList. Equality and hashing use
 * the category alone.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ToolModesLibrary {

    public final String toolCategory;
    public final List<ModeConfiguration> modes;

    public ToolModesLibrary(Builder builder) {
        modes = new LinkedList<>();
        toolCategory = builder.toolCategory;
        modes.addAll(builder.modes);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ToolModesLibrary that = (ToolModesLibrary) o;

        // Modes are ignored, so two libraries with the same category are equal whatever modes they
        // hold.
        return toolCategory.equals(that.toolCategory);
    }

    @Override
    public int hashCode() {
        return toolCategory.hashCode();
    }

    @Override
    public String toString() {
        return "ToolModesLibrary{" +
                "toolCategory='" + toolCategory + '\'' +
                ", modes=" + modes +
                '}';
    }

    public static class Builder {
        protected String toolCategory;
        protected Set<ModeConfiguration> modes;

        {
            modes = new LinkedHashSet<>(4);
        }

        public Builder() {
        }

        public Builder addModeConfiguration(ModeConfiguration mode) {
            // make sure that contained mode is right current value
            if (!modes.add(mode)) {
                LinkedList<ModeConfiguration> tmpModes = new LinkedList<>(modes);
                int indexOld = tmpModes.indexOf(mode);
                tmpModes.remove(mode);
                tmpModes.add(indexOld, mode);
                modes = new LinkedHashSet<>(4);
                modes.addAll(tmpModes);
            }
            return this;
        }

        public Builder addModeConfigurations(List<ModeConfiguration> mode) {
            // addAll leaves equal modes already held in place and appends only new ones.
            modes.addAll(mode);
            return this;
        }

        public ToolModesLibrary build() {
            return new ToolModesLibrary(this);
        }

        public Builder removeModeConfiguration(ModeConfiguration mode) {
            modes.remove(mode);
            return this;
        }

        public Builder setDeviceCategory(String toolCategory) {
            this.toolCategory = toolCategory;
            return this;
        }

        public Builder setFrom(ToolModesLibrary rhs) {
            toolCategory = rhs.toolCategory;
            // Merges into the current modes instead of replacing them.
            modes.addAll(rhs.modes);
            return this;
        }
    }
}
