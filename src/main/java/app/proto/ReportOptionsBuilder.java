package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder ReportOptions returns for case 5, seeded with its default instance.
 */
public final class ReportOptionsBuilder extends GeneratedMessageLite.Builder {

   public ReportOptionsBuilder(final GeneratedMessageLite instance) {
      super(instance);
   }
}
