/*
 * View contract for choosing a group: presenters replace or update groups, remove one, and select
 * a group once a refresh finishes.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import java.util.List;

public interface FloodlightSelectGroupView extends View {
    void updateGroups(List<FloodlightGroup> groups);

    void updateGroups(FloodlightGroup group);

    void removeGroup(FloodlightGroup group);

    void selectGroupAfterRefreshing(FloodlightGroup group);
}
