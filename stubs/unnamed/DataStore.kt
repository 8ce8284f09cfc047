// STAND-IN for AndroidX DataStore internals (the store and its states, preferences, serializer,
// file read scope, SharedPreferences migration) that the first commit copies under other names.
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.InputStream

/** A store holding one value; updateData replaces it with the transform's result. */
class StoreCore<T>(initial: T) {
    private val data = MutableStateFlow(initial)

    /** The data flow. */
    fun b(): Flow<T> = data

    @Suppress("UNCHECKED_CAST")
    fun updateData(transform: Function2, completion: Continuation): Any? {
        val next = transform.invoke(data.value, completion)
        if (next !== CoroutineSignals.COROUTINE_SUSPENDED) data.value = next as T
        return next
    }
}

/** Stored preferences; a() is their map. */
class PreferenceSnapshot(private val values: Map<String, Any?>) {
    fun a(): Map<String, Any?> = values
}

/** A preferences store: editing marks the thread inside edit(). */
class PreferenceStore(val dataStore: StoreCore<PreferenceSnapshot?>) {
    val editing = ThreadLocal<Boolean>()
}

/** A preferences data store wrapper: c.a is its store. */
class zn0(@JvmField val c: Delegate) {
    class Delegate(@JvmField val a: StoreCore<PreferenceSnapshot?>)
}

/** The empty preferences. */
object v60 {
    @JvmField val m: Map<String, Any?> = emptyMap()
}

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

/** The serializer: h reads a value from a stream, d is the default value. */
interface mh1<T> {
    fun h(input: InputStream): T
    fun d(): T
}

/** A read scope that can be closed. */
interface hq<T> {
    fun close()
}

/** A SharedPreferences migration: a(data) says whether it runs, b migrates, e is the preferences, f the keys. */
class tj1(
    @JvmField val b: Migration,
    @JvmField val e: Lazy<Any?>,
    @JvmField val f: Set<String>?,
    private val shouldRun: (Any?) -> Boolean,
) {
    fun a(data: Any?): Boolean = shouldRun(data)

    fun interface Migration {
        fun f(view: xj1, data: Any?): Any?
    }
}

/** The clean-up step of a migration. */
class wz(@JvmField val migration: tj1, completion: Continuation?, @JvmField val kind: Int)

/** A view of the given keys of SharedPreferences. */
class xj1(@JvmField val preferences: SharedPreferences, @JvmField val keys: Set<String>?)
