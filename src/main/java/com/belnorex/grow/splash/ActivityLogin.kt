/*
 * Runs a login screen that trades a Google ID token for an app login. onCreate inflates the
 * layout, checks that five required views exist, and only then builds the view model, the dialogs
 * and two flow collectors before calling setupLoginFlow. setupLoginFlow checks connectivity and
 * restriction, then arms the Google button. A tap disables the button and runs signInWithGoogle,
 * which hands the token to loginWithToken and the view model. Failures in the sign-in, or messages
 * on viewModel.errors, dismiss the dialogs and re-enable the button held in binding.value.
 */
package com.belnorex.grow.splash

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.android.material.card.MaterialCardView
import com.belnorex.grow.R
import com.belnorex.grow.retrofit.RetrofitService
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import stubsignin.GoogleSignInStandIn
import unnamed.ApiClient
import unnamed.AppChecks
import unnamed.CommonDialogs
import unnamed.LoginViewModel
import unnamed.Logger
import unnamed.PaymentApi
import unnamed.ServiceRepository
import unnamed.SplashDialogs
import unnamed.StateCollector
import unnamed.ToastUtil
import unnamed.ViewFinder
import unnamed.findDescendantView

/**
 * Login screen that signs the user in with a Google ID token obtained from Credential Manager.
 */
class ActivityLogin : AppCompatActivity() {

    /**
     * Its value holds the Google button, and every handler casts it back to LinearLayout. It is
     * set only on the success path of onCreate.
     */
    lateinit var binding: PaymentApi
    /**
     * These lateinit fields are assigned only when every required view is found; reading them
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LoginViewModel
    lateinit var commonDialogs: CommonDialogs
    lateinit var splashDialogs: SplashDialogs
    lateinit var credentialManager: CredentialManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so the root can be passed straight to setContentView.
        val root = layoutInflater.inflate(R.layout.activity_login, null, false)

        // Tracks the view that is checked, so a missing one is reported by its own ID
        var missingId = R.id.btnGoogle
        val btnGoogle: LinearLayout? = ViewFinder.findDescendantView<LinearLayout>(root, R.id.btnGoogle)
        if (btnGoogle != null) {
            missingId = R.id.cardLogin
            // Each found view moves missingId to the next ID, so the first missing view is the one
            // reported. For example, if btnGoogle is found but cardLogin is not, missingId stays
            // R.id.cardLogin.
            if (ViewFinder.findDescendantView<MaterialCardView>(root, R.id.cardLogin) != null) {
                missingId = R.id.cardLogo
                if (ViewFinder.findDescendantView<MaterialCardView>(root, R.id.cardLogo) != null) {
                    missingId = R.id.centerContent
                    if (ViewFinder.findDescendantView<LinearLayout>(root, R.id.centerContent) != null) {
                        missingId = R.id.tagline
                        if (ViewFinder.findDescendantView<TextView>(root, R.id.tagline) != null) {
                            // Throws ClassCastException unless the layout's root is a
                            // CoordinatorLayout.
                            val content = root as CoordinatorLayout
                            val holder = PaymentApi()
                            holder.value = btnGoogle
                            binding = holder
                            setContentView(content)

                            // No Play services provider here: the Google sign-in stand-in in stubs/
                            // answers, where a device would use CredentialManager.create(this).
                            credentialManager = GoogleSignInStandIn
                            val service: RetrofitService = ApiClient.retrofitService()
                            val repository = ServiceRepository(28, service)

                            commonDialogs = CommonDialogs(this)
                            splashDialogs = SplashDialogs(this)
                            viewModel = LoginViewModel(repository, 0)

                            // Each message on errors goes to showError, which restores the button.
                            // Both collectors live in lifecycleScope and stop when the activity is
                            // destroyed.
                            lifecycleScope.launch {
                                viewModel.errors.collect { showError(it) }
                            }
                            lifecycleScope.launch { viewModel.uiState.collect(StateCollector(1, this@ActivityLogin)) }
                            // Runs last because it dismisses dialogs and reads binding, which must
                            // already be set.
                            setupLoginFlow()
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a view check fails; no content view is set and the lateinit fields
        // stay unassigned.
        Logger.missingView("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is built by hand, not by a provider, so nothing else stops its coroutines.
        viewModel.viewModelScope.cancel()
        // The three splash dialog slots are dismissed and then nulled, so later calls find nothing
        // left to dismiss.
        commonDialogs.dismiss()
        (splashDialogs.firstDialog as Dialog?)?.dismiss()
        splashDialogs.firstDialog = null
        (splashDialogs.secondDialog as Dialog?)?.dismiss()
        splashDialogs.secondDialog = null
        (splashDialogs.thirdDialog as Dialog?)?.dismiss()
        splashDialogs.thirdDialog = null
    }

    /**
     * Clears any open dialogs first, so a retry from the offline dialog starts clean. The click
     * listener is attached only when the device is online and not restricted; otherwise a dialog
     * offers retry or finish.
     */
    fun setupLoginFlow() {
        commonDialogs.dismiss()
        (splashDialogs.firstDialog as Dialog?)?.dismiss()
        splashDialogs.firstDialog = null
        (splashDialogs.secondDialog as Dialog?)?.dismiss()
        splashDialogs.secondDialog = null
        (splashDialogs.thirdDialog as Dialog?)?.dismiss()
        splashDialogs.thirdDialog = null

        if (!AppChecks.isOnline()) {
            commonDialogs.showOfflineDialog({ setupLoginFlow() }, { finish() })
            return
        }
        if (AppChecks.isRestricted()) {
            commonDialogs.showRestrictedDialog { finish() }
            return
        }
        (binding.value as LinearLayout).setOnClickListener {
            (binding.value as LinearLayout).isEnabled = false
            (binding.value as LinearLayout).alpha = 0.5f
            // The button stays disabled and dimmed to half alpha until a failure branch or
            // showError sets it back to enabled and alpha 1, which blocks repeat taps.
            lifecycleScope.launch { signInWithGoogle() }
        }
    }

    /**
     * Puts the screen back into its ready state after a view model error: toast, button restored,
     * all dialogs dismissed.
     */
    fun showError(errorMsg: String) {
        ToastUtil.show(this, errorMsg, false)
        (binding.value as LinearLayout).isEnabled = true
        (binding.value as LinearLayout).alpha = 1f
        commonDialogs.dismiss()
        (splashDialogs.firstDialog as Dialog?)?.dismiss()
        splashDialogs.firstDialog = null
        (splashDialogs.secondDialog as Dialog?)?.dismiss()
        splashDialogs.secondDialog = null
        (splashDialogs.thirdDialog as Dialog?)?.dismiss()
        splashDialogs.thirdDialog = null
    }

    /**
     * Requests a Google ID token credential and passes its token on to the login.
     */
    suspend fun signInWithGoogle() {
        // The loading dialog goes up before any checks; an empty client ID logs and returns early.
        commonDialogs.showLoading()

        val clientId = getString(R.string.g_server_client_id)

        if (clientId.isEmpty()) {
            Logger.illegalArgument("serverClientId should not be empty")
            return
        }

        // The request carries a single option asking for a Google ID token tied to the server
        // client ID.
        val idTokenOption = GetGoogleIdOption.Builder().setServerClientId(clientId).build()
        val options = ArrayList<GetGoogleIdOption>()
        options.add(idTokenOption)
        val request = GetCredentialRequest(options.toList())

        try {
            // Suspends until a credential is returned or GetCredentialException is thrown.
            val response = credentialManager.getCredential(this@ActivityLogin, request)
            val credential = response.credential
            if (credential is CustomCredential) {
                val type = credential.type
                // Only the Google ID token credential type is parsed; any other custom type gets
                // an error toast.
                if (type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                    try {
                        // Parses the credential's data bundle and throws
                        // GoogleIdTokenParsingException if the bundle cannot be read.
                        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                        loginWithToken(googleIdTokenCredential.idToken)
                    } catch (e: GoogleIdTokenParsingException) {
                        commonDialogs.dismiss()
                        ToastUtil.show(this@ActivityLogin, "Parsing Error: ${e.message}", false)
                        (binding.value as LinearLayout).isEnabled = true
                        (binding.value as LinearLayout).alpha = 1f
                    }
                } else {
                    commonDialogs.dismiss()
                    ToastUtil.show(
                        this@ActivityLogin,
                        "Error: Unknown credential type $type",
                        false
                    )
                    (binding.value as LinearLayout).isEnabled = true
                    (binding.value as LinearLayout).alpha = 1f
                }
            } else {
                // The credential is not a CustomCredential, so no token can be read from it.
                commonDialogs.dismiss()
                ToastUtil.show(this@ActivityLogin, "Error: Unrecognized credential class", false)
                (binding.value as LinearLayout).isEnabled = true
                (binding.value as LinearLayout).alpha = 1f
            }
        } catch (e: GetCredentialException) {
            commonDialogs.dismiss()
            ToastUtil.show(this@ActivityLogin, "Cred Man Error: ${e.message}", false)
            (binding.value as LinearLayout).isEnabled = true
            (binding.value as LinearLayout).alpha = 1f
        } catch (e: CancellationException) {
            // Rethrown so cancellation of the coroutine, such as lifecycleScope ending on destroy,
            // propagates instead of falling into the generic Exception branch below.
            throw e
        } catch (e: Exception) {
            // Catches any other failure and restores the button in the same way as the branches
            // above.
            commonDialogs.dismiss()
            ToastUtil.show(this@ActivityLogin, "Exception: ${e.message}", false)
            (binding.value as LinearLayout).isEnabled = true
            (binding.value as LinearLayout).alpha = 1f
        }
    }

    /**
     * Launches in viewModelScope rather than lifecycleScope; onDestroy cancels that scope. The
     * outcome reaches the screen only through the errors and uiState flows collected in onCreate.
     */
    fun loginWithToken(idToken: String) {
        viewModel.viewModelScope.launch {
            viewModel.loginWithGoogle(idToken)
        }
    }
}
