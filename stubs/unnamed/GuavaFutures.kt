// STAND-IN for Guava's AbstractFuture internals (waiter nodes, the future's fields for
// compare-and-set) and AndroidX concurrent-futures' CallbackToFutureAdapter (completer and its
// future) that the app's own code copies.
package unnamed

/** A thread waiting on a future; next links the waiters. */
class Waiter {
    @JvmField var thread: Thread? = null
    @JvmField var next: Waiter? = null
}

/** The future's state: its listeners, its value and its waiters. */
class Sync {
    @JvmField var stateRef: StateRef? = null
    @JvmField var value: Any? = null
    @JvmField var waiter: Waiter? = null
}

/** The head of the future's listener list. */
class StateRef

/** A future that is set once, with a value or an exception. */
class PendingFuture {
    @JvmField var value: Any? = null
    @JvmField var exception: Throwable? = null

    fun setException(exception: Throwable): Boolean {
        if (this.exception != null) return false
        this.exception = exception
        return true
    }
}

/** The future a completer completes. */
class CompleterFuture(@JvmField val completer: FutureCompleter) {
    @JvmField val delegate = PendingFuture()
}

/** Completes its future; attached callbacks hear of cancellation. */
class FutureCompleter {
    @JvmField var cancellationFuture: PendingFuture? = null
    @JvmField var future: CompleterFuture? = null
    @JvmField var tag: Any? = null
    @JvmField val callbacks = ArrayList<Any>()

    fun attach(callback: Any) {
        callbacks.add(callback)
    }
}

/** The resolver that tags a completer. */
class FutureResolver

/** A job whose completion is reported to handlers. */
interface AsyncJob {
    fun addCompletionHandler(onCancelling: Boolean, handler: CompletionListener)
}

/** Completes the completer from the finished job. */
class CompletionCallback(@JvmField val kind: Int, @JvmField val completer: FutureCompleter, @JvmField val job: AsyncJob)

class CompletionListener(@JvmField val callback: CompletionCallback)

/** A future of the completer's result. */
class DeferredFuture(@JvmField val completer: FutureCompleter)

interface CompleterAttacher {
    fun asFlow(completer: FutureCompleter): Any
}
