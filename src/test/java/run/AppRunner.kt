package run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import unnamed.ApiClient
import java.io.File

/**
 * The start command (README): the host of the app under Robolectric, and no more. It starts
 * stubs/stubserver (from -Dgrow.state=FILE when given), launches the app's launcher activity, starts
 * each activity that the app asks for and goes back when one finishes, taps the views named in
 * -Dgrow.clicks (view id names, comma separated, in order) as a user would, each once a settled
 * screen shows it (a view that never shows up is reported when time runs out), and for each screen
 * that it reaches saves a picture to target/screens and prints the screen's texts. The signed-in
 * Google account is -Dgrow.account="Name <email>" (the sign-in stand-in reads it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {

    private val screens = File("target/screens").apply { mkdirs() }
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var count = 0

    @Test
    fun run() {
        val server = StubServer(Integer.getInteger("grow.port", 0), System.getProperty("grow.state"))
        server.start()
        ApiClient.baseUrl = server.baseUrl
        val context = RuntimeEnvironment.getApplication()
        start(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        val clicks = System.getProperty("grow.clicks", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
        val deadline = System.currentTimeMillis() + 1000L * Integer.getInteger("grow.seconds", 30)
        var shown = ""
        var seen = ""
        var steadySince = System.currentTimeMillis()
        try {
            while (stack.isNotEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                val top = stack.last().get()
                val next = shadowOf(top).nextStartedActivity
                if (next != null) {
                    if (next.component?.packageName == context.packageName) start(next) else println("[host] intent for another app: $next")
                    continue
                }
                if (top.isFinishing) {
                    stack.removeAt(stack.size - 1).pause().stop().destroy()
                    stack.lastOrNull()?.restart()?.resume()
                    continue
                }
                val views = listOfNotNull(top.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity === top }?.window?.decorView)
                val texts = views.flatMap { texts(it) }
                val screen = top.javaClass.simpleName + texts
                if (screen != seen) {
                    seen = screen
                    steadySince = System.currentTimeMillis()
                } else if (System.currentTimeMillis() - steadySince > 1500) {
                    if (screen != shown) {
                        shown = screen
                        show(top, views, texts)
                    }
                    if (clicks.isEmpty()) break
                    if (tap(views, clicks[0])) clicks.removeAt(0)
                }
            }
            clicks.firstOrNull()?.let { println("[tap] $it (not on this screen)") }
        } finally {
            server.stop()
        }
    }

    private fun start(intent: Intent) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(type, intent).setup()
    }

    private fun show(activity: Activity, views: List<View>, texts: List<String>) {
        val name = "%02d-%s".format(++count, activity.javaClass.simpleName)
        views.forEachIndexed { index, view ->
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File(screens, if (index == 0) "$name.png" else "$name-dialog.png").outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        println("[screen] $name")
        texts.forEach { println("  $it") }
    }

    /** Taps the view when the screen shows it; else the run goes on until it shows up or time runs out. */
    private fun tap(views: List<View>, idName: String): Boolean {
        val resources = RuntimeEnvironment.getApplication().resources
        val id = resources.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().packageName)
        val view = views.reversed().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf(View::isShown) } ?: return false
        println("[tap] $idName")
        view.performClick()
        return true
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
