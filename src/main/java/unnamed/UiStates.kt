package unnamed

// The states of the transactions list (UiStateCollector 0). PageLoadCoroutine.kt names them
// TransactionsStatus, TransactionsLoaded and TransactionsError: one family.

interface UiState

/** A page of transactions: every item loaded so far, and whether a next page exists. */
class Loaded(@JvmField val items: List<Any?>, @JvmField val hasMore: Boolean) : UiState

typealias TransactionsLoaded = Loaded

/** A failed request, with the message to toast. */
class Failed(@JvmField val message: String) : UiState

typealias TransactionsError = Failed

/** A plain list state, named for logs. */
class UiStatus(private val name: String) : UiState {
    override fun toString() = name
}

object UiStates {
    /** Nothing to show: the same object as PlanNoopEvent, the view model's first value. */
    @JvmField
    val IDLE: UiState = PlanNoopEvent

    /** A first page is loading. */
    @JvmField
    val LOADING: UiState = UiStatus("LOADING")

    /** A next page is loading. */
    @JvmField
    val HIDE_BUTTON: UiState = UiStatus("HIDE_BUTTON")

    @JvmField
    val EMPTY: UiState = UiStatus("EMPTY")

    /** The restricted-device dialog. */
    @JvmField
    val SHOW_INFO_DIALOG: UiState = UiStatus("SHOW_INFO_DIALOG")

    /** The offline retry dialog. */
    @JvmField
    val SHOW_CONFIRM_DIALOG: UiState = UiStatus("SHOW_CONFIRM_DIALOG")

    @JvmField
    val OFFLINE: UiState = SHOW_CONFIRM_DIALOG

    @JvmField
    val SUSPICIOUS_ENVIRONMENT: UiState = SHOW_INFO_DIALOG
}

typealias TransactionsStatus = UiStates

/** A state that no branch of a collector's `when` matches; kind tells the shrunk uses apart. */
class UnmatchedBranchException(@JvmField val kind: Int) : NoWhenBranchMatchedException()
