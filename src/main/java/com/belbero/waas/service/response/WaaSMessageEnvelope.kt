/*
 * Wraps a message string with a delivered flag so it can be passed between Android components as a
 * Parcelable.
 */
package com.belbero.waas.service.response

import android.os.Parcel
import android.os.Parcelable

data class WaaSMessageEnvelope(
    val message: String,
    val delivered: Boolean
) : Parcelable {
    companion object {
        /**
         * New envelopes always start undelivered.
         */
        fun fromMessage(message: String): WaaSMessageEnvelope = WaaSMessageEnvelope(
            message = message,
            delivered = false
        )

        @JvmField
        val CREATOR: Parcelable.Creator<WaaSMessageEnvelope> = object : Parcelable.Creator<WaaSMessageEnvelope> {
            // Reads the fields in the same order writeToParcel writes them. delivered is stored as
            // 1 or 0, and any non-zero int reads as true.
            override fun createFromParcel(parcel: Parcel): WaaSMessageEnvelope = WaaSMessageEnvelope(
                message = parcel.readString()!!,
                delivered = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<WaaSMessageEnvelope?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeInt(if (delivered) 1 else 0)
    }
}
