package unnamed

/** Kotlin's first() for the Java screens: throws NoSuchElementException on an empty list. */
object ListUtil {
    @JvmStatic
    fun <T> first(list: List<T>): T = list.first()
}
