package com.belbero.waas.postident

import android.content.Context
import com.belbero.waas.utils.messenger.MessageObject
import kotlinx.parcelize.Parcelize

interface IdentCodeRequestScreenLauncher {

    fun launch(context: Context, params: Params, listener: ChannelListener)

    @Parcelize
    data class Params(
        val firstName: String?,
        val lastName: String?,
        val notification: Notification?
    ) : android.os.Parcelable

    /**
     * The server's validation messages per field; an empty text means no error on that field.
     */
    @Parcelize
    data class Notification(
        val firstName: String,
        val lastName: String,
        val kvnr: String
    ) : android.os.Parcelable {
        val firstNameValidation: String get() = firstName
        val lastNameValidation: String get() = lastName

        fun notEmpty(): Boolean = firstName.isNotEmpty() || lastName.isNotEmpty() || kvnr.isNotEmpty()
    }

    interface ChannelListener {
        fun onChannelResponse(response: Response)
    }

    sealed interface Request : MessageObject {
        @Parcelize data class ShowFailure(val params: Params) : Request
        @Parcelize object Finish : Request
        @Parcelize object ShowProgress : Request
        @Parcelize object HideProgress : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize data class RequestIdentCode(val firstName: String, val lastName: String) : Response
        @Parcelize object TryOtherMethod : Response
    }
}
