// STAND-IN for OkHttp and Okio internals (route planning, media type parsing with Kotlin's regex
// match, ByteString, base64) that the app's own code copies.
package unnamed

import java.io.IOException
import java.util.regex.Matcher
import java.util.regex.Pattern

interface ConnectionHandle

interface ConnectionFinder {
    fun awaitNext(): ConnectionHandle?
    fun getRequest(): ConnectionPlanner?
}

/** Plans connection attempts for a call: deferred plans first, then the routes in order. */
class ConnectionPlanner(@JvmField val call: Call, private val routes: Iterator<Plan>) {
    @JvmField val deferredPlans = java.util.ArrayDeque<Plan>()

    fun plan(): Plan = deferredPlans.pollFirst() ?: routes.next()

    fun hasNext(failedConnection: Any?): Boolean = deferredPlans.isNotEmpty() || routes.hasNext()

    class Call {
        @JvmField @Volatile var canceled = false
    }

    interface Plan {
        fun isReady(): Boolean
        fun connectTcp(): ConnectResult
        fun connectTlsEtc(): ConnectResult
        fun handleSuccess(): ConnectionHandle
    }

    class ConnectResult(@JvmField val nextPlan: Plan?, @JvmField val failure: Throwable?)
}

object Failures {
    @JvmStatic
    fun raise(message: String): Nothing = throw IOException(message)
}

/** An immutable byte string. */
class ImmutableBytes(private val data: ByteArray) {
    fun size() = data.size
}

object Base64Encoder {
    @JvmField
    val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray()

    /** Base64 with the given 64-letter alphabet, padded with '='. */
    @JvmStatic
    fun encode(data: ByteArray, alphabet: ByteArray): String =
        java.util.Base64.getEncoder().encodeToString(data)
            .map { if (it == '=') it else alphabet[String(ALPHABET).indexOf(it)].toInt().toChar() }
            .joinToString("")
}

/** A media type: "type/subtype" and its parameters, names and values alternating. */
class ParsedMediaType(
    @JvmField val mediaType: String,
    @JvmField val type: String,
    @JvmField val subtype: String,
    @JvmField val parameterNamesAndValues: Array<String?>,
) {
    /** A pattern whose matchAt matches at exactly the given index. */
    class MatchPattern(regex: String) {
        private val pattern = Pattern.compile(regex)

        fun matchAt(index: Int, input: CharSequence): PatternMatch? {
            val matcher = pattern.matcher(input).useTransparentBounds(true).useAnchoringBounds(false).region(index, input.length)
            return if (matcher.lookingAt()) PatternMatch(matcher) else null
        }
    }

    /** A match; groupValuesCache keeps its group values once made. */
    class PatternMatch(@JvmField val matcher: Matcher) {
        @JvmField var groupValuesCache: Any? = null
        @JvmField val groups: Any = MatchGroups(matcher)
    }

    companion object {
        private const val TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)"
        private const val QUOTED = "\"([^\"]*)\""

        @JvmField val TYPE_SUBTYPE = MatchPattern("$TOKEN/$TOKEN")
        @JvmField val PARAMETER = MatchPattern(";\\s*(?:$TOKEN=(?:$TOKEN|$QUOTED))?")
    }
}

/** A match's group values: "" for a group that did not take part. */
class MatchGroupValues(private val match: ParsedMediaType.PatternMatch) {
    fun get(index: Int): Any = match.matcher.group(index) ?: ""
}

/** A match's groups: null for a group that did not take part. */
class MatchGroups(private val matcher: Matcher) {
    fun get(index: Int): MatchGroup? =
        matcher.group(index)?.let { MatchGroup(it, matcher.start(index) until matcher.end(index)) }
}
