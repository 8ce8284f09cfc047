/*
 * Declares an abstract base whose members subclasses must supply, and a companion of independent
 * static helpers exposed to Java through @JvmStatic and @JvmField. The helpers return, throw or
 * pass failures to the error helpers they call. They cover typed Bundle access, certificate
 * pinning, media type parsing, icon conversion, futures and Flow reads, credential errors,
 * permission checks, view lookup, byte escaping and lazy values. Only findChildViewById calls
 * another helper, delegating to findDescendantView.
 */
package unnamed

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.drawable.Icon
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.PermissionChecker
import androidx.core.graphics.drawable.IconCompat
import androidx.credentials.exceptions.domerrors.DomError
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.regex.Matcher
import kotlinx.coroutines.flow.Flow

abstract class ViewFinder {

    constructor()

    constructor(variant: Int)

    abstract fun getSdkVersion(): Int
    abstract fun getMinVersion(): Int
    abstract fun getTargetVersion(): Int
    abstract fun getMaxVersion(): Int
    abstract fun getOffset(): Int
    abstract fun isAttachedView(view: View): Boolean
    abstract fun getViewIndex(view: View): Int
    abstract fun getMarginEnd(params: ViewGroup.MarginLayoutParams): Int
    abstract fun setMargins(params: ViewGroup.MarginLayoutParams, start: Int, end: Int)
    abstract fun countBehaviorViews(layout: CoordinatorLayout): Int
    abstract fun isEquals(first: Float, second: Float): Boolean
    abstract fun checkView(view: View, value: Float): Boolean
    abstract fun isValueSafe(value: Float): Boolean
    abstract fun toFloat(value: Int): Float
    abstract fun isClassSupported(type: Class<*>): Boolean
    abstract fun getClassFields(type: Class<*>): Array<String>
    abstract fun lookupField(target: Class<*>, field: Field): Method
    abstract fun constructInstance(type: Class<*>): Constructor<*>

    companion object {

        // No helper in this companion reads or writes executor, lock or cache; executor starts as
        // null.
        @JvmField
        var executor: ExecutorService? = null

        @JvmStatic
        fun getTypedBundleValue(
            bundle: Bundle,
            key: String,
            expectedType: Class<*>,
            fallback: Any?,
        ): Any? {
            val value = bundle.get(key)
                ?: return fallback
            if (expectedType.isAssignableFrom(value.javaClass)) {
                return value
            }
            val expectedName = expectedType.canonicalName
            val actualName = value.javaClass.canonicalName
            Errors.throwIllegalState(
                buildString {
                    append("Invalid conditional user property field type. '")
                    append(key)
                    append("' expected [")
                    append(expectedName)
                    append("] but was [")
                    append(actualName)
                    append("]")
                },
            )
            // Reached only if Errors.throwIllegalState returns instead of throwing.
            return null
        }

        @JvmField
        val lock = Any()

        @JvmField
        val cache = ObjectPool(24)

        @JvmStatic
        fun equalsSafe(a: Any?, b: Any?): Boolean {
            // Two nulls compare equal through ===, a single null in a gives false without calling
            // equals, and otherwise the first argument's equals decides.
            return a === b || (a != null && a == b)
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun computePublicKeyPin(input: X509Certificate): String {
            // The pin is "sha256/" followed by the Base64Encoder text of the SHA-256 digest of the
            // certificate's encoded public key, so two certificates sharing a key give the same
            // pin.
            val publicKeyInfo = input.publicKey.encoded
            val length = publicKeyInfo.size
            Bounds.checkOffsetAndCount(publicKeyInfo.size.toLong(), 0L, length.toLong())
            // The bounds check covers the whole array from offset 0, and the digest below reads
            // this copy rather than the certificate's own array.
            val bytes = ArrayUtils.copyOfRange(publicKeyInfo, 0, length)
            val byteString = ImmutableBytes(bytes)
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(bytes, 0, byteString.size())
            val hash = digest.digest()
            ImmutableBytes(Objects.requireNonNull(hash))
            val hash64 = Base64Encoder.encode(hash, Base64Encoder.ALPHABET)
            return "sha256/$hash64"
        }

        @JvmStatic
        fun parseMediaType(value: String): ParsedMediaType {
            val typeSubtype = ParsedMediaType.TYPE_SUBTYPE.matchAt(0, value)
                ?: throw IllegalArgumentException("No subtype found for: \"$value\"")
            // Group values are created on first use and cached on the match.
            var typeValues = typeSubtype.groupValuesCache as MatchGroupValues?
            if (typeValues == null) {
                typeValues = MatchGroupValues(typeSubtype)
                typeSubtype.groupValuesCache = typeValues
            }
            // Group 1 is the type and group 2 the subtype; the second cache lookup reuses the
            // values stored by the first.
            val type: String = (typeValues.get(1) as String).lowercase(Locale.ROOT)
            var subtypeValues = typeSubtype.groupValuesCache as MatchGroupValues?
            if (subtypeValues == null) {
                subtypeValues = MatchGroupValues(typeSubtype)
                typeSubtype.groupValuesCache = subtypeValues
            }
            val subtype: String = (subtypeValues.get(2) as String).lowercase(Locale.ROOT)
            val parameterNamesAndValues = ArrayList<String?>()
            val typeMatcher = typeSubtype.matcher as Matcher
            var s = Bounds.until(typeMatcher.start(), typeMatcher.end()).last
            while (true) {
                val start = s + 1
                // Parsing ends once the next start index reaches value.length, returning whatever
                // pairs were collected so far.
                if (start >= value.length) {
                    return ParsedMediaType(value, type, subtype, parameterNamesAndValues.toTypedArray())
                }
                val parameter = ParsedMediaType.PARAMETER.matchAt(start, value)
                    ?: throw IllegalArgumentException(
                        "Parameter is not formatted correctly: \"" + value.substring(start) +
                            "\" for: \"" + value + "\"",
                    )
                val parameterMatcher = parameter.matcher as Matcher
                val groups = parameter.groups as MatchGroups
                val name = groups.get(1)?.value
                if (name == null) {
                    s = Bounds.until(parameterMatcher.start(), parameterMatcher.end()).last
                    continue
                }
                var token = groups.get(2)?.value
                if (token == null) {
                    // Group 3 is read when group 2 is absent, and the !! throws a
                    // NullPointerException if it is absent too. A single-quoted value of three or
                    // more characters loses its quotes, so 'a' becomes a, while '' stays as is.
                    token = groups.get(3)!!.value
                } else if (token.startsWith('\'') && token.endsWith('\'') && token.length > 2) {
                    // Strip surrounding single quotes.
                    token = token.substring(1, token.length - 1)
                }
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(token)
                // Moving s to the end of the whole match is what advances the loop; without it the
                // same parameter would match again at the same start forever.
                s = Bounds.until(parameterMatcher.start(), parameterMatcher.end()).last
            }
        }

        @JvmField
        val versionV1 = byteArrayOf(48, 48, 49, 0)
        @JvmField
        val versionV1Alt = byteArrayOf(48, 48, 49, 0)
        @JvmField
        val versionV2 = byteArrayOf(48, 48, 50, 0)
        @JvmField
        val versionV15 = byteArrayOf(48, 49, 53, 0)
        @JvmField
        val versionV10 = byteArrayOf(48, 49, 48, 0)
        @JvmField
        val versionV9 = byteArrayOf(48, 48, 57, 0)

        @JvmField
        val versionV5 = byteArrayOf(48, 48, 53, 0)

        @JvmField
        val signOutFeature: ApiFeature

        @JvmField
        val credentialFeatures: Array<ApiFeature>

        // Builds eight ApiFeature entries from a name and a number; credentialFeatures keeps them
        // in declaration order, and signOutFeature is the same instance as its second element.
        init {
            val beginSignIn = ApiFeature("auth_api_credentials_begin_sign_in", 9L)
            signOutFeature = ApiFeature("auth_api_credentials_sign_out", 2L)
            val authorize = ApiFeature("auth_api_credentials_authorize", 1L)
            val revokeAccess = ApiFeature("auth_api_credentials_revoke_access", 1L)
            val savePassword = ApiFeature("auth_api_credentials_save_password", 4L)
            val signInIntent = ApiFeature("auth_api_credentials_get_sign_in_intent", 6L)
            val saveLinkingToken = ApiFeature("auth_api_credentials_save_account_linking_token", 3L)
            val phoneNumberHint = ApiFeature("auth_api_credentials_get_phone_number_hint_intent", 3L)
            credentialFeatures = arrayOf(
                beginSignIn,
                signOutFeature,
                authorize,
                revokeAccess,
                savePassword,
                signInIntent,
                saveLinkingToken,
                phoneNumberHint,
            )
        }

        @JvmStatic
        fun toIcon(compat: IconCompat, context: Context?): Icon? {
            val type = compat.mType
            var resPackage: String? = null
            val icon: Icon
            when (type) {
                -1 -> return compat.toBundle().get("obj") as Icon?
                1 -> icon = Icon.createWithBitmap(compat.toBundle().get("obj") as Bitmap)
                2 -> {
                    if (type == -1) {
                        val obj = compat.toBundle().get("obj")
                        if (Build.VERSION.SDK_INT >= 28) {
                            resPackage = IconApi28Helper.getResPackage(obj)
                        } else {
                            try {
                                resPackage = obj.javaClass.getMethod("getResPackage").invoke(obj) as String?
                            } catch (e: IllegalAccessException) {
                                Log.e("IconCompat", "Unable to get icon package", e)
                            } catch (e: InvocationTargetException) {
                                Log.e("IconCompat", "Unable to get icon package", e)
                            } catch (e: NoSuchMethodException) {
                                Log.e("IconCompat", "Unable to get icon package", e)
                            }
                        }
                    } else {
                        if (type != 2) {
                            StateErrors.fail(compat, "called getResPackage() on ")
                            return null
                        }
                        // For example, a null or empty mString1 with "pkg:drawable/ic" as the
                        // payload gives the package "pkg".
                        val savedPackage = compat.mString1
                        // Falls back to the package part of a "package:type/name" resource string.
                        resPackage = if (savedPackage != null && !TextUtils.isEmpty(savedPackage)) {
                            compat.mString1
                        } else {
                            (compat.toBundle().get("obj") as String).split(":")[0]
                        }
                    }
                    // mInt1 supplies the resource id within resPackage.
                    icon = Icon.createWithResource(resPackage, compat.mInt1)
                }
                3 -> icon = Icon.createWithData(compat.toBundle().get("obj") as ByteArray, compat.mInt1, compat.mInt2)
                4 -> icon = Icon.createWithContentUri(compat.toBundle().get("obj") as String)
                5 -> {
                    val obj = compat.toBundle().get("obj")
                    // API 26 and up build the adaptive icon through IconApi26Helper; older
                    // versions let IconCompat wrap the bitmap and convert it again with the same
                    // context.
                    icon = if (Build.VERSION.SDK_INT >= 26) {
                        IconApi26Helper.createWithAdaptiveBitmap(obj as Bitmap)
                    } else {
                        IconCompat.createWithAdaptiveBitmap(obj as Bitmap).toIcon(context)
                    }
                }
                6 -> {
                    // API 30 and up hand the URI to DeviceUtils; older versions open the stream
                    // here, which needs a non-null context.
                    if (Build.VERSION.SDK_INT >= 30) {
                        icon = DeviceUtils.createAdaptiveIconFromUri(compat.uri)
                    } else {
                        if (context == null) {
                            ContextErrors.fail(compat.uri, "Context is required to resolve the file uri of the icon: ")
                            return null
                        }
                        val uri = compat.uri
                        val scheme = uri.scheme
                        val stream: InputStream?
                        if ("content" != scheme && "file" != scheme) {
                            stream = try {
                                FileInputStream(File(compat.toBundle().get("obj") as String))
                            } catch (e: FileNotFoundException) {
                                Log.w("IconCompat", "Unable to load image from path: $uri", e)
                                null
                            }
                        } else {
                            stream = try {
                                context.contentResolver.openInputStream(uri)
                            } catch (e: Exception) {
                                Log.w("IconCompat", "Unable to load image from URI: $uri", e)
                                null
                            }
                        }
                        // A missing stream is reported through UriErrors.fail and returns null
                        // rather than building an empty icon.
                        if (stream == null) {
                            UriErrors.fail(compat.uri, "Cannot load adaptive icon from uri: ")
                            return null
                        }
                        icon = if (Build.VERSION.SDK_INT >= 26) {
                            // use closes the stream once BitmapFactory has finished with it, also
                            // when decoding throws.
                            IconApi26Helper.createWithAdaptiveBitmap(stream.use(BitmapFactory::decodeStream))
                        } else {
                            IconCompat.createWithAdaptiveBitmap(stream.use(BitmapFactory::decodeStream)).toIcon(context)
                        }
                    }
                }
                else -> {
                    Errors.throwIllegalArgument("Unknown type")
                    return null
                }
            }
            val tintList = compat.mTintList
            if (tintList != null) {
                icon.setTintList(tintList)
            }
            // A stored tint_mode name is turned back into a PorterDuff.Mode with valueOf, which
            // throws for an unknown name; SRC_IN is the platform Icon default, so only other modes
            // are applied.
            val tintMode = compat.toBundle().getString("tint_mode")?.let { PorterDuff.Mode.valueOf(it) } ?: PorterDuff.Mode.SRC_IN
            if (tintMode != PorterDuff.Mode.SRC_IN) {
                icon.setTintMode(tintMode)
            }
            return icon
        }

        @JvmStatic
        fun putBundleValue(bundle: Bundle, value: Any) {
            if (value is Double) {
                bundle.putDouble("value", value)
                return
            }
            if (value is Long) {
                bundle.putLong("value", value)
                return
            }
            bundle.putString("value", value.toString())
        }

        @JvmStatic
        fun toFuture(job: AsyncJob): CompleterFuture {
            val completer = FutureCompleter()
            completer.cancellationFuture = PendingFuture()
            val future = CompleterFuture(completer)
            completer.future = future
            completer.tag = FutureResolver::class.java
            try {
                val callback = CompletionCallback(0, completer, job)
                job.addCompletionHandler(true, CompletionListener(callback))
                // The tag changes only after the handler is registered; on failure it keeps
                // FutureResolver's class.
                completer.tag = "Deferred.asListenableFuture"
                return future
            } catch (e: Exception) {
                future.delegate.setException(e)
                return future
            }
        }

        // Collection is aborted after the first value; an abort raised for another collector is rethrown.
        @JvmStatic
        suspend fun firstValue(flow: Flow<Any?>): Any? {
            // NO_VALUE marks that nothing was collected, so a first element that is null is
            // returned as null instead of being mistaken for an empty flow.
            val noValue = FlowSymbols.NO_VALUE
            val result = ValueRef()
            result.value = noValue
            val collector = FirstValueCollector(result, 0)
            try {
                flow.collect(collector)
            } catch (e: AbortCollectionException) {
                if (e.owner !== collector) {
                    throw e
                }
            }
            val value = result.value
            if (value === noValue) {
                // Reached when the flow completed without emitting, leaving the marker in place.
                throw NoSuchElementException("Expected at least one element")
            }
            return value
        }

        @JvmStatic
        suspend fun firstValueOrNull(flow: Flow<Any?>): Any? {
            val result = ValueRef()
            val collector = FirstValueCollector(result, 1)
            try {
                flow.collect(collector)
            } catch (e: AbortCollectionException) {
                if (e.owner !== collector) {
                    throw e
                }
            }
            return result.value
        }

        @JvmStatic
        fun toCredentialException(error: DomError, message: String?, exception: Exception): Exception {
            if (exception is CredentialTypeException) {
                val type = "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/" + error.type
                val converted = CredentialTypeException(1, message, type)
                if (type.length <= 0) {
                    Errors.throwIllegalArgument("type must not be empty")
                    throw NullPointerException()
                }
                return converted
            }
            if (exception !is CreatePublicKeyCredentialDomException) {
                // Any other exception kind is not converted and throws NoWhenBranchMatchedException.
                throw NoWhenBranchMatchedException()
            }
            return CreatePublicKeyCredentialDomException(error, message)
        }

        @JvmStatic
        fun checkAppPermission(context: Context, permission: String): Int {
            var targetPackage: String
            val pid = Process.myPid()
            val uid = Process.myUid()
            val packageName: String? = context.packageName
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED)
                return PermissionChecker.PERMISSION_DENIED
            val op: String? = AppOpsManager.permissionToOp(permission)
            if (op == null)
                return PermissionChecker.PERMISSION_GRANTED
            // When the context reports no package name, the first package owned by this uid is
            // used; a uid owning none is denied.
            if (packageName == null) {
                val packagesForUid = context.packageManager.getPackagesForUid(uid)
                if (packagesForUid.isNullOrEmpty())
                    return PermissionChecker.PERMISSION_DENIED
                targetPackage = packagesForUid[0]
            } else targetPackage = packageName

            val mode: Int
            // uid came from Process.myUid(), so only the package comparison can send the check to
            // the proxy path; a context with a null package name goes there.
            if (Process.myUid() == uid && context.packageName == targetPackage) {
                if (Build.VERSION.SDK_INT >= 29) {
                    val appOpsManager = context.getSystemService(
                        AppOpsManager::class.java,
                    )
                    // The op must be allowed first for the calling uid and then for this uid with
                    // the op package name from ContextPackages; a missing AppOpsManager counts as
                    // MODE_IGNORED and ends as PERMISSION_DENIED_APP_OP.
                    var checked =
                        appOpsManager?.checkOpNoThrow(op, Binder.getCallingUid(), targetPackage) ?: AppOpsManager.MODE_IGNORED
                    if (checked == AppOpsManager.MODE_ALLOWED) {
                        val packages = ContextPackages.getOpPackageName(context)
                        checked = appOpsManager?.checkOpNoThrow(op, uid, packages) ?: AppOpsManager.MODE_IGNORED
                    }
                    mode = checked
                } else {
                    mode = context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(op, targetPackage)
                }
            } else {
                mode = context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(op, targetPackage)
            }
            return if (mode == AppOpsManager.MODE_ALLOWED)
                PermissionChecker.PERMISSION_GRANTED
            else
                PermissionChecker.PERMISSION_DENIED_APP_OP
        }

        // The same lookup under the name the Java screens call.
        @JvmStatic
        fun findChildViewById(view: View, id: Int): View? = findDescendantView(view, id)

        @JvmStatic
        fun findDescendantView(view: View, id: Int): View? {
            if (view !is ViewGroup)
                return null

            for (index in 0 until view.childCount) {
                val found: View? = view.getChildAt(index).findViewById(id)
                if (found != null)
                    return found
            }
            return null
        }

        @JvmStatic
        fun escapeByteString(bytes: ByteSequence): String {
            val builder = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val charCode = bytes.byteAt(i).toInt()
                when (charCode) {
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\\'")
                    92 -> builder.append("\\\\")
                    else ->
                        if (charCode >= 0x20 && charCode <= 0x7e) {
                            builder.append(charCode.toChar())
                        } else {
                            // Three-digit octal escape.
                            builder.append('\\')
                            // The masks keep only the low eight bits, so a negative sign-extended
                            // value still gives valid digits: -1 yields \377 and 0 yields \000.
                            builder.append(
                                ('0'.code + (charCode ushr 6 and 3)).toChar(),
                            )
                            builder.append(
                                ('0'.code + (charCode ushr 3 and 7)).toChar(),
                            )
                            builder.append(
                                ('0'.code + (charCode and 7)).toChar(),
                            )
                        }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun createLazyValue(initializer: () -> Any?): Lazy<Any?> {
            val empty = ObjectPool.EMPTY
            val lazyValue = SimpleLazyValue()
            lazyValue.initializer = initializer
            lazyValue.value = empty
            return lazyValue
        }
    }
}
