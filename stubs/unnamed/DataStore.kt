// STAND-IN for AndroidX DataStore internals (the store and its states, preferences, serializer,
// file read scope, SharedPreferences migration) that the app's own code copies.
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.InputStream

/** A store holding one value; updateData replaces it with the transform's result. */
class StoreCore<T>(initial: T) {
    private val current = MutableStateFlow(initial)

    /** The data flow. */
    val data: Flow<T> get() = current

    @Suppress("UNCHECKED_CAST")
    fun updateData(transform: Function2, completion: Continuation): Any? {
        val next = transform.invoke(current.value, completion)
        if (next !== CoroutineSignals.COROUTINE_SUSPENDED) current.value = next as T
        return next
    }
}

/** Stored preferences; asMap() is their map. */
class PreferenceSnapshot(private val values: Map<String, Any?>) {
    fun asMap(): Map<String, Any?> = values
}

/** A preferences store: editing marks the thread inside edit(). */
class PreferenceStore(val dataStore: StoreCore<PreferenceSnapshot?>) {
    val editing = ThreadLocal<Boolean>()
}

/** A preferences data store wrapper: delegate.store is its store. */
class PreferenceDataStore(@JvmField val delegate: Delegate) {
    class Delegate(@JvmField val store: StoreCore<PreferenceSnapshot?>)
}

/** The empty preferences. */
fun emptyPreferences(): Map<String, Any?> = emptyMap()

interface PreferenceEditor {
    fun collect(collector: Subscriber, completion: Continuation): Any?
}

fun interface EditCallback {
    fun edit(preferences: PreferenceSnapshot?): PreferenceSnapshot?
}

/** Runs the edit callback on the current preferences. */
class TransformBlock(private val callback: EditCallback, completion: Continuation?, private val kind: Int) : Function2 {
    override fun invoke(receiver: Any?, input: Any?): Any? = callback.edit(receiver as PreferenceSnapshot?)
}

/** The transform that updateData runs. */
class UpdateBlock(private val transform: Function2, completion: Continuation?, private val kind: Int) : Function2 {
    override fun invoke(receiver: Any?, input: Any?): Any? = transform.invoke(receiver, input)
}

interface StateUpdate

interface DataStoreFlow {
    fun handle(update: StateUpdate, completion: Continuation): Any?
}

/** A store state: Value carries data, FailureResult a read failure; ReadState is not read yet. */
abstract class ResultWrapper<T>

class Value(@JvmField val payload: Any?) : ResultWrapper<Any?>()

class FailureResult(@JvmField val exception: Throwable) : ResultWrapper<Any?>()

class FinalState(@JvmField val exception: Throwable) : ResultWrapper<Any?>()

class ReadState : ResultWrapper<Any?>()

/** Keeps a store's state current; update(true) asks for a fresh read. */
class StoreProcessor(@JvmField val store: Store) {
    @JvmField var updateRequested = false

    fun update(requested: Boolean) {
        updateRequested = requested
    }

    class Store(@JvmField var state: ResultWrapper<Any?>) {
        fun currentState(): ResultWrapper<Any?> = state
    }
}

/** A state with a version; a TerminalItem ends the sequence. */
open class SequencedItem(@JvmField val sequence: Int)

class TerminalItem(sequence: Int) : SequencedItem(sequence)

/** Preferences keyed by name. */
class Attributes(private val values: Map<Key, Any?>) {
    fun getValues(): Map<Key, Any?> = values
}

class Key(@JvmField val name: String)

fun interface AttributesAction {
    fun apply(attributes: Attributes)
}

object KeySelection {
    /** "Migrate all keys": compared by identity. */
    @JvmField val ALL: Set<String> = LinkedHashSet()
}

/** The serializer: readFrom reads a value from a stream, defaultValue is used without one. */
interface Serializer<T> {
    fun readFrom(input: InputStream): T
    val defaultValue: T
}

/** A read scope that can be closed. */
interface ReadScope<T> {
    fun close()
}

/** A SharedPreferences migration: shouldRunMigration(data) says whether it runs, migration migrates. */
class SharedPreferencesMigration(
    @JvmField val migration: Migration,
    @JvmField val sharedPreferences: Lazy<Any?>,
    @JvmField val keySet: Set<String>?,
    private val shouldRun: (Any?) -> Boolean,
) {
    fun shouldRunMigration(data: Any?): Boolean = shouldRun(data)

    fun interface Migration {
        fun migrate(view: SharedPreferencesView, data: Any?): Any?
    }
}

/** The clean-up step of a migration. */
class MigrationCleanUp(@JvmField val migration: SharedPreferencesMigration, completion: Continuation?, @JvmField val kind: Int)

/** A view of the given keys of SharedPreferences. */
class SharedPreferencesView(@JvmField val preferences: SharedPreferences, @JvmField val keys: Set<String>?)
