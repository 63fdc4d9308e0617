/*
 * Declares the contract for a consent management screen. The launcher receives the clients with
 * accepted consents and can show a snackbar. It reports a selected client id or completion.
 * ConsentManagementList wraps the client list so Moshi can read it from JSON under "clients" and
 * so it can be written to and read from a Parcel.
 */
package com.belbero.waas

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.belbero.waas.consent.data.ClientWithAcceptedConsent

interface ConsentManagementLauncher {

    @JsonClass(generateAdapter = true)
    data class ConsentManagementList(
        @Json(name = "clients") val clients: List<ClientWithAcceptedConsent>
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * The count is written first, then each client in list order. createFromParcel needs the
         * count to know how many entries to read back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(clients.size)
            clients.forEach { it.writeToParcel(parcel, flags) }
        }

        companion object CREATOR : Parcelable.Creator<ConsentManagementList> {
            override fun createFromParcel(parcel: Parcel): ConsentManagementList {
                // With a count of 0 the loop does not run and an empty list is returned.
                val size = parcel.readInt()
                val list = ArrayList<ClientWithAcceptedConsent>(size)
                repeat(size) {
                    // Each entry is read by ClientWithAcceptedConsent's own creator. That creator
                    // must consume exactly what the matching writeToParcel wrote, or every later
                    // entry is misread.
                    list.add(parcelableCreator<ClientWithAcceptedConsent>().createFromParcel(parcel))
                }
                return ConsentManagementList(list)
            }

            override fun newArray(size: Int): Array<ConsentManagementList?> {
                return arrayOfNulls(size)
            }
        }
    }

    interface Listener {
        fun onComplete()
        fun onClientSelected(clientId: String)
    }

    fun launch(
        context: Context, listener: Listener,
        clientList: List<ClientWithAcceptedConsent>,
        withSnackbar: Boolean
    )
}
