/*
 * Checks that clicking the notification row on ActivityHome flips the switch at once, then sends
 * the new flag to the server, stores it in the saved account and confirms with a toast. When the
 * server refuses, the switch and the stored flag must return to their earlier value. signIn stores
 * a session token and an account before the activity is built, so home reads its starting flag
 * from that account.
 */
package com.belnorex.grow.home

import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.model.Connect
import com.belnorex.grow.signIn
import com.belnorex.grow.startServer
import com.belnorex.grow.waitUntil
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** The home switch sends the notification flag; a refused change puts the switch back. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun switchSavesTheFlag() {
        val token = server.addUser("Ann Lee", "ann@example.com")
        signIn(server, token, Connect(name = "Ann Lee", email = "ann@example.com", notification = true))
        val home = Robolectric.buildActivity(ActivityHome::class.java).setup().get()
        assertTrue(home.binding.notificationSwitch.isChecked)

        // The click flips the switch before any answer arrives, as the next assertion checks; the
        // toast wait then blocks until the request has finished.
        home.binding.notificationRow.performClick()
        assertFalse(home.binding.notificationSwitch.isChecked)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Notifications disabled" }
        assertFalse(MyApp.instance.prefs().getConnect().notification)
        // The flag must have changed both in the stored account and in the server's user record
        // for the same email.
        assertFalse(server.user("ann@example.com")!!.notification)
        assertFalse(home.binding.notificationSwitch.isChecked)
    }

    @Test
    fun refusedChangePutsTheSwitchBack() {
        // A session the server does not know: it answers status 0.
        signIn(server, "unknown-session", Connect(name = "Ann Lee", notification = true))
        val home = Robolectric.buildActivity(ActivityHome::class.java).setup().get()

        home.binding.notificationRow.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Failed to update notification setting" }
        // After the failure toast the switch is checked again, matching the true flag the account
        // was signed in with.
        assertTrue(home.binding.notificationSwitch.isChecked)
        assertTrue(MyApp.instance.prefs().getConnect().notification)
    }
}
