// STAND-IN for Kotlin standard library internals (class references, the empty list, collection,
// range and array helpers, Ref, lazy values) that the app's own code copies; each
// delegates to the public stdlib function of the same meaning.
package unnamed

/** A Kotlin class reference's Java class. */
interface JavaClassHolder {
    fun getJavaClass(): Class<*>
}

object ListHelper {
    @JvmStatic
    fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)
}

object EmptyList : List<Nothing> by emptyList()

object CollectionsHelper {
    @JvmStatic
    fun collectionSizeOrDefault(iterable: Iterable<*>, default: Int): Int =
        if (iterable is Collection<*>) iterable.size else default
}

object Bounds {
    @JvmStatic
    fun until(start: Int, end: Int): IntRange = start until end

    @JvmStatic
    fun checkOffsetAndCount(size: Long, offset: Long, count: Long) {
        if (offset or count < 0 || offset > size || size - offset < count) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$count")
        }
    }
}

object ArrayUtils {
    @JvmStatic
    fun copyOfRange(array: ByteArray, from: Int, to: Int): ByteArray = array.copyOfRange(from, to)
}

/** A mutable reference cell (Ref.ObjectRef). */
class ValueRef {
    @JvmField var value: Any? = null
}

/** A lazy value: initializer runs on the first read; value holds ObjectPool.EMPTY until then. */
class SimpleLazyValue : Lazy<Any?> {
    var initializer: (() -> Any?)? = null
    private var stored: Any? = ObjectPool.EMPTY

    override var value: Any?
        get() {
            if (stored === ObjectPool.EMPTY) {
                stored = initializer!!()
                initializer = null
            }
            return stored
        }
        set(value) {
            stored = value
        }

    override fun isInitialized() = stored !== ObjectPool.EMPTY
}
