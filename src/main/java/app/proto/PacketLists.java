/*
 * Holds three repeated enum code lists for fields 6, 7 and 8 and implements protobuf-lite parsing,
 * merging, sizing and writing for them. Parsing appends each value that
 * FragmentTransactions.validate accepts to its list and sends the rest to the unknown-field store
 * under the same field number. getSerializedSize() records each list's payload length in the
 * memoized size fields, and writeTo() emits those as length prefixes. For that reason writeTo()
 * calls getSerializedSize() first. The frozen DEFAULT_INSTANCE backs the builder and the lazily
 * built PARSER.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import app.adapters.FragmentTransactions;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Three repeated enum-coded lists carried as fields 6, 7 and 8. Each list is parsed from either
 * single values or packed runs, and writeTo() writes it packed.
 */
public final class PacketLists extends GeneratedMessageLite {

    /**
     * All three lists start as the shared emptyIntList() value. The parse step replaces a list
     * through mutableCopy before appending whenever that list's isModifiable() is false.
     */
    public Internal.IntList firstCodes = emptyIntList();
    public Internal.IntList secondCodes = emptyIntList();
    public Internal.IntList thirdCodes = emptyIntList();

    /**
     * These hold the payload byte count per list. getSerializedSize() fills them and writeTo()
     * writes them as the packed length prefixes, so they are stale until getSerializedSize() runs.
     */
    public int firstCodesMemoizedSerializedSize;
    public int secondCodesMemoizedSerializedSize;
    public int thirdCodesMemoizedSerializedSize;

    /**
     * Read views of the three lists: first holds powertrain, second battery and third MCU event
     * codes. A code without a value reads as the list's undefined value.
     */
    public static final Internal.ListAdapter.Converter<Integer, PowertrainEvent> firstCodesConverter =
            from -> {
                PowertrainEvent event = PowertrainEvent.forNumber(from);
                return event == null ? PowertrainEvent.POWERTRAIN_EVENT_UNDEFINED : event;
            };
    public static final Internal.ListAdapter.Converter<Integer, BatteryEvent> secondCodesConverter =
            from -> {
                BatteryEvent event = BatteryEvent.forNumber(from);
                return event == null ? BatteryEvent.BATTERY_EVENT_UNDEFINED : event;
            };
    public static final Internal.ListAdapter.Converter<Integer, McuEvent> thirdCodesConverter =
            from -> {
                McuEvent event = McuEvent.forNumber(from);
                return event == null ? McuEvent.MCU_EVENT_UNDEFINED : event;
            };

    /**
     * Assigned and frozen in the static block below. Cases 0, 2 and 6 of dynamicMethod return it.
     */
    public static final PacketLists DEFAULT_INSTANCE;

    /**
     * Created once in case 7 under the class lock. It is volatile so that the unlocked first check
     * sees a fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;

    static {
        // A fresh instance holding the shared empty lists. makeImmutable freezes it so it can be
        // shared by the builder and the parser.
        DEFAULT_INSTANCE = new PacketLists();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public PacketLists() {
    }

    /**
     * Case 0 returns the default instance unconditionally, since no field here is required. Cases
     * 2 and 6 break to the final return of DEFAULT_INSTANCE.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        int methodId = methodToInvoke.ordinal();
        switch (methodId) {
            case 0:
                return DEFAULT_INSTANCE;

            case 1: {

                // The visitor in arg0 decides the result of each visitIntList call. Unlike single
                // fields, there are no presence bits to combine.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;

                PacketLists other = (PacketLists) arg1;

                firstCodes = visitor.visitIntList(firstCodes, other.firstCodes);
                secondCodes = visitor.visitIntList(secondCodes, other.secondCodes);
                thirdCodes = visitor.visitIntList(thirdCodes, other.thirdCodes);

                return this;
            }

            case 2: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;

                // Tags 48/56/64 carry single values, 50/58/66 carry packed runs of the same fields.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {

                            // The list is copied before the code is read, so the copy happens even
                            // when the code is then rejected.
                            if (tag == 48) {
                                if (!firstCodes.isModifiable()) firstCodes = mutableCopy(firstCodes);
                                int code = input.readInt32();
                                // Values that FragmentTransactions.validate does not recognize go to mergeVarintField
                                // with field number 6 and are kept out of the list.
                                if (FragmentTransactions.validate(code) == 0)
                                    mergeVarintField(6, code);
                                else
                                    firstCodes.addInt(code);
                                continue;
                            }

                            if (tag == 50) {
                                if (!firstCodes.isModifiable()) firstCodes = mutableCopy(firstCodes);

                                // The run's length prefix goes to pushLimit, and values are read
                                // while getBytesUntilLimit() stays positive. popLimit(limit) must
                                // run with pushLimit's result before the next tag is read.
                                int limit = input.pushLimit(input.readInt32());

                                // Each readInt32 consumes one varint inside the pushed limit. For
                                // example, a prefix of 3 covering codes 1 and 300 reads 1 (one
                                // byte) and then 300 (two bytes). That leaves 0 bytes and ends the
                                // loop.
                                while (input.getBytesUntilLimit() > 0) {
                                    int code = input.readInt32();
                                    if (FragmentTransactions.validate(code) == 0)
                                        mergeVarintField(6, code);
                                    else
                                        firstCodes.addInt(code);
                                }

                                input.popLimit(limit);
                                continue;
                            }

                            // Field 7 repeats the field 6 handling. Tag 56 = 7<<3 carries single
                            // values, and 58 = 7<<3 | 2 below carries packed runs.
                            if (tag == 56) {
                                if (!secondCodes.isModifiable()) secondCodes = mutableCopy(secondCodes);

                                int code = input.readInt32();
                                if (FragmentTransactions.validate(code) == 0)
                                    mergeVarintField(7, code);
                                else
                                    secondCodes.addInt(code);
                                continue;
                            }

                            if (tag == 58) {
                                if (!secondCodes.isModifiable()) secondCodes = mutableCopy(secondCodes);

                                int limit = input.pushLimit(input.readInt32());

                                while (input.getBytesUntilLimit() > 0) {
                                    int code = input.readInt32();
                                    if (FragmentTransactions.validate(code) == 0)
                                        mergeVarintField(7, code);
                                    else
                                        secondCodes.addInt(code);
                                }

                                input.popLimit(limit);
                                continue;
                            }

                            // Field 8 uses tag 64 = 8<<3 for single values and 66 = 8<<3 | 2 for
                            // packed runs. Rejected codes are stored as unknown field 8.
                            if (tag == 64) {
                                if (!thirdCodes.isModifiable()) thirdCodes = mutableCopy(thirdCodes);
                                int code = input.readInt32();
                                if (FragmentTransactions.validate(code) == 0)
                                    mergeVarintField(8, code);
                                else
                                    thirdCodes.addInt(code);

                                continue;
                            }

                            if (tag == 66) {
                                if (!thirdCodes.isModifiable()) thirdCodes = mutableCopy(thirdCodes);

                                int limit = input.pushLimit(input.readInt32());

                                while (input.getBytesUntilLimit() > 0) {
                                    int code = input.readInt32();
                                    if (FragmentTransactions.validate(code) == 0)
                                        mergeVarintField(8, code);
                                    else
                                        thirdCodes.addInt(code);
                                }

                                input.popLimit(limit);
                                continue;
                            }

                            // Any other tag goes to parseUnknownField. A false result ends
                            // parsing, the same as tag 0.
                            if (parseUnknownField(tag, input)) {
                                continue;
                            }
                        }

                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // Parsed codes live in this instance's lists. The method then returns
                // DEFAULT_INSTANCE from the end of the switch.
                break;
            }
            // Makes every list unmodifiable, so a later parse into this object replaces each list
            // through mutableCopy before appending.
            case 3:
                firstCodes.makeImmutable();
                secondCodes.makeImmutable();
                thirdCodes.makeImmutable();
                return null;
            case 4:
                return new PacketLists();
            case 5:
                // IntListSettingsBuilder2 starts from the frozen default instance.
                return new IntListSettingsBuilder2(DEFAULT_INSTANCE);
            case 6:
                break;
            case 7:
                // Double-checked locking: the outer test avoids the lock once PARSER exists, and
                // the inner test stops a second parser from being built.
                if (PARSER == null) {
                    synchronized (PacketLists.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }


    @Override
    public final int getSerializedSize() {

        int total;
        // This caches the whole message size, with -1 meaning not computed. A cached value returns
        // early without refreshing the per-list fields, which keep the lengths from the call that
        // computed it.
        int listSize = this.memoizedSerializedSize;
        if (listSize != -1) return listSize;
        listSize = 0;
        total = 0;
        // Each code is sized as an unsigned varint, the form writeTo() writes. For example, codes
        // [1, 300] give 1 + 2 = 3 payload bytes. Adding 1 tag byte (50 fits in one varint byte)
        // and 1 length byte puts 5 into total.
        for (int i = 0; i < firstCodes.size(); i++) {
            listSize += CodedOutputStream.computeUInt32SizeNoTag(firstCodes.getInt(i));
        }

        // An empty list adds no tag or length, which matches writeTo() skipping the header when
        // the size is 0.
        if (!(firstCodes.isEmpty()))
            total = total + 1 + CodedOutputStream.computeInt32SizeNoTag(listSize);
        total += listSize;

        firstCodesMemoizedSerializedSize = listSize;
        listSize = 0;
        for (int i = 0; i < secondCodes.size(); i++) {
            listSize += CodedOutputStream.computeUInt32SizeNoTag(secondCodes.getInt(i));
        }
        // Adding the payload before or after the header gives the same total.
        total += listSize;
        if (!(secondCodes.isEmpty()))
            total = total + 1 + CodedOutputStream.computeInt32SizeNoTag(listSize);
        secondCodesMemoizedSerializedSize = listSize;
        listSize = 0;
        for (int i = 0; i < thirdCodes.size(); i++) {
            listSize += CodedOutputStream.computeUInt32SizeNoTag(thirdCodes.getInt(i));
        }
        total += listSize;

        if (!(thirdCodes.isEmpty()))
            total = total + 1 + CodedOutputStream.computeInt32SizeNoTag(listSize);
        thirdCodesMemoizedSerializedSize = listSize;
        // Unknown-field bytes from unknownFields are added before the total is cached.
        this.memoizedSerializedSize = total = total + unknownFields.getSerializedSize();
        return total;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {

        // Called for its side effect of filling the three per-list size fields that are used as
        // length prefixes below.
        getSerializedSize();

        if (firstCodes.size() > 0) {
            // 50 is field 6 with wire type 2 (6<<3 | 2). Because it is below 128, it is written as
            // a single raw varint byte, followed by the payload length.
            codedOutput.writeInt32NoTag(50);
            codedOutput.writeInt32NoTag(firstCodesMemoizedSerializedSize);
        }

        // Codes follow without tags, each as an unsigned varint, just as getSerializedSize()
        // counted them. An empty list writes nothing.
        for (int i = 0; i < firstCodes.size(); i++) {
            codedOutput.writeUInt32NoTag(firstCodes.getInt(i));
        }

        if (secondCodes.size() > 0) {
            codedOutput.writeInt32NoTag(58);
            codedOutput.writeInt32NoTag(secondCodesMemoizedSerializedSize);
        }

        for (int i = 0; i < secondCodes.size(); i++) {
            codedOutput.writeUInt32NoTag(secondCodes.getInt(i));
        }

        if (thirdCodes.size() > 0) {
            codedOutput.writeInt32NoTag(66);
            codedOutput.writeInt32NoTag(thirdCodesMemoizedSerializedSize);
        }

        for (int i = 0; i < thirdCodes.size(); i++) {
            codedOutput.writeUInt32NoTag(thirdCodes.getInt(i));
        }

        // Unknown fields, including codes rejected during parsing through mergeVarintField, are
        // written after the three lists.
        unknownFields.writeTo(codedOutput);
    }
}
