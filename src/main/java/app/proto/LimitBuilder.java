package app.proto;

/**
 * Builder that Limit returns from case 5, seeded with defaultInstance.
 */
public final class LimitBuilder extends D2.j_2 {
  public LimitBuilder(D2.q_2 instance) {
    super(instance);
  }
}
