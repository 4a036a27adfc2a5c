package app.proto;

/**
 * Returned by BooleanSetting.a for method 5, seeded with its default instance.
 */
public final class BooleanSettingBuilder extends D2.j_2 {
    public BooleanSettingBuilder(D2.q_2 instance) {
        super(instance);
    }
}
