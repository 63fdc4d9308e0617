/*
 * Defines opening a registration screen with Params, where a listener receives either a user to
 * continue with or a cancellation.
 */
package com.belbero.waas

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

interface UserRegisterer {
    interface Listener {
        fun continueUserRegistration(user: User)
        fun cancelUserRegistration()
    }

    fun openRegisterScreen(context: Context, listener: Listener, params: Params)

    data class Params(
        val email: String?,
        val user: User,
        val errorTitle: String = "",
        val errorMessage: String = ""
    ): Parcelable {
        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                // Reads in write order: the nullable email, the nested User through its own
                // CREATOR, then the two error strings, which are asserted non-null.
                return Params(
                    email = parcel.readString(),
                    user = User.CREATOR.createFromParcel(parcel),
                    errorTitle = parcel.readString()!!,
                    errorMessage = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                // email may be null; writeString accepts null, so createFromParcel reads it back
                // as null.
                writeString(email)
                user.writeToParcel(dest, flags)
                writeString(errorTitle)
                writeString(errorMessage)
            }
        }
    }
}
