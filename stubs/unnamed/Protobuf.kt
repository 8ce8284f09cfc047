// STAND-IN for protobuf-lite internals (messages and builders, wire types, coded output sizes,
// extension registry, schemas, ByteString) that the app's own code copies.
package unnamed

object Flags {
    /** Whether only the lite runtime is assumed. */
    @JvmField val VALUE = 0
}

open class LiteMessageBase

interface DefaultProvider {
    fun getDefault(): LiteMessageBase
}

/** A message builder: instance is the message being built from defaultInstance. */
open class BuilderBase(@JvmField val defaultInstance: LiteMessageBase) {
    @JvmField var instance: LiteMessageBase = defaultInstance

    open fun copy(): BuilderBase = BuilderBase(defaultInstance).also { it.instance = instance }
}

interface EncodableMessage

interface LiteMessage {
    fun serializedSize(): Int
}

interface NumberedEnum {
    fun number(): Int
}

/** A byte string. */
interface ByteSequence {
    fun size(): Int
    fun byteAt(index: Int): Byte
}

/** Three values and a kind. */
class TaggedTriple(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int)

/** The field types, in the order of protobuf's WireFormat.FieldType. */
enum class WireFieldType {
    DOUBLE, FLOAT, INT64, UINT64, INT32, FIXED64, FIXED32, BOOL, STRING, GROUP, MESSAGE, BYTES,
    UINT32, ENUM, SFIXED32, SFIXED64, SINT32, SINT64,
}

/** Coded output: the tags and fields written to it, in order. */
class CodedOutput {
    @JvmField val written = ArrayList<Any?>()

    companion object {
        /** Bytes of an unsigned varint: 7 bits a byte. */
        @JvmStatic
        fun varint64Size(value: Long): Int = if (value ushr 7 == 0L) 1 else 1 + varint64Size(value ushr 7)

        @JvmStatic
        fun varint32Size(value: Int): Int = varint64Size(value.toLong() and 0xFFFFFFFFL)
    }
}

object FieldEncoder {
    @JvmStatic
    fun writeField(output: CodedOutput, type: WireFieldType, number: Int, value: Any?) {
        output.written.add(Triple(number, type, value))
    }
}

object TextEncoding {
    @JvmStatic
    fun encodedLength(text: String): Int = text.toByteArray(Charsets.UTF_8).size
}

/** An extension registry being filled: extensions by name and by number. */
class MutableRegistry {
    @JvmField val byName = HashMap<Any?, Any?>()
    @JvmField val byNumber = HashMap<Any?, Any?>()
}

interface SchemaWriter

interface SchemaMessage

/** The schema of a message without fields. */
class DefaultSchema : SchemaBase() {
    override fun getFieldCount() = 0

    override fun getFieldNumbers(): MutableSet<Any?> = HashSet()

    override fun writeFields(writer: SchemaWriter, message: SchemaMessage) {}
}

interface ProtoMessage

interface ProtoSchema {
    fun writeTo(message: ProtoMessage?, sink: CodedOutput)
}

/** Writes tags (field number and wire type) to its sink. */
class ProtoWriter(@JvmField val sink: CodedOutput) {
    fun writeTag(fieldNumber: Int, wireType: Int) {
        sink.written.add(fieldNumber shl 3 or wireType)
    }
}

/** Writes a message as a group. */
interface GroupWriter
