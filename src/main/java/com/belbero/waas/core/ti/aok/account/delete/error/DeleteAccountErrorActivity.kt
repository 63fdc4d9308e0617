/*
 * Shows the delete account error screen and reports the user's choice back through the messenger
 * as a Response. The retry button sends Retry, and the cancel button and the system back gesture
 * send Back.
 */
package com.belbero.waas.core.ti.aok.account.delete.error

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.ErrorScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class DeleteAccountErrorActivity :
    MessengerActivity<DeleteAccountErrorActivity.Request, DeleteAccountErrorActivity.Response>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAOKComposeContent {
            ErrorScreen(
                descriptionText = R.string.delete_account_error_msg,
                retryText = R.string.delete_account_error_retry,
                onRetryButtonClick = { send(Response.Retry) },
                onCancelButtonClick = { send(Response.Back) }
            )
        }

        // System back sends the same Back response as the cancel button, so the receiver cannot
        // tell the two apart.
        onBackPressed {
            send(Response.Back)
        }
    }

    override fun onRequestReceived(request: Request) {

    }

    /**
     * No subclasses exist, so no request can carry data to this screen, and onRequestReceived has
     * nothing to handle.
     */
    sealed class Request : MessageObject

    sealed class Response : MessageObject {
        @Parcelize
        object Retry : Response()

        @Parcelize
        object Back : Response()
    }
}
