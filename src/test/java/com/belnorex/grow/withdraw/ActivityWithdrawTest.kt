/*
 * Checks the withdraw screen against a running StubServer, with a signed-in user whose stored
 * account may differ from the server's. Each test builds the screen through open(), types into the
 * amount and address fields and then reads the visible result. The visible result covers field
 * errors, toasts, button state, the next activity and the balances left on the device and on the
 * server. The server is started before each test and stopped after it, so every test seeds its own
 * user.
 */
package com.belnorex.grow.withdraw

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.belnorex.grow.model.Connect
import com.belnorex.grow.signIn
import com.belnorex.grow.startServer
import com.belnorex.grow.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import unnamed.CentsFormatter
import unnamed.SessionStore

/** The withdraw screen against the server replacement, with the account stored on the device. */
@RunWith(RobolectricTestRunner::class)
class ActivityWithdrawTest {
    private lateinit var server: StubServer
    private val email = "ann@example.com"
    /**
     * A well-formed address: "0x" followed by 40 hex characters. The invalid-address test uses the
     * short "0x1234" instead.
     */
    private val address = "0x" + "aB12".repeat(10)

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun stopServer() = server.stop()

    /** A signed-in user with serverCents on the server and the stored account the screen reads. */
    private fun open(storedCents: Int, serverCents: Int = storedCents, min: Int = 1000, max: Int = 100000): ActivityWithdraw {
        // Seeds the server with serverCents and keeps the session token that signIn needs.
        val token = server.addUser("Ann", email, serverCents)
        // The stored Connect carries storedCents and the limits the screen reads. Passing a
        // serverCents lower than storedCents lets a test make the server refuse a withdrawal that
        // the screen allows.
        signIn(server, token, Connect(status = 1, balance = storedCents, minimumWithdrawCents = min, maximumWithdrawCents = max))
        // setup() runs the activity through create, start and resume, so the fields and button are
        // ready.
        return Robolectric.buildActivity(ActivityWithdraw::class.java).setup().get()
    }

    /**
     * Setting the text runs the screen's amount validation. The helper returns the error shown on
     * the amount field, or null when the amount is accepted.
     */
    private fun error(activity: ActivityWithdraw, amount: String): String? {
        activity.binding.etWithdrawAmount.setText(amount)
        return activity.binding.etWithdrawAmount.error?.toString()
    }

    @Test
    fun validWithdrawalStoresBalanceAndPendingAndOpensProcessing() {
        val activity = open(storedCents = 50000)
        // 25.50 is 2550 cents. It lies within the stored balance of 50000 and the limits of 1000
        // to 100000, so the button is enabled.
        activity.binding.etWithdrawAmount.setText("25.50")
        activity.binding.etWalletAddress.setText(address)
        assertTrue(activity.binding.btnWithdraw.isEnabled)

        activity.binding.btnWithdraw.performClick()
        // The request completes off the test thread, so the test waits for the screen to finish
        // before reading the result.
        waitUntil { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityWithdrawProcessing::class.java.name, next.component!!.className)
        val stored = SessionStore.getInstance().getConnect()
        // 50000 - 2550 = 47450. The device and the server must agree after a successful
        // withdrawal.
        assertEquals(47450, stored.balance)
        assertEquals(2550, stored.pendingWithdraw!!.amount)
        assertEquals(47450, server.user(email)!!.balance)
    }

    @Test
    fun amountPatternThenMinimumBalanceAndMaximumMessages() {
        // With max = 4000 the labels read $10 for the minimum, $40 for the maximum and $50 for the
        // balance.
        val activity = open(storedCents = 5000, max = 4000)
        assertEquals("Minimum ${CentsFormatter.format(1000)}  \u2022  Maximum ${CentsFormatter.format(4000)}",
            activity.binding.lblMinMax.text.toString())

        val format = "Enter a valid amount with up to 2 decimal places"
        assertEquals(format, error(activity, "1.234"))
        assertEquals(format, error(activity, ".5"))
        // Zero fails the pattern check before the minimum is ever reached.
        assertEquals(format, error(activity, "0"))
        assertEquals("Minimum \$10", error(activity, "9.99"))
        // Above the balance and the maximum: the balance is checked first.
        assertEquals("Available \$50", error(activity, "60"))
        assertEquals("Maximum \$40", error(activity, "45"))
        assertFalse(activity.binding.btnWithdraw.isEnabled)

        // An invalid amount sent with the button only toasts.
        activity.binding.btnWithdraw.performClick()
        assertEquals("Enter a valid withdrawal amount.", ShadowToast.getTextOfLatestToast())
        // The server balance is unchanged, so the click sent nothing.
        assertEquals(5000, server.user(email)!!.balance)

        // A trailing dot is accepted: "12." parses to 1200 cents.
        assertNull(error(activity, "12."))
        assertEquals(1200, activity.parsedAmountCents)
        assertTrue(activity.binding.btnWithdraw.isEnabled)
    }

    @Test
    fun invalidAddressIsMarkedAndNothingIsSent() {
        val activity = open(storedCents = 5000)
        activity.binding.etWithdrawAmount.setText("20")
        activity.binding.etWalletAddress.setText("0x1234")

        activity.binding.btnWithdraw.performClick()

        assertEquals("Enter a valid BEP20 wallet address", activity.binding.etWalletAddress.error?.toString())
        assertEquals("Check your USDT wallet address.", ShadowToast.getTextOfLatestToast())
        // Nothing was sent, so the screen never entered its processing state.
        assertFalse(activity.isProcessing)
        assertEquals(5000, server.user(email)!!.balance)
        assertNull(server.user(email)!!.pendingWithdraw)
    }

    @Test
    fun belowTheMinimumTheScreenIsLockedWithProgress() {
        // A minimum of 0 falls back to 500 cents.
        val activity = open(storedCents = 250, min = 0)
        val binding = activity.binding
        // 250 cents is below the minimum, so the low-balance layout replaces the balance and
        // action views.
        assertEquals(View.VISIBLE, binding.layoutStateLowBalance.visibility)
        assertEquals(View.GONE, binding.layoutStateBalance.visibility)
        assertEquals(View.GONE, binding.cardBottomAction.visibility)
        assertEquals("You need a minimum balance of \$5 to request a withdrawal.", binding.requirementText.text.toString())
        // 250 of the 500-cent minimum gives 50.
        assertEquals(50, binding.progressBar.progress)
        assertEquals("50% of minimum", binding.tvProgressText.text.toString())
    }

    @Test
    fun pasteFromAnEmptyClipboardOnlyToasts() {
        val activity = open(storedCents = 5000)
        activity.binding.etWalletAddress.setText("0xkeep")

        activity.binding.btnPasteAddress.performClick()
        assertEquals("Clipboard is empty.", ShadowToast.getTextOfLatestToast())
        // The empty clipboard leaves the typed address in place.
        assertEquals("0xkeep", activity.binding.etWalletAddress.text.toString())

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The surrounding spaces and newline are trimmed when pasted, so the field holds the bare
        // address.
        clipboard.setPrimaryClip(ClipData.newPlainText("address", "  $address \n"))
        activity.binding.btnPasteAddress.performClick()
        assertEquals(address, activity.binding.etWalletAddress.text.toString())
    }

    @Test
    fun refusedWithdrawalToastsItsMessageAndReenablesTheButton() {
        // The device shows more than the server holds: the server refuses.
        val activity = open(storedCents = 50000, serverCents = 1500)
        activity.binding.etWithdrawAmount.setText("20")
        activity.binding.etWalletAddress.setText(address)

        activity.binding.btnWithdraw.performClick()
        // The test waits for the request to come back, since a refused request does not finish the
        // screen.
        waitUntil { !activity.isProcessing }

        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.binding.btnWithdraw.isEnabled)
        assertEquals("Continue with USDT", activity.binding.btnWithdraw.text.toString())
        assertFalse(activity.isFinishing)
        // A refusal changes neither the stored balance nor the server balance.
        assertEquals(50000, SessionStore.getInstance().getConnect().balance)
        assertEquals(1500, server.user(email)!!.balance)
    }
}
