package unnamed

/** Kotlin's CharSequence.trim for the Java screens; StringOps is the same call. */
object StringExt {
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()
}

object StringOps {
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = StringExt.trim(text)
}
