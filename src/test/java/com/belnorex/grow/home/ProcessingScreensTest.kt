/*
 * Seeds the stored account with a pending deposit or withdrawal through prefs().saveConnect, then
 * builds the matching processing activity and reads its text views. Amounts are stored as whole
 * cents and shown with two decimals, so 2500 appears as 25.00 and 1550 as 15.50. The deposit test
 * also clicks the checkout button and reads the intent that the click recorded.
 */
package com.belnorex.grow.home

import android.widget.TextView
import com.belnorex.grow.R
import com.belnorex.grow.deposit.ActivityDepositProcessing
import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.model.Connect
import com.belnorex.grow.model.PendingDeposit
import com.belnorex.grow.model.PendingWithdraw
import com.belnorex.grow.withdraw.ActivityWithdrawProcessing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The processing screens show the stored account's pending deposit and withdrawal. */
@RunWith(RobolectricTestRunner::class)
class ProcessingScreensTest {

    @Test
    fun depositProcessingShowsThePendingDepositAndItsCheckout() {
        val deposit = PendingDeposit("http://127.0.0.1:1/checkout/7", "7 Days plan deposit", 2500, 1_700_000_000)
        MyApp.instance.prefs().saveConnect(Connect(pendingDeposit = deposit))
        val screen = Robolectric.buildActivity(ActivityDepositProcessing::class.java).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.tvPendingAmount).text.contains("25.00"))
        assertTrue(screen.findViewById<TextView>(R.id.tvPendingDetails).text.contains("7 Days plan deposit"))

        screen.findViewById<TextView>(R.id.btnOpenCheckout).performClick()
        // nextStartedActivity returns the intent the click asked for; Robolectric records it
        // without creating ActivityURL.
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(ActivityURL::class.java.name, page.component!!.className)
        // The pending deposit's checkoutUrl must reach the page unchanged as EXTRA_URL.
        assertEquals(deposit.checkoutUrl, page.getStringExtra("EXTRA_URL"))
    }

    @Test
    fun withdrawProcessingShowsThePendingWithdrawal() {
        MyApp.instance.prefs().saveConnect(Connect(pendingWithdraw = PendingWithdraw(1550, 1_700_000_000)))
        val screen = Robolectric.buildActivity(ActivityWithdrawProcessing::class.java).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.tvPendingAmount).text.contains("15.50"))
    }
}
