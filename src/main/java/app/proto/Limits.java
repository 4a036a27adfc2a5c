package app.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import util.Strings;

import java.io.IOException;

/**
 * Message with two optional fields and no completeness rule. Case 0 always returns the default
 * instance.
 */
public final class Limits extends D2.q_2 {
   public static volatile D2.k_2 PARSER;
   public static final Limits defaultInstance = new Limits();
   public int size;
   public boolean enabled;
   /**
    * Presence bits: 1 is enabled (field 6) and 2 is size (field 7).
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
            Limits other = (Limits)arg1;
            // d takes each presence flag before its value, while e takes both values first. Keep
            // each argument order as it is.
            this.enabled = visitor.d((this.bitField & 1) == 1, this.enabled, (other.bitField & 1) == 1, other.enabled);
            this.size = visitor.e(this.size, other.size, (this.bitField & 2) == 2, (other.bitField & 2) == 2);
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
                  int tag = reader.j();
                  switch (tag) {
                     case 0:
                        isDone = true;
                        break;
                     // 48 = 6 << 3 and 56 = 7 << 3, both with wire type 0. These match the numbers
                     // in c() and n().
                     case 48:
                        this.bitField |= 1;
                        this.enabled = reader.e();
                        continue;
                     case 56:
                        this.bitField |= 2;
                        this.size = reader.g();
                        continue;
                     default:
                        if (this.j(tag, reader)) {
                           continue;
                        }

                        isDone = true;
                  }
               } catch (InvalidProtocolBufferException err) {
                  throw new RuntimeException(err);
               } catch (IOException err) {
                  throw new RuntimeException(new InvalidProtocolBufferException(err.getMessage()));
               }
            }

            // Cases 2 and 6 break to the final return, so both yield defaultInstance.
            break;
         case 3:
            return null;
         case 4:
            return new Limits();
         case 5:
            return new LimitsBuilder(defaultInstance);
         case 6:
            break;
         case 7:
            // PARSER is volatile so this double-checked creation shows other threads a fully built
            // parser.
            if (PARSER == null) {
               synchronized (Limits.class) {
                  if (PARSER == null) {
                     PARSER = new D2.k_2(defaultInstance);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
      }

      return defaultInstance;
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
         result += D2.g_2.K(6);
      }

      if ((this.bitField & 2) == 2) {
         result += D2.g_2.P(7, this.size);
      }

      return this.c = result + this.b.a();
   }

   @Override
   public final void n(D2.g_2 writer) throws CodedOutputStream.OutOfSpaceException, InvalidProtocolBufferException {
      // Write the same fields under the same numbers that c() counts.
      if ((this.bitField & 1) == 1) {
         writer.R(6, this.enabled);
      }

      if ((this.bitField & 2) == 2) {
         writer.W(7, this.size);
      }

      this.b.d(writer);
   }
}
