/*
 * Runs one of fifteen suspendable lambda bodies, picked by caseId, behind a single SuspendLambda
 * that takes two arguments. A caller invokes it with a receiver and a continuation. invoke then
 * calls create, which builds a fresh copy holding the same caseId and the captured host, and runs
 * invokeSuspend on that copy with Unit. Each body is a state machine keyed on label: 0 is the
 * first run, 1 or 2 is a resume after the call that set it, and any other value is rejected. When
 * a callee returns the COROUTINE_SUSPENDED marker, the body returns it as is, and the later resume
 * re-enters invokeSuspend with the callee's result.
 */
package unnamed

import android.net.Uri
import android.util.Log
import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.model.SimpleResponse
import com.belnorex.grow.model.Start
import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger
import sun.misc.Unsafe

/**
 * Extends SuspendLambda with arity 2 through super(2, completion), so invoke takes a receiver plus
 * the continuation, and instances built by create are the ones that actually run.
 */
class SuspendLambdaDispatch : SuspendLambda, Function2 {
    /**
     * Captured object that each case casts to its own type, for example a SessionStarter in case
     * 0, a String in cases 7 and 9, a Uri in case 10 and a ParallelCollector in case 13; a
     * mismatch throws ClassCastException at the cast.
     */
    val host: Any?

    var receiver: Any? = null

    /**
     * Selects the body that invoke, create and invokeSuspend run; any value outside 0 to 13 goes
     * to the else branch, and create stamps those copies with 14.
     */
    val caseId: Int

    /**
     * Resumption point: 0 before the first run, set to 1 or 2 just before a call that may suspend,
     * so the next invokeSuspend knows which step to continue; no branch sets it back to 0.
     */
    var label: Int = 0

    /**
     * Used for cases that capture two objects; the receiver is fixed here, and create copies it
     * instead of taking the invoke argument.
     */
    constructor(receiver: Any?, host: Any?, completion: Continuation?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.receiver = receiver
        this.host = host
    }

    /**
     * Leaves receiver null; create fills it from the invoke argument in the cases that take one,
     * and case 13 leaves it null until invokeSuspend parks its block there.
     */
    constructor(host: Any?, completion: Continuation?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.host = host
    }

    /**
     * Casts the receiver to the type the body expects before create runs, so for example caseId 11
     * with anything but a JSONObject throws ClassCastException before any work; for cases whose
     * create ignores the argument the cast is the only check made on it.
     */
    override fun invoke(receiver: Any?, input: Any?): Any? = when (caseId) {
        0 -> (create(input as Continuation, receiver as SessionScope) as SuspendLambdaDispatch).invokeSuspend(Unit)
        1 -> (create(input as Continuation, receiver as Subscriber) as SuspendLambdaDispatch).invokeSuspend(Unit)
        2 -> (create(input as Continuation, receiver as CoroutineScope) as SuspendLambdaDispatch).invokeSuspend(Unit)
        3 -> (create(input as Continuation, receiver as Subscribers) as SuspendLambdaDispatch).invokeSuspend(Unit)
        4 -> (create(input as Continuation, receiver as CoroutineScope) as SuspendLambdaDispatch).invokeSuspend(Unit)
        5 -> (create(input as Continuation, receiver as StateUpdate) as SuspendLambdaDispatch).invokeSuspend(Unit)
        6 -> (create(input as Continuation, receiver as CoroutineScope) as SuspendLambdaDispatch).invokeSuspend(Unit)
        7 -> (create(input as Continuation, receiver as CoroutineScope) as SuspendLambdaDispatch).invokeSuspend(Unit)
        8 -> (create(input as Continuation, receiver as CoroutineScope) as SuspendLambdaDispatch).invokeSuspend(Unit)
        9 -> (create(input as Continuation, receiver as CoroutineScope) as SuspendLambdaDispatch).invokeSuspend(Unit)
        10 -> (create(input as Continuation, receiver as CoroutineScope) as SuspendLambdaDispatch).invokeSuspend(Unit)
        11 -> (create(input as Continuation, receiver as JSONObject) as SuspendLambdaDispatch).invokeSuspend(Unit)
        12 -> (create(input as Continuation, receiver as CoroutineScope) as SuspendLambdaDispatch).invokeSuspend(Unit)
        13 -> (create(input as Continuation, receiver as CoroutineScope) as SuspendLambdaDispatch).invokeSuspend(Unit)
        else -> (create(input as Continuation, receiver) as SuspendLambdaDispatch).invokeSuspend(Unit)
    }

    /**
     * Builds a new instance per invocation so each run has its own label and receiver; cases 4, 6,
     * 7, 8, 9, 10 and 12 copy this.receiver and host instead of using value, so the template for
     * them must come from the three-argument constructor.
     */
    override fun create(completion: Continuation?, value: Any?): Continuation = when (caseId) {
        0 -> {
            val lambda = SuspendLambdaDispatch(host as SessionStarter, completion, 0)
            lambda.receiver = value
            lambda
        }
        1 -> {
            val lambda = SuspendLambdaDispatch(host as PreferenceEditor, completion, 1)
            lambda.receiver = value
            lambda
        }
        2 -> {
            val lambda = SuspendLambdaDispatch(host as Fetcher, completion, 2)
            lambda.receiver = value
            lambda
        }
        3 -> {
            val lambda = SuspendLambdaDispatch(host as List<*>, completion, 3)
            lambda.receiver = value
            lambda
        }
        // this.receiver must be a Function2 and host a Holder; both move into the copy and the
        // invoke argument is dropped.
        4 -> SuspendLambdaDispatch(this.receiver as Function2, host as Holder, completion, 4)
        5 -> {
            val lambda = SuspendLambdaDispatch(host as DataStoreFlow, completion, 5)
            lambda.receiver = value
            lambda
        }
        6 -> SuspendLambdaDispatch(this.receiver as SessionsComponent, host as SessionContext, completion, 6)
        7 -> SuspendLambdaDispatch(this.receiver as NotificationRegistrar, host as String, completion, 7)
        8 -> SuspendLambdaDispatch(this.receiver as PreferenceStore, host as EditCallback, completion, 8)
        9 -> SuspendLambdaDispatch(this.receiver as LoginViewModel, host as String, completion, 9)
        10 -> SuspendLambdaDispatch(this.receiver as UriHandler, host as Uri, completion, 10)
        11 -> {
            val lambda = SuspendLambdaDispatch(host as RemoteSettings, completion, 11)
            lambda.receiver = value
            lambda
        }
        12 -> SuspendLambdaDispatch(this.receiver as SessionUpdater, host as SessionData, completion, 12)
        // The copy starts with a null receiver; invokeSuspend later stores the current block in
        // it.
        13 -> SuspendLambdaDispatch(host as ParallelCollector, completion, 13)
        else -> {
            // Unknown caseIds become 14 in the copy, which still lands in the else branch on the
            // next call.
            val lambda = SuspendLambdaDispatch(host as Subscriber, completion, 14)
            lambda.receiver = value
            lambda
        }
    }

    /**
     * Runs one step of the body chosen by caseId; value is the result passed back on resume, and
     * throwOnFailure rethrows it when it is a failure before any other work. Each branch checks
     * label, rethrows a failed result, runs up to the next call that may suspend after storing the
     * new label, and returns the marker if that call suspended.
     */
    override fun invokeSuspend(value: Any?): Any? {
        when (caseId) {
            0 -> {
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        // Any label other than 0 or 1 here means resume reached a body that never
                        // set it; illegalState reports this and the branch returns null.
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    val scope = this.receiver as SessionScope
                    val starter = host as SessionStarter
                    // The label is stored before the call because the callee may resume this
                    // continuation before returning; on that resume the body sees 1 and only
                    // checks the result.
                    this.label = 1
                    if (starter.start(scope, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            1 -> {
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    val subscriber = this.receiver as Subscriber
                    val editor = host as PreferenceEditor
                    this.label = 1
                    // The captured editor collects with the Subscriber receiver; if it completes
                    // without suspending, Unit is returned at once.
                    if (editor.collect(subscriber, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            2 -> {
                // Starts as Unit and is also the argument passed to fetch, so a successful fetch
                // makes the body return ChannelOutcome(Unit).
                var outcomeValue: Any? = Unit
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                val outcome: Any?
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume a failed result is caught here instead of being thrown, so case 2
                    // turns errors into a value rather than propagating them.
                    outcome = try {
                        ResultChecks.throwOnFailure(value)
                        outcomeValue
                    } catch (e: Throwable) {
                        ResultFailure(e)
                    }
                } else {
                    ResultChecks.throwOnFailure(value)
                    val fetcher = host as Fetcher
                    outcome = try {
                        this.label = 1
                        if (fetcher.fetch(this, outcomeValue) === suspended) {
                            return suspended
                        }
                        outcomeValue
                    } catch (e: Throwable) {
                        ResultFailure(e)
                    }
                }
                // A failure is handed on as a closed outcome carrying its cause
                if (outcome is ResultFailure) {
                    // Example: fetch throwing IOException gives outcome ResultFailure(e);
                    // exceptionOrNull returns e, and the body returns
                    // ChannelOutcome(ClosedOutcome(e)).
                    val error = ResultBox.exceptionOrNull(outcome)
                    outcomeValue = ClosedOutcome(error)
                }
                return ChannelOutcome(outcomeValue)
            }
            3 -> {
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    val subscribers = this.receiver as Subscribers
                    // The shared listProcessor receives the captured list and the Subscribers
                    // receiver; the list is read from host at run time.
                    val processor = CoroutineUtils.listProcessor
                    val list = host as List<*>
                    this.label = 1
                    if (processor.process(list, subscribers, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            4 -> {
                // Starts as the suspension marker: if the function returns the marker it is passed
                // up unchanged, otherwise the function's result replaces it, so the body returns
                // exactly what the Function2 produced; an unknown label leaves null.
                var outcome: Any? = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(value)
                        outcome = value
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(value)
                    val function = this.receiver as Function2
                    // Holder.value is read when the body runs, not in create, so the function
                    // receives the value present at the first step.
                    val inputValue = (host as Holder).value
                    this.label = 1
                    val next = function.invoke(inputValue, this)
                    if (next !== outcome) {
                        outcome = next
                    }
                }
                return outcome
            }
            5 -> {
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    val update = this.receiver as StateUpdate
                    val hostVal = host as DataStoreFlow
                    this.label = 1
                    // The captured DataStoreFlow handles the StateUpdate receiver; this is the
                    // only point where case 5 can suspend.
                    if (hostVal.handle(update, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            6 -> {
                // The component and its settings are read before the label check, so every resume
                // fetches them again from the receiver.
                val component = this.receiver as SessionsComponent
                val settings = component.settings
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                // A one-pass block: break@checkSettings leaves it for the enablement check once
                // settings are updated, while running to its end logs and returns without
                // registering a listener.
                checkSettings@ do {
                    val subscribers: Any?
                    if (state != 0) {
                        if (state != 1) {
                            // Label 2 means updateSettings has finished; only its failure is
                            // checked before moving to the enablement check.
                            if (state == 2) {
                                ResultChecks.throwOnFailure(value)
                                break@checkSettings
                            }
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultChecks.throwOnFailure(value)
                        // On label 1 the resumed value is the subscriber map returned by
                        // getRegisteredSubscribers.
                        subscribers = value
                    } else {
                        ResultChecks.throwOnFailure(value)
                        val registry = SubscriberRegistry.INSTANCE
                        this.label = 1
                        subscribers = registry.getRegisteredSubscribers(this)
                        if (subscribers === suspended) {
                            return suspended
                        }
                    }
                    // Example: a map with two entries where only the second enables data
                    // collection runs updateSettings once and stops looking; an empty map, or one
                    // with no enabled entry, leads to the log line and Unit.
                    val collection = (subscribers as Map<*, *>).values
                    if (!collection.isEmpty()) {
                        // Settings are only refreshed when at least one subscriber collects data
                        for (entry in collection) {
                            if ((entry as SubscriberEntry).subscriber.isDataCollectionEnabled()) {
                                this.label = 2
                                if (settings.updateSettings(this) === suspended) {
                                    return suspended
                                }
                                break@checkSettings
                            }
                        }
                    }
                    Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
                    return Unit
                } while (false)
                // The local setting wins over the remote one, and when neither has a value
                // sessions count as enabled; for example, local null and remote false gives false.
                val enabled = settings.localSettings.sessionEnabled()
                    ?: settings.remoteSettings.sessionEnabled()
                    ?: true
                if (!enabled) {
                    Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
                } else {
                    val app = component.app
                    val listener = IndexedCallback(24)
                    // checkNotDeleted runs on the app before the listener is added to its
                    // lifecycleListeners, so a deleted app fails here instead of gaining a
                    // listener.
                    app.checkNotDeleted()
                    app.lifecycleListeners.add(listener)
                }
                return Unit
            }
            7 -> {
                val unit = Unit
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                val response: Any?
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(value)
                    // On resume the boxed result is unwrapped with value before the error check
                    // below.
                    response = (value as ResultBox).value
                } else {
                    ResultChecks.throwOnFailure(value)
                    // When the registrar cannot register, the body returns Unit without a network
                    // call and leaves the registrar state untouched.
                    if (!(this.receiver as NotificationRegistrar).canRegister()) {
                        return unit
                    }
                    val service = (this.receiver as NotificationRegistrar).api as ServiceHolder
                    val authToken = MyApp.authToken
                    val token = host as String
                    this.label = 1
                    // Sends the auth token held by MyApp together with the captured token string;
                    // the result is inspected below rather than thrown on failure.
                    response = service.registerToken(authToken, token, this)
                    if (response === suspended) {
                        return suspended
                    }
                }
                val registrar = this.receiver as NotificationRegistrar
                // Three outcomes: no error with status 1 stores the returned message as the token
                // and marks it registered; no error with another status sets NotificationFailed;
                // an error sets NotificationError with its message, or a fixed text when the
                // message is null.
                val error = ResultBox.exceptionOrNull(response)
                if (error == null) {
                    val simpleResponse = response as SimpleResponse
                    if (simpleResponse.status == 1) {
                        Helpers.preferences().putString("notificationToken", simpleResponse.message)
                        Helpers.preferences().putString("notificationTokenRegistered", "Yes")
                    } else {
                        registrar.state.value = NotificationFailed
                    }
                } else {
                    registrar.state.value = NotificationError(error.message ?: "Notification error")
                }
                return unit
            }
            8 -> {
                val store = this.receiver as PreferenceStore
                // Marks the current thread as editing so nested edit() calls are rejected
                val editing = store.editing
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                val updated: Any?
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    updated = try {
                        ResultChecks.throwOnFailure(value)
                        value
                    } catch (e: Throwable) {
                        editing.set(false)
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(value)
                    val current = editing.get()
                    val editingFlag = true
                    // If the flag is already true, the body refuses a nested edit and returns null
                    // after illegalState, leaving the flag set for the outer edit.
                    if (ResultChecks.areEqual(current, editingFlag)) {
                        Errors.illegalState("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                        return null
                    }
                    // Set before updateData runs the callback, so an edit started from inside it
                    // hits the check above.
                    editing.set(editingFlag)
                    // Every exit clears the flag: each catch sets it false and rethrows, and the
                    // success path clears it after the cast.
                    updated = try {
                        val dataStore = store.dataStore
                        // The captured EditCallback is wrapped in a TransformBlock, which is
                        // wrapped in an UpdateBlock, and updateData runs the outer block.
                        val transform = TransformBlock(host as EditCallback, null, 7)
                        this.label = 1
                        val data = dataStore.updateData(UpdateBlock(transform, null, 1), this)
                        if (data === suspended) {
                            return suspended
                        }
                        data
                    } catch (e: Throwable) {
                        editing.set(false)
                        throw e
                    }
                }
                // The cast is guarded so that a result of the wrong type still clears the flag
                // before the exception escapes.
                val snapshot: Any? = try {
                    updated as PreferenceSnapshot
                } catch (e: Throwable) {
                    editing.set(false)
                    throw e
                }
                editing.set(false)
                return snapshot
            }
            9 -> {
                // loaded is the same LoginNoopEvent set before the request; it is set again before
                // each final state.
                val loaded = LoginNoopEvent
                val failed = LoginPromptEvent
                val unit = Unit
                val viewModel = this.receiver as LoginViewModel
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                // Two nested one-pass blocks act as exits: break@done skips to the return, and
                // break@failure lands on the fallback that sets failed.
                done@ do {
                    failure@ do {
                        val response: Any?
                        if (state != 0) {
                            if (state != 1) {
                                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                                return null
                            }
                            // Only Exception is caught when unwrapping the resumed result, sending
                            // it to the failure fallback; other Throwables propagate.
                            response = try {
                                ResultChecks.throwOnFailure(value)
                                (value as ResultBox).value
                            } catch (e: Exception) {
                                break@failure
                            }
                        } else {
                            ResultChecks.throwOnFailure(value)
                            // Being offline is checked first and gives LoginRetryEvent, and a
                            // blocked network gives failed; both return without calling the
                            // repository, so an offline, blocked device sees LoginRetryEvent.
                            if (!NetworkStatus.isOnline()) {
                                viewModel.state.value = LoginRetryEvent
                                break@done
                            }
                            if (NetworkStatus.isBlocked()) {
                                viewModel.state.value = failed
                                break@done
                            }
                            viewModel.state.value = LoginNoopEvent
                            response = try {
                                val repository = viewModel.repository
                                val code = host as String
                                this.label = 1
                                // The captured code string starts the login through the
                                // repository; an Exception thrown here also goes to the failure
                                // fallback.
                                val started = repository.start(code, this)
                                if (started === suspended) {
                                    return suspended
                                }
                                started
                            } catch (e: Exception) {
                                break@failure
                            }
                        }
                        try {
                            // A successful start sets loaded and then LoginSuccessEvent carrying
                            // the Start; a failed result sets loaded and then failed.
                            if (ResultBox.exceptionOrNull(response) == null) {
                                val start = response as Start
                                viewModel.state.value = loaded
                                viewModel.state.value = LoginSuccessEvent(start)
                                break@done
                            }
                            viewModel.state.value = loaded
                            viewModel.state.value = failed
                            break@done
                        } catch (e: Exception) {
                            // falls through to the error state below
                        }
                    } while (false)
                    // Reached only after break@failure, when unwrapping or the repository call
                    // threw an Exception.
                    viewModel.state.value = failed
                } while (false)
                return unit
            }
            10 -> {
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    // The loader comes from the UriHandler receiver and is given the captured Uri;
                    // its completion is the only resume point.
                    val loader = (this.receiver as UriHandler).loader
                    val uri = host as Uri
                    this.label = 1
                    if (loader.load(uri, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            11 -> {
                val remoteSettings = host as RemoteSettings
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    val json = this.receiver as JSONObject
                    Log.d("FirebaseSessions", "Fetched settings: $json")
                    // Each field stays null when app_quality or its key is missing.
                    var sessionsEnabled: Boolean? = null
                    var samplingRate: Double? = null
                    var sessionTimeout: Int? = null
                    val cacheDuration: Int?
                    if (json.has("app_quality")) {
                        val appQuality = json.get("app_quality") as JSONObject
                        // All four reads share one try: a JSONException at any read sets
                        // cacheDuration to null but keeps the fields read before it; for example,
                        // if reading sampling_rate fails, sessionsEnabled keeps its value while
                        // sessionTimeout stays null.
                        cacheDuration = try {
                            sessionsEnabled = if (appQuality.has("sessions_enabled")) {
                                appQuality.get("sessions_enabled") as Boolean
                            } else {
                                null
                            }
                            samplingRate = if (appQuality.has("sampling_rate")) {
                                appQuality.get("sampling_rate") as Double
                            } else {
                                null
                            }
                            sessionTimeout = if (appQuality.has("session_timeout_seconds")) {
                                appQuality.get("session_timeout_seconds") as Int
                            } else {
                                null
                            }
                            if (appQuality.has("cache_duration")) appQuality.get("cache_duration") as Int else null
                        } catch (e: JSONException) {
                            Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
                            null
                        }
                    } else {
                        cacheDuration = null
                    }
                    val cache = remoteSettings.settingsCache
                    // A missing or unparsed cache_duration falls back to
                    // RemoteSettings.defaultCacheDuration.
                    val duration = cacheDuration ?: RemoteSettings.defaultCacheDuration
                    val fetchedAt = TimeProvider.current().epochSeconds
                    // The configs are stamped with the current epoch seconds and written to the
                    // settings cache, which is the only point where this case can suspend.
                    val configs = SessionConfigs(sessionsEnabled, samplingRate, sessionTimeout, duration, fetchedAt)
                    this.label = 1
                    if (cache.updateConfigs(configs, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            12 -> {
                val sessionData = host as SessionData
                val handler = this.receiver as SessionUpdater
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                // Leaving through break@done returns Unit; reaching the log line means the data
                // store update failed with an Exception, held in error.
                done@ do {
                    val error: Exception = if (state != 0) {
                        if (state != 1) {
                            if (state == 2) {
                                ResultChecks.throwOnFailure(value)
                                break@done
                            }
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        // On label 1 a failed update result is caught as error and handled like a
                        // failure during the first run.
                        try {
                            ResultChecks.throwOnFailure(value)
                            break@done
                        } catch (e: Exception) {
                            e
                        }
                    } else {
                        ResultChecks.throwOnFailure(value)
                        // Only Exception is caught, so the fallback below runs only when updating
                        // the session data store throws or resumes with an Exception.
                        try {
                            val dataStore = handler.sessionDataStore
                            val block = SessionUpdateBlock(handler, null, 1)
                            this.label = 1
                            if (dataStore.updateData(block, this) === suspended) {
                                return suspended
                            }
                            break@done
                        } catch (e: Exception) {
                            e
                        }
                    }
                    Log.d("FirebaseSessions", "App foregrounded, failed to update data. Message: " + error.message)
                    // Without stored data a fresh session is generated and reported in the background
                    if (handler.shouldRefresh(sessionData)) {
                        val details = handler.sessionGenerator.generateNewSession(sessionData.sessionDetails)
                        // The new details replace the current session data before reporting, so
                        // subscribers are notified of the same sessionId that was generated.
                        handler.currentSessionData = SessionData.copyDefault(sessionData, details, null, null, 4)
                        val reporter = handler.sessionReporter
                        // Reporting is launched in its own scope on the reporter's background
                        // context and is not awaited; only notifySubscribers can suspend here.
                        LaunchHelper.launch(CoroutineScope(reporter.backgroundContext), null, ReportSessionTask(reporter, details, null), 3)
                        val sessionId = details.sessionId
                        val category = ErrorCategory.FALLBACK
                        this.label = 2
                        // Label 2 resumes at the top check, which only rethrows a failure and then
                        // returns.
                        if (handler.notifySubscribers(sessionId, category, this) === suspended) {
                            return suspended
                        }
                    }
                } while (false)
                return Unit
            }
            13 -> {
                val current = host as ParallelCollector
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                // Label 1 resumes with a received element, and the block parked in receiver is
                // called with it; label 2 resumes after the block finished, and both paths go on
                // to the decrement.
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultChecks.throwOnFailure(value)
                    } else {
                        val block: Function2 = this.receiver as SuspendLambdaDispatch
                        ResultChecks.throwOnFailure(value)
                        // receiver is cleared before the call, so it holds the block only while a
                        // receive is suspended.
                        this.receiver = null
                        this.label = 2
                        if (block.invoke(value, this) === suspended) {
                            return suspended
                        }
                    }
                    // Reaching zero ends the body with Unit; for example, with a pending count of
                    // 3, the body returns after the third element is processed.
                    if (((current.pending as ServiceHolder).counter as AtomicInteger).decrementAndGet() == 0) {
                        return Unit
                    }
                } else {
                    ResultChecks.throwOnFailure(value)
                    // The first run needs a positive pending count; zero or below fails with
                    // "Check failed." and returns null.
                    if (((current.pending as ServiceHolder).counter as AtomicInteger).get() <= 0) {
                        Errors.illegalState("Check failed.")
                        return null
                    }
                }
                // Receives elements one by one and hands each to the block until the pending count reaches zero
                receiveLoop@ while (true) {
                    // ensureActive runs before each receive, so a cancelled scope stops the loop
                    // between elements.
                    CoroutineUtils.ensureActive((current.scope as CoroutineScope).context())
                    val block: Function2 = current.block as SuspendLambdaDispatch
                    val channel = current.channel as ChannelCore
                    // The block is parked in receiver and label set to 1 before receiving, so a
                    // suspended receive resumes in the label 1 branch with the element.
                    this.receiver = block
                    this.label = 1
                    val receivers = ChannelCore.receivers
                    val unsafe: Unsafe = UnsafeAccess.unsafe
                    val segmentOffset = ChannelCore.receiveSegmentOffset
                    // The current receive segment is read with a volatile load through Unsafe at
                    // the channel's receive segment offset.
                    var segment = unsafe.getObjectVolatile(channel, segmentOffset) as CellSegment
                    while (!channel.isClosedForReceive()) {
                        // Each attempt claims the next receive slot, and its segment id and index
                        // come from dividing by SEGMENT_SIZE; if the size were 32, slot 70 would
                        // be segment 2, index 6.
                        val counter = receivers.getAndIncrement(channel)
                        val segmentSize = ChannelSymbols.SEGMENT_SIZE
                        val segmentId = counter / segmentSize
                        val index = (counter % segmentSize).toInt()
                        if (segment.id != segmentId) {
                            // A null result retries with a fresh slot, and the closed check runs
                            // again first.
                            val found = channel.findSegmentReceive(segmentId, segment) ?: continue
                            segment = found
                        }
                        var received = channel.updateCellReceive(segment, index, counter, null)
                        val suspendMarker = ChannelSymbols.SUSPEND
                        // With no waiter passed, SUSPEND is not an expected answer; if it comes,
                        // illegalState is raised and null returned.
                        if (received === suspendMarker) {
                            Errors.illegalState("unexpected")
                            return null
                        }
                        val failedMarker = ChannelSymbols.FAILED
                        // FAILED means this slot gave nothing, so the code drops to the cleanup
                        // below and tries the next slot.
                        if (received !== failedMarker) {
                            if (received === ChannelSymbols.SUSPEND_NO_WAITER) {
                                // Nothing buffered yet: suspend until a sender fills the cell
                                val waiter = CancellableSupport.getOrCreateCancellable(Helpers.intercepted(this))
                                suspendReceive@ do {
                                    try {
                                        // The second attempt on the same slot registers the
                                        // waiter; SUSPEND means it is parked, and cancellation is
                                        // tied to that cell.
                                        var cellResult = channel.updateCellReceive(segment, index, counter, waiter)
                                        if (cellResult === suspendMarker) {
                                            waiter.invokeOnCancellation(segment, index)
                                        } else {
                                            if (cellResult === failedMarker) {
                                                // On FAILED the waiter moves on to later slots until
                                                // one yields an element, parks it, or the channel
                                                // closes; a closed channel resumes the waiter with
                                                // the close exception.
                                                if (counter < channel.sendersCount()) {
                                                    segment.cleanPrev()
                                                }
                                                var currentSegment = UnsafeAccess.unsafe.getObjectVolatile(channel, segmentOffset) as CellSegment
                                                while (true) {
                                                    if (channel.isClosedForReceive()) {
                                                        val closeCause = channel.receiveException()
                                                        waiter.resumeWith(ResultFailure(closeCause))
                                                        break@suspendReceive
                                                    }
                                                    val retryCounter = receivers.getAndIncrement(channel)
                                                    val retrySize = ChannelSymbols.SEGMENT_SIZE
                                                    val retryId = retryCounter / retrySize
                                                    val retryIndex = (retryCounter % retrySize).toInt()
                                                    val retrySegment: CellSegment
                                                    if (currentSegment.id != retryId) {
                                                        retrySegment = channel.findSegmentReceive(retryId, currentSegment) ?: continue
                                                    } else {
                                                        retrySegment = currentSegment
                                                    }
                                                    cellResult = channel.updateCellReceive(retrySegment, retryIndex, retryCounter, waiter)
                                                    if (cellResult === ChannelSymbols.SUSPEND) {
                                                        waiter.invokeOnCancellation(retrySegment, retryIndex)
                                                        break@suspendReceive
                                                    }
                                                    if (cellResult === ChannelSymbols.FAILED) {
                                                        if (retryCounter < channel.sendersCount()) {
                                                            retrySegment.cleanPrev()
                                                        }
                                                        currentSegment = retrySegment
                                                        continue
                                                    }
                                                    if (cellResult === ChannelSymbols.SUSPEND_NO_WAITER) {
                                                        throw IllegalStateException("unexpected")
                                                    }
                                                    retrySegment.cleanPrev()
                                                    break
                                                }
                                            } else {
                                                segment.cleanPrev()
                                            }
                                            // An element obtained without parking resumes the
                                            // waiter directly.
                                            waiter.resume(cellResult, null)
                                        }
                                    } catch (e: Throwable) {
                                        // On any throw the claimed continuation is released before
                                        // the exception is rethrown.
                                        waiter.releaseClaimedReusableContinuation()
                                        throw e
                                    }
                                } while (false)
                                // getResult gives the element, or the suspended marker while the
                                // waiter is parked.
                                received = waiter.getResult()
                            } else {
                                segment.cleanPrev()
                            }
                            if (received === suspended) {
                                return suspended
                            }
                            // Once an element arrives, receiver is cleared and label set to 2, so
                            // a resume after the block goes straight to the decrement.
                            this.receiver = null
                            this.label = 2
                            if (block.invoke(received, this) === suspended) {
                                return suspended
                            }
                            if (((current.pending as ServiceHolder).counter as AtomicInteger).decrementAndGet() == 0) {
                                return Unit
                            }
                            // The loop then reads the block and channel again for the next
                            // element.
                            continue@receiveLoop
                        }
                        // A failed slot below the senders count cleans the segment's earlier links
                        // before the next attempt.
                        if (counter < channel.sendersCount()) {
                            segment.cleanPrev()
                        }
                    }
                    // If the channel closes before the pending count reaches zero, its receive
                    // exception is thrown out of the body.
                    val closeCause = channel.receiveException()
                    val recoveryFlag = StackRecovery.flag
                    throw closeCause
                }
            }
            else -> {
                val suspended = CoroutineSignals.COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    val item = this.receiver
                    // The stored receiver item is emitted to the captured Subscriber; if emit
                    // finishes without suspending, Unit is returned at once.
                    val subscriber = host as Subscriber
                    this.label = 1
                    if (subscriber.emit(item, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
