package unnamed

import com.belnorex.grow.model.Start
import com.belnorex.grow.retrofit.RetrofitService

/**
 * The start answer (splash) and the Google sign-in (login). kind is the role selector;
 * the code builds this repository only with 28.
 */
class ServiceRepository(@JvmField val kind: Int, private val service: RetrofitService) {

    suspend fun getStart(token: String): Result<Start> =
        apiResult("Server Error") { service.getStart(token) }

    suspend fun login(idToken: String): Result<Start> =
        apiResult("Server Error") { service.start(idToken) }

    /** The Java form of login, as the state machine calls it. */
    fun start(idToken: String, completion: Continuation): Any? = resultCall(completion) { login(idToken) }
}
