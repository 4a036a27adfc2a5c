package app.proto;

/**
 * Holds no state of its own; construction is entirely delegated to j_2.
 */
public final class ExtraBuilder extends D2.j_2 {
  public ExtraBuilder(D2.q_2 instance) {
    super(instance);
  }
}
