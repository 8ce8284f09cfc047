// STAND-IN for Flogger internals (log formatter, stack getter, the log record's context) that the
// app's own code copies.
package unnamed

interface LogFormatter

/** Finds the caller's stack frames; this default one has no faster way. */
open class StackGetter

/** The time and log site of a log record. */
class LogRecordContext(@JvmField val timestampNanos: Long, @JvmField val logSite: Any?)
