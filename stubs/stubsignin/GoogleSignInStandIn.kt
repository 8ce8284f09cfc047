// STAND-IN for Google sign-in through Credential Manager (Play services' Google ID provider), which
// is not part of this project. It answers a Google ID token request with a GoogleIdTokenCredential
// for the account that the run set, whose ID token is JWT-like (header.payload.signature, base64url
// JSON) with the name and email in its payload, as the server stand-in reads it. With no account set
// it fails as Credential Manager does when there is none: NoCredentialException.
//
// Tests: GoogleSignInStandIn.account = GoogleSignInStandIn.Account("Ada", "ada@example.com")
// (null: no account). Runs: -Dgrow.account="Ada <ada@example.com>".
package stubsignin

import android.app.PendingIntent
import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PrepareGetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.gson.Gson
import java.util.Base64
import java.util.concurrent.Executor

object GoogleSignInStandIn : CredentialManager {

    class Account(val name: String, val email: String)

    /** The signed-in Google account; from -Dgrow.account="Name <email>" unless a test sets it. */
    @JvmStatic
    @Volatile
    var account: Account? = System.getProperty("grow.account")?.let { parse(it) }

    /** "Name <email>", or just an email. */
    @JvmStatic
    fun parse(text: String): Account {
        val email = text.substringAfter('<', text).substringBefore('>').trim()
        val name = text.substringBefore('<').trim().ifEmpty { email }
        return Account(name, email)
    }

    /** The ID token of an account, signed by nobody: header.payload.signature. */
    @JvmStatic
    fun idToken(account: Account, audience: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        fun part(value: Map<String, Any>) = encoder.encodeToString(Gson().toJson(value).toByteArray())
        val now = System.currentTimeMillis() / 1000
        val payload = mapOf("iss" to "https://accounts.google.com", "aud" to audience, "sub" to account.email,
            "email" to account.email, "email_verified" to true, "name" to account.name, "iat" to now, "exp" to now + 3600)
        return part(mapOf("alg" to "none", "typ" to "JWT")) + "." + part(payload) + "." +
            encoder.encodeToString("stand-in".toByteArray())
    }

    override fun getCredentialAsync(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
    ) {
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        val current = account
        executor.execute {
            when {
                option == null -> callback.onError(GetCredentialUnsupportedException("Only Google ID token requests are served"))
                current == null -> callback.onError(NoCredentialException("No credentials available"))
                else -> callback.onResult(GetCredentialResponse(GoogleIdTokenCredential(
                    current.email.ifEmpty { current.name }, idToken(current, option.serverClientId), current.name,
                    null, null, null, null
                )))
            }
        }
    }

    override fun getCredentialAsync(
        context: Context,
        pendingGetCredentialHandle: PrepareGetCredentialResponse.PendingGetCredentialHandle,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
    ) {
        executor.execute { callback.onError(GetCredentialUnsupportedException("Not served by the stand-in")) }
    }

    override fun prepareGetCredentialAsync(
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<PrepareGetCredentialResponse, GetCredentialException>
    ) {
        executor.execute { callback.onError(GetCredentialUnsupportedException("Not served by the stand-in")) }
    }

    override fun createCredentialAsync(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException("Not served by the stand-in")) }
    }

    override fun clearCredentialStateAsync(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>
    ) {
        executor.execute { callback.onResult(null) }
    }

    override fun createSettingsPendingIntent(): PendingIntent =
        throw UnsupportedOperationException("Not served by the stand-in")
}
