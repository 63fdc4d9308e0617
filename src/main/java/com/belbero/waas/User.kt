/*
 * Holds a name, an optional birth date and a health insurance number as a Parcelable, writing four
 * values in the order the Parcel constructor reads them.
 */
package com.belbero.waas

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate

data class User(
    val firstName: String,
    val lastName: String,
    val dateOfBirth: LocalDate?,
    val healthInsuranceNumber: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as LocalDate?,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeSerializable(dateOfBirth)
        parcel.writeString(healthInsuranceNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                return User(parcel)
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }
}
