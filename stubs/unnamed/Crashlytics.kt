// STAND-IN for Firebase Crashlytics internals (breadcrumb handler, controller, report sending,
// background worker) and the Play services Tasks they return, which the app's own code copies.
// SharedUtils also holds Flogger's log-site formatting.
package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

interface BreadcrumbRegistry {
    fun setReceiver(handler: BreadcrumbSink?)
}

interface EventReceiver {
    fun logEvent(name: String?, bundle: android.os.Bundle)
}

class BreadcrumbSink(@JvmField val controller: CrashController)

class ReportSender(@JvmField val controller: CrashController)

class CrashSettings

interface SettingsContinuation {
    fun sendReports(o: Any?): PendingTask
}

/** A task, already complete with its result (a Play services Task). */
class PendingTask(@JvmField val result: Any?)

/** Runs submitted work on its executor. */
class BackgroundWorker(private val executor: Executor) {
    fun submit(task: Runnable) = executor.execute(task)
}

/** The controller: the log of breadcrumbs since startTime, and the reports to send. */
class CrashController(@JvmField val startTime: Long, @JvmField val workers: Workers) {
    @JvmField val log = CopyOnWriteArrayList<String>()
    @JvmField val reportManager = ReportManager()

    fun submitReports() = PendingTask(null)

    class Workers(@JvmField val worker: Any)

    class ReportManager {
        @JvmField var sent = 0

        fun send(settings: Any?, worker: BackgroundWorker): PendingTask {
            sent++
            return PendingTask(null)
        }
    }
}

/** Writes a breadcrumb to the controller's log with its time since start. */
class LogWriteTask(private val controller: CrashController, private val time: Long, private val message: String) : Runnable {
    override fun run() {
        controller.log.add("$time $message")
    }
}

object SharedUtils {
    @JvmStatic
    fun forResult(result: Any?) = PendingTask(result)

    /** Every task here is already complete, so their union is too. */
    @JvmStatic
    fun whenAll(tasks: List<PendingTask>) = PendingTask(null)

    @JvmStatic
    fun appendLogSite(kind: Int, logSite: Any, out: StringBuilder) {
        out.append(logSite)
    }
}
