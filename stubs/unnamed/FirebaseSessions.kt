// STAND-IN for Firebase Sessions internals (session data and its store, settings, subscribers,
// reporting, the Dagger-style providers) that the app's own code copies.
package unnamed

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

interface SessionScope

interface SessionContext

interface SessionStarter {
    fun start(scope: SessionScope, completion: Continuation): Any?
}

enum class ErrorCategory { GENERAL, FALLBACK }

class SessionDetails(@JvmField val sessionId: String)

class SessionData(@JvmField val sessionDetails: SessionDetails, @JvmField val request: Request) {
    class Request(@JvmField val token: String)

    companion object {
        /** copy() with new details, the rest unchanged. */
        @JvmStatic
        fun copyDefault(data: SessionData, details: SessionDetails, time: Any?, processes: Any?, mask: Int) =
            SessionData(details, data.request)
    }
}

class SessionGenerator {
    fun generateNewSession(previous: SessionDetails?) = SessionDetails(UUID.randomUUID().toString())
}

class SessionReporter(@JvmField val backgroundContext: CoroutineContext) {
    @JvmField val reported = CopyOnWriteArrayList<SessionDetails>()

    fun report(details: SessionDetails) {
        reported.add(details)
    }
}

/** Reports a new session in the background. */
class ReportSessionTask(private val reporter: SessionReporter, private val details: SessionDetails, completion: Continuation?) :
    SuspendBlock {
    override suspend fun run() = reporter.report(details)
}

interface SessionSubscriber {
    fun isDataCollectionEnabled(): Boolean
    fun onSessionChanged(sessionId: String)
}

class SubscriberEntry(@JvmField val subscriber: SessionSubscriber)

class SubscriberRegistry {
    @JvmField val subscribers = ConcurrentHashMap<String, SubscriberEntry>()

    fun getRegisteredSubscribers(completion: Continuation): Any? = HashMap(subscribers)

    companion object {
        @JvmField val INSTANCE = SubscriberRegistry()
    }
}

/** Keeps the current session: a new one is made when there is none. */
class SessionUpdater(
    @JvmField val sessionDataStore: StoreCore<SessionData?>,
    @JvmField val sessionGenerator: SessionGenerator,
    @JvmField val sessionReporter: SessionReporter,
) {
    @JvmField var currentSessionData: SessionData? = null

    fun shouldRefresh(data: SessionData): Boolean = currentSessionData == null

    fun notifySubscribers(sessionId: String, category: ErrorCategory, completion: Continuation): Any? {
        SubscriberRegistry.INSTANCE.subscribers.values.forEach { it.subscriber.onSessionChanged(sessionId) }
        return Unit
    }
}

/** Stores the updater's current session data. */
class SessionUpdateBlock(private val updater: SessionUpdater, completion: Continuation?, private val kind: Int) : Function2 {
    override fun invoke(receiver: Any?, input: Any?): Any? = updater.currentSessionData ?: receiver
}

/** Takes new session data; a pending mark makes the next one flush. */
class SessionController {
    @JvmField var sessionData: SessionData? = null
    @JvmField var pending = false
    @JvmField var flushes = 0
    @JvmField var refreshedToken: String? = null

    fun flush() {
        flushes++
    }

    fun refresh(token: String, category: ErrorCategory) {
        refreshedToken = token
    }
}

interface SettingsProvider {
    fun sessionEnabled(): Boolean?
}

class SessionConfigs(
    @JvmField val sessionsEnabled: Boolean?,
    @JvmField val samplingRate: Double?,
    @JvmField val sessionTimeout: Int?,
    @JvmField val cacheDuration: Int,
    @JvmField val fetchedAt: Long,
)

class SettingsCache {
    @JvmField var configs: SessionConfigs? = null

    fun updateConfigs(configs: SessionConfigs, completion: Continuation): Any? {
        this.configs = configs
        return Unit
    }
}

class RemoteSettings(@JvmField val settingsCache: SettingsCache) : SettingsProvider {
    override fun sessionEnabled() = settingsCache.configs?.sessionsEnabled

    companion object {
        const val defaultCacheDuration = 24 * 60 * 60
    }
}

class SessionSettings(@JvmField val localSettings: SettingsProvider, @JvmField val remoteSettings: SettingsProvider) {
    /** Nothing to fetch in this stand-in: the settings are current. */
    fun updateSettings(completion: Continuation): Any? = Unit
}

/** The Firebase app as the sessions component sees it. */
class SessionsApp {
    @JvmField val lifecycleListeners = CopyOnWriteArrayList<IndexedCallback>()
    @JvmField var deleted = false

    fun checkNotDeleted() = check(!deleted) { "FirebaseApp was deleted" }
}

class SessionsComponent(@JvmField val settings: SessionSettings, @JvmField val app: SessionsApp)

/** A callback of the given kind. */
class IndexedCallback(@JvmField val kind: Int)

object TimeProvider {
    fun current() = Time(System.currentTimeMillis())

    class Time(@JvmField val millis: Long) {
        val epochSeconds: Long get() = millis / 1000
    }
}

/** A provider (javax.inject.Provider). */
interface InstanceSupplier {
    fun get(): Any?
}

class InstanceHolder(@JvmField val instance: Any?)

interface ModuleDependency

object DependencyModule {
    /** The module provides the dependency itself. */
    @JvmStatic
    fun provide(dependency: ModuleDependency): Any? = dependency
}
