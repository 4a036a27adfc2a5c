package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * Holds no state of its own; construction is entirely delegated to j_2.
 */
public final class ExtraBuilder extends MessageBuilder {
  public ExtraBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
