/*
 * Sends an order through the repository and turns each result into a uiState value: Loading once
 * the gates pass, then Success or an ErrorState carrying a message. A status of 1 first copies the
 * returned balance and pending withdrawal into the Connect held by SessionStore, so later readers
 * of the session see the new figures. SubmitOrderContinuation holds the arguments so Java code can
 * start the same call through SuspendBlock.run.
 */
package unnamed

import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.model.Connect
import kotlin.coroutines.cancellation.CancellationException

/**
 * Network and restriction are checked before any request. Every outcome is published to uiState.
 */
suspend fun submitOrder(presenter: OrderViewModel, tradeType: Int, accountId: String, orderId: String) {
    if (!DeviceUtils.getNetworkState()) {
        presenter.uiState.value = NoInternetState
        return
    }
    if (DeviceUtils.isRestricted()) {
        presenter.uiState.value = RestrictedState
        return
    }

    presenter.uiState.value = LoadingState

    try {
        val result = (presenter.repository as ApiRepository).postData(MyApp.id, tradeType, accountId, orderId)

        if (result.isFailure) {
            presenter.uiState.value = ErrorState(result.exceptionOrNull()?.message ?: "Failed to submit order")
            return
        }
        val response: Connect? = result.getOrNull()
        if (response == null) {
            // The result succeeded with a null value here, so exceptionOrNull() is null and the
            // message is always "Server Error".
            presenter.uiState.value = ErrorState(result.exceptionOrNull()?.message ?: "Server Error")
            return
        }
        if (response.status == 1) {
            val updatedAccount = SessionStore.getInstance().getConnect().copy(
                balance = response.balance,
                pendingWithdraw = response.pendingWithdraw
            )
            SessionStore.getInstance().saveConnect(updatedAccount)
            presenter.uiState.value = SuccessState
        } else {
            presenter.uiState.value = ErrorState(response.message)
        }
    } catch (e: CancellationException) {
        // Rethrown before the Exception catch so a cancelled coroutine ends without an ErrorState.
        throw e
    } catch (e: Exception) {
        presenter.uiState.value = ErrorState(e.message ?: "An error occurred")
    }
}

typealias OrderViewModel = NotificationSender

/** The Java side of submitOrder (completion unused): LaunchHelper.launch runs it. */
class SubmitOrderContinuation(
    private val viewModel: OrderViewModel,
    private val amountCents: Int,
    private val address: String,
    private val requestId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation?
) : SuspendBlock {
    /**
     * Arguments pass by position: amountCents becomes tradeType, address becomes accountId and
     * requestId becomes orderId.
     */
    override suspend fun run() = submitOrder(viewModel, amountCents, address, requestId)
}
