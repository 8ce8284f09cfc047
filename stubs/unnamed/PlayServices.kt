// STAND-IN for Play services internals (Status and pending results, safe-parcelable writing,
// API features) that the app's own code copies; Play services is not a
// dependency of this build.
package unnamed

import android.os.Looper
import android.os.Parcel
import android.os.Parcelable

/** The result of an API call. */
interface ApiResult

class Status(@JvmField val statusCode: Int) : ApiResult

/** A pending API result; createFailedResult makes the result for a failure status. */
abstract class BasePendingResult<R : ApiResult>(@JvmField val looper: Looper?) {
    abstract fun createFailedResult(status: Status): R
}

/** A feature of an API and its version. */
class ApiFeature(@JvmField val name: String, @JvmField val version: Long)

abstract class ParcelableBase : Parcelable {
    override fun describeContents() = 0
}

/** Writes a parcelable as a header (id and length) followed by numbered fields. */
object ParcelWriter {
    @JvmStatic
    fun beginHeader(parcel: Parcel, id: Int): Int {
        parcel.writeInt(id)
        parcel.writeInt(0)
        return parcel.dataPosition()
    }

    @JvmStatic
    fun writeBundle(parcel: Parcel, field: Int, bundle: android.os.Bundle) {
        parcel.writeInt(field)
        parcel.writeBundle(bundle)
    }

    @JvmStatic
    fun finishHeader(parcel: Parcel, start: Int) {
        val end = parcel.dataPosition()
        parcel.setDataPosition(start - 4)
        parcel.writeInt(end - start)
        parcel.setDataPosition(end)
    }
}

/** Reads back what ParcelWriter wrote for a ParcelableBundle. */
class TaggedCreator<T>(@JvmField val kind: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T {
        repeat(3) { parcel.readInt() }
        return ParcelableBundle(parcel.readBundle(javaClass.classLoader)!!) as T
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T> = arrayOfNulls<ParcelableBundle>(size) as Array<T>
}
