/*
 * Sizes and writes one map entry as a two-field record, with the key as field 1 and the value as
 * field 2. writeTo and computeSize both take a TaggedTriple and read the key type from its second
 * slot and the value type from its third. computeSize counts the same two fields that writeTo
 * writes. It adds each field's tag size to the encoded size of the key or value, and picks the
 * size rule from the ordinal of that field's type.
 */
package unnamed;

import java.io.IOException;

public final class MapEntryLite {
    public final TaggedTriple entry;

    public MapEntryLite(WireFieldType firstType, WireFieldType secondType, Object defaultValue) {
        this.entry = new TaggedTriple(firstType, secondType, defaultValue, 17);

    }

    /**
     * FieldEncoder encodes the key as field 1 and the value as field 2, each by its own type from
     * the triple.
     */
    public static void writeTo(CodedOutput output, TaggedTriple metadata, Object key, Object value) throws IOException {
        FieldEncoder.writeField(output, (WireFieldType) metadata.second, 1, key);
        FieldEncoder.writeField(output, (WireFieldType) metadata.third, 2, value);
    }

    /**
     * The result is the two tag sizes plus the two payload sizes. For example, an ordinal-4 key of
     * 5 with an ordinal-7 Boolean value gives 1 + 1 + 1 + 1 = 4 bytes.
     */
    public static int computeSize(TaggedTriple metadata, Object key, Object value) {
        WireFieldType keyType = (WireFieldType) metadata.second;
        WireFieldType valueType = (WireFieldType) metadata.third;
        int size = 0;
        int valueSize = 0;
        // 8 and 16 are the tags of fields 1 and 2 with the three low type bits zero. Only their
        // size matters here, and both fit in one varint byte.
        int keyTagSize = CodedOutput.varint32Size(8);
        // A group field is framed by both a start tag and an end tag, so its tag cost is counted
        // twice.
        if (keyType == WireFieldType.GROUP) {
            keyTagSize += keyTagSize;
        }
        int valueTagSize = CodedOutput.varint32Size(16);
        if (valueType == WireFieldType.GROUP) {
            valueTagSize += valueTagSize;
        }
        switch (keyType.ordinal()) {
            // Each fixed-width case casts first, so a key of the wrong type throws
            // ClassCastException and a null key throws NullPointerException from getClass(). Only
            // after that is the constant width used.
            case 0:
                ((Double) key).getClass();
                size = 8;
                break;
            case 1:
                ((Float) key).getClass();
                size = 4;
                break;
            case 2:
            case 3:
                // Ordinals 2 and 3 both read a Long and size it as a 64-bit varint.
                size = CodedOutput.varint64Size(((Long) key).longValue());
                break;
            case 4:
                // The int is widened to long, so a negative key is sized as a sign-extended 64-bit
                // varint.
                size = CodedOutput.varint64Size(((Integer) key).intValue());
                break;
            case 5:
                ((Long) key).getClass();
                size = 8;
                break;
            case 6:
                ((Integer) key).getClass();
                size = 4;
                break;
            case 7:
                ((Boolean) key).getClass();
                size = 1;
                break;
            case 8:
                // Accepts either a ByteSequence or a String. A String counts its encoded byte
                // length, not its char count, plus a varint length prefix; a 3-byte string costs 1
                // + 3 = 4.
                if (key instanceof ByteSequence) {
                    int byteCount = ((ByteSequence) key).size();
                    int prefixSize = CodedOutput.varint32Size(byteCount);
                    size = prefixSize + byteCount;
                    break;
                } else {
                    int stringLength = TextEncoding.encodedLength((String) key);
                    size = CodedOutput.varint32Size(stringLength) + stringLength;
                    break;
                }
            case 9:
                // Counts only the message's serialized bytes, with no length prefix, unlike
                // ordinal 10.
                size = ((LiteMessage) ((EncodableMessage) key)).serializedSize();
                break;
            case 10:
                int length = ((LiteMessage) ((EncodableMessage) key)).serializedSize();
                // Length-delimited: a varint length followed by the bytes. A 200-byte message
                // costs 2 + 200 = 202.
                size = CodedOutput.varint32Size(length) + length;
                break;
            case 11:
                // Raw bytes arrive as either a ByteSequence or a byte[], and both are sized as a
                // varint prefix plus their content.
                if (key instanceof ByteSequence) {
                    int byteCount = ((ByteSequence) key).size();
                    int prefixSize = CodedOutput.varint32Size(byteCount);
                    size = prefixSize + byteCount;
                    break;
                } else {
                    byte[] bytes = (byte[]) key;
                    int byteCount = bytes.length;
                    size = CodedOutput.varint32Size(byteCount) + byteCount;
                    break;
                }
            case 12:
                size = CodedOutput.varint32Size(((Integer) key).intValue());
                break;
            case 13:
                // Accepts a NumberedEnum, sized by its number, or a plain Integer. Both are sized
                // as 64-bit varints, so negative numbers take the sign-extended width.
                if (key instanceof NumberedEnum) {
                    size = CodedOutput.varint64Size(((NumberedEnum) key).number());
                    break;
                } else {
                    size = CodedOutput.varint64Size(((Integer) key).intValue());
                    break;
                }
            case 14:
                ((Integer) key).getClass();
                size = 4;
                break;
            case 15:
                ((Long) key).getClass();
                size = 8;
                break;
            case 16:
                // ZigZag mapping, (n << 1) ^ (n >> 31), folds small negatives onto small
                // positives. -1 becomes 1 and 1 becomes 2, and each costs one byte.
                int intValue = ((Integer) key).intValue();
                size = CodedOutput.varint32Size(intValue >> 31 ^ (intValue + intValue));
                break;
            case 17:
                long longValue = ((Long) key).longValue();
                // The same mapping over 64 bits, so -1 still costs one byte.
                size = CodedOutput.varint64Size(longValue >> 63 ^ (longValue + longValue));
                break;
            // Every ordinal from 0 to 17 is handled above, so this is reached only for a type
            // beyond those.
            default:
                throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
        }
        // The value is sized by the same per-ordinal rules as the key, using the value's type.
        switch (valueType.ordinal()) {
            case 0:
                ((Double) value).getClass();
                valueSize = 8;
                break;
            case 1:
                ((Float) value).getClass();
                valueSize = 4;
                break;
            case 2:
            case 3:
                valueSize = CodedOutput.varint64Size(((Long) value).longValue());
                break;
            case 4:
                valueSize = CodedOutput.varint64Size(((Integer) value).intValue());
                break;
            case 5:
                ((Long) value).getClass();
                valueSize = 8;
                break;
            case 6:
                ((Integer) value).getClass();
                valueSize = 4;
                break;
            case 7:
                ((Boolean) value).getClass();
                valueSize = 1;
                break;
            case 8:
                if (value instanceof ByteSequence) {
                    int byteCount = ((ByteSequence) value).size();
                    int prefixSize = CodedOutput.varint32Size(byteCount);
                    valueSize = prefixSize + byteCount;
                    break;
                } else {
                    int stringLength = TextEncoding.encodedLength((String) value);
                    valueSize = CodedOutput.varint32Size(stringLength) + stringLength;
                    break;
                }
            case 9:
                valueSize = ((LiteMessage) ((EncodableMessage) value)).serializedSize();
                break;
            case 10:
                int length2 = ((LiteMessage) ((EncodableMessage) value)).serializedSize();
                valueSize = CodedOutput.varint32Size(length2) + length2;
                break;
            case 11:
                if (value instanceof ByteSequence) {
                    int byteCount = ((ByteSequence) value).size();
                    int prefixSize = CodedOutput.varint32Size(byteCount);
                    valueSize = prefixSize + byteCount;
                    break;
                } else {
                    byte[] bytes2 = (byte[]) value;
                    int byteCount = bytes2.length;
                    valueSize = CodedOutput.varint32Size(byteCount) + byteCount;
                    break;
                }
            case 12:
                valueSize = CodedOutput.varint32Size(((Integer) value).intValue());
                break;
            case 13:
                if (value instanceof NumberedEnum) {
                    valueSize = CodedOutput.varint64Size(((NumberedEnum) value).number());
                    break;
                } else {
                    valueSize = CodedOutput.varint64Size(((Integer) value).intValue());
                    break;
                }
            case 14:
                ((Integer) value).getClass();
                valueSize = 4;
                break;
            case 15:
                ((Long) value).getClass();
                valueSize = 8;
                break;
            case 16:
                int intValue2 = ((Integer) value).intValue();
                valueSize = CodedOutput.varint32Size(intValue2 >> 31 ^ (intValue2 + intValue2));
                break;
            case 17:
                long longValue2 = ((Long) value).longValue();
                valueSize = CodedOutput.varint64Size(longValue2 >> 63 ^ (longValue2 + longValue2));
                break;
            default:
                throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
        }
        return keyTagSize + valueTagSize + size + valueSize;
    }

}
