package app.proto;

/**
 * Builder that Names returns from case 5, seeded with defaultInstance.
 */
public final class NamesBuilder extends D2.j_2 {
  public NamesBuilder(D2.q_2 instance) {
    super(instance);
  }
}
