/*
 * Declares the contract for an account selection screen. Callers pass a wrapped bundle and a
 * listener, and get back either the origin screen, flow type and email, or a cancellation. Params
 * holds the flow type, an optional email and an optional error, and writes itself to a Parcel by
 * hand.
 */
package com.belbero.waas

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.belbero.waas.utils.bundle.BundleWrapper

interface AccountSelector {
    enum class FlowType { Login, Register }

    enum class OriginScreen { Login, Register }

    enum class AuthenticationError {
        AccountDoesNotExist,
        UserAlreadyExist,
        EmailIsNotValid,
        EmailOrAuthIdIsMissing,
        AuthIdError,
        UserDataConflict
    }

    data class Params(
        val flowType: FlowType,
        val email: String?,
        val authenticationError: AuthenticationError?
    ) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * The write order must match createFromParcel: the flow type name, then the email (which
         * may be null), then a 0/1 flag and the error name if there is one.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(flowType.name)
            dest.writeString(email)
            // A null error has no name to write, so the flag tells the reader whether a name
            // follows.
            if (authenticationError == null) dest.writeInt(0) else {
                dest.writeInt(1)
                dest.writeString(authenticationError.name)
            }
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            /**
             * Enum names are restored with valueOf. A renamed constant or a null flow type string
             * throws here instead of falling back to a default.
             */
            override fun createFromParcel(parcel: Parcel) = Params(
                flowType = FlowType.valueOf(parcel.readString()!!),
                email = parcel.readString(),
                authenticationError = if (parcel.readInt() == 0) null else AuthenticationError.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<Params>(size)
        }
    }

    interface Listener {
        fun onSelected(
            originScreen: OriginScreen,
            flowType: FlowType,
            email: String
        )

        fun onUserCancelled()
    }

    fun launch(
        context: Context,
        params: BundleWrapper,
        listener: Listener
    )
}
