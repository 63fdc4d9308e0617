/*
 * Shows a success screen and reports its acknowledgement back over the message channel to whoever
 * started it. Both the continue button and the back press send the same SuccessAcknowledged
 * response, so the receiver cannot tell them apart. The screen reacts to no incoming request, and
 * nothing in this class finishes it.
 */
package com.belbero.waas.core.ti.aok.changepin.success

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.SuccessScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class ChangePinSuccessActivity :
    MessengerActivity<ChangePinSuccessActivity.Request, ChangePinSuccessActivity.Response>() {
    /**
     * Request has no subclasses, so no request can reach this screen and ignoring it loses
     * nothing.
     */
    override fun onRequestReceived(request: Request) = Unit

    /**
     * Sealed with no subclasses, so no Request value can be built.
     */
    sealed class Request : MessageObject

    sealed class Response : MessageObject {
        @Parcelize
        object SuccessAcknowledged : Response()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAOKComposeContent {
            SuccessScreen(
                successTextRes = R.array.result_success_change_pin,
                onContinueClick = {
                    send(Response.SuccessAcknowledged)
                }
            )
        }

        // Back sends the same response as continue, so leaving either way counts as acknowledged.
        onBackPressed {
            send(Response.SuccessAcknowledged)
        }
    }
}
