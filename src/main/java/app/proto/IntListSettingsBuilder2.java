package app.proto;

/**
 * Passes the given instance unchanged to the D2.j_2 constructor.
 */
public final class IntListSettingsBuilder2 extends D2.j_2 {
    public IntListSettingsBuilder2(D2.q_2 instance) {
        super(instance);
    }
}
