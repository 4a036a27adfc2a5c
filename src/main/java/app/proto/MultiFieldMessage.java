/*
 * Carries nine optional protobuf-lite fields, numbers 6 to 14, with presence held in bitField0_.
 * In dynamicMethod, the first branch reports initialization from bit 1 alone and caches the
 * answer, and merging goes through a visitor. Parsing fills each field, except that values
 * rejected by FragmentTransactions checks or outside the three known strategy values are kept as
 * unknown varints. getSerializedSize and writeTo emit the set fields in number order, then the
 * unknown fields. MultiFieldMessageBuilder starts from the default instance.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import app.adapters.FragmentTransactions;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class MultiFieldMessage extends GeneratedMessageLite {
   /**
    * Made immutable in the static block. It is returned from the initialization check, parsing and
    * case 6, and it seeds builders and PARSER.
    */
   public static final MultiFieldMessage DEFAULT_INSTANCE;
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
   /**
    * Presence bits in field order: 1 mode, 2 level, 4 kind, 8 scale, 16 offset, 32 total, 64
    * flagged, 128 strategy, 256 limit.
    */
   public int bitField0_;
   public boolean flagged;
   public int kind;
   public int level;
   public int limit;
   /**
    * -1 means not yet checked, 1 initialized and 0 not initialized. The first branch of
    * dynamicMethod fills it only when the caller asks to memoize.
    */
   public byte memoizedIsInitialized = -1;
   public int mode;
   public int offset;
   public int scale;
   public int strategy;
   public int total;

   static {
      MultiFieldMessage instance = new MultiFieldMessage();
      DEFAULT_INSTANCE = instance;
      instance.makeImmutable();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method.ordinal()) {
      case 0:
         // A cached 1 or 0 answers straight away; otherwise the result depends only on bit 1
         // (mode). A non-null return means initialized, and null means not initialized.
         byte initialized = this.memoizedIsInitialized;
         if(initialized == 1) {
            return DEFAULT_INSTANCE;
         }

         if(initialized == 0) {
            return null;
         }

         // arg0 says whether to cache the outcome; with false, the check reruns on every call.
         // Example: mode unset and arg0 false returns null and leaves the cache at -1.
         boolean shouldMemoize = ((Boolean)arg0).booleanValue();
         if((this.bitField0_ & 1) == 1) {
            if(shouldMemoize) {
               this.memoizedIsInitialized = 1;
            }

            return DEFAULT_INSTANCE;
         }

         if(shouldMemoize) {
            this.memoizedIsInitialized = 0;
         }

         return null;
      case 1:
         GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
         MultiFieldMessage other = (MultiFieldMessage)arg1;
         this.mode = visitor.visitInt((this.bitField0_ & 1) == 1, this.mode, (other.bitField0_ & 1) == 1, other.mode);
         this.level = visitor.visitInt((this.bitField0_ & 2) == 2, this.level, (other.bitField0_ & 2) == 2, other.level);
         this.kind = visitor.visitInt((this.bitField0_ & 4) == 4, this.kind, (other.bitField0_ & 4) == 4, other.kind);
         this.scale = visitor.visitInt((this.bitField0_ & 8) == 8, this.scale, (other.bitField0_ & 8) == 8, other.scale);
         this.offset = visitor.visitInt((this.bitField0_ & 16) == 16, this.offset, (other.bitField0_ & 16) == 16, other.offset);
         this.total = visitor.visitInt((this.bitField0_ & 32) == 32, this.total, (other.bitField0_ & 32) == 32, other.total);
         this.flagged = visitor.visitBoolean((this.bitField0_ & 64) == 64, this.flagged, (other.bitField0_ & 64) == 64, other.flagged);
         this.strategy = visitor.visitInt((this.bitField0_ & 128) == 128, this.strategy, (other.bitField0_ & 128) == 128, other.strategy);
         this.limit = visitor.visitInt((this.bitField0_ & 256) == 256, this.limit, (other.bitField0_ & 256) == 256, other.limit);
         // Presence bits are merged only for GeneratedMessageLite.MergeFromVisitor.INSTANCE. Other visitors leave this
         // message's bits as they were.
         if(visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
         }

         return this;
      case 2:
         CodedInputStream input = (CodedInputStream)arg0;
         ExtensionRegistryLite registry = (ExtensionRegistryLite)arg1;
         boolean done = false;

         while(!done) {
            try {
               // Tags run from 48 to 112 in steps of 8, which are fields 6 to 14 with varint wire
               // type: 48 mode, 56 level, 64 kind, 72 scale, 80 offset, 88 total, 96 flagged, 104
               // strategy, 112 limit. Tag 0 ends the loop.
               int tag = input.readTag();
               if(tag != 0) {
                  if(tag != 48) {
                     if(tag != 56) {
                        if(tag != 64) {
                           if(tag != 72) {
                              if(tag != 80) {
                                 if(tag != 88) {
                                    if(tag != 96) {
                                       if(tag != 104) {
                                          if(tag != 112) {
                                             // Unmatched tags, or a known number with another wire
                                             // type, go to parseUnknownField, and its false return
                                             // also stops parsing.
                                             if(!this.parseUnknownField(tag, input)) {
                                                done = true;
                                             }
                                          } else {
                                             this.bitField0_ |= 256;
                                             this.limit = input.readInt32();
                                          }
                                       } else {
                                          // known becomes 1, 2 or 3 for the accepted values and 0
                                          // otherwise; only zero matters below. Example: 5 gives
                                          // known = 0, so it goes to unknown field 13 and bit 128
                                          // stays clear.
                                          int value = input.readInt32();
                                          // only 0, 1 and 127 are known values
                                          int known;
                                          if(value != 0) {
                                             if(value != 1) {
                                                if(value != 127) {
                                                   known = 0;
                                                } else {
                                                   known = 3;
                                                }
                                             } else {
                                                known = 2;
                                             }
                                          } else {
                                             known = 1;
                                          }

                                          if(known == 0) {
                                             this.mergeVarintField(13, value);
                                          } else {
                                             this.bitField0_ |= 128;
                                             this.strategy = value;
                                          }
                                       }
                                    } else {
                                       this.bitField0_ |= 64;
                                       this.flagged = input.readBool();
                                    }
                                 } else {
                                    this.bitField0_ |= 32;
                                    this.total = input.readInt32();
                                 }
                              } else {
                                 this.bitField0_ |= 16;
                                 this.offset = input.readInt32();
                              }
                           } else {
                              // Field 9 accepts the value only when isValidScale is nonzero. A
                              // zero result keeps the value as unknown field 9 with bit 8 clear.
                              int value = input.readInt32();
                              if(FragmentTransactions.isValidScale(value) == 0) {
                                 this.mergeVarintField(9, value);
                              } else {
                                 this.bitField0_ |= 8;
                                 this.scale = value;
                              }
                           }
                        } else {
                           // Field 8 uses isValidKind, and field 7 below uses isValidLevel, in the
                           // same way. Mode, offset, total, flagged and limit accept any value
                           // read.
                           int value = input.readInt32();
                           if(FragmentTransactions.isValidKind(value) == 0) {
                              this.mergeVarintField(8, value);
                           } else {
                              this.bitField0_ |= 4;
                              this.kind = value;
                           }
                        }
                     } else {
                        int value = input.readInt32();
                        if(FragmentTransactions.isValidLevel(value) == 0) {
                           this.mergeVarintField(7, value);
                        } else {
                           this.bitField0_ |= 2;
                           this.level = value;
                        }
                     }
                  } else {
                     this.bitField0_ |= 1;
                     this.mode = input.readInt32();
                  }
               } else {
                  done = true;
               }
            } catch (InvalidProtocolBufferException e) {
               // Parse failures leave as RuntimeException; an IOException is first converted to
               // InvalidProtocolBufferException with its message.
               throw new RuntimeException(e);
            } catch (IOException e) {
               throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            }
         }

         // Unlike FiveFieldMessage, parsing returns DEFAULT_INSTANCE directly here, while case 3
         // breaks to the null return at the end.
         return DEFAULT_INSTANCE;
      case 3:
         break;
      case 4:
         return new MultiFieldMessage();
      case 5:
         return new MultiFieldMessageBuilder(DEFAULT_INSTANCE);
      case 6:
         return DEFAULT_INSTANCE;
      case 7:
         // A double-checked lock on the class: the volatile PARSER is built once from
         // DEFAULT_INSTANCE and reused by all later calls.
         if(PARSER == null) {
            synchronized(MultiFieldMessage.class) {
               if(PARSER == null) {
                  PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
   public final int getSerializedSize() {
      // Returns the cached size unless it is -1. Example: mode = 1 and limit = 200 give 2 bytes
      // for field 6 plus 3 for field 14 (tag, two-byte varint), so 5 before unknown fields.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         if((this.bitField0_ & 1) == 1) {
            size = CodedOutputStream.computeInt32Size(6, this.mode);
         } else {
            size = 0;
         }

         if((this.bitField0_ & 2) == 2) {
            // The enum-typed fields (level, kind, scale, strategy) are sized as enum varints,
            // which for ints matches int32 sizing, including ten bytes for negatives.
            size += CodedOutputStream.computeEnumSize(7, this.level);
         }

         if((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeEnumSize(8, this.kind);
         }

         if((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeEnumSize(9, this.scale);
         }

         if((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeInt32Size(10, this.offset);
         }

         if((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeInt32Size(11, this.total);
         }

         if((this.bitField0_ & 64) == 64) {
            // Any bool takes one byte, so sizing with true gives the right size for flagged.
            size += CodedOutputStream.computeBoolSize(12, true);
         }

         if((this.bitField0_ & 128) == 128) {
            size += CodedOutputStream.computeEnumSize(13, this.strategy);
         }

         if((this.bitField0_ & 256) == 256) {
            size += CodedOutputStream.computeInt32Size(14, this.limit);
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Writes fields in number order with the same presence tests as getSerializedSize, so the
      // cached size agrees with the output.
      if((this.bitField0_ & 1) == 1) {
         output.writeInt32(6, this.mode);
      }

      if((this.bitField0_ & 2) == 2) {
         output.writeEnum(7, this.level);
      }

      if((this.bitField0_ & 4) == 4) {
         output.writeEnum(8, this.kind);
      }

      if((this.bitField0_ & 8) == 8) {
         output.writeEnum(9, this.scale);
      }

      if((this.bitField0_ & 16) == 16) {
         output.writeInt32(10, this.offset);
      }

      if((this.bitField0_ & 32) == 32) {
         output.writeInt32(11, this.total);
      }

      if((this.bitField0_ & 64) == 64) {
         output.writeBool(12, this.flagged);
      }

      if((this.bitField0_ & 128) == 128) {
         output.writeEnum(13, this.strategy);
      }

      if((this.bitField0_ & 256) == 256) {
         output.writeInt32(14, this.limit);
      }

      // Unknown fields, including values that mergeVarintField kept during parsing, are written
      // last.
      this.unknownFields.writeTo(output);
   }
}
