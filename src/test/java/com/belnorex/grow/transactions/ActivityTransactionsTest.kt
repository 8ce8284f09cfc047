/*
 * Loads the signed-in user's transactions from the server into ActivityTransactions ten at a time.
 * btnLoadMore fetches each next page until the last page hides it. shown gives -1 while
 * swipeRefresh runs, so each wait ends only when loading has finished with the expected count, and
 * types collects the distinct type strings on screen. Tests cover paging order, the filter chips
 * and the FILTER_TYPE extra, the empty state, the offline retry dialog, and a refused page that
 * keeps the rows already loaded.
 */
package com.belnorex.grow.transactions

import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.belnorex.grow.R
import com.belnorex.grow.model.TransactionModel
import com.belnorex.grow.startServer
import com.belnorex.grow.waitFor
import com.belnorex.grow.waitUntil
import com.google.android.material.chip.Chip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import unnamed.SessionStore

/** The transactions screen, a page at a time, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class ActivityTransactionsTest {
    private lateinit var server: StubServer
    private val email = "ann@example.com"

    @Before
    fun signIn() {
        server = startServer()
        SessionStore.saveMessage(server.addUser("Ann", email))
    }

    @After
    fun stopServer() = server.stop()

    /**
     * FILTER_TYPE is added only when one is given, so the default open starts without a filter
     * extra.
     */
    private fun open(filterType: String? = null): ActivityTransactions {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityTransactions::class.java)
        if (filterType != null) intent.putExtra("FILTER_TYPE", filterType)
        return Robolectric.buildActivity(ActivityTransactions::class.java, intent).setup().get()
    }

    private fun shown(activity: ActivityTransactions) =
        if (activity.binding.swipeRefresh.isRefreshing) -1 else activity.adapter.itemCount

    private fun types(activity: ActivityTransactions) = activity.adapter.items.map { (it as TransactionModel).type }.toSet()

    @Test
    fun pagesLoadOneAfterAnotherUntilTheLastHidesLoadMore() {
        // The amounts run from 1000 to 1024 cents; the 25 rows fill two pages of ten and a last
        // page of five.
        repeat(25) { server.addTransaction(email, "deposit", 1000 + it, true) }
        val activity = open()
        val b = activity.binding
        waitUntil { shown(activity) == 10 }
        assertEquals(View.VISIBLE, b.btnLoadMore.visibility)
        assertEquals(View.GONE, b.layoutEmptyState.visibility)
        // Newest first: the last seeded transaction heads the list.
        val first = activity.adapter.items[0] as TransactionModel
        // The last amount seeded, 1024 cents, reads as the string 10.24.
        assertEquals("10.24", first.amount)

        b.btnLoadMore.performClick()
        waitUntil { shown(activity) == 20 }
        assertEquals(View.VISIBLE, b.btnLoadMore.visibility)
        // Loading more appends rows, so the first row stays unchanged at position 0.
        assertEquals(first, activity.adapter.items[0])

        b.btnLoadMore.performClick()
        waitUntil { shown(activity) == 25 }
        // The third page brings the count to 25, and with no more pages the button is hidden.
        assertEquals(View.GONE, b.btnLoadMore.visibility)

        // A row click copies its transaction id.
        waitFor { b.recyclerTransactions.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The copied clip holds the first row's transactionId.
        assertEquals(first.transactionId, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun chipChangeReloadsWithItsFilter() {
        repeat(3) { server.addTransaction(email, "deposit", 1000, true) }
        // Three deposits and two withdrawals give each filter a count unlike the other's and
        // unlike the total of 5.
        repeat(2) { server.addTransaction(email, "withdraw", 500, false) }
        val activity = open()
        waitUntil { shown(activity) == 5 }

        // Checking a chip reloads the list with only that chip's type.
        activity.findViewById<Chip>(R.id.chipWithdraw).performClick()
        waitUntil { shown(activity) == 2 }
        assertEquals(setOf("withdraw"), types(activity))

        activity.findViewById<Chip>(R.id.chipDeposit).performClick()
        waitUntil { shown(activity) == 3 }
        assertEquals(setOf("deposit"), types(activity))

        // FILTER_TYPE "withdraw" starts on its chip.
        val filtered = open("withdraw")
        waitUntil { shown(filtered) == 2 }
        assertEquals(R.id.chipWithdraw, filtered.binding.chipGroupFilters.checkedChipId)
        assertEquals(setOf("withdraw"), types(filtered))
    }

    @Test
    fun noTransactionsShowsTheEmptyState() {
        val activity = open()
        // The empty-state layout turning visible marks the end of a first load that found no rows.
        waitUntil { activity.binding.layoutEmptyState.visibility == View.VISIBLE }
        assertEquals(0, activity.adapter.itemCount)
        assertEquals(View.GONE, activity.binding.btnLoadMore.visibility)
        assertTrue(!activity.binding.swipeRefresh.isRefreshing)
    }

    @Test
    fun offlineShowsTheRetryDialogAndRetryLoads() {
        server.addTransaction(email, "deposit", 1000, true)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Keeps the current network info so it can be restored after the offline part.
        @Suppress("DEPRECATION") val network = connectivity.activeNetworkInfo
        // With no active network, the screen must show a dialog instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = open()
        // Idling the main looper runs the pending startup work, so the dialog has been shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(0, activity.adapter.itemCount)

        // Back online, Retry loads the first page.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        dialog.findViewById<View>(R.id.btnRetry).performClick()
        waitUntil { shown(activity) == 1 }
        // A successful retry must also dismiss the dialog.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun serverErrorToastsAndKeepsTheList() {
        repeat(15) { server.addTransaction(email, "deposit", 1000, true) }
        val activity = open()
        waitUntil { shown(activity) == 10 }

        // Switching the saved session after the first page makes the next page request fail.
        SessionStore.saveMessage("expired-session")
        activity.binding.btnLoadMore.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Session expired, please sign in again", ShadowToast.getTextOfLatestToast())
        // The ten rows already loaded stay, and Load more stays visible so the page can be asked
        // for again.
        assertEquals(10, activity.adapter.itemCount)
        assertEquals(View.VISIBLE, activity.binding.btnLoadMore.visibility)
    }
}
