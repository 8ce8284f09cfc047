// STAND-IN for Tink internals (key types and templates, primitive-set entries, engine factory)
// that the app's own code copies. Preconditions also serves OkHttp's null check.
package unnamed

import java.security.Provider

/** Something a key format is scoped to. */
interface Scope

/** A key's type URL. */
class TypeUrl(@JvmField val url: String) : Scope

object TypeUrls {
    @JvmStatic
    fun of(url: String) = TypeUrl(url)
}

class KeyType(@JvmField val keyClass: Class<*>)

class KeyManagerClass(@JvmField val primitiveClass: Class<*>)

class KeyTemplate(@JvmField val typeUrl: TypeUrl, @JvmField val preconditions: Preconditions)

class AesEaxKeyManager

class AesEaxPrimitive

/** A check of the given kind; checkNotNull reports a missing value. */
class Preconditions(@JvmField val kind: Int) {
    companion object {
        @JvmStatic
        fun checkNotNull(message: String): Nothing = throw NullPointerException(message)
    }
}

/** How a primitive's output is prefixed. */
class Mode

/** A key's status. */
class Policy

/** A key's parameters. */
class Parameters

interface EngineSource {
    fun getInstance(algorithm: String, provider: Provider): Any
}

interface EngineLookup {
    fun getCipher(s: String): Any
}
