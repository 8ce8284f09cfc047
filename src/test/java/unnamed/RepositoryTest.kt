/*
 * Checks how the repositories report an unsuccessful HTTP status, an empty body and a connection
 * failure. Each case must come back as a failed Result instead of being thrown. Each test points
 * the shared ApiClient.baseUrl at a throwaway loopback server or at a closed port. tearDown stops
 * that server and restores the saved URL, so later tests keep the default.
 */
package unnamed

import com.belnorex.grow.retrofit.RetrofitService
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The repositories never throw: a bad answer fails with the app's message, an exception fails as itself. */
class RepositoryTest {
    /**
     * ApiClient.baseUrl is shared by every test, so its starting value is kept here for tearDown
     * to restore.
     */
    private val defaultUrl = ApiClient.baseUrl
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
        ApiClient.baseUrl = defaultUrl
    }

    /** The client, pointed at a server that answers every request with this status and no body. */
    private fun answering(status: Int): RetrofitService {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // A length of -1 sends the status with no body at all.
        http.createContext("/") { it.sendResponseHeaders(status, -1); it.close() }
        http.start()
        server = http
        ApiClient.baseUrl = "http://127.0.0.1:${http.address.port}/"
        return ApiClient.retrofitService()
    }

    /**
     * Gives null when the Result succeeded.
     */
    private fun message(result: Result<*>): String? = result.exceptionOrNull()?.message

    @Test
    fun unsuccessfulAnswerFailsWithTheAppMessage() = runBlocking {
        val service = answering(500)
        assertEquals("Server Error", message(ServiceRepository(28, service).getStart("token")))
        assertEquals("Failed to get history", message(ApiRepository(service).fetchTransactions("token", 1, "")))
        assertEquals("Failed to submit order", message(ApiRepository(service).postData("token", 1000, "0x1", "r1")))
        assertEquals("Unknown server response", message(PaymentApi(service).createPayment("token", 1, 1000, "r2")))
        assertEquals("Notification error", message(NotificationRepository(service).sendNotification("token", 1)))
        assertEquals("Notification error", message(ServiceHolder(service).register("token", "push")))
    }

    @Test
    fun emptyBodyFailsWithTheAppMessage() = runBlocking {
        // 204 carries no content, so a successful status still yields no body to read.
        val service = answering(204)
        assertEquals("Server Error", message(ServiceRepository(28, service).login("a.b.c")))
        assertEquals("Failed to get history", message(ApiRepository(service).fetchTransactions("token", 1, "")))
    }

    @Test
    fun exceptionBecomesFailure() = runBlocking {
        // The socket picks a free port and is closed at once, so nothing listens there and the
        // request fails to connect.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        ApiClient.baseUrl = "http://127.0.0.1:$port/"
        val result = ApiRepository(ApiClient.retrofitService()).fetchTransactions("token", 1, "")
        // The failure is the IOException itself, not an app message.
        assertTrue(result.exceptionOrNull() is IOException)
    }

    @Test
    fun javaFormHandsTheFailureToItsContinuation() {
        val service = answering(500)
        val delivered = ArrayBlockingQueue<Any>(1)
        // The completion records whatever result start() hands it, so the test can read a result
        // that arrives later.
        val completion = object : Continuation(null) {
            override fun invokeSuspend(result: Any?): Any? = result.also { delivered.add(it!!) }
        }
        val direct = ServiceRepository(28, service).start("a.b.c", completion)
        // start() either returns its result directly or returns COROUTINE_SUSPENDED. In the
        // suspended case the result comes through the completion, and the test waits up to 10
        // seconds for it.
        val value = if (direct === COROUTINE_SUSPENDED) (delivered.poll(10, TimeUnit.SECONDS) as ResultBox).value else direct
        assertEquals("Server Error", (value as ResultFailure).exception.message)
    }
}
