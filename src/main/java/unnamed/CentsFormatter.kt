package unnamed

/** Money in cents as text: the same formatter as DialogUtil.formatAmount. */
object CentsFormatter {
    @JvmStatic
    fun format(cents: Int): String = DialogUtil.formatAmount(cents)
}
