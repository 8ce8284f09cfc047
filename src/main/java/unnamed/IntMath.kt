package unnamed

/** Kotlin's Int.coerceAtMost for the Java screens. */
object IntMath {
    @JvmStatic
    fun coerceAtMost(value: Int, maximum: Int): Int = value.coerceAtMost(maximum)
}
