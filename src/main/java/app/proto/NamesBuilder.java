/*
 * Builder that Names' new-builder case creates around Names.defaultInstance; it adds nothing to
 * MessageBuilder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class NamesBuilder extends MessageBuilder {
  public NamesBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
