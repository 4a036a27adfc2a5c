/*
 * Holds one required byte-string field, number 6, in name, and uses bit 1 of bitField to mark it
 * present. Protobuf lite drives the class through dynamicMethod: parsing reads tag 50 into name
 * and sets the bit, visiting merges or compares with another Label, and the parser and builder are
 * built from the frozen defaultInstance. getSerializedSize and writeTo test the same bit and field
 * number, so they agree on what goes out. Tags other than 50 are kept in unknownFields by
 * parseUnknownField and are written back after name.
 */
package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Label extends GeneratedMessageLite {
  public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
  public static final Label defaultInstance = new Label();
  /**
   * Bit 1 means name is present. It is set by parsing and by a merge visit, and it is read by the
   * init check, the size and the write.
   */
  public int bitField;
  /**
   * -1 means not yet checked, 1 means initialized and 0 means not; case 0 stores a result only
   * when its Boolean argument is true.
   */
  public byte memoizedIsInitialized = -1;
  /**
   * Starts as ByteString.EMPTY until it is set or parsed.
   */
  public ByteString name = ByteString.EMPTY;

  static {
    // The shared default is frozen once at class load. Case 3 has nothing of its own to freeze,
    // since name is an immutable ByteString.
    defaultInstance.makeImmutable();
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0: // is initialized
        byte isInit = this.memoizedIsInitialized;
        // A non-null return (defaultInstance) signals initialized and null signals a missing name;
        // a cached 1 or 0 skips the bit test.
        if (isInit == 1) {
          return defaultInstance;
        }

        if (isInit == 0) {
          return null;
        }

        boolean shouldMemoize = (Boolean) arg0;
        // name is required: parsing an empty input leaves bit 1 clear, so the check yields null.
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
        Label other = (Label) arg1;
        boolean hasName = (this.bitField & 1) == 1;
        boolean otherHasName = (other.bitField & 1) == 1;
        // With MergeFromVisitor, other's name replaces this one when other has it set; otherwise
        // this name stays.
        this.name = visitor.visitByteString(hasName, this.name, otherHasName, other.name);
        // Presence bits merge from other only for MergeFromVisitor.INSTANCE.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          this.bitField |= other.bitField;
        }

        return this;
      case 3: // make immutable
        return null;
      case 4: // new mutable instance
        return new Label();
      case 5: // new builder
        return new LabelBuilder(defaultInstance);
      case 7: // parser
        // Double-checked locking on the volatile field builds the parser lazily and assigns it
        // once, even when several threads ask at the same time.
        if (parser == null) {
          synchronized (Label.class) {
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
            } else if (tag == 50) {
              this.bitField |= 1;
              this.name = codedInputStream.readBytes();
            } else {
              // parseUnknownField handles other tags; false ends the loop.
              boolean parsed = parseUnknownField(tag, codedInputStream);
              if (!parsed) {
                done = true;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors leave wrapped in a
            // RuntimeException; a plain IOException is first turned into an
            // InvalidProtocolBufferException.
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
        // Counts the tag, the length prefix and the bytes: a 3-byte name gives 1 + 1 + 3 = 5, and
        // unknown fields are added after.
        size = CodedOutputStream.computeBytesSize(6, this.name);
      }

      size += unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }
  }

  @Override
  public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
    if ((this.bitField & 1) == 1) {
      codedOutputStream.writeBytes(6, this.name);
    }

    unknownFields.writeTo(codedOutputStream);
  }
}
