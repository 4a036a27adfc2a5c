package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class FiveFieldMessageBuilder extends GeneratedMessageLite.Builder {
   public FiveFieldMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
