package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

/**
 * DropControl Log Info Item.
 */
public class DropControlLogInfoItem extends TealiumBaseInfoItem<Integer> {
    /**
     * Constructor for DropControlLogInfoItem.
     *
     * @param value Value to be set.
     */
    public DropControlLogInfoItem(Integer value) {
        // The type is fixed, so all instances are equal under BaseInfoItem.equals whatever their
        // value.
        super(InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS, value);
    }

    @Override
    public String getNameToTrack() {
        return "toolbox_DropControlActivationsRead";
    }

    @Override
    public String getParameterToTrack() {
        return "drop_control_activations";
    }
}
