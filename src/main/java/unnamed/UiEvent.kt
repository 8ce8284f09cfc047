package unnamed

import com.belnorex.grow.model.SimpleResponse

/**
 * The states of NotificationSender, the view model of home and withdraw: one family, which home
 * (StateCollector type 0) names UiEvent and withdraw (UiStateCollector variant 4, submitOrder)
 * names WithdrawEvent. The Java names are the classes; the Kotlin-only names are aliases.
 */
sealed class WithdrawEvent

typealias UiEvent = WithdrawEvent

/** Home: hides the loading and shows the stored account again. */
object ToggleNoopEvent : WithdrawEvent()

/** Home: the server's answer to a change of the notification flag. */
class UpdateNotificationEvent(@JvmField val response: SimpleResponse) : WithdrawEvent()

/** A failure with its message (a new instance each time, so every failure is shown). */
class ErrorEvent(@JvmField val message: String) : WithdrawEvent()

/** No dialog: the first state of both screens. */
object DismissDialogEvent : WithdrawEvent()

/** Restricted environment: the info dialog. */
object InfoDialogEvent : WithdrawEvent()

/** Offline: the retry / exit dialog. */
object ConfirmDialogEvent : WithdrawEvent()

/** Withdraw: the request is running. */
object ShowProgressEvent : WithdrawEvent()

/** Withdraw: the request succeeded, the processing screen opens. */
object NavigateEvent : WithdrawEvent()

/** Home's names of the two dialog states. */
object DialogDismissEvent {
    @JvmField
    val Dismissed = DismissDialogEvent

    @JvmField
    val Canceled = InfoDialogEvent
}

typealias DialogConfirmEvent = ConfirmDialogEvent

// submitOrder's names.
typealias NoInternetState = ConfirmDialogEvent
typealias RestrictedState = InfoDialogEvent
typealias LoadingState = ShowProgressEvent
typealias SuccessState = NavigateEvent
typealias ErrorState = ErrorEvent
