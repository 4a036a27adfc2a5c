package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder that Settings3 returns from case 5, seeded with defaultInstance.
 */
public final class SettingsBuilder extends GeneratedMessageLite.Builder {
  public SettingsBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
