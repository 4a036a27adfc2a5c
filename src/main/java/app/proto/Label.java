package app.proto;

import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;

import app.util.Strings;

import java.io.IOException;

/**
 * Message with one required byte-string name at field 6. Bit 1 of bitField marks it present.
 */
public final class Label extends D2.q_2 {
  public static volatile D2.k_2 parser;
  public static final Label defaultInstance = new Label();
  public int bitField;
  public byte memoizedIsInitialized = -1;
  /**
   * Starts as e_2.d until it is set or parsed.
   */
  public D2.e_2 name = D2.e_2.d;

  static {
    defaultInstance.e();
  }

  @Override
  public final Object a(int i, Object args, Object args2) {
    switch (Strings.ordinal(i)) {
      case 0: // is initialized
        // -1 means unchecked, 0 known incomplete, 1 known complete. A non-null return means name
        // is set.
        byte isInit = this.memoizedIsInitialized;
        if (isInit == 1) {
          return defaultInstance;
        }

        if (isInit == 0) {
          return null;
        }

        boolean shouldMemoize = (Boolean) args;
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
        D2.p_2 visitor = (D2.p_2) args;
        Label other = (Label) args2;
        boolean hasName = (this.bitField & 1) == 1;
        boolean initializedFromOther = (other.bitField & 1) == 1;
        this.name = visitor.c(hasName, this.name, initializedFromOther, other.name);
        // Presence bits merge from other only for the o_2.a visitor.
        if (visitor == D2.o_2.a) {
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
        if (parser == null) {
          synchronized (Label.class) {
            if (parser == null) {
              parser = new D2.k_2(defaultInstance);
            }
          }
        }
        return parser;
      case 6: // default instance
        return defaultInstance;
      case 2: // merge from stream
        D2.f codedInputStream = (D2.f) args;
        D2.i_2 extensionRegistryLite = (D2.i_2) args2;

        boolean done = false;
        while (!done) {
          try {
            int tag = codedInputStream.j();
            if (tag == 0) {
              done = true;
            } else if (tag == 50) {
              this.bitField |= 1;
              this.name = codedInputStream.f();
            } else {
              // j handles other tags; false ends the loop.
              boolean parsed = j(tag, codedInputStream);
              if (!parsed) {
                done = true;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          } catch (IOException e) {
            // Rewrapped so callers always see RuntimeException with an
            // InvalidProtocolBufferException cause.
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
  public final int c() {
    // -1 means the size has not been computed; the result is cached for later calls.
    int size = this.c;
    if (size != -1) {
      return size;
    } else {
      size = 0;
      if ((this.bitField & 1) == 1) {
        size = D2.g_2.L(6, this.name);
      }

      size += b.a();
      this.c = size;
      return size;
    }
  }

  @Override
  public final void n(D2.g_2 codedOutputStream) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
    if ((this.bitField & 1) == 1) {
      codedOutputStream.S(6, this.name);
    }

    b.d(codedOutputStream);
  }
}
