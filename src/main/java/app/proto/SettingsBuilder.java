package app.proto;

/**
 * Builder that Settings3 returns from case 5, seeded with defaultInstance.
 */
public final class SettingsBuilder extends D2.j_2 {
  public SettingsBuilder(D2.q_2 instance) {
    super(instance);
  }
}
