/*
 * Models a redirection outcome as two parcelable singletons, Success and Failure, so a result can
 * cross a Parcel and still be compared by identity.
 */
package com.belbero.waas.service.requesthandlers.auth.redirection

import android.os.Parcel
import android.os.Parcelable

internal sealed class RedirectionResult : Parcelable {

    /**
     * The redirection was successful
     */
    data object Success : RedirectionResult(), Parcelable {

        @JvmField
        val CREATOR: Parcelable.Creator<Success> = Creator()

        class Creator : Parcelable.Creator<Success> {

            override fun createFromParcel(parcel: Parcel): Success {
                // Consumes and ignores the marker int, and returns the existing object so that
                // Success stays a single instance after unparceling.
                parcel.readInt()
                return Success
            }

            override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
    }

    /**
     * An error occurred during the redirection.
     */
    data object Failure : RedirectionResult(), Parcelable {

        @JvmField
        val CREATOR: Parcelable.Creator<Failure> = Creator()

        class Creator : Parcelable.Creator<Failure> {

            override fun createFromParcel(parcel: Parcel): Failure {
                parcel.readInt()
                return Failure
            }

            override fun newArray(size: Int): Array<Failure?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        /**
         * Writes the same int as Success, so the value alone does not tell the two apart; the
         * CREATOR used when reading decides which object comes back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
    }
}
