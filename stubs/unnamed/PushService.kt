// STAND-IN for the push service (Firebase Cloud Messaging's FirebaseMessaging.getInstance().token),
// which is not part of this project: the device's push token, one per app run. Tests may set it.
package unnamed

import java.util.UUID

object PushService {
    @JvmStatic
    @Volatile
    var token: String = "push-" + UUID.randomUUID()
}
