package app.proto;

/**
 * Builder ReportOptions returns for case 5, seeded with its default instance.
 */
public final class ReportOptionsBuilder extends D2.j_2 {

   public ReportOptionsBuilder(final D2.q_2 instance) {
      super(instance);
   }
}
