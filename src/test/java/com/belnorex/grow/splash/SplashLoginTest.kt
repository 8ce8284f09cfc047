/*
 * Runs ActivitySplash and ActivityLogin against the server from startServer and checks where each
 * screen leads: the next activity it asks for, the account stored in prefs, toasts and dialogs.
 * setUp sets the server's latest version to the installed version code and clears
 * GoogleSignInStandIn.account. Tests set that account to choose what Google sign-in returns, and
 * tearDown clears it again so it cannot leak into the next test. A value saved through
 * AppDatabaseProvider.saveMessage lets the splash go on without the login screen. The helpers
 * started and dialog read the pending intent's class name and the latest dialog that is still
 * showing.
 */
package com.belnorex.grow.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.belnorex.grow.R
import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.home.ActivityHome
import com.belnorex.grow.startServer
import com.belnorex.grow.waitUntil
import org.junit.After
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubsignin.GoogleSignInStandIn
import unnamed.AppDatabaseProvider

/** Start and splash, and Google sign-in, against the server replacement, with their error paths. */
@RunWith(RobolectricTestRunner::class)
class SplashLoginTest {

    private lateinit var server: StubServer
    /**
     * A getter, so each use reads the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        // The server's latest version is the installed one: no update to offer.
        server.latestVersion = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
        GoogleSignInStandIn.account = null
    }

    @After
    fun tearDown() {
        server.stop()
        GoogleSignInStandIn.account = null
    }

    @Test
    fun signedInUserGoesFromSplashToHome() {
        // Saving the value addUser returns before the splash is built lets it start signed in; the
        // stored account must then carry the server's email and the 2500 balance passed to
        // addUser.
        AppDatabaseProvider.saveMessage(server.addUser("Ada Lovelace", "ada@example.com", 2500))
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        waitUntil { started(splash) == ActivityHome::class.java.name }
        assertEquals("ada@example.com", MyApp.instance.prefs().getConnect().email)
        assertEquals(2500, MyApp.instance.prefs().getConnect().balance)
    }

    @Test
    fun googleSignInOpensHomeWithTheAccountStored() {
        GoogleSignInStandIn.account = GoogleSignInStandIn.Account("Ada Lovelace", "ada@example.com")
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        // The click runs the Google flow with the account set above, and the server creates or
        // finds the user for that email.
        login.findViewById<View>(R.id.btnGoogle).performClick()
        waitUntil { started(login) == ActivityHome::class.java.name }
        val account = MyApp.instance.prefs().getConnect()
        assertEquals("Ada Lovelace", account.name)
        assertEquals("ada@example.com", account.email)
        // The session token is saved off the main thread, and sent as MyApp.token from then on.
        waitUntil { MyApp.token == server.user("ada@example.com")!!.token }
    }

    @Test
    fun offlineSplashOffersRetry() {
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // With the default network marked inactive, the splash must show a dialog with a retry
        // button instead of going on.
        connectivity.setDefaultNetworkActive(false)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        waitUntil { dialog()?.findViewById<View>(R.id.btnRetry) != null }
        // Back online, the retry asks the server again; with no session it leads to the login screen.
        connectivity.setDefaultNetworkActive(true)
        // dialog() is checked again here, so the retry button belongs to the dialog that is still
        // showing.
        dialog()!!.findViewById<View>(R.id.btnRetry).performClick()
        waitUntil { started(splash) == ActivityLogin::class.java.name }
    }

    @Test
    fun failedCredentialReEnablesTheButton() {
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        val button = login.findViewById<View>(R.id.btnGoogle)
        button.performClick()
        // With account left null, the credential request fails and its error is toasted with this
        // prefix.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Cred Man Error") == true }
        assertTrue(button.isEnabled)
        // The button must be enabled and back at full alpha before the user can press it again.
        assertEquals(1f, button.alpha)
    }

    @Test
    fun statusZeroShowsTheServerMessage() {
        // An account without an email: the server answers status 0.
        GoogleSignInStandIn.account = GoogleSignInStandIn.Account("Nobody", "")
        val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        val button = login.findViewById<View>(R.id.btnGoogle)
        button.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Invalid Google ID token" }
        // started returns null, so no next screen was asked for after status 0.
        assertEquals(null, started(login))
        // The user can try again.
        assertTrue(button.isEnabled)
        assertEquals(1f, button.alpha)
    }

    @Test
    fun closingTheScreenStopsItsLogin() {
        GoogleSignInStandIn.account = GoogleSignInStandIn.Account("Ada Lovelace", "ada@example.com")
        val controller = Robolectric.buildActivity(ActivityLogin::class.java).setup()
        val login = controller.get()
        login.findViewById<View>(R.id.btnGoogle).performClick()
        // Taking the screen through destroy while login is in flight must leave the view model's
        // scope cancelled.
        controller.pause().stop().destroy()
        assertFalse(login.viewModel.viewModelScope.isActive)
    }

    @Test
    fun blockedUserGetsTheBlockingDialog() {
        AppDatabaseProvider.saveMessage(server.addUser("Eve", "eve@example.com"))
        // block marks the user so the server answers with this message.
        server.block("eve@example.com", "Your account is blocked")
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        waitUntil { dialog()?.findViewById<TextView>(R.id.tvBlockedMessage)?.text == "Your account is blocked" }
        dialog()!!.findViewById<View>(R.id.btnBlockedClose).performClick()
        // Closing the blocking dialog finishes the splash without starting any next screen.
        assertTrue(splash.isFinishing)
        assertEquals(null, started(splash))
    }

    /**
     * Peeks at the intent without consuming it, so later calls still see it.
     */
    private fun started(activity: Activity): String? = shadowOf(activity).peekNextStartedActivity()?.component?.className

    /**
     * Only a dialog that is still showing counts, so a dismissed one reads as null.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
}
