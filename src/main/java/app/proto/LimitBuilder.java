package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * Builder that Limit returns from case 5, seeded with defaultInstance.
 */
public final class LimitBuilder extends MessageBuilder {
  public LimitBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
