package app.proto;

/**
 * Builder Limits returns for case 5, seeded with its default instance.
 */
public final class LimitsBuilder extends D2.j_2 {

   public LimitsBuilder(final D2.q_2 instance) {
      super(instance);
   }
}
