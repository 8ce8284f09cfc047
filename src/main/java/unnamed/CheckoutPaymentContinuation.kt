package unnamed

import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.model.Connect
import com.belnorex.grow.model.PaymentResponse

// Requests a payment for the selected plan. On success the pending deposit is stored
// and the checkout URL is emitted; otherwise an error event with the message is emitted.
suspend fun CheckoutViewModel.checkout(
    orderId: Int,
    quantity: Int,
    currency: String
) {
    // When not ready, isReady has already published the offline or restricted state.
    if (!isReady()) {
        return
    }
    try {
        val result = api.createPayment(MyApp.token, orderId, quantity, currency)
        val error = result.exceptionOrNull()
        if (error != null) {
            // request failed before a response was parsed
            event.value = PlanErrorEvent(error.message ?: "Unknown server response")
            return
        }
        val response: PaymentResponse = result.getOrThrow()
        // Any status other than 1 counts as failure.
        if (response.status != 1) {
            // backend returned error message
            event.value = PlanErrorEvent(response.message)
            return
        }
        // The pending deposit is saved before the checkout URL is checked, so it stays stored even
        // when no URL comes back and an error is emitted.
        val updatedConnect: Connect = AppDatabaseProvider.getInstance().getConnect()
            .copy(pendingDeposit = response.payment.pendingDeposit)
        AppDatabaseProvider.getInstance().saveConnect(updatedConnect)
        if (response.payment.checkoutUrl.isNotEmpty()) {
            event.value = PlanUrlEvent(response.payment.checkoutUrl)
            return
        }
        // no checkout URL returned
        event.value = PlanErrorEvent(response.message)
    } catch (e: Exception) {
        // Also catches database failures.
        event.value = PlanErrorEvent(e.message ?: "An error occurred")
    }
}

/** The Java side of checkout: LaunchHelper.launch runs it as (viewModel, planId, amount, requestId). */
class CheckoutPaymentContinuation(
    private val viewModel: CheckoutViewModel,
    private val planId: Int,
    private val amount: Int,
    private val requestId: String,
    completion: Continuation?
) : SuspendBlock {
    override suspend fun run() = viewModel.checkout(planId, amount, requestId)
}
