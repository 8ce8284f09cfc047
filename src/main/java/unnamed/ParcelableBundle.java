/*
 * Parcelable wrapper around a non-null Bundle. writeToParcel writes the bundle as field 1 inside a
 * header block.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBundle extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableBundle> CREATOR = new TaggedCreator(13);
    public final Bundle bundle;

    public ParcelableBundle(Bundle bundle) {
        super();
        // getClass() rejects a null bundle with NullPointerException at construction.
        bundle.getClass();
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.getClass();
        // finishHeader needs the start offset that beginHeader returns, so the two calls must
        // bracket every field write.
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 1, this.bundle);
        ParcelWriter.finishHeader(parcel, headerStart);
    }
}
