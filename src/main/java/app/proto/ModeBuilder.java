package app.proto;

/**
 * Builder that Mode returns from case 5, seeded with defaultInstance.
 */
public final class ModeBuilder extends D2.j_2 {
  public ModeBuilder(D2.q_2 instance) {
    super(instance);
  }
}
