/*
 * Robolectric tests of the home screen against a StubServer, which is started before each test,
 * seeded with one signed-in user and stopped afterwards. Each test builds ActivityHome through
 * setup, clicks its views and checks either the intent recorded as the next started activity or
 * the menu's visible state.
 */
package com.belnorex.grow.home

import android.content.Intent
import android.os.Looper
import android.view.View
import com.belnorex.grow.deposit.ActivityDepositProcessing
import com.belnorex.grow.model.Connect
import com.belnorex.grow.model.PendingDeposit
import com.belnorex.grow.model.PendingWithdraw
import com.belnorex.grow.plans.ActivityUserPlans
import com.belnorex.grow.signIn
import com.belnorex.grow.startServer
import com.belnorex.grow.transactions.ActivityTransactions
import com.belnorex.grow.withdraw.ActivityWithdrawProcessing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Home shows the stored account, its buttons reach their screens, the menu opens and closes. */
@RunWith(RobolectricTestRunner::class)
class ActivityHomeTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServer()
        // addUser returns the session token that signIn stores. The balance 12345 is displayed as
        // 123.45, as the assertion in the first test checks.
        val token = server.addUser("Ann Lee", "ann@example.com", 12345)
        // signIn also sets the stored faqLink to the server's base URL plus "faq", which the menu
        // test expects in the page intent.
        signIn(server, token, Connect(name = "Ann Lee", email = "ann@example.com", balance = 12345))
    }

    @After
    fun tearDown() = server.stop()

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so calling it
     * right after each click reads the screen opened by that click.
     */
    private fun nextScreen(home: ActivityHome): Intent = shadowOf(home).nextStartedActivity

    @Test
    fun showsTheAccountAndOpensItsScreens() {
        val home = Robolectric.buildActivity(ActivityHome::class.java).setup().get()
        assertEquals("Ann Lee", home.binding.name.text.toString())
        assertEquals("ann@example.com", home.binding.email.text.toString())
        assertTrue(home.binding.balance.text.contains("123.45"))

        home.binding.transactions.performClick()
        assertEquals(ActivityTransactions::class.java.name, nextScreen(home).component!!.className)
        home.binding.myPlans.performClick()
        assertEquals(ActivityUserPlans::class.java.name, nextScreen(home).component!!.className)
    }

    @Test
    fun pendingItemsOpenTheirProcessingScreens() {
        // The copy adds a pending deposit and a pending withdrawal and is saved before the
        // activity is built, so home starts with both pending items in its stored account.
        val stored = ActivityHome.getSession().copy(
            pendingDeposit = PendingDeposit("https://pay.example/1", "7 Days plan deposit", 2500, 1),
            pendingWithdraw = PendingWithdraw(1500, 1)
        )
        com.belnorex.grow.helper.MyApp.instance.prefs().saveConnect(stored)
        val home = Robolectric.buildActivity(ActivityHome::class.java).setup().get()
        home.binding.startPlan.performClick()
        assertEquals(ActivityDepositProcessing::class.java.name, nextScreen(home).component!!.className)
        home.binding.withdraw.performClick()
        assertEquals(ActivityWithdrawProcessing::class.java.name, nextScreen(home).component!!.className)
    }

    @Test
    fun menuOpensAndClosesAndItsItemsWork() {
        val home = Robolectric.buildActivity(ActivityHome::class.java).setup().get()
        val menu = home.binding.content.scrollView

        home.binding.menuButton.performClick()
        assertTrue(home.menuOpen)
        assertEquals(View.VISIBLE, home.binding.overlay.visibility)
        // Advancing the main looper's clock by one second lets the menu's timed changes run, so
        // the alpha can be checked at its final value of 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, menu.alpha)
        // The button closes the open menu, and so does a tap on the overlay.
        home.binding.menuButton.performClick()
        assertFalse(home.menuOpen)
        assertEquals(View.GONE, home.binding.overlay.visibility)
        // Opens the menu again so the overlay tap has an open menu to close.
        home.binding.menuButton.performClick()
        home.binding.overlay.performClick()
        assertFalse(home.menuOpen)
        assertEquals(View.GONE, home.binding.overlay.visibility)

        home.binding.faq.performClick()
        val page = nextScreen(home)
        assertEquals(ActivityURL::class.java.name, page.component!!.className)
        assertEquals(server.baseUrl + "faq", page.getStringExtra("EXTRA_URL"))
        home.binding.share.performClick()
        // Share starts a chooser intent rather than a screen of the app, so only its action is
        // checked.
        assertEquals(Intent.ACTION_CHOOSER, nextScreen(home).action)
        home.binding.exit.performClick()
        assertTrue(home.isFinishing)
    }
}
