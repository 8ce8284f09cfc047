package unnamed

import android.content.Context
import android.util.Log
import android.widget.Toast
import kotlin.coroutines.CoroutineContext

object ToastUtil {
    /** A toast; long picks the long duration. */
    @JvmStatic
    fun show(context: Context, message: String, long: Boolean) {
        Toast.makeText(context, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    /** Library call (coroutines' undispatched thread-context hook): no thread state to enter here. */
    @JvmStatic
    fun enterThreadState(completion: Any?, context: CoroutineContext, oldValue: Any?): ThreadState? = null
}

/** Error reports of the screens (a required view missing, a bad argument): logged, the caller goes on. */
object Logger {
    private const val TAG = "Grow"

    @JvmStatic
    fun missingView(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun error(message: String) = missingView(message)

    @JvmStatic
    fun illegalArgument(message: String) = missingView(message)
}

object ErrorReporter {
    @JvmStatic
    fun report(message: String) = Logger.missingView(message)
}
