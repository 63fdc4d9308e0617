/*
 * Shows a success screen after revocation and reports back through its message channel. Both the
 * continue button and the back press send the same SuccessAcknowledged response, so the caller
 * sees one outcome however the user leaves. Request has no subclasses and incoming requests are
 * ignored, so the activity takes no input.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.success

import android.os.Bundle
import androidx.annotation.Keep
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.SuccessScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

@Keep
internal class RevocationSuccessActivity :
    MessengerActivity<RevocationSuccessActivity.Request, RevocationSuccessActivity.Response>() {

    @Keep
    sealed class Request : MessageObject

    @Keep
    sealed class Response : MessageObject {

        @Keep
        @Parcelize
        data object SuccessAcknowledged : Response()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAOKComposeContent {
            SuccessScreen(
                successTextRes = R.array.terms_and_conditions_revoke_success,
                buttonText = stringResource(R.string.terms_and_conditions_revoke_success_cta),
                onContinueClick = {
                    send(Response.SuccessAcknowledged)
                }
            )
        }

        // Routes back presses to the same acknowledgement as the continue button.
        onBackPressed {
            send(Response.SuccessAcknowledged)
        }
    }

    /**
     * Nothing to handle, because Request has no subclasses.
     */
    override fun onRequestReceived(request: Request) = Unit
}
