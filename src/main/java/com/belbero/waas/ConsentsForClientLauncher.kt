package com.belbero.waas

import android.content.Context
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Launcher that can launch the consent flow for a given client.
 * clientId and clientName are used for identifying the client that requested permission to be launched.
 */
interface ConsentsForClientLauncher {
    fun launch(context: Context, listener: Listener, clientId: String, clientName: String)

    /**
     * Exactly one of these callbacks is expected to end the consent screen from the caller's point
     * of view.
     */
    interface Listener {
        /**
         * Called when the flow has been completed.
         */
        fun onComplete()

        /**
         * Called when the user selects the OIDC only access option.
         */
        fun onOidcSelected()

        /**
         * Called when the user wants to go back to the previous screen.
         */
        fun onBack()
    }

    /**
     * Parcelable so it can be passed through an Intent or Bundle. The explicit Json names fix the
     * JSON keys, so renaming a Kotlin property does not change the format read or written.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ConsentManagementClient(
        @Json(name = "clientId")
        val clientId: String,
        @Json(name = "clientName")
        val clientName: String,
    ) : Parcelable
}
