package unnamed

import com.belnorex.grow.model.SimpleResponse
import com.belnorex.grow.retrofit.RetrofitService

/**
 * Registers the push token with the server. counter is the pending count that the channel
 * receive loop in SuspendLambdaDispatch keeps here.
 */
class ServiceHolder(private val service: RetrofitService) {

    @JvmField
    var counter: Any? = null

    suspend fun register(authToken: String, pushToken: String): Result<SimpleResponse> =
        apiResult("Notification error") { service.registerToken(authToken, pushToken) }

    /** The Java form of register, as the state machine calls it. */
    fun registerToken(authToken: String, pushToken: String, completion: Continuation): Any? =
        resultCall(completion) { register(authToken, pushToken) }
}
