package unnamed

/** Whole dollars as text with the currency sign in front: concat(25, "$") is "$25". */
object StringHelper {
    @JvmStatic
    fun concat(dollars: Int, sign: String): String = sign + dollars
}
