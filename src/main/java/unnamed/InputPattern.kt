package unnamed

/** TextPattern and WithdrawConstants: the names the Java callers give InputPattern's type. */
interface TextPattern

interface WithdrawConstants

/** A regular expression that the whole input must match (ActivityWithdraw's amount and address). */
class InputPattern(pattern: String) : TextPattern, WithdrawConstants {
    private val regex = Regex(pattern)

    fun matches(input: CharSequence): Boolean = regex.matches(input)
}
