package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class Uint32MessageBuilder extends GeneratedMessageLite.Builder {
	public Uint32MessageBuilder(GeneratedMessageLite proto) {
		super(proto);
	}
}
