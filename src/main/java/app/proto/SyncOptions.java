package app.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import util.Strings;

import java.io.IOException;

/**
 * Message with three optional fields. Case 0 reports it complete only when enabled is present.
 */
public final class SyncOptions extends D2.q_2 {
   public static volatile D2.k_2 PARSER;
   public static final SyncOptions defaultInstance = new SyncOptions();
   public int count;
   public boolean enabled;
   public boolean strict;
   /**
    * -1 means not yet checked, 1 means complete and 0 means incomplete. Only case 0 writes it.
    */
   public byte initialized = -1;
   /**
    * Presence bits: 1 is enabled (field 6), 2 is count (field 7) and 4 is strict (field 8). A
    * field with its bit clear is skipped when sizing and writing.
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
            byte isInitialized = this.initialized;
            if (isInitialized == 1) {
               return defaultInstance;
            }

            if (isInitialized == 0) {
               return null;
            }

            // arg0 must be a non-null Boolean because it is unboxed. The outcome is remembered
            // only when it is true, and a null return means incomplete.
            boolean shouldInit = (Boolean)arg0;
            if ((this.bitField & 1) != 1) {
               if (shouldInit) {
                  this.initialized = 0;
               }

               return null;
            }

            if (shouldInit) {
               this.initialized = 1;
            }

            return defaultInstance;
         case 1:
            D2.p_2 visitor = (D2.p_2)arg0;
            SyncOptions other = (SyncOptions)arg1;
            // d takes each presence flag before its value, while e takes both values first. Keep
            // each argument order as it is.
            this.enabled = visitor.d((this.bitField & 1) == 1, this.enabled, (other.bitField & 1) == 1, other.enabled);
            this.count = visitor.e(this.count, other.count, (this.bitField & 2) == 2, (other.bitField & 2) == 2);
            this.strict = visitor.d((this.bitField & 4) == 4, this.strict, (other.bitField & 4) == 4, other.strict);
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
                     // A tag here is the field number shifted left by three with wire type 0. For
                     // example, 48 = 6 << 3, 56 = 7 << 3 and 64 = 8 << 3, matching the numbers in
                     // c() and n().
                     case 48:
                        this.bitField |= 1;
                        this.enabled = reader.e();
                        continue;
                     case 56:
                        this.bitField |= 2;
                        this.count = reader.g();
                        continue;
                     case 64:
                        this.bitField |= 4;
                        this.strict = reader.e();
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
                  // Plain I/O failures are rewrapped so the cause is always an
                  // InvalidProtocolBufferException.
                  throw new RuntimeException(new InvalidProtocolBufferException(err.getMessage()));
               }
            }

            return defaultInstance;
         case 3:
            break;
         case 4:
            return new SyncOptions();
         case 5:
            return new Uint32Builder(defaultInstance);
         case 6:
            return defaultInstance;
         case 7:
            // PARSER is volatile so this double-checked creation shows other threads a fully built
            // parser.
            if (PARSER == null) {
               synchronized (SyncOptions.class) {
                  if (PARSER == null) {
                     PARSER = new D2.k_2(defaultInstance);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
      }

      return null;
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
         result += D2.g_2.P(7, this.count);
      }

      if ((this.bitField & 4) == 4) {
         result += D2.g_2.K(8);
      }

      return this.c = result + this.b.a();
   }

   @Override
   public final void n(D2.g_2 writer) throws CodedOutputStream.OutOfSpaceException, InvalidProtocolBufferException {
      // Write exactly the fields counted in c(), under the same numbers, or the counted size will
      // disagree with the bytes written.
      if ((this.bitField & 1) == 1) {
         writer.R(6, this.enabled);
      }

      if ((this.bitField & 2) == 2) {
         writer.W(7, this.count);
      }

      if ((this.bitField & 4) == 4) {
         writer.R(8, this.strict);
      }

      this.b.d(writer);
   }
}
