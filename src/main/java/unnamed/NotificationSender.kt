package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The view model of home (the notification flag, repository a NotificationRepository) and of
 * withdraw (repository an ApiRepository). One state flow: published as state, read as uiState.
 */
class NotificationSender(val repository: Any) : ViewModel() {

    // DismissDialogEvent is the first state: both collectors take it as "no dialog".
    val state = MutableStateFlow<WithdrawEvent>(DismissDialogEvent)

    val uiState: MutableStateFlow<WithdrawEvent>
        get() = state

    /** False, with the dialog state published, when offline or in a restricted environment. */
    fun isReady(): Boolean {
        if (!DeviceUtils.getNetworkState()) {
            state.value = DialogConfirmEvent
            return false
        }
        if (DeviceUtils.isRestricted()) {
            state.value = DialogDismissEvent.Canceled
            return false
        }
        return true
    }
}
