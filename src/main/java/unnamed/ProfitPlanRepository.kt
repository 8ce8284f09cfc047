/*
 * Serves as one adapter for many unrelated callbacks, each of which reads the single delegate
 * field and casts it to the type its role expects: a layout manager or recycler view, a breadcrumb
 * sink, a dialog fragment, a swipe behavior, a connection planner, an event channel of task
 * states, a fragment registry, a report sender, or a Retrofit service for the plan calls. The
 * constructor chosen, or a later setReceiver call, fixes what delegate holds, so an instance may
 * only be used through the methods matching that object; any other method fails with a
 * ClassCastException. The three suspend plan calls turn HTTP failures and exceptions into failed
 * Results but rethrow cancellation. The companion holds shared statics and helpers that serialize
 * a bundle to JSON and print log errors.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.behavior.SwipeDismissBehavior
import com.belnorex.grow.model.SimpleResponse
import com.belnorex.grow.model.UserPlansResponse
import com.belnorex.grow.retrofit.RetrofitService
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONException
import org.json.JSONObject

// The user-plans page comes from fetchUserPlans below.
typealias UserPlansRepository = ProfitPlanRepository

class ProfitPlanRepository : BreadcrumbRegistry, DismissCommand, ConnectionFinder, ChangeObserver,
    EventReceiver, InstanceSupplier, CompleterAttacher, EngineLookup, ChildBoundsCallback,
    ResultCallback, TypeCarrier, SettingsContinuation, ChildHelperCallback, GroupWriter {

    /**
     * Public and mutable, so Java callers and setReceiver can replace it; it stays null after the
     * no-argument constructor until something sets it.
     */
    @JvmField
    var delegate: Any? = null

    constructor()

    /**
     * Picks a container by code: 7 gives an empty atomic reference, 13 an event channel starting
     * at the initial task state, 19 an access-ordered map (third argument true) that moves each
     * read entry to the end, 24 an insertion-ordered set, 26 a plain object; any other value, e.g.
     * 0, gives a copy-on-write list.
     */
    constructor(i: Int) {

        when (i) {
            7 -> delegate = AtomicReference<Any?>(null)
            13 -> delegate = EventChannel(TaskStates.initial)
            19 -> delegate = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            24 -> delegate = LinkedHashSet<Any?>()
            26 -> {
                delegate = Any()
                // The main-looper handler gets a callback built with this instance, and the
                // handler itself is not stored.
                Handler(Looper.getMainLooper(), MainThreadCallback(0, this))
            }
            else -> delegate = CopyOnWriteArrayList<Any?>()
        }
    }

    constructor(value: Any?) {

        delegate = value
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory?) {
        // Empty creation extras give the provider nothing beyond the store and factory;
        // getViewModel reads this core.
        delegate = ModelProviderCore(store, factory, CreationExtras.Empty)
    }

    override fun getView(i: Int): View? {

        // The index counts the child views currently attached to the layout manager.
        return (delegate as RecyclerView.LayoutManager).getChildAt(i)
    }

    override fun getBottomDecoration(view: View): Int {

        // Bottom edge plus the decoration inset and bottom margin, e.g. bottom 200, inset 4 and
        // margin 8 give 212; layoutParams must be ItemLayoutParams.
        return view.bottom + ((view.layoutParams as ItemLayoutParams).decorInsets.bottom + (view.layoutParams as ItemLayoutParams).bottomMargin)
    }

    override fun getTopDecoration(view: View): Int {

        // Mirror of the bottom case: top 100, inset 4 and margin 8 give 88.
        return (view.top - ((view.layoutParams as ItemLayoutParams).decorInsets.top) - ((view.layoutParams as ItemLayoutParams).topMargin))
    }

    override fun getItemCount(): Int {

        // Returns the bottom limit of the content area, not a count: height 1000 with bottom
        // padding 24 gives 976.
        return (delegate as RecyclerView.LayoutManager).height - (delegate as RecyclerView.LayoutManager).getPaddingBottom()
    }

    override fun getChildCount(): Int {

        // Returns the top padding, the top limit of the content area, not a count.
        return (delegate as RecyclerView.LayoutManager).getPaddingTop()
    }

    override fun setReceiver(handler: BreadcrumbSink?) {

        // Replaces whatever delegate held; logEvent then reads it as the sink, so passing null
        // turns logEvent into a no-op.
        delegate = handler
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Registered Firebase Analytics event receiver for breadcrumbs",
                null
            )
        }
    }

    override fun logEvent(name: String?, bundle: Bundle) {

        // With no sink registered, the event is dropped without a log line.
        val sink = delegate as BreadcrumbSink?
        if (sink != null) {
            try {
                val json = bundleToJson(name, bundle)
                // The breadcrumb is the JSON behind a fixed marker, e.g.
                // $A$:{"name":"open","parameters":{}}.
                val breadcrumb = "\$A\$:$json"
                val controller = sink.controller
                val startTime = controller.startTime
                val now = System.currentTimeMillis()
                // The time is relative to the controller's start, e.g. start 5000 ms and now 7500
                // ms give 2500; the write then runs on the background worker, so this call returns
                // before it is stored.
                val elapsed = now - startTime

                (controller.workers.worker as BackgroundWorker).submit(LogWriteTask(controller, elapsed, breadcrumb))
            } catch (e: JSONException) {
                // Only JSON failures are caught; the event is then lost and a warning is logged.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    override fun checkView(o: Any?) {

        val owner = o as LifecycleOwner?
        val fragment = delegate as DialogFragment
        // This throws only when an owner is given, the fragment shows a dialog and it has no view.
        if (owner != null && fragment.showsDialog && fragment.view == null)
            throw IllegalStateException("Fragment $fragment did not return a View from onCreateView() or this was called before onCreateView().")
    }

    override fun slideOut(view: View): Boolean {

        // Views the behavior refuses are left untouched, and false is returned.
        val sdb = delegate as SwipeDismissBehavior<*>

        if (sdb.canSwipeDismissView(view)) {
            // The behavior keeps its swipe direction private, so the view is moved a full width
            // toward the end and made invisible.
            val directionMultiplier = 1

            // Shifts the view right by its own width, e.g. a 300 px view moves 300 px, then hides
            // it before notifying a listener, which may be absent.
            view.offsetLeftAndRight(directionMultiplier * view.width)
            view.alpha = 0f
            sdb.listener?.onDismiss(view)
            return true
        }
        return false
    }

    fun removeChildAt(i: Int) {

        val recyclerView = delegate as RecyclerView
        val child = recyclerView.getChildAt(i)
        // If there is no child at i, the animation step is skipped, but removeViewAt still runs.
        if (child != null) {
            recyclerView.getChildViewHolder(child)

            val x = recyclerView.x
            child.clearAnimation()
        }
        recyclerView.removeViewAt(i)
    }

    override fun getType(): Type? {
        // The nullable cast lets a null delegate return null, while a delegate that is not a Type
        // throws.
        return delegate as Type?
    }

    /**
     * Works only on instances built with the store constructor, whose ModelProviderCore does the
     * lookup.
     */
    fun getViewModel(modelClass: Class<*>): ViewModel? {
        val kClass = modelClass.kotlin
        val provider = delegate as ModelProviderCore
        val canonicalName = kClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key is the fixed prefix plus the qualified name, e.g.
        // ...DefaultKey:com.example.MainModel, so every request for the same class uses the same
        // key.
        return provider.obtain(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }

    /**
     * Tries the three named security providers in order and returns the first engine the delegate
     * creates; providers that are not installed are skipped.
     */
    override fun getCipher(s: String): Any {

        val propertyNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers = ArrayList<Provider>()
        for (i in 0..2) {
            val provider = Security.getProvider(propertyNames[i])
            if (provider != null) {
                providers.add(provider)
            }
        }

        // Only the first failure is kept as the cause, and later ones are discarded.
        var cause: Exception? = null

        val size = providers.size
        var i: Int = 0
        while (i < size) {
            val provider = providers.get(i)

            try {
                return (delegate as EngineSource).getInstance(s, provider)
            } catch (e: Exception) {
                if (cause == null) {
                    cause = e
                }
            }
            ++i
        }
        // Reached when every installed provider failed, or when none of the three is installed, in
        // which case the cause is null.
        throw GeneralSecurityException("No good Provider found.", cause)
    }

    // Writes the message as a group: start tag (wire type 3), body, end tag (wire type 4)
    @Throws(IOException::class)
    fun writeMessage(fieldNumber: Int, o: Any?, schema: ProtoSchema) {

        val writer = delegate as ProtoWriter
        val message = o as ProtoMessage?
        writer.writeTag(fieldNumber, 3)
        // The schema writes the body directly to the writer's sink between the two tags, so the
        // group needs no length prefix.
        schema.writeTo(message, writer.sink)
        writer.writeTag(fieldNumber, 4)
    }

    override fun get(): Any? {
        // The holder's instance must be a ModuleDependency, which is passed on to
        // DependencyModule.provide.
        val dependency = (delegate as InstanceHolder).instance as ModuleDependency
        return DependencyModule.provide(dependency)
    }

    /**
     * Repeats plans until one connects or the call is canceled; the first IOException becomes the
     * one thrown, and later ones are attached to it as suppressed.
     */
    override fun awaitNext(): ConnectionHandle? {
        var e: IOException? = null
        while (!(delegate as ConnectionPlanner).call.canceled) {
            try {
                val plan = (delegate as ConnectionPlanner).plan()

                // A plan that is already ready skips connecting and goes straight to
                // handleSuccess.
                if (!plan.isReady()) {
                    var result = plan.connectTcp()
                    // The TLS step runs only when the TCP step neither failed nor returned a
                    // follow-up plan.
                    if (result.nextPlan == null && result.failure == null) result = plan.connectTlsEtc()
                    val next = result.nextPlan
                    val failure = result.failure
                    if (failure != null) throw failure
                    // A follow-up plan is pushed to the front of the deferred plans, and the loop
                    // tries again without recording any error.
                    if (next != null) {
                        (delegate as ConnectionPlanner).deferredPlans.addFirst(next)
                        continue
                    }
                }
                return plan.handleSuccess()
            } catch (e1: IOException) {
                if (e == null) {
                    e = e1
                } else {
                    e.addSuppressed(e1)
                }
                // Throws the collected exception only when the planner reports that nothing is
                // left to try.
                if (!(delegate as ConnectionPlanner).hasNext(null)) throw e
            }
        }
        // Reached only after cancellation, including cancellation before the first attempt.
        Failures.raise("Canceled")
        return null
    }

    override fun getRequest(): ConnectionPlanner? {
        return delegate as ConnectionPlanner?
    }

    /**
     * Merges a new task state into the channel: an initial or pending current state is replaced, a
     * running one is replaced only by higher progress, a finished one is kept, and any other state
     * throws.
     */
    fun updateState(state: TaskState) {

        val channel = delegate as EventChannel

        var current: Any?
        var next: Any?

        // Retries until the state is swapped without a concurrent change in between
        do {
            current = channel.current()
            val currentState = current as TaskState?
            next = currentState

            // True only when the current state is neither pending nor the initial state.
            if (if (currentState is PendingState) false else currentState != TaskStates.initial) {
                if (currentState !is RunningState) {
                    // A finished state passes through unchanged, because next still equals
                    // current.
                    if (currentState !is FinishedState) {
                        throw UnexpectedStateException(6)
                    }
                } else if (state.progress > currentState.progress) {
                    next = state
                }
            } else {
                next = state
            }
            val nullMarker = FlowSymbols.NULL_VALUE
            // Null values are swapped for the channel's null marker before the compare-and-set.
            if (current == null) current = nullMarker
            if (next == null) next = nullMarker

        } while (!channel.updateState(current, next))

    }

    /**
     * Returns a new DeferredFuture over the completer and attaches a NotificationRepository built
     * with code 10 around it; delegate is not read here.
     */
    override fun asFlow(completer: FutureCompleter): Any {

        val flow = DeferredFuture(completer)
        val callback = NotificationRepository(10, flow)
        completer.attach(callback)
        return flow
    }

    override fun deliverResult(o: Any) {
        val result = o as ActivityResult

        val registry = delegate as FragmentRegistry

        // Records are consumed oldest first, so launches A then B hand the first result delivered
        // to A.
        val request = registry.launchedFragments.pollFirst() as LaunchedFragmentRecord?
        if (request == null) {
            Log.w(
                "FragmentManager",
                "No IntentSenders were started for " + this
            )
            return
        }
        val who: String = request.who
        val requestCode = request.requestCode

        // When the launching fragment is gone, the result is dropped after a warning, and its
        // record has already been consumed.
        val fragment: Fragment? = registry.fragmentStore.findFragmentByWho(who)
        if (fragment == null) {
            Log.w(
                "FragmentManager",
                "Intent Sender result delivered for unknown Fragment $who"
            )
            return
        }

        // The request code comes from the stored record, while the result code and data come from
        // the delivered result.
        fragment.onActivityResult(requestCode, result.resultCode, result.data)
    }

    override fun sendReports(o: Any?): PendingTask {

        val settings = o as CrashSettings?
        val sender = delegate as ReportSender
        val controller = sender.controller

        // Null settings give an already completed task with a null result, and no reports are
        // sent.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return SharedUtils.forResult(null)
        }

        // Both sends start here, and whenAll combines their two tasks into the one returned.
        val asList = Arrays.asList(
            controller.submitReports(),
            controller.reportManager.send(null, controller.workers.worker as BackgroundWorker)
        )
        return SharedUtils.whenAll(asList)
    }

    fun currentState(): TaskState? {

        // Reads the channel without changing it.
        return (delegate as EventChannel).current() as TaskState?
    }

    /**
     * Only a 2xx response with a non-null body counts as success.
     */
    suspend fun completePlan(token: String, planId: Int): Result<SimpleResponse> {

        try {
            val response = (delegate as RetrofitService).completeProfitPlan(token, planId)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    return Result.success(body)
                }
            }
            // A non-success status and an empty body both become this generic failure. Exceptions
            // are returned as failures, not thrown, except a cancellation.
            return Result.failure(Exception("Failed to get history"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    suspend fun fetchUserPlans(token: String, page: Int, filter: String): Result<UserPlansResponse> {

        try {
            // The page size is fixed at 10; token, page and filter pass through unchanged.
            val response = (delegate as RetrofitService).userPlans(token, page, 10, filter)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    return Result.success(body)
                }
            }
            // Here the generic failure carries the message Failed, unlike the other two plan
            // calls.
            return Result.failure(Exception("Failed"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    @JvmName("startPlan")
    suspend fun startPlan(
        token: String,
        planId: Int,
        amount: Int,
        source: String
    ): Result<Any> {

        try {
            // The result is typed Any, so callers must cast the body themselves.
            val response = (delegate as RetrofitService).startProfitPlan(token, planId, amount, source)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    return Result.success(body)
                }
            }
            return Result.failure(Exception("Failed to get history"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    companion object {
        @JvmField
        val cache = SizedCache(8)

        @JvmField
        val sharedLock = SharedLock()

        /**
         * Volatile, so a write made on one thread is seen by reads on other threads.
         */
        @Volatile
        @JvmField
        var instance: ProfitPlanRepository? = null

        @JvmField
        var instanceRef: WeakReference<*>? = null

        @JvmField
        var lastInstance: ProfitPlanRepository? = null

        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(name: String?, bundle: Bundle): String {
            val result = JSONObject()
            val parameters = JSONObject()

            for (key in bundle.keySet()) {
                // Values go through JSONObject.put, which throws JSONException for a NaN or
                // infinite number.
                parameters.put(key, bundle.get(key))
            }

            // A null name makes put remove the key, so e.g. name "open" with id 5 gives
            // {"name":"open","parameters":{"id":5}}, but a null name leaves only parameters.
            result.put("name", name)
            result.put("parameters", parameters)

            return result.toString()
        }

        @JvmStatic
        fun logError(message: String, context: LogRecordContext) {

            val error: StringBuilder = StringBuilder()
            // Nanoseconds divided by 1,000,000 give milliseconds, e.g. 1,500,000,000 ns becomes
            // 1,500 ms.
            error.append(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(Date(context.timestampNanos / 1000000L)))
            error.append(": logging error [")

            val logSite = context.logSite
            if (logSite == null) {
                // The check comes after the timestamp is appended, so a missing log site throws
                // before anything is printed.
                throw IllegalStateException("cannot request log site information prior to postProcess()")
            }

            SharedUtils.appendLogSite(1, logSite, error)
            val line = error.append("]: ").append(message)
            System.err.println(line)
            // Flushing right after printing sends the line out at once.
            System.err.flush()
        }
    }
}
