package com.belnorex.grow

import android.os.Looper
import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.model.Connect
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import unnamed.ApiClient
import unnamed.AppDatabaseProvider

/** The server replacement on a free port, with ApiClient pointed at it. */
fun startServer(): StubServer = StubServer().also {
    it.start()
    ApiClient.baseUrl = it.baseUrl
}

/** A signed-in account in the store, as the sign-in leaves it. */
fun signIn(server: StubServer, sessionToken: String, connect: Connect) {
    AppDatabaseProvider.saveMessage(sessionToken)
    MyApp.instance.prefs().saveConnect(connect.copy(faqLink = server.baseUrl + "faq"))
}

/** Runs the main looper, with short sleeps for the server's answers, until condition holds. */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Like waitUntil, until value gives something other than null, which it returns. */
fun <T> waitFor(timeoutMillis: Long = 10_000, value: () -> T?): T {
    var result: T? = null
    waitUntil(timeoutMillis) { value().also { result = it } != null }
    return result!!
}
