package unnamed

import com.belnorex.grow.helper.MyApp
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Registers the push token with the server (SuspendLambdaDispatch case 7); api is a
 * ServiceHolder. state stays null unless the registration fails.
 */
class NotificationRegistrar(val api: Any) {

    val state = MutableStateFlow<Any?>(null)

    /** Only a signed-in user whose token is not registered yet. */
    fun canRegister(): Boolean =
        MyApp.authToken.isNotEmpty() && Helpers.preferences().getString("notificationTokenRegistered") != "Yes"
}

/** The server refused the token. */
object NotificationFailed

/** The registration failed with this message. */
class NotificationError(@JvmField val message: String)
