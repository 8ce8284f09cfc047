// STAND-IN for Retrofit and Gson internals (the parameter handlers that write a value into the
// request, and a carrier of a reflected Type) that the app's own code copies.
package unnamed

import java.lang.reflect.Type

/** Writes one value of a request parameter of the given kind. */
abstract class ElementWriter(@JvmField val kind: Int) {
    abstract fun write(writer: ValueWriter, value: Any?)
}

/** The request being built: the parameter values written into it. */
class ValueWriter {
    @JvmField val values = ArrayList<Any?>()
}

interface TypeCarrier {
    fun getType(): Type?
}
