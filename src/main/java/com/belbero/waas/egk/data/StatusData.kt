package com.belbero.waas.egk.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Data status from eGK
 * @property status shows if a transaction is open, or not
 * @property lastUpdateOfVSD date of the last update of the VSD
 * @property version version of the data
 */
@JsonClass(generateAdapter = true)
public data class StatusData(
    val status: Status,
    val lastUpdateOfVSD: String,
    val version: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(status.name)
        writeString(lastUpdateOfVSD)
        writeString(version)
    }

    public enum class Status {
        TRANSACTION_OPEN,
        NO_TRANSACTIONS_OPEN,
    }

    public class Creator : Parcelable.Creator<StatusData> {

        override fun createFromParcel(parcel: Parcel): StatusData = with(parcel) {
            // The enum travels as its name, so an unknown name makes valueOf throw, and a null
            // string fails at !!.
            StatusData(
                status = Status.valueOf(readString()!!),
                lastUpdateOfVSD = readString()!!,
                version = readString()!!,
            )
        }

        override fun newArray(size: Int): Array<StatusData?> = arrayOfNulls(size)
    }

    public companion object {

        @JvmField
        public val CREATOR: Parcelable.Creator<StatusData> = Creator()
    }
}
