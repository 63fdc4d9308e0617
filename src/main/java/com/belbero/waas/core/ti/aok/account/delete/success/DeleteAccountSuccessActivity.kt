/*
 * Shows the confirmation screen after an account is deleted and returns a result to the caller
 * through the MessengerActivity base. The continue button and the back gesture both send
 * SuccessAcknowledged, so the caller gets the same response however the user leaves.
 * onRequestReceived is empty, so incoming requests cause no action.
 */
package com.belbero.waas.core.ti.aok.account.delete.success

import android.os.Bundle
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.SuccessScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class DeleteAccountSuccessActivity :
    MessengerActivity<DeleteAccountSuccessActivity.Request, DeleteAccountSuccessActivity.Response>() {

    sealed class Request : MessageObject

    sealed class Response : MessageObject {
        /**
         * Parcelize generates the Parcelable code the object needs to travel as a message.
         */
        @Parcelize
        internal object SuccessAcknowledged : Response()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setAOKComposeContent {
            SuccessScreen(
                successTextRes = R.array.result_success_delete_account,
                buttonText = stringResource(id = R.string.delete_account_success_cta),
                onContinueClick = {
                    send(Response.SuccessAcknowledged)
                }
            )
        }
        onBackPressed {
            send(Response.SuccessAcknowledged)
        }
    }

    override fun onRequestReceived(request: Request) {
    }
}
