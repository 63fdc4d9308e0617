/*
 * Defines how a flow drives an activation code request screen. launch shows the screen and
 * registers a ChannelListener that receives the user's Response. Request messages tell the screen
 * which state to show, and every message is a @Parcelize singleton.
 */
package com.belbero.waas.activationcode

import android.content.Context

import com.belbero.waas.utils.messenger.MessageObject

import kotlinx.parcelize.Parcelize

internal interface ActivationCodeRequestScreen {

    fun launch(
        context: Context,
        listener: ChannelListener,
    )

    interface ChannelListener {

        fun onChannelResponse(response: Response)
    }

    sealed interface Request : MessageObject {

        @Parcelize
        data object ShowProgress : Request

        @Parcelize
        data object ShowCodeRequested : Request

        @Parcelize
        data object HideProgress : Request

        @Parcelize
        data object ShowFailure : Request

        @Parcelize
        data object Finish : Request
    }

    sealed interface Response : MessageObject {

        @Parcelize
        data object RequestActivationCode : Response

        @Parcelize
        data object TryOtherMethod : Response
    }
}
