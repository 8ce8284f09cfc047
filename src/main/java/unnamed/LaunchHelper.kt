package unnamed

import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.retrofit.RetrofitService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object LaunchHelper {
    /**
     * launch with its defaults: the block is a SuspendBlock or a state machine, which gets
     * the new coroutine's scope as its receiver.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Any, defaults: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext) {
            if (block is SuspendBlock) block.run() else runMachine(block as Function2, this)
        }

    /** An exception that the coroutine machinery could not deliver goes to the thread's handler. */
    @JvmStatic
    fun report(context: CoroutineContext, error: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler?.uncaughtException(thread, error)
    }

    @JvmStatic
    fun createService(): RetrofitService = ApiClient.retrofitService()
}

object Helpers {
    @JvmStatic
    fun preferences() = MyApp.instance.prefs()

    @JvmStatic
    fun intercepted(continuation: Continuation): Continuation = continuation
}
