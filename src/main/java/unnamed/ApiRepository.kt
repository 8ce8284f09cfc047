package unnamed

import com.belnorex.grow.model.Connect
import com.belnorex.grow.model.TransactionResponse
import com.belnorex.grow.retrofit.RetrofitService
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

/**
 * The transactions and withdraw repository. Both calls give a failure rather than throw: an
 * unsuccessful answer or an empty body fails with the message given, an exception fails as itself,
 * except the calling coroutine's cancellation, which goes on.
 */
class ApiRepository(private val service: RetrofitService) {

    suspend fun fetchTransactions(token: String, page: Int, filter: String): Result<TransactionResponse> =
        apiResult("Failed to get history") { service.fetchTransactions(token, page, filter) }

    suspend fun postData(token: String, amountCents: Int, address: String, requestId: String): Result<Connect> =
        apiResult("Failed to submit order") { service.postData(token, amountCents, address, requestId) }
}

/** The body of a successful answer, or a failure: message for an unsuccessful or empty one. */
suspend fun <T> apiResult(message: String, call: suspend () -> Response<T>): Result<T> {
    try {
        val response = call()
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                return Result.success(body)
            }
        }
        return Result.failure(Exception(message))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        return Result.failure(e)
    }
}
