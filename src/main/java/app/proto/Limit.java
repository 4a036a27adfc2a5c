/*
 * Carries one required int32 field, number 6, in limit, with bit 1 of bitField marking it present;
 * the message is initialized only when that bit is set. dynamicMethod serves the protobuf lite
 * operations: the init check, merging through a visitor, parsing, new instances and builders, and
 * a lazily built shared parser. getSerializedSize caches its total in memoizedSerializedSize and
 * counts the same field that writeTo emits, followed by any unknown fields kept from parsing.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Limit extends GeneratedMessageLite {
  public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
  public static final Limit defaultInstance = new Limit();
  public int bitField;
  public int limit;
  /**
   * Tri-state cache for the init check: -1 unknown, 1 initialized, 0 not; it is written only when
   * the caller asks for memoizing.
   */
  public byte memoizedIsInitialized = -1;

  static {
    // Freezes the shared default once at class load; case 3 itself has nothing to freeze, because
    // limit is a plain int.
    defaultInstance.makeImmutable();
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0: // is initialized
        byte isInit = this.memoizedIsInitialized;
        if (isInit == 1) {
          return defaultInstance;
        }

        if (isInit == 0) {
          return null;
        }

        boolean shouldMemoize = (Boolean) arg0;
        // limit is required. Any value, including 0, counts once bit 1 is set.
        if ((this.bitField & 1) == 1) {
          if (shouldMemoize) {
            this.memoizedIsInitialized = (byte) 1;
          }

          return defaultInstance;
        }

        if (shouldMemoize) {
          this.memoizedIsInitialized = (byte) 0;
        }
        return null;
      case 1: // visit
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        Limit other = (Limit) arg1;
        boolean hasLimit = (this.bitField & 1) == 1;
        boolean otherHasLimit = (other.bitField & 1) == 1;
        // With MergeFromVisitor, a limit that is set in other overwrites this one; the OR below
        // then makes presence the union, so 0 | 1 gives 1.
        this.limit = visitor.visitInt(hasLimit, this.limit, otherHasLimit, other.limit);
        // Presence bits are copied from other only for MergeFromVisitor.INSTANCE.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          this.bitField |= other.bitField;
        }

        return this;
      case 3: // make immutable
        return null;
      case 4: // new mutable instance
        return new Limit();
      case 5: // new builder
        return new LimitBuilder(defaultInstance);
      case 7: // parser
        // Lazy double-checked creation on the volatile field, so the parser is built once and then
        // shared.
        if (parser == null) {
          synchronized (Limit.class) {
            if (parser == null) {
              parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
            }
          }
        }
        return parser;
      case 6: // default instance
        return defaultInstance;
      case 2: // merge from stream
        CodedInputStream codedInputStream = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;

        boolean done = false;
        while (!done) {
          try {
            int tag = codedInputStream.readTag();
            if (tag == 0) {
              done = true;
            } else if (tag == 48) {
              this.bitField |= 1;
              this.limit = codedInputStream.readInt32();
            } else {
              // Other tags go to parseUnknownField; a false result ends parsing.
              if (!parseUnknownField(tag, codedInputStream)) {
                done = true;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The checked parse exception is wrapped because dynamicMethod declares none; an
            // IOException is first turned into an InvalidProtocolBufferException.
            throw new RuntimeException(e);
          } catch (IOException e) {
            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
            throw new RuntimeException(ex);
          }
        }
        return defaultInstance;
      default:
        throw new UnsupportedOperationException();
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    } else {
      size = 0;
      if ((this.bitField & 1) == 1) {
        // An int32 varint grows with its value: limit 300 gives 1 tag byte + 2 value bytes = 3,
        // while a negative limit takes 10 value bytes.
        size = CodedOutputStream.computeInt32Size(6, this.limit);
      }

      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }
  }

  @Override
  public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
    if ((this.bitField & 1) == 1) {
      // Must emit exactly what getSerializedSize() measured with computeInt32Size(6, limit).
      codedOutputStream.writeInt32(6, this.limit);
    }

    unknownFields.writeTo(codedOutputStream);
  }
}
