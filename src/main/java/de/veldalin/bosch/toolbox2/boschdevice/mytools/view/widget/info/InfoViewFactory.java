/*
 * Builds and keeps the tool info rows shown in one ViewGroup, with one InfoViewHolder per
 * InfoType. inflate(ToolType) rebuilds the rows only when the tool's list of info types differs
 * from the last one. It creates a holder for each supported type in list order and adds that
 * holder's row to the group. updateInfoItem then sends each incoming item to the holder stored
 * under its type, and setEnabled and clear act on every stored holder. The three cut-off types
 * share one holder, which exists only for three specific tool types, and the derating types get no
 * row.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.info;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.CutOffProtectionLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public class InfoViewFactory {

    private final LayoutInflater mLayoutInflater;
    private final ViewGroup mViewGroup;
    /**
     * Cut-off rows are stored only under NUMBER_OF_CUT_OFF_COUNTER; every other row is stored
     * under the type it was created for.
     */
    private final Map<InfoType, InfoViewHolder<?>> mInfoViewHolders;

    /**
     * Null until the first inflate, so that first call always builds the rows.
     */
    private InfoType[] mInfoTypes;

    public InfoViewFactory(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        mLayoutInflater = layoutInflater;
        mViewGroup = viewGroup;
        mInfoViewHolders = new EnumMap<>(InfoType.class);
    }

    private void inflateCutOffTriggeredInfoItem() {
        InfoViewHolder<?> infoViewHolder = mInfoViewHolders.get(InfoType.NUMBER_OF_CUT_OFF_COUNTER);
        // The cut-off cases share this holder. The check keeps a second or third cut-off type from
        // adding another row and replacing the map entry, which would leave an earlier row on
        // screen that clear could no longer remove.
        if (infoViewHolder == null) {
            final CutOffProtectionNumberLogViewHolder cutOffProtectionNumberLogViewHolder = new CutOffProtectionNumberLogViewHolder();
            mInfoViewHolders.put(InfoType.NUMBER_OF_CUT_OFF_COUNTER, cutOffProtectionNumberLogViewHolder);
            cutOffProtectionNumberLogViewHolder.inflate(mLayoutInflater, mViewGroup);
        }
    }

    private void inflateDropControlInfoItem(InfoType infoType) {
        final DropControlActivationsNumberLogViewHolder dropControlActivationsNumberLogViewHolder = new DropControlActivationsNumberLogViewHolder();
        mInfoViewHolders.put(infoType, dropControlActivationsNumberLogViewHolder);
        dropControlActivationsNumberLogViewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateKickBackActivationInfoItem(InfoType infoType) {
        final KickBackActivationsNumberLogViewHolder kickBackActivationsNumberLogViewHolder = new KickBackActivationsNumberLogViewHolder();
        mInfoViewHolders.put(infoType, kickBackActivationsNumberLogViewHolder);
        kickBackActivationsNumberLogViewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateMotorRuntimeInfoItem(InfoType infoType) {
        final MotorRuntimeLogViewHolder motorRuntimeLogViewHolder = new MotorRuntimeLogViewHolder();
        mInfoViewHolders.put(infoType, motorRuntimeLogViewHolder);
        motorRuntimeLogViewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateRestartProtectionInfoItem(InfoType infoType) {
        final RestartProtectionActivationsNumberLogViewHolder restartProtectionActivationsNumberLogViewHolder = new RestartProtectionActivationsNumberLogViewHolder();
        mInfoViewHolders.put(infoType, restartProtectionActivationsNumberLogViewHolder);
        restartProtectionActivationsNumberLogViewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateRivetCycleDoneInfoItem(InfoType infoType) {
        final RivetCycleDoneNumberLogViewHolder rivetCycleDoneNumberLogViewHolder = new RivetCycleDoneNumberLogViewHolder();
        mInfoViewHolders.put(infoType, rivetCycleDoneNumberLogViewHolder);
        rivetCycleDoneNumberLogViewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateServiceCycleDoneInfoItem(InfoType infoType) {
        final ServiceCycleDoneNumberLogViewHolder serviceCycleDoneNumberLogViewHolder = new ServiceCycleDoneNumberLogViewHolder();
        mInfoViewHolders.put(infoType, serviceCycleDoneNumberLogViewHolder);
        serviceCycleDoneNumberLogViewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void updateInfoItem(InfoItem<?> infoItem) {
        InfoType type;
        // Cut-off items are looked up by their combined type, so only a combined type equal to
        // NUMBER_OF_CUT_OFF_COUNTER reaches the shared holder. That holder still keys its counters
        // by getType.
        if (infoItem instanceof CutOffProtectionLogInfoItem) {
            type = infoItem.getCombinedType();
        } else {
            type = infoItem.getType();
        }

        if (type != null) {
            // The cast is unchecked, and each holder's update takes its own item class. An item
            // whose type maps to a holder of another item class therefore fails with
            // ClassCastException at the update call. Items with no holder, such as derating items,
            // are skipped.
            InfoViewHolder<InfoItem<?>> infoViewHolder = (InfoViewHolder<InfoItem<?>>) mInfoViewHolders.get(type);
            if (infoViewHolder != null) {
                infoViewHolder.update(infoItem);
            }
        }
    }

    public void clear() {
        // Every row is detached from its parent before the map is emptied, so no row stays on
        // screen without a holder.
        for (Map.Entry<InfoType, InfoViewHolder<?>> infoTypeInfoViewHolderEntry : mInfoViewHolders.entrySet()) {
            infoTypeInfoViewHolderEntry.getValue().remove();
        }
        mInfoViewHolders.clear();
    }

    public void inflate(ToolType toolType) {
        final InfoType[] requestedInfoTypes = toolType.getInfoTypes().toArray(new InfoType[toolType.getInfoTypes().size()]);
        // Arrays.equals also compares order, so the same types in a different order rebuild every
        // row.
        if (!Arrays.equals(mInfoTypes, requestedInfoTypes)) {
            clear();
            mInfoTypes = requestedInfoTypes;
            for (InfoType infoType : requestedInfoTypes) {
                switch (infoType) {
                    case TOTAL_MOTOR_RUNTIME:
                        inflateMotorRuntimeInfoItem(infoType);
                        break;
                    case NUMBER_OF_ERC_ACTIVATIONS:
                        inflateKickBackActivationInfoItem(infoType);
                        break;
                    case NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS:
                        inflateRestartProtectionInfoItem(infoType);
                        break;
                    case NUMBER_OF_DROP_CONTROL_ACTIVATIONS:
                        inflateDropControlInfoItem(infoType);
                        break;
                    case NUMBER_OF_RIVET_CYCLE_DONE:
                        inflateRivetCycleDoneInfoItem(infoType);
                        break;
                    case NUMBER_OF_SERVICE_CYCLE_DONE:
                        inflateServiceCycleDoneInfoItem(infoType);
                        break;
                    case NUMBER_OF_CUT_OFF_133:
                    case NUMBER_OF_CUT_OFF_134:
                    case NUMBER_OF_CUT_OFF_135:
                        // Only these three tool types get the shared cut-off row. For any other
                        // tool, the cut-off types add no row and updateInfoItem ignores their
                        // items.
                        if (toolType == ToolType.GSH_14_C_PRO ||
                                toolType == ToolType.GSH_14_C_PRO_2 || toolType == ToolType.GSH_14_C_PRO_LOW_VOLTAGE) {
                            inflateCutOffTriggeredInfoItem();
                        }
                        break;
                    case NUMBER_OF_DERATING_137:
                    case NUMBER_OF_DERATING_138:
                        // Derating counters get no view.
                        break;
                    default:
                        // By this point clear has run and mInfoTypes holds the new list. Rows
                        // built for earlier types therefore stay, and a repeat call with the same
                        // tool does not rebuild.
                        throw new IllegalArgumentException("There is no support for the " + infoType);
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        for (Map.Entry<InfoType, InfoViewHolder<?>> infoTypeInfoViewHolderEntry : mInfoViewHolders.entrySet()) {
            infoTypeInfoViewHolderEntry.getValue().setEnabled(enabled);
        }
    }

    public void updateInfoItem(Set<InfoItem<?>> infoItems) {
        for (InfoItem<?> infoItem : infoItems) {
            updateInfoItem(infoItem);
        }
    }
}
