package app.proto;

/**
 * Config creates this with its DEFAULT_INSTANCE for method number 5.
 */
public final class ConfigBuilder2 extends D2.j_2 {
    public ConfigBuilder2(D2.q_2 defaultInstance) {
        super(defaultInstance);
    }
}
