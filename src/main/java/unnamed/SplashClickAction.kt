package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.belnorex.grow.splash.ActivityLogin
import com.belnorex.grow.splash.ActivitySplash

typealias LoginClickAction = SplashClickAction

/**
 * The actions of the splash and login dialogs, one class; kind picks the action.
 * Login (target ActivityLogin): 1 offline retry (the Google button again, then the checks again);
 * 0 restricted or failed sign-in, 2 exit, 3 blocked account: close the screen.
 * Splash (target ActivitySplash): 4 update (opens value, the link), 5 later (goes on; value: signed
 * in), 6 offline retry (loads again); 7 exit, 8 maintenance, 9 blocked account, 11 error: close.
 */
class SplashClickAction @JvmOverloads constructor(
    @JvmField val target: Any,
    @JvmField val kind: Int,
    @JvmField val value: Any? = null
) : Action {

    override fun invoke(): Any? {
        perform()
        return Unit
    }

    fun perform() {
        when (kind) {
            1 -> {
                val login = target as ActivityLogin
                val button = login.binding.value as View
                button.isEnabled = true
                button.alpha = 1f
                login.setupLoginFlow()
            }
            4 -> {
                val splash = target as ActivitySplash
                runCatching { splash.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value as String))) }
                splash.finish()
            }
            5 -> (target as ActivitySplash).goOn(value as Boolean)
            6 -> (target as ActivitySplash).load()
            else -> (target as Activity).finish()
        }
    }
}
