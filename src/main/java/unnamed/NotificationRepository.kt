package unnamed

import com.belnorex.grow.model.SimpleResponse
import com.belnorex.grow.retrofit.RetrofitService

/**
 * Two roles: NotificationRepository(service) sends the notification flag, and
 * NotificationRepository(kind, target) is the future callback that ProfitPlanRepository.asFlow
 * attaches, keeping its target.
 */
class NotificationRepository {

    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(service: RetrofitService) {
        kind = 0
        target = service
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    suspend fun sendNotification(token: String, value: Int): Result<SimpleResponse> =
        apiResult("Notification error") { (target as RetrofitService).sendNotification(token, value) }
}
