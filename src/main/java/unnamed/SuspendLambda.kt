package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** A two-argument call: the receiver or value, and the continuation that completes it. */
interface Function2 {
    fun invoke(receiver: Any?, input: Any?): Any?
}

/**
 * Base of the suspend lambdas written as state machines: invoke builds a fresh machine through create and runs
 * it. As a collector, each emitted value runs one such machine.
 */
abstract class SuspendLambda(@JvmField val arity: Int, completion: Continuation?) :
    Continuation(completion), Function2, FlowCollector<Any?> {

    abstract fun create(completion: Continuation?, value: Any?): Continuation

    override suspend fun emit(value: Any?) {
        runMachine(this, value)
    }
}

/** A callback without arguments, as the dialogs and screens run it. */
interface Action : () -> Any?
