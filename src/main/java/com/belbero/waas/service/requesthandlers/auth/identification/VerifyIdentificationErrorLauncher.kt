/*
 * Declares a suspending launcher that takes a Context and returns a Response. The one Response
 * shown, Reload, is a singleton MessageObject.
 */
package com.belbero.waas.service.requesthandlers.auth.identification

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.belbero.waas.utils.messenger.MessageObject

internal interface VerifyIdentificationErrorLauncher {

    sealed class Response : MessageObject {

        data object Reload : Response(), Parcelable {

            @JvmField
            val CREATOR: Parcelable.Creator<Reload> = Creator()

            class Creator : Parcelable.Creator<Reload> {

                override fun createFromParcel(parcel: Parcel): Reload {
                    // Reads and discards the single int written by writeToParcel, which keeps the
                    // parcel position in step and returns the same Reload object.
                    parcel.readInt()
                    return Reload
                }

                override fun newArray(size: Int): Array<Reload?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
        }
    }

    suspend fun launch(context: Context): Response
}
