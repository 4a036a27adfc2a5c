package app.proto;

import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;

import app.util.Strings;

import java.io.IOException;

/**
 * Message with one required integer limit at field 6, varint. Bit 1 of bitField marks it present.
 */
public final class Limit extends D2.q_2 {
  public static volatile D2.k_2 parser;
  public static final Limit defaultInstance = new Limit();
  public int bitField;
  public int limit;
  public byte memoizedIsInitialized = -1;

  static {
    defaultInstance.e();
  }

  @Override
  public final Object a(int i, Object args, Object args2) {
    switch (Strings.ordinal(i)) {
      case 0: // is initialized
        // -1 means unchecked, 0 known incomplete, 1 known complete. A non-null return means limit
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
        Limit other = (Limit) args2;
        boolean limitFromVisitor = (this.bitField & 1) == 1;
        boolean initializedFromOther = (other.bitField & 1) == 1;
        this.limit = visitor.e(this.limit, other.limit, limitFromVisitor, initializedFromOther);
        // Presence bits are copied from other only for the o_2.a visitor.
        if (visitor == D2.o_2.a) {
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
        if (parser == null) {
          synchronized (Limit.class) {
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
            } else if (tag == 48) {
              this.bitField |= 1;
              this.limit = codedInputStream.g();
            } else {
              // Other tags go to j; a false result ends parsing.
              if (!j(tag, codedInputStream)) {
                done = true;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          } catch (IOException e) {
            // Rewrapped so every failure surfaces as a RuntimeException around
            // InvalidProtocolBufferException.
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
    // A cached value of -1 means the size is not yet computed.
    int size = this.c;
    if (size != -1) {
      return size;
    } else {
      size = 0;
      if ((this.bitField & 1) == 1) {
        size = D2.g_2.P(6, this.limit);
      }

      size += b.a();
      this.c = size;
      return size;
    }
  }

  @Override
  public final void n(D2.g_2 codedOutputStream) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
    if ((this.bitField & 1) == 1) {
      // Must emit exactly what c() measured with P(6, limit).
      codedOutputStream.W(6, this.limit);
    }

    b.d(codedOutputStream);
  }
}
