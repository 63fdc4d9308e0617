/*
 * Shows the eID in-progress screen and reports the user's choice back over the messenger channel
 * as a Response, never acting on requests itself. The cancel button sends ChooseDifferentMethod
 * and the back action sends Close, so the launcher on the other end of the channel decides what
 * happens next.
 */
package com.belbero.waas.core.ti.aok.eidinprogress

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.IdentInProgressScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class EidInProgressActivity : MessengerActivity<EidInProgressActivity.Request, EidInProgressActivity.Response>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAOKComposeContent {
            IdentInProgressScreen(
                descriptionText = R.string.ident_in_progress_eid,
                onCancelButtonClick = { send(Response.ChooseDifferentMethod) }
            )
        }

        onBackPressed {
            send(Response.Close)
        }
    }

    /**
     * No Request subtype is declared in this class, so there is nothing to handle here.
     */
    override fun onRequestReceived(request: Request) {
        // empty
    }

    sealed interface Request : MessageObject
    sealed interface Response : MessageObject {
        /**
         * Parcelize generates the parcelling code so the response object can travel through the
         * message channel.
         */
        @Parcelize
        object ChooseDifferentMethod : Response

        @Parcelize
        object Close : Response
    }
}
