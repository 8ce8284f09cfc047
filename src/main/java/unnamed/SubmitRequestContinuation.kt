/*
 * Runs one of two suspend actions against a view model, chosen by variant: 0 sends a notification
 * for the plan through a NotificationSender's repository, and any other value completes the plan
 * through a CheckoutViewModel's ProfitPlanRepository. Each branch first checks isReady and returns
 * if it is false, then uses the shared token and sets either a success event or an error event on
 * the view model's state.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.belnorex.grow.helper.MyApp
import kotlin.coroutines.cancellation.CancellationException

class SubmitRequestContinuation(
    private val owner: ViewModel,
    private val planId: Int,
    private val variant: Int
) : SuspendBlock {

    /**
     * The continuation argument is ignored, and only the owner, plan id and variant are kept.
     */
    constructor(owner: ViewModel, planId: Int, completion: Continuation?, variant: Int) : this(owner, planId, variant)

    override suspend fun run() {
        when (variant) {
            0 -> {
                val viewModel = owner as NotificationSender
                // When the view model is not ready, nothing is sent: isReady has published the
                // offline or restricted state.
                if (!viewModel.isReady()) return

                val repository = viewModel.repository as NotificationRepository
                val token = MyApp.token

                // A failure without a message falls back to the text Notification error.
                repository.sendNotification(token, planId).fold(
                    onSuccess = {
                        viewModel.state.value = UpdateNotificationEvent(it)
                    },
                    onFailure = {
                        viewModel.state.value = ErrorEvent(it.message ?: "Notification error")
                    }
                )
            }
            else -> {
                val viewModel = owner as CheckoutViewModel
                if (!viewModel.isReady()) return

                // The try also turns cast failures and exceptions outside the Result into an
                // PlanErrorEvent.
                try {
                    val repository = viewModel.repository as ProfitPlanRepository
                    val token = MyApp.token
                    // completePlan reports HTTP errors and caught exceptions as a failed Result,
                    // so they reach onFailure rather than the catch below.
                    val result = repository.completePlan(token, planId)
                    result.fold(
                        onSuccess = { response ->
                            if (response.status == 1) {
                                response.run {
                                    // Only the balance of the stored user changes; the copy keeps
                                    // every other field and is saved back.
                                    val user = AppDatabaseProvider.getInstance().getConnect().copy(balance = this.balance)
                                    AppDatabaseProvider.getInstance().saveConnect(user)
                                }
                                viewModel.state.value = PlanLoadedEvent
                            } else viewModel.state.value = PlanErrorEvent(response.message)  // report server error message
                        },
                        onFailure = { e ->
                            viewModel.state.value = PlanErrorEvent(e.message ?: "Unknown server response")
                        }
                    )
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that the coroutine still stops instead of
                    // posting an error.
                    throw e
                } catch (e: Exception) {
                    viewModel.state.value = PlanErrorEvent(e.message ?: "An error occurred")
                }
            }
        }
    }
}
