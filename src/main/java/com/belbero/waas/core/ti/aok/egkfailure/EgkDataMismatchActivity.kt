/*
 * Shows the failure screen for an eGK data mismatch and reports the user's choice back to the
 * launcher through the message channel that MessengerActivity provides. The screen's button sends
 * ChooseDifferentMethod and back navigation sends Close. Incoming requests are ignored.
 */
package com.belbero.waas.core.ti.aok.egkfailure

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.IdentBasicFailureScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed

import androidx.compose.runtime.remember
import kotlinx.parcelize.Parcelize

internal class EgkDataMismatchActivity : MessengerActivity<EgkDataMismatchActivity.Request, EgkDataMismatchActivity.Response>() {

    /**
     * Nothing is sent to this screen after it opens, so requests are ignored.
     */
    override fun onRequestReceived(request: Request) {
       // Empty impl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAOKComposeContent {
            // remember keeps the same lambda across recompositions, so the screen is not handed a
            // new callback on every recomposition.
            val onChooseDifferentMethodClicked = remember {
                {
                    send(Response.ChooseDifferentMethod)
                }
            }

            // The button labelled with the retry text is wired to ChooseDifferentMethod, which the
            // launcher turns into listener.onContinue.
            IdentBasicFailureScreen(
                descriptionText = R.string.ident_failed_egk_1,
                hintText = R.string.ident_failed_egk_2,
                cancelText = R.string.ident_action_retry,
                onCancelButtonClick = onChooseDifferentMethodClicked,
            )
        }

        // Back navigation is reported as Close, which the launcher turns into listener.onClosed.
        onBackPressed {
            send(Response.Close)
        }
    }

    sealed interface Request : MessageObject

    sealed interface Response : MessageObject {
        /**
         * Responses are Parcelize objects so they can travel through the parcel-based message
         * channel.
         */
        @Parcelize
        object ChooseDifferentMethod : Response

        @Parcelize
        object Close : Response
    }
}
