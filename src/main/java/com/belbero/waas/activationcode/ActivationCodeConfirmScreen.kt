/*
 * Contract for the screen where the user enters the activation code. launch takes Params that may
 * carry an error notification, and the listener receives either the entered code or the user's
 * choice to resend or try another method.
 */
package com.belbero.waas.activationcode

import android.content.Context
import android.os.Parcelable
import com.belbero.waas.utils.messenger.MessageObject
import kotlinx.parcelize.Parcelize

interface ActivationCodeConfirmScreen {
    interface ChannelListener {
        fun onChannelResponse(response: Response)
    }

    interface Request : MessageObject {
        @Parcelize
        data class Start(val params: Params) : Request

        @Parcelize
        object Finish : Request
    }

    sealed interface Response : MessageObject {

        /**
         * Carries the code exactly as entered; nothing here checks its format.
         */
        @Parcelize
        data class ConfirmActivationCode(val code: String) : Response

        @Parcelize
        object ResendActivationCode : Response

        @Parcelize
        object TryOtherMethod : Response
    }

    fun launch(
        context: Context,
        listener: ChannelListener,
        params: Params
    )

    /**
     * errorNotification is nullable, so the screen can be launched with no error to report.
     */
    @Parcelize
    data class Params(
        val errorNotification: Notification?
    ) : Parcelable

    /**
     * Reasons a previous attempt is flagged: the code was rejected, or a new code was requested
     * too soon.
     */
    enum class Notification {
        CODE_NOT_VALID, NEW_CODE_REQUESTED_TOO_EARLY
    }
}
