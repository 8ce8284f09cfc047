package unnamed

import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import com.belnorex.grow.home.ActivityURL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** A download of the in-app page: SuspendLambdaDispatch case 10 runs loader.load(uri). */
class UriHandler(activity: ActivityURL) {
    val loader = UriLoader(activity)
}

/** The saved file's path, for the "File saved to Downloads" toast (UiStateCollector 1). */
class SaveSuccess(@JvmField val path: String)

/** Saves the file at a URI to Downloads, then toasts the path or the failure on the main thread. */
class UriLoader(private val activity: ActivityURL) {

    /** The Java form of save, as the state machine calls it. */
    fun load(uri: Uri, completion: Continuation): Any? {
        val block: suspend () -> Any? = { save(uri) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }

    suspend fun save(uri: Uri) {
        val toast = try {
            UiStateCollector(activity, SaveSuccess(withContext(Dispatchers.IO) { saveToDownloads(uri) }), null, 1)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            UiStateCollector(activity, e, null, 2)
        }
        withContext(Dispatchers.Main) { runMachine(toast, this) }
    }

    private fun saveToDownloads(uri: Uri): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        dir.mkdirs()
        val file = File(dir, URLUtil.guessFileName(uri.toString(), null, null))
        URL(uri.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }
}
