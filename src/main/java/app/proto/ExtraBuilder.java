package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Holds no state of its own; construction is entirely delegated to j_2.
 */
public final class ExtraBuilder extends GeneratedMessageLite.Builder {
  public ExtraBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
