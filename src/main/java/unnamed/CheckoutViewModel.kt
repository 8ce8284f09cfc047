package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The view model of the plan and list screens. repository decides the role: PaymentApi (start
 * plan, checkout), ApiRepository (transactions), UserPlansRepository (my plans) or
 * ProfitPlanRepository (plan detail, SubmitRequestContinuation variant 1). Every state goes
 * through one flow, published as state or event and read as uiState; it starts at PlanNoopEvent
 * (UiStates.IDLE), which every collector ignores.
 */
class CheckoutViewModel(@JvmField val repository: Any) : ViewModel() {

    @JvmField
    val state = MutableStateFlow<Any>(PlanNoopEvent)

    val event: MutableStateFlow<Any> get() = state

    val uiState: MutableStateFlow<Any> get() = state

    /** The checkout side: the repository as PaymentApi. */
    val api: PaymentApi get() = repository as PaymentApi

    // Paging of the lists: the next page to ask for, the last page the server named, the server's
    // filter and every item loaded so far.
    @JvmField
    var page = 1

    @JvmField
    var lastPage = 1

    @JvmField
    var filter = ""

    @JvmField
    val items = ArrayList<Any>()

    private var loading: Job? = null

    fun canLoadMore(): Boolean = page <= lastPage

    /**
     * True when the device is online and not restricted; otherwise publishes PlanRetryEvent
     * (offline) or PlanRestrictedEvent (restricted) and gives false.
     */
    fun isReady(): Boolean {
        if (!DialogUtil.isOnline()) {
            state.value = PlanRetryEvent
            return false
        }
        if (DialogUtil.isSuspiciousEnvironment()) {
            state.value = PlanRestrictedEvent
            return false
        }
        return true
    }

    /** reset starts again at the first page with filter (null: all); else the next page follows. */
    fun loadTransactions(filter: String?, reset: Boolean) {
        if (reset) {
            restart()
            this.filter = filter ?: ""
            state.value = UiStates.LOADING
        } else {
            state.value = UiStates.HIDE_BUTTON
        }
        loading = viewModelScope.launch { fetchTransactionsPage(this@CheckoutViewModel) }
    }

    /** The user plans' loadTransactions: reset starts again at the first page. */
    fun loadUserPlans(reset: Boolean) {
        if (reset) {
            restart()
            state.value = PlanStates.LOADING
        } else {
            state.value = PlanStates.HIDE_BUTTON
        }
        if (!isReady()) return
        loading = viewModelScope.launch { fetchUserPlansPage(this@CheckoutViewModel) }
    }

    // A page still on its way would land in the new list: it is cancelled first.
    private fun restart() {
        loading?.cancel()
        page = 1
        lastPage = 1
        items.clear()
    }
}
