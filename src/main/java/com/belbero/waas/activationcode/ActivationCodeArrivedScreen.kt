/*
 * Contract for a screen shown when an activation code has arrived: the caller launches it with a
 * listener, and the listener receives the user's choice as a Response.
 */
package com.belbero.waas.activationcode

import android.content.Context
import com.belbero.waas.utils.messenger.MessageObject
import kotlinx.parcelize.Parcelize

interface ActivationCodeArrivedScreen {
    interface ChannelListener {
        fun onChannelResponse(response: Response)
    }

    interface Request : MessageObject {
        @Parcelize
        object Finish : Request
    }

    /**
     * Sealed, so a when over the three responses can be exhaustive without an else branch.
     */
    sealed interface Response : MessageObject {

        @Parcelize
        object ConfirmActivationCode : Response

        @Parcelize
        object ResendActivationCode : Response

        @Parcelize
        object TryOtherMethod : Response
    }

    fun launchCodeArrivedScreen(
        context: Context,
        listener: ChannelListener
    )
}
