/*
 * Shows a success screen after an activation code request and reports the user's confirmation back
 * to the launcher over a message channel. The sender can also close the screen remotely. Both the
 * continue button and a back press send `Response.Confirm`. A `Close` request finishes the
 * activity.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.SuccessScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class ActivationCodeRequestSuccessActivity : MessengerActivity<ActivationCodeRequestSuccessActivity.Request, ActivationCodeRequestSuccessActivity.Response>() {

    /**
     * Requests sent to this activity.
     */
    sealed interface Request: MessageObject {
        @Parcelize
        object Close : Request
    }

    /**
     * Responses sent back by this activity.
     */
    sealed interface Response : MessageObject {
        @Parcelize
        object Confirm : Response
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAOKComposeContent {
            SuccessScreen(
                successTextRes = R.array.result_success_activation_code_request,
                onContinueClick = { send(Response.Confirm) }
            )
        }
        // Back press sends the same `Confirm` as the continue button, so the listener cannot tell
        // the two apart.
        onBackPressed {
            send(Response.Confirm)
        }
    }

    override fun onRequestReceived(request: Request) {
        when (request) {
            // `Close` is the only path here that finishes the activity, because sending `Confirm`
            // alone leaves it open.
            Request.Close -> finish()
        }
    }
}
