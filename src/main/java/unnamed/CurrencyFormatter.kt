package unnamed

/** Whole dollars with the "$" sign: the same formatter as StringHelper.concat. */
object CurrencyFormatter {
    @JvmStatic
    fun format(dollars: Int, sign: String): String = StringHelper.concat(dollars, sign)
}
