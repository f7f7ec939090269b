/*
 * Rebuilds parcelled objects and allocates typed arrays, and both methods branch on the same kind
 * values, so createFromParcel and newArray agree on the element type. Kind 1 reads its fields by
 * hand, and the other kinds hand the parcel to the type's own CREATOR.
 */
package app.parcel

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.versionedparcelable.ParcelImpl

/**
 * One creator serves three types chosen by kind: 0 gives ParcelImpl, 1 gives ActivityResult, and
 * any other value gives IntentSenderRequest.
 */
@Suppress("UNCHECKED_CAST")
class ParcelCreators(val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any {
        return when (kind) {
            0 -> ParcelImpl.CREATOR.createFromParcel(parcel)
            1 -> {
                // The result code comes first, then an int flag: a nonzero flag means a parcelled
                // Intent follows, and zero means the data is null.
                val resultCode = parcel.readInt()
                val data: Intent? = if (parcel.readInt() != 0) {
                    Intent.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                ActivityResult(resultCode, data)
            }
            else -> IntentSenderRequest.CREATOR.createFromParcel(parcel)
        }
    }

    override fun newArray(size: Int): Array<Any?> {
        return when (kind) {
            // Each array is created with its concrete element type and then cast, so the array's
            // runtime class matches the kind.
            0 -> arrayOfNulls<ParcelImpl>(size) as Array<Any?>
            1 -> arrayOfNulls<ActivityResult>(size) as Array<Any?>
            else -> arrayOfNulls<IntentSenderRequest>(size) as Array<Any?>
        }
    }
}
