package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The continuation of the hand-built state machines: each resume runs invokeSuspend with the
 * delivered value, a failure arriving as ResultFailure. A machine that finishes hands its outcome
 * to its completion, the way Kotlin's own continuation frames do.
 */
abstract class Continuation(@JvmField val completion: kotlin.coroutines.Continuation<Any?>?) :
    kotlin.coroutines.Continuation<Any?> {

    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param: Any? = result.fold({ it }, { ResultFailure(it) })
        while (true) {
            val outcome = try {
                current.invokeSuspend(param)
            } catch (e: Throwable) {
                ResultFailure(e)
            }
            if (outcome === COROUTINE_SUSPENDED) return
            val next = current.completion
            if (next !is Continuation) {
                next?.resumeWith(if (outcome is ResultFailure) Result.failure(outcome.exception) else Result.success(outcome))
                return
            }
            current = next
            param = outcome
        }
    }
}

/** A block whose body is a plain suspend function; LaunchHelper.launch starts it. */
interface SuspendBlock {
    suspend fun run()
}

/** Hands a machine's outcome on to a continuation of Kotlin's own. */
private class CompletionAdapter(completion: kotlin.coroutines.Continuation<Any?>) : Continuation(completion) {
    override fun invokeSuspend(result: Any?): Any? = result
}

/**
 * Runs a state machine as a suspend call: invoke(receiver, completion) gives its outcome or
 * the suspended marker, and a later outcome comes back through the completion.
 */
suspend fun runMachine(block: Function2, receiver: Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { block.invoke(receiver, CompletionAdapter(it)) }

/**
 * The Java form of a suspend function that returns a Result: gives the unboxed value (the success
 * value or a ResultFailure) or the suspended marker, and resumes completion later with the value
 * in a ResultBox.
 */
@Suppress("UNCHECKED_CAST")
fun resultCall(completion: Continuation, block: suspend () -> Result<*>): Any? {
    val boxing = object : Continuation(completion) {
        override fun invokeSuspend(result: Any?): Any? =
            if (result is ResultFailure) result else ResultBox(unboxResult(result))
    }
    val direct = block.startCoroutineUninterceptedOrReturn(boxing as kotlin.coroutines.Continuation<Result<*>>)
    return if (direct === COROUTINE_SUSPENDED) direct else unboxResult(direct)
}

private fun unboxResult(value: Any?): Any? = (value as Result<*>).fold({ it }, { ResultFailure(it) })
