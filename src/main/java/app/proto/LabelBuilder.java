package app.proto;

/**
 * Builder that Label returns from case 5, seeded with defaultInstance.
 */
public final class LabelBuilder extends D2.j_2 {
  public LabelBuilder(D2.q_2 instance) {
    super(instance);
  }
}
