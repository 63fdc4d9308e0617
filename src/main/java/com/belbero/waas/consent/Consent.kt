/*
 * Models the outcomes a consent screen can report, each writing itself to a Parcel so it can
 * travel as a message object. Given and GuestGiven carry data; Rejected and UserCancelled are
 * singletons. Every creator must read exactly what the matching writeToParcel wrote, or later
 * reads from a shared parcel would drift out of alignment.
 */
package com.belbero.waas.consent

import android.os.Parcel
import android.os.Parcelable
import com.belbero.waas.utils.messenger.MessageObject

sealed interface Consent : MessageObject {

    /**
     * Wraps the accepted basket; its parcel form is exactly the basket's own.
     */
    data class Given(val basket: MobileAuthBasket) : Consent, Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // No header is written first, so createFromParcel can hand the parcel straight to the
            // basket's creator.
            basket.writeToParcel(parcel, flags)
        }

        @Suppress("unused", "UNUSED_VARIABLE")
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Given> {
                override fun createFromParcel(parcel: Parcel): Given {

                    return Given(MobileAuthBasket.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<Given?> = arrayOfNulls(size)
            }
        }
    }

    object Rejected : Consent {
        override fun describeContents(): Int = 0

        // Objects carry no state; a single marker int is written instead
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The value is never checked; it exists only to give the parcel a fixed one-int
            // footprint.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Rejected> = object : Parcelable.Creator<Rejected> {
            override fun createFromParcel(parcel: Parcel): Rejected {
                // Consumes the marker so the parcel position matches what writeToParcel advanced.
                parcel.readInt()
                // Returning the shared instance keeps equality checks on Rejected working after
                // unparcelling.
                return Rejected
            }

            override fun newArray(size: Int): Array<Rejected?> {
                return arrayOfNulls(size)
            }
        }
    }

    object UserCancelled : Consent {
        override fun describeContents(): Int = 0

        // Objects carry no state; a single marker int is written instead
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Same marker scheme as Rejected: one int written, one int read back and discarded.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UserCancelled> = object : Parcelable.Creator<UserCancelled> {
            override fun createFromParcel(parcel: Parcel): UserCancelled {
                parcel.readInt()
                // Returning the shared instance keeps equality checks on UserCancelled working
                // after unparcelling.
                return UserCancelled
            }

            override fun newArray(size: Int): Array<UserCancelled?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Guest consent records only the accepted claim names, kept in their original order.
     */
    data class GuestGiven(val claims: List<String>) : Consent, Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(claims)
        }

        @Suppress("unused", "UNUSED_VARIABLE")
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GuestGiven> {
                override fun createFromParcel(parcel: Parcel): GuestGiven {

                    // Reads the list written by writeStringList, so claims come back in the same
                    // order.
                    return GuestGiven(parcel.createStringArrayList())
                }

                override fun newArray(size: Int): Array<GuestGiven?> = arrayOfNulls(size)
            }
        }
    }
}
