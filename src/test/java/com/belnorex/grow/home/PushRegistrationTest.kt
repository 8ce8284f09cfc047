/*
 * Signs in a server user, sets PushService.token and builds ActivityHome, which is expected to
 * send that token to the server and record it in prefs. The test waits for
 * notificationTokenRegistered to read Yes. Only then does it compare the stored token and the
 * server's pushToken for the user.
 */
package com.belnorex.grow.home

import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.model.Connect
import com.belnorex.grow.signIn
import com.belnorex.grow.startServer
import com.belnorex.grow.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import unnamed.PushService

/** Opening home registers the push-service token with the server once. */
@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun homeRegistersThePushToken() {
        val token = server.addUser("Ann Lee", "ann@example.com")
        signIn(server, token, Connect(name = "Ann Lee", email = "ann@example.com"))
        // Set before the activity is built, so home finds this token when it starts.
        PushService.token = "push-token-1"

        Robolectric.buildActivity(ActivityHome::class.java).setup()
        val prefs = MyApp.instance.prefs()
        waitUntil { prefs.getString("notificationTokenRegistered") == "Yes" }
        assertEquals("push-token-1", prefs.getString("notificationToken"))
        assertEquals("push-token-1", server.user("ann@example.com")!!.pushToken)
    }
}
