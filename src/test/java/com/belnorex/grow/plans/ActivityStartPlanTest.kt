/*
 * Drives ActivityStartPlan through its three steps by clicking cards and the single primary
 * button: choose a plan, choose an amount, then review and pay. It checks the step fields, the
 * toasts and the intent the activity leaves. Setup signs in a server user and stores the account
 * from the server's getStart answer, so the plans on screen are the server's; some tests replace
 * those plans with copy before opening. A successful payment must store a pending deposit whose
 * checkoutUrl equals the EXTRA_URL handed to ActivityURL. A refused payment must leave the step,
 * the stored account and the started activities unchanged.
 */
package com.belnorex.grow.plans

import android.view.View
import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.home.ActivityURL
import com.belnorex.grow.model.Connect
import com.belnorex.grow.model.Plan
import com.belnorex.grow.model.PlanAmount
import com.belnorex.grow.signIn
import com.belnorex.grow.startServer
import com.belnorex.grow.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import unnamed.ApiClient

/** Buying a plan: ActivityStartPlan's three steps against the stubs/ server. */
@RunWith(RobolectricTestRunner::class)
class ActivityStartPlanTest {
    private lateinit var server: StubServer
    private lateinit var account: Connect

    @Before
    fun signIn() {
        server = startServer()
        // The value addUser returns is used both to fetch the start answer and to sign in, so both
        // refer to the same server user.
        val token = server.addUser("Ann", "ann@example.com")
        // The stored account (with its plans) is the one the server's start answer carries.
        account = runBlocking { ApiClient.retrofitService().getStart(token).body()!!.connect!! }
        signIn(server, token, account)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Each call builds a new activity, so a test can change the stored plans and open again to see
     * them.
     */
    private fun open(): ActivityStartPlan = Robolectric.buildActivity(ActivityStartPlan::class.java).setup().get()

    @Test
    fun choosingPlanAndAmountAndPayingOpensTheCheckoutPage() {
        val activity = open()
        val b = activity.binding
        assertEquals("Choose plan", b.tvStepTitle.text.toString())
        assertEquals("15 Days", b.tvPlan15Title.text.toString())
        b.cardPlan15.performClick()
        assertEquals(View.VISIBLE, b.tvPlan15Selected.visibility)
        b.btnPrimary.performClick()
        assertEquals("Choose amount", b.tvStepTitle.text.toString())
        // tvAmount3 shows the third amount card of the chosen plan in dollars; picking it is later
        // stored as 10000, the same 100 in cents.
        assertEquals("$100", b.tvAmount3.text.toString())
        b.cardAmount3.performClick()
        b.btnPrimary.performClick()
        assertEquals("Confirm & Pay", b.btnPrimary.text.toString())
        assertEquals("15 Days", b.tvReviewPlan.text.toString())
        b.btnPrimary.performClick()

        // The pay request runs after the click, so waitFor polls until the activity has asked to
        // start the next screen and returns that intent.
        val page = waitFor { shadowOf(activity).peekNextStartedActivity() }
        assertEquals(ActivityURL::class.java.name, page.component!!.className)
        val url = page.getStringExtra("EXTRA_URL")!!
        assertTrue(url.startsWith(server.baseUrl + "checkout/"))
        val pending = MyApp.instance.prefs().getConnect().pendingDeposit!!
        assertEquals(url, pending.checkoutUrl)
        // The 100 dollars chosen on the amount card is stored as 10000 cents.
        assertEquals(10000, pending.amount)
        assertNotNull(server.user("ann@example.com")!!.pendingDeposit)
        // The activity finishes itself after handing off to the checkout page.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun continueWithoutPlanOrAmountToastsAndKeepsTheStep() {
        // With no plans stored, Continue on step 1 has nothing selected, so it must toast and stay
        // on step 1.
        MyApp.instance.prefs().saveConnect(account.copy(plans = emptyList()))
        var activity = open()
        activity.binding.btnPrimary.performClick()
        assertEquals("Please select a plan to continue", ShadowToast.getTextOfLatestToast())
        assertEquals(1, activity.currentStep)

        // Here Continue passes step 1 without a card click, yet the plan has an empty amounts
        // list, so step 2 has no amount to accept and must toast.
        MyApp.instance.prefs().saveConnect(account.copy(plans = listOf(Plan(1, "Starter", 7, 7, emptyList()))))
        activity = open()
        activity.binding.btnPrimary.performClick()
        assertEquals(2, activity.currentStep)
        activity.binding.btnPrimary.performClick()
        assertEquals("Please select an investment amount", ShadowToast.getTextOfLatestToast())
        assertEquals(2, activity.currentStep)
        assertEquals("2 of 3", activity.binding.tvStepCount.text.toString())
    }

    @Test
    fun previousGoesBackOneStepAndStopsAtTheFirst() {
        val activity = open()
        val b = activity.binding
        // Two Continue clicks with no card clicks reach step 3, so the selections each step checks
        // are already filled when the activity opens with the server's plans.
        b.btnPrimary.performClick()
        b.btnPrimary.performClick()
        assertEquals(3, activity.currentStep)
        b.btnPrevious.performClick()
        assertEquals(2, activity.currentStep)
        assertEquals("Choose amount", b.tvStepTitle.text.toString())
        // On step 1 Previous is hidden; clicking it anyway must not move the step below 1.
        b.btnPrevious.performClick()
        assertEquals(View.GONE, b.btnPrevious.visibility)
        b.btnPrevious.performClick()
        assertEquals(1, activity.currentStep)
        assertEquals("1 of 3", b.tvStepCount.text.toString())
    }

    @Test
    fun refusedPaymentToastsTheServerMessageAndDismissesTheProgress() {
        // An amount that the server does not offer for this plan.
        val plan = Plan(1, "Starter", 7, 7, listOf(PlanAmount(1234, 86, 1320)))
        // Only the plan list changes; the rest of the account stays as it was signed in.
        MyApp.instance.prefs().saveConnect(account.copy(plans = listOf(plan)))
        val activity = open()
        // The three clicks go plan, amount, pay, using the only plan and amount without any card
        // clicks.
        repeat(3) { activity.binding.btnPrimary.performClick() }
        // A fast answer can resume the request before it suspends, so the progress dialog is
        // checked as shown once and dismissed, not while the request runs.
        val progress = ShadowDialog.getLatestDialog()

        assertEquals("Invalid plan or amount", waitFor { ShadowToast.getTextOfLatestToast() })
        // Exactly one dialog was shown during the attempt, and it is the progress dialog captured
        // above.
        assertEquals(listOf(progress), ShadowDialog.getShownDialogs())
        assertFalse(progress.isShowing)
        assertEquals(3, activity.currentStep)
        // When the server refuses, nothing is stored and no next activity is asked for.
        assertNull(MyApp.instance.prefs().getConnect().pendingDeposit)
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }
}
