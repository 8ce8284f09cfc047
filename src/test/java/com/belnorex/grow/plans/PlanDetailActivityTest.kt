package com.belnorex.grow.plans

import android.content.Intent
import android.os.Looper
import com.belnorex.grow.model.Connect
import com.belnorex.grow.model.UserPlan
import com.belnorex.grow.signIn
import com.belnorex.grow.startServer
import com.belnorex.grow.waitUntil
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import unnamed.SessionStore
import java.time.Duration

/** A plan's countdown and its completion with the server replacement. */
@RunWith(RobolectricTestRunner::class)
class PlanDetailActivityTest {
    private lateinit var server: StubServer
    private val email = "ann@example.com"

    @Before
    fun signIn() {
        server = startServer()
        val token = server.addUser("Ann", email, 5000)
        signIn(server, token, Connect(status = 1, name = "Ann", balance = 5000))
    }

    @After
    fun stopServer() = server.stop()

    /** The detail of plan id as a my-plans row opens it, counting down from remainingMillis. */
    private fun open(id: Int, remainingMillis: Long): PlanDetailActivity {
        val plan = UserPlan(id, "7 Days", 1, "2024-01-01 10:00:00", "2024-01-08 10:00:00", 1000, 1070, remainingMillis)
        val intent = Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity::class.java)
            .putExtra(PlanDetailActivity.EXTRA_PLAN, Gson().toJson(plan))
        return Robolectric.buildActivity(PlanDetailActivity::class.java, intent).setup().get()
    }

    private fun number(unit: unnamed.PlanDetailBinding.CountdownUnit) = unit.textSecondary.text.toString()

    @Test
    fun countdownShowsTheTimeLeftAndAtZeroCompletesThePlan() {
        // Over on the server already; the screen is given 1 d 2 h 3 min 4.5 s to count down.
        val id = server.addUserPlan(email, 1, 1000, endsInMillis = -1000)
        val remaining = ((((1 * 24 + 2) * 60L + 3) * 60) + 4) * 1000 + 500
        val activity = open(id, remaining)
        shadowOf(Looper.getMainLooper()).idle()
        val b = activity.binding
        assertEquals(listOf("01", "02", "03", "04"), listOf(number(b.days), number(b.hours), number(b.minutes), number(b.seconds)))
        assertEquals("Days", b.days.textPrimary.text.toString())
        assertEquals("Active", b.tvPlanStatus.text.toString())

        // The clock jumps to the end: the timer's next tick finds no time left.
        ShadowSystemClock.advanceBy(Duration.ofMillis(remaining))
        waitUntil { SessionStore.getInstance().getConnect().balance != 5000 }
        assertEquals(6070, SessionStore.getInstance().getConnect().balance)
        assertEquals(6070, server.user(email)!!.balance)
        waitUntil { b.tvPlanStatus.text.toString() == "Completed" }
        assertEquals("Ann", SessionStore.getInstance().getConnect().name)
    }

    @Test
    fun refusedCompletionShowsItsMessage() {
        // Still running on the server for an hour, while the screen reaches zero in two seconds.
        val id = server.addUserPlan(email, 1, 1000, endsInMillis = 3_600_000)
        val activity = open(id, 2000)
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Plan is still running", ShadowToast.getTextOfLatestToast())
        assertEquals(5000, SessionStore.getInstance().getConnect().balance)
        assertEquals("Active", activity.binding.tvPlanStatus.text.toString())
    }
}
