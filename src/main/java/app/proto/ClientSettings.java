package app.proto;

import app.adapters.FragmentTransactions;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import util.Strings;

import java.io.IOException;

/**
 * Message with nine optional fields and no completeness rule. Case 0 always returns the default
 * instance.
 */
public final class ClientSettings extends D2.q_2 {
   public static volatile D2.k_2 PARSER;
   public static final ClientSettings defaultInstance = new ClientSettings();
   public int mode;
   public int level;
   public int timeout;
   public int maxSize;
   public int minSize;
   public int window;
   public int threshold;
   public int retries;
   public boolean paused;
   /**
    * Bits follow merge order, not field numbers: 1 mode (1), 2 level (3), 4 timeout (4), 8 paused
    * (6), 16 maxSize (7), 32 minSize (8), 64 window (9), 128 threshold (10), 256 retries (11).
    */
   public int bitField;

   static {
      // Finishes setup of the shared default instance.
      defaultInstance.e();
   }

   @Override
   public final Object a(int kind, Object arg0, Object arg1) {
      // Dispatches on the requested message operation.
      switch (Strings.ordinal(kind)) {
         case 0:
            return defaultInstance;
         case 1:
            D2.p_2 visitor = (D2.p_2)arg0;
            ClientSettings other = (ClientSettings)arg1;
            // d takes each presence flag before its value, while e takes both values first. Keep
            // each argument order as it is.
            this.mode = visitor.e(this.mode, other.mode, (this.bitField & 1) == 1, (other.bitField & 1) == 1);
            this.level = visitor.e(this.level, other.level, (this.bitField & 2) == 2, (other.bitField & 2) == 2);
            this.timeout = visitor.e(this.timeout, other.timeout, (this.bitField & 4) == 4, (other.bitField & 4) == 4);
            this.paused = visitor.d((this.bitField & 8) == 8, this.paused, (other.bitField & 8) == 8, other.paused);
            this.maxSize = visitor.e(this.maxSize, other.maxSize, (this.bitField & 16) == 16, (other.bitField & 16) == 16);
            this.minSize = visitor.e(this.minSize, other.minSize, (this.bitField & 32) == 32, (other.bitField & 32) == 32);
            this.window = visitor.e(this.window, other.window, (this.bitField & 64) == 64, (other.bitField & 64) == 64);
            this.threshold = visitor.e(this.threshold, other.threshold, (this.bitField & 128) == 128, (other.bitField & 128) == 128);
            this.retries = visitor.e(this.retries, other.retries, (this.bitField & 256) == 256, (other.bitField & 256) == 256);
            // Presence bits are combined only for this one visitor. With any other visitor the
            // bits keep their earlier value.
            if (visitor == D2.o_2.a) {
               this.bitField = this.bitField | other.bitField;
            }

            return this;
         case 2:
            D2.f reader = (D2.f)arg0;
            D2.i_2 extensionRegistry = (D2.i_2)arg1;
            boolean isDone = false;

            while (!isDone) {
               try {
                  // Each tag is the field number times eight, for example 24 = 3 << 3 for level.
                  // There are no fields 2 or 5, so tags 16 and 40 reach the default branch.
                  int tag = reader.j();
                  switch (tag) {
                     case 0:
                        isDone = true;
                        break;
                     case 8:
                        int tmpInt1 = reader.g();
                        // A value the check rejects is passed to f under field 1. Bit 1 is not set
                        // by it, and mode keeps any earlier value.
                        if (FragmentTransactions.isFirstValid(tmpInt1) == 0) {
                           this.f(1, tmpInt1);
                        } else {
                           this.bitField |= 1;
                           this.mode = tmpInt1;
                        }
                        continue;
                     case 24:
                        int tmpInt = reader.g();
                        // Level follows the same rule under field 3, using the third check and bit
                        // 2.
                        if (FragmentTransactions.isThirdValid(tmpInt) == 0) {
                           this.f(3, tmpInt);
                        } else {
                           this.bitField |= 2;
                           this.level = tmpInt;
                        }
                        continue;
                     case 32:
                        this.bitField |= 4;
                        this.timeout = reader.g();
                        continue;
                     case 48:
                        this.bitField |= 8;
                        this.paused = reader.e();
                        continue;
                     case 56:
                        this.bitField |= 16;
                        this.maxSize = reader.g();
                        continue;
                     case 64:
                        this.bitField |= 32;
                        this.minSize = reader.g();
                        continue;
                     case 72:
                        this.bitField |= 64;
                        this.window = reader.g();
                        continue;
                     case 80:
                        this.bitField |= 128;
                        this.threshold = reader.g();
                        continue;
                     case 88:
                        this.bitField |= 256;
                        this.retries = reader.g();
                        continue;
                     default:
                        // A tag that j does not accept ends the loop without an error.
                        if (this.j(tag, reader)) {
                           continue;
                        }

                        isDone = true;
                  }
               } catch (InvalidProtocolBufferException err) {
                  throw new RuntimeException(err);
               } catch (IOException err) {
                  // Plain I/O failures are rewrapped so the cause is always an
                  // InvalidProtocolBufferException.
                  throw new RuntimeException(new InvalidProtocolBufferException(err.getMessage()));
               }
            }

            return defaultInstance;
         case 3:
            return null;
         case 4:
            return new ClientSettings();
         case 5:
            return new Builder(defaultInstance);
         case 6:
            return defaultInstance;
         case 7:
            // PARSER is volatile so this double-checked creation shows other threads a fully built
            // parser.
            if (PARSER == null) {
               synchronized (ClientSettings.class) {
                  if (PARSER == null) {
                     PARSER = new D2.k_2(defaultInstance);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final int c() {
      // Any value other than -1 is returned as is, so a field changed after the first count is not
      // reflected.
      int size = this.c;
      if (size != -1) {
         return size;
      }

      int result = 0;
      if ((this.bitField & 1) == 1) {
         // Field numbers here must match the tags parsed in case 2 and the numbers written in n().
         result += D2.g_2.M(1, this.mode);
      }

      if ((this.bitField & 2) == 2) {
         result += D2.g_2.M(3, this.level);
      }

      if ((this.bitField & 4) == 4) {
         result += D2.g_2.P(4, this.timeout);
      }

      if ((this.bitField & 8) == 8) {
         result += D2.g_2.K(6);
      }

      if ((this.bitField & 16) == 16) {
         result += D2.g_2.P(7, this.maxSize);
      }

      if ((this.bitField & 32) == 32) {
         result += D2.g_2.P(8, this.minSize);
      }

      if ((this.bitField & 64) == 64) {
         result += D2.g_2.P(9, this.window);
      }

      if ((this.bitField & 128) == 128) {
         result += D2.g_2.P(10, this.threshold);
      }

      if ((this.bitField & 256) == 256) {
         result += D2.g_2.P(11, this.retries);
      }

      return this.c = result + this.b.a();
   }

   @Override
   public final void n(D2.g_2 writer) throws CodedOutputStream.OutOfSpaceException, InvalidProtocolBufferException {
      // Fields are written in ascending field order. The set must equal the one counted in c().
      if ((this.bitField & 1) == 1) {
         writer.T(1, this.mode);
      }

      if ((this.bitField & 2) == 2) {
         writer.T(3, this.level);
      }

      if ((this.bitField & 4) == 4) {
         writer.W(4, this.timeout);
      }

      if ((this.bitField & 8) == 8) {
         writer.R(6, this.paused);
      }

      if ((this.bitField & 16) == 16) {
         writer.W(7, this.maxSize);
      }

      if ((this.bitField & 32) == 32) {
         writer.W(8, this.minSize);
      }

      if ((this.bitField & 64) == 64) {
         writer.W(9, this.window);
      }

      if ((this.bitField & 128) == 128) {
         writer.W(10, this.threshold);
      }

      if ((this.bitField & 256) == 256) {
         writer.W(11, this.retries);
      }

      this.b.d(writer);
   }
}
