package unnamed

import android.content.SharedPreferences
import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.model.Connect
import com.belnorex.grow.model.Plan
import com.google.gson.Gson

typealias SessionStore = AppDatabaseProvider

/**
 * The app's one local store (MyApp.prefs()): SharedPreferences holding the account as Gson JSON,
 * the session token and plain strings. The plans are the saved account's plans.
 */
class AppDatabaseProvider(private val prefs: SharedPreferences) {

    private val gson = Gson()

    fun saveConnect(connect: Connect?) {
        prefs.edit().putString(KEY_CONNECT, connect?.let { gson.toJson(it) }).apply()
    }

    // An empty Connect when no account is saved.
    fun getConnect(): Connect {
        val json = prefs.getString(KEY_CONNECT, null) ?: return Connect()
        return gson.fromJson(json, Connect::class.java)
    }

    fun getPlanDao(): AppDatabaseProvider = this

    fun getPlans(): List<Plan> = getConnect().plans

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun getString(key: String): String = prefs.getString(key, null) ?: ""

    // The session token, "" before the first sign-in.
    fun getMessage(): String = getString(KEY_SESSION)

    companion object {
        private const val KEY_CONNECT = "connect"
        private const val KEY_SESSION = "sessionToken"

        @JvmStatic
        fun getInstance(): AppDatabaseProvider = MyApp.instance.prefs()

        // Keeps the session token that the sign-in answers with.
        @JvmStatic
        fun saveMessage(message: String) {
            getInstance().putString(KEY_SESSION, message)
        }
    }
}
