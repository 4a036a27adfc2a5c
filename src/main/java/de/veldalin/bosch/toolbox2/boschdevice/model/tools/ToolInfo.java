/*
 * Models a tool as two identifiers plus three sets of info items (current, at connect, at
 * disconnect), which an abstract builder collects and the constructor copies into new sets.
 * Equality rests on the unique id when both sides have one and on the device id otherwise, so all
 * instances share one hash. The builder's single-item and set-based setters replace equal or
 * same-typed entries so the newest references are kept, while its bulk adders only add.
 * shouldReadTrackingItemsAfterConnect checks the at-connect set against the current set and a list
 * of expected types.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ToolInfo {
    public final String deviceId;
    public final String toolUniqueId;
    public final Set<InfoItem<?>> infoItems;
    public final Set<InfoItem<?>> infoItemsAtDisconnect;
    public final Set<InfoItem<?>> infoItemsAtConnect;

    /**
     * Each set is copied into a fresh HashSet, so later changes to the builder's sets do not reach
     * this instance.
     */
    public ToolInfo(Builder<? extends ToolInfo> builder) {
        deviceId = builder.deviceId;
        toolUniqueId = builder.toolUniqueId;
        infoItems = new HashSet<>(5);
        infoItems.addAll(builder.infoItems);
        infoItemsAtDisconnect = new HashSet<>(7);
        infoItemsAtDisconnect.addAll(builder.infoItemsAtDisconnect);
        infoItemsAtConnect = new HashSet<>(7);
        infoItemsAtConnect.addAll(builder.infoItemsAtConnect);
    }

    public static Builder<ToolInfo> builder() {
        // The anonymous subclass supplies build(), so this factory returns a builder that yields a
        // plain ToolInfo.
        return new Builder<ToolInfo>() {
            @Override
            public ToolInfo build() {
                return new ToolInfo(this);
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ToolInfo toolInfo = (ToolInfo) o;

        // Unique ids decide only when both are non-empty: uid "A" against uid "B" with the same
        // device id is unequal, but uid "A" against a null uid falls back to comparing device ids.
        if (!TextUtils.isEmpty(toolUniqueId) && !TextUtils.isEmpty(toolInfo.toolUniqueId)) {
            return toolUniqueId.equals(toolInfo.toolUniqueId);
        }

        return deviceId.equals(toolInfo.deviceId);
    }

    /**
     * Answers with TRUE if the set of data retrieved on connect is > 0 otherwise FALSE.
     *
     * @return TRUE if items retrieved on connect are present, otherwise FALSE
     */
    public boolean hasLogEvents() {
        return !infoItemsAtConnect.isEmpty();
    }

    @Override
    public int hashCode() {
        // equals may match by toolUniqueId or by deviceId depending on the other side, so no
        // field-based hash can stay consistent with it; all instances share one hash.
        return 0;
    }

    public boolean shouldReadTrackingItemsAfterConnect(List<InfoType> itemsToCheck) {
        // Reading is needed when nothing was captured at connect or when the at-connect set
        // differs in size from the current set.
        if (infoItemsAtConnect.isEmpty() || infoItemsAtConnect.size() != infoItems.size()) {
            return true;
        }

        // Counts, for each requested type, every at-connect item of that type, and the result is
        // false only when the total equals the list length. For example, types [X, Y] with one X
        // item and one Y item give 2 and return false, while two X items and one Y item give 3 and
        // return true; an empty list gives 0 and returns false.
        int matchCount = 0;
        for (InfoType infoItemType : itemsToCheck) {
            for (InfoItem<?> infoItem : infoItemsAtConnect) {
                if (infoItem.getType() == infoItemType) {
                    matchCount++;
                }
            }
        }
        return matchCount != itemsToCheck.size();
    }

    @Override
    public String toString() {
        // Only deviceId and infoItems are printed; the unique id and the connect and disconnect
        // sets are left out.
        return "ToolInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", infoItems=" + infoItems +
                '}';
    }

    /**
     * Subclasses implement build() and can reach the collected state through the protected fields.
     */
    public static abstract class Builder<T extends ToolInfo> {

        protected final Set<InfoItem<?>> infoItems = new HashSet<>(3);
        protected final Set<InfoItem<?>> infoItemsAtDisconnect = new HashSet<>(7);
        protected final Set<InfoItem<?>> infoItemsAtConnect = new HashSet<>(7);

        protected String deviceId;
        protected String toolUniqueId;

        /**
         * Plain bulk add: an item equal to one already held is not stored, and same-typed items
         * are not removed, unlike the single-item overload.
         */
        public Builder<T> addToolInfo(InfoItem<?>... infoItems) {
            this.infoItems.addAll(Arrays.asList(infoItems));
            return this;
        }

        public Builder<T> addToolInfo(InfoItem<?> infoItem) {
            synchronized (this) {
                // remove older values that refer to the same type of information
                if (!infoItems.isEmpty()) {
                    Iterator<InfoItem<?>> currentItems = infoItems.iterator();
                    boolean isRemoved = false;
                    // Stops after the first match, so at most one older item of the same type is
                    // removed per call.
                    while (currentItems.hasNext() && !isRemoved) {
                        InfoItem<?> item = currentItems.next();
                        if (item.getType() == infoItem.getType()) {
                            currentItems.remove();
                            isRemoved = true;
                        }
                    }
                } else {
                    // On an empty set the item is added here, so the add below returns false and
                    // the remove and re-add step then runs on this same item.
                    infoItems.add(infoItem);
                }

                // make sure that Item references are updated
                if (!infoItems.add(infoItem)) {
                    // HashSet.add keeps the existing element when an equal one is present, so
                    // removing it first is what swaps in the new reference.
                    infoItems.remove(infoItem);
                    infoItems.add(infoItem);
                }
            }
            return this;
        }

        public void clearInfoItemsAtConnect() {
            infoItemsAtConnect.clear();
        }

        public boolean isEmpty() {
            return infoItems.isEmpty();
        }

        /**
         * Only adds or replaces; items that are not in currentItems stay in the set.
         */
        public void setCurrentInfoItems(Set<InfoItem<?>> currentItems) {
            // make sure that Item references are updated
            for (InfoItem<?> item : currentItems) {
                if (!infoItems.add(item)) {
                    infoItems.remove(item);
                    infoItems.add(item);
                }
            }
        }

        public Builder<T> setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Merges into whatever the builder already holds rather than clearing it; only the two ids
         * are overwritten.
         */
        public Builder<T> setFrom(ToolInfo rhs) {
            deviceId = rhs.deviceId;
            toolUniqueId = rhs.toolUniqueId;
            infoItems.addAll(rhs.infoItems);
            if (null != rhs.infoItemsAtConnect)
                infoItemsAtConnect.addAll(rhs.infoItemsAtConnect);
            if (null != rhs.infoItemsAtDisconnect)
                infoItemsAtDisconnect.addAll(rhs.infoItemsAtDisconnect);

            return this;
        }

        public void setInfoItemsAtConnect(Set<InfoItem<?>> itemsAtConnect) {
            // Plain addAll keeps equal elements already held and adds to the current contents;
            // call clearInfoItemsAtConnect first to replace the set.
            infoItemsAtConnect.addAll(itemsAtConnect);
        }

        public Builder<T> setInfoItemsAtDisconnect(Set<InfoItem<?>> itemsAtDisconnect) {
            // Unlike setInfoItemsAtConnect, equal elements already held are swapped for the passed
            // references.
            for (InfoItem<?> item : itemsAtDisconnect) {
                if (!infoItemsAtDisconnect.add(item)) {
                    infoItemsAtDisconnect.remove(item);
                    infoItemsAtDisconnect.add(item);
                }
            }
            return this;
        }

        public Builder<T> setToolUniqueId(String toolUniqueId) {
            this.toolUniqueId = toolUniqueId;
            return this;
        }

        public abstract T build();
    }
}
