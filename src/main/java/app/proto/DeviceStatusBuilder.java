package app.proto;

/**
 * DeviceStatus2 creates this with its DEFAULT_INSTANCE for method number 5.
 */
public final class DeviceStatusBuilder extends D2.j_2 {
    public DeviceStatusBuilder(D2.q_2 defaultInstance) {
        super(defaultInstance);
    }
}
