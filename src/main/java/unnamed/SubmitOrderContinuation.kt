package unnamed

import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.model.Connect

/**
 * Network and restriction are checked before any request. Every outcome uses compareAndSet(null,
 * ...), so a state is published only while uiState is still null.
 */
suspend fun submitOrder(presenter: OrderViewModel, tradeType: Int, accountId: String, orderId: String) {
    if (!DeviceUtils.getNetworkState()) {
        presenter.uiState.compareAndSet(null, NoInternetState)
        return
    }
    if (DeviceUtils.isRestricted()) {
        presenter.uiState.compareAndSet(null, RestrictedState)
        return
    }

    presenter.uiState.compareAndSet(null, LoadingState)

    try {
        val result = presenter.repository.postData(MyApp.id, tradeType, accountId, orderId)

        if (result.isFailure) {
            presenter.uiState.compareAndSet(
                null,
                ErrorState(result.exceptionOrNull()?.message ?: "Failed to submit order"),
            )
            return
        }
        val response: Connect? = result.getOrNull()
        // A success carrying null has no exception, so "Server Error" is shown.
        if (response == null) {
            presenter.uiState.compareAndSet(
                null,
                ErrorState(result.exceptionOrNull()?.message ?: "Server Error"),
            )
            return
        }
        // On status 1 only balance and pendingWithdraw are replaced. Other stored account fields
        // stay as saved.
        if (response.status == 1) {
            val updatedAccount = SessionStore.getInstance().getConnect().copy(
                balance = response.balance,
                pendingWithdraw = response.pendingWithdraw
            )
            SessionStore.getInstance().saveConnect(updatedAccount)
            presenter.uiState.compareAndSet(null, SuccessState)
        } else {
            presenter.uiState.compareAndSet(null, ErrorState(response.message))
        }
    } catch (e: Exception) {
        presenter.uiState.compareAndSet(null, ErrorState(e.message ?: "An error occurred"))
    }
}
