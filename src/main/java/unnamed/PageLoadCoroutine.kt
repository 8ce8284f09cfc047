package unnamed

import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.home.ActivityHome
import com.belnorex.grow.plans.ActivityStartPlan
import com.belnorex.grow.plans.ActivityUserPlans
import com.belnorex.grow.plans.PlanDetailActivity
import com.belnorex.grow.splash.ActivitySplash
import com.belnorex.grow.transactions.ActivityTransactions
import com.belnorex.grow.withdraw.ActivityWithdraw
import kotlinx.coroutines.flow.firstOrNull

/**
 * collect returns only when uiState completes or the calling coroutine is cancelled, so this keeps
 * the screen bound to state for that long.
 */
suspend fun collectHomeState(activity: ActivityHome) {
    activity.viewModel.uiState.collect(StateCollector(0, activity))
}

suspend fun collectSplashConfig(activity: ActivitySplash) {
    activity.viewModel.uiState.collect(StateCollector(2, activity))
}

suspend fun collectStartPlanState(activity: ActivityStartPlan) {
    activity.viewModel.uiState.collect(StateCollector(3, activity))
}

suspend fun collectTransactions(activity: ActivityTransactions) {
    activity.viewModel.uiState.collect(UiStateCollector(activity, null, 0))
}

suspend fun collectUserPlans(activity: ActivityUserPlans) {
    activity.viewModel.uiState.collect(UiStateCollector(activity, null, 3))
}

suspend fun collectPlanDetailState(activity: PlanDetailActivity) {
    activity.viewModel.uiState.collect(StateCollector(6, activity))
}

suspend fun collectWithdrawState(activity: ActivityWithdraw) {
    activity.viewModel.uiState.collect(UiStateCollector(activity, null, 4))
}

suspend fun readStoredData(store: PreferenceDataStore): Any? {
    // First emitted value, or the empty fallback when nothing was emitted
    return store.delegate.store.data.firstOrNull()?.asMap() ?: emptyPreferences()
}

suspend fun awaitResult(owner: DeferredHolder): Any? {
    return owner.pending.await()
}

/**
 * Appends the next page to items and emits the whole accumulated list; when canLoadMore is false
 * it returns without emitting anything.
 */
suspend fun fetchUserPlansPage(viewModel: CheckoutViewModel) {
    if (!viewModel.canLoadMore()) {
        return
    }

    // Precondition: repository must be a UserPlansRepository, otherwise the cast throws before any
    // state is emitted.
    val result = (viewModel.repository as UserPlansRepository).fetchUserPlans(MyApp.token, viewModel.page, viewModel.filter)

    result.fold(
        onSuccess = { response ->
            if (response.status == 1) {
                // Update pagination state
                viewModel.lastPage = response.pagination.lastPage

                // Check if this is an empty page
                val hasItems = response.data.isNotEmpty()

                // Page advances only after a non-empty page. For example, loading page 3 with
                // lastPage 3 makes page 4 and hasMorePages false.
                if (hasItems) {
                    // Add new items to our collection
                    viewModel.items.addAll(response.data)

                    // Increment page counter for next load
                    viewModel.page++

                    // Calculate if there are more pages to load
                    val hasMorePages = viewModel.page <= viewModel.lastPage

                    // Emit loaded state with all accumulated items
                    viewModel.state.value = PlansLoaded(viewModel.items.toList(), hasMorePages)
                } else {
                    // We got an empty page, check if list is empty or all items loaded
                    if (viewModel.items.isEmpty()) {
                        // Initial empty list
                        viewModel.state.value = UserPlansEmpty
                    } else {
                        // All pages loaded
                        viewModel.state.value = PlansLoaded(viewModel.items.toList(), false)
                    }
                }
            } else {
                // API returned error status
                viewModel.state.value = PlanErrorEvent(response.message)
            }
        },
        onFailure = { error ->
            // Request failed
            viewModel.state.value = PlanErrorEvent(error.message ?: "Notification error")
        }
    )
}

suspend fun loadConfig(viewModel: SplashViewModel) {
    // The offline check comes first, so an offline device gets SplashRetryEvent even if the
    // environment check would fail.
    if (!DialogUtil.isOnline()) {
        viewModel.state.value = SplashRetryEvent
        return
    }
    if (DialogUtil.isSuspiciousEnvironment()) {
        viewModel.state.value = SplashErrorEvent("Suspicious Environment")
        return
    }
    // getStart can fail two ways: as a failed result handled below, or as a thrown exception
    // caught here.
    try {
        val result = viewModel.repository.getStart(MyApp.token)

        result.onSuccess { start ->
            viewModel.state.value = SplashStartEvent(start)
        }

        result.onFailure { error ->
            viewModel.state.value = SplashErrorEvent(error.message.toString())
        }
    } catch (e: Exception) {
        viewModel.state.value = SplashErrorEvent(e.message ?: "An error occurred")
    }
}

/**
 * Unlike the user-plans fetch, connectivity and environment are checked first and emit a status
 * instead of sending a request.
 */
suspend fun fetchTransactionsPage(viewModel: CheckoutViewModel) {
    if (!DialogUtil.isOnline()) {
        viewModel.state.value = TransactionsStatus.OFFLINE
        return
    }
    if (DialogUtil.isSuspiciousEnvironment()) {
        viewModel.state.value = TransactionsStatus.SUSPICIOUS_ENVIRONMENT
        return
    }
    val result = (viewModel.repository as ApiRepository).fetchTransactions(MyApp.token, viewModel.page, viewModel.filter)

    result.fold(
        onSuccess = { response ->
            if (response.status == 1) {
                // Update pagination state
                viewModel.lastPage = response.pagination.lastPage

                // Check if this is an empty page
                val hasItems = response.data.isNotEmpty()
                // An empty page leaves page and items unchanged and only re-emits the current
                // list.
                if (hasItems) {
                    // Add new items to our collection
                    viewModel.items.addAll(response.data)
                    // Increment page counter for next load
                    viewModel.page++
                    // Calculate if there are more pages to load
                    val hasMorePages = viewModel.page <= viewModel.lastPage
                    // Emit loaded state with all accumulated items
                    viewModel.state.value = TransactionsLoaded(viewModel.items.toList(), hasMorePages)
                } else {
                    // We got an empty page, check if list is empty or all items loaded
                    if (viewModel.items.isEmpty()) {
                        // Initial empty list
                        viewModel.state.value = TransactionsStatus.EMPTY
                    } else {
                        // All pages loaded
                        viewModel.state.value = TransactionsLoaded(viewModel.items.toList(), false)
                    }
                }
            } else {
                // API returned error status
                viewModel.state.value = TransactionsError(response.message)
            }
        },
        onFailure = { error ->
            // Request failed
            viewModel.state.value = TransactionsError(error.message ?: "Notification error")
        }
    )
}

/**
 * The Java side of the collect functions above, as the Java screens launch them: variant 2 start
 * plan, 3 transactions, 5 withdraw (the Kotlin screens call their collect functions directly).
 */
class PageLoadCoroutine(private val target: Any, completion: Continuation?, private val variant: Int) : SuspendBlock {
    override suspend fun run() {
        when (variant) {
            2 -> collectStartPlanState(target as ActivityStartPlan)
            3 -> collectTransactions(target as ActivityTransactions)
            5 -> collectWithdrawState(target as ActivityWithdraw)
            else -> throw IllegalArgumentException("No page load variant $variant")
        }
    }
}
