package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * Builder ReportOptions returns for case 5, seeded with its default instance.
 */
public final class ReportOptionsBuilder extends MessageBuilder {

   public ReportOptionsBuilder(final GeneratedMessageLite instance) {
      super(instance);
   }
}
