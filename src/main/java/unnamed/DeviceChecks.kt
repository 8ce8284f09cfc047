package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.belnorex.grow.helper.MyApp
import java.io.File
import java.util.Locale

/**
 * The app's one online check and one restriction check, under every name the code calls them.
 * Online: the device has an active network that is connected. Restricted: a rooted device, seen
 * from a build signed with test keys or an su binary in one of the usual places.
 */
object DialogUtil {
    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su",
        "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"
    )

    @JvmStatic
    fun isOnline(): Boolean {
        val manager = MyApp.instance.getSystemService(ConnectivityManager::class.java) ?: return false
        val network = manager.activeNetwork ?: return false
        @Suppress("DEPRECATION")
        return manager.getNetworkInfo(network)?.isConnected == true
    }

    @JvmStatic
    fun isSuspiciousEnvironment(): Boolean =
        Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }

    /** The dialogs' window: not cancelable, no frame, the layout's own dimmed background fills it. */
    @JvmStatic
    fun configure(dialog: Dialog) {
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** A dialog of the app's own: the layout on a translucent, configured window. */
    @JvmStatic
    fun create(context: Context, layout: Int): Dialog {
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(LayoutInflater.from(context).inflate(layout, null, false))
        configure(dialog)
        return dialog
    }

    /** Cents as dollars with cents: "$25.00", "$25.50" (callers show whole dollars by their own path). */
    @JvmStatic
    fun formatAmount(cents: Int): String = String.format(Locale.US, "$%.2f", cents / 100.0)
}

object AppChecks {
    @JvmStatic
    fun isOnline(): Boolean = DialogUtil.isOnline()

    @JvmStatic
    fun isRestricted(): Boolean = DialogUtil.isSuspiciousEnvironment()
}

object NetworkStatus {
    @JvmStatic
    fun isOnline(): Boolean = DialogUtil.isOnline()

    @JvmStatic
    fun isBlocked(): Boolean = DialogUtil.isSuspiciousEnvironment()
}

object DeviceUtils {
    @JvmStatic
    fun getNetworkState(): Boolean = DialogUtil.isOnline()

    @JvmStatic
    fun isRestricted(): Boolean = DialogUtil.isSuspiciousEnvironment()

    @JvmStatic
    @RequiresApi(30)
    fun createAdaptiveIconFromUri(uri: Uri): Icon = Icon.createWithAdaptiveBitmapContentUri(uri)
}
