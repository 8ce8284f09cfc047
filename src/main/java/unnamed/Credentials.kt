package unnamed

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.credentials.Credential
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import stubsignin.GoogleSignInStandIn

// The login screen's shrunk names for AndroidX Credential Manager and Google ID (googleid), joined
// to the real classes; the members it calls by their shrunk names are served below.

/** The login screen's base activity. */
typealias nj = AppCompatActivity

/**
 * Credential Manager as the login screen holds it (kind: the shrinker's role selector). Its
 * provider in this build is the Google sign-in stand-in in stubs/, since there is no Play services
 * provider here; on a device this would be CredentialManager.create(context).
 */
class na0(@JvmField val kind: Int) : CredentialManager by GoogleSignInStandIn {
    companion object {
        /** CredentialManager.getCredential. */
        suspend fun r(manager: na0, context: Context, request: GetCredentialRequest): GetCredentialResponse =
            manager.getCredential(context, request)
    }
}

typealias rg0 = GetGoogleIdOption

/** A Google ID token option for the server's client id. */
fun rg0(serverClientId: String): GetGoogleIdOption =
    GetGoogleIdOption.Builder().setServerClientId(serverClientId).build()

typealias pg0 = GetCredentialRequest
typealias gz = CustomCredential
typealias f1 = GoogleIdTokenCredential
typealias ih0 = GoogleIdTokenParsingException
typealias og0 = GetCredentialException

/** The response's credential. */
val GetCredentialResponse.a: Credential
    get() = credential

/** A custom credential's type and data. */
val CustomCredential.a: String
    get() = type
val CustomCredential.b: Bundle
    get() = data

/** GoogleIdTokenCredential.createFrom. */
fun GoogleIdTokenCredential.Companion.a(data: Bundle): GoogleIdTokenCredential = createFrom(data)

/** The Google ID token. */
val GoogleIdTokenCredential.c_2: String
    get() = idToken

/** Kotlin's toList. */
object yq {
    @JvmStatic
    fun <T> k0(items: Iterable<T>): List<T> = items.toList()
}

fun <T> Iterable<T>.k0(): List<T> = toList()
