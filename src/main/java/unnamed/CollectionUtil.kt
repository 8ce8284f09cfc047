package unnamed

/** Kotlin's listOf and index-overflow check, in the form the Java screens call them. */
object CollectionUtil {
    @JvmStatic
    fun <T> listOf(elements: Array<out T>): List<T> = elements.asList()

    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
}
