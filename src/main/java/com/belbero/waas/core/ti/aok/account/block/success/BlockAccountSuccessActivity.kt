/*
 * Shows a success screen after an account is blocked and reports one acknowledgement back to
 * whoever launched it through the messenger channel. Both the continue button and the back gesture
 * send the same SuccessAcknowledged response, so the caller sees a single outcome either way.
 */
package com.belbero.waas.core.ti.aok.account.block.success

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.SuccessScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class BlockAccountSuccessActivity :
    MessengerActivity<BlockAccountSuccessActivity.Request, BlockAccountSuccessActivity.Response>() {

    override fun onRequestReceived(request: Request) {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAOKComposeContent {
            SuccessScreen(
                successTextRes = R.array.result_success_block_account,
                onContinueClick = { send(Response.SuccessAcknowledged) },
            )
        }

        onBackPressed {
            send(Response.SuccessAcknowledged)
        }
    }

    /**
     * Request has no subclasses here, so onRequestReceived has nothing to handle.
     */
    sealed class Request : MessageObject

    sealed class Response : MessageObject {
        @Parcelize
        object SuccessAcknowledged : Response()
    }
}
