/*
 * Carries the guest claim strings as one Parcelable intent extra, written and read back as a
 * single string list.
 */
package com.belbero.waas.consent

import android.os.Parcel
import android.os.Parcelable

internal data class GuestConsentClaims(val claims: ArrayList<String>) : Parcelable {

    /**
     * Reading throws if the parcel yields no list at this point.
     */
    constructor(parcel: Parcel) : this(
            parcel.createStringArrayList()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(claims)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuestConsentClaims> {

        override fun createFromParcel(parcel: Parcel): GuestConsentClaims {
            return GuestConsentClaims(parcel)
        }

        override fun newArray(size: Int): Array<GuestConsentClaims?> {
            return arrayOfNulls(size)
        }
    }
}
