package unnamed

// The states that CheckoutViewModel publishes to the plan screens: start plan (StateCollector 3),
// my plans (UiStateCollector 3) and plan detail (StateCollector 6). UserPlansEmpty is also
// PlanStates.EMPTY.

interface PlanEvent

/** Nothing to show; also the transactions screen's UiStates.IDLE, the view model's first value. */
object PlanNoopEvent : PlanEvent, UiState

/** The checkout page to open. */
class PlanUrlEvent(val url: String) : PlanEvent

/** A failed request, with the message to show. */
class PlanErrorEvent(@JvmField val message: String) : PlanEvent

/** The device looks restricted (isReady): the screens show their info dialog. */
object PlanRestrictedEvent : PlanEvent

/** The device is offline (isReady): the screens show their retry dialog. */
object PlanRetryEvent : PlanEvent

/** The plan was completed with the server and the new balance is stored. */
object PlanLoadedEvent : PlanEvent

/** A page of user plans: every item loaded so far, and whether a next page exists. */
class PlansLoaded(@JvmField val items: List<Any?>, @JvmField val hasMore: Boolean) : PlanEvent

/** The user has no plans. */
object UserPlansEmpty : PlanEvent

/** A plain list state, named for logs. */
class PlanListState(private val name: String) : PlanEvent {
    override fun toString() = name
}

object PlanStates {
    /** A first page is loading. */
    @JvmField
    val LOADING: PlanEvent = PlanListState("LOADING")

    /** A next page is loading. */
    @JvmField
    val HIDE_BUTTON: PlanEvent = PlanListState("HIDE_BUTTON")

    @JvmField
    val EMPTY: PlanEvent = UserPlansEmpty
}
