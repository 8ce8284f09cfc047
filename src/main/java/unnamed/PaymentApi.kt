package unnamed

import com.belnorex.grow.model.PaymentResponse
import com.belnorex.grow.retrofit.RetrofitService

/**
 * Two roles: PaymentApi() is a plain holder whose value the login screen sets, and
 * PaymentApi(service) requests payments, with value holding the service.
 */
class PaymentApi {

    @JvmField
    var value: Any? = null

    constructor()

    constructor(service: RetrofitService) {
        value = service
    }

    suspend fun createPayment(token: String, planId: Int, amountCents: Int, requestId: String): Result<PaymentResponse> =
        apiResult("Unknown server response") {
            (value as RetrofitService).createPayment(token, planId, amountCents, requestId)
        }
}
