package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class EnumPairMessageBuilder extends GeneratedMessageLite.Builder {
	public EnumPairMessageBuilder(GeneratedMessageLite proto) {
		super(proto);
	}
}
