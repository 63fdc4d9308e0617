/*
 * Shows a success screen and reports the user's acknowledgement over the messenger as a Confirm
 * response, whether they tap continue or press back. The activity stays open until a Close request
 * arrives, which finishes it.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.SuccessScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class ActivationCodeConfirmSuccessActivity : MessengerActivity<ActivationCodeConfirmSuccessActivity.Request, ActivationCodeConfirmSuccessActivity.Response>() {

    sealed interface Request : MessageObject { @Parcelize object Close : Request }
    sealed interface Response : MessageObject { @Parcelize object Confirm : Response }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAOKComposeContent {
            SuccessScreen(
                successTextRes = R.array.result_success_activation_code_confirm,
                onContinueClick = { send(Response.Confirm) },
            )
        }
        // Back is mapped to the same Confirm response as the continue button, so the receiver gets
        // one outcome either way.
        onBackPressed { send(Response.Confirm) }
    }

    /**
     * The screen never closes itself after confirming; only a Close request from the other side
     * ends it.
     */
    override fun onRequestReceived(request: Request): Unit = when (request) {
        Request.Close -> finish()
    }
}
