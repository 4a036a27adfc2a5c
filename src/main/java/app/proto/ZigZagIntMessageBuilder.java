package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class ZigZagIntMessageBuilder extends GeneratedMessageLite.Builder {
   public ZigZagIntMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
