/*
 * Loads the signed-in user's plans from the server into ActivityUserPlans ten rows at a time. The
 * action button asks for the next page and is hidden once the last page is in. shown returns -1
 * while the refresh spinner runs, so a wait succeeds only after loading has ended with the
 * expected row count. The plan added last heads the list, and a row click opens PlanDetailActivity
 * with the plan as JSON in EXTRA_PLAN.
 */
package com.belnorex.grow.plans

import android.view.View
import com.belnorex.grow.model.UserPlan
import com.belnorex.grow.startServer
import com.belnorex.grow.waitFor
import com.belnorex.grow.waitUntil
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import unnamed.SessionStore

/** My plans, a page at a time, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class ActivityUserPlansTest {
    private lateinit var server: StubServer
    private val email = "ann@example.com"

    @Before
    fun signIn() {
        server = startServer()
        // Stores the value addUser returns before any screen is opened; serverErrorToasts
        // overwrites it with a session the server does not know.
        SessionStore.saveMessage(server.addUser("Ann", email))
    }

    @After
    fun stopServer() = server.stop()

    private fun open(): ActivityUserPlans = Robolectric.buildActivity(ActivityUserPlans::class.java).setup().get()

    private fun shown(activity: ActivityUserPlans) =
        if (activity.binding.refreshLayout.isRefreshing) -1 else activity.adapter.itemCount

    @Test
    fun pagesLoadAndARowOpensItsPlan() {
        // Twelve plans end one hour apart, the first after one hour and the last after twelve;
        // addUserPlan returns each plan's id.
        val ids = (1..12).map { server.addUserPlan(email, 1, 1000, endsInMillis = it * 3_600_000L) }
        val activity = open()
        waitUntil { shown(activity) == 10 }
        assertEquals(View.VISIBLE, activity.binding.actionButton.visibility)

        activity.binding.actionButton.performClick()
        waitUntil { shown(activity) == 12 }
        assertEquals(View.GONE, activity.binding.actionButton.visibility)
        // The list holds the ids in reverse order of adding, so position 1 is ids[10], the
        // eleventh plan, which ends about eleven hours ahead.
        assertEquals(ids.reversed(), activity.adapter.items.map { (it as UserPlan).id })

        // The list lays out its new rows on a later frame.
        waitFor { activity.binding.recyclerView.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlanDetailActivity::class.java.name, next.component!!.className)
        val plan = Gson().fromJson(next.getStringExtra(PlanDetailActivity.EXTRA_PLAN), UserPlan::class.java)
        assertEquals(ids[10], plan.id)
        assertEquals(1, plan.active)
        // Its remaining time must be positive and no more than eleven hours, 11 * 3_600_000 ms.
        assertTrue(plan.remainingTime in 1..11 * 3_600_000L)
    }

    @Test
    fun noPlansShowsTheEmptyState() {
        val activity = open()
        // contentLayout turning visible marks the end of the first load.
        waitUntil { activity.binding.contentLayout.visibility == View.VISIBLE }
        assertEquals(0, activity.adapter.itemCount)
        assertEquals(View.GONE, activity.binding.actionButton.visibility)
    }

    @Test
    fun serverErrorToasts() {
        server.addUserPlan(email, 1, 1000, endsInMillis = 3_600_000L)
        // The saved session is replaced with a value the server does not know, so the first load
        // is refused.
        SessionStore.saveMessage("expired-session")
        val activity = open()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Session expired, please sign in again", ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.adapter.itemCount)
        // The refresh spinner must be off after the error.
        assertTrue(!activity.binding.refreshLayout.isRefreshing)
    }
}
