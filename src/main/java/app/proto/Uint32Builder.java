package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class Uint32Builder extends GeneratedMessageLite.Builder {
	public Uint32Builder(GeneratedMessageLite proto) {
		super(proto);
	}
}
