/*
 * Models the three results of an eID operation as parcelable message objects, each with its own
 * Parcel layout. Success carries an id string, Failure a serialized exception, and Cancelled is a
 * singleton. Each CREATOR must read exactly what the matching writeToParcel wrote.
 */
package com.belbero.waas.eid

import android.os.Parcel
import android.os.Parcelable
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.messenger.MessageObject

sealed interface EIDResponse : MessageObject {
    data class Success(val authId: String) : EIDResponse, Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The layout is a single string; the reader's !! throws if a null string comes back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(authId)

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Success> = object : Parcelable.Creator<Success> {

                override fun createFromParcel(parcel: Parcel): Success = Success(parcel.readString()!!)

                override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
            }
        }
    }

    data class Failure(val exception: WaaSException) : EIDResponse, Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Uses Java serialization, so every WaaSException subclass must be Serializable; the cast
         * on read fails if another type was written.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(exception)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Failure> = object : Parcelable.Creator<Failure> {
                override fun createFromParcel(parcel: Parcel): Failure = Failure(parcel.readSerializable() as WaaSException)

                override fun newArray(size: Int): Array<Failure?> = arrayOfNulls(size)
            }
        }
    }

    object Cancelled : EIDResponse, Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Writes one int as the whole layout for this case.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Cancelled> = object : Parcelable.Creator<Cancelled> {
            override fun createFromParcel(parcel: Parcel): Cancelled {
                // The int is read only to consume what writeToParcel wrote; its value is ignored
                // and the shared singleton is returned.
                @Suppress("UNUSED_VARIABLE") val placeholder: Int = parcel.readInt()
                return Cancelled
            }

            override fun newArray(size: Int): Array<Cancelled?> = arrayOfNulls(size)
        }
    }
}
