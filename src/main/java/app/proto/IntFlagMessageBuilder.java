package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class IntFlagMessageBuilder extends GeneratedMessageLite.Builder {
   public IntFlagMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
