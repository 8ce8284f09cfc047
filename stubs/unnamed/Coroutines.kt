// STAND-IN for kotlinx.coroutines internals (dispatched tasks, thread context, channel cells,
// StateFlow slots, flow symbols) that the app's own code copies; public kotlinx
// types are used where they fit (CoroutineScope, FlowCollector, Job.Key, ensureActive).
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sun.misc.Unsafe
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

fun CoroutineScope.context(): CoroutineContext = coroutineContext

/** A named marker value (kotlinx's Symbol). */
class UndefinedType(private val name: String) {
    override fun toString() = "<$name>"
}

object FlowSymbols {
    @JvmField val NO_VALUE = UndefinedType("NO_VALUE")
    @JvmField val NULL_VALUE = UndefinedType("NULL")
}

object ChannelSymbols {
    const val SEGMENT_SIZE = 32
    @JvmField val SUSPEND = UndefinedType("SUSPEND")
    @JvmField val SUSPEND_NO_WAITER = UndefinedType("SUSPEND_NO_WAITER")
    @JvmField val FAILED = UndefinedType("FAILED")
}

object StackRecovery {
    @JvmField val flag = false
}

/** Marker object of the given kind; JOB_KEY finds a context's Job, EMPTY marks "no value yet". */
class ObjectPool(@JvmField val kind: Int) {
    companion object {
        @JvmField val JOB_KEY: CoroutineContext.Key<Job> = Job
        @JvmField val EMPTY = ObjectPool(0)
    }
}

object UnsafeHolder {
    @JvmField val UNSAFE: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
        it.isAccessible = true
        it.get(null) as Unsafe
    }
}

object UnsafeAccess {
    val unsafe: Unsafe get() = UnsafeHolder.UNSAFE
}

/** Base of the job states. */
abstract class StateBase

/** The thread-context and job helpers of a dispatched task. */
object Coroutines {
    /** Returned when the context has no thread-context elements to install. */
    @JvmField val UNDEFINED = UndefinedType("NO_THREAD_ELEMENTS")

    @JvmStatic
    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? = UNDEFINED

    @JvmStatic
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {}

    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun invokeOnCompletion(job: Job, onCancelling: Boolean, handler: (Throwable?) -> Unit): DisposableHandle =
        job.invokeOnCompletion(onCancelling, true, handler)

    @JvmStatic
    fun create(): SharedInstance = SharedInstance()
}

object CoroutineUtils {
    @JvmStatic
    fun ensureActive(context: CoroutineContext) = context.ensureActive()

    @JvmField
    val listProcessor = ListProcessor()

    /** Emits each element of the list to the collector. */
    class ListProcessor {
        fun process(list: List<*>, collector: Subscribers, completion: Continuation): Any? {
            for (element in list) collector.emit(element, completion)
            return Unit
        }
    }
}

/** The continuation a dispatched task resumes. */
interface ResumableContinuation {
    val context: CoroutineContext
    fun resumeWith(result: Any?)
}

interface ThreadState {
    fun needsRestore(): Boolean
}

/** A Runnable task with its submission time. */
abstract class TaskBase(@JvmField val blocking: Boolean, @JvmField val submissionTime: Long) : Runnable

open class FailedResult(@JvmField val exception: Throwable)

class CompletedExceptionally(cause: Throwable) : FailedResult(cause)

class FatalCoroutineException(message: String, cause: Throwable) : Error(message, cause)

/** A collector in continuation-passing form: emit(value, completion). */
interface Subscriber {
    fun emit(value: Any?, completion: Continuation): Any?
}

interface Subscribers : Subscriber

interface Fetcher {
    fun fetch(completion: Continuation, value: Any?): Any?
}

class ChannelOutcome(@JvmField val value: Any?)

class ClosedOutcome(@JvmField val cause: Throwable?)

/** A mutable reference cell. */
class Holder(@JvmField var value: Any?)

interface SuspendFunction2 : Function2

/** Wraps a collector function; each invoke hands the value to it. */
class SuspendCollector(private val block: SuspendFunction2, completion: Continuation?, private val kind: Int) : SuspendFunction2 {
    override fun invoke(receiver: Any?, input: Any?): Any? = block.invoke(receiver, input)
}

interface FlowWrapper {
    fun collect(collector: SuspendFunction2, completion: Continuation): Any?
    fun getFlow(): Flow<*>
}

interface ContextKey

interface ContextElement

fun interface FoldOperation {
    fun invoke(accumulated: Any?, element: ContextElement): Any?
}

interface ExecutionContext {
    fun fold(initial: Any?, operation: FoldOperation): Any?
    operator fun get(key: ContextKey): ContextElement?
    fun plus(context: ExecutionContext): ExecutionContext
    fun minusKey(key: ContextKey): ExecutionContext
}

/** Marks a flow's target; the collector of this kind adds nothing. */
interface FlowSource

/** A state cell that swaps its value by compare-and-set; null is kept as NULL_VALUE. */
class EventChannel(initial: Any?) {
    private val state = AtomicReference(initial ?: FlowSymbols.NULL_VALUE)

    fun current(): Any? = state.get().takeUnless { it === FlowSymbols.NULL_VALUE }

    fun updateState(expect: Any?, update: Any?): Boolean = state.compareAndSet(expect, update)
}

/** Runs an action that blocks, interrupting its thread when the job is cancelled. */
interface BlockingAction {
    fun invoke(): Any?
}

class ThreadInterrupter : (Throwable?) -> Unit {
    @JvmField @Volatile var state = 0
    @JvmField var cancelHandle: DisposableHandle? = null
    private val thread = Thread.currentThread()

    override fun invoke(cause: Throwable?) {
        if (state == 0) {
            state = 3
            thread.interrupt()
        }
    }

    fun clearInterrupt() {
        cancelHandle?.dispose()
        state = 1
        Thread.interrupted()
    }

    companion object {
        @JvmField
        val STATE_OFFSET: Long = UnsafeHolder.UNSAFE.objectFieldOffset(ThreadInterrupter::class.java.getDeclaredField("state"))

        @JvmStatic
        fun invalidState(state: Int): Nothing = throw IllegalStateException("Illegal state $state")
    }
}

/** Collects the first value into result, then aborts the collection. */
class FirstValueCollector(private val result: ValueRef, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        result.value = value
        throw AbortCollectionException(this)
    }
}

class AbortCollectionException(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed")

/** Collects one flow in parallel workers: the pending count, the scope, the block and the channel. */
class ParallelCollector(val pending: Any?, val scope: Any?, val block: Any?, val channel: Any?)

/** A channel's cells, SEGMENT_SIZE to a segment. */
class CellSegment(@JvmField val id: Long, @JvmField var prev: CellSegment?) {
    @JvmField val cells = arrayOfNulls<Any?>(ChannelSymbols.SEGMENT_SIZE)
    @JvmField var next: CellSegment? = null

    fun cleanPrev() {
        prev = null
    }
}

/** The receiving side of a channel: receivers claim cells by counter. */
class ChannelCore {
    @JvmField @Volatile var receiveSegment = CellSegment(0, null)
    @JvmField @Volatile var receiveCount = 0L
    @JvmField var sent = 0L
    @JvmField var closeCause: Throwable? = null
    @JvmField var closed = false

    fun isClosedForReceive(): Boolean = closed && receiveCount >= sent

    fun sendersCount(): Long = sent

    fun receiveException(): Throwable = closeCause ?: ClosedReceiveChannelException("Channel was closed")

    fun findSegmentReceive(id: Long, start: CellSegment): CellSegment? {
        var segment: CellSegment? = start
        while (segment != null && segment.id < id) segment = segment.next
        return segment
    }

    /** Takes the cell's element; else parks the waiter there (SUSPEND), or SUSPEND_NO_WAITER without one. */
    fun updateCellReceive(segment: CellSegment, index: Int, counter: Long, waiter: Any?): Any? {
        val element = segment.cells[index]
        if (element != null && element !is CancellableWaiter) {
            segment.cells[index] = null
            return element
        }
        if (waiter == null) return ChannelSymbols.SUSPEND_NO_WAITER
        segment.cells[index] = waiter
        return ChannelSymbols.SUSPEND
    }

    companion object {
        val receivers: AtomicLongFieldUpdater<ChannelCore> = AtomicLongFieldUpdater.newUpdater(ChannelCore::class.java, "receiveCount")
        val receiveSegmentOffset: Long = UnsafeHolder.UNSAFE.objectFieldOffset(ChannelCore::class.java.getDeclaredField("receiveSegment"))
    }
}

/** A continuation that either gets its value before it suspends or is resumed with it later. */
class CancellableWaiter(private val delegate: Continuation) {
    private var result: Any? = COROUTINE_SUSPENDED
    private var suspended = false

    /** The waiters of this stand-in are not cancelled, so there is nothing to register. */
    fun invokeOnCancellation(segment: CellSegment, index: Int) {}

    fun resumeWith(value: Any?) = resume(value, null)

    fun resume(value: Any?, onCancellation: Any?) {
        if (suspended) delegate.resumeWith(Result.success(value)) else result = value
    }

    fun releaseClaimedReusableContinuation() {}

    fun getResult(): Any? {
        if (result === COROUTINE_SUSPENDED) suspended = true
        return result
    }
}

object CancellableSupport {
    @JvmStatic
    fun getOrCreateCancellable(continuation: Continuation) = CancellableWaiter(continuation)
}

/** A wait whose outcome comes from a deferred value. */
class DeferredHolder(@JvmField val pending: Pending) {
    class Pending(private val deferred: kotlinx.coroutines.Deferred<Any?>) {
        suspend fun await(): Any? = deferred.await()
    }
}
